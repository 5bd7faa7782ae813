package ads

import app.util.Logger
import app.util.ToastUtils
import command.CommandResult
import com.tencent.mars.xlog.DFLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

object YmHelper {
    suspend fun stop() {
        // Only a running command round is switched to BreakingState; the sending loop then turns
        // it into PausedState after its current command.
        compareAndSetStateValue(ConnectionState.CommandingState, ConnectionState.BreakingState)
        withContext(Dispatchers.Default) {
            // Wait at most 100 rounds of 50 ms while a command round is still running or breaking
            repeat(100) {
                // Once the condition clears, the remaining rounds pass without delay.
                if (isCommanding() || state == ConnectionState.BreakingState) {
                    delay(50)
                }
            }
        }
    }

    fun startAsFlow(sendAgain: Boolean): Flow<CommandResult> = flow {
        DFLog.d("YmHelper", "start: ")
        if (!isConnected()) {
            ToastUtils.show(
                "Device is not connected. Please ensure the device is connected before sending commands.",
                false
            )
            return@flow
        }
        // An empty list ends without emitting or changing state.
        if (commandList.isEmpty()) return@flow
        if (isCommanding()) {
            waitForScan()
        }

        try {
            state = ConnectionState.CommandingState
            // 使用当前commandList进行循环
            while (true) {
                for (command in commandList) {
                    if (state == ConnectionState.DisconnectedState) {
                        return@flow
                    }

                    try {
                        emit(executeCommand(command))
                    } catch (t: Throwable) {
                        // 发送失败，记录错误并跳过该命令，继续发送下一个命令
                        emit(
                            CommandResult(
                                command = command,
                                result = "",
                                errCode = 404,
                                success = false,
                                msg = "Failed to send command: ${t.localizedMessage}"
                            )
                        )
                        // The failure is emitted and sending goes on, unless state has already
                        // left commanding for scanning, disconnected or paused.
                        if (state == ConnectionState.ScanningState || state == ConnectionState.DisconnectedState || state == ConnectionState.PausedState
                        ) {
                            Logger.e("YmHelper", "Failed to send command start: 1  stop  $state")
                            return@flow
                        }
                    }
                    // A pending stop request ends the sending
                    if (compareAndSetStateValue(ConnectionState.BreakingState, ConnectionState.PausedState)) {
                        return@flow
                    }
                }
                if (state == ConnectionState.ScanningState || state == ConnectionState.DisconnectedState || state == ConnectionState.PausedState
                ) {
                    DFLog.d("YmHelper", "Failed to send command start: break   $state")
                    break   // 扫描中或停止时暂停发送
                }
                // With sendAgain the whole list repeats until the state changes; without it the
                // list is sent once.
                if (!sendAgain) {
                    break
                }
            }
        } finally {
            // DisconnectedState and ScanningState are kept so that a disconnect or scan during
            // sending is not overwritten; any other end, including cancellation, leaves
            // PausedState.
            if (state != ConnectionState.DisconnectedState && state != ConnectionState.ScanningState) {
                setState(ConnectionState.PausedState)
            }
        }
    }
}
