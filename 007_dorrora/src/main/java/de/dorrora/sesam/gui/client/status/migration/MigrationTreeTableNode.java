/*
 * Tree-table node that shows one MigrationDataObject, held as the node's user object, as a row of
 * column values. The localized column titles are built once into a Vector. The column count comes
 * from that list, and getValueAt maps fixed column indices to the data object's getters.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

public class MigrationTreeTableNode extends AbstractMutableTreeTableNode   {
	
	private Vector<String> columnNames = null;
	/**
	 * Field initializers run in declaration order, so columnNames is first set to null and then
	 * filled by this call; declaring this field above columnNames would let the null initializer
	 * wipe the list just built.
	 */
	private Vector<String> columnName = getColumnNames();
	
	public MigrationTreeTableNode(MigrationDataObject obj) {
		super(obj);
	}

	public Vector<String> getColumnNames() {

		// The ten localized titles are built only on the first call; every later call returns the
		// same Vector instance.
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Source_pool"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Target_pool"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Msg"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Parent_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
		}
		
		return columnNames;
	}

	@Override
    public int getColumnCount() {
        // The ten titles plus one, so the node reports 11 columns.
        return columnName.size() + 1;
	}

	@Override
    public Object getValueAt(int column) {
		MigrationDataObject obj = (MigrationDataObject) getUserObject();
		// Column 2 has no case here, so it returns null, as does any index outside 0 to 15.
		switch (column) {
		case 0:
            return obj.getKey();
		case 1:
            return obj.getTask();
		case 3:
            return obj.getState();
		case 4:
            return obj.getSesamDate();
		case 5:
            return obj.getStartTim();
		case 6:
            return obj.getStopTim();
		case 7:
            return obj.getSourcePool();
		case 8:
            return obj.getTargetPool();
		case 9:
            return obj.getMsg();
		case 10:
            return obj.getServerName();
		case 11:
            return obj.getParentTask();
		case 12:
            return obj.getMigrationId();
		case 13:
            return obj.getSourceDriveNum();
		case 14:
            return obj.getTargetDriveNum();
		case 15:
            return obj.getSubTaskFlag();
		}
		return null;
    }
}
