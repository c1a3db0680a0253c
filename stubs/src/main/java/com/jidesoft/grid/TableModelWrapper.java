// Stand-in for JIDE's commercial com.jidesoft.grid.TableModelWrapper: a table model that shows the rows of another table
// model in another order or a part of them.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableModelWrapper extends TableModel {

    TableModel getActualModel();

    /** The row of the wrapped model shown at the given row of this model, or -1. */
    int getActualRowAt(int rowIndex);

    /** The row of this model that shows the given row of the wrapped model, or -1. */
    int getVisualRowAt(int actualRowIndex);
}
