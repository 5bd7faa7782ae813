/*
 * Sends a list of commands to a device through YmSupport one at a time and delivers each
 * CommandResult to a caller, a cold Flow, a result list or the shared eventFlow. All senders read
 * the shared commandList and coordinate through one atomic ConnectionState. A loop sets
 * Commanding, a stop request turns Commanding into Breaking, and the loop answers by moving
 * Breaking to Paused after its current command. Transaction collects commands, stores them as
 * commandList and then picks a delivery path, interrupting any run in progress first. Commands are
 * sent only while the state is outside Scanning, Disconnected and BleNotTurnOn, and connect starts
 * the scan from the disconnected states.
 */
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
import com.quaralix.support.ymd.YmSupport
import com.quaralix.support.ymd.callback.YmBleListener
import command.Command
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.yield
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

object YmHelper {
    private const val TAG = "YmHelper"
    var index: Int = 0
    var job: Job? = null
    /**
     * Initially Disconnected. Every read and change of the state goes through this reference, so
     * loops and callers on different threads see each other's transitions, and compareAndSet
     * decides which caller wins a transition.
     */
    private val stateRef = AtomicReference<ConnectionState>(ConnectionState.DisconnectedState)
    /**
     * Each loop reads this once at the start of every pass, so a replacement takes effect on the
     * next pass rather than midway through the current one.
     */
    private val commandListRef = AtomicReference<List<Command>>(emptyList())
    /** Whether the running command loop sends its list again after each pass. */
    @Volatile private var repeating = false
    private val commandQueue = LinkedList<Command>()
    /**
     * Created with no replay and no buffer: startEmit suspends until every current collector of
     * eventFlow has taken a result, and a result emitted while nobody collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<CommandResult>()
    val eventFlow: SharedFlow<CommandResult> = eventChannel.asSharedFlow()

    /**
     * Starts false; no method of this object writes it, and connectedFlow exposes it read-only.
     */
    val connectedStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val connectedFlow: StateFlow<Boolean> = connectedStateFlow.asStateFlow()

    val state get() = stateRef.get()
    var commandList: List<Command>
        get() = commandListRef.get()
        set(value) = commandListRef.set(value)
    val ymSupport get() = YmSupport.getInstance()


    /**
     * A run that has been asked to stop is in BreakingState, so this reports false for it.
     */
    fun isCommanding() = stateRef.get() == ConnectionState.CommandingState

    /**
     * Connected, Commanding, Breaking and Paused all count as connected, so a paused or stopping
     * loop does not block a new run. The state is logged on every call.
     */
    fun isConnected(): Boolean {
        val stateType = stateRef.get()
        DFLog.d(TAG, "stateType $stateType")
        if (
            stateType == ConnectionState.ScanningState
            || stateType == ConnectionState.BleNotTurnOnState
            || stateType == ConnectionState.DisconnectedState
        ) {
            return false
        }
        return true
    }

    /**
     * Within this object, connect moves Disconnected or BleNotTurnOn to Scanning, loops set
     * Commanding and usually end in Paused, and stop and waitForScan turn Commanding into
     * Breaking. ConnectedState and BleNotTurnOnState are never set here; they arrive through
     * updateState.
     */
    sealed class ConnectionState {
        data object ConnectedState : ConnectionState() {
            override fun toString(): String {
                return "Connected"
            }
        }

        data object BreakingState : ConnectionState() {
            override fun toString(): String {
                return "Breaking"
            }
        }

        data object PausedState : ConnectionState() {
            override fun toString(): String {
                return "Paused"
            }
        }

        data object CommandingState : ConnectionState() {
            override fun toString(): String {
                return "Commanding"
            }
        }

        data object DisconnectedState : ConnectionState() {
            override fun toString(): String {
                return "Disconnected"
            }
        }

        data object BleNotTurnOnState : ConnectionState() {
            override fun toString(): String {
                return "BleNotTurnOn"
            }
        }

        data object ScanningState : ConnectionState() {
            override fun toString(): String {
                return "Scanning"
            }
        }
    }

    /**
     * Switches and returns true only when the state still equals from. For example, Commanding to
     * Breaking fails and returns false if the loop has already paused. Data objects are
     * singletons, so reference comparison matches them.
     */
    fun compareAndSetStateValue(
        from: ConnectionState, to: ConnectionState
    ) = stateRef.compareAndSet(from, to)

