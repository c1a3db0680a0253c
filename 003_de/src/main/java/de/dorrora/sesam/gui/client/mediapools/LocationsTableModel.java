package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding MediapoolLocation rows.
 */
public class LocationsTableModel extends AbstractTableModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/* Number of columns in the table */
    protected int colCount = 1;

    /* Vector of MediapoolLocation rows - a.k.a. model */
    protected Vector dataVector;

    /* Vector containing the column names */
    protected Vector headerVector;

    public LocationsTableModel() {
        super();
        dataVector = new Vector();
    }

    public int getColumnCount() {
        return colCount;
    }

    public int getRowCount() {
        return this.dataVector.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((MediapoolLocation) this.dataVector.elementAt(rowIndex));
    }

    /**
     * Rows are always appended at the end, and listeners are notified of the inserted row.
     */
    public void addRow(MediapoolLocation info) {
        insertRowAt(info, dataVector.size());
    }

    public void removeRow(int row) {
        dataVector.removeElementAt(row);
        this.fireTableRowsDeleted(row, row);
    }

    private void insertRowAt(MediapoolLocation info, int row) {
        dataVector.insertElementAt(info, row);
        this.fireTableRowsInserted(row, row);
    }

    /**
     * Sets the column identifiers and notifies all listeners
     * of a structural change of the table.
     *
     * @param newIdentifiers
     */
    public void setColumnIdentifiers(Vector newIdentifiers) {
        // A null argument yields an empty header vector, so headerVector is never null after this
        // call.
        if (newIdentifiers != null) {
            headerVector = newIdentifiers;
        } else {
            headerVector = new Vector();
        }
        // Listeners rebuild columns after this notification.
        fireTableStructureChanged();
    }

    /**
     * Returns the live vector, so changes made through it bypass the table events fired by addRow
     * and removeRow.
     */
    public Vector getDataVector() {
        return dataVector;
    }
}
