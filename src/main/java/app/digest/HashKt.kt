package app.digest

import app.crypto2.Algorithm
import app.crypto2.Format2
import java.nio.charset.Charset

/**
 * String hashing helpers: the string is first encoded with the given [Charset],
 * then its bytes are hashed and written in the requested [Format2].
 */
@JvmOverloads
fun String.algorithm(algorithm: Algorithm, output: Format2, charset: Charset = Charsets.UTF_8): String {
    // The charset decides the bytes that are hashed, so the same text encoded as UTF-8 and as
    // another charset can give different digests.
    return this.toByteArray(charset).hashBytes(algorithm, output)
}

/** @see String.algorithm */
@JvmOverloads
fun String.digest(algorithm: Algorithm.Digest, output: Format2, charset: Charset = Charsets.UTF_8): String {
    return this.algorithm(algorithm, output, charset)
}

/**
 * JvmOverloads lets Java callers drop the trailing defaults, which fall back to HMacStyle output
 * over UTF-8 bytes.
 */
@JvmOverloads
fun String.md5(output: Format2 = Format2.TextStyle.HMacStyle, charset: Charset = Charsets.UTF_8): String {
    return algorithm(Algorithm.Digest.Md5, output, charset)
}
