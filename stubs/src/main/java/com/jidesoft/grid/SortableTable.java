// Stand-in for JIDE's commercial com.jidesoft.grid.SortableTable: a table whose model is wrapped in a sortable table model;
// a click on a column header sorts by that column (ascending, descending, unsorted), with the control key it adds the column.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Wraps any model that is not an ISortableTableModel through createSortableTableModel. For a
 * SortableTableModel it adds a sort listener that keeps the selection across a sort: sortChanging
 * stores the selected rows as actual rows of the innermost model, and sortChanged selects them
 * again at their new visual rows and then repaints the header. A single left click on a header
 * stops any edit and calls toggleSortOrder, which turns a column from unsorted to ascending, to
 * descending, then back to unsorted. Ctrl keeps the other sorting columns when multi-column
 * sorting is on; otherwise the click replaces them. A client property makes sure each header is
 * set up only once. Except on an AutoFilterTableHeader, the header renderer is wrapped to add a
 * 9x7 arrow and the tooltip from a ToolTipSupport model.
 */
public class SortableTable extends CellStyleTable {

    private boolean sortable = true;
    private boolean multiColumnSortable = true;
    private int[] selectionBeforeSort;

    public SortableTable() {
        this(null);
    }

    public SortableTable(TableModel model) {
        super(model);
    }

    @Override
    public void setModel(TableModel model) {
        if (model != null && !(model instanceof ISortableTableModel)) {
            model = createSortableTableModel(model);
        }
        super.setModel(model);
        if (model instanceof SortableTableModel) {
            ((SortableTableModel) model).addSortListener(new SortListener() {
                @Override
                public void sortChanging(SortEvent event) {
                    if (getModel() == event.getSource()) {
                        int[] rows = getSelectedRows();
                        for (int i = 0; i < rows.length; i++) {
                            rows[i] = ((TableModelWrapper) getModel()).getActualRowAt(convertRowIndexToModel(rows[i]));
                        }
                        selectionBeforeSort = rows;
                    }
                }

                @Override
                public void sortChanged(SortEvent event) {
                    if (getModel() == event.getSource() && selectionBeforeSort != null) {
                        for (int actual : selectionBeforeSort) {
                            int r = ((TableModelWrapper) getModel()).getVisualRowAt(actual);
                            if (r >= 0 && r < getRowCount()) {
                                addRowSelectionInterval(convertRowIndexToView(r), convertRowIndexToView(r));
                            }
                        }
                        selectionBeforeSort = null;
                    }
                    if (getTableHeader() != null) {
                        getTableHeader().repaint();
                    }
                }
            });
        }
    }

    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTableModel(model);
    }

    /** The sortable model of this table, or null. */
    public ISortableTableModel getSortableTableModel() {
        return (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), ISortableTableModel.class);
    }

    /** The row of the innermost model shown at the view row, or -1. */
    public int getActualRowAt(int row) {
        return row < 0 || row >= getRowCount() ? -1 : TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(row));
    }

    /** Whether a click on a column header sorts. */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setSortingEnabled(boolean enabled) {
        setSortable(enabled);
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        this.multiColumnSortable = multiColumnSortable;
    }

    /** Sorts by the column (a view column); with <code>reset</code> it replaces the other sorting columns. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        ISortableTableModel m = getSortableTableModel();
        if (m != null && column >= 0 && column < getColumnCount()) {
            m.sortColumn(convertColumnIndexToModel(column), reset, ascending);
        }
    }

    /** Sorts on a header click: ascending, then descending, then unsorted. */
    protected void toggleSortOrder(int viewColumn, boolean extend) {
        ISortableTableModel m = getSortableTableModel();
        if (m == null || viewColumn < 0) {
            return;
        }
        int column = convertColumnIndexToModel(viewColumn);
        boolean add = extend && multiColumnSortable;
        if (!m.isColumnSorted(column)) {
            m.sortColumn(column, !add, true);
        }
        else if (m.isColumnAscending(column)) {
            m.sortColumn(column, !add, false);
        }
        else {
            List<ISortableTableModel.SortItem> items = new ArrayList<>(m.getSortingColumns());
            items.removeIf(i -> i.getColumn() == column);
            m.setSortingColumns(add ? items : new ArrayList<>());
        }
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        if (header != null && header.getClientProperty(SortableTable.class) == null) {
            header.putClientProperty(SortableTable.class, Boolean.TRUE);
            if (!(header instanceof AutoFilterTableHeader)) {
                header.setDefaultRenderer(new SortArrowRenderer(header.getDefaultRenderer()));
            }
            header.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    JTableHeader h = (JTableHeader) e.getSource();
                    if (e.isConsumed() || !sortable || e.getClickCount() != 1 || !SwingUtilities.isLeftMouseButton(e)
                            || h.getTable() != SortableTable.this || h.getCursor().getType() == java.awt.Cursor.E_RESIZE_CURSOR) {
                        return;
                    }
                    if (isEditing()) {
                        getCellEditor().stopCellEditing();
                    }
                    toggleSortOrder(h.columnAtPoint(e.getPoint()), e.isControlDown());
                }
            });
        }
    }

    /** Shows an arrow in the header of each sorted column. */
    private class SortArrowRenderer implements TableCellRenderer {
        private final TableCellRenderer delegate;

        SortArrowRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                ISortableTableModel m = getSortableTableModel();
                int modelColumn = column >= 0 ? convertColumnIndexToModel(column) : -1;
                Icon icon = null;
                if (m != null && modelColumn >= 0 && m.isColumnSorted(modelColumn)) {
                    icon = new ArrowIcon(m.isColumnAscending(modelColumn));
                }
                ((JLabel) c).setIcon(icon);
                ((JLabel) c).setHorizontalTextPosition(JLabel.LEADING);
                if (getModel() instanceof ToolTipSupport && modelColumn >= 0) {
                    ((JLabel) c).setToolTipText(((ToolTipSupport) getModel()).getToolTipText(modelColumn));
                }
                else if (TableModelWrapperUtils.getActualTableModel(getModel()) instanceof ToolTipSupport && modelColumn >= 0) {
                    ((JLabel) c).setToolTipText(((ToolTipSupport) TableModelWrapperUtils.getActualTableModel(getModel())).getToolTipText(modelColumn));
                }
            }
            return c;
        }
    }

    /** A small triangle pointing up (ascending) or down (descending). */
    static class ArrowIcon implements Icon {
        private final boolean up;

        ArrowIcon(boolean up) {
            this.up = up;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.getForeground());
            int[] xs = {x, x + 8, x + 4};
            int[] ys = up ? new int[] {y + 6, y + 6, y + 1} : new int[] {y + 1, y + 1, y + 6};
            g.fillPolygon(xs, ys, 3);
        }

        @Override
        public int getIconWidth() {
            return 9;
        }

        @Override
        public int getIconHeight() {
            return 7;
        }
    }
}
