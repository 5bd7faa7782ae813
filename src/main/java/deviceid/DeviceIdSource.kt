/*
 * Contract for producing a device id string; by default, isValid accepts every id.
 */
package deviceid

interface DeviceIdSource {
    fun getDeviceId(): String

    fun isValid(uniqueId: String): Boolean {
        return true
    }
}
