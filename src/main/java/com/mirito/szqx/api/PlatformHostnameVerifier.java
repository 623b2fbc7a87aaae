/*
 * Used by HttpRequester on HTTPS connections. The default verifier is looked up on every call, so
 * a later setDefaultHostnameVerifier takes effect here.
 */
package com.mirito.szqx.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers every decision to the platform's default hostname verifier.
 */
class PlatformHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
