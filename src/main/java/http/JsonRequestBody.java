/*
 * Serializes a JSONObject, or a params map when no object was given, to bytes in a chosen charset,
 * UTF-8 unless another is passed. getContentType reports that same charset, and
 * HttpProxy.logRequest decodes logged bodies with getCharset.
 */
package http;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

import static http.HttpConstants.CHARSET_UTF8;

public class JsonRequestBody implements RequestBody{

    public final String charset;
    public final JSONObject json;

    public JsonRequestBody(Map<String, Object> params) {
        this(params, CHARSET_UTF8);
    }

    public JsonRequestBody(Map<String, Object> params, String charset) {
        this(new JSONObject(params), charset);
    }

    public JsonRequestBody(JSONObject body) {
        this(body, CHARSET_UTF8);
    }

    public JsonRequestBody(JSONObject body, String charset) {
        this.charset = charset;
        this.json = body;
    }

    @Override
    public byte[] getBody(Request request, @Nullable Map<String, Object> params) {
        try {
            JSONObject body = json;
            // The stored object wins, and params are used only when it is null. Null is returned
            // when both are missing or the charset name is unsupported.
            if (body == null && params != null) {
                body = new JSONObject(params);
            }
            if (body != null) {
                return body.toString().getBytes(charset);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getContentType() {
        // Follows the charset field used to encode the body.
        return "application/json; charset=" + charset;
    }

    public String getCharset() {
        return charset;
    }
}