    /**
     * Sets the state unconditionally, overwriting any transition another thread made in between.
     */
    fun updateState(newState: ConnectionState) {
        stateRef.set(newState)
    }

    /**
     * Runs the current command list and hands each result to onCommand. Returns without running
     * when not connected or the list is empty. A loop already in CommandingState is asked to break
     * first, and one already breaking is waited for, so two loops never run at once.
     */
    private suspend inline fun startCommands(
        continueOnError: Boolean, onCommand: (CommandResult) -> Unit
    ) {
        DFLog.d(TAG, "start: ")
        if (!isConnected()) {
            val errorMessage =
                "Device is not connected. Please ensure the device is connected before sending commands."
            ToastUtils.showToast(errorMessage, false) // Notify the user of the connection issue
            return
        }
        if (commandList.isEmpty()) return
        // After waitForScan the previous run has paused or the link has dropped, so the connection
        // is checked again before this run takes over.
        if (isCommanding() || state == ConnectionState.BreakingState) {
            waitForScan()
            if (!isConnected()) return
        }
        // Set only when this run handed the state to a waiter through Breaking to Paused. It tells
        // finally not to touch a state the waiter may already have changed to Commanding.
        var handedOver = false
        try {
            updateState(ConnectionState.CommandingState)
            // continueOnError decides whether the do-while repeats the list, and repeating exposes
            // that choice to Transaction.emit.
            repeating = continueOnError
            do {
                // commandList is read once per pass. For example, a list swapped in by
                // Transaction.emit during pass one is used from pass two.
                for (command in commandList) {
                    // Disconnected ends the run at once, and finally then leaves that state as it
                    // is.
                    if (stateRef.get() == ConnectionState.DisconnectedState) return
                    try {
                        onCommand(executeCommand(command))
                    } catch (e: Throwable) {
                        // A failed send is reported as a result with errorCode 404 and an empty
                        // result. The run only stops if the state has left the connected
                        // states.
                        val ex = CommandResult(
                            command = command,
                            result = "",
                            code = 404,
                            success = false,
                            error = "Failed to send command: ${e.localizedMessage}",
                        )
                        onCommand(ex)
                        if (stateRef.get() == ConnectionState.ScanningState || stateRef.get() == ConnectionState.DisconnectedState || stateRef.get() == ConnectionState.PausedState) {
                            Logger.log(
                                TAG,
                                "Failed to send command start: 1  stop  ${stateRef.get()}"
                            )

                            return
                        }
                    }
                    // Checked after every command, so a stop request waits at most for the command
                    // in flight. Winning this compare-and-set makes the state Paused, which
                    // releases waitForScan.
                    if (stateRef.compareAndSet(
                            ConnectionState.BreakingState,
                            ConnectionState.PausedState
                        )
                    ) {
                        handedOver = true
                        return
                    }
                }
                // A pass that ends with the device scanning, disconnected or paused does not
                // repeat, even when continueOnError is true.
                if (stateRef.get() == ConnectionState.ScanningState || stateRef.get() == ConnectionState.DisconnectedState || stateRef.get() == ConnectionState.PausedState) {
                    DFLog.d(TAG, "Failed to send command start: break   ${stateRef.get()}")
                    break
                }
            } while (continueOnError)
        } finally {
            // Normal ends and exceptions leave Paused; a one-pass run of three commands goes
            // Commanding, then Paused. Disconnected and Scanning are kept so a lost link stays
            // visible.
            if (!handedOver && stateRef.get() != ConnectionState.DisconnectedState && stateRef.get() != ConnectionState.ScanningState) {
                updateState(ConnectionState.PausedState)
            }
        }
    }

    /**
     * Cold: nothing is sent until the Flow is collected, and each collection runs the list again.
     * emit suspends until the collector has taken the result.
     */
    private suspend fun emitFlow(continueOnError: Boolean) = flow {
        startCommands(continueOnError) { emit(it) }
    }

    /**
     * Always a single pass. The list holds results in command order, including the 404 entries for
     * failed sends.
     */
    private suspend fun startAsResult() = mutableListOf<CommandResult>().apply {
        startCommands(false) { add(it) }
    }.toList()

