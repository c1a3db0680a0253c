package de.dorrora.sesam.gui.client;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.sesam.gui.common.ObjectTableModel;

/**
 * The model has four fixed columns. Capacity is stored divided by 1024 and multiplied back on
 * read, so the view sees the full value while the stored number stays in units of 1024.
 */
public class MedienTableModel extends ObjectTableModel implements ContextSensitiveTableModel,
        StyleTableModel {

    private static final long serialVersionUID = 4092510202972350737L;
    /**
     * Resolved once when the class loads, so later locale changes do not rename the columns.
     */
    private static String protection = LocalStrings.getString("DialogMedien.Column_Protection");
    private static String mediaType = LocalStrings.getString("DialogMedien.Column_Media_type");
    private static String driveType = LocalStrings.getString("DialogMedien.Column_Drive_type");
    private static String capacity = LocalStrings.getString("DialogMedien.Column_Capacity");
    protected static final String[] COLUMN_NAMES = { protection, mediaType, driveType,
            capacity };

    /**
     **********************************************************************
     * Returns the column name.
     * @param column  the column being queried
     * @return a string containing the default name of <code>column</code>
     **********************************************************************
     */
    @Override
    public String getColumnName (int column)
    {
        // There is no range check: a column above 3 throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[column];
    }

    /**
     **********************************************************************
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     **********************************************************************
     */
    @Override
    public int getColumnCount ()
    {
        return COLUMN_NAMES.length;
    }

    /**
     **********************************************************************
     * Returns the most specific superclass for all the cell values
     * in the column.  This is used by the <code>JTable</code> to set up a
     * default renderer and editor for the column.
     *
     * @param columnIndex  the index of the column
     * @return the common ancestor class of the object values in the model.
     **********************************************************************
     */
    @Override
    public Class<?> getColumnClass (int columnIndex)
    {
        return String.class;
    }

    public Class getCellClassAt(int rowIndex, int columnIndex) {
        // Reported as Double to match what getValueAt returns for capacity, although
        // getColumnClass declares String for every column.
        if (columnIndex == MedienTableColumns.CAPACITY) {
            return Double.class;
        } else {
        return String.class;
    }
    }
    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex){
                if (columnIndex == MedienTableColumns.CAPACITY) return ByteRangeConverter.CONTEXT_BYTE;

                return StringConverter.CONTEXT_MULTILINE;
        }
    private class MedienTableColumns {
        /**
         * Must equal the index of capacity in COLUMN_NAMES.
         */
        static final int CAPACITY = 3;
    }

    @Override
    public Object getValueAt(int row, int column){

        if (column == MedienTableColumns.CAPACITY ) {
            // The stored value must be a Double, and null fails when unboxing. Example: a stored
            // 2048.0 is returned as 2097152.0.
            Double d = (Double)super.getValueAt(row,column);
            return (Double)(d * 1024);
        }
        return super.getValueAt(row,column);

    }

    /**
     * Sets the value for the cell located by <code>rowIndex</code> and
     * <code>columnIndex</code>.
     *
     * @param aValue      the new value to be set to the cell
     * @param rowIndex    the index of the row
     * @param columnIndex the index of the column
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex){
        if (columnIndex == MedienTableColumns.CAPACITY ){
            // This is the inverse of getValueAt, so a value written and read back is unchanged.
            // aValue must be a Double.
            super.setValueAt((Double)aValue / 1024.0, rowIndex, columnIndex);
        } else {
        super.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        MigrationTreeTableModel.CustomizedCellStyle cellStyle = new MigrationTreeTableModel.CustomizedCellStyle();
        // Column 0 must hold a non-empty String, or this throws. A new style is created on every
        // call and colours the whole row blue.
        String editKey = (String)getValueAt(rowIndex,0);
        // rows whose first column starts with 'f' get no special style
        if(editKey.charAt(0)== 'f') return null;
        cellStyle.setForeground(SepColor.blue);
        return cellStyle;
        }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
        return null;
        }
    @Override
    public boolean isCellStyleOn () {
        return true;
        }
}
