/*
 * Fills in default request headers before each call goes down the chain: a JSON content type,
 * keep-alive, any Accept, the device locale, the account's session token and a fixed origin
 * marker. Each header is added only when the request lacks it, so a value set by the caller or an
 * earlier interceptor is kept.
 */
package net

import android.text.TextUtils
import account.ipc.AccountManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class HeaderInterceptor : Interceptor {
    /**
     * A header that is present but empty counts as missing.
     */
    fun hasHeader(request: Request, name: String): Boolean {
        return !TextUtils.isEmpty(request.header(name))
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (!hasHeader(request, "Content-Type")) {
            builder.addHeader("Content-Type", "application/json")
        }
        if (!hasHeader(request, "Connection")) {
            builder.addHeader("Connection", "keep-alive")
        }
        if (!hasHeader(request, "Accept")) {
            builder.addHeader("Accept", "*/*")
        }
        if (!hasHeader(request, "D-L-F")) {
            val locale = Locale.getDefault()
            // Language and country are joined by an underscore, for example en_US; a locale with
            // no country gives en_.
            builder.addHeader("D-L-F", locale.language + "_" + locale.country)
        }
        if (!hasHeader(request, "Authorization")) {
            val token = AccountManager.getInstance().token
            if (token != null) {
                val token2 = token.token
                if (token2 != null) {
                    builder.addHeader("Authorization", token2)
                }
            }
        }
        if (!hasHeader(request, "D-T-F")) {
            // This is the same token string as Authorization, read again from AccountManager; when
            // there is no session token, no header is added.
            val token = AccountManager.getInstance().token
            val accessToken = token?.token ?: null
            if (accessToken != null) builder.addHeader("D-T-F", accessToken)
        }
        if (!hasHeader(request, "Origin-Flag")) {
            builder.addHeader("Origin-Flag", "car")
        }
        return chain.proceed(builder.build())
    }
}