    /**
     * Every result goes to eventFlow, so the run lasts as long as the collectors take to receive
     * each result.
     */
    private suspend fun startEmit(continueOnError: Boolean) {
        startCommands(continueOnError) {
            eventChannel.emit(it)
        }
    }


    /**
     * Yields, off the main thread that the loop may need, until the loop leaves BreakingState. It
     * does nothing unless a loop is currently Commanding or already asked to break (by stop()).
     */
    suspend fun waitForScan() {
        withContext(Dispatchers.Default) {
            // Ask a running command loop to break and wait until it has left the breaking state
            if (compareAndSetStateValue(ConnectionState.CommandingState, ConnectionState.BreakingState) || state == ConnectionState.BreakingState) {
                // The loop leaves Breaking through its own compare-and-set to Paused after
                // finishing its current command, or through its finally block when it ends another
                // way.
                while (state == ConnectionState.BreakingState) {
                    yield()
                }
            }
        }
    }

    /**
     * With continueOnError true the Transaction starts from a copy of the current commandList;
     * with false it starts empty. detectStartVoltage uses false, so it gets exactly its five ATRV
     * commands.
     */
    fun createTransaction(continueOnError: Boolean = true): Transaction {
        return Transaction(commandList, continueOnError)
    }

    /**
     * The battery voltage while the engine starts: the lowest of five readings (ATRV), as the
     * starter pulls the battery down while it cranks; 0.0 when no reading comes.
     */
    suspend fun detectStartVoltage(): Double =
        createTransaction(false).addCommands(Command.forRequestATRV(), 5).asResult()
            .mapNotNull { it.result.removeSuffix("V").toDoubleOrNull() }.minOrNull() ?: 0.0


    // Builder class for constructing and managing a list of commands
    class Transaction(tempCmdList: List<Command>, continueOnError: Boolean) {

        /**
         * The copy is made on first access, and from then on it is independent of the list it came
         * from.
         */
        val commands:
                MutableList<Command> by lazy { if (continueOnError) tempCmdList.toMutableList() else mutableListOf() }

        // Adds commands to the builder with an optional repeat count
        fun addCommands(
            cmdList: List<Command>, repeat: Int = 1
        ) = apply {
            // Each item is repeated in place rather than the whole list. For example, [A, B] with
            // repeat 3 gives A, A, A, B, B, B, and a repeat of 0 or less adds nothing.
            when (repeat) {
                1 -> commands.addAll(cmdList)
                else -> {
                    cmdList.forEach { item ->
                        repeat(repeat) {
                            commands.add(item)
                        }
                    }
                }
            }
        }

        fun addCommandArray(cmds: Array<Command>, repeat: Int = 1) =
            addCommands(cmds.toList(), repeat)

        fun clear() = apply {
            commands.clear()
        }

        /**
         * waitForScan runs when asFlow is called, but the commands are sent only when the returned
         * Flow is collected; startCommands checks the state again at that point.
         */
        suspend fun asFlow(
            continueOnError: Boolean = true
        ) = coroutineScope {
            waitForScan()
            commandList = commands
            emitFlow(continueOnError)
        }

        /**
         * Interrupts any running loop, then sends the commands once and suspends until every
         * result is in, however the Transaction was created.
         */
        suspend fun asResult() = coroutineScope {
            waitForScan()
            commandList = commands
            startAsResult()
        }

        suspend fun emit(
            continueOnError: Boolean = true
        ) {
            coroutineScope {
                commandList = commands
                // The list is replaced before this check, so an already running loop that repeats
                // picks it up on its next pass instead of a new run starting. A run that sends its
                // list once is let finish, and then this list is sent.
                if (isCommanding()) {
                    if (repeating) return@coroutineScope
                    withContext(Dispatchers.Default) { while (isCommanding()) delay(50) }
                }
                startEmit(continueOnError)
            }

        }

        /**
         * Does not break the running loop first. startCommands does that itself after the list is
         * replaced, and then repeats the new list until stopped.
         */
        suspend fun emitLoop() {
            coroutineScope {
                commandList = commands
                startEmit(true)
            }
        }

        /**
         * Unlike emit, this always breaks a running loop first, even a repeating one, and runs
         * this list in its place.
         */
        suspend fun emitNow(
            continueOnError: Boolean = true
        ) {
            coroutineScope {
                waitForScan()
                commandList = commands
                startEmit(continueOnError)
            }
        }

