package de.dorrora.sesam.cli.util;

/**
 * Formats one column value. baseobject is the whole row object, so a converter can use other
 * fields; CliObjectWriter passes null for a missing value.
 */
public interface CliOutputConverter {

    /**
     * Convert object
     * @param attribute the value to convert
     * @param baseobject the object the value belongs to
     * @return the string representation
     */
    public String toString(Object attribute, Object baseobject);

}
