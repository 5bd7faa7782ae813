/*
 * Suspends until YmHelper answers a command: any pending retry job is cancelled, the command is
 * sent with this continuation, and service 04 commands resume at once with a successful empty
 * result.
 */
package ads

import command.Command
import command.CommandResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun sendCommandAsync(command: Command): CommandResult = suspendCancellableCoroutine { continuation ->
    YmHelper.job?.cancel()
    YmHelper.sendCommand(command, continuation)
    if (command.service.code == "04") {
        //04 服务的命令不等待响应，直接完成
        continuation.resume(CommandResult(command = command, result = "", code = 200, success = true, error = ""))

    }
    continuation.invokeOnCancellation(CancelHandler())
}
