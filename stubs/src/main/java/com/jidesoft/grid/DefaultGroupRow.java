// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultGroupRow: a row of a group table model that holds the rows with one
// value in the grouped column; it stands for itself in every column and shows as that value.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

public class DefaultGroupRow extends DefaultExpandableRow {

    private final Object groupValue;
    private final int groupColumn;

    public DefaultGroupRow(int groupColumn, Object groupValue) {
        this.groupColumn = groupColumn;
        this.groupValue = groupValue;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        return this;
    }

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        return DefaultGroupRow.class;
    }

    /** Group rows are equal when they group the same column by the same value, so an expansion state survives regrouping. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultGroupRow && ((DefaultGroupRow) o).groupColumn == groupColumn
                && java.util.Objects.equals(((DefaultGroupRow) o).groupValue, groupValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(groupColumn, groupValue);
    }

    @Override
    public String toString() {
        return groupValue == null ? "" : ObjectConverterManager.toString(groupValue);
    }
}
