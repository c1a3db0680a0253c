/*
 * Masks control characters inside double quotes, splits on commas or whitespace lying outside
 * quotes and brackets, backslash-escapes regex metacharacters and substitutes ${...} variables.
 * The scanners toggle a flag at each quote or bracket rather than counting nesting. Substitution
 * shares one StringSubstitutor, built on the first call and reused afterwards.
 */
package de.dorrora.sesam.common.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.lookup.StringLookup;
import org.apache.commons.text.lookup.StringLookupFactory;

/**
 * Finale Utility-Klasse zum Text lesen/bearbeiten/ersetzen
 *
 */
public final class TextUtils {

	private static StringSubstitutor interpolator;

	/**
	 * Inside double quotes, CR, LF and tab become the two-character escapes \r, \n and \t, so a
	 * "x<LF>y" becomes a "x\ny". Blank text, including whitespace-only text, is returned
	 * unchanged.
	 */
	public static String maskNewlinesInQuotes(String text) {
		String maskedText = text;
		if (StringUtils.isNotBlank(text)) {
			boolean inQuotes = false;
			StringBuilder b = new StringBuilder();
			for (char c : text.toCharArray()) {
				switch (c) {
				case '\r':
					if (inQuotes) {
						b.append("\\r");
					} else {
						b.append(c);
					}
					break;
				case '\n':
					if (inQuotes) {
						b.append("\\n");
					} else {
						b.append(c);
					}
					break;
				case '\t':
					if (inQuotes) {
						b.append("\\t");
					} else {
						b.append(c);
					}
					break;

				case '"':
					// This always flips the flag, since c is a quote here, then falls through so
					// the quote itself is appended.
					inQuotes = c == '"' != inQuotes;
				default:
					b.append(c);
					break;
				}
			}
			maskedText = b.toString();
		}
		return maskedText;
	}

	/**
	 * Quotes and brackets each flip a flag rather than nesting, and single and double quotes share
	 * one flag. The last token is always added, so a,[b,c],"d,e" gives a, [b,c] and "d,e", while
	 * a, gives a and an empty token.
	 */
	public static List<String> splitByCommaNotInQuoteOrList(String value) {
		List<String> tokens = new ArrayList<>();
		if (StringUtils.isNotBlank(value)) {
			boolean inQuotes = false;
			boolean inList = false;
			StringBuilder b = new StringBuilder();
			for (char c : value.toCharArray()) {
				switch (c) {
				case '[':
				case '{':
				case ']':
				case '}':
				case '\'':
				case '"':
					inQuotes = (c == '"' || c == '\'') != inQuotes;
					inList = (c != '"' && c != '\'') != inList;
					b.append(c);
					break;
				// Inside quotes or brackets the comma falls through to default and stays in the
				// token.
				case ',':
					if (!inQuotes && !inList) {
						tokens.add(b.toString());
						b = new StringBuilder();
						break;
					}
				default:
					b.append(c);
					break;
				}
			}
			tokens.add(b.toString());
		}
		return tokens;
	}

	/**
	 * Only [, ] and " count here; each whitespace character outside them ends a token, so two
	 * spaces in a row yield an empty token.
	 */
	public static List<String> splitByWhitespaceNotInQuoteOrList(String value) {
		List<String> tokens = new ArrayList<>();
		if (StringUtils.isNotBlank(value)) {
			boolean inQuotes = false;
			boolean inList = false;
			StringBuilder b = new StringBuilder();
			for (char c : value.toCharArray()) {
				switch (c) {
				case '[':
				case ']':
				case '"':
					inQuotes = c == '"' != inQuotes;
					inList = c != '"' != inList;
					b.append(c);
					break;
				case ' ':
				case '\r':
				case '\n':
				case '\t':
					if (!inQuotes && !inList) {
						tokens.add(b.toString());
						b = new StringBuilder();
						break;
					}
				default:
					b.append(c);
					break;
				}
			}
			tokens.add(b.toString());
		}
		return tokens;
	}

	/**
	 * Each listed character gets a backslash in front, so a.b* becomes a\.b\*; blank input is
	 * returned unchanged.
	 */
	public static String maskRegularExpressionCharacters(String pattern) {
		if (StringUtils.isNotBlank(pattern)) {
			pattern = pattern.replace("^", "\\^");
			pattern = pattern.replace("$", "\\$");
			pattern = pattern.replace(".", "\\.");
			pattern = pattern.replace("[", "\\[");
			pattern = pattern.replace("]", "\\]");
			pattern = pattern.replace("|", "\\|");
			pattern = pattern.replace("(", "\\(");
			pattern = pattern.replace(")", "\\)");
			pattern = pattern.replace("?", "\\?");
			pattern = pattern.replace("*", "\\*");
			pattern = pattern.replace("+", "\\+");
			pattern = pattern.replace("{", "\\{");
			pattern = pattern.replace("}", "\\}");
		}
		return pattern;
	}

	/**
	 * Ersetzt alle Variablen in der Form ${...} im übergebenen Text.
	 * Umgebungsvariablen können mit der Endung .lower bzw. .upper in Klein-
	 * bzw. Großbuchstaben umgewandelt werden.
	 *
	 * @param source
	 *                   Falls null oder leer wird der Text zurück gegeben.
	 * @return Text mit ersetzten Variablen.
	 */
	public static String replaceVariables(final String source) {

		if (StringUtils.isBlank(source)) {
			return source;
		}

		// Built on first use. Unprefixed names go to the lookup below, which strips a .lower or
		// .upper suffix, reads the environment variable and converts the case of its value;
		// unresolved variables stay as written.
		if (interpolator == null) {
			StringLookup lookup = key -> {
				String transformation = null;
				if (StringUtils.endsWithAny(key, ".lower", ".upper")) {
					transformation = StringUtils.endsWith(key, ".lower") ? "lower" : "upper";
					key = StringUtils.removeEnd(StringUtils.removeEnd(key, ".lower"), ".upper");
				}
				// With HOME_DIR set to /Opt, ${HOME_DIR.lower} resolves to /opt; an unset variable
				// stays null, because StringUtils case conversion returns null for null.
				String value = StringLookupFactory.INSTANCE.environmentVariableStringLookup().lookup(key);
				if (transformation == null) {
					return value;
				}
				return StringUtils.equals(transformation, "lower") ? StringUtils.lowerCase(value)
						: StringUtils.upperCase(value);
			};
			interpolator = new StringSubstitutor(
					StringLookupFactory.INSTANCE.interpolatorStringLookup(lookup));
			// Lets variable names contain variables themselves, such as ${${NAME}}.
			interpolator.setEnableSubstitutionInVariables(true);
		}

		assert interpolator != null;
		return interpolator.replace(source);
	}

	/**
	 * Setzt/ersetzt interne variablen im String Array
	 * {@link #replaceVariables(String)}
	 *
	 * @param sources
	 *                    Strings, welche ggf. ersetzt werden sollen
	 * @return Array mit ersetzten Variablen.
	 */
	public static String[] replaceVariables(final String[] sources) {
		// Null or empty arrays are returned as they are; otherwise a new array holds each replaced
		// string.
		if (ArrayUtils.isEmpty(sources)) {
			return sources;
		}
		return Arrays.stream(sources).map(TextUtils::replaceVariables).toArray(String[]::new);
	}

}
