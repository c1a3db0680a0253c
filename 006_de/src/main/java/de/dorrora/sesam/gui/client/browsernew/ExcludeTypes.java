/*
 * Holds two string constants naming exclude types, matched by exact value.
 */
package de.dorrora.sesam.gui.client.browsernew;

public class ExcludeTypes {
	public static final String EXCLUDE_TYPE_REGEXP = "regexp";
	public static final String EXCLUDE_TYPE_FIX_REGEXP = "fix_regexp";
}
