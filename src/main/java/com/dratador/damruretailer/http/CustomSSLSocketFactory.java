/*
 * Wraps a TLS SSLContext in the Apache HttpClient socket factory type, so the client's sockets
 * come from that context rather than from the superclass. Both createSocket overrides ask
 * sslContext for its socket factory on each call. The truststore constructor hands the store to
 * the superclass but initializes its own context with the platform defaults, while the SSLContext
 * constructor adopts the caller's context as is.
 */
package com.dratador.damruretailer.http;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

//Custom class to enable SSL in the apache http client.
public class CustomSSLSocketFactory extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException, so every constructor must declare it; the
     * second constructor then replaces this context with the caller's.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    CustomSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Uses the platform's default trust managers to validate server certificates
        sslContext.init(null, null, null);
    }

    public CustomSSLSocketFactory(SSLContext ctx) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        super(ctx);
        sslContext = ctx;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over an already-connected socket, such as one opened through a proxy;
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
