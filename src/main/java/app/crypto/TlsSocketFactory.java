/*
 * SSLSocketFactory that forwards every call to a wrapped factory. The cipher-suite getters return
 * the delegate's lists, and each createSocket overload builds the socket with the delegate and
 * passes it through wrapSocket before returning it.
 */
package app.crypto;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    public static final String[] SUPPORTED_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};
    /**
     * Supplied at construction; every socket and every cipher-suite list comes from it.
     */
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    /**
     * The single hook that all five createSocket overloads go through; it returns the given socket
     * as is, so callers receive the delegate's socket.
     */
    public final Socket wrapSocket(Socket socket) {
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers over an existing connected socket; autoClose is passed on to the delegate.
        return this.wrapSocket(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return this.wrapSocket(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return this.wrapSocket(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }

}
