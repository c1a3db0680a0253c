package de.dorrora.sesam.gui.common;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Makes the password credential of the older user table: the MD5 digest of the password as hex
 * text, the form in which the client's PasswordController hashes passwords. The users dialog
 * stores it (the server keeps it behind its "{MD5}" prefix) and the log-in compares it.
 */
public final class CrypterASync {

	private CrypterASync() {
	}

	public static String cryptMD5(char[] password) {
		return DigestUtils.md5Hex(String.valueOf(password));
	}
}
