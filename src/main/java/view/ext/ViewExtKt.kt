package view.ext

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * Tag key under which each view keeps its own ListenerRegistry.
 */
val attachTagKey: Int = R.id.listener_registry_tag

val flagTagKey: Int = R.id.flagged_tag

@SuppressLint(value = ["ExecutorRegistration"])
fun View.addListener(listener: DetachListener) {
    getListenerHolder(this).addListener(listener)
}

fun View.notifyViewTree() {
    // allViews covers this view and every descendant; any view without a registry gets an empty
    // one attached here.
    allViews.forEach { v -> getListenerHolder(v).notifyListeners() }
}

fun ViewGroup.notifyGroupChildren() {
    // Only direct children are notified, not this group or deeper descendants.
    children.forEach { v -> getListenerHolder(v).notifyListeners() }
}

/* The registry is created lazily and kept in the view's tag */
fun getListenerHolder(view: View): ListenerRegistry {
    // The first call stores the new registry in the tag, so later calls on the same view return
    // that instance.
    return view.getTag(attachTagKey) as ListenerRegistry? ?: ListenerRegistry().also {
        view.setTag(attachTagKey, it)
    }
}

/**
 * A missing or non-Boolean tag counts as not flagged.
 */
fun View.isFlagged(): Boolean = (getTag(flagTagKey) as? Boolean) ?: false

/**
 * Checks whether any ancestor of this view is flagged.
 *
 * @return true if any ancestor view is flagged, false otherwise
 */
fun View.hasFlaggedAncestor(): Boolean {
    // This view itself is not checked; parents that are not Views are skipped.
    return ancestors.any { ancestor ->
        ancestor is View && ancestor.isFlagged()
    }
}

@SuppressLint(value = ["ExecutorRegistration"])
fun View.removeListener(listener: DetachListener) {
    getListenerHolder(this).removeListener(listener)
}

fun View.setFlagged(flagged: Boolean) {
    setTag(flagTagKey, flagged)
}
