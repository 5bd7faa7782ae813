/*
 * Signs outgoing OkHttp requests with gateway headers and, when a crypto config applies, encrypts
 * the request body before passing the request down the chain. Both steps depend on the
 * RequestFlags tag, and a request without that tag goes through unchanged. One lazily created
 * builder collects every change, so the request is rebuilt only when something was added. The
 * CryptoConfig it attaches as a tag is what ResponseDecryptInterceptor later reads to decide
 * whether to decrypt the reply.
 */
package app.interceptor;

import android.support.annotation.NonNull;

import app.crypto.CryptoConfig;
import app.crypto.RequestSigner;
import app.crypto.SecurityHelper;

import app.util.Logger;

import http.RequestFlags;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class GatewayInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestFlags options = request.tag(RequestFlags.class);
        Request.Builder builder = null;

        if (options != null) {
            RequestSigner credentials = SecurityHelper.getAppCredentials(options);
            if (credentials != null) {
                Logger.info("NetRequest", "gatewaySignAuth:" + credentials.getAppId());
                builder = request.newBuilder();

                // D-A-F
                String nonceToken = credentials.buildNonceToken();
                builder.header("D-A-F", nonceToken);

                // D-S-F
                String signToken = credentials.buildSignToken();
                // header() replaces any existing value of that name, whereas the addHeader call
                // below appends alongside values already present.
                builder.header("D-S-F", signToken);

                // D-TS-F
                builder.addHeader("D-TS-F", credentials.buildTimestampToken());
            }

            // Crypto module process to the encrypted request body
            if (request.tag(http.Request.class) == null) {
                // Encryption runs only when the request carries no http.Request tag; signing above
                // is applied either way.
                CryptoConfig cryptoConfig = SecurityHelper.buildCryptoConfig(request.tag(RequestFlags.class));
                if (cryptoConfig != null) {
                    if (builder == null) {
                        builder = request.newBuilder();
                    }
                    RequestBody originalRequestBody = request.body();
                    if (originalRequestBody != null) {
                        MediaType mediaType = originalRequestBody.contentType();
                        // charset(null) yields null when the content type names no charset, so
                        // encryptPostBody may receive a null charset.
                        Charset charset = mediaType != null ? mediaType.charset(null) : null;

                        // plain body
                        Buffer buffer = new Buffer();
                        // Writing into an in-memory buffer drains the whole body, so the
                        // replacement is built from the complete plaintext.
                        originalRequestBody.writeTo(buffer);
                        byte[] body = buffer.readByteArray();

                        // encrypted body
                        body = SecurityHelper.encryptPostBody(request.url().toString(), cryptoConfig, body, charset);
                        RequestBody newRequestBody = RequestBody.create(originalRequestBody.contentType(), body);

                        // replace
                        builder.method(request.method(), newRequestBody);
                    }
                    // The tag is set even when there is no body, so the response to a body-less
                    // request can still be decrypted downstream.
                    builder.tag(CryptoConfig.class, cryptoConfig);
                }
            }
        }

        // builder is non-null only if signing or encryption changed something; otherwise the
        // original request object is forwarded.
        return chain.proceed(builder != null ? builder.build() : request);
    }

}
