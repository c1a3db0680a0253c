/*
 * Converts text to a command modifier, falling back to NONE, and renders each modifier as display
 * text.
 */
package de.dorrora.sesam.cli.type;

import java.io.Serializable;

/**
 * Command Modifier to make some types more detailed
 */
public enum CliCommandSubType implements Serializable {
    NONE,
    VSPHERE;

    /**
     * Null input, or trimmed text that matches no constant name exactly (case counts), yields
     * NONE, so callers never get null.
     */
    public static CliCommandSubType fromString(String s) {
        if (s == null) {
            return CliCommandSubType.NONE;
        }
        s = s.trim();
        try {
            return CliCommandSubType.valueOf(s);
        } catch (IllegalArgumentException e) {
        }
        return CliCommandSubType.NONE;
    }

    @Override
    public String toString() {
        if (NONE.equals(this)) {
            return "";
        } else if (VSPHERE.equals(this)) {
            return "VSphere";
        }
        return "";
    }
}
