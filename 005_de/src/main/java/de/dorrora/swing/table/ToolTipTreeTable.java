/*
 * Places a TreeTable's tooltips 16 pixels right of and 8 pixels above the cursor, following the
 * same rules as the striped sortable table but with no style provider set.
 */
package de.dorrora.swing.table;

import com.jidesoft.grid.TreeTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

public class ToolTipTreeTable extends TreeTable {
    private static final long serialVersionUID = 8209451066606836177L;

    public ToolTipTreeTable() {
        super();
    }

    public ToolTipTreeTable(TableModel model) {
        super(model);
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        // Returning null when the point is outside every row or column, or when no tooltip text
        // applies, leaves placement to Swing's default.
        int row = rowAtPoint(e.getPoint());
        if (row == -1)
            return null;
        int column = columnAtPoint(e.getPoint());
        if (column == -1)
            return null;
        boolean hasTooltip;
        if (getToolTipText() == null) {
            hasTooltip = getToolTipText(e) != null;
        } else {
            hasTooltip = true;
        }
        Point p = e.getPoint();
        p.x = p.x + 16;
        p.y = p.y - 8;
        return hasTooltip ? p : null;
    }

}
