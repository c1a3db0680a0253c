package de.dorrora.sesam.common.text;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lombok.Generated;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * The Class TextEncoder.
 */
public final class TextEncoder {

	/**
	 * Url encodes a string, using "%20" for spaces and lower case hex digits
	 *
	 * @param text The string to encode
	 * @return The encoded string
	 */
	public static String urlEncode(final String text) {
		if (StringUtils.isBlank(text)) {
			return text;
		}
		String encoded = URLEncoder.encode(text, StandardCharsets.UTF_8).replaceAll("\\+", "%20"); // $NON-NLS-1$
		StringBuilder retVal = new StringBuilder();
		if (StringUtils.isNotBlank(encoded)) {
			for (int i = 0; i < encoded.length(); i++) {
				char c = encoded.charAt(i);
				if (c == '+') {
					retVal.append(" "); //$NON-NLS-1$
				} else if (c == '%' && encoded.length() >= i + 2) {
					String sub = encoded.substring(i, i + 3).toLowerCase();
					retVal.append(sub);
					i += 2;
				} else {
					retVal.append(c);
				}
			}
		}
		return retVal.toString();
	}

	/**
	 * Decodes a url encoded string
	 *
	 * @param text The encoded string
	 * @return The decoded string
	 */
	public static String urlDecode(final String text) {
		if (StringUtils.isBlank(text)) {
			return text;
		}
		String decoded;
		try {
			String s = StringUtils.replace(text, "+", "__PLUS__"); //$NON-NLS-1$ //$NON-NLS-2$
			decoded = URLDecoder.decode(s, StandardCharsets.UTF_8);
			decoded = StringUtils.replace(decoded, "__PLUS__", "+"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IllegalArgumentException e) {
			decoded = text;
		}
		return decoded;
	}

	@Generated
	private TextEncoder() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
