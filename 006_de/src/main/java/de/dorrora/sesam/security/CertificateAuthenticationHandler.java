package de.dorrora.sesam.security;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DaoAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Checks that a user authentication certificate was issued by the root certificate of the
 * server. Validity dates and the user's thumbprints are checked at the login.
 */
public final class CertificateAuthenticationHandler {

	private static final ContextLogger logger = new ContextLogger(CertificateAuthenticationHandler.class);

	private static final CertificateAuthenticationHandler instance = new CertificateAuthenticationHandler();

	private volatile X509Certificate rootCertificate;

	/** The users of the older GUI server by the SHA-1 thumbprint (lower case hex) of their certificate. */
	private final Map<String, String> users = new ConcurrentHashMap<>();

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

	public boolean isEmpty() {
		return users.isEmpty();
	}

	/**
	 * @return the user whose certificate this is, or null
	 */
	public String getUser(final X509Certificate certificate) throws GeneralSecurityException {
		return users.get(DigestUtils.sha1Hex(certificate.getEncoded()));
	}

	/**
	 * Enables the certificate of the file for the user.
	 */
	public void add(final File file, final String user) throws IOException, GeneralSecurityException {
		try (InputStream in = new FileInputStream(file)) {
			users.put(DigestUtils.sha1Hex(CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded()), user);
		}
	}

	/**
	 * Enables the certificates whose thumbprints the users hold (comma separated, as the login checks them).
	 */
	public void initUsers(final DaoAccessor daos) throws ServiceException {
		for (final Users user : daos.getUsersDao().getAll()) {
			for (final String thumbprint : StringUtils.split(StringUtils.defaultString(user.getThumbprint()), ',')) {
				final String tp = StringUtils.substringAfter(thumbprint.trim(), "=");
				users.put(StringUtils.remove(tp.isEmpty() ? thumbprint.trim() : tp, ':').toLowerCase(), user.getName());
			}
		}
	}
}
