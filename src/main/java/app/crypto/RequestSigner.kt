/*
 * Builds Base64 (NO_WRAP) request tokens from the app id, the app secret and a timestamp. Each
 * token mixes in strings from NonceGenerator, which shares one buffer and one Random across all
 * calls.
 */
package app.crypto

import android.util.Base64
import app.crypto2.Algorithm
import app.crypto2.Format2
import app.digest.digest
import app.util.NonceGenerator
import java.util.Random

/**
 * 请求签名
 */
internal class RequestSigner(val appId: String, val appSecret: String) {
    /**
     * The timestamp is taken once at construction, so every sign token and timestamp token from
     * one instance carries the same value.
     */
    private val timestamp = System.currentTimeMillis()
    private val random = Random()
    private val nonceBuffer = StringBuilder()


    /**
     * 随机字符串与 AppId 拼接后做 Base64（NO_WRAP）
     */
    fun buildNonceToken(): String {
        return (NonceGenerator.generate(nonceBuffer, random, 4, -1) + appId)
                .toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    /**
     * The SM3 digest of appId + appSecret + timestamp, in plain text form, is placed between two
     * generated strings, and the whole string is Base64 encoded.
     */
    fun buildSignToken(): String {
        return StringBuilder().run {
            buildString {
                append(appId)
                append(appSecret)
                append(timestamp)
            }.digest(Algorithm.Digest.Sm3, Format2.TextStyle.PlainStyle).let {
                // Clearing the outer builder means it holds only the new token, separate from the
                // digest input built by buildString.
                clear()
                append(NonceGenerator.generate(nonceBuffer, random, 4, -1))
                append(it)
                append(NonceGenerator.generate(nonceBuffer, random, 3, -1))
            }.toString().toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }
        }
    }

    /**
     * The generated string is followed directly by the timestamp digits before encoding.
     */
    fun buildTimestampToken(): String {
        return (NonceGenerator.generate(nonceBuffer, random, 6, 2)
                + timestamp)
                .toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }


}
