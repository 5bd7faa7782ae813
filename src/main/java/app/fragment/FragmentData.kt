/*
 * Bundles a fragment with its tag and an optional transition animation, which is null by default.
 */
package app.fragment

import androidx.fragment.app.Fragment
import transition.TransitionAnimation

data class FragmentData(
    val fragment: Fragment,
    val fragmentTag: String,
    val transitionAnimation: TransitionAnimation? = null
)
