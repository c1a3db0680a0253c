// Stand-in for JIDE's commercial com.jidesoft.grid.ColumnDraggableSupport: a model that tells which columns the user may drag.
package com.jidesoft.grid;

public interface ColumnDraggableSupport {

    boolean isColumnDraggable(int columnIndex);
}
