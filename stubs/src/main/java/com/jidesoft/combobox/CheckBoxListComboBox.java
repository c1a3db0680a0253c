// Stand-in for JIDE's commercial com.jidesoft.combobox.CheckBoxListComboBox: a combo box that picks several items of its
// model with a check box list; its selected item is the array of the checked items.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.jidesoft.swing.CheckBoxList;

public class CheckBoxListComboBox extends ListComboBox {

    public CheckBoxListComboBox() {
        this(new DefaultComboBoxModel<>());
    }

    public CheckBoxListComboBox(Object[] items) {
        this(new DefaultComboBoxModel<>(items));
    }

    public CheckBoxListComboBox(ComboBoxModel<?> model) {
        super(model, Object[].class);
    }

    @Override
    public Object[] getSelectedObjects() {
        Object o = getSelectedItem();
        return o instanceof Object[] ? (Object[]) o : new Object[0];
    }

    public void setSelectedObjects(Object[] objects) {
        setSelectedItem(objects);
    }

    @Override
    protected String toText(Object value) {
        if (value instanceof Object[]) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Object[]) value) {
                if (b.length() > 0) {
                    b.append(", ");
                }
                b.append(super.toText(o));
            }
            return b.toString();
        }
        return super.toText(value);
    }

    @Override
    protected Object fromText(String text) {
        return getSelectedItem();
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new CheckBoxListChooserPanel();
    }

    private class CheckBoxListChooserPanel extends PopupPanel {
        private final CheckBoxList list;
        private final DefaultListModel<Object> items = new DefaultListModel<>();

        CheckBoxListChooserPanel() {
            super(new BorderLayout());
            for (int i = 0; i < getModel().getSize(); i++) {
                items.addElement(getModel().getElementAt(i));
            }
            list = new CheckBoxList(items);
            list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
                @Override
                public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> l, Object value, int index, boolean sel, boolean focus) {
                    return super.getListCellRendererComponent(l, CheckBoxListComboBox.super.toText(value), index, sel, focus);
                }
            });
            list.setVisibleRowCount(Math.max(1, Math.min(getMaximumRowCount(), items.size())));
            JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
            ok.addActionListener(e -> setSelectedObject(list.getCheckBoxListSelectedValues()));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
            buttons.add(ok);
            add(new JScrollPane(list), BorderLayout.CENTER);
            add(buttons, BorderLayout.SOUTH);
        }

        @Override
        protected void showSelectedObject(Object selected) {
            super.showSelectedObject(selected);
            List<Integer> indices = new ArrayList<>();
            if (selected instanceof Object[]) {
                for (Object o : (Object[]) selected) {
                    int i = items.indexOf(o);
                    if (i >= 0) {
                        indices.add(i);
                    }
                }
            }
            list.setCheckBoxListSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        }
    }
}
