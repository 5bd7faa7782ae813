/*
 * Adapts the app's LogImpl interface to the xlog Log class: every level, with or without a
 * Throwable, forwards tag, format and arguments unchanged. Each forwarding call catches exceptions
 * and reports them through the platform android.util.Log under its own TAG, so a failed log write
 * is not rethrown to the caller.
 */
package com.tencent.mars.xlog

import app.util.LogImpl

class MarDFLogImpl : LogImpl {
    private val TAG: String = "MarDFLogImpl"
    /**
     * The vararg array is spread with * so Log receives the arguments one by one and not as a
     * single array element.
     */
    override fun d(tag: String?, format: String?, vararg obj: Any) {
        try {
            Log.d(tag,format,*obj)
        } catch (e: Exception) {
            // The fallback message logs only the format and the array reference of obj, not the
            // caught exception.
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun e(tag: String?, format: String?, vararg obj: Any) {
        try {
            Log.e(tag,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    /**
     * Unlike the level methods, flush has no try/catch, so an exception from appenderFlush reaches
     * the caller. sync is passed straight through.
     */
    override fun flush(sync: Boolean) {
        Log.appenderFlush(sync)
    }

    override fun i(tag: String?, format: String?, vararg obj: Any) {
        try {
            Log.i(tag,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun v(tag: String?, format: String?, vararg obj: Any) {
        try {
            Log.v(tag,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun w(tag: String?, format: String?, vararg obj: Any) {
        try {
            Log.w(tag,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    /**
     * The Throwable overloads mirror the plain ones, passing tr ahead of the format to the
     * matching Log overload.
     */
    override fun d(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
        try {
            Log.d(tag,tr,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun e(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
        try {
            Log.e(tag,tr,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun i(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
        try {
            Log.i(tag,tr,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun v(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
        try {
            Log.v(tag,tr,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }

    override fun w(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
        try {
            Log.w(tag,tr,format,*obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$format obj:$obj")
        }

    }
}
