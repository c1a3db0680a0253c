// Stand-in for JIDE's commercial com.jidesoft.grid.JideCellEditorListener: a listener for the editing of table cells that
// can also refuse the start or end of an edit.
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public interface JideCellEditorListener extends CellEditorListener {

    /** False refuses the edit. */
    boolean editingStarting(ChangeEvent e);

    void editingStarted(ChangeEvent e);

    /** False keeps the editor open. */
    boolean editingStopping(ChangeEvent e);
}
