// Stand-in for JIDE's commercial com.jidesoft.list.QuickListFilterField: a search field over a list model; its display list
// model shows the items whose text matches the search text.
package com.jidesoft.list;

import com.jidesoft.grid.QuickFilterField;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class QuickListFilterField extends QuickFilterField {

    private ListModel<?> listModel;
    private final DisplayListModel displayListModel = new DisplayListModel();
    private JList<?> list;

    public QuickListFilterField() {
        this(null);
    }

    public QuickListFilterField(ListModel<?> listModel) {
        setListModel(listModel);
    }

    /** The items of the list model that match, with the indices of the list model they stand at. */
    @SuppressWarnings("rawtypes")
    public class DisplayListModel extends AbstractListModel implements ListDataListener {
        private final List<Integer> indices = new ArrayList<>();

        void refilter() {
            indices.clear();
            Pattern p = getPattern();
            for (int i = 0; listModel != null && i < listModel.getSize(); i++) {
                Object o = listModel.getElementAt(i);
                if (p == null || o != null && p.matcher(o.toString()).matches()) {
                    indices.add(i);
                }
            }
            fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }

        @Override
        public int getSize() {
            return indices.size();
        }

        @Override
        public Object getElementAt(int index) {
            return listModel.getElementAt(indices.get(index));
        }

        /** The index in the list model of the shown item. */
        public int getActualIndexAt(int index) {
            return index >= 0 && index < indices.size() ? indices.get(index) : -1;
        }

        @Override
        public void intervalAdded(ListDataEvent e) {
            refilter();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {
            refilter();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            refilter();
        }
    }

    public void setListModel(ListModel<?> listModel) {
        if (this.listModel != null) {
            this.listModel.removeListDataListener(displayListModel);
        }
        this.listModel = listModel;
        if (listModel != null) {
            listModel.addListDataListener(displayListModel);
        }
        displayListModel.refilter();
    }

    public DisplayListModel getDisplayListModel() {
        return displayListModel;
    }

    public JList<?> getList() {
        return list;
    }

    /** The list that shows the display model. */
    public void setList(JList<?> list) {
        this.list = list;
    }

    @Override
    public void applyFilter() {
        displayListModel.refilter();
        showMismatch(getPattern() != null && displayListModel.getSize() == 0);
    }
}
