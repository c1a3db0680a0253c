/*
 * Supplies one fixed library version label through a static getter.
 */
package de.dorrora.sesam.gui.common;

public class CVSLibVersion {

    private static final String SM_GUI_LIB_VERSION = "V4.2 Lib 6";

    public static String getString() {
        return SM_GUI_LIB_VERSION;
    }
}
