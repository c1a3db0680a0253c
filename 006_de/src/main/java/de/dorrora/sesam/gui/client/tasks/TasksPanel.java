/*
 * Builds the tasks view panel, where a JIDE scroll pane holding a configured tree table fills the
 * center of a border layout. The table, scroll pane, toolbar and filter panel are each created on
 * first request and reused afterwards. The toolbar and filter panel are not placed in this panel's
 * layout, so callers fetch them through their getters.
 */
package de.dorrora.sesam.gui.client.tasks;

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
import javax.swing.ListSelectionModel;

/**
 * This is the default JPanel for the Tasks View
 */
public class TasksPanel extends JPanel {

	private static final long	serialVersionUID	= 1431437531610276716L;
	private TableScrollPane		tasksScrollPane		= null;
	private ToolTipTreeTable	tasksTable			= null;
	private TasksFilterPanel	tasksFilterPanel	= null;
	private TasksToolBar		TasksToolBar		= null;

	public TasksPanel() {
		initialize();
	}

	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		this.add(getTasksScrollPane(), BorderLayout.CENTER);
	}

	private Component getTasksScrollPane() {
		if (this.tasksScrollPane == null) {
			this.tasksScrollPane = new TableScrollPane();
			this.tasksScrollPane.setViewportView(getTasksTable());

			((JideTable) this.tasksScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) this.tasksScrollPane.getMainTable()).setFillsGrids(false);

		}
		return this.tasksScrollPane;
	}

	ToolTipTreeTable getTasksTable() {
		if (this.tasksTable == null) {
			this.tasksTable = initTable(new ToolTipTreeTable());

		}
		return this.tasksTable;
	}

	/**
	 * Applies look and selection settings to the given table in place and returns that same
	 * instance, so a caller can construct and configure it in one expression.
	 */
	public ToolTipTreeTable initTable(ToolTipTreeTable table) {
		table.setName("ComponentTasksAsList");
		// With auto resize off, columns keep their widths and the scroll pane scrolls horizontally
		// instead of squeezing them.
		table.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
		table.setRowMargin(4);
		table.setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(true);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		table.setIntercellSpacing(new Dimension(2, 1));
		return table;
	}

	public TasksToolBar getTasksToolbar() {
		if (this.TasksToolBar == null) {
			this.TasksToolBar = new TasksToolBar();
		}
		return this.TasksToolBar;
	}

	public TasksFilterPanel getTasksFilterPanel() {
		if (this.tasksFilterPanel == null) {
			this.tasksFilterPanel = new TasksFilterPanel();
		}
		return this.tasksFilterPanel;
	}
}
