package de.dorrora.sesam.ui.images.icons;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a simple utility class for {@link Color}.
 */
public final class ColorUtils {

	/**
	 * Each channel is scaled by this factor and truncated, so 200 becomes 192.
	 */
	private static final double FACTOR = 0.96;
	/**
	 * Gains one entry per distinct input colour and is never cleared.
	 */
	private static final Map<Color, Color> cache = new HashMap<Color, Color>();

	/**
	 * Create a darker Color from the given input.
	 * 
	 * @param c the Color to create its darker counterpart.
	 * @return a {@link Color} which is a little bit darker then the given.
	 */
	public static Color darker (final Color c) {
		assert c!=null;
		Color darker = cache.get(c);
		if (darker == null) {
			// The three-argument constructor gives an opaque colour, so the input's alpha is
			// dropped. Inputs that differ only in alpha are cached separately.
			darker = new Color(
					Double.valueOf(c.getRed() * FACTOR).intValue(),
					Double.valueOf(c.getGreen() * FACTOR).intValue(),
					Double.valueOf(c.getBlue() * FACTOR).intValue());
			cache.put(c, darker);
		}
		return darker;
	}
}
