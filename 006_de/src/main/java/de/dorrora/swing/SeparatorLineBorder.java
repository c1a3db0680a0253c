package de.dorrora.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Eine Umrandung die rechts links und oben nicht gezeichnet wird.
 */
public class SeparatorLineBorder extends AbstractBorder {
	/**
	 * Draws only a bottom line.
	 */
	private static final long serialVersionUID = -3719804055887715711L;

	/** Bestimmt die Hoehe der Linie */
	private final int size = UIManager.getInt("Sesam.SeparatorLineBorder.size");
	/** Linienfarbe */
	private final Color foreground = UIManager.getColor("Sesam.SeparatorLineBorder.foreground");

	/**
	 * Default constructor
	 */
	public SeparatorLineBorder() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		final Graphics copy = g.create();
		if (copy != null) {
			try {
				copy.translate(x, y);
				copy.setColor(foreground);
				// The line starts size pixels above the bottom edge: height 20 with size 2 starts
				// at y 18.
				copy.fillRect(0, (height - size), (width - 1), (height - 1));
			} finally {
				copy.dispose();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Only the bottom inset is reserved, and it matches the line height. If the UIManager key
		// is missing, getInt gives 0, so there is no line and no inset.
		insets.left = 0;
		insets.right = 0;
		insets.top = 0;
		insets.bottom = size;
		return insets;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#isBorderOpaque()
	 */
	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
