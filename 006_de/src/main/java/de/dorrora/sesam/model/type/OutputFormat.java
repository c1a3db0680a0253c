/*
 * Output formats looked up by case-insensitive name; fromString returns NAMED for any null or
 * unknown name.
 */
package de.dorrora.sesam.model.type;

public enum OutputFormat {
	NAMED,
	EXPORT,
    HEADER,
    NOHEADER,
    JSON,
    RYTHM;

    public static OutputFormat fromString(String name) {
        for (OutputFormat entry : values()) {
            if (entry.name().equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return NAMED;
    }
}
