/*
 * Takes a bind code typed by the user, checks only its length, and hands valid codes to the
 * registered BindCodeCallback. The caller reports the outcome back through showErrorForCode. On
 * "0", it swaps this dialog for a BindResultDialog. On two known codes, it shows an inline error,
 * and on anything else it shows a toast. The inline error row is shared by the length check and
 * the known codes, and each one overwrites its text.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.binding.SearchBarBinding
import app.util.AppHolder
import app.util.ToastUtils
import com.tencent.mars.xlog.DFLog
import resources.AppResources2

/**
 * Dialog for entering the eight-character OBD bind code.
 */
class OBDBindDialog(private val context2: Context) : BaseBindingDialog<SearchBarBinding>(context2) {

    private var callback: BindCodeCallback? = null
    private var width = 600
    private var height = 1024

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.imageFirst.setOnClickListener { onCloseClick(it) }
        binding.textThird.setOnClickListener { onSubmitClick(it) }
    }
    override val widthDp: Int get() {
        return width
    }

    override val heightDp: Int get() {
       return height
    }

    override fun onDisplayChanged(newWidth: Int) {
        this.width = newWidth
    }

    override fun onConfigChanged(newHeight: Int) {
        this.height = newHeight
    }


    override fun createBinding(): SearchBarBinding {
        return SearchBarBinding.inflate(layoutInflater)
    }

    /**
     * Despite the name, "0" is the success path. The BindResultDialog built with default options
     * has no buttons and closes itself after two seconds, and it is shown before this dialog is
     * dismissed.
     */
    fun showErrorForCode(requestCode: String) {
        DFLog.d("OBDBindDialog", "requestCode: $requestCode")
        when(requestCode) {
            "0" -> {
                val newDialog = BindResultDialog(context2, AppResources2.Strings.bindResultTitle, AppResources2.Strings.bindResultMessage)
                newDialog.show()
                dismiss()
            }
            "CD008022" -> {
                binding.linearLayout.visibility = View.VISIBLE
                binding.textSecond.text = AppHolder.application.getString(AppResources2.Strings.bindErrorCd008022)
            }
            "CD001009" -> {
                binding.linearLayout.visibility = View.VISIBLE
                binding.textSecond.text = AppHolder.application.getString(AppResources2.Strings.bindErrorCd001009)
            }
            else -> ToastUtils.show("error code $requestCode", false )
        }
    }




    /**
     * This must be called before the user submits, or valid codes are dropped silently.
     */
    fun setCallback(callback: BindCodeCallback) {
        this.callback = callback
    }


    private fun onCloseClick(v: View) {
        this.dismiss()
    }

    private fun onSubmitClick(v: View) {
        // The raw input length is counted without trimming, so spaces count. For example,
        // "AB12CD34" passes, while 7 or 9 characters show the invalid-code error.
        if(binding.searchInput.text.toString().length == 8) {
            callback?.onCodeEntered(binding.searchInput.text.toString())
        } else {
            binding.linearLayout.visibility = View.VISIBLE
            binding.textSecond.text = AppHolder.application.getString(AppResources2.Strings.bindCodeInvalid)
        }
    }

    interface BindCodeCallback {
        fun onCodeEntered(enterCode: String)
    }
}
