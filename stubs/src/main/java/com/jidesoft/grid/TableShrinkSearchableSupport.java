// Stand-in for JIDE's commercial com.jidesoft.grid.TableShrinkSearchableSupport: while the user types to search a table, the
// table shows only the rows that match in a searched column (a row filter on the table's view).
package com.jidesoft.grid;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.TableSearchable;

import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableShrinkSearchableSupport {

    private final Searchable searchable;

    public TableShrinkSearchableSupport(Searchable searchable) {
        this.searchable = searchable;
        searchable.addPropertyChangeListener(e -> {
            if (Searchable.PROPERTY_SEARCH_TEXT.equals(e.getPropertyName())) {
                shrink((String) e.getNewValue());
            }
        });
    }

    private void shrink(String text) {
        JTable table = (JTable) searchable.getComponent();
        if (text == null || text.isEmpty()) {
            table.setRowSorter(null);
            return;
        }
        String pattern = (searchable.isFromStart() ? "" : ".*") + (searchable.isWildcardEnabled() ? ComboBoxShrinkSearchableSupport.wildcard(text) : Pattern.quote(text)) + ".*";
        Pattern p = Pattern.compile(pattern, searchable.isCaseSensitive() ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(table.getModel());
        for (int c = 0; c < table.getModel().getColumnCount(); c++) {
            sorter.setSortable(c, false);
        }
        int[] columns = searchable instanceof TableSearchable ? ((TableSearchable) searchable).getSearchColumnIndices() : null;
        sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                if (columns == null || columns.length == 0) {
                    for (int c = 0; c < entry.getValueCount(); c++) {
                        if (p.matcher(entry.getStringValue(c)).matches()) {
                            return true;
                        }
                    }
                    return false;
                }
                for (int viewColumn : columns) {
                    int c = viewColumn < table.getColumnCount() ? table.convertColumnIndexToModel(viewColumn) : -1;
                    if (c >= 0 && p.matcher(entry.getStringValue(c)).matches()) {
                        return true;
                    }
                }
                return false;
            }
        });
        table.setRowSorter(sorter);
    }
}
