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
import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.lookup.StringLookup;
import org.apache.commons.text.lookup.StringLookupFactory;

public final class TextUtils {

    private static final StringSubstitutor interpolator;
    private static final Map<String, String> launchEnvironment = new HashMap<>();

    /**
     * Returns the text with tabs, newlines and carriage returns between double quotes masked with an escape literal.
     * 
     * @param text
     *            the text
     * @return the masked text
     */
    public static String maskNewlinesInQuotes(String text) {
        String maskedText = text;
        // Blank input, including text of only line breaks, is returned unchanged.
        if (StringUtils.isNotBlank(text)) {
            boolean inQuotes = false;
            StringBuilder b = new StringBuilder();
            for (char c : text.toCharArray()) {
                switch (c) {
                case '"':
                    // Only double quotes toggle the state, and the case falls through so the quote
                    // itself is appended. An unbalanced quote masks to the end, e.g. x "a<LF>b"
                    // becomes x "a\nb" with a literal backslash.
                    inQuotes = c == '"' ^ inQuotes;
                default:
                    b.append(c);
                    break;
                case '\t':
                    if (inQuotes) {
                        b.append("\\t");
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
                case '\r':
                    if (inQuotes) {
                        b.append("\\r");
                    } else {
                        b.append(c);
                    }
                    break;
                }
            }
            maskedText = b.toString();
        }
        return maskedText;
    }

    /**
     * Splits a string by the comma delimiter. Keeps a quoted string or list together. Example: <br>
     * <code>a,[1, 2],b,'c, d',e,'f, [g, h]',i</code><br>
     * is split in the tokens:<br>
     * <blockquote>a<br>
     * [1, 2]<br>
     * b<br>
     * 'c, d'<br>
     * e<br>
     * 'f, [g, h]'<br>
     * i</blockquote>
     * 
     * @param value
     *            the source string
     * @return A list of tokens
     */
    public static List<String> splitByCommaNotInQuoteOrList(String value) {
        List<String> tokens = new ArrayList<>();
        if (StringUtils.isNotBlank(value)) {
            boolean inQuotes = false;
            boolean inList = false;
            StringBuilder b = new StringBuilder();
            for (char c : value.toCharArray()) {
                switch (c) {
                case '"':
                case '\'':
                    // A quote flips inQuotes and falls through, and the next assignment leaves
                    // inList unchanged for quotes. Both quote kinds flip the same state. Every
                    // bracket, opening or closing, flips inList without counting depth.
                    inQuotes = (c == '"' || c == '\'') ^ inQuotes;
                case '[':
                case ']':
                case '{':
                case '}':
                    inList = (c != '"' && c != '\'') ^ inList;
                default:
                    b.append(c);
                    break;
                case ',':
                    if (!inQuotes && !inList) {
                        tokens.add(b.toString());
                        b = new StringBuilder();
                    } else {
                        b.append(c);
                    }
                    break;
                }
            }
            // The last token is always added, so "a,,b," gives a, empty, b, empty.
            tokens.add(b.toString());
        }
        return tokens;
    }

    /**
     * Splits a string by whitespace when it is not enclosed in double quotation marks. Lists enclosed in square
     * brackets are not split.
     * 
     * @param value
     *            the source string
     * @return A list of tokens
     */
    public static List<String> splitByWhitespaceNotInQuoteOrList(String value) {
        List<String> tokens = new ArrayList<>();
        if (StringUtils.isNotBlank(value)) {
            boolean inQuotes = false;
            boolean inList = false;
            StringBuilder b = new StringBuilder();
            for (final char c : value.toCharArray()) {
                switch (c) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    if (!inQuotes && !inList) {
                        // Each separator ends a token, so leading whitespace and runs of
                        // whitespace yield empty tokens: "a  b" gives a, empty, b.
                        tokens.add(b.toString());
                        b = new StringBuilder();
                    } else {
                        b.append(c);
                    }
                    break;
                case '"':
                    // Quotes flip only inQuotes and brackets only inList, so the second assignment
                    // in each case keeps its flag unchanged.
                    inQuotes = c == '"' ^ inQuotes;
                    inList = c != '"' ^ inList;
                default:
                    b.append(c);
                    break;
                case '[':
                case ']':
                    inList = c != '"' ^ inList;
                    inQuotes = c == '"' ^ inQuotes;
                    b.append(c);
                    break;
                }
            }
            tokens.add(b.toString());
        }
        return tokens;
    }

