package network;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import http.Request;
import http.RequestOptions;

/**
 * A request of the account module: the http stack's Request with the fields the account code
 * fills in. RequestBuilder.build turns them into the options, body and flags of the Request.
 */
public class HttpRequest extends Request {
    /**
     * Signed with the app credentials, as http.RequestBuilder signs its requests.
     */
    public boolean signed;
    public JSONObject jsonBody;
    public JSONObject body;
    public RequestOptions headers;

    /**
     * The live header map of the built request, so a header put here goes out on a resend.
     */
    public Map<String, String> getHeaders() {
        if (options.headers == null) {
            options.headers = new HashMap<>();
        }
        return options.headers;
    }

    public static class Builder extends RequestBuilder {
    }
}
