/*
 * Assembles a restore-target page from two sub-panels: an RWUpperPanel5 strip across the top and a
 * CenterPanel filling the rest. Nearly all methods are one-line forwarders to the lazily created
 * CenterPanel. Through them, callers can read and change its radio buttons, combo boxes, text
 * fields and buttons, and switch its target view, without holding a reference to it. Each
 * sub-panel is cached after the first getter call, so every forwarder reaches the same instance
 * that initialize placed on screen.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class RWJPanel5 extends JPanel
{
	private static final long serialVersionUID = 1L;
	private RWUpperPanel5 upperPanel5 = null;
	private CenterPanel centerPanel = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel5() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// The 595x430 bounds set the initial position and size; a parent layout manager may
		// replace them.
		this.setBounds(new Rectangle(0, 0, 595, 430));
		// The upper strip goes NORTH at its preferred 48 px height, and the CenterPanel takes all
		// the remaining space.
		this.add(getUpperPanel5(), BorderLayout.NORTH);
		this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * This is the only forwarder to the upper strip; every later forwarder goes to CenterPanel.
	 */
	public JTable getSelectedTaskTable2() {
		return getUpperPanel5().getSelectedTaskTable2();
	}
	/**
	 * Package-private forwarders serve classes in this wizard package only, while the public ones
	 * can also be called from outside it.
	 */
	JRadioButton getCompleteRB() {
		return getCenterPanel().getCompleteRB();		
	}
	JRadioButton getNotCompleteRB() {
		return getCenterPanel().getNotCompleteRB();		
	}
	JRadioButton getDiskinfoRB() {
		return getCenterPanel().getDiskinfoRB();
	}
	public JTextField getRTaskTextField() {
		return getCenterPanel().getRTaskTextField();		
	}
	JComboBox getRestoreDriveCB() {
		return getCenterPanel().getRestoreDriveCB();	
	}
	JComboBox getInterfaceCB() {
		return getCenterPanel().getInterfaceCB();
	}
	JComboBox getTargetNodeCB() {
		return getCenterPanel().getTargetNodeCB();
	}
	JComboBox getTargetIDCB() {
		return getCenterPanel().getTargetIDCB();
	}	
	JButton getMemButton() {
		return getCenterPanel().getMemButton();
	}
	JRadioButton getToOriginalTargetRB() {
		return getCenterPanel().getToOriginalTargetRB();
	}
	JRadioButton getToNewTargetRB() {
		return getCenterPanel().getToNewTargetRB();		
	}
	JCheckBox getFolderCB() {
		return getCenterPanel().getFolderCB();
	}
	JTextField getRestorePath() {
		return getCenterPanel().getRestorePath();
	}
	public JRadioButton getNewMailUserRB() {
		return getCenterPanel().getNewMailUserRB();
	}
	public JTextField getNewMailUser() {
		return getCenterPanel().getNewMailUser();	
	}
	public JRadioButton getOriginalMailFolderRB() {
		return getCenterPanel().getOriginalMailFolderRB();	
	}
	public JRadioButton getNewMailFolderRB() {
		return getCenterPanel().getNewMailFolderRB();
	}
	public JTextField getNewMailFolder() {
		return getCenterPanel().getNewMailFolder();
	}
	public JCheckBox getGenerationCB() {
		return getCenterPanel().getGenerationCB();
	}
	public JComboBox getOverCB() {
		return getCenterPanel().getOverCB();
	}
	public JComboBox getTransactionCB() {
		return getCenterPanel().getTransactionCB();
	}
	public JComboBox getUsedMediaCB() {
		return getCenterPanel().getUsedMediaCB();
	}
	public JButton getExpertButton() {
		return getCenterPanel().getExpertButton();
	}
	public JTextField getR2TextField() {
		return getCenterPanel().getR2TextField();
	}
	public JButton getCliBroButton() {
		return getCenterPanel().getCliBroButton();
	}
	public JPanel getTargetPathPanel() {
		return getCenterPanel().getTargetPathPanel();
	}	
	/**
	 * Returns CenterPanel's target button group object as its own type, not just as a JPanel.
	 */
	public TargetButtonGroup getTargetButtonGroup() {
		return getCenterPanel().getTargetButtonGroup();
	}
	public JPanel getMailUserButtonGroup() {
		return getCenterPanel().getMailUserButtonGroup();
	}
	public JPanel getMailFolderButtonGroup() {
		return getCenterPanel().getMailFolderButtonGroup();
	}
	public JRadioButton getOriginalMailUserRB() {
		return getCenterPanel().getOriginalMailUserRB();	
	}

	/**
	 * This method initializes upperPanel5	
	 * 	
	 * @return de.dorrora.sesam.gui.client.wizard.RWUpperPanel5	
	 */
	private RWUpperPanel5 getUpperPanel5() {
		if (upperPanel5 == null) {
			upperPanel5 = new RWUpperPanel5();
			// BorderLayout NORTH uses only the 48 px height of this preferred size and stretches
			// the width. Because the strip is non-opaque, this page's background shows through it.
			upperPanel5.setPreferredSize(new Dimension(453, 48));
			upperPanel5.setOpaque(false);
		}
		return upperPanel5;
	}

	/**
	 * This method initializes centerPanel	
	 * 	
	 * @return de.dorrora.sesam.gui.client.wizard.CenterPanel	
	 */
	private CenterPanel getCenterPanel() {
		// Created on first use, so every forwarder, called in any order, shares the one instance
		// added in initialize.
		if (centerPanel == null) {
			centerPanel = new CenterPanel();
		}
		return centerPanel;
	}
	/**
	 * These two calls and isTargetMailPanelVisible only delegate; what changes on screen is
	 * decided inside CenterPanel.
	 */
	public void showTargetMailPanel() {
		getCenterPanel().showTargetMailPanel();		
	}
	public void showTargetPathPanel() {
		getCenterPanel().showTargetPathPanel();
	}

	public TreeStructurePanel getTreeStructurePanel() {
		return getCenterPanel().getTreeStructurePanel();
	}

	public RestorePathPanel getRestorePathPanel() {
		return getCenterPanel().getRestorePathPanel();
	}

	public boolean isTargetMailPanelVisible() {
		return getCenterPanel().isTargetMailPanelVisible();
	}

}
