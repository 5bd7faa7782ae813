/*
 * A DialogFragment base that inflates its view binding through a delegate, applies an optional
 * theme and keeps the window size in step with subclass values. onStart and real orientation
 * changes both call updateWindowSize, which reads width and height through getDialogSize. The show
 * helpers pass the tag stored by setTag and do nothing once the manager has saved its state, so
 * setTag must be called before showing.
 */
package dialog2

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import extension.showDialog
import extension.showDialogFromActivity
import kotlin.math.roundToInt

/**
 * Base dialog with ViewModel and ViewBinding support.
 *
 * Implements [FragmentBinding] through [bindingDelegate].
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(), FragmentBinding<VB> {
    /**
     * Last orientation seen; set in onCreate and compared in onConfigurationChanged so only real
     * rotations reach onOrientationChanged.
     */
    var orientation = 0
    val bindingDelegate = FragmentBindingDelegate<VB>()
    /**
     * The view model is scoped to this fragment instance.
     */
    val viewModel: DialogViewModel by viewModels()
    private var tag: String? = null
    override val binding: VB
        get() = bindingDelegate.binding

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View =
        with(bindingDelegate) { this@createViewWithBinding.createViewWithBinding(inflater, container) }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is in place when the dialog is created.
        getThemeResId()?.let {
            setStyle(STYLE_NORMAL, it) // Use theme resource ID if provided
        }
        super.onCreate(savedInstanceState)
        orientation = resources.configuration.orientation
    }

    @StyleRes
    open fun getThemeResId(): Int? = null // Optional dialog theme

    override fun onStart() {
        super.onStart()
        // By onStart the dialog window exists; before then updateWindowSize returns without
        // effect.
        updateWindowSize()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =   createViewWithBinding(inflater = inflater,
        container = container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewReady(view, savedInstanceState)
    }

    open fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Optional post-onCreateView initialization
    }

    abstract fun getDialogWidth(context: Context): Float

    abstract fun getDialogHeight(context: Context): Float

    /**
     * Without a dialog or context it falls back to wrap-content width and match-parent height;
     * otherwise the subclass floats are rounded, e.g. 320.6 becomes 321 pixels.
     */
    fun getDialogSize(): Pair<Int, Int> {
        val dialog = dialog ?: return Pair(WRAP_CONTENT, MATCH_PARENT)
        val context = dialog.context ?: return Pair(WRAP_CONTENT, MATCH_PARENT)

        return Pair(
            getDialogWidth(context).roundToInt(),
            getDialogHeight(context).roundToInt()
        )
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation

        // Configuration changes that keep the orientation, such as keyboard changes, are ignored
        // here.
        if (orientation != newOrientation) {
            orientation = newOrientation
            onOrientationChanged(newOrientation)
        }
    }

    /**
     * Overrides should call super to keep the window resized after rotation.
     */
    open fun onOrientationChanged(newOrientation: Int) {
        updateWindowSize()
    }
    fun updateWindowSize() {
        // Does nothing until both the dialog and its window exist.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val params = window.attributes
        val (width, height) = getDialogSize()
        params.width = width
        params.height = height
        window.attributes = params
    }
    /**
     * Returns this so the tag can be set in the same chain as a show call.
     */
    fun setTag(tag: String?): BaseDialogFragment<VB> {
        this.tag = tag
        return this
    }

    fun showFromFragment(fr: Fragment) {
        val fragmentManager = fr.fragmentManager
        // Showing after state is saved would commit a transaction after onSaveInstanceState, so
        // the dialog is skipped instead; a null manager, when the fragment is not attached, is
        // skipped too.
        if (fragmentManager != null && !fragmentManager.isStateSaved) {
            fr.showDialog(this, tag)
        }
    }

    fun showFromFragmentActivity(fa: FragmentActivity) {
        val fragmentManager = fa.supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fa.showDialogFromActivity(this, tag)
        }
    }

    /**
     * Same state-saved guard as above, for a BaseActivity host.
     */
    fun showFromActivity(activity: BaseActivity) {
        val fragmentManager = activity.supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            activity.showDialog(this, tag)
        }
    }
}
