package com.quamedex.cardashboard.common.model.ym

import ads.InstrumentHelper

/**
 * The instrument list of assets/instruments_data.json: one entry per live value the car can
 * report, with the gauges it may be shown on and its normal range.
 */
data class Instrument(val data: List<Data> = emptyList()) {

    /**
     * [pid] is the mode 01 PID in two upper-case hex digits; [rid] picks the name and icon, and
     * differs from the PID where one PID is shown in two ways (5E1, 5E2). [minValue] and
     * [maxValue] are decimal text; a limit counts only when its has-flag is set.
     */
    data class Data(
        val pid: String = "",
        val rid: String = "",
        val unit: String = "",
        val minValue: String = "",
        val maxValue: String = "",
        val hasLowerLimit: Boolean = false,
        val hasUpperLimit: Boolean = false,
        val onlyValue: Boolean = false,
        val largeGaugeFull: Boolean = false,
        val largeGaugeHalf: Boolean = false,
        val smallGauge: Boolean = false,
        var available: Boolean = false,
    ) {
        /**
         * The icon of [rid], 0 when it has none.
         */
        val resourcesId: Int
            get() = InstrumentHelper.getResId(rid)

        /** The name of [rid] in the app's language. */
        val name: String
            get() = InstrumentHelper.getResNameOrDefault(rid)

        /** The normal range as text, "[minValue]~[maxValue]". */
        val range: String
            get() = "$minValue~$maxValue"
    }
}
