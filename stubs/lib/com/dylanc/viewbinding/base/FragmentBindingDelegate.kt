/*
 * Stand-in for FragmentBindingDelegate of ViewBindingKTX's viewbinding-base (served only by
 * JitPack). It finds the binding class in the fragment's generic superclasses, inflates it with
 * its static inflate(LayoutInflater, ViewGroup, boolean) and drops it when the view is destroyed.
 */
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = requireNotNull(_binding) { "The binding is used before the view is created or after it is destroyed." }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        @Suppress("UNCHECKED_CAST")
        val created = bindingClass(javaClass)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        _binding = created
        viewLifecycleOwnerLiveData.observe(this) { owner ->
            owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) _binding = null
            })
        }
        return created.root
    }

    private fun bindingClass(start: Class<*>): Class<*> {
        var type: Class<*>? = start
        while (type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                generic.actualTypeArguments.firstOrNull {
                    it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)
                }?.let { return it as Class<*> }
            }
            type = type.superclass
        }
        throw IllegalStateException("No binding class in the superclasses of $start")
    }
}
