// Stand-in for JIDE's commercial com.jidesoft.grid.Row: a row of a tree table, giving the value and cell kind of each column.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface Row {

    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    Class<?> getCellClassAt(int columnIndex);

    ConverterContext getConverterContextAt(int columnIndex);

    EditorContext getEditorContextAt(int columnIndex);

    boolean isCellEditable(int columnIndex);

    /** The level of the row: 0 for the rows right under the root. */
    int getLevel();

    Expandable getParent();

    void setParent(Expandable parent);
}
