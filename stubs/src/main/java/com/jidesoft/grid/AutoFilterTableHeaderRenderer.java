// Stand-in for JIDE's commercial com.jidesoft.grid.AutoFilterTableHeaderRenderer: the header cell of an auto filter header:
// the column name, the sort arrow and the filter button.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Each call resets the sort icon and the filtered flag. For an AutoFilterTableHeader and a column
 * index of zero or more, it maps the view column to the model column to append filter names, take
 * the sort arrow from a sortable model under the table's model, and take a tool tip from a
 * ToolTipSupport model. While the filter button shows, getInsets widens the right inset by
 * BUTTON_WIDTH and paintComponent draws a triangle in that space.
 */
public class AutoFilterTableHeaderRenderer extends DefaultTableCellRenderer {

    private Icon sortIcon;
    private boolean filterButtonVisible;
    private boolean filtered;

    public AutoFilterTableHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.LEADING);
        setHorizontalTextPosition(SwingConstants.LEADING);
    }

    /** Sets up the cell: its text, its icon (the sort arrow when shown) and whether the filter button shows. */
    protected void initComponents(String text, Icon icon, boolean sortArrowVisible, boolean filterButtonVisible, boolean isCellEditor) {
        setText(text);
        setIcon(sortArrowVisible ? icon : null);
        this.filterButtonVisible = filterButtonVisible;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table != null ? table.getTableHeader() : null;
        AutoFilterTableHeader afh = header instanceof AutoFilterTableHeader ? (AutoFilterTableHeader) header : null;
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        String text = value == null ? "" : value.toString();
        sortIcon = null;
        boolean sortShown = false;
        filtered = false;
        if (afh != null && column >= 0) {
            int modelColumn = table.convertColumnIndexToModel(column);
            filtered = afh.isColumnFiltered(modelColumn);
            if (afh.isShowFilterName() && filtered) {
                text = text + " (" + afh.getFilterName(modelColumn) + ")";
            }
            ISortableTableModel sortable = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), ISortableTableModel.class);
            if (afh.isShowSortArrow() && sortable != null && sortable.isColumnSorted(modelColumn)) {
                sortIcon = new SortableTable.ArrowIcon(sortable.isColumnAscending(modelColumn));
                sortShown = true;
            }
            if (afh.getTable() != null && TableModelWrapperUtils.getActualTableModel(table.getModel()) instanceof ToolTipSupport) {
                setToolTipText(((ToolTipSupport) TableModelWrapperUtils.getActualTableModel(table.getModel())).getToolTipText(modelColumn));
            }
        }
        initComponents(text, sortIcon, sortShown, afh != null && afh.isAutoFilterEnabled() && afh.isShowFilterIcon(), false);
        return this;
    }

    /** Customizes the list of a filter box the header makes without an editor. */
    protected void customizeList(JList list) {
    }

    /** Customizes a filter box the header makes without an editor. */
    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (filterButtonVisible) {
            int x = getWidth() - AutoFilterTableHeader.BUTTON_WIDTH;
            int cy = getHeight() / 2;
            g.setColor(filtered ? new java.awt.Color(0x2060C0) : getForeground());
            g.fillPolygon(new int[] {x + 2, x + 10, x + 6}, new int[] {cy - 2, cy - 2, cy + 3}, 3);
        }
    }

    @Override
    public java.awt.Insets getInsets() {
        java.awt.Insets i = super.getInsets();
        if (filterButtonVisible) {
            i = new java.awt.Insets(i.top, i.left, i.bottom, i.right + AutoFilterTableHeader.BUTTON_WIDTH);
        }
        return i;
    }
}
