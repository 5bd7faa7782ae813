/*
 * Computes message digests and MACs over input streams with MessageDigest and Mac. Each instance
 * is created from the algorithm's name, plus its provider when one is set, and the provider is
 * logged when isDebug is on. digestStream picks the path by algorithm kind, and encodeBytes
 * renders the result bytes as text. None of these functions close the stream they read, so the
 * caller owns it.
 */
package app.digest

import app.crypto2.Algorithm
import app.crypto2.Format2
import app.util.Logger
import app.util.StreamUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val TAG = "InputSteamUtil"

var isDebug = false

inline fun InputStream.digestStream(algorithm: Algorithm, output: Format2) = when (algorithm) {
    is Algorithm.Digest -> digest(algorithm, output)
    is Algorithm.Mac.KeyedMac -> mac(algorithm, output)
}

/**
 * Creates any missing parent directories and overwrites the file. It returns false instead of
 * throwing on an IOException, and only the output stream is closed here.
 */
fun InputStream.copyTo(destinationFile: File): Boolean {
    var isSuccess = true
    var fos: FileOutputStream? = null
    try {
        destinationFile.parentFile?.mkdirs()
        fos = FileOutputStream(destinationFile)
        // Resolves to the standard library InputStream.copyTo(OutputStream), not to this function,
        // because the argument is an output stream.
        this.copyTo(fos)
    } catch (e: IOException) {
        Logger.e("IOUtil", e, "copy to $destinationFile failed!")
        isSuccess = false
    } finally {
        StreamUtil.close(fos)
    }
    return isSuccess
}

fun InputStream.digestBytes(algorithm: Algorithm.Digest): ByteArray {
    val buffer = ByteArray(8192)
    // 获取摘要算法的实现
    val messageDigest = if (algorithm.provider.isNullOrEmpty()) {
        //针对MessageDigest
        MessageDigest.getInstance(algorithm.name)
    } else {
        //针对MessageDigest
        MessageDigest.getInstance(algorithm.name, algorithm.provider)
    }.apply {
        if (isDebug) {
            Logger.i(
                    TAG,
                    "create algorithm(messageDigest) ${algorithm.name} for provider ${algorithm.provider}:${this.provider.info}"
            )
        }
    }
    // 计算摘要
    var count = this.read(buffer)
    // read returns -1 at end of stream. A count of 0 adds nothing, and the loop reads again.
    while (count >= 0) {
        messageDigest.update(buffer, 0, count)
        count = this.read(buffer)
    }
    return messageDigest.digest()
}

@JvmOverloads
fun InputStream.digest(algorithm: Algorithm.Digest,
                       output: Format2 = Format2.TextStyle.PlainStyle): String = digestBytes(algorithm = algorithm).encodeBytes(output)


@JvmOverloads
fun InputStream.mac(algorithm: Algorithm.Mac, output: Format2 = Format2.TextStyle.PlainStyle) = when (algorithm) {
    is Algorithm.Mac.KeyedMac -> {
        // 获取摘要算法的实现
        //针对Mac
        val mac = if (algorithm.provider.isNullOrEmpty()) {
            Mac.getInstance(algorithm.name)
        } else {
            //针对Mac
            Mac.getInstance(algorithm.name, algorithm.provider)
        }.apply {
            if (isDebug) {
                Logger.i(
                        TAG,
                        "create algorithm(mac) ${algorithm.name} for provider ${algorithm.provider}:${this.provider.info}"
                )
            }
        }

        // mac初始化
        mac.init(SecretKeySpec(algorithm.key, algorithm.name))
        // When a nested digest is set, the MAC is taken over that digest of the stream. Otherwise
        // the whole stream is read into memory first.
        val buffer = algorithm.digest?.let {
            digestBytes(it)
        } ?: readBytes()
        // 计算摘要
        val bytes = mac.doFinal(buffer)
        bytes.encodeBytes(output)
    }
}


inline fun InputStream.md5() = digest(Algorithm.Digest.Md5, Format2.TextStyle.PlainStyle)
