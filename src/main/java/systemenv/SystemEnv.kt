package systemenv

import android.content.Intent
import radio.RadioOrder

/**
 * What the app asks of the device it runs on: a plain Android device or a head unit.
 */
interface SystemEnv {
    fun getModel(fallback: String?): String?

    fun getDevice(fallback: String?): String?

    fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean

    fun getSettingsIntent(): Intent?

    fun isFlagTrue(): Boolean

    fun isFlagFalse(): Boolean

    fun isRadioSupported(): Boolean
}
