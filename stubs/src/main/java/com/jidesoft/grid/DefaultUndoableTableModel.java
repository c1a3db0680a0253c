// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultUndoableTableModel: a DefaultTableModel that records cell changes
// in an undo manager so they can be undone and redone.
package com.jidesoft.grid;

import java.util.Objects;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public class DefaultUndoableTableModel extends DefaultTableModel {

    private final UndoManager undoManager = new UndoManager();

    public DefaultUndoableTableModel() {
    }

    public DefaultUndoableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public DefaultUndoableTableModel(Vector<? extends Vector> data, Vector<?> columnNames) {
        super(data, columnNames);
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Object old = getValueAt(row, column);
        super.setValueAt(value, row, column);
        if (!Objects.equals(old, value)) {
            undoManager.addEdit(new AbstractUndoableEdit() {
                @Override
                public void undo() {
                    super.undo();
                    DefaultUndoableTableModel.super.setValueAt(old, row, column);
                }

                @Override
                public void redo() {
                    super.redo();
                    DefaultUndoableTableModel.super.setValueAt(value, row, column);
                }
            });
        }
    }
}
