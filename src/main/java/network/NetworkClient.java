package network;

import java.io.IOException;

import app.network.NetworkRequestManager;
import http.HttpProxy;
import http.RequestManager;
import net.rentarex.TokenAuthenticator;

/**
 * Sends the account module's requests through the app's http stack (HttpProxy and the request
 * manager the app installed in it); callbacks arrive on the main thread.
 */
public class NetworkClient {

    public static class Holder {
        private static final NetworkClient INSTANCE = new NetworkClient();

        public static NetworkClient getInstance() {
            return INSTANCE;
        }
    }

    public void enqueue(HttpRequest request) {
        HttpProxy.getInstance().execute(request);
    }

    public void execute(HttpRequest request) {
        enqueue(request);
    }

    /**
     * A 401 answer goes to the authenticator: it gives the request to send again, or null, and the
     * request then fails with a LoginException.
     */
    public void setAuthenticator(final TokenAuthenticator authenticator) {
        RequestManager manager = HttpProxy.getInstance().requestManager;
        if (manager instanceof NetworkRequestManager) {
            ((NetworkRequestManager) manager).setInterceptor((request, response) -> {
                try {
                    return request instanceof HttpRequest ? authenticator.authenticate((HttpRequest) request, response) : null;
                } catch (IOException e) {
                    return null;
                }
            });
        }
    }
}
