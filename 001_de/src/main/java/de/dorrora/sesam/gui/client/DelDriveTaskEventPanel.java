/*
 * Shows a sortable, row-striped table of events inside a scroll pane that fills the panel. The
 * table is created lazily and exposed through getTableEvents, so callers can give it a model; the
 * panel itself supplies no data.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DelDriveTaskEventPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = null;
	private SortableTable tableEvents = null;
	private Vector columnNames;

	/**
	 * This is the default constructor
	 */
	public DelDriveTaskEventPanel() {
		super();
		initialize();
	}


	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Initial size only; a parent's layout manager may replace it.
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}


	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTableEvents());
		}
		return jScrollPane;
	}


	/**
	 * This method initializes tableEvents
	 *
	 * @return com.jidesoft.grid.SortableTable
	 */
	public SortableTable getTableEvents() {
		if (tableEvents == null) {
			tableEvents = new SortableTable();
			tableEvents.setShowHorizontalLines(true);
			tableEvents.setRowSelectionAllowed(true);
			// With both row and column selection enabled, single cells can be selected as well as
			// whole rows.
			tableEvents.setColumnSelectionAllowed(true);
			tableEvents.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		}
		return tableEvents;
	}


}
