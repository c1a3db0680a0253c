/*
 * Builds a wizard page with a header panel on top, a scrollable task tree in the centre and, at
 * the bottom, a mailbox-view and files-view radio pair plus a search button. Each child is created
 * lazily by its getter on first call, so later calls return the same instance. The constructor
 * triggers creation through initialize. The selected-task table and path field are reached through
 * the header panel.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

public class RWJPanel4 extends JPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane JScrollPane1 = null;

	private JTree taskTree = null;

    private JPanel searchPanel = null;

	private JButtonGroupPanel mailViewButtonGroup = null;

	private JRadioButton mailboxRB = null;

	private JRadioButton filesRB = null;

	private JButton searchButton = null;

	private RWUpperPanel4 RWUpperPanel4 = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel4() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Initial size 595 by 350; the header's preferred height of 79 fixes the NORTH area while
		// the tree takes the remaining space.
		this.setSize(595, 350);
		this.setLayout(new BorderLayout());
		this.add(getRWUpperPanel4(), BorderLayout.NORTH);
		this.add(getJScrollPane1(), BorderLayout.CENTER);
		this.add(getSearchPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes JScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		// The tree comes from getTaskTree, so the scroll pane and callers of getTaskTree share one
		// JTree.
		if (JScrollPane1 == null) {
			JScrollPane1 = new JScrollPane();
			JScrollPane1.setViewportView(getTaskTree());
		}
		return JScrollPane1;
	}

	/**
	 * This method initializes taskTree
	 * 
	 * @return javax.swing.JTree
	 */
	JTree getTaskTree() {
		if (taskTree == null) {
			// JTree's no-argument constructor shows Swing's sample model until another model is
			// set.
			taskTree = new JTree();
		}
		return taskTree;
	}

	/**
	 * This method initializes searchPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSearchPanel() {
		if (searchPanel == null) {
			searchPanel = new JPanel();
			// Centred flow with 5 px horizontal and 2 px vertical gaps.
			searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
			searchPanel.add(getMailViewButtonGroup(), null);
			searchPanel.add(getSearchButton(), null);
		}
		return searchPanel;
	}

	/**
	 * This method initializes mailViewButtonGroup
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	JButtonGroupPanel getMailViewButtonGroup() {
		if (mailViewButtonGroup == null) {
			mailViewButtonGroup = new JButtonGroupPanel();
			// Both radio buttons go into the same JButtonGroupPanel; neither is selected here.
			mailViewButtonGroup.add(getMailboxRB(), null);
			mailViewButtonGroup.add(getFilesRB(), null);
		}
		return mailViewButtonGroup;
	}

	/**
	 * This method initializes mailboxRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getMailboxRB() {
		if (mailboxRB == null) {
			mailboxRB = new JRadioButton();
			mailboxRB.setText(RWStrings
					.getString("RestoreWizard.Mailboxsicht_67"));
			mailboxRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return mailboxRB;
	}

	/**
	 * This method initializes filesRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getFilesRB() {
		if (filesRB == null) {
			filesRB = new JRadioButton();
			filesRB.setText(RWStrings.getString("RestoreWizard.Dateisicht_69"));
			filesRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return filesRB;
	}

	/**
	 * This method initializes searchButton
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getSearchButton() {
		if (searchButton == null) {
			searchButton = new JButton();
			searchButton.setText(RWStrings
					.getString("RestoreWizard.suchen_..._71"));
			searchButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return searchButton;
	}

	/**
	 * This method initializes RWUpperPanel4
	 * 
	 * @return de.dorrora.sesam.gui.client.wizard.RWUpperPanel4
	 */
	private RWUpperPanel4 getRWUpperPanel4() {
		if (RWUpperPanel4 == null) {
			RWUpperPanel4 = new RWUpperPanel4();
			// Preferred width 595 matches the page width set in initialize.
			RWUpperPanel4.setPreferredSize(new Dimension(595, 79));
		}
		return RWUpperPanel4;
	}

	public JTable getSelectedTaskTable() {
		// Delegates to the header panel, creating it first if needed.
		return getRWUpperPanel4().getSelectedTaskTable();
	}

	public JTextField getPathTextField() {
		return getRWUpperPanel4().getPathTextField();
	}

}
