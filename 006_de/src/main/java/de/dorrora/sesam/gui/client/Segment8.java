package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One digit of the seven-segment throughput display (SegDisplay): shows a value 0-9 and a dot.
 */
public class Segment8 extends JComponent {
	private static final long serialVersionUID = 1L;

	// segments a (top), b (top right), c (bottom right), d (bottom), e (bottom left), f (top left), g (middle)
	private static final int[] DIGITS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };

	private int value;
	private boolean dot;

	public void setValue(int value) {
		this.value = value;
		repaint();
	}

	public void setDot(boolean dot) {
		this.dot = dot;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth() - 5, h = getHeight(), t = Math.max(2, w / 8), half = h / 2;
		int bits = DIGITS[Math.abs(value) % 10];
		g.setColor(Color.green);
		if ((bits & 0x01) != 0) g.fillRect(t, 0, w - 2 * t, t);
		if ((bits & 0x02) != 0) g.fillRect(w - t, t, t, half - t);
		if ((bits & 0x04) != 0) g.fillRect(w - t, half, t, half - t);
		if ((bits & 0x08) != 0) g.fillRect(t, h - t, w - 2 * t, t);
		if ((bits & 0x10) != 0) g.fillRect(0, half, t, half - t);
		if ((bits & 0x20) != 0) g.fillRect(0, t, t, half - t);
		if ((bits & 0x40) != 0) g.fillRect(t, half - t / 2, w - 2 * t, t);
		if (dot) g.fillRect(w + 1, h - t, t, t);
	}
}
