// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultContextSensitiveTableModel: a DefaultTableModel whose cells have the
// type of their column and no converter or editor context of their own.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DefaultContextSensitiveTableModel extends DefaultTableModel implements ContextSensitiveTableModel {

    public DefaultContextSensitiveTableModel() {
    }

    public DefaultContextSensitiveTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public DefaultContextSensitiveTableModel(Vector<? extends Vector> data, Vector<?> columnNames) {
        super(data, columnNames);
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }
}
