package de.dorrora.sesam.gui;

/**
 * Some general constants.
 */
public interface StringConstants {
    /**
     * Represents a comma: ","
     */
    public static final String COMMA = ",",
            /** Represents a regular slash: "/" */
            SLASH = "/",
            /** Represents a TAB: "\t" */
            TAB = "\t";
}
