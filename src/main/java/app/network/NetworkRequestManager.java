/*
 * Runs app HTTP requests over HttpURLConnection on a three-thread pool, backed by a Volley
 * DiskBasedCache used according to each request's CachePolicy. execute wraps a request in a
 * RequestTask and records it as a PendingRequest so cancel can find it. The task calls
 * executeRequest, which may answer from cache or else connects, writes any POST body, reads the
 * stream, and on 200 stores a cache entry and calls deliverResponse. Failures go through
 * onRequestFailed, which can fall back to cache, and a 401 may be turned into a freshly queued
 * request by the RetryHandler. Callbacks run on the main thread through mainHandler or on the
 * worker thread, as the request asks.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.util.Logger;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import response.RetryHandler;

import http.CachePolicy;
import http.Request;
import http.RequestManager;
import http.RequestOptions;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.login.LoginException;

/**
 * using {@link HttpURLConnection}
 */
public class NetworkRequestManager implements RequestManager, ThreadFactory {
    public static final String TAG = "CacheRequestManager";

    public ThreadPoolExecutor executor;
    /**
     * Consulted only when a response comes back 401, to obtain a replacement request.
     */
    public RetryHandler interceptor;

    /**
     * Shared pool for read buffers; a Volley ByteArrayPool keeps at most 4096 bytes of returned
     * buffers for reuse.
     */
    public final ByteArrayPool bufferPool = new ByteArrayPool(4 * 1024);
    /**
     * Guarded by synchronizing on the set itself; holds requests submitted through execute until
     * their task ends or they are cancelled.
     */
    public final Set<PendingRequest> pendingRequests = new HashSet<PendingRequest>();
    public final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    /**
     * Only feeds the numeric suffix in worker thread names.
     */
    public AtomicInteger threadCount = new AtomicInteger();

    public Cache cache;

    /**
     * The cache lives in a "mine_request" folder under the app cache directory; initialize() reads
     * that folder on the calling thread, so construction does disk I/O.
     */
    public NetworkRequestManager(Context applicationContext) {
        File folder = new File(applicationContext.getCacheDir(), "mine_request");
        cache = new DiskBasedCache(folder);
        cache.initialize();
    }

    @Override
    public void setDefaults(RequestOptions defaultOptions) {
    }

