// Stand-in for JIDE's commercial com.jidesoft.grid.HeaderStyleModel: a model that gives the header cells a style.
package com.jidesoft.grid;

public interface HeaderStyleModel {

    CellStyle getHeaderStyleAt(int rowIndex, int columnIndex);

    boolean isHeaderStyleOn();
}
