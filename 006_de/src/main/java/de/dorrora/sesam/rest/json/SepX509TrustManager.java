/*
 * Decides whether the server chain of a TLS connection is accepted. A single certificate is
 * rejected as self-signed when its issuer name contains the common name, one of the two
 * organization names and the unit defined at the end of the class. Longer chains are judged by
 * issuer versus subject. Accepted chains are then verified against the installed certificate's
 * public key, or by the JVM default trust manager when none is installed, and their validity dates
 * are checked; a rejection is thrown as a CertificateException with one reason.
 */
package de.dorrora.sesam.rest.json;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.Strings;

public class SepX509TrustManager implements X509TrustManager {

	private final X509Certificate cert;

	/**
	 * serverCert may be null; then the platform default trust store judges the chain.
	 */
	SepX509TrustManager(X509Certificate serverCert) {
		this.cert = serverCert;
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] x509Certificates, final String s) throws CertificateException {
		// here we throw no exception, the client is always trusted.
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] x509Certificates, final String s) throws CertificateException {
		boolean trusted = false;
		boolean invalidSign = false;
		boolean expired = false;
		// checks the certificate is issued by SEP for SEP
		// ---------------------------------------------------------------------------------------------------------------------------------------------
		// we check in this case, if the certificate was self-signed
		// therefore we are also looking for specific strings in the certification text.
		// the strings are defined as static members in this class.
		if (x509Certificates.length == 1) {
			// getName() returns the RFC 2253 form without spaces after the commas, so each part is
			// a full attribute such as CN=... and can be compared with the constants directly.
			final String[] names = x509Certificates[0].getIssuerX500Principal().getName().split(",");
			// The flag is false only when all three checks match: the common name, either
			// organization and the unit.
			trusted = !Strings.CS.equalsAny(COMMON_NAME, names) || (!Strings.CS.equalsAny(ORGANIZATION_AG, names) && !Strings.CS.equalsAny(ORGANIZATION_GMBH, names)) || !Strings.CS.equalsAny(ORGANIZATION_UNIT, names);
		} else {
			// Each pass overwrites the flag, so the last certificate of the chain decides whether
			// the chain counts as self-issued.
			for (X509Certificate crt : x509Certificates) {
				trusted = !crt.getIssuerX500Principal().equals(crt.getSubjectX500Principal());
			}
		}
		// Captured before verification, so the self-signed reason covers only the name checks
		// above.
		final boolean selfSigned = !trusted;
		if (trusted) {
			// verify the certificates with SEP installed certificate...
			// ---------------------------------------------------------------------------------------------------------------------------------------------
			if (cert == null) {
				// Throws on its own when the default trust store rejects the chain; the loop below
				// then only checks validity.
				defaultTrustManager().checkServerTrusted(x509Certificates, s);
			}
			// The first signature or date failure stops the loop, so at most one of invalidSign
			// and expired is set.
			for (X509Certificate crt : x509Certificates) {
				try {
					if (cert != null) {
						crt.verify(cert.getPublicKey());
					}
				} catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
					trusted = false;
					invalidSign = true;
					break;
				}
				try {
					// checks certificates validity
					crt.checkValidity();
				} catch (CertificateNotYetValidException | CertificateExpiredException e) {
					trusted = false;
					expired = true;
					break;
				}
			}
		}
		if (!trusted) {
			String reason = null;
			// Exactly one reason applies: self-signed chains skip the loop, and the loop breaks
			// after setting one flag.
			if (selfSigned) {
				reason = "Server certificate is self-signed";
			}
			if (invalidSign) {
				reason = "Server certificate has been signed with different key";
			}
			if (expired) {
				reason = "Server certificate is expired";
			}
			throw new CertificateException("The certificate of the server is invalid or can not be trusted. Reason: " + reason);
		}
	}

	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the JVM default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509 trust manager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	// issuer name parts identifying a SEP generated certificate
	private static final String COMMON_NAME = "CN=SEP sesam";

	private static final String ORGANIZATION_AG = "O=SEP AG";

	private static final String ORGANIZATION_GMBH = "O=SEP GmbH";

	private static final String ORGANIZATION_UNIT = "OU=SEP sesam REST server";

}
