package network;

import org.json.JSONObject;

import app.crypto.RequestSigner;
import app.crypto.SecurityHelper;
import http.JsonRequestBody;
import http.RequestFlags;
import http.RequestOptions;

import static http.HttpConstants.ResponseKeys.KEY_DEVICE_A_F;
import static http.HttpConstants.ResponseKeys.KEY_DEVICE_S_F;
import static http.HttpConstants.ResponseKeys.KEY_DEVICE_TS_F;

/**
 * The caller fills in request directly; build() hands the fields to the http stack: the headers
 * as its options, a JSON body, and for a signed request the flag that turns signing on and the
 * signing headers.
 */
public abstract class RequestBuilder {

    public HttpRequest request = new HttpRequest();

    public HttpRequest build() {
        HttpRequest r = request;
        r.options = r.headers != null ? r.headers : new RequestOptions();
        JSONObject body = r.jsonBody != null ? r.jsonBody : r.body;
        if (body != null) {
            r.bodyProvider = new JsonRequestBody(body);
        }
        if (r.signed) {
            r.flags = RequestFlags.Builder.create().setBit1(true).build();
            // null while the app has no credentials configured; the request then goes out unsigned
            RequestSigner signer = SecurityHelper.getAppCredentials(r.flags);
            if (signer != null) {
                r.options.addHeader(KEY_DEVICE_A_F, signer.buildNonceToken());
                r.options.addHeader(KEY_DEVICE_S_F, signer.buildSignToken());
                r.options.addHeader(KEY_DEVICE_TS_F, signer.buildTimestampToken());
            }
        }
        return r;
    }
}
