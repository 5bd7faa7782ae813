package network;

import java.util.Map;

import http.Request;

/**
 * A response parser of the account module's requests, usable as the http stack's parser.
 */
public interface ResponseParser<T> extends http.ResponseParser<T> {

    T parse(HttpRequest request, byte[] rawBody, Map<String, String> headers, Class<?> resultClass);

    @Override
    default T parse(Request request, byte[] rawBody, Map<String, String> headers, Class<?> resultClass) {
        return parse((HttpRequest) request, rawBody, headers, resultClass);
    }
}
