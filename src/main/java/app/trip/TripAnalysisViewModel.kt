/*
 * Turns speed and fuel-flow readings from YmHelper.eventFlow into trip statistics exposed as
 * read-only StateFlows. sendCommand queues a single query for pids "0D" and "2F" on the IO
 * dispatcher, and the collector started in init handles each successful result by its pid. While
 * recording is true, speed results add to the total distance and move windowStart forward, and
 * "2F" results combine the fuel difference with the total distance and with the windowed distance.
 * reset clears the trip totals and both sample lists. ticker formats the time elapsed since
 * startTime, and onCleared cancels it.
 */
package app.trip

import ads.YmHelper
import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import command.Command
import extension.logDebug
import extension.logError
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TripAnalysisViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Width in milliseconds of the sliding speed window that avgConsumption is based on.
         */
        const val SPEED_WINDOW_MILLIS = 5000L
    }

    private val application = app
    /**
     * Transaction that receives the commands queued in sendCommand.
     */
    private val client = YmHelper.createTransaction()

    /**
     * Holds the last speed received, and stays -1 until the first "0D" result arrives.
     */
    private val statusFlow = MutableStateFlow(-1)
    private val instantFuelFlow = MutableStateFlow(0f)
    private val fuelRateFlow = MutableStateFlow(0f)
    private val fuelPer100kmFlow = MutableStateFlow(0f)
    private val avgConsumptionFlow = MutableStateFlow(0f)
    private val maxSpeedFlow = MutableStateFlow(0)
    private val elapsedTextFlow = MutableStateFlow("00:00:00")
    private val totalDistanceFlow = MutableStateFlow(0f)

    /**
     * Holds (epoch millis, speed) pairs that are added only while recording; windowStart indexes
     * the oldest entry still inside the speed window.
     */
    val speedSamples = mutableListOf<Pair<Long, Int>>()
    val flowSamples = mutableListOf<Pair<Long, Float>>()
    var windowStart = 0

    /**
     * unitFactor scales the raw flow difference and fuelFactor scales fuelRate further; both start
     * at 0, so every fuel figure is 0 until they are assigned.
     */
    var unitFactor = 0f
    var fuelFactor = 0f
    var recording = false
    private var commandSent = false
    var startTime = 0L

    val status: StateFlow<Int> get() = statusFlow
    val instantFuel: StateFlow<Float> get() = instantFuelFlow
    val fuelRate: StateFlow<Float> get() = fuelRateFlow
    val fuelPer100km: StateFlow<Float> get() = fuelPer100kmFlow
    val avgConsumption: StateFlow<Float> get() = avgConsumptionFlow
    val maxSpeed: StateFlow<Int> get() = maxSpeedFlow
    val elapsedText: StateFlow<String> get() = elapsedTextFlow
    val totalDistance: StateFlow<Float> get() = totalDistanceFlow

    /**
     * Counts down from an effectively unlimited duration with one tick per second, but only after
     * start() is called; hours wrap at 24. For example, an elapsed time of 3723000 ms shows
     * 01:02:03.
     */
    val ticker = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val elapsed = System.currentTimeMillis() - startTime
            val hours = elapsed / 3600000 % 24
            val minutes = elapsed / 60000 % 60
            val seconds = elapsed / 1000 % 60
            elapsedTextFlow.value = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
        override fun onFinish() {}
    }

    init {
        collectCommandResult()
    }

    fun sendCommand() {
        // Makes repeated calls enqueue the query only once per ViewModel; reset does not clear
        // this flag.
        if (commandSent) return
        commandSent = true
        viewModelScope.launch(Dispatchers.IO) {
            client.addCommands(Command.forQueryData("0D", "2F"))
            client.emit()
        }
    }

    fun reset() {
        totalDistanceFlow.value = 0f
        maxSpeedFlow.value = 0
        fuelPer100kmFlow.value = 0f
        speedSamples.clear()
        flowSamples.clear()
        windowStart = 0
        recording = false
    }

    fun collectCommandResult() {
        viewModelScope.launch {
            YmHelper.eventFlow.collect { result ->
                if (!result.success) return@collect
                // A failure while handling a result, such as a result that is not numeric, is
                // logged, and collection carries on with the next event.
                try {
                    when (result.command.pid) {
                        "0D" -> {
                            val speed = result.result.toInt()
                            statusFlow.value = speed
                            // The maximum speed is tracked for every result, whether or not
                            // recording is on.
                            if (maxSpeedFlow.value < speed) {
                                maxSpeedFlow.value = speed
                            }
                            if (recording) {
                                val now = System.currentTimeMillis()
                                if (speedSamples.isNotEmpty()) {
                                    val (lastTime, lastSpeed) = speedSamples.last()
                                    // Applies the trapezoid rule: readings of 60 and 80 taken 1800
                                    // ms apart add 70 * 0.0005 = 0.035 to the distance.
                                    val avgSpeed = (lastSpeed + speed) / 2f
                                    val dt = (now - lastTime) / 1000f / 3600f
                                    totalDistanceFlow.value += avgSpeed * dt
                                    // Move the window start to the first sample within the last 5 s
                                    if (lastTime - speedSamples[windowStart].first > SPEED_WINDOW_MILLIS) {
                                        // Only scans when the current start is more than 5 s older
                                        // than the previous sample, and the previous sample always
                                        // qualifies. For example, with timestamps 0, 2000, 4000
                                        // and 7000 and lastTime 7000, the start moves to index 1.
                                        for (i in windowStart until speedSamples.size) {
                                            if (lastTime - speedSamples[i].first <= SPEED_WINDOW_MILLIS) {
                                                windowStart = i
                                                break
                                            }
                                        }
                                    }
                                }
                                // The new sample is added after the distance step, so last() above
                                // refers to the previous reading.
                                speedSamples.add(now to speed)
                            }
                        }
                        "2F" -> {
                            val flow = result.result.toFloat()
                            instantFuelFlow.value = flow
                            if (recording) {
                                val now = System.currentTimeMillis()
                                // Needs at least two stored flow samples, so the first two "2F"
                                // results while recording are only stored.
                                if (flowSamples.size > 1) {
                                    val firstValue = flowSamples.first().second
                                    // Measures the difference against the first sample since
                                    // reset, so the figure is cumulative. For example, a first
                                    // reading of 40, a current reading of 35 and a unitFactor of 2
                                    // give 0.1.
                                    val fuelDiff = abs(firstValue - flow) * 0.01f * unitFactor
                                    fuelRateFlow.value = fuelFactor * fuelDiff
                                    val scaledFuel = 100 * fuelDiff
                                    fuelPer100kmFlow.value = scaledFuel / totalDistanceFlow.value
                                    logDebug("平均油耗 ： ${fuelPer100kmFlow.value} \t 总里程 ：${totalDistanceFlow.value}")
                                    // Replaces the raw reading set above with the cumulative
                                    // difference.
                                    instantFuelFlow.value = fuelDiff
                                    var distance = 0f
                                    // Integrates only the samples from windowStart onward, using
                                    // the same trapezoid rule as the total distance.
                                    for (i in windowStart until speedSamples.size) {
                                        if (i > windowStart) {
                                            val dt = (speedSamples[i].first - speedSamples[i - 1].first) / 1000f / 3600f
                                            distance += (speedSamples[i].second + speedSamples[i - 1].second) / 2f * dt
                                        }
                                    }
                                    avgConsumptionFlow.value = scaledFuel / distance
                                }
                                flowSamples.add(now to flow)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    logError(e.stackTraceToString())
                }
            }
        }
    }

    override fun onCleared() {
        // Stops the ticker so its callbacks do not outlive the ViewModel.
        ticker.cancel()
    }
}
