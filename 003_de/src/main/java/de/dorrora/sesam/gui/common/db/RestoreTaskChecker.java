/*
 * Checks whether a state string is a single digit from 0 to 3.
 */
package de.dorrora.sesam.gui.common.db;

public class RestoreTaskChecker {

    public static boolean checkState(String state) {
        // matches needs the whole string to fit, so "01" and "" fail, and a null state throws
        // NullPointerException.
        return state.matches("[0123]");
    }
}
