/*
 * Supplies TLS sockets to Apache HttpClient by subclassing its SSLSocketFactory, but builds every
 * socket, whether plain or layered over an existing connection, from a separate SSLContext. The
 * sockets returned here take their trust settings from that context, not from the key store given
 * to the superclass, so the constructor must initialise the context before either createSocket
 * method runs.
 */
package com.zennenix.sdk.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    /**
     * Creates sockets from a TLS context using the default trust managers
     * @param truststore
     */
    public CustomSSLSocketFactory(final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        sslContext = SSLContext.getInstance("TLS");

        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        sslContext.init(null, null, null);
    }

    /**
     * Overridden {@link SSLSocketFactory#createSocket(Socket, String, int, boolean)} method
     */
    @Override
    public Socket createSocket(final Socket socket, final String host, final int port,
            final boolean autoClose) throws IOException {

        return sslContext.getSocketFactory().createSocket(socket, host, port,
                        autoClose);
    }

   /**
    * Overridden {@link SSLSocketFactory#createSocket()} method
    */
    @Override
    public Socket createSocket() throws IOException {

        return sslContext.getSocketFactory().createSocket();

    }

}
