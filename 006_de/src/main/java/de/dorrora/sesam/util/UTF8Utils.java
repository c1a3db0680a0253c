/*
 * Round-trips a string through UTF-8 encoding and decoding and returns the result only when it has
 * as many '?' characters as the input. Otherwise, or when decoding fails, the input is returned
 * unchanged.
 */
package de.dorrora.sesam.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class UTF8Utils {
	public static String convertToUTF8(String input) {
		if (input == null) {
			return null;
		}
		Charset charsetIso   = Charset.forName("ISO-8859-1");
		Charset charsetUtf8  = Charset.forName("UTF-8");
		CharsetDecoder decoderUtf8  = charsetUtf8.newDecoder();
		String retVal = null;
		ByteBuffer bbuf = null;
		CharBuffer cbuf = null;
		try {
			// Charset.encode replaces characters it cannot encode, such as unpaired surrogates,
			// with '?', and the count comparison below detects this.
			bbuf = charsetUtf8.encode(input);
			cbuf = decoderUtf8.decode(bbuf);
			retVal = cbuf.toString();
		} catch (CharacterCodingException e) {
			try {
				bbuf = charsetIso.encode(input);
				cbuf = decoderUtf8.decode(bbuf);
			} catch (CharacterCodingException e1) {
				return input;
			}
			retVal = cbuf.toString();
			return input;
		}
		int srcCount = countCharAtString(input, '?');
		int convCount = countCharAtString(retVal, '?');
		if (srcCount == convCount) {
			return retVal;
		}

		return input;
	}

	private static int countCharAtString(String elem, char c) {
		int count = 0;
		for (char x : elem.toCharArray()) {
			if (x == c) {
				count++;
			}
		}
		return count;
	}
}
