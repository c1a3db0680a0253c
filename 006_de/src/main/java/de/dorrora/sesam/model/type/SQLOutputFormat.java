/*
 * Output formats for SQL results, with a lookup by name that ignores case.
 */
package de.dorrora.sesam.model.type;

/**
 * Output Format for SQL results.
 */
public enum SQLOutputFormat {
    NAMED, EXPORT, HEADER, NOHEADER;

    public static SQLOutputFormat fromString(final String name) {
        for (SQLOutputFormat entry : values()) {
            if (entry.name().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        // Null or unmatched names fall back to NAMED.
        return NAMED;
    }
}
