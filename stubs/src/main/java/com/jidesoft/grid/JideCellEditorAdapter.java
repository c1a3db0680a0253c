// Stand-in for JIDE's commercial com.jidesoft.grid.JideCellEditorAdapter: a cell editing listener that allows every edit and
// does nothing.
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class JideCellEditorAdapter implements JideCellEditorListener {

    @Override
    public boolean editingStarting(ChangeEvent e) {
        return true;
    }

    @Override
    public void editingStarted(ChangeEvent e) {
    }

    @Override
    public boolean editingStopping(ChangeEvent e) {
        return true;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }
}
