package ads

import command.Command
import command.CommandResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The pause before a failed command is sent again, so that a briefly busy adapter can recover. */
const val RETRY_DELAY_MS = 1000L

fun retryDelay(command: Command, continuation: Continuation<CommandResult>) {
    // Kept in YmHelper.job so a new send or a response can cancel it; it resends on the main
    // thread after the pause.
    YmHelper.job = GlobalScope.launch {
        delay(RETRY_DELAY_MS)
        withContext(Dispatchers.Main) {
            retrySend(command, continuation)
        }
    }
}
