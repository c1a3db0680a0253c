// Stand-in for JIDE's commercial com.jidesoft.grid.TableStyleProvider: gives the cells of a table a style, e.g. row stripes.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {

    CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
