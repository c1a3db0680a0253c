// Stand-in for JIDE's commercial com.jidesoft.grid.QuickFilterPane: lists of the values of chosen columns of a table model;
// picking values in them filters its display model (a filterable model over the table model) to the rows with those values.
package com.jidesoft.grid;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class QuickFilterPane extends JPanel {

    private final FilterableTableModel displayTableModel;

    public QuickFilterPane(TableModel tableModel) {
        this(tableModel, null);
    }

    public QuickFilterPane(TableModel tableModel, int[] columns) {
        super(new GridLayout(1, 0, 4, 0));
        displayTableModel = new FilterableTableModel(tableModel);
        if (columns != null) {
            for (int column : columns) {
                add(new JScrollPane(valueList(column)));
            }
        }
    }

    private JList<Object> valueList(int column) {
        JList<Object> list = new JList<>(displayTableModel.getPossibleValues(column, null));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) {
                return;
            }
            displayTableModel.removeAllFilters(column);
            List<Object> values = list.getSelectedValuesList();
            if (!values.isEmpty()) {
                displayTableModel.addFilter(column, new MultipleValuesFilter<>(values.toArray()));
            }
            displayTableModel.setFiltersApplied(true);
        });
        return list;
    }

    public IFilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }
}
