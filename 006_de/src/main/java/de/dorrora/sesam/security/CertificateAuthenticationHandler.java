package de.dorrora.sesam.security;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Checks that a user authentication certificate was issued by the root certificate of the
 * server. Validity dates and the user's thumbprints are checked at the login.
 */
public final class CertificateAuthenticationHandler {

	private static final ContextLogger logger = new ContextLogger(CertificateAuthenticationHandler.class);

	private static final CertificateAuthenticationHandler instance = new CertificateAuthenticationHandler();

	private volatile X509Certificate rootCertificate;

	private CertificateAuthenticationHandler() {
	}

	public static CertificateAuthenticationHandler getInstance() {
		return instance;
	}

	/**
	 * @return true once a root certificate was read
	 */
	public boolean isInitialized() {
		return rootCertificate != null;
	}

	/**
	 * Reads the root certificate (PEM or DER). If it cannot be read, the error is logged and the
	 * handler keeps its former state.
	 */
	public void setRootCertificateFile(final File file) {
		final String method = "setRootCertificateFile";
		try (InputStream in = new FileInputStream(file)) {
			rootCertificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} catch (IOException | GeneralSecurityException e) {
			logger.error(method, e);
		}
	}

	/**
	 * @throws AuthenticationException if the handler has no root certificate or the certificate
	 *             is not signed by it
	 */
	public void validate(final String username, final Certificate certificate) throws AuthenticationException {
		final X509Certificate root = rootCertificate;
		if (root == null || certificate == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.CERTIFICATE_INVALID, username);
		}
		try {
			certificate.verify(root.getPublicKey());
		} catch (GeneralSecurityException e) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.CERTIFICATE_INVALID, username);
		}
	}
}