    /**
     * Escapes some regular expression characters that are used as operational characters.
     * 
     * @param pattern
     *            the pattern
     * @return the modified pattern
     */
    public static String maskRegularExpressionCharacters(String pattern) {
        String v = pattern;
        // Backslash is not escaped, so backslashes added here are never doubled by a later step
        // and the order of the replacements does not matter.
        if (StringUtils.isNotBlank(v)) {
            // escape operational characters from regular expression
            v = v.replace("^", "\\^"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("$", "\\$"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace(".", "\\."); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("[", "\\["); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("]", "\\]"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("|", "\\|"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("(", "\\("); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace(")", "\\)"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("?", "\\?"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("*", "\\*"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("+", "\\+"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("{", "\\{"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("}", "\\}"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return v;
    }

    /**
     * Replaces list characters and single quotation marks with an unambiguous representation. A list character is a
     * square or curly bracket or a space. A space is replaced by a non-breaking space.
     * 
     * @param value
     *            the value
     * @return the substitution
     */
    public static String maskListCharacters(String value) {
        String v = value;
        // Blank input, even spaces only, is returned unchanged, so no space becomes a non-breaking
        // space.
        if (StringUtils.isNotBlank(value)) {
            v = v.replace("[", "&sbl;"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("]", "&sbr;"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("{", "&cbl;"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("}", "&cbr;"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace("'", "&sqout;"); //$NON-NLS-1$ //$NON-NLS-2$
            v = v.replace(" ", "\u00A0"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return v;
    }

    /**
     * Replaces the substitute of a list character (see {@link #maskListCharacters(String)}) by the original list
     * character.
     * 
     * @param value
     *            the masked value
     * @return the unmasked value
     */
    public static String unmaskListCharacters(String value) {
        String v = value;
        if (StringUtils.isNotBlank(value)) {
            v = v.replace("&sbl;", "[");
            v = v.replace("&sbr;", "]");
            v = v.replace("&cbl;", "{");
            v = v.replace("&cbr;", "}");
            v = v.replace("&sqout;", "'");
            // Any non-breaking space already in the input also becomes a plain space, and literal
            // text such as "&sbl;" is turned into a bracket.
            v = v.replace("\u00A0", " ");
        }
        return v;
    }

    /*
     * String substitution with the Apache Commons Text interpolator lookups. Variables without a prefix are looked up
     * in the environment, falling back to the launch environment. The suffixes .lower and .upper (any case) of the
     * variable name convert the value to lower or upper case, otherwise the value is trimmed.
     */
    static {
        StringLookup lookup = (key) -> {
            String transformation = null;
            // Suffixes match in any case and are cut off before the lookup, e.g. ${HOME.upper}
            // looks up HOME and upper-cases the value. Converted values are not trimmed.
            if (StringUtils.endsWithAny(StringUtils.lowerCase(key), ".lower", ".upper")) {
                transformation = StringUtils.endsWithIgnoreCase(key, ".lower") ? "lower" : "upper";
                key = StringUtils.removeEndIgnoreCase(StringUtils.removeEndIgnoreCase(key, ".lower"), ".upper");
            }
            String value = StringLookupFactory.INSTANCE.environmentVariableStringLookup().lookup(key);
            // A blank process environment value falls back to the launch-common.env entry.
            if (StringUtils.isBlank(value) && launchEnvironment.containsKey(key)) {
                value = launchEnvironment.get(key);
            }
            // A null value stays null, which leaves the variable unreplaced in the text.
            return StringUtils.equals(transformation, "lower") ? StringUtils.lowerCase(value)
                    : StringUtils.equals(transformation, "upper") ? StringUtils.upperCase(value)
                            : StringUtils.trim(value);
        };
        // Prefixed variables such as sys: go to the default interpolator lookups, and unprefixed
        // ones go to the lookup above.
        interpolator = new StringSubstitutor(StringLookupFactory.INSTANCE.interpolatorStringLookup(lookup));
        // Allows nested names, e.g. ${${NAME}} resolves NAME first.
        interpolator.setEnableSubstitutionInVariables(true);
    }

    public static String replaceVariables(String source) {
        if (StringUtils.isBlank(source)) {
            return source;
        }
        // The flag is a JVM-wide system property, so the launch environment is read at most once
        // per JVM.
        if (!Boolean.TRUE.equals(Boolean.getBoolean("java.text-utils.launch-env.loaded"))) {
            loadLaunchEnvironment();
        }
        assert interpolator != null;
        return interpolator.replace(source);
    }

    private static void loadLaunchEnvironment() {
        // The flag is set before reading, so a missing file is not tried again on later calls.
        System.setProperty("java.text-utils.launch-env.loaded", "true");
        String lookupPath = null;
        try {
            lookupPath = TextUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (URISyntaxException e) {
        }
        String path = null;
        if (StringUtils.isNotBlank(lookupPath)) {
            // Derives the file from the code location. Both .../sep-utils/target/classes/ and
            // .../sep-utils/target/x-SNAPSHOT.jar become .../build/environments/launch-common.env.
            path = StringUtils.removeEnd(lookupPath, "/classes/");
            Path p = new File(path).toPath().normalize();
            // Only a snapshot jar is replaced by its directory. Other jar paths keep the jar name
            // in the path.
            if (StringUtils.endsWith(p.getFileName().toString(), "-SNAPSHOT.jar")) {
                path = p.getParent().toString();
            }
            path = StringUtils.removeEnd(path, "/sep-utils/target");
            path = path.concat("/build/environments/launch-common.env");
        }
        if (StringUtils.isNotBlank(path)) {
            try {
                Properties env = new Properties();
                assert env != null;
                // The file uses the Properties key=value format. A missing or unreadable file is
                // ignored and leaves the map empty.
                env.load(new FileReader(path));
                if (!env.isEmpty()) {
                    env.stringPropertyNames().forEach(k -> {
                        launchEnvironment.put(k, env.getProperty(k));
                    });
                }
            } catch (IOException e) {
            }
        }
    }

    public static String[] replaceVariables(String[] sources) {
        if (ArrayUtils.isEmpty(sources)) {
            return sources;
        }
        // Each element goes through replaceVariables. Null or empty arrays are returned as they
        // are.
        return Arrays.stream(sources).map(TextUtils::replaceVariables).toArray(String[]::new);
    }

    /**
     * Puts text in quotation marks, if it contains spaces. Enclosing quotation marks are replaced and inner ones
     * escaped.
     * 
     * @param input
     *            the text
     * @return the version in quotation marks
     */
    public static String quote(String input) {
        if (StringUtils.isBlank(input)) {
            return input;
        }
        String output = input;
        // Only a space triggers quoting, not a tab. One enclosing quote on each end is dropped and
        // inner quotes are escaped, e.g. a "b" c becomes "a \"b\" c".
        if (StringUtils.contains(output, " ")) {
            output = "\"" + StringUtils.replace(StringUtils.removeStart(StringUtils.removeEnd(output, "\""), "\""), "\"", "\\\"") + "\"";
        }
        return output;
    }

}
