/*
 * Builds the restore target section: a titled panel whose grid bag puts the target radio group in
 * row 0, column 0, the tree-structure checkbox panel in row 0, column 1, and the restore path
 * panel in row 1 across both columns. Each subpanel is created once by its getter and cached in a
 * field, so every getter call returns the same instance. The package-private accessors reach
 * through those getters to the inner controls. customInit works on the browse button of the same
 * cached RestorePathPanel that initialize added, so the icons land on the button that is shown.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.ImageIcons;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TargetPathPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each of these three fields stays null until its getter first runs, and from then on holds
	 * the instance that is added to this panel.
	 */
	private RestorePathPanel restorePathPanel = null;
	private TargetButtonGroup targetButtonGroup = null;
	private TreeStructurePanel treeStructurePanel = null;

	public String getCVSId() {
		return "$Id: TargetPathPanel.java,v 1.10 2009/06/05 09:09:06 dev Exp $";
	}

	public TargetPathPanel() {
		super();
		// initialize runs first, so the subpanels are created and added before customInit gives
		// the browse button its icons.
		initialize();
		customInit();
	}

	/**
	 * Sets the icons of the client browse button.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		// The wait icon becomes the pressed icon, shown while the button is held down; the arrow
		// icon is the normal state.
		ImageIcon waitIcon = new ImageIcon(imageIcons.getImage("wait"));
		ImageIcon arrowIcon = new ImageIcon(imageIcons.getImage("arrowdown"));

		getCliBroButton().setIcon(arrowIcon);
		getCliBroButton().setPressedIcon(waitIcon);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Row 1, two columns wide, filled both ways: the restore path panel fills the whole second
		// row, with 75 and 99 pixel side insets.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(2, 75, 3, 99);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.gridwidth = 2;
		// Row 0, column 1: the tree-structure panel, right of the radio group.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(12, 12, 9, 79);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		// Row 0, column 0: the target radio group.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(2, 56, 1, 11);
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(null, RWStrings
				.getString("RestoreWizard.Ziel_141"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN,
						11), new Color(51, 51, 51)));
		// Position and size in the parent's coordinates; if the parent has a layout manager, that
		// manager replaces them.
		this.setBounds(new Rectangle(2, 150, 590, 98));
		this.add(getTargetButtonGroup(), gridBagConstraints2);
		this.add(getTreeStructurePanel(), gridBagConstraints);

		this.add(getRestorePathPanel(), gridBagConstraints3);
	}

	/**
	 * These accessors delegate through the lazy getters, so calling one before initialize still
	 * creates the subpanel rather than failing.
	 */
	JRadioButton getToOriginalTargetRB() {
		return getTargetButtonGroup().getToOriginalTargetRB();
	}

	JRadioButton getToNewTargetRB() {
		return getTargetButtonGroup().getToNewTargetRB();
	}

	JCheckBox getFolderCB() {
		return getTreeStructurePanel().getFolderCB();
	}

	JTextField getRestorePath() {
		return getRestorePathPanel().getRestorePath();
	}

	JButton getCliBroButton() {
		return getRestorePathPanel().getCliBroButton();
	}

	RestorePathPanel getRestorePathPanel() {
		if (restorePathPanel == null) {
			restorePathPanel = new RestorePathPanel();
		}
		return restorePathPanel;
	}

	TargetButtonGroup getTargetButtonGroup() {
		if (targetButtonGroup == null) {
			targetButtonGroup = new TargetButtonGroup();
		}
		return targetButtonGroup;
	}

	TreeStructurePanel getTreeStructurePanel() {
		if (treeStructurePanel == null) {
			treeStructurePanel = new TreeStructurePanel();
			// The panel itself is opaque, while its checkbox is set non-opaque, so the panel's
			// background shows behind the checkbox.
			treeStructurePanel.setOpaque(true);
		}
		return treeStructurePanel;
	}

}
