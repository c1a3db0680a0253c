// Stand-in for JIDE's commercial com.jidesoft.grid.ContextSensitiveTable: a table that picks the renderer and editor of each
// cell by the cell's type and editor context (from CellRendererManager and CellEditorManager) and shows values as text
// through their converter context.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Lets a ContextSensitiveTableModel pick each cell's renderer and editor, by cell class and editor
 * context looked up at model indexes, unless the column sets its own. Unregistered Boolean, Number
 * and Icon cells without converter context get the default renderers, other cells one shared
 * ContextSensitiveCellRenderer; a found ContextSensitiveCellEditor gets the cell's type and
 * converter context where unset.
 */
public class ContextSensitiveTable extends JideTable {

    private TableCellRenderer contextRenderer;

    public ContextSensitiveTable() {
        this(null);
    }

    public ContextSensitiveTable(TableModel model) {
        super(model);
    }

    private ContextSensitiveTableModel contextModel() {
        return getModel() instanceof ContextSensitiveTableModel ? (ContextSensitiveTableModel) getModel() : null;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        ContextSensitiveTableModel m = contextModel();
        return m == null ? null : m.getConverterContextAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
    }

    public EditorContext getEditorContextAt(int row, int column) {
        ContextSensitiveTableModel m = contextModel();
        return m == null ? null : m.getEditorContextAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
    }

    public Class<?> getCellClassAt(int row, int column) {
        ContextSensitiveTableModel m = contextModel();
        int c = convertColumnIndexToModel(column);
        Class<?> type = m == null ? null : m.getCellClassAt(convertRowIndexToModel(row), c);
        return type != null ? type : getModel().getColumnClass(c);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableColumn tc = getColumnModel().getColumn(column);
        if (tc.getCellRenderer() != null || contextModel() == null || row < 0 || row >= getRowCount()) {
            return super.getCellRenderer(row, column);
        }
        Class<?> type = getCellClassAt(row, column);
        TableCellRenderer r = CellRendererManager.getRenderer(type, getEditorContextAt(row, column));
        if (r != null) {
            return r;
        }
        if (Boolean.class.equals(type) || Number.class.isAssignableFrom(type == null ? Object.class : type) || javax.swing.Icon.class.isAssignableFrom(type == null ? Object.class : type)) {
            if (getConverterContextAt(row, column) == null) {
                return getDefaultRenderer(type);
            }
        }
        if (contextRenderer == null) {
            contextRenderer = new ContextSensitiveCellRenderer();
        }
        return contextRenderer;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableColumn tc = getColumnModel().getColumn(column);
        if (tc.getCellEditor() != null || contextModel() == null) {
            return super.getCellEditor(row, column);
        }
        Class<?> type = getCellClassAt(row, column);
        javax.swing.CellEditor editor = CellEditorManager.getEditor(type, getEditorContextAt(row, column));
        if (editor instanceof ContextSensitiveCellEditor) {
            ContextSensitiveCellEditor e = (ContextSensitiveCellEditor) editor;
            if (e.getType() == null) {
                e.setType(type);
            }
            if (e.getConverterContext() == null) {
                e.setConverterContext(getConverterContextAt(row, column));
            }
        }
        if (editor instanceof TableCellEditor) {
            return (TableCellEditor) editor;
        }
        return super.getCellEditor(row, column);
    }
}
