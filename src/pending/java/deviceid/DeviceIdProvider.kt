/*
 * Derives a device id by delegating to one of three strategies chosen when the provider is built.
 * ValidatedDeviceId is used when SystemEnvDelegate.isTwDevice() is true, TelephonyDeviceId below
 * API 23, and FallbackDeviceId otherwise. FallbackDeviceId joins build, CPU, memory, storage and
 * screen facts with a settings id and a persisted random UUID, hashes the result into a name-based
 * UUID and strips its dashes. TelephonyDeviceId reuses that path and appends the IMEI through
 * getAdditionalIds. ValidatedDeviceId picks among ids stored in DeviceIdSettings.
 */
package deviceid

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import app.util.AppHolder
import app.util.Logger
import app.util.VersionUtils
import settings.DeviceIdSettings
import java.util.UUID
import systemenv.SystemEnvDelegate

/**
 * 获取设备ID
 *
 */
class DeviceIdProvider : DeviceIdSource {
    /**
     * Chosen once per instance. isTwDevice is tested first, so it wins even on a device below API
     * 23.
     */
    private val provider: DeviceIdSource =
        when {
            SystemEnvDelegate.isTwDevice() -> ValidatedDeviceId()
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> TelephonyDeviceId()
            else -> FallbackDeviceId()
        }

    override fun getDeviceId(): String {
        return provider.getDeviceId()
    }

    override fun isValid(uniqueId: String): Boolean {
        return provider.isValid(uniqueId)
    }

    /**
     * Adds the IMEI as a fourteenth bracketed value, so its ids differ from plain fallback ids on
     * the same hardware.
     */
    class TelephonyDeviceId : FallbackDeviceId() {
        override fun getAdditionalIds(): Array<String?>? {
            return arrayOf(getImei())
        }

        @SuppressLint("MissingPermission", "HardwareIds")
        private fun getImei(): String {
            val telephonyManager = AppHolder.instance
                    .application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val deviceId = telephonyManager?.deviceId
            // A missing service or a null deviceId yields an empty string, which appears as "[]"
            // in the hashed input.
            return deviceId ?: ""
        }
    }

    open class FallbackDeviceId : DeviceIdSource {
        override fun getDeviceId(): String {
            // The order and count of these slots feed the hash directly, so reordering or adding
            // one changes every device's id. A null entry is rendered as "[null]".
            val changelessDeviceInfo = arrayOfNulls<String>(13)
            changelessDeviceInfo[0] = Build.VERSION.SDK_INT.toString()
            changelessDeviceInfo[1] = Build.MODEL
            changelessDeviceInfo[2] = Build.BOARD
            changelessDeviceInfo[3] = Build.BRAND
            changelessDeviceInfo[4] = Build.DEVICE
            changelessDeviceInfo[5] = Build.MANUFACTURER
            changelessDeviceInfo[6] = Build.PRODUCT
            changelessDeviceInfo[7] = Build.HARDWARE
            changelessDeviceInfo[8] = getCpuInfo()
            // Memory and storage are joined with a plus sign, for example "4+64".
            changelessDeviceInfo[9] = "${getMemoryGb(AppHolder.instance.application)}+${getStorageGb()}"
            changelessDeviceInfo[10] = getScreenInfo(AppHolder.instance.application)
            changelessDeviceInfo[11] = DeviceIdSettings.instance.changelessId()
            // This random UUID is persisted, so the id stays stable only while the preference
            // entry or the external file survives.
            changelessDeviceInfo[12] = UuidForeverData().getOrCreate()

            val additionals = getAdditionalIds() ?: arrayOf()
            // Each value is wrapped in brackets, for example "[23][Pixel]", which keeps the
            // boundaries between adjacent values distinct in the hashed string.
            val changelessStrings = List(changelessDeviceInfo.size + additionals.size) { index: Int ->
                val str = if (index < changelessDeviceInfo.size) {
                    changelessDeviceInfo[index]
                } else {
                    additionals[index - changelessDeviceInfo.size]
                }
                "[$str]"
            }
            val builder = changelessStrings.joinToString(separator = "") {
                it
            }
            // nameUUIDFromBytes gives an MD5-based version 3 UUID, so equal input always maps to
            // the same id.
            val uuid = UUID.nameUUIDFromBytes(builder.toByteArray(Charsets.UTF_8)).toString()
            Logger.debug("DeviceUniqueIdCreator", "changelessDeviceInfo=$builder, uuid=$uuid")
            // Removing the four dashes leaves 32 hex characters.
            return uuid.replace("-", "")
        }

