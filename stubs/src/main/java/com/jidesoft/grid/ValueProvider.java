// Stand-in for JIDE's commercial com.jidesoft.grid.ValueProvider: gives the values that a filter checks, by row and column.
package com.jidesoft.grid;

public interface ValueProvider {

    Object getValueAt(int rowIndex, int columnIndex);
}
