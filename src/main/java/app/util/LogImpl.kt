/*
 * Backend contract for log lines: each level has a call with a tag and format values, and one that
 * adds a throwable. Logger uses only the throwable forms, passing "%s" as the format and the
 * finished message as its single value.
 */
package app.util

/**
 * A log backend behind Logger and DFLog; XLogUtils installs the xlog one.
 */
interface LogImpl {
    fun d(tag: String?, format: String?, vararg obj: Any)
    fun e(tag: String?, format: String?, vararg obj: Any)
    fun i(tag: String?, format: String?, vararg obj: Any)
    fun v(tag: String?, format: String?, vararg obj: Any)
    fun w(tag: String?, format: String?, vararg obj: Any)
    fun d(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
    fun e(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
    fun i(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
    fun v(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
    fun w(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
    fun flush(sync: Boolean)
}
