/*
 * Paints a 12x10 color swatch, either as a filled oval or, in rectangle mode, as a filled block
 * split into upper and lower halves when a second color is set. The swatch is inset 2 pixels from
 * the left edge.
 */
package de.dorrora.sesam.ui.images.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * A simple, colorized circle or rectangle as an {@link ImageIcon}.
 */
public final class ColorizedIcon extends ImageIcon {
	private static final long serialVersionUID = -7798107807827336462L;

	private Color color;

	private Color color2;

	private boolean rectangle = false;

	public ColorizedIcon(Color color, boolean rectangle) {
		// The assert only runs with assertions enabled; otherwise a null color fails at the
		// toString call below.
		assert (color != null);
		this.color = color;
		this.rectangle = rectangle;
		setDescription(color.toString());
	}

	public Color getColor() {
		return color;
	}

	/**
	 * The second color only matters in rectangle mode; the oval ignores it.
	 */
	public void setColor2(Color color) {
		this.color2 = color;
	}

	public Color getColor2() {
		return color2;
	}

	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		final int width = getIconWidth();
		final int height = getIconHeight();
		// The caller's color is restored at the end so later painting on the shared Graphics is
		// unaffected.
		Color oldColor = g.getColor();
		g.setColor(color);
		if (rectangle) {
			if (color2 == null) {
				g.fillRect(x + 2, y, width - 2, height);
			} else {
				// With a height of 10, each half is 5 rows, so the two fills meet exactly.
				g.fillRect(x + 2, y, width - 2, height / 2);
				g.setColor(color2);
				g.fillRect(x + 2, y + height / 2, width - 2, height / 2);
			}
		} else {
			g.fillOval(x + 2, y, width - 2, height);
		}
		g.setColor(oldColor);
	}

	@Override
	public int getIconWidth() {
		return 12;
	}

	@Override
	public int getIconHeight() {
		return 10;
	}
}
