/*
 * Offers a singleton for reversible Blowfish string encryption through BlowfishEasy, and a one-way
 * MD5 hex digest prefixed with a version tag. encrypt turns the text's UTF-8 bytes into ISO-8859-1
 * characters before the cipher, and decrypt reverses this after it. A value must therefore come
 * back through decrypt to regain its original characters. The variants without a key derive it
 * from SALT on every call.
 */
package de.dorrora.sesam.common.security;

import BlowfishJ.BlowfishEasy;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.MalformedInputException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Verschlüsselt ein Passwort nach MD5 Standard.
 */
public final class EncryptUtils {

    /**
     * Prefix written before every digest, giving values of the form md501{32 hex digits}.
     */
    private static final String version = "md501";
    private static final EncryptUtils instance;
    static {
        instance = new EncryptUtils();
    }
    private EncryptUtils() {
    }

    public static EncryptUtils getInstance() {
        return instance;
    }

    private static final byte SALT[] = "SALT_PLACEHOLDER".getBytes();

    /**
     * Derives the key on every call by decrypting SALT with a separate BlowfishEasy instance,
     * destroyed right after; the key is not cached.
     */
    private char[] getKey() {
        BlowfishEasy blow = new BlowfishEasy("");
        char[] ky = blow.decryptString(new String(SALT)).toCharArray();
        blow.destroy();
        return ky;
    }

    public String encrypt(final String sCipherText) {
        return encrypt(getKey(), sCipherText);
    }

    public String encrypt(final char[] password, final String sCipherText) {
        assert (password != null);
        // The markers TO_NULL and TO_EMPTY pass through unencrypted, and null or blank text yields
        // "" rather than ciphertext.
        if ( Strings.CS.equalsAny(sCipherText, "TO_NULL", "TO_EMPTY")) {
            return sCipherText;
        }
        String data = "";
        if ( StringUtils.isNotBlank(sCipherText)) {
            BlowfishEasy bfe = new BlowfishEasy(String.valueOf(password));
            data = bfe.encryptString(utf8BackConverter(sCipherText));
            bfe.destroy();
        }
        return data;
    }

    public String decrypt(final String sCipherText) {
        return decrypt(getKey(), sCipherText);
    }

    /**
     * Null or blank cipher text yields "". A non-blank result is mapped back from the ISO-8859-1
     * form that encrypt produced.
     */
    public String decrypt(final char[] password, final String sCipherText) {
        assert (password != null);
        String data = "";
        if ( StringUtils.isNotBlank(sCipherText)) {
            BlowfishEasy bfe = new BlowfishEasy(String.valueOf(password));
            data = bfe.decryptString(sCipherText);
            bfe.destroy();
            if ( StringUtils.isNotBlank(data) ) {
                data = utf8converter(data);
            }
        }
        return data;
    }

    /**
     * Reads each character as an ISO-8859-1 byte and decodes the bytes as UTF-8, so "Ã¤" becomes
     * "ä". For text that is not in this form, such as "für", the bytes are not valid UTF-8, the
     * decoder reports malformed input, and the input is returned unchanged.
     */
    public static String utf8converter(final String input) {
        if ( StringUtils.isBlank(input) ) {
            return input;
        }
        Charset charsetIso = Charset.forName("ISO-8859-1");
        Charset charsetUtf8 = Charset.forName("UTF-8");

         CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

         String subString = input;
         ByteBuffer bbuf = charsetIso.encode(subString);
         CharBuffer cbuf = null;
         try {
             cbuf = decoderUtf8.decode(bbuf);
         } catch (MalformedInputException e) {
             return subString;
         } catch(Exception e) {
             return subString;
         }
         String retVal =  cbuf.toString();
        return retVal == null || retVal.length() == 0 ? subString : retVal;
    }

    /**
     * Inverse of utf8converter: the UTF-8 bytes of msg become ISO-8859-1 characters, so "ä" (bytes
     * C3 A4) becomes "Ã¤". An empty result falls back to the input.
     */
    private String utf8BackConverter(final String msg) {
        Charset charsetIso = Charset.forName("ISO-8859-1");
        Charset charsetUtf8 = Charset.forName("UTF-8");

        CharsetDecoder decoderISO = charsetIso.newDecoder();

        String subString = msg;
        ByteBuffer bbuf = charsetUtf8.encode(subString);
        CharBuffer cbuf = null;
        try {
            cbuf = decoderISO.decode(bbuf);
        } catch (MalformedInputException e) {
            return subString;
        } catch(Exception e) {
            return subString;
        }
        String retVal = cbuf.toString();
        return retVal == null || retVal.length() == 0 ? subString : retVal;
    }

    public String encryptPWWithVersionMD5(final char[] password) {
        String pw = String.valueOf(password);
        return encryptPWWithVersionMD5(pw);
    }

    /**
     * Hashes the default-charset bytes of pw with MD5 and writes each byte as two lowercase hex
     * digits, padding with '0' (0x0A becomes "0a"), for 32 hex characters. Null or empty input,
     * including an empty char array passed via the overload above, gives "".
     */
    public String encryptPWWithVersionMD5(final String pw) {
        if (pw == null || pw.length() == 0) {
            return "";
        } else {
            StringBuilder hexString = new StringBuilder();
            byte[] defaultBytes = pw.getBytes();
            try {
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.reset();
                algorithm.update(defaultBytes);
                byte[] messageDigest = algorithm.digest();

                for (int i = 0; i < messageDigest.length; i++) {
                    String hex = Integer.toHexString(0xFF & messageDigest[i]);
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }
            } catch (NoSuchAlgorithmException e) {
            }

            final String data = hexString.toString();
            String retVal = version + "{" + data + "}";
            return retVal;
        }
    }

}
