package de.dorrora.sesam.gui.client;

import java.awt.Color;

/**
 * Colours of the table renderers: the background of highlighted rows and the slightly darker
 * shade that odd rows get for striping.
 */
public final class ColorUtils {

	/**
	 * Background of highlighted rows (the light yellow of the table highlighter).
	 */
	public static final Color HIGHLIGHTER = new Color(0xff, 0xff, 0xcc);

	/**
	 * Each channel is scaled by this factor for a slight darkening, so 200 becomes 192.
	 */
	private static final double FACTOR = 0.96;

	private ColorUtils() {
	}

	/**
	 * A slightly darker colour (each channel times 0.96) when slightly is true, else the colour's
	 * own darker().
	 */
	public static Color darker(Color c, boolean slightly) {
		if (!slightly) {
			return c.darker();
		}
		return new Color((int) (c.getRed() * FACTOR), (int) (c.getGreen() * FACTOR), (int) (c.getBlue() * FACTOR));
	}
}
