package de.dorrora.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small arrow pointing up, filled with the given color, for the given button (of its caller
 * JTimePanel).
 */
public class UpArrowIcon implements Icon {

	private final Color color;

	/**
	 * @param color fill color of the arrow
	 * @param component the button the icon is shown on
	 */
	public UpArrowIcon(Color color, Component component) {
		this.color = color;
	}

	public int getIconWidth() {
		return 8;
	}

	public int getIconHeight() {
		return 4;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillPolygon(new int[] { x, x + 4, x + 8 }, new int[] { y + 4, y, y + 4 }, 3);
	}
}
