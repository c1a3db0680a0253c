// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTableModel: a table model whose rows can show a child
// component below them; it tells which rows have one and the value the child component is made for.
package com.jidesoft.grid;

public interface HierarchicalTableModel {

    boolean hasChild(int rowIndex);

    boolean isHierarchical(int rowIndex);

    Object getChildValueAt(int rowIndex);

    /** Whether the user may expand the row. */
    boolean isExpandable(int rowIndex);
}
