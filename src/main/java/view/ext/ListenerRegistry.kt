/*
 * Keeps DetachListeners in the order they were registered and notifies them newest first.
 */
package view.ext

class ListenerRegistry {

    val listeners: ArrayList<DetachListener> = ArrayList()

    fun addListener(listener: DetachListener) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        // Walking backwards lets a listener remove itself during onDetach without skipping the
        // others.
        for (i in listeners.indices.reversed()) {
            listeners[i].onDetach()
        }
    }

    fun removeListener(listener: DetachListener) {
        listeners.remove(listener)
    }
}
