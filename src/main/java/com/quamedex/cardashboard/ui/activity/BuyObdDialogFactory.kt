package com.quamedex.cardashboard.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import dialog2.ImageBannerDialog
import dialog3.DialogUrlBean
import resources.AppResources2

/**
 * The buy-OBD advert a detection screen shows when no adapter is connected: the adverts' images
 * with the given texts; the guide button opens the connection guide, the other closes it.
 */
class BuyObdDialogFactory(private val bean: DialogUrlBean, private val activity: Activity) :
    ImageBannerDialog.ImageDialogController {

    override val dialogConfig: DialogUrlBean
        get() = bean

    override fun getPositiveTextRes(): Int = AppResources2.Strings.linkInstructionsButton

    override fun getNegativeTextRes(): Int = AppResources2.Strings.cancel

    override fun onPositiveClick(btn: View, dialog: Dialog?) {
        dialog?.dismiss()
        activity.startActivity(Intent(activity, LinkInstructionsActivity::class.java))
    }

    override fun onNegativeClick(btn: View, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
