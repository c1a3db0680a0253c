/*
 * Supplies twelve localized column headers for a restore status table in display order, from
 * server through generation restore, with the client header added last.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

public class RestoreByStatusColumns extends java.util.Vector {
	private static final long serialVersionUID = 625198034653219359L;
	
	/**
	 * The first five headers use the same keys and positions as MigrationByStatusColumns, so
	 * server, state, task, start time and stop time sit at indices 0 to 4 in both tables.
	 */
	public RestoreByStatusColumns() { 
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Server"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_State"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Task"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Start_time"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Stop_time"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Count"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Size"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Drive"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_ID"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Saveset"));
		this.addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Generation_restore"));
		/**
		 * additional column for the client
		 */
		this.addElement(LocalStrings.getString("TaskByStatusColumns.Element_Client"));	 
	}
    /**
     * Returns a constant revision identifier string.
     */
    String getCVSId()
    {
        return ("$Id: RestoreByStatusColumns.java,v 1.2 2008/10/02 14:04:32 dev2 Exp $");
    }	
	
}
