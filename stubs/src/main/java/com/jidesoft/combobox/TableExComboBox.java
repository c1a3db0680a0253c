// Stand-in for JIDE's commercial com.jidesoft.combobox.TableExComboBox: a combo box whose pop-up is a table; picking a row
// selects the value of the value column of that row.
package com.jidesoft.combobox;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableExComboBox extends ExComboBox {

    private TableModel tableModel = new DefaultTableModel();
    private int valueColumnIndex;
    private JTable table;

    public TableExComboBox() {
    }

    public TableExComboBox(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /** The rows of the table are the items of the combo box. */
    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        TableChooserPanel.fillModel(this, tableModel, valueColumnIndex);
    }

    public void setValueColumnIndex(int valueColumnIndex) {
        this.valueColumnIndex = valueColumnIndex;
        TableChooserPanel.fillModel(this, tableModel, valueColumnIndex);
    }

    /** The table of the pop-up over the table model. */
    protected JTable createTable(TableModel model) {
        return new JTable(model);
    }

    /** The table of the pop-up, once made. */
    public JTable getTable() {
        return table;
    }

    @Override
    public PopupPanel createPopupComponent() {
        table = createTable(tableModel);
        return new TableChooserPanel(table, valueColumnIndex, getMaximumRowCount(), getPopupFilter());
    }
}
