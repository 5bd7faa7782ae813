/*
 * Keeps one string per uniqueName, both in preferences under a hashed key and in a same-named file
 * in the storage directory, so the value can come back from either copy. Subclasses supply
 * generate and isValid. getOrCreate reads preferences first, then the external file, and generates
 * a value only when both are empty. It writes back to whichever copy was missing. When isTwDevice
 * is true, storage is bypassed and the DeviceIdProvider id is returned.
 */
package deviceid

import app.util.AppHolder
import app.util.Logger
import app.util.PrefsUtils
import app.util.createIfNotExists
import app.util.getStorageDir
import app.util.hasStoragePermissions
import java.io.File
import systemenv.SystemEnvDelegate
import hashing.HashUtils

abstract class ForeverData(val uniqueName: String) {
    abstract fun generate(): String

    protected abstract fun isValid(data: String): Boolean

    /**
     * Hashing a fixed prefix with uniqueName gives each subclass its own preference entry.
     */
    private val storageKey: String = HashUtils.hash("variety-forever-data", uniqueName)

    fun getExternalFile(): File? {
        return if (hasStoragePermissions(AppHolder.instance.application)) {
            // Null unless permission is granted and the file is absent or can be both read and written.
            File(getStorageDir(), uniqueName).takeIf { !it.exists() || (it.canRead() && it.canWrite()) }
        } else null
    }

    /**
     * Failures are only logged, so callers cannot tell whether the file was written.
     */
    fun writeToFile(file: File, data: String) {
        try {
            file.createIfNotExists().writeText(data)
        } catch (e: Exception) {
            Logger.warn(TAG, e, "write sd error.")
        }
    }

    fun getOrCreate(): String {
        return when {
            SystemEnvDelegate.isTwDevice() -> DeviceIdProvider().getDeviceId()
            else -> {
                var data = PrefsUtils.getString(
                        AppHolder.instance.application,
                        storageKey,
                        "")
                var toPrefs: Boolean
                var toExternal: Boolean
                // With empty preferences, the value is read from the external file if one exists.
                // Only the preference copy then still needs writing.
                if (data.isNullOrEmpty()) {
                    toPrefs = true
                    toExternal = true
                    getExternalFile()?.run {
                        try {
                            if (this.exists()) {
                                data = this.readText()
                                toExternal = false
                            }
                        } catch (e: Exception) {
                            Logger.error("ForeverData", e, "获取sdcard保存的数据错误")
                        }
                    }
                } else {
                    getExternalFile()?.exists()
                    // On a preference hit, the external file is rewritten on every call while it
                    // is accessible.
                    toPrefs = false
                    toExternal = true
                }

                // A generated value is stored only if isValid accepts it. An invalid one is still
                // returned, so the next call generates again.
                if (data.isNullOrEmpty()) {
                    data = generate()
                    toPrefs = isValid(data!!)
                    toExternal = toPrefs
                }
                if (toPrefs) {
                    PrefsUtils.putString(AppHolder.instance.application, storageKey, data)
                }
                if (toExternal) {
                    getExternalFile()?.let {
                        writeToFile(it, data!!)
                    }
                }
                data!!
            }
        }
    }

    companion object {
        private const val TAG = "Forever"
    }
}
