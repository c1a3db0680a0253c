/*
 * Supplies the seven localized column headers of the migration status table, in the order that
 * MigrationByStatusTable's column index fields expect: server, state, task, start time, stop time,
 * source pool, target pool.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

public class MigrationByStatusColumns extends java.util.Vector {
	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 5058267294249126057L;

	/**
	 * The headers reuse the restore table's string keys, and index 5 holds the source-pool header.
	 */
	public MigrationByStatusColumns() {
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Server"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_State"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Task"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Start_time"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Stop_time"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Source_pool"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Target_pool"));
	}
    String getCVSId()
    {
	    return ("$Id: MigrationByStatusColumns.java,v 1.4 2008/10/02 14:04:32 dev2 Exp $");
    }
}
