/*
 * Lazily inflates a view binding, installs its root as the dialog content in onCreate, then lets
 * subclasses fill the views in onInitView. On show, after the window exists, it gives the window a
 * transparent background and sizes it from widthDp and heightDp converted to pixels. The window is
 * centred, or pinned to the bottom with a fade animation when bottomAligned is set before show.
 */
package dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import androidx.viewbinding.ViewBinding
import resources.AppResources2

abstract class BaseBindingDialog<VB : ViewBinding>(context: Context) : Dialog(context) {

    lateinit var baseBinding: VB

    /**
     * The binding is created on first read, so createBinding runs once per instance and later
     * reads return the same object.
     */
    val binding: VB
        get() {
            if (!this::baseBinding.isInitialized) {
                baseBinding = createBinding()
            }
            return baseBinding
        }

    abstract val widthDp: Int
    abstract val heightDp: Int

    abstract fun createBinding(): VB
    abstract fun onInitView(savedInstanceState: Bundle?)
    abstract fun onDisplayChanged(displayRotation: Int)
    abstract fun onConfigChanged(orientation: Int)

    var bottomAligned: Boolean = false
    /**
     * Adding 0.5 makes the callers' toInt round to the nearest pixel: 11dp at density 1.5 gives
     * 17.0, and 10dp gives 15.5, which becomes 15; if reading the density throws, density 1 is
     * assumed.
     */
    fun dpToPx(dp: Float): Float {
        return try {
            // Get the screen's density
            val scale = context.resources.displayMetrics.density
            // Convert the dps to pixels, based on density scale
            (dp * scale + 0.5f)
        } catch (e: Exception) {
            (dp + 0.5f)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before onInitView so subclasses can reach the binding's views.
        setContentView(binding.root)

        onInitView(savedInstanceState)
    }



    override fun show() {
        if (context == null) return

        // The attributes are changed after super.show, so the size and gravity set below replace
        // the window's default layout.
        super.show()

        val displayMetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
       window?.setBackgroundDrawableResource(AppResources2.Colors.transparent)
       val lp = window?.attributes
        lp?.gravity = Gravity.CENTER



        // This overrides the centre gravity set just above.
        if(bottomAligned == true) {
            lp?.gravity = Gravity.BOTTOM
            lp?.windowAnimations = AppResources2.Animations.dialogFade
        }
        // heightDp and widthDp are always turned into fixed pixel sizes, never into match or wrap
        // constants.
        lp?.height = dpToPx(heightDp.toFloat()).toInt()
        lp?.width = dpToPx(widthDp.toFloat()).toInt()

        window?.attributes = lp
    }
}
