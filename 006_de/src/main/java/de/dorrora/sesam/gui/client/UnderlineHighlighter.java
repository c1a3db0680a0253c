package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Highlighter that draws a line below the highlighted text instead of filling its background, so
 * that search hits stay visible under the selection. Highlights added without a painter use the
 * underline painter of this highlighter.
 */
public class UnderlineHighlighter extends DefaultHighlighter {

	/**
	 * Painter used when the highlighter is created without a color: it underlines in the
	 * foreground color of the text component.
	 */
	private static final Highlighter.HighlightPainter sharedPainter = new UnderlinePainter(null);

	private final Highlighter.HighlightPainter painter;

	/**
	 * @param color
	 *            the color of the underline, or null for the text component's foreground color
	 */
	public UnderlineHighlighter(Color color) {
		painter = (color == null) ? sharedPainter : new UnderlinePainter(color);
	}

	/**
	 * Adds an underline highlight between the two offsets.
	 */
	public Object addHighlight(int p0, int p1) throws BadLocationException {
		return addHighlight(p0, p1, painter);
	}

	/**
	 * The underline is painted view by view, so this highlighter always draws layered highlights.
	 */
	@Override
	public void setDrawsLayeredHighlights(boolean newValue) {
		if (!newValue) {
			throw new IllegalArgumentException("UnderlineHighlighter only draws layered highlights");
		}
		super.setDrawsLayeredHighlights(true);
	}

	/**
	 * Painter that draws a line at the baseline of each highlighted piece of text.
	 */
	public static class UnderlinePainter extends LayeredHighlighter.LayerPainter {

		private final Color color;

		/**
		 * @param color
		 *            the color of the line, or null for the text component's foreground color
		 */
		public UnderlinePainter(Color color) {
			this.color = color;
		}

		@Override
		public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
			// Only the layered form is used; DefaultHighlighter calls paintLayer for this painter.
		}

		@Override
		public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view) {
			g.setColor(color == null ? c.getForeground() : color);

			Rectangle area;
			if (offs0 == view.getStartOffset() && offs1 == view.getEndOffset()) {
				// The highlight covers the whole view: underline its full bounds.
				area = (bounds instanceof Rectangle) ? (Rectangle) bounds : bounds.getBounds();
			} else {
				// Only a part of the view: underline the part's bounds.
				try {
					Shape shape = view.modelToView(offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds);
					area = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
				} catch (BadLocationException e) {
					return null;
				}
			}

			// The line is drawn one pixel above the bottom of the text, below the baseline.
			int baseline = area.y + area.height - 1;
			g.drawLine(area.x, baseline, area.x + area.width - 1, baseline);
			g.drawLine(area.x, baseline - 1, area.x + area.width - 1, baseline - 1);
			return area;
		}
	}
}
