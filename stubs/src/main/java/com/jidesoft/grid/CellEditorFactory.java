// Stand-in for JIDE's commercial com.jidesoft.grid.CellEditorFactory: makes a new cell editor for each edit.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

    CellEditor create();
}
