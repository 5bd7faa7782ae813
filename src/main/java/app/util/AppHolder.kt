/*
 * Exposes the Application, fetched from AppUtils on first access and then reused.
 */
package app.util

import android.app.Application

object AppHolder {

    private val applicationLazy: Lazy<Application> =
        lazy { AppUtils.getApplication() }

    val application: Application
        get() = applicationLazy.value
}
