/*
 * After a connection succeeds, applies the available instruments, splits them into large-half and
 * small gauges by their flags, then updates views from all instruments.
 */
package dashboard

import ads.InstrumentHelper

private suspend fun DashBoardFragment.ConnectSuccessLoader() {
    applyAvailableInstruments(InstrumentHelper.getAvailableInstruments())
    setLargeGaugeHalfInstruments(InstrumentHelper.getAvailableInstruments().filter { it.largeGaugeHalf })
    setSmallGaugeInstruments(InstrumentHelper.getAvailableInstruments().filter { it.smallGauge })
    updateInstrumentViews(InstrumentHelper.getAllInstruments())
}
