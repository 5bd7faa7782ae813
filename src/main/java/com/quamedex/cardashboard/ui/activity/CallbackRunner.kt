/*
 * Wraps a no-argument callback as a function object, so invoking the object or calling runCallback
 * runs the callback once.
 */
package com.quamedex.cardashboard.ui.activity

internal class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
    
    override fun invoke() {
        runCallback()
    }
    
    fun runCallback() {
        callback()
    }
}
