package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The throughput plot of the message view: draws the values of the throughput ring buffer as a
 * line, the largest value at the top.
 */
public class XYPlot extends JComponent {
	private static final long serialVersionUID = 1L;

	private int[] data = new int[0];

	public void plot(int[] data) {
		this.data = data == null ? new int[0] : data;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight(), max = 1;
		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);
		for (int v : data) {
			max = Math.max(max, v);
		}
		g.setColor(Color.green);
		for (int i = 1; i < data.length; i++) {
			g.drawLine((i - 1) * (w - 1) / Math.max(1, data.length - 1), h - 1 - data[i - 1] * (h - 1) / max,
					i * (w - 1) / Math.max(1, data.length - 1), h - 1 - data[i] * (h - 1) / max);
		}
	}
}
