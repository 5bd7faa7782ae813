package ads

import command.Command
import command.CommandResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun retryDelay(command: Command, continuation: Continuation<CommandResult>) {
    // Kept in YmHelper.job so a new send or a response can cancel it; it resends on the main
    // thread.
    YmHelper.job = GlobalScope.launch {
        withContext(Dispatchers.Main) {
            retrySend(command, continuation)
        }
    }
}
