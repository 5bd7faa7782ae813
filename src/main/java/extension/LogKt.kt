/*
 * Kotlin shorthands that log through DFLog. The debug ones log under the CarDashboard tag, or
 * under Location for locations; logError logs at error level.
 */
package extension

import com.tencent.mars.xlog.DFLog

private const val TAG = "CarDashboard"

fun d(msg: String) = DFLog.d(TAG, "%s", msg)

fun logDebug(msg: String) = DFLog.d(TAG, "%s", msg)

fun logError(msg: String) = DFLog.e(TAG, msg)

fun logD(msg: String) = DFLog.d(TAG, "%s", msg)

fun logLocation(msg: String) = DFLog.d("Location", "%s", msg)

fun String.printLog() = DFLog.d(TAG, "%s", this)

fun f(msg: String) = DFLog.d(TAG, "%s", msg)
