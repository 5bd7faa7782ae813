/*
 * Hashes byte arrays by wrapping them in a stream that hashBytes hands to digestStream and closes
 * afterwards; digest, hmac and md5 all go through it. encodeBytes turns the resulting raw bytes
 * into text, either Base64 using the level's flag or hex shaped by the style's separator, prefix,
 * postfix, case and optional byte range.
 */
package app.digest

import android.util.Base64
import app.crypto2.Algorithm
import app.crypto2.Format2
import java.io.ByteArrayInputStream
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

@PublishedApi
@Suppress("NOTHING_TO_INLINE")
internal inline fun ByteArray.hashBytes(algorithm: Algorithm, output: Format2): String {
        return ByteArrayInputStream(this).use {
            it.digestStream(algorithm, output)
        }
    }

inline fun ByteArray.encodeBytes(type: Format2): String {
    return when (type) {
        is Format2.Level -> Base64.encode(this, type.flag).toString(Charsets.UTF_8)
        is Format2.TextStyle -> {
            val style = type.style
            // Sized for two hex digits per byte, one separator between each pair of bytes, plus
            // the prefix and postfix.
            val capacity = size * 2 + (size - 1) * style.separator.length + style.prefix.length + style.postfix.length
            val buffer = StringBuilder(capacity)
            joinTo(buffer, style.separator, style.prefix, style.postfix) {
                val hex = Integer.toHexString(it.toInt() and 0xff)
                // pad single-digit values with a leading zero
                if (hex.length == 1) {
                    // The zero goes straight into the buffer before hex is returned, so it lands
                    // after any separator and ahead of the single digit.
                    buffer.append('0')
                }
                hex
            }
            var text = if (style.upperCase) {
                buffer.toString().uppercase(Locale.ENGLISH)
            } else {
                buffer.toString()
            }
            val range = style.range
            if (range != null) {
                // keep only the text of the bytes inside the configured range
                val start = max(0, min(range.first, size - 1))
                val end = min(size - 1, max(range.last, 0))
                // Each byte takes two digits plus one separator. For 4 bytes with separator ":"
                // and no prefix, range 1..2 gives startIndex 3 and endIndex 8, so "aa:bb:cc:dd"
                // becomes "bb:cc".
                val startIndex = style.prefix.length + (style.separator.length + 2) * start
                val count = end - start + 1
                val endIndex = count * 2 + ((count - 1) * style.separator.length + startIndex)
                text = text.substring(startIndex, endIndex)
            }
            text
        }
    }
}


@JvmOverloads
fun ByteArray.digest(algorithm: Algorithm.Digest, output: Format2 = Format2.TextStyle.PlainStyle): String =
        hashBytes(algorithm, output)

@JvmOverloads
inline fun ByteArray.hmac(algorithm: Algorithm.Mac, output: Format2 = Format2.TextStyle.PlainStyle): String =
        hashBytes(algorithm, output)

inline fun ByteArray.md5() = hashBytes(Algorithm.Digest.Md5, Format2.TextStyle.PlainStyle)
