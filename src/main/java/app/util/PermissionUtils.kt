/*
 * Storage-permission checks for a Context or the held Application.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

fun hasAppStoragePermissions(): Boolean {

    return AppHolder.application.hasStoragePermissions()
}

fun Context.hasStoragePermissions(): Boolean {
    return hasAllPermissions(
            arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    )
}

fun Context.hasPermission(permission: String): Boolean {
    // Below Android M no runtime check is made and true is returned.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    } else true
}

fun Context.hasAllPermissions(permissions: Array<String>): Boolean {
    // True when no permission is denied, including for an empty array.
    return permissions.firstOrNull { !hasPermission(it) } == null
}
