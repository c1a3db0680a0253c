package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordController {

	private static String version = "md501";
	private static PasswordController instance = null;

	private final String s1 = "4b7357577dcfe036";
	private final String s2 = "d2feb5c59a48a3e5";
	private final String s3 = "a415245341e448cd";
	private final String s4 = "e72ef3246ee91eed";

	BlowfishEasy blow = new BlowfishEasy("");
	private String ky = "";

	private PasswordController() {
	}

	public static PasswordController getInstance() {
		if (instance == null) {
			instance = new PasswordController();
			instance.init();
		}
		return instance;
	}

	private void init() {

		// the key is stored encrypted in four parts
		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);

		ky = blow.decryptString(sb.toString());
		blow.destroy();

	}

	// ************* Public methods ********************************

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
		// Encrypts the password with blowfish and wraps it with the version
		// identifier in the format md501{...pw....}
		BlowfishEasy bfe = new BlowfishEasy(ky);

		String data = bfe.encryptString(source);
		bfe.destroy();
		String retVal = version + "{" + data + "}";
		return retVal;
	}

	public String decryptPW(String password) {

		if (password == null)
			return null;

		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.decryptString(password);
		bfe.destroy();
		return data;

	}

	public String encryptPWWithVersionMD5(char[] password) {
		String pw = String.valueOf(password);
		return encryptPWWithVersionMD5(pw);
	}

	/**
	 * Hashes the password with MD5 and wraps the hex digest with the version
	 * identifier in the format md501{...hash....}
	 * 
	 * @param pw
	 *            The password
	 * @return the hashed password including the version, like
	 *         md501{<MD5-hex-digest>}, or an empty string for a null or empty
	 *         password
	 */
	public String encryptPWWithVersionMD5(String pw) {

		if (pw == null || pw.length() == 0) {
			return "";
		}
		StringBuffer hexString = new StringBuffer();
		byte[] defaultBytes = pw.getBytes();
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte[] messageDigest = algorithm.digest();

			for (int i = 0; i < messageDigest.length; i++) {
				String hex = Integer.toHexString(0xFF & messageDigest[i]);
				if (hex.length() == 1) {
					// pad single digit values with a leading zero
					hexString.append('0');
				}
				hexString.append(hex);
			}
			pw = hexString + "";
		} catch (NoSuchAlgorithmException nsae) {
		}

		String data = hexString.toString();

		String retVal = version + "{" + data + "}";
		return retVal;

	}

	public static void main(String[] args) {

		if (args == null || args.length == 0) {
			System.out.println("Please enter a password.");
			System.exit(1);
		}

		String password = args[0];
		PasswordController controller = PasswordController.getInstance();
		String encryptedPW = controller.encryptPWWithVersionMD5(password);

		System.out.println(password + " ==> " + encryptedPW);

	}

}
