/*
 * String helpers for a small command and list syntax: splitting at commas or whitespace outside
 * quotes and brackets, escaping newlines inside quotes, masking list and regex characters,
 * quoting, and ${...} variable substitution. Substitution goes through one shared
 * StringSubstitutor whose lookup reads environment variables first and then a launch environment
 * map. replaceVariables fills that map from a properties file on its first call in the JVM. The
 * other methods are pure functions of their input.
 */
package de.dorrora.sesam.common.text;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.lookup.StringLookup;
import org.apache.commons.text.lookup.StringLookupFactory;

public final class TextUtils {
	private static final StringSubstitutor interpolator;
	/**
	 * Keys and values read from launch-common.env; empty until loadLaunchEnvironment runs and left
	 * empty if the file cannot be read.
	 */
	private static final Map<String, String> launchEnvironment = new HashMap<>();
	static {
		// Resolves one variable name: an optional ".lower" or ".upper" suffix selects case
		// conversion, then the name is looked up.
		final StringLookup lookup = key -> {
			var k = key;
			String transformation = null;
			if( Strings.CS.endsWithAny( StringUtils.lowerCase( k ), ".lower", ".upper" ) ) {
				transformation = Strings.CI.endsWith( k, ".lower" ) ? "lower" : "upper";
				k = Strings.CS.removeEnd( Strings.CI.removeEnd( k, ".lower" ), ".upper" );
			}
			// An environment variable wins; the file value is used only when the environment gives
			// a blank or missing value.
			var retVal = StringLookupFactory.INSTANCE.environmentVariableStringLookup().lookup(k);
			if( StringUtils.isBlank( retVal ) && launchEnvironment.containsKey( k ) ) {
				retVal = launchEnvironment.get( k );
			}
			// Converted values are returned untrimmed, others are trimmed; a null result stays
			// null, so the substitutor leaves that variable unresolved. Example: ${USER.upper}
			// with USER=anna gives "ANNA".
			return Strings.CS.equals(transformation, "lower")
								? StringUtils.lowerCase( retVal )
										: Strings.CS.equals(transformation, "upper")
												? StringUtils.upperCase( retVal )
														: StringUtils.trim( retVal );
		};
		// Keys with a lookup prefix go to the library's standard lookups; keys without one go to
		// the lambda above.
		interpolator = new StringSubstitutor(StringLookupFactory.INSTANCE.interpolatorStringLookup(lookup));
		// Lets a variable name itself contain variables, as in ${APP_${STAGE}}, which resolves the
		// inner one first.
		interpolator.setEnableSubstitutionInVariables(true);
	}
	public static String maskNewlinesInQuotes(final String text) {
		var maskedText = text;
		if( StringUtils.isNotBlank(text) ) {
			var inQuotes = false;
			final var chars = text.toCharArray();
			final var builder = new StringBuilder();
			for( final char c : chars ) {
				switch (c) {
					// Each double quote flips inQuotes, so `say "a<LF>b"` becomes `say "a\nb"`
					// with a backslash and n, while a line break outside quotes is kept.
					case '"': inQuotes = ( c == '"' ) != inQuotes; builder.append(c); break;
					case '\t': if( inQuotes ) {builder.append("\\t");} else {builder.append(c);} break;
					case '\r': if( inQuotes ) {builder.append("\\r");} else {builder.append(c);} break;
					case '\n': if( inQuotes ) {builder.append("\\n");} else {builder.append(c);} break;
					default: builder.append(c); break;
				}
			}
			maskedText = builder.toString();
		}
		return maskedText;
	}
	/**
	 * Splits at commas outside quotes and bracket pairs; quotes and brackets stay in the tokens.
	 * Example: a,"b,c",[d,e] gives a, "b,c" and [d,e]. Empty tokens are kept ("a,,b" gives three),
	 * and blank input gives an empty list.
	 */
	public static List<String> splitByCommaNotInQuoteOrList(final String value) {
		final var tokens = new ArrayList<String>();
		if( StringUtils.isNotBlank(value) ) {
			var inQuotes = false;
			var inList = false;
			final var chars = value.toCharArray();
			var builder = new StringBuilder();
			for( final char c : chars ) {
				switch (c) {
					case '"':
					// Single and double quotes flip the same flag, so one kind can close the
					// other; the inList term works out to no change here.
					case '\'': inQuotes = ( c == '"' || c == '\'' ) != inQuotes; inList = ( c != '"' && c != '\'' ) != inList; builder.append(c); break;
					case '{':
					case '}':
					case '[':
					// Every bracket or brace flips inList, with no nesting count; the inQuotes
					// term works out to no change.
					case ']': inQuotes = ( c == '"' || c == '\'' ) != inQuotes; inList = ( c != '"' && c != '\'' ) != inList; builder.append(c); break;
					case ',': if( !inQuotes && !inList ) {
						tokens.add(builder.toString());
						builder = new StringBuilder();
					} else {builder.append(c);} break;
					default: builder.append(c); break;
				}
			}
			// The text after the last comma is always added, so "a," ends with an empty token.
			tokens.add(builder.toString());
		}
		return tokens;
	}

