/*
 * Decrypts response bodies for requests tagged with a CryptoConfig that has a responseCipher,
 * swapping the result into a rebuilt response. It buffers the whole body and uses isPlainText to
 * pass binary-looking bodies through. It then hands the bytes, charset and request headers to
 * SecurityHelper.decryptResponse. Every case it cannot handle returns the original response
 * untouched.
 */
package app.interceptor;

import android.support.annotation.NonNull;

import app.crypto.CryptoConfig;
import app.crypto.SecurityHelper;

import http.HeaderProvider;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseDecryptInterceptor implements Interceptor {

	/**
	 * Checks up to 16 code points from the first 64 bytes; any ISO control character that is not
	 * whitespace, such as a NUL, marks the data as binary. An EOFException, thrown when the
	 * 64-byte cut splits a multi-byte UTF-8 sequence, also counts as not plain text.
	 */
	public static boolean isPlainText(Buffer buffer) {
		try {
			Buffer prefix = new Buffer();
			long byteCount = buffer.size() < 64 ? buffer.size() : 64;
			buffer.copyTo(prefix, 0, byteCount);
			for (int i = 0; i < 16; i++) {
				if (prefix.exhausted()) {
					break;
				}
				int codePoint = prefix.readUtf8CodePoint();
				if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
					return false;
				}
			}
			return true;
		}
		catch (EOFException e) {
			return false;
		}
	}

	@Override
	@NonNull
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		CryptoConfig cryptoConfig = request.tag(CryptoConfig.class);
		// Untagged requests, and configs without a responseCipher, skip straight to proceeding at
		// the end.
		if (cryptoConfig != null && cryptoConfig.responseCipher != null) {
			Response originalResponse = chain.proceed(request);
			if (HttpHeaders.hasBody(originalResponse)) {
				ResponseBody originalBody = originalResponse.body();
				if (originalBody == null) {
					return originalResponse;
				}
				BufferedSource source = originalBody.source();
				// Pulls the entire body into the source's buffer so it can be inspected and copied
				// without being consumed.
				source.request(Long.MAX_VALUE);
				Buffer buffer = source.buffer();
				if (!isPlainText(buffer)) {
					return originalResponse;
				}

				MediaType mediaType = originalBody.contentType();
				Charset charset = null;
				if (mediaType != null) {
					try {
						// Passing a default means a content type without a charset parameter still
						// yields a charset; an unknown charset name returns the response
						// unchanged.
						charset = mediaType.charset(Charset.defaultCharset());
					}
					catch (UnsupportedCharsetException e) {
						return originalResponse;
					}
				}

				if (charset == null) {
					charset = Charset.defaultCharset();
				}

				// Use a copy
				byte[] body = buffer.clone().readByteArray();
				// The bytes were read from a clone, which leaves the buffered original intact, so
				// originalResponse stays readable when decryption yields null.
				HeaderProvider headerProvider = new HeaderProvider() {
					@Override
					public Map<String, List<String>> getHeaders() {
						return request.headers().toMultimap();
					}

					@Override
					public String getHeader(String name) {
						return request.header(name);
					}
				};
				// The decryptor sees the request's headers through the provider, not the
				// response's.
				body = SecurityHelper.decryptResponse(request.url().toString(), headerProvider, cryptoConfig, body, charset);

				if (body != null) {
					Response.Builder builder = originalResponse.newBuilder();
					builder.body(ResponseBody.create(originalBody.contentType(), body));
					return builder.build();
				}
			}
			return originalResponse;
		}
		return chain.proceed(request);
	}

}
