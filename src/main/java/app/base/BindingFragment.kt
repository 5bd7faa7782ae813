/*
 * Fragment base that builds its view through FragmentBindingDelegate and exposes the binding
 * through getBinding. It tracks in isActive whether the fragment is between resume and pause, and
 * gives subclasses an onBindingViewCreated hook once the view exists.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import delegate.BindingFragmentHost

abstract class BindingFragment<VB : ViewBinding> : BaseFragment(), BindingFragmentHost<VB> {
    private val bindingDelegate = FragmentBindingDelegate<VB>()
    
    // 标记当前Fragment是否处于活跃状态
    var isActive: Boolean = true

    open fun onBindingViewCreated(view: View, savedInstanceState: Bundle?) = Unit

    override fun getBinding(): VB =
        bindingDelegate.binding

    override fun createView(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?): View =
        with(bindingDelegate) { fragment.createViewWithBinding(inflater, container) }

    /**
     * Replaces BaseFragment.onCreateView entirely, so getLayoutResId is ignored and the view
     * always comes from the binding delegate.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createView(this, inflater, container)

    /**
     * isActive starts true before the first resume, turns false on pause or destroy, and turns
     * true again on each resume.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so BaseFragment's log line comes first and the binding is already
        // usable in the hook.
        onBindingViewCreated(view, savedInstanceState)
    }
}
