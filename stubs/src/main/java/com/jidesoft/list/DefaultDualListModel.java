// Stand-in for JIDE's commercial com.jidesoft.list.DefaultDualListModel: a dual list model holding its items in a list.
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

public class DefaultDualListModel extends AbstractDualListModel {

    private final List<Object> items = new ArrayList<>();

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int index) {
        return items.get(index);
    }

    public void addElement(Object item) {
        items.add(item);
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public void add(int index, Object item) {
        items.add(index, item);
        shiftSelection(index, 1);
        fireIntervalAdded(this, index, index);
    }

    public boolean removeElement(Object item) {
        int i = items.indexOf(item);
        if (i < 0) {
            return false;
        }
        removeElementAt(i);
        return true;
    }

    public void removeElementAt(int index) {
        items.remove(index);
        shiftSelection(index, -1);
        fireIntervalRemoved(this, index, index);
    }

    public void clear() {
        int n = items.size();
        clearSelection();
        items.clear();
        if (n > 0) {
            fireIntervalRemoved(this, 0, n - 1);
        }
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
