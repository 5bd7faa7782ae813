/*
 * Carries everything one HTTP call needs: method, URL, options, params or a body source, flags, a
 * response parser and a callback, plus cancel state shared with the executor. getBody builds the
 * body once, defaulting a POST with no RequestBody to a JSON body made from params, passes the
 * bytes through SecurityHelper.encryptRequest and caches the result. submit hands the request to
 * the HttpProxy singleton. The manager assigned during execution is what cancel later asks to drop
 * the request. markCanceled and isCanceled share lock, so a canceled request also loses its
 * callback.
 */
package http;

import app.crypto.SecurityHelper;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Request {

    public RequestOptions options;
    public String method = "GET";
    public String url;
    public Object tag;
    public Callback callback;
    public boolean callbackOnMainThread = true;// 默认true
    public boolean canceled = false;
    /**
     * Guards canceled together with the clearing of callback in markCanceled and isCanceled.
     */
    public final Object lock = new Object();
    public ResponseParser responseParser = new StringResponseParser();
    public CachePolicy cachePolicy = CachePolicy.ONLY_NETWORK;
    public RequestManager manager;
    public String[] values;
    public Map<String, Object> params;
    public Class<?> responseClass;
    public RequestFlags flags;
    public byte[] bodyBytes;
    public RequestBody bodyProvider;
    /**
     * Read only by getBody: when false, a POST without bodyProvider gets no default JSON body, so
     * getBody returns null.
     */
    public boolean useForm = true;

    /**
     * Synchronized so concurrent callers build and encrypt the body once. A null result, as for a
     * GET with no bodyProvider, is not cached and is recomputed on every call.
     */
    public synchronized byte[] getBody() {
        if (bodyBytes == null) {
            RequestBody bodyProvider = this.bodyProvider;
            // 未指定 body 时,POST 请求默认用参数生成 JSON body
            if (bodyProvider == null &&
                    "POST".equals(method)
                    && useForm) {
                // A null params becomes an empty map, so a bare POST still yields a JSON body.
                bodyProvider = new JsonRequestBody(params != null ? params : Collections.<String, Object>emptyMap());
            }
            byte[] bytes = null;
            if (bodyProvider != null) {
                bytes = bodyProvider.getBody(this, params);
            }
            if (bytes != null) {
                Charset charset = null;
                // Only a JsonRequestBody names a charset; for any other provider encryptRequest
                // receives null.
                if (bodyProvider instanceof JsonRequestBody) {
                    charset = Charset.forName(
                            ((JsonRequestBody) bodyProvider).getCharset()
                    );
                }
                bodyBytes = SecurityHelper.encryptRequest(url, flags, bytes, charset);
            }
        }
        return bodyBytes;
    }

    /**
     * 请求body内容type
     */
    public String getContentType() {
        // Matches the JSON body that getBody builds for a POST without a provider.
        if (bodyProvider == null) {// 默认json
            return "application/json; charset=utf-8";
        }
        return bodyProvider.getContentType();
    }

    public RequestBody getBodyProvider() {
        return bodyProvider;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * The flag is set first, so a delivery that runs after this point finds it set and no
     * callback. Then, if the request was executed, the manager is asked to drop the entry that is
     * this exact object.
     */
    public void cancel() {
        markCanceled();
        if (manager != null) {
            manager.cancel(new RequestFilter() {
                @Override
                public boolean matches(Request request) {
                    return request == Request.this;
                }
            });
        }
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by values, so set() writes through to the
     * array.
     */
    public List<String> getValues() {
        return values == null ? Collections.<String>emptyList() : Arrays.asList(values);
    }

    public Map<String, Object> getParams() {
        return params == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(params);
    }

    public String getOptionValue(String key) {
        return options == null ? null : options.headers.get(key);
    }

    public RequestFlags getFlags() {
        return flags;
    }

    public boolean isCallbackOnMainThread() {
        return callbackOnMainThread;
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Clearing the callback together with setting the flag means a delivery that checks either one
     * skips the call.
     */
    public void markCanceled() {
        synchronized (lock) {
            callback = null;
            canceled = true;
        }
    }

    public ResponseParser getResponseParser() {
        return responseParser;
    }

    /**
     * submit request to request manager to execute.
     */
    public void submit() {
        HttpProxy.SingletonHolder.getInstance().execute(this);
    }

    public RequestManager getManager() {
        return manager;
    }

    public Request setManager(RequestManager mRequestManager) {
        this.manager = mRequestManager;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public RequestOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "Request{" +
                "mRequestMethod='" + method + '\'' +
                ", mUrl='" + url + '\'' +
                ", mTag=" + tag +
                ", mRequestCallback=" + callback +
                ", mCallbackOnMainThread=" + callbackOnMainThread +
                ", mRequestOption=" + options +
                ", mCanceled=" + canceled +
                ", mLock=" + lock +
                ", mRequestManager=" + manager +
                '}';
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Supplies RequestBuilder with plain Request instances.
     */
    public static class Factory extends RequestBuilder {

        @Override
        public Request createRequest() {
            return new Request();
        }
    }

    public interface RequestFilter {
        boolean matches(Request request);
    }

}
