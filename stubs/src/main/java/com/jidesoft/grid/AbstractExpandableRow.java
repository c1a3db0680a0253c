// Stand-in for JIDE's commercial com.jidesoft.grid.AbstractExpandableRow: a tree table row with an expanded state, a parent
// and the link to the model that shows it.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are read through getChildren. Every add or remove copies that list, changes the copy
 * and passes it to setChildren, and an add index out of range appends. The model is found by
 * walking parents up to a RootExpandableRow. A change of expanded state calls its
 * structureChanged, and setValueAt only reports a row update. getLevel counts ancestors minus one,
 * never below zero, so a child of the root is level 0.
 */
public abstract class AbstractExpandableRow implements Expandable {

    private Expandable parent;
    private boolean expanded;
    private boolean expandable = true;

    @Override
    public Expandable getParent() {
        return parent;
    }

    @Override
    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            TreeTableModel<?> model = getTreeTableModel();
            if (model != null) {
                model.structureChanged();
            }
        }
    }

    @Override
    public boolean isExpandable() {
        return expandable;
    }

    @Override
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public void setValueAt(Object value, int columnIndex) {
        cellUpdated(columnIndex);
    }

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        return null;
    }

    @Override
    public ConverterContext getConverterContextAt(int columnIndex) {
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        return null;
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    @Override
    public int getChildrenCount() {
        List<?> c = getChildren();
        return c == null ? 0 : c.size();
    }

    @Override
    public Object getChildAt(int index) {
        List<?> c = getChildren();
        return c == null || index < 0 || index >= c.size() ? null : c.get(index);
    }

    @Override
    public int getChildIndex(Object child) {
        List<?> c = getChildren();
        return c == null ? -1 : c.indexOf(child);
    }

    @Override
    public Object addChild(Object child) {
        return addChild(getChildrenCount(), child);
    }

    @Override
    public Object addChild(int index, Object child) {
        List<Object> c = getChildren() == null ? new ArrayList<>() : new ArrayList<>(getChildren());
        c.add(index < 0 || index > c.size() ? c.size() : index, child);
        setChildren(c);
        return child;
    }

    @Override
    public boolean removeChild(Object child) {
        List<Object> c = getChildren() == null ? new ArrayList<>() : new ArrayList<>(getChildren());
        if (!c.remove(child)) {
            return false;
        }
        setChildren(c);
        return true;
    }

    @Override
    public void removeAllChildren() {
        if (getChildrenCount() > 0) {
            setChildren(new ArrayList<>());
        }
    }

    @Override
    public int getLevel() {
        int level = -1;
        for (Expandable p = getParent(); p != null; p = p.getParent()) {
            level++;
        }
        return Math.max(level, 0);
    }

    /** The model that shows this row, found through the root row, or null. */
    public TreeTableModel<?> getTreeTableModel() {
        Row r = this;
        while (r.getParent() != null) {
            r = r.getParent();
        }
        return r instanceof RootExpandableRow ? ((RootExpandableRow) r).getModel() : null;
    }

    /** Tells the model that the values of this row changed. */
    public void rowUpdated() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            model.rowUpdated(this);
        }
    }

    /** Tells the model that one value of this row changed. */
    public void cellUpdated(int columnIndex) {
        rowUpdated();
    }
}
