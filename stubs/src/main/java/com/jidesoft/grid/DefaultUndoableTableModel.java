// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultUndoableTableModel: a DefaultTableModel; the callers use it as a
// plain table model and never undo, so cell changes are not recorded.
package com.jidesoft.grid;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DefaultUndoableTableModel extends DefaultTableModel {

    public DefaultUndoableTableModel() {
    }

    public DefaultUndoableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public DefaultUndoableTableModel(Vector<? extends Vector> data, Vector<?> columnNames) {
        super(data, columnNames);
    }
}
