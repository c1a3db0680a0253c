// Stand-in for JIDE's commercial com.jidesoft.grid.RootExpandableRow: the hidden root row of a tree table model; its
// children are the top level rows.
package com.jidesoft.grid;

public class RootExpandableRow extends DefaultExpandableRow {

    private TreeTableModel<?> model;

    public RootExpandableRow() {
        setExpanded(true);
    }

    public RootExpandableRow(TreeTableModel<?> model) {
        this();
        this.model = model;
    }

    TreeTableModel<?> getModel() {
        return model;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }
}
