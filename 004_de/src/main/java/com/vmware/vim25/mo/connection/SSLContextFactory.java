package com.vmware.vim25.mo.connection;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Creates the SSL contexts of the connections to vSphere servers (singleton): with the given trust
 * manager, or, when certificates are to be ignored (no trust manager), with one that accepts every
 * server certificate.
 */
public final class SSLContextFactory {

	private static final SSLContextFactory INSTANCE = new SSLContextFactory();

	private static final TrustManager ACCEPT_ALL = new X509TrustManager() {

		@Override
		public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
			// every certificate is accepted
		}

		@Override
		public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
			// every certificate is accepted
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	};

	private SSLContextFactory() {
	}

	public static SSLContextFactory getInstance() {
		return INSTANCE;
	}

	public SSLContext getContext(final TrustManager trustManager) {
		try {
			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trustManager != null ? trustManager : ACCEPT_ALL }, null);
			return context;
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException("Cannot create the SSL context.", e);
		}
	}
}
