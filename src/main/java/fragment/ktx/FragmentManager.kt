package fragment.ktx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * func must return the transaction so commit() runs on the chained result.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction): Int { //在同一事务中执行 func 后提交
    return this.beginTransaction().func().commit()
}

fun FragmentManager.commitAdd(containerId: Int, fragment: Fragment, fragmentTag: String): Int =
    this.beginTransaction().add(containerId, fragment, fragmentTag).commit()

/**
 * These return null, and do nothing, when no fragment has the tag.
 */
fun FragmentManager.commitAttach(fragmentTag: String): Int? =
    this.findFragmentByTag(fragmentTag)?.let { this.beginTransaction().attach(it).commit() }

fun FragmentManager.commitDetach(fragmentTag: String): Int? =
    this.findFragmentByTag(fragmentTag)?.let { this.beginTransaction().detach(it).commit() }

/**
 * Same lookup, but any result is dropped and Unit returned.
 */
fun FragmentManager.commitHide(fragmentTag: String) {
    this.findFragmentByTag(fragmentTag)?.let { this.beginTransaction().hide(it).commit() }
}

fun FragmentManager.commitRemove(fragmentTag: String): Int? =
    this.findFragmentByTag(fragmentTag)?.let { this.beginTransaction().remove(it).commit() }

fun FragmentManager.commitShow(fragmentTag: String) {
    this.findFragmentByTag(fragmentTag)?.let { this.beginTransaction().show(it).commit() }
}
