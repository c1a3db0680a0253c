/*
 * Holds a single task table inside a scroll pane that fills the whole panel. The table is created
 * lazily and exposed to the package through getSelectedTaskTable2, so wizard code can fill it.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.swingx.JXTable;

/**
 * This class is panel for selection of tasks
 */

public class RWUpperPanel5 extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JScrollPane jScrollPane51 = null;
	private JXTable selectedTaskTable2 = null;

	/**
	 * This is the default constructor
	 */
	public RWUpperPanel5()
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
		// A single cell at 0,0 with fill BOTH and both weights at 1.0 gives the scroll pane all of
		// the panel's space.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		this.setSize(595, 48);
		this.setLayout(new GridBagLayout());
		this.add(getJScrollPane51(), gridBagConstraints);
	}

	/**
	 * This method initializes jScrollPane51
	 *
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane51()
	{
		if (jScrollPane51 == null)
		{
			jScrollPane51 = new JScrollPane();
			jScrollPane51.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane51.setViewportView(getSelectedTaskTable2());
			jScrollPane51.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		}
		return jScrollPane51;
	}

	/**
	 * This method initializes selectedTaskTable2
	 *
	 * @return JXTable
	 */
	JXTable getSelectedTaskTable2()
	{
		if (selectedTaskTable2 == null)
		{
			selectedTaskTable2 = new JXTable();
			// The 25-pixel row height is set once, when the table is first created. Both scroll
			// bars are off, so rows beyond the visible height cannot be scrolled to.
			selectedTaskTable2.setRowHeight(25);
		}
		return selectedTaskTable2;
	}
}
