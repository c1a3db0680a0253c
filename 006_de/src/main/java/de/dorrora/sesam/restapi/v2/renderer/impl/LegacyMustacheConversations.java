/*
 * Static helpers that template code calls to reshape a value, each first turning it into a string
 * with toString, except that a String is used as is. A null input always yields an empty string
 * rather than an error, so templates can pass missing values safely. The methods are independent:
 * none shares state or calls another.
 */
package de.dorrora.sesam.restapi.v2.renderer.impl;

import org.rythmengine.extension.Transformer;

/**
 * Rythm registers the public static methods of a class marked this way as template transformers
 * under the namespace given here.
 */
@Transformer("m")
public final class LegacyMustacheConversations {

    public static String toLower(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        return candidate.toLowerCase();
    }

    public static String toUpper(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        return candidate.toUpperCase();
    }

    public static String dashPrefix(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        // An empty value gets no dash, so an optional suffix never leaves a dangling separator;
        // "x" gives "-x".
        return candidate.isEmpty() ? "" : "-" + candidate;
    }

    public static String dotPrefix(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        return candidate.isEmpty() ? "" : "." + candidate;
    }

    public static String underPrefix(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        return candidate.isEmpty() ? "" : "_" + candidate;
    }

    public static String trimUnderPrefix(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        // Characters outside the class become underscores first, so they are stripped too if they
        // lead; for example "__a b_" becomes "__a_b_", then "a_b_".
        candidate = candidate.replaceAll("[^A-Za-z0-9-_]", "_");
        StringBuilder builder = new StringBuilder(candidate);
        // Leading underscores are swapped for spaces so that the final trim removes exactly that
        // run, stopping at the first other character.
        for (int i = 0; i < builder.length(); i++) { // @NOSONAR - index in loop needed
            if (builder.charAt(i) != '_') {
                break;
            }
            builder.setCharAt(i, ' ');
        }
        return builder.toString().trim();
    }

    public static String trimUnderTrailing(Object obj) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        candidate = candidate.replaceAll("[^A-Za-z0-9-_]", "_");
        StringBuilder builder = new StringBuilder(candidate);
        // Mirrors the leading case from the end, so trailing underscores become spaces and are
        // trimmed off.
        for (int i = builder.length() - 1; i >= 0; i--) { // @NOSONAR - index in loop needed
            if (builder.charAt(i) != '_') {
                break;
            }
            builder.setCharAt(i, ' ');
        }
        return builder.toString().trim();
    }

    public static String substring(Object candidateObject, int from, int to) {
        if (candidateObject == null) {
            return "";
        }
        String str = candidateObject instanceof String ? (String) candidateObject : candidateObject.toString();
        // Bounds past either end give an empty string rather than an exception: "abc" with 1 and 3
        // gives "bc", with 1 and 4 gives "".
        if (from < 0 || to > str.length()) {
            return "";
        }
        return str.substring(from, to);
    }

    public static String replace(Object obj, String original, String replacement) {
        if (obj == null) {
            return "";
        }
        String candidate = obj instanceof String ? (String) obj : obj.toString();
        // A null target or replacement leaves the text unchanged instead of failing.
        if (original != null && replacement != null) {
            return candidate.replace(original, replacement);
        }
        return candidate;

    }

}
