/*
 * Returns an SSLContext for a protocol name, looked up by default or from a given JCA provider
 * object or provider name, already initialized so callers can use it at once. All three overloads
 * share init(). Lookup failures surface as the checked NoSuchAlgorithmException or
 * NoSuchProviderException, while an initialization failure is rethrown unchecked.
 */
package com.sytenia.sound.data.socket;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

public class NaiveSSLContext {

    /**
     * The private constructor prevents instances; the class is used only through its static
     * methods.
     */
    private NaiveSSLContext() {
    }

    public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(protocol);
        return init(context);
    }

    public static SSLContext getInstance(String protocol, Provider provider) throws NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(protocol,provider);
        return init(context);

    }

    public static SSLContext getInstance(String protocol, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        SSLContext context = SSLContext.getInstance(protocol,provider);
        return init(context);
    }

    /**
     * An SSLContext must be initialized before it can create sockets or engines. A
     * KeyManagementException is wrapped in a RuntimeException, so callers only handle the lookup
     * exceptions declared on getInstance.
     */
    private static SSLContext init(SSLContext context) {
        try {
            // Default key and trust managers: server certificates are validated by the platform
            context.init(null, null, null);
            return context;
        } catch (KeyManagementException e) {
            throw new RuntimeException("Failed to initialize an SSLContext.", e);
        }
    }
}
