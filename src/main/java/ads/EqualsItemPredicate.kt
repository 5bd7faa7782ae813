/*
 * Matches a Command equal to the given one, using Command's equals.
 */
package ads

import command.Command

class EqualsItemPredicate(private val command: Command) : (Command) -> Boolean {
    override fun invoke(it: Command): Boolean {
        return it == command
    }
}
