package de.dorrora.sesam.security;

import BlowfishJ.BlowfishEasy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("restriction")
public class PasswordController {

	private static String version = "md501";
	private static PasswordController instance = null;
	
	/* Parts of the encrypted key used for encrypting / decrypting */
	private final String s1 = "4b7357577dcfe036",
				s2 = "d2feb5c59a48a3e5",
				s3 = "a415245341e448cd",
				s4 = "e72ef3246ee91eed";

	BlowfishEasy blow = new BlowfishEasy("");
	private String ky = "";
	
	private PasswordController() {}
	
	public static PasswordController getInstance() {
		if (instance == null) {
			instance = new PasswordController();
			instance.init();
		}
		return instance;
	}

	private void init() {
		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		ky = blow.decryptString(sb.toString());
		blow.destroy();
	}

	/**
	 * Encrypts a password.
	 *
	 * @param source 		the sourcestring
	 * @return 			the blowfish encrypted sourcestring
	 */
	public String encryptPW( char [] source) {
		String tmp = String.valueOf(source);
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(tmp);
		bfe.destroy();
		return data;
	}

	/**
	 * Encrypts a password.
	 *
	 * @param source 		the sourcestring
	 * @return 			the blowfish encrypted sourcestring, or an empty string if the source is blank
	 */
	public String encryptPW( String source) {
		String data = null;
		if ( StringUtils.isNotBlank(source) )
		{
			BlowfishEasy bfe = new BlowfishEasy(ky);
			data = bfe.encryptString(source);
			bfe.destroy();
		}
		else
		{
			data = "";
		}
		return data;
	}

	private String encryptPwWithVersion( String source) {
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.encryptString(source);
		bfe.destroy();
		String retVal = version + "{" + data + "}";
		return retVal;
	}

	/**
	 * Decrypts a password.
	 *
	 * @param password 		the encrypted password
	 * @return 			the blowfish decrypted password, or an empty string if the password is blank
	 */
	public String decryptPW( String password) {
		if( StringUtils.isBlank(password) )
		{
			return "";
		}
		
		BlowfishEasy bfe = new BlowfishEasy(ky);
		String data = bfe.decryptString(password);
		bfe.destroy();
		return data;
	}

	/**
	 * Hashes a password with MD5 and prefixes the version.
	 *
	 * @param password 		the password
	 * @return 			the versioned md5 hash of the password
	 */
	public String encryptPWWithVersionMD5( char [] password) {
		String pw = String.valueOf(password);
		return encryptPWWithVersionMD5(pw);
	}

	/**
	 * Hashes a password with MD5 and prefixes the version.
	 *
	 * @param pw 		the password
	 * @return 			the versioned md5 hash of the password, or an empty string if the password is empty
	 */
	String encryptPWWithVersionMD5( String pw) {
		if ( pw == null || pw.length() ==0 )
		{
			return "";
		}

		StringBuffer hexString = new StringBuffer();
		byte[] defaultBytes = pw.getBytes();

		try{
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte messageDigest[] = algorithm.digest();

			for (  int i=0;i<messageDigest.length;i++) { 
				String hex=Integer.toHexString(0xFF & messageDigest[i]);
				if( hex.length() == 1 ) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			pw = hexString + "";
		}catch( NoSuchAlgorithmException nsae){}

		String data = hexString.toString();
		String retVal = version + "{" + data + "}";
		return retVal;
	}

}
