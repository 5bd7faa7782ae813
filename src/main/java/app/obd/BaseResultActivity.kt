/*
 * Base activity for result screens that manages two pop-ups. The first is a message dialog that is
 * created after binding and shown or hidden on demand. The second is an image-banner purchase
 * dialog built from adverts loaded for a fixed ad page. After the first successful load the
 * purchase dialog is cached in currentFragment, so later calls show it again instead of reloading
 * ads; its confirm button closes it and opens the link-instructions screen. showBaseResultDialog
 * is separate and shows a result dialog that can close itself after a delay. onAfterBind must run
 * before showResultDialog or dismissDialog have any effect, and onDestroy releases both cached
 * dialogs.
 */
package app.obd

import ad.sdk.Advert
import ads.AdHelper
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.annotation.StringRes
import app.base.BindingActivity
import app.util.Logger
import binding.BindingRoot
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import dialog2.BindResultDialog
import dialog2.ImageBannerDialog
import dialog2.MessageDialog2
import dialog2.SimpleDialog
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2

abstract class BaseResultActivity<VB : BindingRoot> : BindingActivity<VB>() {
    /**
     * Cached purchase dialog; it stays null until onAdsLoaded builds it and is set back to null in
     * onDestroy.
     */
    private var currentFragment: SimpleDialog? = null
    /**
     * Created in onAfterBind and cleared in onDestroy; while it is null, showResultDialog and
     * dismissDialog do nothing.
     */
    private var resultDialog: MessageDialog2? = null
    override fun onAfterBind(savedInstanceState: Bundle?) {
        resultDialog = MessageDialog2(this)
        // dialogTitle is read once here, so a subclass override must already return its final text
        // when binding finishes.
        resultDialog?.setMessage(dialogTitle)
    }

    /**
     * Subclasses can override this to replace the message; the default text comes from the shared
     * string resources.
     */
    open val dialogTitle: String
        get() = resources.getString(AppResources2.Strings.result_dialog_text)

    //显示结果提示框
    fun showResultDialog() {
        if (resultDialog != null) {
            resultDialog!!.show()
        }
    }

    //关闭结果提示框
    fun dismissDialog() {
        if (resultDialog != null) {
            resultDialog!!.dismiss()
        }
    }

    //获取广告资源
    fun requestBuyObdAds() {
        // Returns early when the cached dialog is already added, so it is not shown a second
        // time.
        if (currentFragment != null && currentFragment!!.isAdded) {
            return
        }

        // A cached dialog that is not currently added is re-tagged and shown again, which skips
        // the ad request entirely.
        if (currentFragment != null) {
            currentFragment!!.setTag("TAG_DIALOG_BUY_OBD")
            currentFragment!!.showFromActivity(this)
            return
        }

        val logTag = TAG
        Logger.log(logTag, "requstBuyOBDAds: ")
        val adPage = "OBD001"
        AdHelper.loadAds(
            adPage,
            object : AdHelper.AdCallback {
                // Nothing is shown when loading fails; this only runs the callback's default error
                // handling.
                override fun onError(e: Exception) {
                    super.onError(e)
                }

                override fun onAdsLoaded(list: List<Advert>) {
                    val imgList: MutableList<String> = ArrayList()
                    // Adverts with a null imageUrl are skipped. For example, three adverts where
                    // one lacks an image give a two-image banner, and an empty advert list still
                    // builds a dialog with no images.
                    for (advert in list) {
                        if (advert.imageUrl != null) {
                            imgList.add(advert.imageUrl)
                        }
                    }
                    val title = getString(AppResources2.Strings.buy_obd_title)
                    val description = getString(AppResources2.Strings.buy_obd_description)

                    val dialogUrlBean: DialogUrlBean =
                        DialogUrlBean(imgList, title, description)

                    currentFragment =
                        ImageBannerDialog.createDialog(object : ImageBannerDialog.ImageDialogController {
                            override val dialogConfig: DialogUrlBean get() {
                                return dialogUrlBean
                            }

                            override fun getPositiveText(context: Context): String {
                                return context.getString(AppResources2.Strings.buy_obd_confirm)
                            }

                            // Both cancel options are off, so back presses and outside taps cannot
                            // close the dialog from this controller's settings.
                            override fun isCancelable(): Boolean {
                                return false
                            }

                            override fun isCanceledOnTouchOutside(): Boolean {
                                return false
                            }

                            // Every resource-id getter returns null; the title, description and
                            // button text are supplied as strings through dialogConfig and
                            // getPositiveText instead.
                            @StringRes
                            override fun getTitleTextRes(): Int? {
                                return null
                            }

                            @StringRes
                            override fun getMessageRes(): Int? {
                                return null
                            }

                            @StringRes
                            override fun getPositiveTextRes(): Int? {
                                return null
                            }

                            override fun onDialogDismiss(dialog: Dialog?) {
                            }

                            // The dialog is dismissed before the instructions screen is started,
                            // so it is not left open behind the new activity.
                            override fun onPositiveClick(btn: View, dialog: Dialog?) {
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                                openLinkInstructions()
                            }

                            @StringRes
                            override fun getNegativeTextRes(): Int? {
                                return null
                            }

                            override fun getStyle(): WindowBackground {
                                return WindowBackground.Translucent
                            }
                        })

                    if (currentFragment != null) {
                        currentFragment!!.setTag("TAG_DIALOG_BUY_OBD")
                        // The outer activity is named explicitly because a bare this here refers
                        // to the anonymous callback object.
                        currentFragment!!.showFromActivity(this@BaseResultActivity)
                    }
                }
            })
    }

    /**
     * Shows a BindResultDialog and returns it so the caller can dismiss it early. The defaults
     * supply the base title and message, a width ratio of 166 and a 3000 ms auto-dismiss.
     */
    protected fun showBaseResultDialog(
        @StringRes titleRes: Int = AppResources2.Strings.base_result_title,
        @StringRes messageRes: Int = AppResources2.Strings.base_result_message,
        widthRatio: Int = 166,
        dismissDelay: Long = 3000
    ): BindResultDialog {
        val dialog = BindResultDialog(this, titleRes, messageRes, widthRatio)
        // A delay of zero or less turns off auto-dismiss. The timer runs in lifecycleScope, so it
        // is cancelled if the activity is destroyed before it fires.
        if (dismissDelay > 0) {
            lifecycleScope.launch {
                delay(dismissDelay)
                dialog.dismiss()
            }
        }
        dialog.show()
        return dialog
    }

    /**
     * 打开连接说明页面
     */
    protected fun openLinkInstructions() {
        val intent = Intent(this, LinkInstructionsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Dismisses the message dialog and drops both references so that neither dialog outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.currentFragment = null
        this.resultDialog?.dismiss()
        this.resultDialog = null
    }

}
