/*
 * Renders a TreeTable with striped rows and places tooltips beside the cursor, but only when one
 * exists for the hovered cell.
 */
package de.dorrora.swing.table;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

public class ToolTipSortableTable extends TreeTable {

	private static final long serialVersionUID = 2952083427853260623L;

	public ToolTipSortableTable() {
		super();
		this.setTableStyleProvider(new RowStripeTableStyleProvider());
	}

	public ToolTipSortableTable(final TableModel model) {
		super(model);
		this.setTableStyleProvider(new RowStripeTableStyleProvider());
	}

	@Override
	public Point getToolTipLocation(final MouseEvent e) {
		final int row = rowAtPoint(e.getPoint());
		if (row == -1) {
			return null;
		}
		final int column = columnAtPoint(e.getPoint());
		if (column == -1) {
			return null;
		}
		final boolean hasTooltip;
		// A tooltip set for the whole component counts for every cell; otherwise the cell-specific
		// text decides. A null return leaves placement to Swing's default.
		if (this.getToolTipText() == null) {
			hasTooltip = this.getToolTipText(e) != null;
		} else {
			hasTooltip = true;
		}
		final Point p = e.getPoint();
		// The tip appears 16 pixels right of and 8 pixels above the cursor, so a cursor at (100,
		// 50) gives (116, 42).
		p.x = p.x + 16;
		p.y = p.y - 8;
		return hasTooltip ? p : null;
	}

}
