/*
 * Declares an empty nested Schedule class inside an otherwise empty holder class.
 */
package de.dorrora.sesam.gui.common;

public class PropertyInfo {

	public static class Schedule {
	}
}
