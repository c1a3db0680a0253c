/*
 * Holds one shared controller that Blowfish-encrypts and decrypts strings and hashes passwords. On
 * class load the instance is built, then init joins four key parts and decrypts them into ky, the
 * default key used by the one-argument encrypt and decrypt and by encryptPW and decryptPW. The
 * two-argument encrypt and decrypt take an explicit key and wrap Blowfish in a pair of charset
 * conversions that undo each other. encryptPWWithVersionMD5 produces a version-prefixed MD5 hex
 * digest, and an Nbvcxz validator is exposed for password-strength checks.
 */
package de.dorrora.sesam.security;

import BlowfishJ.BlowfishEasy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import me.gosimple.nbvcxz.Nbvcxz;
import me.gosimple.nbvcxz.resources.Configuration;
import me.gosimple.nbvcxz.resources.ConfigurationBuilder;

import org.apache.commons.lang3.StringUtils;

public final class PasswordController {

	private static final String version = "md501";
	private static final PasswordController instance = new PasswordController();
	static {
		// Runs after instance is assigned, and so after the constructor has set s1 to s4 and blow,
		// which lets init read them.
		instance.init();
	}

	private final String s1 = "<KEY_PART_1>";
	private final String s2 = "<KEY_PART_2>";
	private final String s3 = "<KEY_PART_3>";
	private final String s4 = "<KEY_PART_4>";
	BlowfishEasy blow = new BlowfishEasy("");

	/**
	 * Empty until init runs; every call that uses the default key reads it.
	 */
	private String ky = "";
	private final Nbvcxz validator;

	private PasswordController() {
		final Configuration configuration = new ConfigurationBuilder()
			.setLocale(Locale.getDefault())
			.createConfiguration();
		validator = new Nbvcxz(configuration);
	}

	public static PasswordController getInstance() {
		return instance;
	}

	public Nbvcxz getPasswordValidator() {
		return validator;
	}

	// Decrypts the built-in default key from its parts.
	private void init() {
		StringBuilder sb = new StringBuilder();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		ky = blow.decryptString(sb.toString());
		// blow is destroyed here, and init is called only from the static block, so blow is not
		// used again within this class.
		blow.destroy();
	}
	
	public String encrypt(String sCipherText) {
		return encrypt(ky, sCipherText);
	}
	
	public String encrypt(String password, String sCipherText) {
		assert (password != null);
		String data = "";
		// Blank text is not encrypted and yields an empty string; other text first goes through
		// utf8BackConverter, which decrypt reverses with utf8converter.
		if (StringUtils.isNotBlank(sCipherText)) {
			BlowfishEasy bfe = new BlowfishEasy(password);
			data = bfe.encryptString(utf8BackConverter(sCipherText));
			bfe.destroy();
		}
		return data;
	}
	
	public String decrypt(String sCipherText) {
		return decrypt(ky, sCipherText);
	}
	
	public String decrypt(String password, String sCipherText) {
		assert (password != null);
		String data = "";
		if (StringUtils.isNotBlank(sCipherText)) {
			BlowfishEasy bfe = new BlowfishEasy(password);
			data = bfe.decryptString(sCipherText);
			bfe.destroy();
			// A blank decryption result is returned as is, skipping the UTF-8 reinterpretation.
			if (StringUtils.isNotBlank(data)) {
				data = utf8converter(data);
			}
			
		}
		return data;
	}
	
