/*
 * Draws a JLabel's icon and text turned a quarter turn. BasicLabelUI's preferred size is used with
 * width and height swapped. paint lays the label out with layoutCL in a view rectangle whose width
 * is the component's height and whose height is its width. It then rotates the Graphics2D so that
 * this turned layout falls inside the component, paints the icon and the text, and restores the
 * transform. The three rectangles are reused and reset on every paint.
 */
package de.dorrora.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws the text and icon turned by 90 degrees: clockwise (reading top down) or
 * counterclockwise (reading bottom up). Width and height of the preferred size are swapped.
 */
public class VerticalLabelUI extends BasicLabelUI {

	private final boolean clockwise;

	/**
	 * Filled by layoutCL on each paint with the icon and text bounds, in turned coordinates.
	 */
	private final Rectangle paintIconR = new Rectangle();
	private final Rectangle paintTextR = new Rectangle();
	private final Rectangle paintViewR = new Rectangle();

	public VerticalLabelUI(final boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {
		final Dimension dim = super.getPreferredSize(c);
		// Example: a label that BasicLabelUI sizes as 80x16 asks for 16x80 here.
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		final JLabel label = (JLabel) c;
		final String text = label.getText();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		// With neither icon nor text there is nothing to lay out or draw.
		if (icon == null && text == null) {
			return;
		}
		final FontMetrics fm = g.getFontMetrics();
		final Insets insets = c.getInsets();

		// The view is laid out in the turned coordinate system, so width and height swap.
		paintViewR.x = insets.left;
		paintViewR.y = insets.top;
		paintViewR.height = c.getWidth() - (insets.left + insets.right);
		paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
		paintIconR.setBounds(0, 0, 0, 0);
		paintTextR.setBounds(0, 0, 0, 0);

		final String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		final Graphics2D g2 = (Graphics2D) g;
		final AffineTransform saved = g2.getTransform();
		if (clockwise) {
			// Clockwise, a turned point (x, y) lands at (width - y, x), so turned (0, 0) is the
			// top right corner and text reads downward.
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			// Counterclockwise, a turned point (x, y) lands at (y, height - x), so turned (0, 0)
			// is the bottom left corner and text reads upward.
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}
		if (icon != null) {
			icon.paintIcon(c, g2, paintIconR.x, paintIconR.y);
		}
		if (text != null) {
			final int textX = paintTextR.x;
			// Text is drawn at its baseline, so the ascent is added to the top of the text
			// rectangle.
			final int textY = paintTextR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textX, textY);
			}
		}
		// Restoring the transform keeps the painting that follows unrotated.
		g2.setTransform(saved);
	}
}
