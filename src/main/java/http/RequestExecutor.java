/*
 * Runs requests on a pool of three worker threads over HttpURLConnection and delivers each result
 * to the request's callback, on the main thread when the request asks for it. execute records an
 * ActiveRequest that pairs the request with its Future. The worker's RequestTask runs
 * performRequest and then removes that entry. cancel removes matching entries, marks them canceled
 * and interrupts their futures. performRequest applies the options, writes a POST body and reads
 * the response through pooled buffers. It parses and delivers a 200, hands a 401 to the
 * RetryHandler, and reports other statuses and exceptions as failures.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.util.Logger;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import response.RetryHandler;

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

import javax.security.auth.login.LoginException;

public class RequestExecutor implements RequestManager, ThreadFactory {

    /**
     * Created on first use by getExecutor.
     */
    public ThreadPoolExecutor executor;
    /**
     * Shared pool of reusable byte arrays for readStream; 4096 is its size limit in bytes.
     */
    public final ByteArrayPool bufferPool = new ByteArrayPool(4096);
    /**
     * Bound to the main looper, so posted callbacks run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts threads made in newThread; it starts at 0, so the first thread is
     * NetworkRequestThread_1.
     */
    public AtomicInteger threadCount = new AtomicInteger();

    /**
     * Optional; when null, a 401 is reported as an IOException failure.
     */
    public RetryHandler redirectHandler;
    /**
     * Requests submitted and not yet finished or canceled; each use in this class synchronizes on
     * the set itself.
     */
    public final Set<ActiveRequest> activeRequests = new HashSet<ActiveRequest>();

    /**
     * execute Request.
     * <p>
     * <p/>
     * internal calling add request method add ActiveRequest then submit request to ExecutorService.
     */

    @Override
    public final void execute(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is not be null.");
        }
        // Setting the manager lets Request.cancel reach this executor's cancel.
        request.setManager(this);
        // The task is submitted while this lock is held. A task that finishes at once therefore
        // blocks in removeRequest until its entry exists, so the entry cannot be added after its
        // own removal and left behind.
        synchronized (activeRequests) {
            activeRequests.add(
                    new ActiveRequest(
                            request,
                            getExecutor().submit(new RequestTask(request))
                    )
            );
        }
    }

    public final void writeBody(HttpURLConnection hc, Request request) throws IOException {
        // getBody may return null, for example for a POST with useForm false and no provider; then
        // nothing is written and no length header is sent.
        byte[] mBody = request.getBody();
        if (mBody != null) {
            hc.setRequestMethod("POST");
            hc.setDoOutput(true);
            // Headers must be added before getOutputStream, which connects; HttpURLConnection
            // rejects request properties once connected.
            hc.addRequestProperty("Content-Type", request.getContentType());
            hc.addRequestProperty("Content-Length", String.valueOf(mBody.length));
            DataOutputStream out = new DataOutputStream(hc.getOutputStream());
            try {
                out.write(mBody);
            } finally {
                out.close();
            }
        }
    }

    public class RequestTask implements Callable<Void> {
        public Request request;
        public RequestTask(Request request) {
            this.request = request;
        }

        @Override
        public Void call() throws Exception {
            // removeRequest follows even after a failure, because performRequest catches each
            // Exception itself rather than throwing.
            Request request = this.request;
            performRequest(request);
            removeRequest(request);
            return null;
        }
    }

    /**
     * execute request method.
     *
     * @param request used to config {@link java.net.URLConnection}.such as request method etc.
     */
    @SuppressWarnings("ConstantConditions")
    public final NetworkResponse performRequest(final Request request) {
        long requestStart = SystemClock.elapsedRealtime();
        Logger.debug("request url = %s", request.getUrl());
        InputStream  errorStream = null;
        InputStream inputStream = null;
        Exception exception = null;
        NetworkResponse response = null;
        try {

            // Any exception from here on lands in the catch below and reaches the callback through
            // deliverFailure. This covers a malformed URL, a timeout or a parser error inside
            // deliverSuccess.
            URL url = new URL(request.getUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // use the global redirect setting
            urlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            // apply option info
            final RequestOptions options = request.getOptions();
            // options must be non-null here; a null throws inside the try and is delivered as a
            // failure.
            urlConnection.setConnectTimeout(options.getConnectTimeout());
            urlConnection.setReadTimeout(options.getReadTimeout());
            // no cache.
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);

            // Option headers go on before configureConnection, which may open the output stream
            // and connect.
            for (Map.Entry<String, String> header : options.getHeaders().entrySet()) {
                urlConnection.addRequestProperty(header.getKey(), header.getValue());
            }
            configureConnection(urlConnection, request);
            // Sends the request, including any body already written, and blocks until the status
            // line is read.
            int responseCode = urlConnection.getResponseCode();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    inputStream = urlConnection.getInputStream();
                    // getContentLength serves only as a size hint and is -1 when the header is
                    // absent.
                    response = new NetworkResponse(responseCode,
                            readStream(inputStream, urlConnection.getContentLength()), false,
                            SystemClock.elapsedRealtime() - requestStart,
                            toHeaders(urlConnection.getHeaderFields())
                    );
                    // Parsing happens on this worker thread inside deliverSuccess; only the
                    // callback may be posted.
                    deliverSuccess(request, response);
                    break;
                // The error body is read so the RetryHandler can inspect it. If retry returns a
                // new request, that request is executed and the original gets no callback. A null
                // return reports a LoginException instead.
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    errorStream = urlConnection.getErrorStream();
                    response = new NetworkResponse(
                            responseCode, readStream(errorStream, urlConnection.getContentLength())
                            , false, SystemClock.elapsedRealtime() - requestStart
                            , toHeaders(urlConnection.getHeaderFields()));
                    if (redirectHandler != null) {
                        Request newRequest = redirectHandler.retry(request, response);
                        if (newRequest != null) {
                            execute(newRequest);
                        } else {
                            deliverFailure(request, new LoginException("connect fail : responseCode = " + responseCode));
                        }
                    } else {
                        deliverFailure(request, new IOException("connect fail : responseCode = " + responseCode));
                    }
                    break;
                // Any other status, such as 204 or 500, is a failure naming the code. The error
                // stream is fetched only so finally can close it.
                default:
                    errorStream = urlConnection.getErrorStream();
                    deliverFailure(request, new IOException("connect fail : responseCode = " + responseCode));
                    break;
            }
            // response stays null for any status other than 200 and 401.
            return response;
        } catch (Exception e) {
            exception = e;
            deliverFailure(request, exception);
        } finally {
            // readStream has already closed the streams it read; closing a closed stream has no
            // effect. An error stream that is not read is closed only here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorStream != null) {
                try {
                    errorStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    public void setRedirectHandler(RetryHandler redirectHandler) {
        this.redirectHandler = redirectHandler;
    }

    /**
     * configure connection to specify method such as GET POST PUT DELETE  etc.
     */
    @SuppressWarnings("UnusedParameters")
    public final void configureConnection(HttpURLConnection hc, Request request) throws IOException {
        // Only POST writes a body; other methods send none even when bodyProvider is set.
        hc.setRequestMethod(request.getMethod());
        if ("POST".equals(request.getMethod())) {
            writeBody(hc, request);
        }
    }

    /**
     * call success notify  request success.
     *
     */
    public final void deliverSuccess(final Request request, final NetworkResponse networkResponse) {
        // Parsed before any posting, so a slow parser holds this worker, not the main thread.
        final Object result = request.getResponseParser().parse(
                request, networkResponse.data, networkResponse.headers, request.getResponseClass()
        );
        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    // Re-checked inside the Runnable because cancel can run between post and
                    // execution. markCanceled also nulls the callback, hence both checks.
                    if (request.isCanceled() || request.getCallback() == null) {
                        Logger.info("ignore success request successCallback %s", request);
                        return;
                    }
                    request.getCallback().onSuccess(result);
                }
            });
        } else if (!request.isCanceled() && request.getCallback() != null) {
            request.getCallback().onSuccess(result);
        } else {
            Logger.warn("ignore success request successCallback %s", request);
        }
    }

    /**
     * HttpURLConnection lists the status line under a null key, which is skipped. A key with
     * several values yields one Header per value, so two Set-Cookie values become two entries.
     */
    public static List<Header> toHeaders(Map<String, List<String>> headerFields) {
        List<Header> headers = new ArrayList<Header>(headerFields.size());
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                headers.add(new Header(entry.getKey(), value));
            }
        }
        return headers;
    }

    /**
     * Same thread choice and cancellation checks as deliverSuccess; an ignored failure is only
     * logged with its message.
     */
    public final void deliverFailure(final Request request, final Exception exception) {
        if (request.isCallbackOnMainThread()) {
            mainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    if (request.isCanceled() || request.getCallback() == null) {
                        Logger.warn("ignore failed request failCallback %s, Exception msg = %s", request, exception.getMessage());
                        return;
                    }
                    request.getCallback().onFailure(exception);
                }
            });
        } else {
            if(!request.isCanceled() && request.getCallback() != null) {
                request.getCallback().onFailure(exception);
            }else {
                Logger.warn("ignore failed request failCallback %s, Exception msg = %s", request, exception.getMessage());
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

    /**
     * remove finished request.
     *
     */
    public final void removeRequest(Request request) {
        // Matches by identity rather than equals and scans the whole set.
        synchronized (activeRequests) {
            for (Iterator<ActiveRequest> iterator = activeRequests.iterator(); iterator.hasNext(); ) {
                ActiveRequest aRequest = iterator.next();
                if (aRequest.request == request) {
                    iterator.remove();
                }
            }
        }
    }

    public final ExecutorService getExecutor() {
        if (executor == null) {
            // Three core and three maximum threads with an unbounded queue, so extra requests wait
            // instead of adding threads. Idle threads, core ones included, end after 60 seconds.
            executor = new ThreadPoolExecutor(3, 3, 60 * 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), this);
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public final byte[] readStream(InputStream inputStream, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bos = new PoolingByteArrayOutputStream(bufferPool, contentLength);
        // A null stream, as getErrorStream returns when there is no error body, yields null data.
        if (inputStream == null) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.info("Error occurred when closing InputStream");
                }
            }
            bufferPool.returnBuf(null);
            bos.close();
            return null;
        }
        int size;
        byte[] buffer = null;
        try {
            // Reads through a pooled buffer of at least 1024 bytes; the pool may hand back a
            // larger one.
            buffer = bufferPool.getBuf(1024);
            while ((size = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }
            return bos.toByteArray();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.info("Error occurred when closing InputStream");
            }
            bufferPool.returnBuf(buffer);
            bos.close();
        }
    }

    @Override
    public void setDefaults(RequestOptions defaultOptions) {

    }

    @Override
    public void cancel(Request.RequestFilter requestFilter) {
        // Each matching entry is marked canceled, its future is cancelled with interruption, and
        // it is removed. A request still waiting in the queue therefore never starts.
        synchronized (activeRequests) {
            for (Iterator<ActiveRequest> iterator = activeRequests.iterator(); iterator.hasNext(); ) {
                ActiveRequest activeRequest = iterator.next();
                if (requestFilter.matches(activeRequest.request)) {
                    activeRequest.cancel();
                    iterator.remove();
                    Logger.info("cancel request. %s", activeRequest.request);
                }
            }
        }
    }

    /**
     * Pairs a request with the Future of its task, so cancel can both silence the callback and
     * stop the task.
     */
    public static class ActiveRequest {
        public Request request;
        public Future<Void> future;

        public ActiveRequest(Request request, Future<Void> future) {
            this.request = request;
            this.future = future;
        }

        public void cancel() {
            // Marking first means any delivery finds no callback, even if the running task is not
            // interrupted in time.
            request.markCanceled();
            future.cancel(true);
        }
    }
}
