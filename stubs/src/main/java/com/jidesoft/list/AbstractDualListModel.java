// Stand-in for JIDE's commercial com.jidesoft.list.AbstractDualListModel: the model of a dual list: the items (a list model)
// and which of them are chosen (a selection like ListSelectionModel's, told to list selection listeners).
package com.jidesoft.list;

import java.util.BitSet;

import javax.swing.AbstractListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AbstractDualListModel extends AbstractListModel<Object> {

    private final BitSet selected = new BitSet();

    public void addSelectionInterval(int index0, int index1) {
        if (index0 < 0 || index1 < 0) {
            return;
        }
        selected.set(Math.min(index0, index1), Math.max(index0, index1) + 1);
        fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
    }

    public void removeSelectionInterval(int index0, int index1) {
        if (index0 < 0 || index1 < 0) {
            return;
        }
        selected.clear(Math.min(index0, index1), Math.max(index0, index1) + 1);
        fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
    }

    public void clearSelection() {
        if (!selected.isEmpty()) {
            int last = selected.length() - 1;
            selected.clear();
            fireValueChanged(0, last);
        }
    }

    public boolean isSelectedIndex(int index) {
        return index >= 0 && selected.get(index);
    }

    public boolean isSelectionEmpty() {
        return selected.nextSetBit(0) < 0 || selected.nextSetBit(0) >= getSize();
    }

    /** The chosen indices, ascending. */
    public int[] getSelectedIndices() {
        return selected.stream().filter(i -> i < getSize()).toArray();
    }

    public void addListSelectionListener(ListSelectionListener l) {
        listenerList.add(ListSelectionListener.class, l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
        listenerList.remove(ListSelectionListener.class, l);
    }

    /** Tells the selection listeners (and the lists showing the model) that the choice of the items changed. */
    protected void fireValueChanged(int firstIndex, int lastIndex) {
        ListSelectionEvent e = new ListSelectionEvent(this, firstIndex, lastIndex, false);
        for (ListSelectionListener l : listenerList.getListeners(ListSelectionListener.class)) {
            l.valueChanged(e);
        }
        fireContentsChanged(this, firstIndex, lastIndex);
    }

    /** Keeps the choice of the items when items are added or removed. */
    protected void shiftSelection(int index, int delta) {
        BitSet moved = new BitSet();
        for (int i = selected.nextSetBit(0); i >= 0; i = selected.nextSetBit(i + 1)) {
            if (i < index) {
                moved.set(i);
            }
            else if (delta > 0 || i >= index - delta) {
                moved.set(i + delta);
            }
        }
        selected.clear();
        selected.or(moved);
    }
}
