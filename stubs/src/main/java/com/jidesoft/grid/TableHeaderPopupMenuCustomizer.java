// Stand-in for JIDE's commercial com.jidesoft.grid.TableHeaderPopupMenuCustomizer: adds items to the context menu of a table
// header.
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public interface TableHeaderPopupMenuCustomizer {

    /** Adds items for the view column (-1 when the click was beside the columns). */
    void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column);
}
