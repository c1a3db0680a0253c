/*
 * Base dialog that shows a JTable in a scroll pane above a MainButtonPanel that has no delete
 * button. Subclasses reach the table and the buttons through the protected getters.
 */
package de.dorrora.sesam.gui.client.mediapools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableDialogVE extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
	private MainButtonPanel buttonPanel = null;
	private JScrollPane tableScrollPane = null;
	private JTable jTable = null;
	/**
	 * @param parent
	 */
	public TableDialogVE(Frame parent) {
		super(parent);
		// initialize runs inside the constructor, so the table, scroll pane and buttons exist
		// before a subclass constructor body runs.
		initialize();
	}
	
	public TableDialogVE() {
		this(null);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(513, 322);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(365, 218));
			jContentPane.add(getTableScrollPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * @return the buttonPanel
	 */
	protected MainButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new MainButtonPanel();
			// The delete button is removed from the panel once, when the panel is first created,
			// so it is gone from the layout rather than merely hidden.
			buttonPanel.remove(buttonPanel.getDelete());
		}
		
		return buttonPanel;
	}

	/**
	 * This method initializes tableScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			// Making the table the viewport view lets it scroll and puts its column header in the
			// scroll pane.
			tableScrollPane.setViewportView(getJTable());
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	protected JTable getJTable() {
		// Created on the first call and then reused, so subclasses and the scroll pane work with
		// the same table.
		if (jTable == null) {
			jTable = new JTable();
		}
		return jTable;
	}
}
