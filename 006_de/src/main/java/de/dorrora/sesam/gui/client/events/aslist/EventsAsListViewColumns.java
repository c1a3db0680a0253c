/*
 * Defines the column index constants for the events list table and the localized column names in
 * the same order. It also lists the columns hidden by default. EventsAsListInfoData builds rows in
 * this order, and EventsAsListTableModel uses the same indices, so changing a constant means
 * changing both places.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

public class EventsAsListViewColumns {

	/**
	 * Each constant is a model column index. The seventeen indices run from 0 to 16.
	 */
	public static final int typeCol			= 0;
	public static final int idCol			= 1;
	public static final int objectCol		= 2;
	public static final int subTaskCol		= 3;
	public static final int grpFlagCol		= 4;
	public static final int execCol			= 5;
	public static final int scheduleCol		= 6;
	public static final int priorityCol		= 7;
	public static final int mediaPoolCol	= 8;
	public static final int driveCol		= 9;
	public static final int suppressCol		= 10;
	public static final int ifaceCol		= 11;
	public static final int dataMoverCol	= 12;
	public static final int followUpCol		= 13;
	public static final int migrationTaskCol = 14;
	public static final int nextExecCol		= 15;
	public static final int replicationCol	= 16;

	/**
	 * Filled lazily by getColumnNames and kept for the life of the class.
	 */
	private static final Vector<String> columnNames;

	static{
		columnNames=new Vector<String>();
	}

	/**
	 * On the first call this adds seventeen localized names, one per index constant. Later calls
	 * return the same filled vector, so the names stay in the language that was active at that
	 * first call.
	 */
	public static Vector<String> getColumnNames() {
		if(columnNames.isEmpty()){
			columnNames.addElement(I18n.get("Label.Type"));
			columnNames.addElement(I18n.get("Label.Id"));
			columnNames.addElement(I18n.get("Label.Object"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.SubTask"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.GroupFlag"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.Exec"));
			columnNames.addElement(I18n.get("Label.Schedule"));
			columnNames.addElement(I18n.get("Column.Priority"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.MediaPool"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.DriveNum"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.Suppress"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.IName"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.DataMover"));
			columnNames.addElement(I18n.get("Column.FollowUp"));
			columnNames.addElement(I18n.get("Column.MigrationTask"));
			columnNames.addElement(I18n.get("ComponentEventsAsList.Column.NextExec"));
			// The replication column (16) gets an empty header.
			columnNames.addElement("");
		}
		return EventsAsListViewColumns.columnNames;
	}
	/**
	 * Columns hidden by default and hidden again by the column chooser's reset action: exec, group
	 * flag, data mover, suppress, migration task and replication.
	 */
	public static int[] colsToHide = { execCol, grpFlagCol, dataMoverCol, suppressCol, migrationTaskCol, replicationCol };
}
