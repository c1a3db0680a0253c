/*
 * Shows a sortable table with striped rows inside a scroll pane that fills the center of the
 * panel. Callers reach the table through getTableEvents to fill it.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DelDriveTaskEventPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = null;
	private SortableTable tableEvents = null;

	public DelDriveTaskEventPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTableEvents());
		}
		return jScrollPane;
	}

	/**
	 * The table is created on first call; construction already triggers that call through
	 * getJScrollPane. Callers receive the same instance that sits in the viewport.
	 */
	public SortableTable getTableEvents() {
		if (tableEvents == null) {
			tableEvents = new SortableTable();
			tableEvents.setShowHorizontalLines(true);
			tableEvents.setRowSelectionAllowed(true);
			tableEvents.setColumnSelectionAllowed(true);
			tableEvents.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return tableEvents;
	}

}
