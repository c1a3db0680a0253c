// Stand-in for JIDE's commercial com.jidesoft.combobox.FilterableComboBoxModel: a combo box model that shows the items of
// another model that its filter keeps; the selection is the wrapped model's.
package com.jidesoft.combobox;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FilterableComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T>, ListDataListener {

    private final ComboBoxModel<T> model;
    private Predicate<Object> filter;
    private List<Integer> indexes;

    public FilterableComboBoxModel(ComboBoxModel<T> model) {
        this.model = model;
        model.addListDataListener(this);
    }

    public ComboBoxModel<T> getActualModel() {
        return model;
    }

    /** Shows only the items the filter keeps (all items for null). */
    public void setFilter(Predicate<Object> filter) {
        this.filter = filter;
        refresh();
    }

    private void refresh() {
        if (filter == null) {
            indexes = null;
        }
        else {
            indexes = new ArrayList<>();
            for (int i = 0; i < model.getSize(); i++) {
                if (filter.test(model.getElementAt(i))) {
                    indexes.add(i);
                }
            }
        }
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public int getSize() {
        return indexes == null ? model.getSize() : indexes.size();
    }

    @Override
    public T getElementAt(int index) {
        if (indexes == null) {
            return model.getElementAt(index);
        }
        return index >= 0 && index < indexes.size() ? model.getElementAt(indexes.get(index)) : null;
    }

    @Override
    public void setSelectedItem(Object item) {
        model.setSelectedItem(item);
    }

    @Override
    public Object getSelectedItem() {
        return model.getSelectedItem();
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        refresh();
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        refresh();
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        if (e.getIndex0() == -1 && e.getIndex1() == -1 && indexes == null) {
            fireContentsChanged(this, -1, -1);
        }
        else {
            refresh();
        }
    }
}
