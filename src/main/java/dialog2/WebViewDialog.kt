/*
 * Builds SimpleDialog instances whose content area is a WebView, through SimpleDialog.factory.
 * Implementers of Controller supply only webInfo; everything else has a default. The positive
 * button label comes from webInfo.title, getUrlText returns webInfo.secondaryTitle, and the
 * negative button shows a cancel string and dismisses. The window style is translucent.
 * createContentView builds the WebView, applies configureWebSettings and loads the first URL from
 * webInfo.urlList. The flag, color and text-size properties only expose overridable defaults.
 */
package dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import resources.AppResources2

/**
 * Helper object for creating WebView dialogs
 */
object WebViewDialog {

    /**
     * Creates a SimpleDialog with WebView content
     */
    fun createController(controller: Controller): SimpleDialog {
        // The controller is passed straight to the factory, so all behavior comes from the
        // Controller implementation.
        return SimpleDialog.factory.create(controller)
    }


    /**
     * WebView Dialog Controller
     */
    interface Controller : SimpleDialogController {
        /**
         * This is the only member without a default, and the title, secondary title and URL list
         * are all read from it.
         */
        val webInfo: DialogUrlBean
        val isCancelableOnTouchOutside: Boolean
            get() = true

        val isDimBehind: Boolean
            get() = true

        val isFullScreen: Boolean
            get() = false

        /**
         * This is a no-op dismiss hook, and overriding it is optional.
         */
        override fun onDialogDismiss(dialog: Dialog?) {
        }
        /**
         * Width, height, message text and positive click all delegate to SimpleDialogController's
         * own implementations.
         */
        override fun getWidth(context: Context): Float {
            return super<SimpleDialogController>.getWidth(context)
        }

        val backgroundRes: Int
            get() = AppResources2.DimenResources.dialogBackground
        override fun getStyle(): WindowBackground =
            WindowBackground.Translucent

        override fun getHeight(context: Context): Float {
            return super<SimpleDialogController>.getHeight(context)
        }

        val accentColor: Int
            get() = AppResources2.DimenResources.dialogAccent

        /**
         * This is a no-op start hook, and overriding it is optional.
         */
        override fun onDialogStart(dialog: Dialog?) {
        }

        override fun getNegativeText(context: Context): String {
            return context.resources.getString(AppResources2.Strings.cancelButton)
        }


        override fun onNegativeClick(btn: View, dialog: Dialog?) {
            dialog?.dismiss()
        }

        /**
         * All four text-size resource properties default to null.
         */
        val titleTextSizeRes: Int?
            get() = null
        override fun getMessageText(context: Context): CharSequence? {
            return super<SimpleDialogController>.getMessageText(context)
        }

        val messageTextSizeRes: Int?
            get() = null
        /**
         * This is not an override of SimpleDialogController. It is an extra text accessor fed from
         * webInfo.secondaryTitle.
         */
        fun getUrlText(context: Context): String? {
            return this.webInfo.secondaryTitle
        }

        val urlTextSizeRes: Int?
            get() = null
        /**
         * The positive label is the title from webInfo rather than a string resource.
         */
        override fun getPositiveText(context: Context): String {
            return this.webInfo.title
        }

        val confirmTextSizeRes: Int?
            get() = null
        override fun onPositiveClick(btn: View, dialog: Dialog?) {
           super<SimpleDialogController>.onPositiveClick(btn, dialog)
        }

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            val context = container.context
            val webView = WebView(context).apply {
                // A fixed background color is set before any page is loaded.
                setBackgroundColor(Color.parseColor("#111825"))
                configureWebSettings(this)
            }
            // Only the first entry of urlList is loaded. A null list or a null first entry leaves
            // the WebView empty.
            webInfo.urlList?.get(0)?.let { webView.loadUrl(it) }
            return webView
        }
    }

    /**
     * Configures the settings of a dialog's WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings(webView: WebView) {
        // Zoom is off, the wide viewport is on, JavaScript and DOM storage are on, multiple
        // windows are off, file access is allowed, and the cache follows the default mode.
        webView.settings.apply {
            setSupportZoom(false)
            useWideViewPort = true

            allowFileAccess = true
            javaScriptEnabled = true

            domStorageEnabled = true
            setSupportMultipleWindows(false)
            cacheMode = WebSettings.LOAD_DEFAULT

            javaScriptCanOpenWindowsAutomatically = true
        }
    }
}
