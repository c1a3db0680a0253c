/*
 * Names the two data-size display formats, each with a label and a description.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.Strings;

public enum DataSizeFormats {
    BINARY("Binary", "Show data sizes in Binary (KiB, MiB, ...)"),
    DECIMAL("Decimal", "Show data sizes in Decimal (KB, MB, ...)");

    private DataSizeFormats(final String name, final String description) {
        this.name = name;
        this.description = description;
    }
    public final String name;
    public final String description;

    /**
     * Returns the input itself, not a constant, when it equals a label exactly; "binary", null or
     * any other text gives "".
     */
    public static String fromString(final String s) {
        if (Strings.CS.equalsAny(s, BINARY.name, DECIMAL.name)) {
            return s;
        }
        return "";
    }
}
