/*
 * Supplies an empty list when clear is set, otherwise a mutable copy of list.
 */
package ads

import command.Command

class ListCopyFactory(private val clear: Boolean, private val list: List<Command>) : () -> List<Command> {
    override fun invoke(): List<Command> = if (clear) {
        arrayListOf()
    } else {
        list.toMutableList()
    }
}
