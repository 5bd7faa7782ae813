/*
 * Resends a command, reusing the caller's continuation for the new answer.
 */
package ads

import command.Command
import command.CommandResult
import kotlin.coroutines.Continuation

fun retrySend(command: Command, continuation: Continuation<CommandResult>) = YmHelper.sendCommand(command, continuation)