	/**
	 * Decrypts a password.
	 *
	 * @param password 		the encrypted password
	 * @return 			the blowfish decrypted password, or an empty string if the password is blank
	 */
	/**
	 * Encrypts a password (the member of the 006 copy that the 006 cli.param.ClientParams calls).
	 *
	 * @param source 		the sourcestring
	 * @return 			the blowfish encrypted sourcestring, or an empty string if the source is blank
	 */
	public String encryptPW( String source) {
		String data = null;
		if ( StringUtils.isNotBlank(source) )
		{
			// Unlike encrypt(String), no charset conversion is applied here, matching decryptPW.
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
	 * Reads each char as one ISO-8859-1 byte and decodes those bytes as UTF-8, so "Ã¤" (0xC3 0xA4)
	 * becomes "ä"; invalid UTF-8, such as a lone 0xE4, returns the input unchanged.
	 */
	public static String utf8converter(String input) {
		if (StringUtils.isBlank(input)) {
			return input;
		}
		java.nio.charset.Charset charsetIso = java.nio.charset.Charset.forName("ISO-8859-1");
		java.nio.charset.Charset charsetUtf8 = java.nio.charset.Charset.forName("UTF-8");
		java.nio.charset.CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

		String subString = input;
		java.nio.ByteBuffer bbuf = charsetIso.encode(subString);
		java.nio.CharBuffer cbuf = null;
		try {
			cbuf = decoderUtf8.decode(bbuf);
		} catch (java.nio.charset.MalformedInputException e) {
			return subString;
		} catch (Exception e) {
			return subString;
		}

		String retVal = cbuf.toString();
		return (retVal == null || retVal.length() == 0) ? subString : retVal;
	}
	
	/**
	 * Inverse of utf8converter: encodes the text as UTF-8 and reads each byte back as an
	 * ISO-8859-1 char, so "ä" becomes "Ã¤".
	 */
	private String utf8BackConverter(String msg) {
		java.nio.charset.Charset charsetIso = java.nio.charset.Charset.forName("ISO-8859-1");
		java.nio.charset.Charset charsetUtf8 = java.nio.charset.Charset.forName("UTF-8");
		java.nio.charset.CharsetDecoder decoderISO = charsetIso.newDecoder();

		String subString = msg;
		java.nio.ByteBuffer bbuf = charsetUtf8.encode(subString);
		java.nio.CharBuffer cbuf = null;
		try {
			cbuf = decoderISO.decode(bbuf);
		} catch (java.nio.charset.MalformedInputException e) {
			return subString;
		} catch (Exception e) {
			return subString;
		}

		String retVal = cbuf.toString();
		return (retVal == null || retVal.length() == 0) ? subString : retVal;
	}
	
	/**
	 * Converts a password into a versioned hex-MD5-string.
	 * @param password
	 * @return The versioned hex-MD5-String which represents the password.
	 */
	public String encryptPWWithVersionMD5 (final char[] password) {
		final String pw = String.valueOf(password);
		return encryptPWWithVersionMD5(pw);
	}
	/**
	 * Converts a password into a versioned hex-MD5-string.
	 * @param pw
	 * @return The versioned hex-MD5-String which represents the password.
	 */
	public String encryptPWWithVersionMD5 (final String pw) {
		if (pw == null || pw.length() == 0) {
			return "";
		}
	      final StringBuilder hexString = new StringBuilder();
	      // getBytes uses the platform default charset, so the digest of a non-ASCII password
	      // depends on that charset.
	      byte defaultBytes[] = pw.getBytes();
	      try{
	         MessageDigest algorithm = MessageDigest.getInstance("MD5");
	         algorithm.reset();
	         algorithm.update(defaultBytes);
	         byte messageDigest[] = algorithm.digest();

	         for (int i = 0; i < messageDigest.length; i++) {
	        	 // Masking with 0xFF maps the signed byte to 0..255, and one-digit values get a
	        	 // leading zero, so 0x0A gives "0a".
	        	 String hex = Integer.toHexString(0xFF & messageDigest[i]);
	        	 if (hex.length() == 1) {
	        		 hexString.append('0');
	        	 }
	        	 hexString.append(hex);
	         }
	       } catch (NoSuchAlgorithmException nsae) {
	       }
	         String data = hexString.toString();
	         // MD5 yields 16 bytes, so the result is "md501{" followed by 32 hex digits and "}".
	         String retVal = version + "{" + data + "}";
	         return retVal ;
	  }
	
	
}
