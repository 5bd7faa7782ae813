package com.quaralix.support.ymd.callback;

import java.util.List;

/**
 * The answer to one sendData: a decoded value (null when nothing could be decoded), a list for
 * code and multi-step queries, or an error.
 */
public interface OnDataCallback {
    void onDataCompleted(String data, String rawData);

    void onError(int code, String message);

    default void onMultipleDataCompleted(List<String> list, String rawData) {
    }
}
