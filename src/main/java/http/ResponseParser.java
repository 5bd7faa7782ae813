/*
 * Turns raw response bytes and headers into the result object; HttpRequestExecutor calls parse on
 * the worker thread.
 */
package http;

import java.util.Map;

/**
 * 实现此类以自定义响应体的序列化
 */
public interface ResponseParser<T> {

    T parse(Request request, byte[] rawBody, Map<String, String> headers, Class<?> resultClass);

}
