// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyTable: a tree table of properties: names left, values right; the
// value cell uses the renderer of its property when it has one.
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PropertyTable extends TreeTable {

    private boolean hideMargin;

    public PropertyTable() {
        this(new PropertyTableModel<>());
    }

    public PropertyTable(TableModel model) {
        super(model);
        setSortable(false);
    }

    /** Whether the grid lines between the rows are hidden. */
    public void setHideMargin(boolean hideMargin) {
        this.hideMargin = hideMargin;
        setShowHorizontalLines(!hideMargin);
    }

    /** The property at the view row, or null. */
    public Property getPropertyAt(int row) {
        Row r = getRowAt(row);
        return r instanceof Property ? (Property) r : null;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        Property p = getPropertyAt(row);
        if (p != null && convertColumnIndexToModel(column) == 1 && p.getTableCellRenderer() != null) {
            return p.getTableCellRenderer();
        }
        return super.getCellRenderer(row, column);
    }
}