    @Override
    public void cancel(Request.RequestFilter filter) {
        // Cancelling and removing through the iterator while holding the lock keeps this walk
        // consistent with execute and finishing tasks, which lock the same set.
        synchronized (pendingRequests) {
            Iterator<PendingRequest> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                PendingRequest pendingRequest = iterator.next();
                if (filter.matches(pendingRequest.request)) {
                    pendingRequest.cancel();
                    iterator.remove();
                    Logger.warn("cancel request. %s", pendingRequest.request);
                }
            }
        }
    }

    @Override
    public final void execute(final Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is not be null.");
        }
        synchronized (pendingRequests) {
            // The Future is kept so PendingRequest.cancel can interrupt or unqueue the task.
            pendingRequests.add(new PendingRequest(request, getExecutor().submit(new RequestTask(request))));
        }
    }

    /**
     * Runs on the caller's thread and returns the raw response, while callbacks still fire as with
     * execute. The request is never added to pendingRequests, so cancel cannot reach it.
     */
    public NetworkResponse requestSync(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is not be null.");
        }
        // Rejecting the main looper keeps blocking network I/O off the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("must be in thread");
        } else {
            return executeRequest(request);
        }
    }

    public void setInterceptor(RetryHandler interceptor) {
        this.interceptor = interceptor;
    }

    public final void removePendingRequest(Request request) {
        synchronized (pendingRequests) {
            Iterator<PendingRequest> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                PendingRequest next = iterator.next();
                // Matches by identity, so an equal but distinct Request object stays in the set.
                if (next.request == request) {
                    iterator.remove();
                }
            }
        }
    }

    public final ExecutorService getExecutor() {
        if (executor == null) {
            // Core and max are both 3 and the queue is unbounded, so at most three requests run at
            // once and the rest wait. Because core threads may time out, idle workers end after 60
            // seconds.
            executor = new ThreadPoolExecutor(3, 3, 60 * 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), this);
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread runner = new Thread(runnable);
        // Names run NetworkRequestThread_1, _2 and so on, counting every thread ever created,
        // including replacements after idle timeouts.
        runner.setName("NetworkRequestThread_" + threadCount.incrementAndGet());
        Logger.debug("create network thread, name = %s", runner.getName());
        return runner;
    }

    public final void setupMethod(HttpURLConnection connection, Request request) throws IOException {
        connection.setRequestMethod(request.getMethod());
        // Only the exact string "POST" gets a body; other methods send none even if getBody
        // returns data.
        if ("POST".equals(request.getMethod())) {
            writePostBody(connection, request);
        }
    }

    public final void writePostBody(HttpURLConnection connection, Request request) throws IOException {
        byte[] body = request.getBody();
        // With a null body nothing is written and the connection stays a body-less POST.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getContentType());
            // Content-Length is the byte count of the body written below.
            connection.addRequestProperty("Content-Length", String.valueOf(body.length));
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
    }

    public final void onRequestFailed(final Request request, final Exception exception) {
        // Under this policy a cached copy turns the failure into a success delivery, and the
        // failure callback is skipped.
        if (request.getCachePolicy() == CachePolicy.REQUEST_NETWORK_FAILED_READ_CACHE) {
            NetworkResponse cacheResponse = getCacheResponse(request);
            if (cacheResponse != null) {
                Logger.debug(TAG, "缓存数据 --- %s", cacheResponse);
                deliverResponse(request, cacheResponse);
                return;
            }
        }

        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation and the callback are checked when the posted runnable runs, so
                    // a request cancelled before the main thread gets to it is dropped.
                    if (!request.isCanceled() && request.getCallback() != null) {
                        request.getCallback().onFailure(exception);
                    } else {
                        Logger.error("ignore failed request failCallback %s, Exception msg = %s", request, exception.getMessage());
                    }
                }
            });
        } else {
            if (!request.isCanceled() && request.getCallback() != null) {
                request.getCallback().onFailure(exception);
            } else {
                Logger.error("ignore failed request failCallback %s, Exception msg = %s", request, exception.getMessage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void deliverResponse(final Request request, final NetworkResponse response) {
        // Parsing runs on the calling worker thread before anything is posted, so only the
        // finished object crosses to the main thread; a parser exception propagates to the caller.
        final Object result = request.getResponseParser().parse(request, response.data, response.headers, request.getResponseClass());
        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled() || request.getCallback() == null) {
                        Logger.warn("ignore success request successCallback %s", request);
                    } else {
                        request.getCallback().onSuccess(result);
                    }
                }
            });
        } else {
            if (request.isCanceled() || request.getCallback() == null) {
                Logger.error("ignore success request successCallback %s", request);
            } else {
                request.getCallback().onSuccess(result);
            }
        }
    }

    /**
     * HttpURLConnection reports the status line under a null key, which is skipped here. Each
     * value of a repeated header becomes its own Header.
     */
    public static List<Header> toHeaderList(Map<String, List<String>> headers) {
        List<Header> responseHeaders = new ArrayList<Header>(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(new Header(entry.getKey(), value));
                }
            }
        }
        return responseHeaders;
    }

    public static String formatDate(long date) {
        return dateFormat().format(new Date(date));
    }

    /**
     * SimpleDateFormat keeps mutable parse state, so each call builds its own instead of sharing
     * one across pool threads. The pattern is the HTTP date form, fixed to GMT.
     */
    public static SimpleDateFormat dateFormat() {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter;
    }

    /**
     * Returns null for no-cache or no-store, so the caller stores nothing. With Cache-Control
     * "max-age=60, stale-while-revalidate=30", softTtl is now+60000 and ttl is now+90000; adding
     * must-revalidate makes both now+60000. Without Cache-Control, Date and Expires 3600 s apart
     * give both now+3600000; otherwise both stay 0.
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // An unparseable number is ignored and leaves the value at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseDate(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        if (hasCacheControl) {
            // Cache-Control takes precedence over Expires; with no max-age token softExpire is
            // simply now.
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate
                    ? softExpire
                    : softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // serverDate must be positive because parseDate reports failures as 0.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.ttl = finalExpire;
        entry.softTtl = softExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * A ParseException yields 0, which buildCacheEntry treats as an absent date.
     */
    public static long parseDate(String dateStr) {
        try {
            return dateFormat().parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.debug("Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0;
        }
    }

    public final String buildCacheKey(Request request) {
        String url = request.getUrl();
        Map<String, Object> params = request.getParams();
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] md5 = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(url);
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append((String) entry.getValue());
                }
            }
            byte[] md52 = digest.digest(sb.toString().getBytes("UTF-8"));
            StringBuffer buffer = new StringBuffer();
            for (byte b : md52) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values so every byte gives two hex digits; 0x0a becomes "0a",
                // then "0A" after upper-casing.
                if (temp.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(temp);
            }
            return buffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return url.toUpperCase();
        }
    }

    public final NetworkResponse getCacheResponse(Request request) {
        // Only data and headers are restored; ttl and softTtl are not checked here, so an expired
        // entry is still returned.
        Cache.Entry entry = cache.get(buildCacheKey(request));
        Logger.debug("NetworkResponse", "cache entry %s %s", request.getUrl(), request.getParams());
        if (entry != null) {
            NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
            return response;
        }
        return null;
    }

    public final NetworkResponse executeRequest(Request request) {
        if (request.getCachePolicy() == CachePolicy.ONLY_CACHE
                || request.getCachePolicy() == CachePolicy.READ_CACHE_FAILED_REQUEST_NETWORK) {
            NetworkResponse cacheResponse = getCacheResponse(request);
            if (cacheResponse != null) {
                // A cache hit is delivered and ends the request under both policies; only
                // READ_CACHE_FAILED_REQUEST_NETWORK goes on to the network on a miss.
                deliverResponse(request, cacheResponse);
                return cacheResponse;
            }
        }

        // Reached on a cache miss under either cache-first policy and for every other policy.
        NetworkResponse response = null;
        InputStream in = null;

        long requestStart = SystemClock.elapsedRealtime();

        Logger.debug("request url = %s", request.getUrl());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

            RequestOptions options = request.getOptions();
            connection.setConnectTimeout(options.getConnectTimeout());
            connection.setReadTimeout(options.getReadTimeout());

            // The connection's own caching is off; responses are cached only through the disk
            // cache.
            connection.setUseCaches(false);
            connection.setDoInput(true);

            Map<String, String> commonHeaders = options.getHeaders();
            for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            setupMethod(connection, request);

            int responseCode = connection.getResponseCode();

            // Only exactly 200 counts as success; other 2xx codes take the failure branch.
            if (responseCode == 200) {
                in = connection.getInputStream();
                response = new NetworkResponse(responseCode, readStream(in, connection.getContentLength()), false,
                        SystemClock.elapsedRealtime() - requestStart, toHeaderList(connection.getHeaderFields()));

                // Three policies store the response after a 200, and the store happens before
                // delivery, so a parser failure can still fall back to this fresh entry.
                if (request.getCachePolicy() == CachePolicy.NETWORK_SUCCESS_WRITE_CACHE
                        || request.getCachePolicy() == CachePolicy.READ_CACHE_FAILED_REQUEST_NETWORK
                        || request.getCachePolicy() == CachePolicy.REQUEST_NETWORK_FAILED_READ_CACHE) {
                    Cache.Entry entry = buildCacheEntry(response);
                    if (entry != null) {
                        cache.put(buildCacheKey(request), entry);
                    }
                }

                // If parsing throws inside deliverResponse, the catch below reports it through
                // onRequestFailed.
                deliverResponse(request, response);
            } else if (responseCode == 401) {
                // get error stream
                in = connection.getErrorStream();
                // Have retry abilities
                response = new NetworkResponse(responseCode, readStream(in, connection.getContentLength()), false,
                        SystemClock.elapsedRealtime() - requestStart, toHeaderList(connection.getHeaderFields()));
                if (this.interceptor != null) {
                    // A non-null replacement is queued asynchronously through execute, and the
                    // original request gets no callback here. A null result means the retry
                    // handler declined, which is reported as a LoginException.
                    Request newRequest = this.interceptor.retry(request, response);
                    if (newRequest != null) {
                        execute(newRequest);// Re-request new data and re-enter the above process. Retry.
                    } else {
                        onRequestFailed(request, new LoginException());
                    }
                } else {
                    onRequestFailed(request, new IOException("connect fail : responseCode = " + responseCode));
                }
            } else {
                in = connection.getErrorStream();
                onRequestFailed(request, new IOException("connect fail : responseCode = " + responseCode));
            }
        } catch (Exception e) {
            // Covers connection, I/O and parser errors; the method still returns whatever response
            // had been built by then.
            onRequestFailed(request, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // null for any code other than 200 or 401, or when an exception struck before the response
        // was built.
        return response;
    }

    /**
     * contentLength only sizes the output stream's starting buffer. A null stream, which
     * getErrorStream may return, yields null data. Otherwise the stream is read in 1024-byte
     * pooled chunks, and the finally block closes the stream and returns the chunk.
     */
    public final byte[] readStream(InputStream in, int contentLength) throws IOException {
        PoolingByteArrayOutputStream output = new PoolingByteArrayOutputStream(bufferPool, contentLength);
        if (in == null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn("Error occurred when closing InputStream");
                }
            }
            bufferPool.returnBuf(null);
            output.close();
            return null;
        }
        byte[] buffer = null;
        try {
            buffer = bufferPool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            byte[] bytes = output.toByteArray();
            return bytes;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.warn("Error occurred when closing InputStream");
            }
            bufferPool.returnBuf(buffer);
            output.close();
        }
    }

    public static class PendingRequest {

        public Request request;
        public Future<Void> future;

        public PendingRequest(Request request, Future<Void> future) {
            this.request = request;
            this.future = future;
        }

        /**
         * markCanceled makes any later or posted callback skip. cancel(true) interrupts the worker
         * if the task is running, or keeps it from starting if it is still queued.
         */
        public void cancel() {
            request.markCanceled();
            future.cancel(true);
        }
    }

    public class RequestTask implements Callable<Void> {

        public Request request;

        public RequestTask(Request request) {
            this.request = request;
        }

        @Override
        public Void call() throws Exception {
            final Request request = this.request;
            try {
                // executeRequest reports its own outcomes; this catch handles exceptions that
                // escape it, such as one from the cache-hit delivery outside its try.
                executeRequest(request);
            } catch (Exception e) {
                onRequestFailed(request, e);
            } finally {
                // Runs whether or not executeRequest throws.
                removePendingRequest(request);
            }
            return null;
        }
    }
}
