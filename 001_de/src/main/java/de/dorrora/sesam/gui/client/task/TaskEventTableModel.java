package de.dorrora.sesam.gui.client.task;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of the events of a task or task group: one row per event as TaskUtils builds it
 * (checked, schedule, priority, suppress, type, media pool, drive, interface, hot/cold, a flag and
 * the id).
 */
public class TaskEventTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
}
