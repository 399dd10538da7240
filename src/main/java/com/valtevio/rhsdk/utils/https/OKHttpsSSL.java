/*
 * Makes HttpsURLConnection use, by default, a socket factory built from the platform's default
 * trust managers, and exposes a hostname verifier that passes every check on to the platform's
 * default verifier. trustAllHosts changes process-wide state, so it only affects connections
 * created after it returns.
 */
package com.valtevio.rhsdk.utils.https;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * 该类是处理https证书校验的
 *
 */
public class OKHttpsSSL {

    /**
     * Captured once when the class loads, so a later change to the default verifier does not reach
     * this field.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Accepts exactly the hosts the captured platform verifier accepts; it adds no checks of its
     * own.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    public static void trustAllHosts() {

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the system's default trusted
            // certificates.
            tmf.init((KeyStore) null);
            String usedAlgorithm = decrypt_string.decrypt(new int[]{36739, 208, 208, 207});
            // The protocol name comes from the helper, so an unsupported value fails here and is
            // handled by the catch below.
            final SSLContext sc = SSLContext.getInstance(usedAlgorithm);
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            // Only HttpsURLConnection instances created after this call take the new factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // Any failure is logged, and the previous default factory stays in place.
            String msg =decrypt_string.decrypt(new int[]{62100, 185, 185, 185, 92184, 96597, 109477, 98225, 185, 185, 185, 160, 192, 252, 241, 180, 249, 241, 231, 231, 245, 243, 241, 180, 241, 236, 247, 241, 228, 224, 253, 251, 250, 174, 180}) + e.getMessage();
            YDLogger.getInstance().e(msg);}
    }

}
