/*
 * Shared font family names, sizes and styles for the client GUI. The sizes are offsets from
 * DEFAULT_SIZE, and each derived value is fixed when the class loads.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;

public class SepFont {

	public static final String MONOSPACED = "Monospaced";
	public static final String ARIAL = "Arial";
	public static final String TAHOMA = "Tahoma";
	public static String DEFAULT_NAME = TAHOMA;
	/**
	 * Font family of the tables of the older list views.
	 */
	public static String DEFAULT_FONT_FOR_TABLES = DEFAULT_NAME;
	public static int DEFAULT_SIZE = 11;
	/**
	 * Computed once from DEFAULT_SIZE when the class loads, so 11 - 2 gives 9; changing
	 * DEFAULT_SIZE afterwards does not update any SIZE_ constant.
	 */
	public static final int SIZE_9 = DEFAULT_SIZE - 2;
	public static final int SIZE_10 = DEFAULT_SIZE - 1;
	public static final int SIZE_11 = DEFAULT_SIZE;
	public static final int SIZE_12 = DEFAULT_SIZE + 1;
	public static final int SIZE_13 = DEFAULT_SIZE + 2;
	public static final int SIZE_14 = DEFAULT_SIZE + 3;
	public static int FONT_BOLD = Font.BOLD;
	public static int FONT_PLAIN = Font.PLAIN;
	public static int DEFAULT_STYLE = FONT_PLAIN;
}
