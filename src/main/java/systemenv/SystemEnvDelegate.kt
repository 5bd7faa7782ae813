/*
 * Every SystemEnvProvider call is forwarded to current(), which is looked up afresh on each call.
 * A provider set in the app config's permission settings therefore takes effect from the next call
 * onward. isTwDevice and isAlrato both reduce to isCompatMode of that instance.
 */
package systemenv

import android.content.Intent
import radio.RadioOrder
import kotlin.jvm.JvmStatic
import app.core.AppManager

/**
 * 设备环境代理
 */
object SystemEnvDelegate : SystemEnvProvider {

    /**
     * 由当前环境实例的[isCompatMode]决定
     */
    @JvmStatic
    fun isTwDevice(): Boolean {
        // With the default wrapper, this is true exactly when SystemEnvHolder.env is a TwSystem.
        return current().isCompatMode()
    }

    /**
     * The account server's supdCode "ALRATO" is for the brand's head units, the TW devices.
     */
    @JvmStatic
    fun isAlrato(): Boolean {
        return isTwDevice()
    }

    override fun isRadioSupported(): Boolean {
        return current().isRadioSupported()
    }

    /**
     * 取当前可用的环境实例
     */
    fun current(): SystemEnvProvider {
        // If permission or its provider is null, SystemEnvWrapper is used.
        return AppManager.AppConfigHolder.get().appConfig.permission?.systemEnvProvider
            ?: SystemEnvWrapper
    }

    override fun getModel(fallback: String?): String? {
        return current().getModel(fallback)
    }

    override fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean {
        return current().ctrlLocalRadio(order, is4And1)
    }

    override fun getDevice(fallback: String?): String? {
        return current().getDevice(fallback)
    }

    override fun getSettingsIntent(): Intent? {
        return current().getSettingsIntent()
    }

    override fun isFlagTrue(): Boolean {
        return current().isFlagTrue()
    }

    override fun isFlagFalse(): Boolean {
        return current().isFlagFalse()
    }

    override fun isCompatMode(): Boolean {
        return current().isCompatMode()
    }
}
