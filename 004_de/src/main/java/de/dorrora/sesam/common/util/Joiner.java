/*
 * Joins the string forms of parts with a separator that is placed only between emitted parts. A
 * Joiner is immutable: skipNulls returns a new instance instead of changing this one. Every join
 * and appendTo overload ends in the private iterator loop.
 */
package de.dorrora.sesam.common.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Joins the string forms of objects with a separator, for example
 * <code>Joiner.on(", ").join(names)</code>.
 */
public final class Joiner {

    private final String separator;
    /**
     * When false, a null part is written as the text "null" by StringBuilder.append.
     */
    private final boolean skipNulls;

    private Joiner(final String separator, final boolean skipNulls) {
        this.separator = separator;
        this.skipNulls = skipNulls;
    }

    public static Joiner on(final String separator) {
        return new Joiner(separator, false);
    }

    public static Joiner on(final char separator) {
        return new Joiner(String.valueOf(separator), false);
    }

    /**
     * Returns a joiner that leaves out <code>null</code> parts.
     */
    public Joiner skipNulls() {
        return new Joiner(separator, true);
    }

    public String join(final Iterable<?> parts) {
        return join(parts.iterator());
    }

    /**
     * Example: Joiner.on(", ").join("a", null, "b") gives "a, null, b"; after skipNulls() it gives
     * "a, b".
     */
    public String join(final Object... parts) {
        return join(Arrays.asList(parts));
    }

    public String join(final Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    /**
     * Appends the joined parts to <code>builder</code> and returns it.
     */
    public StringBuilder appendTo(final StringBuilder builder, final Iterable<?> parts) {
        return appendTo(builder, parts.iterator());
    }

    private StringBuilder appendTo(final StringBuilder builder, final Iterator<?> parts) {
        // Tracks whether any part has been emitted yet, so skipped nulls at the start leave no
        // leading separator; no parts at all give an empty string.
        boolean first = true;
        while (parts.hasNext()) {
            Object part = parts.next();
            if (part == null && skipNulls) {
                continue;
            }
            if (!first) {
                builder.append(separator);
            }
            builder.append(part);
            first = false;
        }
        return builder;
    }
}
