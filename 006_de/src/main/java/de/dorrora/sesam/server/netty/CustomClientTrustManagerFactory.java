package de.dorrora.sesam.server.netty;

import io.netty.handler.ssl.util.SimpleTrustManagerFactory;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Lets the TLS handshake accept the certificate a client presents; a user authentication
 * certificate is checked at the login (CertificateAuthenticationHandler and the user's thumbprints).
 */
public final class CustomClientTrustManagerFactory extends SimpleTrustManagerFactory {

    public static final CustomClientTrustManagerFactory INSTANCE = new CustomClientTrustManagerFactory();

    private static final TrustManager TRUST_MANAGER = new X509TrustManager() {

        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
            // checked at the login
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
            // a server does not check server certificates
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private CustomClientTrustManagerFactory() {
    }

    @Override
    protected void engineInit(final KeyStore keyStore) {
    }

    @Override
    protected void engineInit(final ManagerFactoryParameters managerFactoryParameters) {
    }

    @Override
    protected TrustManager[] engineGetTrustManagers() {
        return new TrustManager[] { TRUST_MANAGER };
    }
}
