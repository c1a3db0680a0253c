/*
 * A Swing panel that shows a single events table inside a scroll pane filling the panel's center.
 * The constructor builds the layout, which creates the scroll pane and, through it, the table.
 * Each part is created lazily on the first getter call and reused afterwards.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

public class DelDriveTaskEventPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane = null;
	private JXTable tableEvents = null;
	private Vector columnNames;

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
			// The table is created here through its getter, so later calls to getTableEvents
			// return this same instance shown in the viewport.
			jScrollPane.setViewportView(getTableEvents());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes tableEvents
	 * 
	 * @return org.jdesktop.swingx.JXTable
	 */
	public JXTable getTableEvents() {
		// Public so callers can set a model or data on the very table that is already displayed.
		if (tableEvents == null) {
			tableEvents = new JXTable();
			tableEvents.setShowHorizontalLines(true);
			tableEvents.setRowSelectionAllowed(true);
			tableEvents.setColumnSelectionAllowed(true);
		}
		return tableEvents;
	}

	/**
	 * @return the columnNames
	 */
	private Vector getColumnNames() {
		// Built once on the first call. Every later call returns the same five-entry vector.
		if (columnNames == null) {
			columnNames = new Vector();
			columnNames.addElement("event");
			columnNames.addElement("object");
			columnNames.addElement("iname");
			columnNames.addElement("driveNum");
			columnNames.addElement("schedule");
		}
		return columnNames;
	}

}
