package de.dorrora.sesam.buffer.core.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

public final class DefaultBufferUtils {

	/**
	 * Replace all instances of "%25" with "%", make sure no "+" in string gets deleted and decode the string into UTF-8
	 */
	public static String unmaskCharactersInName(String name) {
		String n = name;
		// Decodes only names holding "%25" or "%2f" in any case; null, plain or malformed names
		// come back unchanged.
		if (StringUtils.containsAnyIgnoreCase(n, "%25", "%2f")) {
			try {
				// URLDecoder turns "+" into a blank, so it is shielded first.
				String s = StringUtils.replace(n, "+", "__PLUS__");
				s = URLDecoder.decode(s, StandardCharsets.UTF_8);
				n = StringUtils.replace(s, "__PLUS__", "+");
			} catch(IllegalArgumentException e) {
				//NOSONAR can be omitted
			}
		}
		return n;
	}

	/**
	 * decode the string into UTF-8 and replace every {@code "%"}-Sing in a {@literal Buffer-Folder} with a {@literal "%25"};
	 * if the name contains a {@code "/"}, replace it with {@literal "%2f"} and every blank with {@literal "+"}
	 */
	public static String maskCharactersInName(String name) {
		String n;
		if (StringUtils.isBlank(name)) {
			return name;
		}
		n = name;
		try {
			// Decoding first keeps masked input from being masked twice: "a%25b" decodes to "a%b"
			// and masks back to "a%25b".
			String s = StringUtils.replace(n, "+", "__PLUS__");
			s = URLDecoder.decode(s, StandardCharsets.UTF_8);
			n = StringUtils.replace(s, "__PLUS__", "+");
		} catch(IllegalArgumentException e) {
			//NOSONAR can be omitted
		}
		// Must run before "/" is replaced, or the "%" of "%2f" would turn into "%252f".
		n = StringUtils.replace(n, "%", "%25");
		if (StringUtils.contains(n, "/")) {
			n = StringUtils.replace(n, "/", "%2f");
			n = StringUtils.replace(n, " ", "+");
		}
		return n;
	}

	private DefaultBufferUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); //$NON-NLS-1$
	}

}
