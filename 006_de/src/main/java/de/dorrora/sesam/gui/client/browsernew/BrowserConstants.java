/*
 * Shared separator strings and length limits for the browser package: 254 for lists and 224 for
 * paths.
 */
package de.dorrora.sesam.gui.client.browsernew;

public interface BrowserConstants {
    final static String COMMA = ",";
    final static String SLASH = "/";
    final static int MAX_LIST_LENGTH = 254;
    final static int MAX_PATH_LENGTH = 224;
    
}
