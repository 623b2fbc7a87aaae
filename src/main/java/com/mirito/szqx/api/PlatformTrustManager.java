/*
 * Trust manager installed by HttpRequester in its TLS context. Each method finds the platform's
 * default X509 trust manager through a TrustManagerFactory and delegates to it. A lookup failure
 * becomes CertificateException, so a handshake fails rather than passing when no platform manager
 * is found.
 */
package com.mirito.szqx.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check defers to the platform's default X509 trust manager, so chains it rejects still
 * throw CertificateException.
 */
class PlatformTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegates unchanged, so the platform decides; an exception thrown there propagates as
        // is.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A server chain is accepted only when the platform's default trust store accepts it;
        // otherwise CertificateException aborts the handshake.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // An empty array is returned instead of throwing when no platform manager is obtained.
            return new X509Certificate[0];
        }
    }

    // Delegates to the system's default trust store
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // A fresh factory is built on every call, so each check repeats this lookup.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    // The first X509TrustManager offered is used, and any others are ignored.
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wraps lookup failures such as NoSuchAlgorithmException or KeyStoreException so
            // callers see one exception type.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new CertificateException("No default X509TrustManager available");
    }

}
