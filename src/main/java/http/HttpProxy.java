/*
 * Fronts a RequestManager that must be installed through init or setRequestManager first;
 * otherwise execute and cancel throw IllegalStateException. execute gives each request the proxy's
 * global options, or merges the global headers into the request's own. It then binds the request
 * to the delegate, logs it when logging is on, and hands it over. The shared instance comes from
 * SingletonHolder, and setDefaults on the proxy only logs.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

import builders.ListJoiner;

public class HttpProxy implements RequestManager {
    /**
     * Global options, created lazily by getParams and replaced by setRequestManager.
     */
    public RequestOptions params;
    public RequestManager requestManager;
    public boolean loggingEnabled = true;

    public HttpProxy() {
    }

    public static HttpProxy getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void setDefaults(RequestOptions options) {
        Logger.info("HttpUtils", "Proxy is do nothing in here.");
    }

    @Override
    public void cancel(Request.RequestFilter filter) {
        checkRequestManager();
        requestManager.cancel(filter);
    }

    @Override
    public void execute(Request request) {
        checkRequestManager();
        RequestOptions options = getParams();
        // A request without its own options gets the global options object itself, not a copy.
        if (request.options == null) {//没有自定义request option，使用全局options
            request.options = getParams();
        } else {
            Map<String, String> globalHeaders = options.getHeaders();
            if (globalHeaders.size() > 0) {
                RequestOptions requestOptions = request.options;
                Map<String, String> requestHeaders = requestOptions.headers;
                // Request headers win, because only keys the request lacks are copied in. Example:
                // global {A=1, B=2} merged into request {B=9} gives {A=1, B=9}.
                if (requestHeaders != null) {//为request添加全局headers
                    for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
                        if (!requestHeaders.containsKey(entry.getKey())) {
                            requestHeaders.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else {//options存在，headers为空，copy全局headers
                    // A new map, so later edits to this request's headers do not reach the global
                    // map.
                    requestOptions.headers = new HashMap<>(globalHeaders);
                }
            }
        }
        request.setManager(requestManager);
        // Logging needs both the global Logger switch and this proxy's own flag.
        if (Logger.enabled && loggingEnabled) {
            logRequest(request);
        }
        requestManager.execute(request);
    }

    public final void checkRequestManager() {
        if (null == requestManager) {
            throw new IllegalStateException("mIRequestManager must not be null! Call init()...");
        }
    }

    public final RequestOptions getParams() {
        if (params == null) {
            params = RequestOptions.createDefault();
        }
        return params;
    }

    public void init(RequestManager requestManager) {
        // Uses fresh default options and leaves requests on any earlier manager running.
        setRequestManager(RequestOptions.createDefault(), requestManager, false);
    }

    public void setRequestManager(RequestOptions options, RequestManager requestManager, boolean cancelPrevious) {
        if (requestManager == null) {
            throw new IllegalArgumentException("requestManager can not be null!");
        }
        // A null options argument falls back to defaults for the proxy's own params.
        this.params = options == null ? RequestOptions.createDefault() : options;

        // When requested, every request on the old manager is cancelled, through a filter matching
        // all requests, before the old manager is replaced.
        if (cancelPrevious && this.requestManager != null) {
            this.requestManager.cancel(new Request.RequestFilter() {
                @Override
                public boolean matches(Request request) {
                    return true;
                }
            });
        }

        this.requestManager = requestManager;
        this.requestManager.setDefaults(options);
    }

    public final void logRequest(Request request) {
        RequestBody bodyProvider = request.getBodyProvider();
        StringBuilder sb = new StringBuilder();
        byte[] body = request.getBody();
        String requestType = "";
        String params;
        // JSON bodies are decoded with the body's own charset and pretty-printed with an indent of
        // 2; other bodies are decoded as UTF-8. A decode or JSON failure becomes "get params
        // error:" plus the message, so logging goes on.
        if (body != null) {
            try {
                if (bodyProvider instanceof JsonRequestBody) {
                    requestType = "json request";
                    params = new JSONObject(new String(body, ((JsonRequestBody) bodyProvider).getCharset())).toString(2);
                } else {
                    params = new String(body, HttpConstants.CHARSET_UTF8);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                params = ErrorUtils.appendErrorMessage(e, new StringBuilder("get params error:"));
            }
        } else {
            params = "Empty/Null params";
        }

        // Lines are: request type, then method and url, tag, and one indented key=value line per
        // header in the request's options. requestType stays empty for non-JSON bodies.
        sb.append("\n").append(requestType).append(":\n\t")
                .append(request.getMethod()).append("\t").append("url:").append(request.getUrl())
                .append("\n\ttag:").append(request.getTag()).append("\n\theaders:").append("\n");
        RequestOptions options = request.getOptions();
        for (Map.Entry<String, String> header : options.getHeaders().entrySet()) {
            sb.append("\t\t").append(header.getKey()).append("=").append(header.getValue()).append("\n");
        }
        Logger.info("HttpUtils", ListJoiner.appendToString(sb, "\tparams:\n", params));
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, so getInstance returns this one object
         * each time.
         */
        public static HttpProxy instance = new HttpProxy();

        public static HttpProxy getInstance() {
            return instance;
        }
    }
}
