package extension

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects [flow] on the Fragment's view lifecycle while the lifecycle is at least
 * [Lifecycle.State.CREATED], running [block] for the latest value and cancelling when the lifecycle is destroyed.
 *
 * @param block The block to run in a coroutine. Will not run when the Fragment's view is destroyed.
 */
inline fun <T> Fragment.repeatOnViewLifecycleOnCreated(
    flow: Flow<T>,
    noinline block: suspend CoroutineScope.(T) -> Unit,
) {
    // Read once so collection is bound to the view that exists now and is cancelled when that view
    // is destroyed. Must be called while the Fragment has a view.
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // A new value cancels a block that is still running for the previous one.
            flow.collectLatest { block(it) }
        }
    }
}

/**
 * Collects [flow] on the Fragment's view lifecycle while the lifecycle is at least [Lifecycle.State.RESUMED],
 * running [block] for the latest value and cancelling when the lifecycle is paused.
 *
 * @param block The block to run in a coroutine. Will not run when the Fragment's view is destroyed.
 */
inline fun <T> Fragment.repeatOnViewLifecycleOnResumed(
    flow: Flow<T>,
    noinline block: suspend CoroutineScope.(T) -> Unit,
) {
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        // Collection starts over from the flow on each resume and is cancelled on each pause.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { block(it) }
        }
    }
}

/**
 * Without a tag, the dialog's own toString() is used as the tag.
 */
fun Fragment.showDialog(dialog: DialogFragment, tag: String? = null) =
    dialog.show(parentFragmentManager, tag ?: dialog.toString())

fun FragmentActivity.showDialogFromActivity(dialog: DialogFragment, tag: String? = null) =
    dialog.show(supportFragmentManager, tag ?: dialog.toString())
