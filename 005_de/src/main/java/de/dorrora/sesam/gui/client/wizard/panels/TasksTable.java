/*
 * A table component that also lazily builds and keeps a second, separate sortable table, which is
 * named and given its row height on first access.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.swing.table.ToolTipSortableTable;

public class TasksTable extends de.dorrora.swing.table.ToolTipSortableTable {

	private static final long	serialVersionUID	= -7955311359933836298L;

	private ToolTipSortableTable	tasksTable		= null;

    public TasksTable() {
        super();
        initialize();
    }

    private void initialize() {
    }

    /**
     * Lazily creates the tasks table.
     *
     * @return the tasks table
     */
    public ToolTipSortableTable getTasksTable() {
        // The inner table is created on the first call only, and every later call returns that
        // same instance.
        if (tasksTable == null) {
            tasksTable = new ToolTipSortableTable();
            tasksTable.setName("rw_tasktable");
            tasksTable.setRowHeight(17);
        }
        return tasksTable;
    }

}