	/**
	 * Like the comma split, but only double quotes and square brackets protect, and each space,
	 * tab, CR or LF splits on its own, so "a  b" gives a, an empty token and b.
	 */
	public static List<String> splitByWhitespaceNotInQuoteOrList(final String value) {
		final var tokens = new ArrayList<String>();
		if( StringUtils.isNotBlank(value) ) {
			var inQuotes = false;
			var inList = false;
			final var chars = value.toCharArray();
			var builder = new StringBuilder();
			for( final char c : chars ) {
				switch (c) {
					case '"': inQuotes = ( c == '"' ) != inQuotes; inList = ( c != '"' ) != inList; builder.append(c); break;
					case '[':
					case ']': inQuotes = ( c == '"' ) != inQuotes; inList = ( c != '"' ) != inList; builder.append(c); break;
					case ' ': case '\t': case '\n': case '\r':
						if( !inQuotes && !inList ) {
							tokens.add(builder.toString());
							builder = new StringBuilder();
						} else {builder.append(c);} break;
					default: builder.append(c); break;
				}
			}
			tokens.add(builder.toString());
		}
		return tokens;
	}

	public static String maskRegularExpressionCharacters(final String pattern) {
		var masked = pattern;
		if( StringUtils.isNotBlank( masked )) {
	        // None of the escaped characters is a backslash, so no later replace escapes a
	        // backslash an earlier one added. Example: "a.b*" becomes "a\.b\*".
	        masked = masked.replace("^", "\\^");
	        masked = masked.replace("$", "\\$");
	        masked = masked.replace(".", "\\.");
	        masked = masked.replace("[", "\\[");
	        masked = masked.replace("]", "\\]");
	        masked = masked.replace("|", "\\|");
	        masked = masked.replace("(", "\\(");
	        masked = masked.replace(")", "\\)");
	        masked = masked.replace("?", "\\?");
	        masked = masked.replace("*", "\\*");
	        masked = masked.replace("+", "\\+");
	        masked = masked.replace("{", "\\{");
	        masked = masked.replace("}", "\\}");
		}
		return masked;
    }

	/**
	 * Hides brackets, braces, single quotes and spaces behind placeholders or a non-breaking space
	 * so the split methods pass the value through as one token.
	 */
	public static String maskListCharacters(final String value) {
		var masked = value;
		if( StringUtils.isNotBlank( value )) {
	        masked = masked.replace("[", "&sbl;");
	        masked = masked.replace("]", "&sbr;");
	        masked = masked.replace("{", "&cbl;");
	        masked = masked.replace("}", "&cbr;");
	        masked = masked.replace("'", "&sqout;");
	        masked = masked.replace(" ", "\u00a0");
		}
		return masked;
    }

	/**
	 * Reverses maskListCharacters; any non-breaking space already in the input also becomes a
	 * plain space.
	 */
	public static String unmaskListCharacters(final String value) {
		var unmasked = value;
		if( StringUtils.isNotBlank( value ) ) {
			unmasked = unmasked.replace("&sbl;", "[");
			unmasked = unmasked.replace("&sbr;", "]");
			unmasked = unmasked.replace("&cbl;", "{");
			unmasked = unmasked.replace("&cbr;", "}");
			unmasked = unmasked.replace("&sqout;", "'");
			unmasked = unmasked.replace("\u00a0", " ");
		}
		return unmasked;
	}

