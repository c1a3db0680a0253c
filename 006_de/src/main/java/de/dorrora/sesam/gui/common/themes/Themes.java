/*
 * Names the selectable UI themes: default, light and dark.
 */
package de.dorrora.sesam.gui.common.themes;

public enum Themes {
	DEFAULT,
	LIGHT,
	DARK,
}
