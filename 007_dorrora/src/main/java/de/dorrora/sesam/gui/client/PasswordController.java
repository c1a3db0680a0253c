/*
 * Lazy singleton holding one Blowfish key for reversible password encryption, plus a static MD5
 * hex helper. getInstance creates the instance and runs init, which joins the four stored hex
 * parts, decrypts them into ky with blow and destroys blow. Each encrypt or decrypt call then
 * builds a fresh BlowfishEasy from ky and destroys it after use. The versioned forms wrap their
 * output as md501{...}.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordController {

	private static String version = "md501"; //$NON-NLS-1$
	private static PasswordController instance = null;

	private final String s1 = "4b7357577dcfe036"; //$NON-NLS-1$
	private final String s2 = "d2feb5c59a48a3e5"; //$NON-NLS-1$
	private final String s3 = "a415245341e448cd"; //$NON-NLS-1$
	private final String s4 = "e72ef3246ee91eed"; //$NON-NLS-1$
	BlowfishEasy blow = new BlowfishEasy("");
	private String ky = "";

	private PasswordController() {
	}

	public static PasswordController getInstance() {
		if (instance == null) {
			instance = new PasswordController();
			// init runs before the instance is returned, and the constructor is private, so every
			// caller receives an instance with ky already set.
			instance.init();
		}
		return instance;
	}

	private void init() {
		// the stored key parts are decrypted with an empty key
		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		String rawKy = sb.toString();
		ky = blow.decryptString(rawKy);
		blow.destroy();
	}

	public String encryptPW(char[] source) {
		String tmp = String.valueOf(source);
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(tmp);
		bfe.destroy();

		return data;
	}

	public String encryptPW(String source) {
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(source);
		bfe.destroy();

		return data;
	}

	public String encryptPwWithVersion(String source) {
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(source);
		bfe.destroy();
		String retVal = PasswordController.version + "{" + data + "}";
		return retVal;
	}

	public String decryptPW(String password) {
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.decryptString(password);
		bfe.destroy();

		return data;
	}

	/**
	 * Returns "" for an empty array; otherwise hashes the default-charset bytes and writes each
	 * digest byte as two lowercase hex digits (0x0A becomes "0a"), giving 32 characters inside
	 * md501{...}.
	 */
	public static String encryptPWWithVersionMD5(char[] password) {
		String pw = String.valueOf(password);
		if (pw == null || pw.length() == 0) {
			return "";
		}
		StringBuffer hexString = new StringBuffer();
		byte[] defaultBytes = pw.getBytes();
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte messageDigest[] = algorithm.digest();

			for (int i = 0; i < messageDigest.length; i++) {
				String hex = Integer.toHexString(0xFF & messageDigest[i]);
				if (hex.length() == 1)
					hexString.append('0');
				hexString.append(hex);
			}
			pw = hexString + "";

		} catch (NoSuchAlgorithmException nsae) {
		}
		String data = hexString.toString();
		String retVal = PasswordController.version + "{" + data + "}";
		return retVal;
	}

}
