// Stand-in for JIDE's commercial com.jidesoft.grid.IExpandableTreeTableModel: a tree table model that expands and collapses
// rows and can save and restore which rows are expanded.
package com.jidesoft.grid;

import java.util.Map;

public interface IExpandableTreeTableModel {

    /** The expanded state of the rows that have children, keyed by the tree path of the row. */
    Map<Object, Boolean> getExpansionState();

    void setExpansionState(Map<Object, Boolean> state);
}
