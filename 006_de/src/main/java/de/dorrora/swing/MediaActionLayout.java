package de.dorrora.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * The layout of the media action check boxes: a grid as GridLayout(rows, cols) (0 rows = as many as
 * needed), but filled column by column, so the boxes, added in alphabetical order, read down the
 * first column and then down the next. Each column is as wide as its widest box, each row as high as
 * its highest; extra space stays to the right and below.
 */
public class MediaActionLayout extends GridLayout {
	private static final long serialVersionUID = 1L;

	public MediaActionLayout(int rows, int cols) {
		super(rows, cols);
	}

	public MediaActionLayout(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	/** Rows and columns for n components, as GridLayout computes them. */
	private int[] getGrid(int n) {
		int rows = getRows();
		int cols = getColumns();
		if (rows > 0) {
			cols = (n + rows - 1) / rows;
		} else {
			rows = (n + cols - 1) / cols;
		}
		return new int[] { Math.max(rows, 1), Math.max(cols, 1) };
	}

	/** Column widths [0] and row heights [1] of the visible components' sizes. */
	private int[][] getSizes(Container parent, boolean preferred) {
		int n = parent.getComponentCount();
		int[] grid = getGrid(n);
		int[] widths = new int[grid[1]];
		int[] heights = new int[grid[0]];
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			int row = i % grid[0];
			int col = i / grid[0];
			widths[col] = Math.max(widths[col], d.width);
			heights[row] = Math.max(heights[row], d.height);
		}
		return new int[][] { widths, heights };
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int[][] sizes = getSizes(parent, preferred);
			Insets insets = parent.getInsets();
			int w = insets.left + insets.right + getHgap() * Math.max(sizes[0].length - 1, 0);
			for (int width : sizes[0]) {
				w += width;
			}
			int h = insets.top + insets.bottom + getVgap() * Math.max(sizes[1].length - 1, 0);
			for (int height : sizes[1]) {
				h += height;
			}
			return new Dimension(w, h);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			if (n == 0) {
				return;
			}
			int[] grid = getGrid(n);
			int[][] sizes = getSizes(parent, true);
			Insets insets = parent.getInsets();
			int x = insets.left;
			for (int col = 0; col < grid[1]; col++) {
				int y = insets.top;
				for (int row = 0; row < grid[0]; row++) {
					int i = col * grid[0] + row;
					if (i < n) {
						parent.getComponent(i).setBounds(x, y, sizes[0][col], sizes[1][row]);
					}
					y += sizes[1][row] + getVgap();
				}
				x += sizes[0][col] + getHgap();
			}
		}
	}
}
