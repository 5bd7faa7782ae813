package view.ext

/**
 * Registered on a view through addListener; told when notifyViewTree or notifyGroupChildren
 * reaches that view.
 */
interface DetachListener {
    fun onDetach()
}
