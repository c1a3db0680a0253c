package de.dorrora.sesam.common.security;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL setup for connections to vSphere servers, whose certificates are commonly self-signed.
 */
public final class SSLUtils {

	private static final int HTTPS_PORT = 443;

	private static final TrustManager[] TRUST_ALL = new TrustManager[] { new X509TrustManager() {

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) {
		}
	} };

	private SSLUtils() {
	}

	private static SSLContext createContext() throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, TRUST_ALL, null);
		return sc;
	}

	/**
	 * Makes HTTPS connections opened through HttpsURLConnection accept the server's certificate,
	 * as the vSphere restore (trustAllHttpsCertificates) does.
	 */
	public static void initTrustManager() throws KeyManagementException, NoSuchAlgorithmException {
		HttpsURLConnection.setDefaultSSLSocketFactory(createContext().getSocketFactory());
	}

	/**
	 * The SHA-1 thumbprint of the certificate the server presents on the HTTPS port, as colon
	 * separated upper case hex pairs ("AB:01:...").
	 */
	public static String getSSLThumbPrint(String server)
			throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateEncodingException {
		try (SSLSocket socket = (SSLSocket) createContext().getSocketFactory().createSocket(server, HTTPS_PORT)) {
			socket.startHandshake();
			Certificate[] certs = socket.getSession().getPeerCertificates();
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(certs[0].getEncoded());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		}
	}
}
