/*
 * Defines fixed column indices 0 to 13 for the schedule dates list, with localized header names
 * and the set of columns to hide. The table model's getCellClassAt switches on these indices, and
 * position i of the header vector is the header for index i. The header vector is built once on
 * the first call and cached in a static field. Every later caller gets that same Vector, so
 * changes made to it are seen by all callers.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class ScheduleDatesViewColumns {

	/**
	 * These indices must stay in step with the order of addElement calls in getColumnNames, which
	 * adds 14 names for indices 0 to 13.
	 */
	public final static int startDateCol = 0;
	public final static int typeCol = 1;
	public final static int idCol = 2;
	public final static int taskCol = 3;
	public final static int grpFlagCol = 4;
	public final static int execCol = 5;
	public final static int scheduleCol = 6;
	public final static int priorityCol = 7;
	public final static int mediaPoolCol = 8;
	public final static int driveCol = 9;
	public final static int suppressCol = 10;
	public final static int ifaceCol = 11;
	public final static int dataMoverCol = 12;
	public final static int followUpCol = 13;
	
	/**
	 * Null until getColumnNames first runs; after that it holds the shared header list.
	 */
	private static Vector<String> columnNames = null;

	public static Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<>();
			// Position 0 is the header for startDateCol, the one column listed in colsToHide.
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Group_flag"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Type"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_ID"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Task"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Group_flag"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Exec"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Schedule"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Priority"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Media_pool"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Drive_num"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Suppress"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_I_Name"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Data_mover"));
			columnNames.addElement(LocalStrings.getString("ComponentScheduleDatesAsList.Column_Follow_up"));
		}
		return columnNames;
	}
	
	/**
	 * Holds only index 0, so the start date column is the only one marked as hidden.
	 */
	public static int[] colsToHide = {
		startDateCol,
	};
}
