/*
 * URL-encodes and -decodes text as UTF-8: encoding writes spaces as %20 with lowercase hex
 * escapes, and decoding keeps literal plus signs; blank input is returned as given.
 */
package de.dorrora.sesam.common.text;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
public class TextEncoder {
	public static String urlEncode(final String text) {
		if( StringUtils.isBlank( text ) )
			return text;
		// Example: "a b/c" becomes "a+b%2Fc" from URLEncoder, "a%20b%2Fc" after the replace, and
		// "a%20b%2fc" once the loop lowercases each three-character escape.
		final var encoded = URLEncoder.encode(text, StandardCharsets.UTF_8).replaceAll("\\+", "%20");
		final var retVal = new StringBuilder();
		if( StringUtils.isNotBlank(encoded) ) {
			for( int i = 0; i < encoded.length(); i++ ) {
				final var c = encoded.charAt(i);
				if( c == '+' ) {
					retVal.append(" ");
				} else if( c == '%' && encoded.length() >= i + 2 ) {
					final var sub = encoded.substring(i, i + 3).toLowerCase();
					retVal.append(sub);
					i += 2;
				} else {
					retVal.append(c);
				}
			}
		}
		return retVal.toString();
	}

	public static String urlDecode(final String text) {
		if( StringUtils.isBlank( text ) )
			return text;
		var decoded = text;
		try {
			// The plus is hidden behind a marker so URLDecoder does not turn it into a space:
			// "a+b%20c" decodes to "a+b c"; a malformed escape makes the catch return the input
			// unchanged.
			decoded = Strings.CS.replace(text, "+", "__PLUS__");
			decoded = URLDecoder.decode(decoded, StandardCharsets.UTF_8);
			decoded =  Strings.CS.replace(decoded, 	"__PLUS__", "+");
		} catch (IllegalArgumentException e) {
			decoded = text;
		}
		return decoded;
	}
}
