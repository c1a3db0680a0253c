// Stand-in for JIDE's commercial com.jidesoft.grid.CellValueConverter: turns the value of a table cell into what an export
// writes.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface CellValueConverter {

    Object convert(JTable table, Object value, int row, int column);
}
