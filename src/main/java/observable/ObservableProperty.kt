/*
 * Property delegate that stores a value and lets subclasses veto or react to each write through
 * two hooks.
 */
package observable

import kotlin.properties.ReadWriteProperty as PropertyDelegate
import kotlin.reflect.KProperty

/**
 * @param initialValue the initial value of the property.
 */
abstract class ObservableProperty<V>(initialValue: V) : PropertyDelegate<Any?, V> {
    var value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        // A false from beforeChange drops the write: value stays old and afterChange is skipped;
        // otherwise afterChange gets the old value captured before assignment.
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        value = newValue
        afterChange(property, oldValue, newValue)
    }

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun toString(): String = "ObservableProperty(value=$value)"
}
