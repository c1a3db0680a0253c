/*
 * Builds a panel with a task table on top and a labelled path text field below it, arranged in a
 * two-column GridBagLayout. The table and the field are created lazily by package-visible getters.
 * Later calls return the same instances that the layout holds, so other wizard classes can fetch
 * and fill them.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.swingx.JXTable;

public class RWUpperPanel4 extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JScrollPane JScrollPane41 = null;
	private JXTable selectedTaskTable = null;
	private JTextField pathTextField = null;
	private JLabel path = null;

	/**
	 * This is the default constructor
	 */
	public RWUpperPanel4()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		// Constraints for the label, which sits in column 0 of row 1, to the left of the path
		// field.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(3, 6, 5, 3);
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = 11;
		gridBagConstraints2.ipady = 4;
		gridBagConstraints2.gridx = 0;
		// The path field sits in column 1 of row 1 and takes all extra width through weightx 1.0.
		// An ipadx of 515 adds that many pixels to its minimum width.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 515;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(3, 3, 5, 8);
		// The table's scroll pane spans both columns of row 0 and takes all extra space in both
		// directions. An ipady of -371 subtracts 371 pixels from its minimum height.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 142;
		gridBagConstraints.ipady = -371;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);

		path = new JLabel();
		path.setFont(new java.awt.Font("Tahoma", 0, 11));
		path.setText(RWStrings.getString("RestoreWizard.Position_63"));

		this.setLayout(new GridBagLayout());
		this.setSize(new java.awt.Dimension(595,79));
		this.add(getJScrollPane41(), gridBagConstraints);
		this.add(getPathTextField(), gridBagConstraints1);
		this.add(path, gridBagConstraints2);
	}

	/**
	 * This method initializes JScrollPane41
	 *
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane41()
	{
		// Both scroll bars are turned off, so table rows or columns that do not fit the viewport
		// are clipped rather than reachable by scrolling.
		if (JScrollPane41 == null)
		{
			JScrollPane41 = new JScrollPane();
			JScrollPane41.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			JScrollPane41.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			JScrollPane41.setViewportView(getSelectedTaskTable());
		}
		return JScrollPane41;
	}

	/**
	 * This method initializes selectedTaskTable
	 *
	 * @return JXTable
	 */
	JXTable getSelectedTaskTable()
	{
		if (selectedTaskTable == null)
		{
			selectedTaskTable = new JXTable();
		}
		return selectedTaskTable;
	}

	/**
	 * This method initializes pathTextField
	 *
	 * @return JTextField
	 */
	JTextField getPathTextField()
	{
		if (pathTextField == null)
		{
			pathTextField = new JTextField();
		}
		return pathTextField;
	}
}
