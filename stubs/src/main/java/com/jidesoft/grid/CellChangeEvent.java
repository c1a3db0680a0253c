// Stand-in for JIDE's commercial com.jidesoft.grid.CellChangeEvent: an editing event of a table cell, with its row and column.
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent {

    private final int row;
    private final int column;

    public CellChangeEvent(Object source, int row, int column) {
        super(source);
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
