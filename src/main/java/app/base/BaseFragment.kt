/*
 * Base fragment that logs each lifecycle callback under a tag made of the class name and identity
 * hash, so separate instances of one class can be told apart in the log. Subclasses may return a
 * layout resource from getLayoutResId to have it inflated in onCreateView. Permission requests go
 * through a lazily built PermissionMediator, and the permission result hooks here only log.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.mars.xlog.DFLog
import extension.IPermission
import app.util.hasPermission
import com.permissionx.guolindev.PermissionMediator

abstract class BaseFragment : Fragment(), IPermission {
    /**
     * identityHashCode ignores any hashCode override, so the tag is per instance even if a
     * subclass redefines equality.
     */
    val logTag = "${javaClass.simpleName}[${System.identityHashCode(this)}]"
    
    // 权限建造器（延迟初始化）
    override val permissionBuilder: PermissionMediator by lazy { PermissionMediator(this) }
    
    /**
     * -1 means no layout; onCreateView then falls back to Fragment's own implementation.
     */
    open fun getLayoutResId(): Int = -1

    override fun onAttach(context: Context) {
        DFLog.d(logTag, "onFragmentAttach[$this]")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DFLog.d(logTag, "onFragmentCreate[$this]")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        DFLog.d(logTag, "onFragmentCreateView[$this]")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        getLayoutResId().takeIf { it != -1 }?.let {
            return inflater.inflate(it, container, false)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        DFLog.d(logTag, "onFragmentDestroy[$this]")
        super.onDestroy()
    }

    override fun onDestroyView() {
        DFLog.d(logTag, "onFragmentDestroyView[$this]")
        super.onDestroyView()
    }

    override fun onDetach() {
        DFLog.d(logTag, "onFragmentDetach[$this]")
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        DFLog.d(logTag, "onFragmentHiddenChanged:$hidden")
    }

    override fun onPause() {
        DFLog.d(logTag, "onFragmentPause[$this]")
        super.onPause()
    }

    override fun onResume() {
        DFLog.d(logTag, "onFragmentResume[$this]")
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        DFLog.d(logTag, "onSaveInstanceState[$this]")
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        DFLog.d(logTag, "onFragmentStart[$this]")
        super.onStart()
    }

    override fun onStop() {
        DFLog.d(logTag, "onFragmentStop[$this]")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DFLog.d(logTag, "onFragmentViewCreated[$this]")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        DFLog.d(logTag, "onViewStateRestored[$this]")
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Only logs; subclasses override this to act on the outcome of a request.
     */
    override fun onPermissionResult(allGranted: Boolean, perms: List<String>) {
        DFLog.d(logTag, "onPermissionsGranted = $perms")
    }

    override fun onPermissionDenied(perms: List<String>) {
        DFLog.d(logTag, " onPermissionsDenied = $perms")
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only between onAttach and onDetach.
     */
    override fun isGranted(perm: String): Boolean =
        requireContext().hasPermission(perm)

    companion object {
        fun noop() = Unit
    }
}
