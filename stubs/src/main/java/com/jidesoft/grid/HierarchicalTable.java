// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTable: a table whose rows (those its HierarchicalTableModel says
// have a child) expand to show a child component, made by the component factory, below the row. A click on the handle in the
// first column or a double click on the row expands or collapses it.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {

    private static final int HANDLE = 16;

    private HierarchicalTableComponentFactory componentFactory;
    private boolean autoRefreshOnRowUpdate;
    /** The child component of each expanded row of the hierarchical model. */
    private Map<Integer, Component> children;
    private JPanel cell;
    private JLabel handle;

    public HierarchicalTable() {
        this(null);
    }

    public HierarchicalTable(TableModel model) {
        super(model);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row < 0 || !SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                Rectangle r = getCellRect(row, 0, true);
                boolean onHandle = columnAtPoint(e.getPoint()) == 0 && e.getX() < r.x + HANDLE && e.getClickCount() == 1;
                if (onHandle || e.getClickCount() == 2) {
                    int actual = actualRow(row);
                    if (hasChild(actual)) {
                        expandRow(row, !isExpanded(row));
                    }
                }
            }
        });
    }

    private Map<Integer, Component> children() {
        if (children == null) {
            children = new HashMap<>();
        }
        return children;
    }

    private HierarchicalTableModel hierarchicalModel() {
        return (HierarchicalTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
    }

    private int actualRow(int viewRow) {
        HierarchicalTableModel m = hierarchicalModel();
        return m == null ? -1 : TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(viewRow), (TableModel) m);
    }

    private int viewRow(int actualRow) {
        HierarchicalTableModel m = hierarchicalModel();
        int r = m == null ? -1 : TableModelWrapperUtils.visualRowAt(getModel(), actualRow, (TableModel) m);
        return r < 0 ? -1 : convertRowIndexToView(r);
    }

    private boolean hasChild(int actualRow) {
        HierarchicalTableModel m = hierarchicalModel();
        return m != null && actualRow >= 0 && m.hasChild(actualRow) && m.isExpandable(actualRow);
    }

    public void setComponentFactory(HierarchicalTableComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    /** Whether an update of a row makes its child component again. */
    public void setAutoRefreshOnRowUpdate(boolean autoRefreshOnRowUpdate) {
        this.autoRefreshOnRowUpdate = autoRefreshOnRowUpdate;
    }

    public boolean isExpanded(int row) {
        return children().containsKey(actualRow(row));
    }

    public void expandRow(int row, boolean expand) {
        int actual = actualRow(row);
        if (actual < 0 || expand == children().containsKey(actual)) {
            return;
        }
        if (expand) {
            if (componentFactory == null) {
                return;
            }
            Component c = componentFactory.createChildComponent(this, hierarchicalModel().getChildValueAt(actual), actual);
            if (c != null) {
                children().put(actual, c);
                add(c);
            }
        }
        else {
            collapse(actual);
        }
        updateRowHeights();
    }

    private void collapse(int actual) {
        Component c = children().remove(actual);
        if (c != null) {
            remove(c);
            if (componentFactory != null) {
                componentFactory.destroyChildComponent(this, c, actual);
            }
        }
    }

    private int baseHeight() {
        return getRowHeight() > 0 ? getRowHeight() : 16;
    }

    private void updateRowHeights() {
        for (int r = 0; r < getRowCount(); r++) {
            Component c = children().get(actualRow(r));
            int h = baseHeight() + (c == null ? 0 : c.getPreferredSize().height);
            if (getRowHeight(r) != h) {
                setRowHeight(r, h);
            }
        }
        revalidate();
        repaint();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (children == null || children.isEmpty()) {
            return;
        }
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && e.getLastRow() != Integer.MAX_VALUE && autoRefreshOnRowUpdate) {
            for (int r = e.getFirstRow(); r <= e.getLastRow() && r < getRowCount(); r++) {
                int actual = actualRow(convertRowIndexToView(r));
                if (children.containsKey(actual)) {
                    collapse(actual);
                    expandRow(convertRowIndexToView(r), true);
                }
            }
        }
        else if (e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE) {
            for (Integer actual : children.keySet().toArray(new Integer[0])) {
                if (!hasChild(actual)) {
                    collapse(actual);
                }
            }
        }
        SwingUtilities.invokeLater(this::updateRowHeights);
    }

    @Override
    public void doLayout() {
        super.doLayout();
        if (children == null) {
            return;
        }
        for (Map.Entry<Integer, Component> c : children.entrySet()) {
            int row = viewRow(c.getKey());
            if (row < 0) {
                c.getValue().setBounds(0, 0, 0, 0);
                continue;
            }
            Rectangle r = getCellRect(row, 0, true);
            c.getValue().setBounds(HANDLE, r.y + baseHeight(), getWidth() - HANDLE, Math.max(0, r.height - baseHeight()));
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        int actual = actualRow(row);
        boolean expanded = children != null && children.containsKey(actual);
        if (column != 0 && !expanded) {
            return c;
        }
        if (cell == null) {
            cell = new JPanel(new BorderLayout());
            handle = new JLabel();
            handle.setPreferredSize(new Dimension(HANDLE, 1));
        }
        cell.removeAll();
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        if (column == 0) {
            Icon icon = hasChild(actual) ? UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon") : null;
            handle.setIcon(icon);
            top.add(handle, BorderLayout.WEST);
        }
        top.add(c, BorderLayout.CENTER);
        top.setPreferredSize(new Dimension(1, baseHeight()));
        cell.add(top, BorderLayout.NORTH);
        Component child = expanded ? children.get(actual) : null;
        cell.setPreferredSize(new Dimension(c.getPreferredSize().width + (column == 0 ? HANDLE : 0), baseHeight() + (child == null ? 0 : child.getPreferredSize().height)));
        cell.setBackground(c.getBackground());
        return cell;
    }
}
