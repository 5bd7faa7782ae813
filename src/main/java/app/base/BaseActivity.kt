/*
 * Base activity that exposes the class's simple name as a log tag, shows dialog fragments through
 * the activity's fragment manager, and rescales display density so layouts are measured against a
 * fixed 1024 by 600 dp canvas. The density override runs on every getResources call, so every
 * subclass inherits it.
 */
package app.base

import android.content.Intent
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.tencent.mars.xlog.DFLog

abstract class BaseActivity : AppCompatActivity() {

    private val className: String = javaClass.simpleName
    val TAG: String
        get() = className

    fun showDialog(dialog: DialogFragment, tag: String? = null) {
        // With no explicit tag, the dialog's toString() becomes its fragment tag.
        val dialogTag = tag ?: dialog.toString()
        dialog.show(supportFragmentManager, dialogTag)
    }

    override fun getResources(): Resources {
        val targetWidth = 1024f
        val maxHeight = 600f
        val res = super.getResources()
        val dmWidth = res.displayMetrics.widthPixels.toFloat()
        val dmHeight = res.displayMetrics.heightPixels.toFloat()

        if (dmWidth > dmHeight) {
            // Chooses the density that fits 1024x600 dp on the screen. For landscape 1920x1080,
            // 1920/1024*600 = 1125 > 1080, so density = 1080/600 = 1.8. Portrait always scales by
            // width. The DisplayMetrics object is changed in place.
            if (dmWidth / targetWidth * maxHeight > dmHeight) {
                res.displayMetrics.density = dmHeight / maxHeight
            } else {
                res.displayMetrics.density = dmWidth / targetWidth
            }
        } else {
            res.displayMetrics.density = dmWidth / targetWidth
        }
        return res
    }

    override fun onNewIntent(intent: Intent?) {
        DFLog.d(className, "onNewIntent")
        super.onNewIntent(intent)
    }

    companion object {
        fun noop() = Unit
    }
}
