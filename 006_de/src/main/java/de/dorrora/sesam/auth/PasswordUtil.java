package de.dorrora.sesam.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * One-way hashing of user passwords with a per-user salt (PBKDF2 with HMAC-SHA256, Base64 text).
 * encryptPassword takes the salt as stored with the user, encodePassword the salt in plain text;
 * compare checks a password against a stored hash.
 */
public final class PasswordUtil {

	private static final String ALGORITHM = "PBKDF2WithHmacSHA256";

	private static final int ITERATIONS = 65536;

	private static final int KEY_LENGTH = 256;

	private PasswordUtil() {
	}

	public static String encryptPassword(final String password, final String salt) {
		return hash(password, salt);
	}

	public static String encodePassword(final String salt, final String password) {
		return hash(password, salt);
	}

	public static boolean compare(final String password, final String encrypted, final String salt) {
		final String hash = hash(password, salt);
		if (hash == null || encrypted == null) {
			return false;
		}
		return MessageDigest.isEqual(hash.getBytes(StandardCharsets.UTF_8), encrypted.getBytes(StandardCharsets.UTF_8));
	}

	private static String hash(final String password, final String salt) {
		if (password == null || salt == null) {
			return null;
		}
		final PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_LENGTH);
		try {
			final byte[] hash = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} finally {
			spec.clearPassword();
		}
	}
}
