/*
 * Builds a panel whose only child is a JIDE TableScrollPane wrapping one tree table, placed in the
 * center of a BorderLayout. Each child component is created on the first call to its getter and
 * cached in a field, so later calls return the same instance. The constructor runs initialize,
 * which asks for the scroll pane, and that call in turn creates and configures the events table.
 * The toolbar and filter panel are not added here; they are built only when their public getters
 * are first called.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class ScheduleDatesPanel extends JPanel {

	private static final long serialVersionUID = 1431437531610276716L;

	private TableScrollPane tasksScrollPane = null;

	private ToolTipTreeTable eventsTable = null;

	private ScheduleDatesFilterPanel tasksFilterPanel = null;

	private ScheduleDatesToolBar TasksToolBar = null;

	/**
	 * This is the default constructor
	 */
	public ScheduleDatesPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		// Adding the scroll pane here is what triggers creation of both the scroll pane and the
		// events table.
		this.add(getTasksScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method custom initializes this
	 */
	private void customInit() {
	}

	private Component getTasksScrollPane() {
		if (tasksScrollPane == null) {
			tasksScrollPane = new TableScrollPane();
			// The row-header and main tables are read only after the viewport is set, and both are
			// cast to JideTable so grid filling can be switched off.
			tasksScrollPane.setViewportView(getEventsTable());
			((JideTable)tasksScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable)tasksScrollPane.getMainTable()).setFillGrids(false);
		}
		return tasksScrollPane;
	}

	ToolTipTreeTable getEventsTable() {
		if (eventsTable == null) {
			eventsTable = new ToolTipTreeTable();
			// This name matches the prefix of the header keys used in ScheduleDatesViewColumns.
			eventsTable.setName("ComponentScheduleDatesAsList");
			// With auto-resize off, columns keep their own widths and the pane scrolls
			// horizontally instead of squeezing them.
			eventsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			eventsTable.setRowMargin(4);
			eventsTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// At most one row can be selected at a time.
			eventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			eventsTable.setShowGrid(true);
			eventsTable.setShowHorizontalLines(true);
			eventsTable.setShowVerticalLines(true);
			eventsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			// Leaves 2 pixels between columns and 1 pixel between rows.
			eventsTable.setIntercellSpacing(new Dimension(2, 1));
		}
		return eventsTable;
	}

	public ScheduleDatesToolBar getScheduleDatesToolbar() {
		if (TasksToolBar == null) {
			TasksToolBar = new ScheduleDatesToolBar();
		}
		return TasksToolBar;
	}

	public ScheduleDatesFilterPanel getTasksFilterPanel() {
		if (tasksFilterPanel == null) {
			tasksFilterPanel = new ScheduleDatesFilterPanel();
		}
		return tasksFilterPanel;
	}

}
