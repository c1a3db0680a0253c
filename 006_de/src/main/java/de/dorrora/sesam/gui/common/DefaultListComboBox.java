/*
 * Provides a JIDE table combo box whose drop-down is a single cached SortableTable over a
 * read-only table model whose cells are reported as String. fillModel swaps in new row data,
 * discards the cached table and builds a fresh one. Moving the mouse over a row in the drop-down
 * reads that row's first column and tries to select a matching entry. The tooltip shows the
 * currently selected item.
 */
package de.dorrora.sesam.gui.common;

import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultUndoableTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A combobox based on VMTableModel
 */
public class DefaultListComboBox extends TableExComboBox {

    private static final long serialVersionUID = 1L;
    
    SortableTable _sortableTable = null;
    VMTableModel _model = null;
    Object[][] data;
    Object[] columnNames;
    
    public DefaultListComboBox() {
        super();
        customInit();   
    }
    
    /**
     * Builds the model lazily from the data and columnNames fields on the first call. After that,
     * the cached instance is returned until fillModel replaces it.
     */
    @Override
    public VMTableModel getTableModel() {
        if (_model == null) {
            _model = new VMTableModel(data, columnNames);
        }
        return _model;
    }
    
    /**
     * custom initialization
     */
    private void customInit() {
        setEditable(false);        
        setToolTipText("");
    }

    @Override
    protected JTable createTable(TableModel model) {
        // Rather than building a new table on each call, this reuses the cached SortableTable and
        // just sets the model on it. A fresh table appears only after fillModel has cleared the
        // cache.
        SortableTable table = getSortableTable();

        table.setModel(model);

        return getSortableTable();
    }

    public SortableTable getSortableTable() {
        if (_sortableTable==null) {
            _sortableTable = new SortableTable() {
                @Override
                public Dimension getPreferredScrollableViewportSize() {
                    Dimension size = super.getPreferredScrollableViewportSize();
                    return size;
                }
            };
            _sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            _sortableTable.addMouseMotionListener(new TableMouseAdapter());
        }
        return _sortableTable;
    }

    /**
     * Remembers the last row under the pointer, so selection changes only when the pointer enters
     * a different row. A negative row, meaning the pointer is outside every row, is recorded but
     * does nothing else.
     */
    public class TableMouseAdapter extends MouseMotionAdapter {
        int mouseAtRow = -1;

        @Override
        public void mouseMoved(MouseEvent e) {
            JTable aTable = (JTable) e.getSource();
            int row = aTable.rowAtPoint(e.getPoint());
            if (mouseAtRow != row) {
                mouseAtRow = row;
                if (row < 0) {
                    return;
                }
                // The table may be sorted, so the view row is mapped back to the model row before
                // column 0 is read from the model.
                int modelRow = TableModelWrapperUtils.getActualRowAt(aTable.getModel(), row);
                String firstElement = (String)getTableModel().getValueAt(modelRow, 0);                
                setSelectedElement(firstElement);
            }
        }
    }
    
    /**
     * Casts the selected item, so the tooltip is the selected entry's text, or null when nothing
     * is selected.
     */
    public String getToolTipText() {
        return (String)getSelectedItem();
    }

    /**
     * Every cell is reported as a String and is read-only, and header and cell styling are
     * switched off.
     */
    class VMTableModel extends DefaultUndoableTableModel implements ContextSensitiveTableModel, HeaderStyleModel, StyleTableModel {

        private static final long serialVersionUID = 1L;
        
        public VMTableModel(Object[][] data, Object[] columnNames) {
            super(data, columnNames);
        }
    
        public VMTableModel(Vector<Vector<String>> data, Vector<String> columnNames) {
            super(data, columnNames);
        }

        @SuppressWarnings("unused")
        public CellStyle getHeaderStyleAt(int row, int column) {
            return null;
        }
    
        public boolean isHeaderStyleOn() {
            return false;
        }
    
        @SuppressWarnings("unused")
        public Class<?> getCellClassAt(int row, int column) {
            return String.class;
        }
    
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
    
        @SuppressWarnings("unused")
        public ConverterContext getConverterContextAt(int row, int column) {
            return null;
        }
    
        @SuppressWarnings("unused")
        public EditorContext getEditorContextAt(int row, int column) {
            return null;
        }
    
        @SuppressWarnings("unused")
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    
        @SuppressWarnings("unused")
        public CellStyle getCellStyleAt(int row, int column) {
            return null;
        }
        
        public boolean isCellStyleOn() {
            return false;
        }   
    }
    
    /**
     * Acts only on names containing "/". It drops everything up to the first slash and selects the
     * first row with any cell equal to the remainder. For example, "p1/vm7" looks for "vm7", and
     * nothing changes when no cell matches.
     */
    public void setSelectedElement(String vmName) {
        // substracts only Partitionname
        if (vmName == null || !vmName.contains("/") ) {
            return;
        }
        String vm = vmName.substring(vmName.indexOf("/") + 1);
        int position = -1;
        for (int i = 0; i < getTableModel().getRowCount(); i++) {
            for (int j = 0; j < getTableModel().getColumnCount(); j++) {
                String vmData = (String) getTableModel().getValueAt(i, j);
                if (vmData.equals(vm)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                break;
            }
        }
        if (position >= 0) {
            setSelectedIndex(position);
        }
    }
    /**
     * fills model
     * @param data
     * @param header
     */
    public void fillModel(Vector<Vector<String>> data, Vector<String> header) {
        // The cache is cleared before createTable, so createTable builds a new SortableTable for
        // the new model instead of reusing the old one.
        _sortableTable = null;
        _model = new VMTableModel(data, header);
        setTableModel(_model);
        createTable(_model);
        if (getTable() != null) {
            getTable().setModel(_model);
        }
    }
    
    /**
     * The loop does not stop at a match, so when several rows share the first-column value, the
     * last one is selected. _model must already exist, set either by getTableModel or by
     * fillModel.
     */
    public void setElementByFirstColumn(String selectedItem) {
        for (int i = 0; i < _model.getRowCount(); i++) {
            String item = (String) _model.getValueAt(i, 0);            
            if (item.equals(selectedItem)) {
                setSelectedIndex(i);
            }
        }        
    }
}
