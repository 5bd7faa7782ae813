/*
 * This is the default SystemEnv for generic devices. Model and device names come from Build
 * fields, with a fallback when the value is empty. Radio control and the settings intent are
 * unsupported, and the two flag methods return fixed values. The class is open so that
 * device-specific subclasses can override parts of it.
 */
package systemenv

import android.content.Intent
import android.os.Build
import app.util.Logger
import radio.RadioOrder

/**
 * 通用安卓设备接口
 */
open class CommonAndroidSystemEnv : SystemEnv {
    /**
     * 获取设备型号
     */
    override fun getModel(fallback: String?): String? {
        // For example, an empty Build.MODEL with fallback "X" returns "X", while an empty model
        // with a null fallback returns the empty string.
        return Build.MODEL.valueOrFallback(fallback)
    }

    /**
     * 控制本地收音机，通用设备未实现，仅打印日志
     */
    override fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean {
        Logger.info(
            "CommonAndroidSystem",
            "ctrlLocalRadio is not impl. do nothing.[is4And1:$is4And1, $order]"
        )
        // The false return tells callers that the radio order was not carried out.
        return false
    }

    /**
     * 获取设备编号
     */
    override fun getDevice(fallback: String?): String? {
        return Build.DEVICE.valueOrFallback(fallback)
    }

    override fun getSettingsIntent(): Intent? {
        // A null return means no settings screen is offered.
        return null
    }

    override fun isFlagTrue(): Boolean {
        return true
    }

    override fun isFlagFalse(): Boolean {
        return false
    }

    override fun isRadioSupported(): Boolean {
        return false
    }

    /**
     * 获取属性优先策略，优先取值，当值为null或空字符串且[fallback]不为null时，使用[fallback]的值。
     */
    fun String?.valueOrFallback(fallback: String?): String? =
        if (isNullOrEmpty() && fallback != null) fallback else this
}
