package response;

import com.android.volley.NetworkResponse;

import http.Request;

/**
 * Answers a 401 response: the request to send again, or null to fail the original one.
 */
public interface RetryHandler {
    Request retry(Request request, NetworkResponse response);
}
