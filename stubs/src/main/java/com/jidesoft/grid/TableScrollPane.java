// Stand-in for JIDE's commercial com.jidesoft.grid.TableScrollPane: a jide-oss JideScrollPane for a table; the table in the
// viewport is the main table, and a row header table can be shown beside it.
package com.jidesoft.grid;

import java.awt.Component;

import com.jidesoft.swing.JideScrollPane;
import javax.swing.JTable;

public class TableScrollPane extends JideScrollPane {

    private final JideTable rowHeaderTable = new JideTable();

    public TableScrollPane() {
        setViewportView(new SortableTable());
    }

    public TableScrollPane(javax.swing.table.TableModel model) {
        setViewportView(new SortableTable(model));
    }

    /** The table in the viewport. */
    public JTable getMainTable() {
        Component view = getViewport().getView();
        return view instanceof JTable ? (JTable) view : null;
    }

    /** The table shown in the row header once it has columns. */
    public JTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    @Override
    public void doLayout() {
        if (rowHeaderTable.getColumnCount() > 0 && getRowHeader() == null) {
            setRowHeaderView(rowHeaderTable);
        }
        super.doLayout();
    }
}