        fun addCommandVararg(vararg cmd: Command) =
            addCommandList(cmd.toList())

        /**
         * Removes from commands every entry equal to an item of cmdList and adds nothing; items
         * that are not present change nothing.
         */
        fun addCommandList(cmdList: List<Command>) = apply {
            cmdList.forEach { item ->
                commands.removeAll { it == item }
            }
        }

        fun addPids(vararg pid: String) =
            addPidList(pid.toList())

        /**
         * Removes every command whose pid equals one of the given strings. For example, pids [x]
         * drops every command with pid x, wherever it sits in the list.
         */
        fun addPidList(pidList: List<String>) = apply {
            pidList.forEach { item ->
                commands.removeAll { it.pid == item }
            }
        }
    }

    /**
     * Only the caller whose compare-and-set wins starts the scan, so a call while scanning or
     * connected does nothing. The listener, which may be null, is wrapped before being passed on.
     */
    fun connect(listener: YmBleListener? = null) {
        if (compareAndSetStateValue(
                ConnectionState.DisconnectedState, ConnectionState.ScanningState
            ) || compareAndSetStateValue(
                ConnectionState.BleNotTurnOnState, ConnectionState.ScanningState
            )
        ) {
            ymSupport.connectDevice(BleListenerWrapper(listener))
        }

    }


    /**
     * Suspends on IO until the continuation given to SendDataCallback is resumed. It returns that
     * result, or throws that exception to the loop that called it.
     */
    private suspend fun executeCommand(command: Command): CommandResult {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation -> sendCommand(command, continuation) }
        }
    }


    fun sendCommand(command: Command, continuation: Continuation<CommandResult>) {
        DFLog.d(TAG, "ymSupport.sendData $command")
        // The command's toString() text is what is sent.
        ymSupport.sendData(command.toString(), SendDataCallback(command, continuation))
    }

    suspend fun stop() {
        // Only a running loop that has not already been asked to stop is moved to Breaking; in any
        // other state this call just waits.
        compareAndSetStateValue(ConnectionState.CommandingState, ConnectionState.BreakingState)
        withContext(Dispatchers.Default) {
            // Wait at most 100 rounds of 50 ms while a command round is still running or breaking
            repeat(100) {
                // Once the loop has paused, the remaining rounds skip the delay, so stop returns
                // soon after. If it never pauses, stop still returns after about 100 × 50 ms = 5
                // s.
                if (isCommanding() || state == ConnectionState.BreakingState) {
                    delay(50)
                }
            }
        }
    }

    /**
     * Works like startCommands but with its own copy of the loop: sendAgain decides whether the
     * list repeats. The flow is cold, so the list is sent once per collection.
     */
    fun startAsFlow(sendAgain: Boolean): Flow<CommandResult> = flow {
        DFLog.d("YmHelper", "start: ")
        if (!isConnected()) {
            ToastUtils.show(
                "Device is not connected. Please ensure the device is connected before sending commands.",
                false
            )
            return@flow
        }
        if (commandList.isEmpty()) return@flow
        // Unlike startCommands, the connection is not checked again after waiting.
        if (isCommanding() || state == ConnectionState.BreakingState) {
            waitForScan()
        }

        try {
            updateState(ConnectionState.CommandingState)
            repeating = sendAgain
            // 使用当前commandList进行循环
            while (true) {
                for (command in commandList) {
                    if (state == ConnectionState.DisconnectedState) {
                        return@flow
                    }

                    try {
                        // emit suspends until the collector takes the result, so the next command
                        // is not sent before then.
                        emit(executeCommand(command))
                    } catch (t: Throwable) {
                        // 发送失败，记录错误并跳过该命令，继续发送下一个命令
                        emit(
                            CommandResult(
                                command = command,
                                result = "",
                                code = 404,
                                success = false,
                                error = "Failed to send command: ${t.localizedMessage}"
                            )
                        )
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
                // With sendAgain false the list is sent once; three commands give three emitted
                // results.
                if (!sendAgain) {
                    break
                }
            }
        } finally {
            // There is no handedOver flag here, so this also runs after the Breaking to Paused
            // return above.
            if (state != ConnectionState.DisconnectedState && state != ConnectionState.ScanningState) {
                updateState(ConnectionState.PausedState)
            }
        }
    }
}
