/*
 * Applies one successful command result to the fragment's gauge views and ignores failed results.
 * For each AnimatedInstrumentView, a "0D" result starts or stops searchAnimDrawable. If the
 * result's pid matches the view's data pid, the result is parsed to a float for setmValue. Other
 * views with a matching pid get the raw string and are redrawn.
 */
package dashboard

import app.gauge.AnimatedInstrumentView
import command.CommandResult
import com.tencent.mars.xlog.DFLog

internal fun DashBoardFragment.CmdResultHandler(it: CommandResult) {
    if (it.success) {
        DFLog.e(logTag, "getData: $it")
        gaugeViews.forEach { view ->
            if (view is AnimatedInstrumentView) {
                // The loading animation runs while the "0D" value is non-zero
                if (it.command.pid == "0D") {
                    try {
                        // Parsing through Float and then Int lets "12.7" count as 12. Unparsable
                        // text is logged and leaves the animation as it was.
                        val carWorkState = it.result.toFloat().toInt()
                        if (carWorkState != 0) {
                            // Starts only when the drawable is not already running, and a null
                            // drawable makes both calls do nothing.
                            if (searchAnimDrawable?.isRunning == false) searchAnimDrawable?.start()
                        } else {
                            searchAnimDrawable?.stop()
                        }
                    } catch (e: Exception) {
                        DFLog.d(logTag, "it.result.toFloat().toInt() collectCmdResult:result = ${it.result}")
                        DFLog.e(logTag, "collectCmdResult: $e")
                    }
                }

                if (it.command.pid == view.data?.pid) {
                    // Results like "a,b" fall back to their first part
                    val float = try {
                        it.result.toFloat()
                    } catch (e: Exception) {
                        // For example, "3.5,2" yields 3.5, "x,2" yields 0f, and unparsable text
                        // with no comma yields 0f.
                        if (it.result.contains(",")) {
                            val split = it.result.split(",").toTypedArray()
                            if (split.size > 1) {
                                try {
                                    split[0].toFloat()
                                } catch (e: Exception) {
                                    DFLog.d(logTag, "collectCmdResult: ${it.result}")
                                    0f
                                }
                            } else 0f
                        } else 0f
                    }
                    (view as AnimatedInstrumentView).setmValue(float)
                }
            } else {
                if (it.command.pid == view.data?.pid) {
                    // These views take the unparsed string, and invalidate makes them redraw with
                    // it.
                    view.mValue = it.result
                    view.invalidate()
                }
            }
        }
    }
}
