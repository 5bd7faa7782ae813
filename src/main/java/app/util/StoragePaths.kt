/*
 * Builds a path of a hidden folder on external storage, ending with a separator.
 */
package app.util

import android.os.Environment
import java.io.File

fun getStorageDir(): String {
    return "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}.stealth${File.separator}variety${File.separator}"
}
