package events

/**
 * Codes of the adapter's events as they arrive on YmHelper.eventFlow: a command that could not be
 * sent (404) means the adapter is gone; no part of this build reports a detected voltage.
 */
object InstrumentEvent {
    const val CODE_OBD_DISCONNECTED = 404
    const val CODE_OBD_VOLTAGE_DETECTED = 1001
}
