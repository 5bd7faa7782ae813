package fragment.ktx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * func must return the transaction so s() runs on the chained result.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction): Int { //在同一事务中执行 func 后提交
    return this.beginTransaction().func().s()
}

fun FragmentManager.commitAdd(containerId: Int, fragment: Fragment, fragmentTag: String): Int =
    this.beginTransaction().add(containerId, fragment, fragmentTag).s()

/**
 * These return null, and do nothing, when q0 yields null for the tag.
 */
fun FragmentManager.commitAttach(fragmentTag: String): Int? =
    this.q0(fragmentTag)?.let { this.beginTransaction().attach(it).s() }

fun FragmentManager.commitDetach(fragmentTag: String): Int? =
    this.q0(fragmentTag)?.let { this.beginTransaction().detach(it).s() }

/**
 * Same lookup, but any result is dropped and Unit returned.
 */
fun FragmentManager.commitHide(fragmentTag: String) {
    this.q0(fragmentTag)?.let { this.beginTransaction().hide(it).s() }
}

fun FragmentManager.commitRemove(fragmentTag: String): Int? =
    this.q0(fragmentTag)?.let { this.beginTransaction().remove(it).s() }

fun FragmentManager.commitShow(fragmentTag: String) {
    this.q0(fragmentTag)?.let { this.beginTransaction().show(it).s() }
}
