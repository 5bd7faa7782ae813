package com.quamedex.cardashboard.common.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import command.Command
import command.CommandResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow in the owner's scope while the owner is at least started. */
fun <T> Flow<T>.collectOn(owner: LifecycleOwner, block: (T) -> Unit): Job =
    owner.lifecycleScope.launch { flowWithLifecycle(owner.lifecycle).collect { block(it) } }

/**
 * The car's charging state at one battery voltage reading; the alternator's line counts as
 * connected at the first reading after the engine started from standstill.
 */
class CarChargingModel(
    val isChargingSettingsSnapshot: Boolean,
    private val volts: Double,
    val isChargingLineConnected: Boolean
) {
    fun voltage() = volts
}

/**
 * Hands on a charging state for each result of the flow; only a battery voltage reading (ATRV) is
 * a snapshot, and the engine speed readings (010C) tell when the engine starts.
 */
fun Flow<CommandResult>.observeChargingState(owner: LifecycleOwner, block: (CarChargingModel) -> Unit): Job {
    var rpm = -1.0
    var engineStarted = false
    return collectOn(owner) {
        val value = it.result.removeSuffix("V").toDoubleOrNull()
        if (it.command.pid == "0C" && value != null) {
            if (rpm == 0.0 && value > 0) engineStarted = true
            rpm = value
        }
        val snapshot = it.command.service == Command.Service.RequestATRV && value != null
        block(CarChargingModel(snapshot, value ?: 0.0, snapshot && engineStarted))
        if (snapshot) engineStarted = false
    }
}
