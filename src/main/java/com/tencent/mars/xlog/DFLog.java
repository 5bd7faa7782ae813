package com.tencent.mars.xlog;

import app.util.LogImpl;

/**
 * Static log facade of the app. Lines go to the LogImpl that XLogUtils installs, or to logcat
 * before that; uploadLogs hands a log folder to the installed ILogUpload.
 */
public final class DFLog {
    private static volatile LogImpl logImpl;
    private static volatile ILogUpload logUpload;

    private DFLog() {
    }

    public static void setLogImpl(LogImpl impl) {
        logImpl = impl;
    }

    public static void setLogUploadImpl(ILogUpload upload) {
        logUpload = upload;
    }

    public static void d(String tag, String format, Object... args) {
        LogImpl impl = logImpl;
        if (impl != null) {
            impl.d(tag, format, args);
        } else {
            android.util.Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void e(String tag, String message) {
        LogImpl impl = logImpl;
        if (impl != null) {
            impl.e(tag, "%s", message);
        } else {
            android.util.Log.e(tag, message);
        }
    }

    public static void e(String tag, Throwable tr) {
        LogImpl impl = logImpl;
        if (impl != null) {
            impl.e(tag, tr, "%s", String.valueOf(tr));
        } else {
            android.util.Log.e(tag, String.valueOf(tr), tr);
        }
    }

    /**
     * Does nothing until an uploader is installed.
     */
    public static void uploadLogs(String logDir) {
        ILogUpload upload = logUpload;
        if (upload != null) {
            upload.upload(logDir);
        }
    }
}
