/*
 * Persists the DeviceIdProvider id under unique-id and accepts it only with app storage
 * permission. Construction first writes the UUID store's external file when it is accessible but
 * absent.
 */
package deviceid

import app.util.hasAppStoragePermissions

class CachedDeviceId : ForeverData("unique-id") {
    private val provider = DeviceIdProvider()

    override fun isValid(data: String): Boolean {
        return hasAppStoragePermissions() && provider.isValid(data)
    }

    init {
        UuidForeverData().run {
            this.getExternalFile()?.takeIf { !it.exists() }?.run {
                getOrCreate()
            }
        }
    }

    override fun generate(): String {
        return provider.getDeviceId()
    }
}
