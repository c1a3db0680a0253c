// Stand-in for JIDE's commercial com.jidesoft.grid.AutoFilterBox: the box an auto filter header opens for a column: a list of
// "(All)" and the values of the column; picking values (double click or Enter) tells the action listeners.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * setValues rebuilds the list as the ALL marker followed by the given values and runs
 * customizeList on its first call only. It selects ALL when nothing is chosen, or else each chosen
 * value found in the list. Listeners hear an action on Enter, on a double click, or on any click
 * in single selection mode. getChosenValues gives an empty list whenever ALL is selected, so
 * selecting ALL and one other value yields no values.
 */
public class AutoFilterBox extends JPanel {

    /** The list entry that stands for no filter. */
    static final Object ALL = new Object();

    private final DefaultListModel<Object> values = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(values);
    private boolean customized;

    public AutoFilterBox() {
        super(new BorderLayout());
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                String text = value == ALL ? AutoResizePopupMenuCustomizer.text("AutoFilterTableHeader.all", "(All)")
                        : value == null ? AutoResizePopupMenuCustomizer.text("AutoFilterTableHeader.empty", "(Empty)")
                        : ObjectConverterManager.toString(value, value.getClass(), null);
                return super.getListCellRendererComponent(l, text, index, isSelected, cellHasFocus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 || list.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                    fire();
                }
            }
        });
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    fire();
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Fills the list with the values and selects the chosen ones ("(All)" when none is chosen). */
    void setValues(Object[] possibleValues, List<Object> chosen, boolean multiple) {
        if (!customized) {
            customized = true;
            customizeList(list);
        }
        values.clear();
        values.addElement(ALL);
        for (Object v : possibleValues) {
            values.addElement(v);
        }
        list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(12, values.size()));
        list.clearSelection();
        if (chosen.isEmpty()) {
            list.setSelectedIndex(0);
        }
        for (Object c : chosen) {
            int i = values.indexOf(c);
            if (i >= 0) {
                list.addSelectionInterval(i, i);
            }
        }
    }

    /** Customizes the list of values; called once before it is first filled. */
    protected void customizeList(JList list) {
    }

    public JList<Object> getList() {
        return list;
    }

    /** The chosen values: empty for "(All)". */
    List<Object> getChosenValues() {
        List<Object> chosen = new ArrayList<>(list.getSelectedValuesList());
        if (chosen.contains(ALL)) {
            chosen.clear();
        }
        return chosen;
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    private void fire() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "filter");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
