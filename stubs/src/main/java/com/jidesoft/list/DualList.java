// Stand-in for JIDE's commercial com.jidesoft.list.DualList: two lists side by side, the items not chosen and the chosen items
// of a dual list model, with buttons (and double clicks) that move items from one list to the other.
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DualList extends JPanel {

    private AbstractDualListModel model;
    private final DefaultListModel<Object> originalItems = new DefaultListModel<>();
    private final DefaultListModel<Object> selectedItems = new DefaultListModel<>();
    private final List<Integer> originalIndex = new ArrayList<>();
    private final List<Integer> selectedIndex = new ArrayList<>();
    private final JList<Object> originalList = new JList<>(originalItems);
    private final JList<Object> selectedList = new JList<>(selectedItems);
    private final JScrollPane originalListPane = new JScrollPane(originalList);
    private final JScrollPane selectedListPane = new JScrollPane(selectedList);
    private final javax.swing.event.ListDataListener sync = new javax.swing.event.ListDataListener() {
        @Override
        public void intervalAdded(javax.swing.event.ListDataEvent e) {
            refresh();
        }

        @Override
        public void intervalRemoved(javax.swing.event.ListDataEvent e) {
            refresh();
        }

        @Override
        public void contentsChanged(javax.swing.event.ListDataEvent e) {
            refresh();
        }
    };

    public DualList() {
        this(new DefaultDualListModel());
    }

    public DualList(Object[] items) {
        this(model(items));
    }

    public DualList(AbstractDualListModel model) {
        super(new GridBagLayout());
        JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 4));
        buttons.add(button(">", this::moveSelected));
        buttons.add(button(">>", this::moveAll));
        buttons.add(button("<", this::removeSelected));
        buttons.add(button("<<", this::unchooseAll));
        originalList.addMouseListener(doubleClick(this::moveSelected));
        selectedList.addMouseListener(doubleClick(this::removeSelected));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        add(originalListPane, c);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.insets = new Insets(0, 4, 0, 4);
        add(buttons, c);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        add(selectedListPane, c);
        setModel(model);
    }

    private static DefaultDualListModel model(Object[] items) {
        DefaultDualListModel m = new DefaultDualListModel();
        for (Object o : items) {
            m.addElement(o);
        }
        return m;
    }

    private static JButton button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.addActionListener(e -> action.run());
        return b;
    }

    private static MouseAdapter doubleClick(Runnable action) {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    action.run();
                }
            }
        };
    }

    public AbstractDualListModel getModel() {
        return model;
    }

    public void setModel(AbstractDualListModel model) {
        if (this.model != null) {
            this.model.removeListDataListener(sync);
        }
        this.model = model;
        model.addListDataListener(sync);
        refresh();
    }

    private void refresh() {
        originalItems.clear();
        selectedItems.clear();
        originalIndex.clear();
        selectedIndex.clear();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.isSelectedIndex(i)) {
                selectedItems.addElement(model.getElementAt(i));
                selectedIndex.add(i);
            }
            else {
                originalItems.addElement(model.getElementAt(i));
                originalIndex.add(i);
            }
        }
    }

    private void moveSelected() {
        for (int i : originalList.getSelectedIndices()) {
            int m = originalIndex.get(i);
            model.addSelectionInterval(m, m);
        }
    }

    private void moveAll() {
        if (model.getSize() > 0) {
            model.addSelectionInterval(0, model.getSize() - 1);
        }
    }

    private void removeSelected() {
        List<Integer> indices = new ArrayList<>();
        for (int i : selectedList.getSelectedIndices()) {
            indices.add(selectedIndex.get(i));
        }
        for (int m : indices) {
            model.removeSelectionInterval(m, m);
        }
    }

    private void unchooseAll() {
        model.clearSelection();
    }

    /** The chosen items, in the order of the model. */
    public Object[] getSelectedValues() {
        int[] indices = model.getSelectedIndices();
        Object[] values = new Object[indices.length];
        for (int i = 0; i < indices.length; i++) {
            values[i] = model.getElementAt(indices[i]);
        }
        return values;
    }

    public boolean isSelectionEmpty() {
        return model.isSelectionEmpty();
    }

    /** The list showing the chosen items. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JList getSelectedList() {
        return selectedList;
    }

    public JScrollPane getOriginalListPane() {
        return originalListPane;
    }

    public JScrollPane getSelectedListPane() {
        return selectedListPane;
    }
}