	/**
	 * Replaces searchChar only outside quotes and at brace depth zero. Example: "a;{b;c};'d;e'"
	 * with ';' to ',' gives "a,{b;c},'d;e'".
	 */
	public static String replaceCharNotInQuotesOrBraces(final String text, final char searchChar, final char replacement) {
		var newText = text;
		if( StringUtils.isNotBlank( text ) ) {
			final var chars = text.toCharArray();
			var inQuotes = false;
			var blockLevel = 0;
			final var builder = new StringBuilder();
			for( final char c : chars ) {
				// track quotes and brace nesting
				switch (c) {
					case '\'':
					// State is updated before the check, so a quote or brace given as searchChar
					// is never replaced, and either quote kind can close the other.
					case '"': inQuotes = ( c == '"' || c == '\'' ) != inQuotes; break;
					case '{': blockLevel++; break;
					case '}': blockLevel--; break;
				}
				if( c == searchChar && !inQuotes && blockLevel == 0 )
					builder.append( replacement );
				else
					builder.append(c);
			}
			newText = builder.toString();
		}
		return newText;
	}

	public static String replaceVariables(String source) {
		if (StringUtils.isBlank(source)) {
			return source;
		}
		// A system property records that loading was done, so the file is read at most once per
		// JVM, even if reading it fails.
		if (!Boolean.getBoolean("java.text-utils.launch-env.loaded"))
			loadLaunchEnvironment();
		assert( interpolator != null );
		return interpolator.replace(source);
	}

	private static void loadLaunchEnvironment() {
		// The flag is set before loading starts, so a failed load is not retried.
		System.setProperty( "java.text-utils.launch-env.loaded", "true" );
		String lookupPath = null;
		try {
			// A code source location that is not a valid URI leaves lookupPath null, and no file
			// is read.
			lookupPath = TextUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
		} catch (URISyntaxException e) {}

		String path = null;
		if( StringUtils.isNotBlank( lookupPath ) ) {
			// we've found the location of the class
			path = Strings.CS.removeEnd( lookupPath, "/classes/" );
			// Example: ".../proj/sep-utils/target/classes/" becomes ".../proj/sep-utils/target",
			// then ".../proj", then ".../proj/build/environments/launch-common.env"; for a jar
			// ending in "-SNAPSHOT.jar", its folder is used.
			final Path p = new File(path).toPath().normalize();
			// check for standalone locations with standalone pom
			if( Strings.CS.endsWith( p.getFileName().toString(), "-SNAPSHOT.jar" ) ) {
				path = p.getParent() .toString();
			}
			// check for standalone locations with standalone target folders
			path = Strings.CS.removeEnd( path, "/sep-utils/target" );
			path = path.concat( "/build/environments/launch-common.env" );
		}
		if( StringUtils.isNotBlank( path ) ) {
			// The file is read as Java properties; a missing or unreadable file leaves the map as
			// it was.
			try (final var reader = new FileReader(path) ) {
				final var env = new Properties();
				assert( env != null );
				env.load(reader);
				if( !env.isEmpty() ) {
					env.stringPropertyNames().forEach( k -> launchEnvironment.put( k, env.getProperty(k) ));
				}
			} catch (IOException e) {}
		}
	}

	/**
	 * Null or empty arrays come back as given; otherwise each element is substituted into a new
	 * array.
	 */
	public static String[] replaceVariables(String[] sources) {
		if (ArrayUtils.isEmpty(sources)) {
			return sources;
		}
		return Arrays.stream(sources)
				.map(TextUtils::replaceVariables)
				.toArray(String[]::new);
	}

	/**
	 * Maps exact, case-sensitive markers: "TO_NULL" to null and "TO_EMPTY" to the empty string.
	 */
	public static String normalizeSpecial(final String value) {
		if( StringUtils.isBlank( value ) ) {
			return value;
		}
		return Strings.CS.equals( value, "TO_NULL" )
				? null
				: Strings.CS.equals( value, "TO_EMPTY" )
				? ""
				: value;
	}

	/**
	 * Wraps a value in double quotes only if it contains a space; otherwise it is returned
	 * unchanged, quotes included.
	 */
	public static String quote( final String input ) {
		if( StringUtils.isBlank( input ) ) {
			return input;
		}
		var output = input;
		if( Strings.CS.contains( output, " " ) ) {
			// One leading and one trailing quote are removed before inner quotes are escaped, so
			// "a b" in quotes stays as it is, and a "b" c becomes "a \"b\" c".
			output = "\""
					+ Strings.CS.replace( Strings.CS.removeStart( Strings.CS.removeEnd( output, "\"" ), "\"" ), "\"", "\\\"" )
					+ "\"";
		}
		return output;
	}
}
