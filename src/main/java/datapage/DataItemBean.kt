/*
 * Pairs an instrument's description with its latest reading as text, giving the unit-suffixed
 * display string and the out-of-range verdict that the adapter styles rows with.
 */
package datapage

import com.quamedex.cardashboard.common.model.ym.Instrument
import strings.StringConcat

data class DataItemBean(
    val data: Instrument.Data,
    var value: String? = null,
) {
    val displayValue get() = value?.let {
        StringConcat.concat(it, data.unit)
    }

    val isOutOfRange get() = with(data) {
        val value = this@DataItemBean.value?.toFloatOrNull()
        val min = minValue.toFloatOrNull()
        val max = maxValue.toFloatOrNull()

        // Unparsable numbers and onlyValue items are never flagged; otherwise only enabled limits
        // count, e.g. with min 0 and max 100, 120 is out with both limits but passes with only the
        // lower one.
        if (value == null ||
            min == null ||
            max == null ||
            onlyValue
        ) {
            return@with false
        }

        if (hasLowerLimit && hasUpperLimit) {
            value !in min..max
        } else if (hasLowerLimit && !hasUpperLimit) {
            value < min
        } else if (!hasLowerLimit && hasUpperLimit) {
            value > max
        } else {
            false
        }
    }
}
