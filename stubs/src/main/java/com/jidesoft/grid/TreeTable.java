// Stand-in for JIDE's commercial com.jidesoft.grid.TreeTable: a sortable table over a tree table model. Its tree column shows
// each row indented by its level with a handle; a click on the handle (or a double click, or the right and left keys)
// expands or collapses the row. The selection follows the rows when the model changes.
package com.jidesoft.grid;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {

    private static final int INDENT = 16;

    private boolean expandAllAllowed = true;
    private boolean expandable = true;
    private boolean doubleClickEnabled = true;
    private boolean selectRowWhenToggling = true;
    private boolean showTreeLines = true;
    private boolean showLeafNodeTreeLines = true;
    private List<Row> selectedRowsCache;
    private boolean restoringSelection;
    private TreeCell treeCell;

    public TreeTable() {
        this(null);
    }

    public TreeTable(TableModel model) {
        super(model);
        MouseAdapter toggler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || !isTreeColumn(column)) {
                    return;
                }
                Row r = getRowAt(row);
                if (!(r instanceof Expandable) || !isRowExpandable((Expandable) r)) {
                    return;
                }
                Rectangle cell = getCellRect(row, column, false);
                int x0 = cell.x + levelOf(r) * INDENT;
                boolean onHandle = e.getX() >= x0 && e.getX() < x0 + INDENT;
                if (onHandle && e.getClickCount() == 1 || doubleClickEnabled && e.getClickCount() == 2 && !onHandle) {
                    if (selectRowWhenToggling) {
                        changeSelection(row, column, false, false);
                    }
                    expandRow(row, !((Expandable) r).isExpanded());
                }
            }
        };
        addMouseListener(toggler);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGHT"), "treeTable.expand");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("LEFT"), "treeTable.collapse");
        getActionMap().put("treeTable.expand", new ToggleAction(true));
        getActionMap().put("treeTable.collapse", new ToggleAction(false));
    }

    private class ToggleAction extends AbstractAction {
        private final boolean expand;

        ToggleAction(boolean expand) {
            this.expand = expand;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int row = getSelectedRow();
            if (row >= 0) {
                expandRow(row, expand);
            }
        }
    }

    @Override
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTreeTableModel<Row>(model);
    }

    /** The tree table model at the end of the chain of wrapper models, or null. */
    protected TreeTableModel<?> getTreeTableModel() {
        return (TreeTableModel<?>) TableModelWrapperUtils.getActualTableModel(getModel(), TreeTableModel.class);
    }

    private boolean isTreeColumn(int viewColumn) {
        TreeTableModel<?> m = getTreeTableModel();
        return m != null && m.getColumnType(convertColumnIndexToModel(viewColumn)) == 1;
    }

    private boolean isRowExpandable(Expandable r) {
        return expandable && r.isExpandable() && r.hasChildren();
    }

    private static int levelOf(Row r) {
        int level = -1;
        for (Expandable p = r.getParent(); p != null; p = p.getParent()) {
            level++;
        }
        return Math.max(level, 0);
    }

    /** The tree table row at the view row, or null. */
    public Row getRowAt(int row) {
        TreeTableModel<?> m = getTreeTableModel();
        if (m == null || row < 0 || row >= getRowCount()) {
            return null;
        }
        return m.getRowAt(TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(row), m));
    }

    /** The view row that shows the row, or -1. */
    public int getRowIndex(Row row) {
        TreeTableModel<?> m = getTreeTableModel();
        if (m == null) {
            return -1;
        }
        int r = TableModelWrapperUtils.visualRowAt(getModel(), m.getRowIndex(row), m);
        return r < 0 || r >= getModel().getRowCount() ? -1 : convertRowIndexToView(r);
    }

    public void expandRow(int row, boolean expand) {
        Row r = getRowAt(row);
        if (r instanceof Expandable && (!expand || isRowExpandable((Expandable) r))) {
            ((Expandable) r).setExpanded(expand);
        }
    }

    public void expandAll() {
        TreeTableModel<?> m = getTreeTableModel();
        if (m != null && expandAllAllowed) {
            m.expandAll();
        }
    }

    public void collapseAll() {
        TreeTableModel<?> m = getTreeTableModel();
        if (m != null) {
            m.collapseAll();
        }
    }

    /** Expands the top level rows. */
    public void expandFirstLevel() {
        TreeTableModel<?> m = getTreeTableModel();
        if (m != null) {
            m.expandFirstLevel();
        }
    }

    public boolean isExpandAllAllowed() {
        return expandAllAllowed;
    }

    public void setExpandAllAllowed(boolean expandAllAllowed) {
        this.expandAllAllowed = expandAllAllowed;
    }

    /** Whether the user can expand and collapse rows. */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        repaint();
    }

    /** Whether a double click on a row expands or collapses it. */
    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        this.doubleClickEnabled = doubleClickEnabled;
    }

    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        this.selectRowWhenToggling = selectRowWhenToggling;
    }

    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
        repaint();
    }

    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
        this.showLeafNodeTreeLines = showLeafNodeTreeLines;
        repaint();
    }

    public void setSelectedRow(Row row) {
        setSelectedRows(row == null ? new Row[0] : new Row[] {row});
    }

    /** Adds the row, when it shows, to the selection. */
    public void addSelectedRow(Row row) {
        int i = row == null ? -1 : getRowIndex(row);
        if (i >= 0) {
            addRowSelectionInterval(i, i);
        }
    }

    /** Selects the rows that show; rows under collapsed parents are left out. */
    public void setSelectedRows(Row[] rows) {
        clearSelection();
        int first = -1;
        for (Row r : rows) {
            int i = r == null ? -1 : getRowIndex(r);
            if (i >= 0) {
                addRowSelectionInterval(i, i);
                first = first < 0 ? i : first;
            }
        }
        if (first >= 0) {
            scrollRowToVisible(first);
        }
    }

    /** Keeps the rows of the selection, to select them again after the model changed. */
    private void rememberSelection() {
        List<Row> rows = new ArrayList<>();
        for (int r : getSelectedRows()) {
            Row row = getRowAt(r);
            if (row != null) {
                rows.add(row);
            }
        }
        selectedRowsCache = rows;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean full = e == null || e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE;
        List<Row> keep = full ? selectedRowsCache : null;
        restoringSelection = true;
        try {
            super.tableChanged(e);
            if (keep != null) {
                for (Row r : keep) {
                    int i = getRowIndex(r);
                    if (i >= 0) {
                        addRowSelectionInterval(i, i);
                    }
                }
            }
        }
        finally {
            restoringSelection = false;
        }
        if (full) {
            rememberSelection();
        }
    }

    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        super.valueChanged(e);
        if (!restoringSelection && !e.getValueIsAdjusting()) {
            rememberSelection();
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (!isTreeColumn(column)) {
            return c;
        }
        Row r = getRowAt(row);
        if (r == null) {
            return c;
        }
        if (treeCell == null) {
            treeCell = new TreeCell();
        }
        treeCell.set(c, r);
        return treeCell;
    }

    /** The tree column cell: the indent and the handle left of the renderer. */
    private class TreeCell extends JPanel {
        private Row row;
        private final Handle handle = new Handle();

        TreeCell() {
            super(new BorderLayout());
        }

        void set(Component renderer, Row r) {
            this.row = r;
            removeAll();
            int level = levelOf(r);
            setBorder(new EmptyBorder(0, level * INDENT, 0, 0));
            add(handle, BorderLayout.WEST);
            add(renderer, BorderLayout.CENTER);
            setBackground(renderer.getBackground());
            setOpaque(renderer instanceof JComponent ? ((JComponent) renderer).isOpaque() : true);
            if (renderer instanceof JComponent) {
                setToolTipText(((JComponent) renderer).getToolTipText());
            }
        }

        private class Handle extends JComponent {
            @Override
            public java.awt.Dimension getPreferredSize() {
                return new java.awt.Dimension(INDENT, 1);
            }

            @Override
            protected void paintComponent(Graphics g) {
                boolean leaf = !(row instanceof Expandable) || !isRowExpandable((Expandable) row);
                int cy = getHeight() / 2;
                if (showTreeLines && (!leaf || showLeafNodeTreeLines) && levelOf(row) > 0) {
                    Graphics2D g2 = (Graphics2D) g.create();
                    g2.setColor(UIManager.getColor("Tree.hash") != null ? UIManager.getColor("Tree.hash") : getForeground());
                    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] {1, 1}, 0));
                    g2.drawLine(0, cy, leaf ? INDENT - 2 : 3, cy);
                    g2.dispose();
                }
                if (!leaf) {
                    Icon icon = UIManager.getIcon(((Expandable) row).isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
                    if (icon != null) {
                        icon.paintIcon(this, g, (INDENT - icon.getIconWidth()) / 2, cy - icon.getIconHeight() / 2);
                    }
                    else {
                        g.setColor(TreeTable.this.getForeground());
                        g.drawRect(4, cy - 4, 8, 8);
                        g.drawLine(6, cy, 10, cy);
                        if (!((Expandable) row).isExpanded()) {
                            g.drawLine(8, cy - 2, 8, cy + 2);
                        }
                    }
                }
            }
        }
    }
}
