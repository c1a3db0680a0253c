// Stand-in for com.symantec.itools.javax.swing.JChart (Symantec Visual Cafe runtime, not served by Maven Central): a
// plain Swing chart of a table model. Each row is one value, read from the row's last column (a decimal comma is taken
// as a point); style 1 draws bars, any other style a line. The legend writes each row's first column under it. Written
// from this project's callers.
package com.symantec.itools.javax.swing;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JChart extends JComponent {

	private static final long serialVersionUID = 1L;

	private TableModel model = null;
	private int style = 0;
	private boolean showLegend = true;
	private final TableModelListener repainter = e -> repaint();

	public JChart() {
		super();
	}

	public void setModel(TableModel model) {
		if (this.model != null) {
			this.model.removeTableModelListener(repainter);
		}
		this.model = model;
		if (model != null) {
			model.addTableModelListener(repainter);
		}
		repaint();
	}

	public void setStyle(int style) {
		this.style = style;
		repaint();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (model == null || model.getRowCount() == 0 || model.getColumnCount() == 0) {
			return;
		}
		int rows = model.getRowCount();
		double[] values = new double[rows];
		double max = 0;
		for (int row = 0; row < rows; row++) {
			values[row] = valueAt(row);
			max = Math.max(max, values[row]);
		}
		Insets insets = getInsets();
		int legendHeight = showLegend ? g.getFontMetrics().getHeight() : 0;
		int x0 = insets.left;
		int width = getWidth() - insets.left - insets.right;
		int bottom = getHeight() - insets.bottom - legendHeight;
		int height = bottom - insets.top;
		int slot = Math.max(1, width / rows);
		g.setColor(getForeground());
		int lastX = -1;
		int lastY = -1;
		for (int row = 0; row < rows; row++) {
			int h = max > 0 ? (int) (values[row] / max * height) : 0;
			int x = x0 + row * slot;
			if (style == 1) {
				g.fillRect(x + 1, bottom - h, Math.max(1, slot - 2), h);
			} else {
				int px = x + slot / 2;
				if (lastX >= 0) {
					g.drawLine(lastX, lastY, px, bottom - h);
				}
				lastX = px;
				lastY = bottom - h;
			}
			if (showLegend) {
				Object label = model.getValueAt(row, 0);
				g.drawString(label == null ? "" : label.toString(), x + 1, bottom + legendHeight - 2);
			}
		}
	}

	private double valueAt(int row) {
		Object cell = model.getValueAt(row, model.getColumnCount() - 1);
		if (cell instanceof Number) {
			return ((Number) cell).doubleValue();
		}
		try {
			return cell == null ? 0 : Double.parseDouble(cell.toString().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
