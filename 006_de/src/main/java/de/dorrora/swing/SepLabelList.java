/*
 * List for display-label items backed by a DefaultListModel. Every setListData overload ends in
 * the List version, which clears the model and adds each element in order, so null or empty input
 * just empties the list.
 */
package de.dorrora.swing;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;

public final class SepLabelList<T extends IDisplayLabelProvider> extends JList<T> {
    private static final long serialVersionUID = 1014826549319730417L;

    /**
     * Creates a {@linkplain SepLabelList} with {@link DefaultListModel} and sets a {@link LabelListCellRenderer}.
     */
    public SepLabelList() {
        setModel(new DefaultListModel<>());
        setCellRenderer(new LabelListCellRenderer<>(getCellRenderer()));
    }

    public final void setListData(final List<T> listData) {
        model().clear();
        if (CollectionUtils.isNotEmpty(listData)) {
            listData.forEach(d -> model().addElement(d));
        }
    }

    @Override
    public final void setListData(final T[] listData) {
        // Null or empty arrays become an empty list, so the List overload only clears.
        setListData(ArrayUtils.isNotEmpty(listData) ? Arrays.asList(listData) : Collections.emptyList());
    }

    @Override
    public final void setListData(final Vector<? extends T> listData) {
        setListData(CollectionUtils.isNotEmpty(listData) ? new ArrayList<>(listData) : Collections.emptyList());
    }

    public DefaultListModel<T> model() {
        // The cast relies on the model still being a DefaultListModel; installing another model
        // through setModel makes this method, and every caller of it, fail.
        assert getModel() instanceof DefaultListModel;
        return (DefaultListModel<T>) getModel();
    }

    public void clear() {
        model().clear();
    }

    public boolean isEmpty() {
        return model().isEmpty();
    }
}
