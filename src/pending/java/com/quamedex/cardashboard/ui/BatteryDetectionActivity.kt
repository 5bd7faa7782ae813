package com.quamedex.cardashboard.ui

import androidx.lifecycle.lifecycleScope
import dialogs.CheckResultDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.AppRes

class BatteryDetectionActivity {
    class CheckLoop(
        private val expectedRetry: Int,
        private val activity: BatteryDetectionActivity,
    ) {
        // Polls up to six times, 500 ms apart; a changed retry count ends the wait early.
        suspend fun check() {
            var hasChanged = false
            for (i in 0..5) {
                delay(500L)
                // This is checked only after each delay, so even an early change takes at least
                // 500 ms to notice.
                if (expectedRetry != activity.retryCount) {
                    hasChanged = true
                    break
                }
            }

            // A change to zero counts as no change, so the loader is dismissed and checkBattery
            // runs again.
            if (hasChanged && activity.retryCount != 0) {
                activity.loadingDialog.dismiss()
                val dialog = CheckResultDialog(
                    activity,
                    AppRes.Text.dialogTitle,
                    AppRes.Text.dialogMessage, 166
                )
                activity.lifecycleScope.launch { dialog.show() }
                dialog.show()
            } else {
                activity.loadingDialog.dismiss()
                activity.checkBattery()
            }
        }
    }
}
