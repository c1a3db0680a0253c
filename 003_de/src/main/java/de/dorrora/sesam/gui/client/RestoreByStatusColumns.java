/*
 * Builds the ordered list of localized column headings for a table of restore jobs by status; the
 * object itself is the list, filled once at construction with twelve labels looked up through
 * LocalStrings.
 */
package de.dorrora.sesam.gui.client;

import java.util.Vector;

public class RestoreByStatusColumns extends Vector
{
	/**
	 * The order of the addElement calls fixes each heading's index, so code that reads columns by
	 * position depends on it; inserting or moving a line shifts every later column.
	 */
	public RestoreByStatusColumns()
	{
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Server")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_State")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Task")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Start_time")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Stop_time")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Count")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Size")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Drive")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_ID")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Saveset")); //$NON-NLS-1$
		addElement(LocalStrings.getString("RestoreByStatusColumns.Element_Generation_restore")); //$NON-NLS-1$
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Client")); //$NON-NLS-1$
	}
	/**
	 * Returns a fixed version-control keyword string and reads no state.
	 */
	String getCVSId()
	{
		return "$Id: RestoreByStatusColumns.java,v 1.4 2003/07/24 15:03:49 jdoe Exp $"; //$NON-NLS-1$
	}
}
