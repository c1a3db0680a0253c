// Stand-in for JIDE's commercial com.jidesoft.combobox.TableComboBox: a combo box whose pop-up is a table; picking a row
// selects the value of the value column of that row.
package com.jidesoft.combobox;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableComboBox extends AbstractComboBox {

    private TableModel tableModel = new DefaultTableModel();
    private int valueColumnIndex;
    private JTable table;

    public TableComboBox() {
        this(new DefaultTableModel());
    }

    public TableComboBox(TableModel tableModel) {
        super(DROPDOWN);
        initComponent();
        setEditable(false);
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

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

    @Override
    public PopupPanel createPopupComponent() {
        table = createTable(tableModel);
        return new TableChooserPanel(table, valueColumnIndex, getMaximumRowCount(), getPopupFilter());
    }
}
