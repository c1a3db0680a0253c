// Stand-in for BlowfishJ.BlowfishEasy of the BlowfishJ library (not served by Maven Central), on the JDK's Blowfish
// cipher: encrypts and decrypts strings with a password, in a format of its own (hex digits of an 8 byte random IV, the
// Blowfish/CBC ciphertext of the UTF-8 text and an 8 byte HMAC-SHA256 check). Text it did not make with the same
// password, in particular any made by the original library, decrypts to null. Written from this project's callers.
package BlowfishJ;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishEasy {

	private static final int BLOCK = 8;
	private static final int CHECK = 8;
	private static final SecureRandom RANDOM = new SecureRandom();

	private byte[] cipherKey;
	private byte[] checkKey;

	/**
	 * @param password the password; its SHA-256 hash gives the cipher key and the check key
	 */
	public BlowfishEasy(String password) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		cipherKey = Arrays.copyOfRange(hash, 0, 16);
		checkKey = Arrays.copyOfRange(hash, 16, 32);
		Arrays.fill(hash, (byte) 0);
	}

	/**
	 * @return the encrypted text, as hex digits
	 */
	public String encryptString(String plainText) {
		try {
			byte[] iv = new byte[BLOCK];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey, "Blowfish"), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] data = new byte[BLOCK + encrypted.length + CHECK];
			System.arraycopy(iv, 0, data, 0, BLOCK);
			System.arraycopy(encrypted, 0, data, BLOCK, encrypted.length);
			System.arraycopy(check(data, BLOCK + encrypted.length), 0, data, BLOCK + encrypted.length, CHECK);
			return toHex(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the decrypted text, or null if the text was not made by {@link #encryptString(String)} with the
	 *         same password
	 */
	public String decryptString(String cipherText) {
		byte[] data = fromHex(cipherText);
		if (data == null || data.length < BLOCK + BLOCK + CHECK || (data.length - CHECK) % BLOCK != 0) {
			return null;
		}
		int end = data.length - CHECK;
		try {
			if (!MessageDigest.isEqual(check(data, end), Arrays.copyOfRange(data, end, data.length))) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey, "Blowfish"),
					new IvParameterSpec(data, 0, BLOCK));
			return new String(cipher.doFinal(data, BLOCK, end - BLOCK), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	/**
	 * Clears the keys; the object cannot be used afterwards.
	 */
	public void destroy() {
		Arrays.fill(cipherKey, (byte) 0);
		Arrays.fill(checkKey, (byte) 0);
		cipherKey = null;
		checkKey = null;
	}

	private byte[] check(byte[] data, int length) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(checkKey, "HmacSHA256"));
		mac.update(data, 0, length);
		return Arrays.copyOf(mac.doFinal(), CHECK);
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String text) {
		if (text == null || text.length() % 2 != 0) {
			return null;
		}
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			data[i] = (byte) (high << 4 | low);
		}
		return data;
	}
}
