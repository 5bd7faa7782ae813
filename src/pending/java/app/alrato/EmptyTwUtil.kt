/*
 * No-op TwUtil that performs no hardware work. Every open and write overload returns
 * Int.MIN_VALUE, and the event, send, start, stop and close methods do nothing. getHandler always
 * returns null, and handler registration is left to the interface defaults.
 */
package app.alrato

import android.os.Handler
import com.quamedex.bases.system.tw.TwUtil

class EmptyTwUtil: TwUtil{
    override fun open(priority: ShortArray?): Int {
        // Int.MIN_VALUE is returned here and by every write overload, so callers can compare
        // results against it.
        return Int.MIN_VALUE
    }

    override fun open(modules: ShortArray?, priority: Int): Int {
        return Int.MIN_VALUE
    }

    override fun write(command: Int): Int {
        return Int.MIN_VALUE
    }

    override fun write(command: Int, wParam: Int): Int {
        return Int.MIN_VALUE
    }

    override fun write(command: Int, wParam: Int, lParam: Int): Int {
        return Int.MIN_VALUE
    }

    override fun write(command: Int, wParam: Int, lParam: Int, data: Any?): Int {
        return Int.MIN_VALUE
    }

    override fun write(command: Int, wParam: Int, lParam: Int, wData: Any?, lData: Any?): Int {
        return Int.MIN_VALUE
    }

    /**
     * Never produces events, so handlers added through addHandler receive nothing from this class.
     */
    override fun pollEventFromNative(event: Int, wParam: Int, lParam: Int, wData: Any?, lData: Any?) {

    }

    override fun sendHandler(action: String?, event: Int) {

    }

    override fun sendHandler(action: String?, event: Int, wParam: Int) {

    }

    override fun sendHandler(action: String?, event: Int, msg1: Int, wParam: Int, data: Any?) {

    }

    override fun sendHandler(action: String?, event: Int, msg1: Int, wParam: Int) {

    }

    override fun close() {

    }

    override fun start() {

    }

    override fun stop() {

    }

    /**
     * Both handler methods run only the TwUtil interface's default bodies; this class adds no
     * logic of its own.
     */
    override fun addHandler(tag: String, handler: Handler) {
        super.addHandler(tag, handler)
    }

    override fun removeHandler(tag: String) {
        super.removeHandler(tag)
    }

    override fun getHandler(action: String?): Handler? {
        return null
    }
}
