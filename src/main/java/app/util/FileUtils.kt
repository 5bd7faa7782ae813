/*
 * Extensions that create missing parent directories, and for createIfNotExists the file itself,
 * then return the same File.
 */
package app.util

import java.io.File

fun File.createIfNotExists(): File {
    if (!parentFile.exists()) {
        parentFile.mkdirs()
    }

    if (!exists()) {
        createNewFile()
    }

    return this
}

fun File.createParentIfNotExists(): File {
    if (!parentFile.exists()) {
        parentFile.mkdirs()
    }

    return this
}
