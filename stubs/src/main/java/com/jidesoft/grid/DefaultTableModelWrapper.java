// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultTableModelWrapper: the base of the models that show the rows of
// another table model in another order or a part of them. It passes the cell types, contexts and styles of the wrapped model on.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class DefaultTableModelWrapper extends AbstractTableModel
        implements TableModelWrapper, ContextSensitiveTableModel, StyleModel, TableModelListener {

    protected TableModel _model;
    /** The wrapped rows in the order shown, or null to show all of them in their order. */
    protected int[] _indexes;
    private int[] reverse;
    private int indexChangeSerial;

    protected DefaultTableModelWrapper(TableModel model) {
        _model = model;
        if (_model != null) {
            _model.addTableModelListener(this);
        }
        // index changes of the wrapped models are passed on as they are
        if (_model instanceof DefaultTableModelWrapper) {
            ((DefaultTableModelWrapper) _model).addIndexChangeListener(this::fireIndexChanged);
        }
        else if (_model instanceof TreeTableModel) {
            ((TreeTableModel<?>) _model).addIndexChangeListener(this::fireIndexChanged);
        }
    }

    public void addIndexChangeListener(IndexChangeListener l) {
        listenerList.add(IndexChangeListener.class, l);
    }

    private void fireIndexChanged(IndexChangeEvent e) {
        for (IndexChangeListener l : listenerList.getListeners(IndexChangeListener.class)) {
            l.indexChanged(e);
        }
    }

    private int fireIndexChanging() {
        int serial = ++indexChangeSerial;
        fireIndexChanged(new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGING, serial));
        return serial;
    }

    @Override
    public TableModel getActualModel() {
        return _model;
    }

    /** Computes the rows to show: null for all rows in their order. */
    protected abstract int[] computeIndexes();

    /** Recomputes the shown rows and tells the listeners. */
    protected void refreshIndexes() {
        int serial = fireIndexChanging();
        setIndexes(computeIndexes());
        fireTableDataChanged();
        fireIndexChanged(new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED, serial));
    }

    /**
     * Private in this stub, so the shown rows come only from computeIndexes, unlike JIDE's
     * wrapper, whose setIndexes is public so callers can set the rows from outside.
     */
    private void setIndexes(int[] indexes) {
        _indexes = indexes;
        reverse = null;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            setIndexes(computeIndexes());
            fireTableStructureChanged();
            return;
        }
        int[] old = _indexes;
        int serial = fireIndexChanging();
        setIndexes(computeIndexes());
        try {
            tableChangedAfterIndexes(e, old);
        }
        finally {
            fireIndexChanged(new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED, serial));
        }
    }

    private void tableChangedAfterIndexes(TableModelEvent e, int[] old) {
        if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE && Arrays.equals(old, _indexes)) {
            // the shown rows stay the same: pass the update on so the selection stays
            int first = Integer.MAX_VALUE;
            int last = -1;
            for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
                int v = getVisualRowAt(r);
                if (v >= 0) {
                    first = Math.min(first, v);
                    last = Math.max(last, v);
                }
            }
            if (last >= 0) {
                fireTableChanged(new TableModelEvent(this, first, last, e.getColumn(), TableModelEvent.UPDATE));
            }
            return;
        }
        fireTableDataChanged();
    }

    @Override
    public int getActualRowAt(int rowIndex) {
        if (_indexes == null) {
            return rowIndex >= 0 && _model != null && rowIndex < _model.getRowCount() ? rowIndex : -1;
        }
        return rowIndex >= 0 && rowIndex < _indexes.length ? _indexes[rowIndex] : -1;
    }

    @Override
    public int getVisualRowAt(int actualRowIndex) {
        if (_indexes == null) {
            return actualRowIndex;
        }
        if (reverse == null) {
            int max = -1;
            for (int i : _indexes) {
                max = Math.max(max, i);
            }
            reverse = new int[max + 1];
            java.util.Arrays.fill(reverse, -1);
            for (int i = 0; i < _indexes.length; i++) {
                reverse[_indexes[i]] = i;
            }
        }
        return actualRowIndex >= 0 && actualRowIndex < reverse.length ? reverse[actualRowIndex] : -1;
    }

    @Override
    public int getRowCount() {
        if (_model == null) {
            return 0;
        }
        return _indexes == null ? _model.getRowCount() : _indexes.length;
    }

    @Override
    public int getColumnCount() {
        return _model == null ? 0 : _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        return row < 0 ? null : _model.getValueAt(row, columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        if (row >= 0) {
            _model.setValueAt(value, row, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        return row >= 0 && _model.isCellEditable(row, columnIndex);
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        if (row >= 0 && _model instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) _model).getCellClassAt(row, columnIndex);
        }
        return getColumnClass(columnIndex);
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        if (row >= 0 && _model instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) _model).getConverterContextAt(row, columnIndex);
        }
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        if (row >= 0 && _model instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) _model).getEditorContextAt(row, columnIndex);
        }
        return null;
    }

    @Override
    public boolean isCellStyleOn() {
        return _model instanceof StyleModel && ((StyleModel) _model).isCellStyleOn();
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        int row = getActualRowAt(rowIndex);
        if (row >= 0 && _model instanceof StyleModel) {
            return ((StyleModel) _model).getCellStyleAt(row, columnIndex);
        }
        return null;
    }
}
