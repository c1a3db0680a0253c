package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * Panel showing an events table inside a scroll pane.
 * 
 */
public class DelDriveTaskEventPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JScrollPane jScrollPane = null;

    private JXTable tableEvents = null;
	
	private Vector columnNames;

    /**
     * This method initializes jScrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */    
    private JScrollPane getJScrollPane() {
        // Created on first use around the table from getTableEvents, so this pane and the getter
        // share one table.
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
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
		if (tableEvents == null) {
			tableEvents = new JXTable();
            tableEvents.setShowHorizontalLines(true);
            tableEvents.setRowSelectionAllowed(true);
            // Allowing row and column selection together gives single-cell selection in a JTable.
            tableEvents.setColumnSelectionAllowed(true);
		}
		return tableEvents;
	}

	/**
	 * This is the default constructor
	 */
	public DelDriveTaskEventPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        // This is only an initial size. A parent's layout manager may resize the panel.
        this.setSize(300, 200);
        this.setLayout(new BorderLayout());
        this.add(getJScrollPane(), BorderLayout.CENTER);
	}
}
