/*
 * Matches any Command whose pid equals the given pid string.
 */
package ads

import command.Command

class KeyMatchPredicate(private val pid: String) : (Command) -> Boolean {
    override fun invoke(it: Command): Boolean {
        return it.pid == pid
    }
}
