/*
 * Static loader entry point taking an image URL and a target width; it returns null for every
 * input.
 */
package de.dorrora.sesam.ui.images.svg;

import java.awt.image.BufferedImage;
import java.net.URL;

public class SVGImageLoader {
	public static BufferedImage loadSvg(final URL url, final float width) {
		//TODO: Implement svg loading
		return null;
	}
}
