/*
 * Turns YmHelper's data callbacks for one command into a CommandResult that resumes the waiting
 * continuation. Success cancels any scheduled retry job and resets the shared retry counter
 * YmHelper.index. Errors for commands 0100, 0120 and 0140 are resent after a pause until the
 * counter passes 10, while any other error fails at once.
 */
package ads

import com.quaralix.support.ymd.callback.OnDataCallback
import com.tencent.mars.xlog.DFLog
import command.Command
import command.CommandResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SendDataCallback(val command: Command, private val continuation: Continuation<CommandResult>) :
    OnDataCallback {
    override fun onDataCompleted(data: String, rawData: String) {
        DFLog.d("YmHelper", command.toString() + "  onDataCompleted: " + data + "   原始数据 "+rawData)
        // Stops a scheduled retry so it cannot send the command again after this answer has
        // already resumed the caller.
        YmHelper.job?.cancel()
        YmHelper.index = 0
        continuation.resume(CommandResult(command = command, result = data))
    }

    override fun onError(i: Int, error: String) {
        DFLog.d("YmHelper", "onError: code :$i   error: $error")
        if (command.toString() == "0100" || command.toString() == "0120" || command.toString() == "0140") {
            // YmHelper.index is shared by all commands, so each success or final failure sets it
            // back to 0. For example, errors one to ten raise it to 1 through 10 and each
            // schedules a resend, while the eleventh error makes it 11 and fails the command.
            YmHelper.index++
            if (YmHelper.index <= 10) {
                //这些命令出错后重新发送，最多10次
                retryDelay(command, continuation)
            } else {
                YmHelper.index = 0
                continuation.resume(CommandResult(command = command, result = "", code = 200, success = false, error = ""))
            }
        } else {
            YmHelper.index = 0
            continuation.resume(CommandResult(command = command, result = "", code = 200, success = false, error = ""))
        }
    }

    override fun onMultipleDataCompleted(list: List<String>?, rawData: String) {
        DFLog.d("YmHelper", "onMultipleDataCompleted: $command $list 原始数据 $rawData")
        YmHelper.job?.cancel()
        YmHelper.index = 0
        super.onMultipleDataCompleted(list, rawData)
        when (list) {
            // A null list (a NO DATA answer, or one without the answer prefix) holds no codes.
            null -> continuation.resume(CommandResult(command = command, result = "", datas = emptyList()))
            else -> continuation.resume(CommandResult(command = command, result = "", datas = list))
        }
    }
}
