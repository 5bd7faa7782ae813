/*
 * Fluent builder in which each setter writes straight into one Request made by the subclass's
 * createRequest, then returns the builder. Headers gathered on the builder wait until build. build
 * checks the url, merges those headers into the request's options and adds the three KEY_DEVICE
 * headers from the credentials SecurityHelper returns for the request's flags. build returns the
 * same Request the setters have filled.
 */
package http;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import app.crypto.RequestSigner;
import app.crypto.SecurityHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static http.HttpConstants.ResponseKeys.KEY_DEVICE_A_F;
import static http.HttpConstants.ResponseKeys.KEY_DEVICE_S_F;
import static http.HttpConstants.ResponseKeys.KEY_DEVICE_TS_F;

public abstract class RequestBuilder {

    public Request request;

    public Map<String, String> headers;

    public RequestBuilder() {
        // createRequest runs from this superclass constructor, before any subclass field
        // initializers, so an override cannot rely on subclass fields yet.
        request = createRequest();
    }

    public abstract Request createRequest();

    public RequestBuilder addParam(String key, @NonNull Object value) {
        Map<String, Object> params = request.params;
        if (params == null) {
            // LinkedHashMap keeps params in the order they were added, and a repeated key
            // overwrites its value.
            params = new LinkedHashMap<>();
            request.params = params;
        }
        params.put(key, value);
        return this;
    }

    public RequestBuilder setTags(String... tags) {
        request.values = tags;
        return this;
    }

    public RequestBuilder setMethod(String method) {
        request.method = method;
        return this;
    }

    public RequestBuilder setCallback(Callback callback) {
        request.callback = callback;
        return this;
    }

    /**
     * Builder headers stay here until build copies them; a repeated key keeps its last value.
     */
    public RequestBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
        return this;
    }

    public RequestBuilder setUrl(String url) {
        request.url = url;
        return this;
    }

    public RequestBuilder setParser(ResponseParser parser) {
        request.responseParser = parser;
        return this;
    }

    public RequestBuilder setHeaders(RequestOptions options) {
        request.options = options;
        return this;
    }

    public RequestBuilder setShouldCache(boolean shouldCache) {
        request.callbackOnMainThread = shouldCache;
        return this;
    }

    public RequestBuilder disableRetry() {
        request.useForm = false;
        return this;
    }

    public RequestBuilder setListener(RequestFlags listener) {
        request.flags = listener;
        return this;
    }

    public RequestBuilder setResultClass(Class<?> resultClass) {
        request.responseClass = resultClass;
        return this;
    }

    public RequestBuilder setRequestBody(RequestBody body) {
        request.bodyProvider = body;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        request.tag = tag;
        return this;
    }

    public RequestBuilder setCachePolicy(CachePolicy cachePolicy) {
        request.cachePolicy = cachePolicy;
        return this;
    }

    public final Request build() {
        // TextUtils.isEmpty treats null and an empty string alike, so a missing url fails here.
        if (TextUtils.isEmpty(request.url)) {
            throw new IllegalArgumentException("url must be not empty.");
        }
        // Options are created only when there is something to add. A request with no builder
        // headers and no credentials keeps null options and later takes HttpProxy's global ones.
        if (headers != null) {
            RequestOptions options = request.options;
            if (options == null) {
                options = new RequestOptions();
                request.options = options;
            }
            options.addHeaders(headers);
        }
        // Each signing header is added only when the request has no value for it yet. Builder
        // headers are already merged at this point, and null credentials add nothing.
        RequestSigner device = SecurityHelper.getAppCredentials(request.getFlags());
        if (null != device) {
            RequestOptions options = request.options;
            if (options == null) {
                options = new RequestOptions();
                request.options = options;
            }
            if (request.getOptionValue(KEY_DEVICE_A_F) == null)
                options.addHeader(KEY_DEVICE_A_F, device.buildNonceToken());
            if (request.getOptionValue(KEY_DEVICE_S_F) == null)
                options.addHeader(KEY_DEVICE_S_F, device.buildSignToken());
            if (request.getOptionValue(KEY_DEVICE_TS_F) == null)
                options.addHeader(KEY_DEVICE_TS_F, device.buildTimestampToken());
        }
        return request;
    }

}
