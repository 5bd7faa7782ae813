/*
 * Builds TLS pieces from platform defaults. The trust managers come from the default
 * TrustManagerFactory over the default trust store, and the socket factory comes from an
 * SSLContext that uses them. The hostname verifier delegates to HttpsURLConnection's default, and
 * trustAllHttps installs the socket factory as the process-wide default for HttpsURLConnection.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class SslUtils {

    /**
     * Captured once at class initialization, so a default verifier set later on HttpsURLConnection
     * is not picked up.
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLSocketFactory createTrustAllSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, createTrustAllManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }

    public static HostnameVerifier createTrustAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
            }
        };
    }

    public static TrustManager[] createTrustAllManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore loads the platform's default trusted certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void trustAllHttps() {
        try {
            // Affects every HttpsURLConnection created afterwards in the process; both checked
            // exceptions are rethrown unchecked.
            HttpsURLConnection.setDefaultSSLSocketFactory(createTrustAllSocketFactory());
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
