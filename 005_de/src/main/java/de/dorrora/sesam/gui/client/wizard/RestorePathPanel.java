/*
 * Lays out a restore path text field and a small button side by side in one GridBagLayout row. The
 * package-visible getters create each component lazily and return the same instance afterwards, so
 * the wizard can read the path and attach a handler to the button.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a restore path field and a button beside it.
 */
public class RestorePathPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTextField restorePath = null;
	private JButton cliBroButton = null;

	/**
	 * This is the default constructor
	 */
	public RestorePathPanel()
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
		// The button keeps its 22 by 22 preferred size (fill NONE) and stays at the right edge of
		// column 1.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(0, 1, 2, 2);
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.gridx = 1;
		// The text field stretches horizontally and receives all extra width through weightx 1.0.
		// Its ipadx of 376 adds to its minimum width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 376;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 2, 1);

		this.setLayout(new GridBagLayout());
		// Bounds and preferred size are both 406 by 24, so the panel keeps this size in layouts
		// that honour the preferred size.
		this.setBounds(new java.awt.Rectangle(0,0,406,24));
		this.setPreferredSize(new java.awt.Dimension(406,24));
		this.add(getRestorePath(), gridBagConstraints);
		this.add(getCliBroButton(), gridBagConstraints1);
	}

	/**
	 * This method initializes restorePath
	 *
	 * @return JTextField
	 */
	JTextField getRestorePath()
	{
		if (restorePath == null)
		{
			restorePath = new JTextField();
			restorePath.setFont(new java.awt.Font("Tahoma", 0, 11));
		}
		return restorePath;
	}

	/**
	 * This method initializes cliBroButton
	 *
	 * @return JButton
	 */
	JButton getCliBroButton()
	{
		if (cliBroButton == null)
		{
			cliBroButton = new JButton();
			cliBroButton.setPreferredSize(new java.awt.Dimension(22,22));
			cliBroButton.setFont(new java.awt.Font("Tahoma", 0, 11));
		}
		return cliBroButton;
	}
}
