// Stand-in for JIDE's commercial com.jidesoft.combobox.ListChooserPanel: a pop-up panel listing the items of a combo box
// model; a click or Enter picks an item.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

public class ListChooserPanel extends PopupPanel {

    protected JList<Object> _list;

    public ListChooserPanel() {
        this(new javax.swing.DefaultComboBoxModel<>(), null, null, 8, null);
    }

    public ListChooserPanel(ComboBoxModel<?> model, Class<?> type, ConverterContext context, int visibleRows, Predicate<Object> filter) {
        super(new BorderLayout());
        _list = new JList<>();
        DefaultListModel<Object> items = new DefaultListModel<>();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (filter == null || filter.test(item)) {
                items.addElement(item);
            }
        }
        _list.setModel(items);
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.setVisibleRowCount(Math.max(1, Math.min(visibleRows, items.getSize())));
        _list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object shown = value == null ? "" : ObjectConverterManager.toString(value, type != null && type.isInstance(value) ? type : value.getClass(), context);
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        _list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int i = _list.locationToIndex(e.getPoint());
                if (i >= 0) {
                    setSelectedObject(_list.getModel().getElementAt(i));
                }
            }
        });
        _list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && _list.getSelectedIndex() >= 0) {
                    setSelectedObject(_list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(_list), BorderLayout.CENTER);
    }

    @Override
    protected void showSelectedObject(Object selectedObject) {
        super.showSelectedObject(selectedObject);
        _list.setSelectedValue(selectedObject, true);
    }

    public JList<Object> getList() {
        return _list;
    }

    @Override
    public boolean requestFocusInWindow() {
        return _list.requestFocusInWindow();
    }
}
