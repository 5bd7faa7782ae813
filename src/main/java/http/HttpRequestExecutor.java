/*
 * Runs each request on a small worker pool with HttpURLConnection and reports the outcome through
 * the request's parser and callback. execute submits a RequestCallable and records it with its
 * Future in activeTasks. The callable opens the connection, applies options, method and body, and
 * reads a 200 response; any other code is a failure. It then removes its task. activeTasks is
 * touched only under its own lock, and callbacks go to the main looper when the request asks for
 * that.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.util.Logger;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static http.HttpConstants.HEADER_CONTENT_LENGTH;
import static http.HttpConstants.HEADER_CONTENT_TYPE;
import static http.HttpConstants.POST;

public class HttpRequestExecutor implements RequestManager, ThreadFactory {
    /**
     * Volley pool capping at 4096 the total bytes of recycled buffers kept. readBytes borrows its
     * copy buffer and output storage from it.
     */
    public final ByteArrayPool bufferPool = new ByteArrayPool(4096);

    /**
     * Tasks still in flight. execute, cancel and removeTask all touch this set only while
     * synchronized on it.
     */
    public final Set<RequestTask> activeTasks = new HashSet<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThreadPoolExecutor mNetworkExecutorService;
    /**
     * Numbers thread names; it is never reset.
     */
    public AtomicInteger threadCount = new AtomicInteger();

    /**
     * Flattens the multimap into one Header per value, so a name sent twice yields two entries.
     * Null keys are skipped, because HttpURLConnection reports the status line under a null key.
     */
    public static List<Header> parseHeaders(Map<String, List<String>> headersMap) {
        final List<Header> headerList = new ArrayList<>(headersMap.size());
        for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    headerList.add(new Header(entry.getKey(), value));
                }
            }
        }
        return headerList;
    }

    @Override
    public void setDefaults(RequestOptions options) {
    }

    @Override
    public void cancel(Request.RequestFilter filter) {
        // Matching tasks are cancelled and dropped in one pass under the lock, so a worker's
        // removeTask cannot change the set mid-iteration.
        synchronized (activeTasks) {
            Iterator<RequestTask> iterator = activeTasks.iterator();
            while (iterator.hasNext()) {
                RequestTask job = iterator.next();
                if (filter.matches(job.request)) {
                    job.cancel();
                    iterator.remove();
                    Logger.log("cancel request. %s", job.request);
                }
            }
        }
    }

    @Override
    public final void execute(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is not be null.");
        }
        request.setManager(this);
        synchronized (activeTasks) {
            // The Future is kept so a later cancel can interrupt the worker.
            activeTasks.add(new RequestTask(request, getExecutor().submit(new RequestCallable(request))));
        }
    }

    public final ExecutorService getExecutor() {
        if (mNetworkExecutorService == null) {
            // Three core and three maximum threads with an unbounded queue: at most three requests
            // run at once, and the rest wait in order. allowCoreThreadTimeOut lets even core
            // threads end after 60 seconds idle.
            mNetworkExecutorService = new ThreadPoolExecutor(3, 3,
                    60 * 1000L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    this);
            // 允许核心线程销毁和指定空闲时间
            mNetworkExecutorService.allowCoreThreadTimeOut(true);
        }
        return mNetworkExecutorService;
    }

    /**
     * contentLength only sizes the output stream up front; the loop reads until read returns -1
     * regardless.
     */
    public final byte[] readBytes(InputStream inputStream, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bytesOutput = new PoolingByteArrayOutputStream(bufferPool, contentLength);
        byte[] buffer = null;
        try {
            if (inputStream == null) {
                return null;
            }
            buffer = bufferPool.getBuf(1024);
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bytesOutput.write(buffer, 0, bytesRead);
            }
            return bytesOutput.toByteArray();
        } finally {
            // Close errors are only logged, so they cannot replace the returned array or an
            // earlier read exception.
            try {
                // Close the InputStream.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.log("Error occurred when closing InputStream");
            }
            bufferPool.returnBuf(buffer);
            bytesOutput.close();
        }
    }

    /**
     * Called only for POST from applyMethodAndBody; a null body writes nothing.
     */
    public final void writeBody(HttpURLConnection conn, Request request) throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            // Method, output mode and headers are set before getOutputStream, which opens the
            // connection. Content-Length is the byte count, for example 42 for a 42-byte body.
            conn.setRequestMethod(POST);
            conn.setDoOutput(true);
            conn.addRequestProperty(HEADER_CONTENT_TYPE, request.getContentType());
            conn.addRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(body.length));
            //写数据
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("NetworkRequestThread_" + threadCount.incrementAndGet());
        Logger.debug("create network thread, name = %s", thread.getName());
        return thread;
    }

    public final void applyMethodAndBody(HttpURLConnection conn, Request request) throws IOException {
        // The method is set for every request, but a body is written only for POST.
        conn.setRequestMethod(request.getMethod());
        if (POST.equals(request.getMethod())) {
            writeBody(conn, request);
        }
    }

    public final void deliverSuccess(final Request request, NetworkResponse response) {
        // Parsing runs on the worker thread before any hop to the main thread. If parsing, or a
        // callback run directly on the worker, throws, call's catch turns that into
        // deliverFailure.
        final Object result = request.getResponseParser().parse(request, response.data, response.headers, request.getResponseClass());
        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation is checked when the posted runnable runs, so a request
                    // cancelled after the post still gets no callback.
                    if (!request.isCanceled() && request.getCallback() != null) {
                        request.getCallback().onSuccess(result);
                    } else {
                        Logger.log("ignore success request successCallback %s", request);
                    }
                }
            });
        } else {
            if (!request.isCanceled() && request.getCallback() != null) {
                request.getCallback().onSuccess(result);
            } else {
                Logger.error("ignore success request successCallback %s", request);
            }
        }
    }

    /**
     * Mirrors deliverSuccess without parsing: the exception goes to onFailure unless the request
     * is cancelled or has no callback.
     */
    public final void deliverFailure(final Request request, final Exception exception) {
        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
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

    /**
     * Matches by identity, removing each task that holds this exact Request object.
     */
    public final void removeTask(Request request) {
        synchronized (activeTasks) {
            Iterator<RequestTask> iterator = activeTasks.iterator();
            while (iterator.hasNext()) {
                if (RequestTask.getRequest(iterator.next()) == request) {
                    iterator.remove();
                }
            }
        }
    }

    public static class RequestTask {
        public Request request;
        public Future<Void> future;

        public RequestTask(Request request, Future<Void> future) {
            this.request = request;
            this.future = future;
        }

        public static Request getRequest(RequestTask task) {
            return task.request;
        }

        public void cancel() {
            // The request is marked first, so delivery checks drop results even if the worker
            // ignores the interrupt from future.cancel(true).
            request.markCanceled();
            future.cancel(true);
        }
    }

    public class RequestCallable implements Callable<Void> {
        public Request request;

        public RequestCallable(Request request) {
            this.request = request;
        }

        @Override
        public Void call() throws Exception {
            long start = SystemClock.elapsedRealtime();
            Logger.debug("request url = %s", request.getUrl());
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(request.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
                RequestOptions options = request.getOptions();
                conn.setConnectTimeout(options.getConnectTimeout());
                conn.setReadTimeout(options.getReadTimeout());
                // HTTP caching is off and input is on, so each call reaches the network and a
                // response body can be read.
                conn.setUseCaches(false);
                conn.setDoInput(true);
                // Option headers go in before applyMethodAndBody, which adds Content-Type and
                // Content-Length for POST bodies.
                for (Map.Entry<String, String> entry : options.getHeaders().entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
                applyMethodAndBody(conn, request);
                int code = conn.getResponseCode();
                // Only 200 counts as success; codes such as 201, 204 or 304 go to deliverFailure
                // with the code in the message. The error stream is taken only so the finally
                // block closes it.
                if (code != HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getErrorStream();
                    deliverFailure(request, new IOException("connect fail : responseCode = " + code));
                } else {
                    inputStream = conn.getInputStream();
                    // Records the body bytes, a false not-modified flag, the milliseconds elapsed
                    // since start and the flattened headers.
                    NetworkResponse response = new NetworkResponse(code,
                            readBytes(inputStream, conn.getContentLength()),
                            false,
                            SystemClock.elapsedRealtime() - start,
                            parseHeaders(conn.getHeaderFields()));
                    deliverSuccess(request, response);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL, a timeout or a parser failure, is
                // delivered as a failure instead of escaping through the Future.
                deliverFailure(request, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after success or any caught exception, so finished tasks leave activeTasks.
            removeTask(request);
            return null;
        }
    }
}
