/*
 * Holds one shared static value for extra table row height, starting at 0.
 */
package de.dorrora.sesam.gui.client;

public class SepTable {
	public static int defaultAdditionalRowHeight = 0;
}
