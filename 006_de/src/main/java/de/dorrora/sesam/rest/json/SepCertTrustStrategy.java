package de.dorrora.sesam.rest.json;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.hc.core5.ssl.TrustStrategy;

public class SepCertTrustStrategy implements TrustStrategy {

	private final X509Certificate cert;

	/**
	 * Create a trust strategy for SEP registered X509 certificates.
	 *
	 * @param serverCert The installed X509 certificate whose public key is used
	 * to verify the presented chain, may be <code>null</code>.
	 */
	SepCertTrustStrategy(X509Certificate serverCert) {
		this.cert = serverCert;
	}

	@Override
	public boolean isTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		boolean trusted = false;
		if (chain.length == 1) {
			// checks the certificate is not self-signed
			trusted = !chain[0].getIssuerX500Principal().equals(chain[0].getSubjectX500Principal());
		} else {
			for (X509Certificate crt : chain) {
				trusted = !crt.getIssuerX500Principal().equals(crt.getSubjectX500Principal());
			}
		}
		if (trusted && cert == null) {
			// no installed certificate: leave it to the default chain validation
			trusted = false;
		} else if (trusted) {
			// verify the certificate with SEP installed certificate...
			try {
				for (X509Certificate crt : chain) {
					if (cert != null) {
						crt.verify(cert.getPublicKey());
					}
					crt.checkValidity(); // throws e.g. CertificateExpiredException
				}
			} catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
				trusted = false;
			}
		}
		return trusted;
	}
}
