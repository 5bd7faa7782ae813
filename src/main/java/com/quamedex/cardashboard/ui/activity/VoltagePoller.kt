/*
 * Polls the activity's battery reading until it moves away from a starting value, then either
 * shows a result dialog that closes itself after a few seconds or starts the battery check again.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.lifecycleScope
import dialog2.BindResultDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2

internal class VoltagePoller(private val initialBatteryLevel:Int, private val activity: StaticVoltageDetectionActivity) {
    /**
     * Waits at most about three seconds in total (six 500 ms delays).
     */
    suspend operator fun invoke() {
        var shouldBreak = false
        val times = 6
        var i = 0
        // Check the reading every 500 ms, at most six times, and stop as soon as it changes
        while (i < times) {

            delay(500)
            if(initialBatteryLevel!= activity.batteryLevel){
                shouldBreak = true
                break
            }
            i++
        }

        // A reading that changed to zero counts as no result and takes the retry branch, like a
        // timeout.
        if(shouldBreak && activity.batteryLevel != 0 ){
            activity.loadingDialog.dismiss()
            val alertDialog =
                BindResultDialog(
                    activity,
                    AppResources2.Strings.resultTitle,
                    AppResources2.Strings.resultMessage,
                    166
                )
            // The dismissal is tied to the activity's lifecycleScope, so it is cancelled along
            // with the activity.
            activity.lifecycleScope.launch {
                delay(3000); alertDialog.dismiss()
            }
            alertDialog.show()

        }else{
            activity.loadingDialog.dismiss()
            activity.startBatteryCheck()
        }
    }
}
