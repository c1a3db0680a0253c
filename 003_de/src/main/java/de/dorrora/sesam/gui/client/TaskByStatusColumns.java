package de.dorrora.sesam.gui.client;

import java.util.Vector;

/**
 * These are the columnheadings - they are listed here to make them 
 * locally - the first one is used also as columnheading in other columns...
 * thus it looks bad if some of the are translated, but some not ... 
 * 
 *
 */
public class TaskByStatusColumns extends Vector
{
	public
	TaskByStatusColumns()
	{
		// The order of addElement calls is the column order. Keep the first entry first, because
		// it also serves as a heading elsewhere.
		super();
		//Translate all if you translate one of them
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Server"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_State"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Task"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Start_time"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Stop_time"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Type"));

		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Count"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Size"));
		//Restore related columns
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Saveset"));
		addElement(LocalStrings.getString("TaskByStatusColumns.Element_Client"));

	}

	String getCVSId()
	{
		return "$Id: TaskByStatusColumns.java,v 1.4 2006/04/24 10:00:09 wf Exp $";
	}
}
