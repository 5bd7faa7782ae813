/*
 * Digests a file's contents through a buffered stream that is closed once digestStream finishes.
 */
package app.digest

import app.crypto2.Algorithm
import app.crypto2.Format2
import java.io.File

internal fun File.digestFile(algorithm: Algorithm, output: Format2): String = inputStream()
    .buffered()
    .use {
        it.digestStream(algorithm, output)
    }

fun File.md5File() = digestFile(Algorithm.Digest.Md5, Format2.TextStyle.PlainStyle)
