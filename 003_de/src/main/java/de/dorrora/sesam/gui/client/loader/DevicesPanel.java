package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel showing a sortable table in a scroll pane, with a 10-pixel empty border and a 6-pixel
 * layout gap.
 */
public class DevicesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SortableTable	contextSensitiveTable	= null;
	private JPanel			gapPanel				= null;
	private JScrollPane	scrollPane				= null;

	/**
	 * This is the default constructor
	 */
	public DevicesPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(6);
		borderLayout.setVgap(6);
		this.setLayout(borderLayout);
		this.setSize(538, 254);
		// Building the gap panel also builds the scroll pane and the table, so all three exist
		// once construction ends.
		this.add(getGapPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes contextSensitiveTable
	 * @return the table
	 */
	SortableTable getSortableTable() {
		// Created on first call; every later call returns the same table that the scroll pane
		// shows.
		if ( contextSensitiveTable == null ) {
			contextSensitiveTable =
					new SortableTable();
		}
		return contextSensitiveTable;
	}

	/**
	 * This method initializes gapPanel
	 * @return the panel
	 */
	private JPanel getGapPanel() {
		if ( gapPanel == null ) {
			gapPanel = new JPanel();
			gapPanel.setLayout(new BorderLayout());
			gapPanel.setBorder(BorderFactory
					.createEmptyBorder(10, 10, 10, 10));
			gapPanel.add(getScrollPane(), BorderLayout.CENTER);
		}
		return gapPanel;
	}

	/**
	 * This method initializes scrollPane
	 * @return the scroll pane
	 */
	private JScrollPane getScrollPane() {
		if ( scrollPane == null ) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getSortableTable());
		}
		return scrollPane;
	}

}
