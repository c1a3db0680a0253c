package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Task table panel of the restore wizard.
 *
 */
public class RWJPanel3 extends JPanel {

	private static final long serialVersionUID = -7955311359933836298L;
	private JScrollPane tableScrollPane = null;
	private ToolTipSortableTable tasksTable = null;
	private RWJPanel6 optionsPanel = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel3() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(595, 350);
		// BorderLayout gives the table's scroll pane all the space left after the options panel at
		// SOUTH takes its preferred height.
		this.setLayout(new BorderLayout());
		this.add(getTableScrollPane(), BorderLayout.CENTER);
		this.add(getOptionsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes tableScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			// As the viewport view, the table shows its column header in the scroll pane and
			// scrolls when it has many rows.
			tableScrollPane.setViewportView(getTasksTable());
		}
		return tableScrollPane;
	}


	/**
	 * Returns the tasks table.
	 *
	 * @return ToolTipSortableTable
	 */
	ToolTipSortableTable getTasksTable() {
		if (tasksTable == null) {
			tasksTable = new ToolTipSortableTable();
			// Every row gets a fixed height of 17 pixels.
			tasksTable.setRowHeight(17);
		}
		return tasksTable;
	}

	/**
	 * This method initializes optionsPanel
	 *
	 * @return RWJPanel6
	 */
	private RWJPanel6 getOptionsPanel() {
		if (optionsPanel == null) {
			optionsPanel = new RWJPanel6();
			optionsPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return optionsPanel;
	}

    /**
     * This method returns the genRestoreCB
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getGenRestoreCB() {
        // The checkbox getters delegate to the one options panel from getOptionsPanel(). Callers
        // therefore get the controls actually shown below the table.
        return getOptionsPanel().getGenRestoreCB();
    }

    /**
     * This method returns the taskCompleteCB
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getTaskCompleteCB() {
        return getOptionsPanel().getTaskCompleteCB();
    }

    /**
     * This method returns the hideMigratedCB
     *
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getHideMigratedCB() {
        return getOptionsPanel().getHideMigratedCB();
    }

	/**
	 * This method returns the brokenBackupsCB checkbox.
	 *
	 * @return javax.swing.JCheckBox
	 */
    public JCheckBox getBrokenBackupsCB() {
		return getOptionsPanel().getBrokenBackupsCB();
	}

    /**
     * This method returns the printButton
     *
     * @return de.dorrora.sesam.gui.client.PrintButton
     */
    public PrintButton getPrintButton() {
        return getOptionsPanel().getPrintButton();
    }

}
