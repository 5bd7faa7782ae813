/*
 * Reports whether the app context's configured language code starts with "zh".
 */
package app.api

import app.util.AppUtils

object LocaleUtils {
    fun isChineseLocale(): Boolean {
        val locale = AppUtils.getContext().resources.configuration.locale
        return locale.language.startsWith("zh")
    }
}
