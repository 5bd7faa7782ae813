/*
 * Supplies a request's body bytes, possibly built from its params, and the matching Content-Type.
 */
package http;

import androidx.annotation.Nullable;

import java.util.Map;

public interface RequestBody {
    byte[] getBody(Request request, @Nullable Map<String, Object> params);

    String getContentType();
}
