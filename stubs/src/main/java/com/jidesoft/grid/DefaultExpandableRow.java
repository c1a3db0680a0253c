// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultExpandableRow: a tree table row that keeps its children in a list.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultExpandableRow extends AbstractExpandableRow {

    protected List<Object> _children;

    public DefaultExpandableRow() {
    }

    @Override
    public Object getValueAt(int columnIndex) {
        return null;
    }

    @Override
    public boolean hasChildren() {
        return _children != null && !_children.isEmpty();
    }

    @Override
    public List<?> getChildren() {
        return _children == null ? Collections.emptyList() : _children;
    }

    @Override
    public void setChildren(List<?> children) {
        if (_children != null) {
            for (Object c : _children) {
                if (c instanceof Row && ((Row) c).getParent() == this) {
                    ((Row) c).setParent(null);
                }
            }
        }
        _children = children == null ? null : new ArrayList<>(children);
        if (_children != null) {
            for (Object c : _children) {
                if (c instanceof Row) {
                    ((Row) c).setParent(this);
                }
            }
        }
        changed();
    }

    @Override
    public int getChildrenCount() {
        return _children == null ? 0 : _children.size();
    }

    @Override
    public Object getChildAt(int index) {
        return _children == null || index < 0 || index >= _children.size() ? null : _children.get(index);
    }

    @Override
    public int getChildIndex(Object child) {
        return _children == null ? -1 : _children.indexOf(child);
    }

    @Override
    public Object addChild(Object child) {
        return addChild(getChildrenCount(), child);
    }

    @Override
    public Object addChild(int index, Object child) {
        if (_children == null) {
            _children = new ArrayList<>();
        }
        index = index < 0 || index > _children.size() ? _children.size() : index;
        _children.add(index, child);
        if (child instanceof Row) {
            ((Row) child).setParent(this);
        }
        changed();
        return child;
    }

    @Override
    public boolean removeChild(Object child) {
        if (_children == null || !_children.remove(child)) {
            return false;
        }
        if (child instanceof Row && ((Row) child).getParent() == this) {
            ((Row) child).setParent(null);
        }
        changed();
        return true;
    }

    @Override
    public void removeAllChildren() {
        if (_children != null && !_children.isEmpty()) {
            for (Object c : _children) {
                if (c instanceof Row && ((Row) c).getParent() == this) {
                    ((Row) c).setParent(null);
                }
            }
            _children.clear();
            changed();
        }
    }

    /** Rows are shown only when all their parents are expanded; the model rebuilds its rows after a change. */
    private void changed() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null) {
            // Every child change rebuilds the whole tree model through structureChanged in this
            // stub, unlike JIDE's row, which tells the model only about the child inserted or
            // removed.
            model.structureChanged();
        }
    }
}
