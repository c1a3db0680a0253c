/*
 * Lays out a task table in a scroll pane that fills the page, with an RWJPanel6 option strip along
 * the bottom. Both are created lazily and cached by their getters. The public check-box and
 * print-button getters forward to the strip, so callers reach the exact components on screen.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.PrintButton;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RWJPanel3 extends JPanel
{
	private static final long serialVersionUID = -7955311359933836298L;
	private JScrollPane jScrollPane31 = null;
	private JTable tasksTable = null;
	private RWJPanel6 jRWJPanel6 = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel3() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(595, 350);
		this.setLayout(new BorderLayout());
		// BorderLayout gives the table all remaining space and the SOUTH strip its preferred
		// height at full width.
		this.add(getJScrollPane31(), BorderLayout.CENTER);
		this.add(getJRWJPanel6(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes jScrollPane31	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane31() {
		if (jScrollPane31 == null) {
			jScrollPane31 = new JScrollPane();
			jScrollPane31.setViewportView(getTasksTable());
		}
		return jScrollPane31;
	}

	/**
	 * This method initializes tasksTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	JTable getTasksTable() {
		if (tasksTable == null) {
			// The no-argument JTable starts with an empty default model, so it shows no rows until
			// a model is set. Each row is 17 px high.
			tasksTable = new JTable();
			tasksTable.setRowHeight(17);
		}
		return tasksTable;
	}

	/**
	 * This method initializes jRWJPanel6	
	 * 	
	 * @return de.dorrora.sesam.gui.client.wizard.RWJPanel6	
	 */
	private RWJPanel6 getJRWJPanel6() {
		if (jRWJPanel6 == null) {
			jRWJPanel6 = new RWJPanel6();
			jRWJPanel6.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jRWJPanel6;
	}
	public JCheckBox getGenRestoreCB() {
		return getJRWJPanel6().getGenRestoreCB();
	}
	public JCheckBox getTaskCompleteCB() {
		return getJRWJPanel6().getTaskCompleteCB();
	}
	public JCheckBox getHideMigratedCB() {
		return getJRWJPanel6().getHideMigratedCB();
	}
	public JCheckBox getBrokenBackupsCB() {
		return getJRWJPanel6().getBrokenBackupsCB();
	}

    public PrintButton getPrintButton()
    {
        return getJRWJPanel6().getPrintButton();
    }

}
