package net

import com.tencent.mars.xlog.DFLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request as the curl command that sends it again, headers and body included; the
 * session token headers are shown as "██".
 */
class CurlLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method())
        for (name in request.headers().names()) {
            curl.append(" -H \"").append(name).append(": ").append(if (name == "Authorization" || name == "D-T-F") "██" else request.header(name)).append('"')
        }
        request.body()?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            curl.append(" -d '").append(buffer.readUtf8()).append('\'')
        }
        DFLog.d("CurlLoggingInterceptor", "%s", curl.append(" \"").append(request.url()).append('"'))
        return chain.proceed(request)
    }
}
