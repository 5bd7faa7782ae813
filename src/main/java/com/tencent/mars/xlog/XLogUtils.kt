/*
 * Sets up xlog once at startup. It loads the native libraries, opens the file appender, routes
 * DFLog and Logger through one shared MarDFLogImpl and registers the uploader. The libraries must
 * load and the appender must open before the first DFLog call at the end.
 */
package com.tencent.mars.xlog

import android.content.Context
import app.util.Logger
import com.quamedex.cardashboard.App

class XLogUtils {
    companion object{
        var XLOG_TEXTERNAL_STORAGE_PATH = "/.carDashBoardLog" + "/xlog/"
        val TAG = "XLogUtils"

        fun init(context: Context) {
            SoLinker.loadLibrary("c++_shared")
            SoLinker.loadLibrary("marsxlog")
            val cacheDir: String = context.filesDir.absolutePath + "log"
            Log.setLogImp(Xlog())
            // Console output is on only in demo mode.
            Log.setConsoleLogOpen(App.isDemoMode)
            Log.appenderOpen(
                1,
                0,
                cacheDir,
                context.filesDir.absolutePath + XLOG_TEXTERNAL_STORAGE_PATH,
                "carDashBoardLog-xlog",
                0
            )
            val logImpl = MarDFLogImpl()
            DFLog.setLogImpl(logImpl)
            Logger.enabled = true
            Logger.setLogImpl(
                logImpl
            )
            DFLog.setLogUploadImpl(LogUploadImpl())
            DFLog.d(TAG, "xlog init %s", System.currentTimeMillis())
            android.util.Log.d(TAG, "xlog init")
        }
    }
}
