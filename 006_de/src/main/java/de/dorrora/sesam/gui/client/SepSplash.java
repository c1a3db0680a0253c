package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;

/**
 * Start screen of the GUI client: the splash image the JVM shows at start (-splash option or
 * SplashScreen-Image of the jar manifest), with a progress line written at its bottom.
 */
public class SepSplash {

	private final SplashScreen splash = SplashScreen.getSplashScreen();

	/**
	 * Writes the message into the bottom line of the splash image, replacing the previous one.
	 * Does nothing when no splash image is shown.
	 */
	public void drawSplashProgress(String message) {
		if (splash == null || !splash.isVisible()) {
			return;
		}
		Rectangle bounds = splash.getBounds();
		Graphics2D g = splash.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, bounds.height - 20, bounds.width, 20);
			g.setColor(Color.BLACK);
			g.drawString(message, 10, bounds.height - 6);
		} finally {
			g.dispose();
		}
		splash.update();
	}

}
