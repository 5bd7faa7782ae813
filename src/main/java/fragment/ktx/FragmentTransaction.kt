/*
 * Null-tolerant transaction helpers: a null fragment does nothing, and each returns Unit, so calls
 * cannot be chained.
 */
package fragment.ktx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.attach(fragment: Fragment?) {
    // The argument is non-null here, so the member method is called, not this extension.
    fragment?.let { this.attach(it) }
}

fun FragmentTransaction.detach(fragment: Fragment?) {
    fragment?.let { this.detach(it) }
}

fun FragmentTransaction.hide(fragment: Fragment?) {
    fragment?.let { this.hide(it) }
}

fun FragmentTransaction.remove(fragment: Fragment?) {
    fragment?.let { this.remove(it) }
}

fun FragmentTransaction.show(fragment: Fragment?) {
    fragment?.let { this.show(it) }
}
