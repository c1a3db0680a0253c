// Stand-in for JIDE's commercial com.jidesoft.grid.StyleModel: a model that gives each cell a style.
package com.jidesoft.grid;

public interface StyleModel {

    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
