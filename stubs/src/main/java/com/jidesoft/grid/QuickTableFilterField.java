// Stand-in for JIDE's commercial com.jidesoft.grid.QuickTableFilterField: a search field over a table model. Its display
// model (a filterable model over the table model) shows the rows in which one of the searched columns matches the text.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.AbstractFilter;

import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends QuickFilterField implements TableModelListener {

    private TableModel tableModel;
    private IFilterableTableModel displayTableModel;
    private JTable table;
    private int[] searchingColumnIndices;
    private boolean objectConverterManagerEnabled;
    private final TextFilter filter = new TextFilter();

    public QuickTableFilterField() {
        this(null);
    }

    public QuickTableFilterField(TableModel tableModel) {
        setTableModel(tableModel);
    }

    /** The filterable model that the display table model is; it wraps the table model. */
    protected IFilterableTableModel createFilterableTableModel(TableModel model) {
        return new FilterableTableModel(model) {
            @Override
            public boolean isColumnVisible(int column) {
                return shouldColumnBeIncluded(column);
            }
        };
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(this);
        }
        this.tableModel = tableModel;
        displayTableModel = tableModel == null ? null : createFilterableTableModel(tableModel);
        if (tableModel != null) {
            tableModel.addTableModelListener(this);
        }
        if (!getText().isEmpty()) {
            applyFilter();
        }
    }

    public IFilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    public JTable getTable() {
        return table;
    }

    /** The table that shows the display model; its selection is kept in view after filtering. */
    public void setTable(JTable table) {
        this.table = table;
    }

    /** The model columns searched; null searches all. */
    public void setSearchingColumnIndices(int[] searchingColumnIndices) {
        this.searchingColumnIndices = searchingColumnIndices;
    }

    /** Whether values are matched as the text that ObjectConverterManager makes of them instead of their toString. */
    public void setObjectConverterManagerEnabled(boolean enabled) {
        this.objectConverterManagerEnabled = enabled;
    }

    /** Whether the column is searched. */
    protected boolean shouldColumnBeIncluded(int column) {
        if (searchingColumnIndices == null) {
            return true;
        }
        for (int c : searchingColumnIndices) {
            if (c == column) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW && !getText().isEmpty()) {
            applyFilter();
        }
    }

    @Override
    public void applyFilter() {
        if (displayTableModel == null) {
            return;
        }
        displayTableModel.removeFilter(IFilterableTableModel.ANY_COLUMNS, filter);
        Pattern p = getPattern();
        filter.pattern = p;
        if (p != null) {
            displayTableModel.addFilter(IFilterableTableModel.ANY_COLUMNS, filter);
        }
        displayTableModel.setFiltersApplied(true);
        showMismatch(p != null && displayTableModel.getRowCount() == 0);
        if (table != null && table.getSelectedRow() >= 0) {
            table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), 0, true));
        }
    }

    /** Keeps the values whose text matches the pattern, in the searched columns only. */
    private class TextFilter extends AbstractFilter<Object> {
        Pattern pattern;

        @Override
        public boolean isValueFiltered(Object value) {
            if (pattern == null) {
                return false;
            }
            if (value == null) {
                return true;
            }
            String s = objectConverterManagerEnabled ? ObjectConverterManager.toString(value) : value.toString();
            return s == null || !pattern.matcher(s).matches();
        }
    }
}
