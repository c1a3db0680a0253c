// Stand-in for JIDE's commercial com.jidesoft.grid.JideTable: a JTable that can fill its viewport with grid lines, fit row
// heights to their content, let the user resize rows and auto-fit columns, and tell listeners about cell edits.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {

    private boolean fillsGrids;
    private boolean rowAutoResizes;
    private boolean rowResizable;
    private boolean columnAutoResizable;
    private boolean rowHeightsPending;
    private int resizingRow = -1;

    public JideTable() {
        this(null);
    }

    public JideTable(TableModel model) {
        super(model);
        MouseAdapter rowResizer = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                resizingRow = rowResizable ? rowAtBorder(e.getY()) : -1;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (resizingRow >= 0) {
                    int h = e.getY() - getCellRect(resizingRow, 0, true).y;
                    if (h > 2) {
                        setRowHeight(resizingRow, h);
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                resizingRow = -1;
            }
        };
        addMouseListener(rowResizer);
        addMouseMotionListener(rowResizer);
    }

    private int rowAtBorder(int y) {
        int row = rowAtPoint(new java.awt.Point(0, y));
        if (row >= 0) {
            Rectangle r = getCellRect(row, 0, true);
            if (r.y + r.height - y <= 3) {
                return row;
            }
        }
        return -1;
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        if (header != null && header.getClientProperty(JideTable.class) == null) {
            header.putClientProperty(JideTable.class, Boolean.TRUE);
            header.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!columnAutoResizable || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
                        return;
                    }
                    JTableHeader h = (JTableHeader) e.getSource();
                    int column = h.columnAtPoint(e.getPoint());
                    if (column < 0) {
                        return;
                    }
                    Rectangle r = h.getHeaderRect(column);
                    if (e.getX() - r.x <= 3 && column > 0) {
                        TableUtils.autoResizeColumn(JideTable.this, column - 1);
                    }
                    else if (r.x + r.width - e.getX() <= 3) {
                        TableUtils.autoResizeColumn(JideTable.this, column);
                    }
                }
            });
        }
    }

    public void setFillsGrids(boolean fillsGrids) {
        this.fillsGrids = fillsGrids;
        repaint();
    }

    public void setFillGrids(boolean fillGrids) {
        setFillsGrids(fillGrids);
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        if (fillsGrids && getParent() instanceof JViewport) {
            return getPreferredSize().height < getParent().getHeight();
        }
        return super.getScrollableTracksViewportHeight();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (fillsGrids && getShowHorizontalLines() && getRowCount() >= 0) {
            Rectangle last = getRowCount() > 0 ? getCellRect(getRowCount() - 1, 0, true) : new Rectangle(0, 0, 0, 0);
            int y = last.y + last.height;
            int rh = getRowHeight() > 0 ? getRowHeight() : 16;
            Color old = g.getColor();
            g.setColor(getGridColor());
            for (y += rh; y < getHeight(); y += rh) {
                g.drawLine(0, y - 1, getWidth(), y - 1);
            }
            if (getShowVerticalLines()) {
                int x = 0;
                for (int c = 0; c < getColumnCount(); c++) {
                    x += getColumnModel().getColumn(c).getWidth();
                    g.drawLine(x - 1, last.y + last.height, x - 1, getHeight());
                }
            }
            g.setColor(old);
        }
    }

    public void setRowAutoResizes(boolean rowAutoResizes) {
        this.rowAutoResizes = rowAutoResizes;
        if (rowAutoResizes) {
            scheduleRowHeights();
        }
    }

    /** Whether the user can drag the bottom border of a row to resize it. */
    public void setRowResizable(boolean rowResizable) {
        this.rowResizable = rowResizable;
    }

    /** Whether the user may drag the header to resize columns. */
    public void setColumnResizable(boolean resizable) {
        if (getTableHeader() != null) {
            getTableHeader().setResizingAllowed(resizable);
        }
    }

    /** Whether a double click on a header column border fits the column to its content. */
    public void setColumnAutoResizable(boolean columnAutoResizable) {
        this.columnAutoResizable = columnAutoResizable;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (rowAutoResizes) {
            scheduleRowHeights();
        }
    }

    private void scheduleRowHeights() {
        if (!rowHeightsPending) {
            rowHeightsPending = true;
            SwingUtilities.invokeLater(() -> {
                rowHeightsPending = false;
                TableUtils.autoResizeAllRows(this);
            });
        }
    }

    public void scrollRowToVisible(int row) {
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    // ---- editing events

    public void addCellEditorListener(JideCellEditorListener l) {
        listenerList.add(JideCellEditorListener.class, l);
    }

    public void removeCellEditorListener(JideCellEditorListener l) {
        listenerList.remove(JideCellEditorListener.class, l);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (isEditing() && getEditingRow() == row && getEditingColumn() == column) {
            return super.editCellAt(row, column, e);
        }
        CellChangeEvent event = new CellChangeEvent(this, row, column);
        for (JideCellEditorListener l : listenerList.getListeners(JideCellEditorListener.class)) {
            if (!l.editingStarting(event)) {
                return false;
            }
        }
        boolean started = super.editCellAt(row, column, e);
        if (started) {
            for (JideCellEditorListener l : listenerList.getListeners(JideCellEditorListener.class)) {
                l.editingStarted(event);
            }
        }
        return started;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        int row = getEditingRow();
        int column = getEditingColumn();
        CellChangeEvent event = new CellChangeEvent(this, row, column);
        for (JideCellEditorListener l : listenerList.getListeners(JideCellEditorListener.class)) {
            if (!l.editingStopping(event)) {
                return;
            }
        }
        super.editingStopped(e);
        for (JideCellEditorListener l : listenerList.getListeners(JideCellEditorListener.class)) {
            l.editingStopped(event);
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        CellChangeEvent event = new CellChangeEvent(this, getEditingRow(), getEditingColumn());
        super.editingCanceled(e);
        for (JideCellEditorListener l : listenerList.getListeners(JideCellEditorListener.class)) {
            l.editingCanceled(event);
        }
    }

    /** The preferred height of a row: the tallest of its cells. */
    int getPreferredRowHeight(int row) {
        int h = 1;
        for (int c = 0; c < getColumnCount(); c++) {
            TableCellRenderer r = getCellRenderer(row, c);
            Component comp = prepareRenderer(r, row, c);
            h = Math.max(h, comp.getPreferredSize().height + getRowMargin());
        }
        return h;
    }
}