        private fun getCpuInfo(): String {
            // Gives, for example, "arm64-v8a_armeabi-v7a_8": all supported ABIs on API 21 and
            // above, then the core count.
            val cpu = if (VersionUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                Build.SUPPORTED_ABIS.joinToString("_")
            } else {
                Build.CPU_ABI
            }
            val numCore = Runtime.getRuntime().availableProcessors()
            return "${cpu}_${numCore}"
        }

        private fun getMemoryGb(context: Context): Int {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memInfo)
            return bytesToGb(memInfo.totalMem)
        }

        private fun bytesToGb(bytes: Long): Int {
            // Rounds up to whole GiB. The shift gives the complete GiB, and any remainder below
            // 2^30 adds one. For example, 3.5 GiB returns 4, while exactly 4 GiB returns 4.
            return (bytes shr 30).toInt() + if (bytes and (0x1L shl 30) - 1L == 0L) 0 else 1
        }

        private fun getStorageGb(): Int {
            val storageDirectory = Environment.getDataDirectory()
            val statFs = StatFs(storageDirectory.path)
            val storage = if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                statFs.totalBytes
            } else {
                statFs.blockCount.toLong() * statFs.blockSize.toLong()
            }
            // Doubles from 1 GiB until it reaches the storage size, returning the next power of
            // two. For example, 50 GiB returns 64, exactly 64 GiB returns 64, and anything up to 1
            // GiB returns 1.
            var i = 1L shl 30
            while (true) {
                if (i < storage) {
                    i = i shl 1
                } else {
                    return (i shr 30).toInt()
                }
            }
        }

        private fun getScreenInfo(context: Context): String {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // getRealMetrics on API 17 and above reports the full display size. Without a
            // WindowManager, the resource metrics are used instead.
            val dm = if (wm != null) {
                DisplayMetrics().apply {
                    if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                        wm.defaultDisplay.getRealMetrics(this)
                    } else {
                        wm.defaultDisplay.getMetrics(this)
                    }
                }
            } else {
                context.resources.displayMetrics
            }
            // Produces a string such as "1080x1920_420.0x420.0_420": pixel size, then the float x
            // and y dpi, then densityDpi.
            return arrayOf(
                    dm.widthPixels, "x", dm.heightPixels,
                    "_",
                    dm.xdpi, "x", dm.ydpi,
                    "_",
                    dm.densityDpi)
                    .fold(StringBuilder(),
                            { acc: StringBuilder, item: Any -> acc.append(item) })
                    .toString()
        }

        /**
         * Subclass hook. Null means no extra values are appended.
         */
        protected open fun getAdditionalIds(): Array<String?>? {
            return null
        }

    }

    class ValidatedDeviceId : DeviceIdSource {
        /**
         * The id is computed on first use and then reused for this instance. Primary wins if it is
         * valid and equals tertiary, then secondary under the same test, then a non-empty valid
         * fallbackId, and otherwise tertiary unchecked. For example, primary "0" with secondary
         * and tertiary both "abc" yields "abc".
         */
        private val lazyId = lazy {
            val deviceIdSettings = DeviceIdSettings.instance
            val primary = deviceIdSettings.primaryId()
            val secondary = deviceIdSettings.secondaryId()
            val tertiary = deviceIdSettings.tertiaryId()

            var id: String
            if (isValid(primary) && primary == tertiary) {
                id = primary
            } else {
                if (isValid(secondary) && secondary == tertiary) {
                    id = secondary
                } else {
                    id = deviceIdSettings.fallbackId()
                    // The empty check is needed because isValid accepts an empty string.
                    if (TextUtils.isEmpty(id)
                            || !isValid(id)) {
                        id = tertiary
                    }
                }
            }
            id
        }

        override fun getDeviceId(): String {
            return getCachedId()
        }

        override fun isValid(uniqueId: String): Boolean {
            // Rejects only the exact value "0" and any id containing twenty consecutive zeros.
            return !uniqueId.equals("0") && !uniqueId.contains("00000000000000000000")
        }

        private fun getCachedId(): String {
            return lazyId.value
        }
    }
}
