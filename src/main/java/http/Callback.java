/*
 * Receives a call's outcome: the parsed response or the exception.
 */
package http;

/**
 * callback
 */
public interface Callback<T> {

    void onSuccess(T response);

    /**
     * call failed.
     *
     */
    void onFailure(Exception e);
}
