// Stand-in for JIDE's commercial com.jidesoft.grid.EditorStyleTableModel: a model that tells the edit style of each cell.
package com.jidesoft.grid;

public interface EditorStyleTableModel {

    int getEditorStyleAt(int rowIndex, int columnIndex);
}
