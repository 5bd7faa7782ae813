package com.quamedex.cardashboard.ui.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import dialog2.ImageDialogHelper2
import dialog3.DialogUrlBean
import resources.AppResources2

/**
 * The notice a detection screen shows before its first check: the bean's text, a button to the
 * adapter's connection guide and one that closes it.
 */
class CheckDialogFactory(private val bean: DialogUrlBean) : ImageDialogHelper2.ImageDialogController {

    override val style2: DialogUrlBean
        get() = bean

    override fun getPositiveTextRes(): Int = AppResources2.Strings.linkInstructionsButton

    override fun onPositiveClick(btn: View, dialog: Dialog?) {
        dialog?.dismiss()
        btn.context.startActivity(Intent(btn.context, LinkInstructionsActivity::class.java))
    }

    override fun onNegativeClick(btn: View, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
