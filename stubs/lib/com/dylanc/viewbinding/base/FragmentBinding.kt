/*
 * Stand-in for FragmentBinding of ViewBindingKTX's viewbinding-base (served only by JitPack, which
 * this build cannot reach): a fragment that creates its view through a binding.
 */
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface FragmentBinding<VB : ViewBinding> {
    val binding: VB

    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
}
