/*
 * Shared separator strings and length limits for the browser package.
 */
package de.dorrora.sesam.gui.client.browsernew;

public class BrowserConstants {

	protected static final String COMMA = ",";

	protected static final String SLASH = "/";

	protected static final int maxListLength = 254;

	protected static final int maxPathLength = 224;

}
