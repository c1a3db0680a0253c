/*
 * Builds a one-row button bar with an info button on the left and Save, OK, Delete and Close on
 * the right, using nested GridBagLayouts. Each button and sub-panel is created lazily by its
 * getter and then cached. As a result, initialize places the same instances that the public
 * getters later hand to callers for wiring up actions. The OK button starts hidden.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 5098293642063921086L;
	private JButton buttonDelete;
	private JButton buttonInfo;
	private JCancelButton buttonClose;
	private JPanel jPanelWest;
	private JPanel jPanelEast;
	private JButton buttonOK;
	private JButton buttonSave;

	public ButtonPanel() {
		initialize();
	}

	/**
	 * The outer grid has two cells in one row, with jPanelEast in column 0 and jPanelWest in
	 * column 1. Column 1 alone has weight 1.0, so it takes all spare width. Its EAST anchor then
	 * pushes the right-hand group to the far edge while the info button stays at the left.
	 */
	private void initialize() {
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_jPanelEast = new GridBagConstraints();
		gbc_jPanelEast.anchor = GridBagConstraints.WEST;
		gbc_jPanelEast.fill = GridBagConstraints.VERTICAL;
		// The 5 px right inset keeps at least that gap between the info panel and column 1.
		gbc_jPanelEast.insets = new Insets(0, 0, 0, 5);
		gbc_jPanelEast.gridx = 0;
		gbc_jPanelEast.gridy = 0;
		this.add(getJPanelEast(), gbc_jPanelEast);
		GridBagConstraints gbc_jPanelWest = new GridBagConstraints();
		gbc_jPanelWest.anchor = GridBagConstraints.EAST;
		gbc_jPanelWest.fill = GridBagConstraints.VERTICAL;
		gbc_jPanelWest.gridx = 1;
		gbc_jPanelWest.gridy = 0;
		this.add(getJPanelWest(), gbc_jPanelWest);
	}

	public JButton getButtonInfo() {
		if (buttonInfo == null) {
			buttonInfo = UIFactory.createInfoButton();
		}
		return buttonInfo;
	}

	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = UIFactory.createJButton(I18n.get("Button.Save")); //$NON-NLS-1$
			buttonSave.setName("ButtonOk"); //$NON-NLS-1$
		}
		return buttonSave;
	}

	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createDeleteButton();
		}
		return buttonDelete;
	}

	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			buttonClose = UIFactory.createCancelButton();
			buttonClose.setName("ButtonCancel"); //$NON-NLS-1$
		}
		return buttonClose;
	}

	/**
	 * Four cells in one row, left to right Save, OK, Delete, Close. The 5 px right insets on the
	 * first three space them out, and Close, being last, has none.
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			jPanelWest = UIFactory.createJPanel();
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			GridBagLayout gbl_jPanelWest = new GridBagLayout();
			gbl_jPanelWest.columnWidths = new int[] { 0, 0, 0, 0, 0 };
			gbl_jPanelWest.rowHeights = new int[] { 0, 0 };
			gbl_jPanelWest.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
					Double.MIN_VALUE };
			gbl_jPanelWest.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			jPanelWest.setLayout(gbl_jPanelWest);
			GridBagConstraints gbc_buttonSave = new GridBagConstraints();
			// BOTH stretches each button to its cell, so buttons in the row take the height of the
			// tallest.
			gbc_buttonSave.fill = GridBagConstraints.BOTH;
			gbc_buttonSave.insets = new Insets(0, 0, 0, 5);
			gbc_buttonSave.gridx = 0;
			gbc_buttonSave.gridy = 0;
			jPanelWest.add(getButtonSave(), gbc_buttonSave);
			GridBagConstraints gbc_buttonOK = new GridBagConstraints();
			gbc_buttonOK.fill = GridBagConstraints.BOTH;
			gbc_buttonOK.insets = new Insets(0, 0, 0, 5);
			gbc_buttonOK.gridx = 1;
			gbc_buttonOK.gridy = 0;
			jPanelWest.add(getButtonOK(), gbc_buttonOK);
			GridBagConstraints gbc_buttonDelete = new GridBagConstraints();
			gbc_buttonDelete.fill = GridBagConstraints.BOTH;
			gbc_buttonDelete.insets = new Insets(0, 0, 0, 5);
			gbc_buttonDelete.gridx = 2;
			gbc_buttonDelete.gridy = 0;
			jPanelWest.add(getButtonDelete(), gbc_buttonDelete);
			GridBagConstraints gbc_buttonClose = new GridBagConstraints();
			gbc_buttonClose.fill = GridBagConstraints.BOTH;
			gbc_buttonClose.gridx = 3;
			gbc_buttonClose.gridy = 0;
			jPanelWest.add(getButtonClose(), gbc_buttonClose);
		}
		return jPanelWest;
	}

	/**
	 * One cell holding only the info button; initialize puts this panel in outer column 0.
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			jPanelEast = UIFactory.createJPanel();
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			GridBagLayout gbl_jPanelEast = new GridBagLayout();
			gbl_jPanelEast.columnWidths = new int[] { 0, 0 };
			gbl_jPanelEast.rowHeights = new int[] { 0, 0 };
			gbl_jPanelEast.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
			gbl_jPanelEast.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			jPanelEast.setLayout(gbl_jPanelEast);
			GridBagConstraints gbc_buttonInfo = new GridBagConstraints();
			gbc_buttonInfo.fill = GridBagConstraints.BOTH;
			gbc_buttonInfo.gridx = 0;
			gbc_buttonInfo.gridy = 0;
			jPanelEast.add(getButtonInfo(), gbc_buttonInfo);
		}
		return jPanelEast;
	}

	/**
	 * Starts invisible. GridBagLayout skips invisible components, so until a caller shows it, no
	 * space is kept for it and Save sits directly beside Delete.
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = UIFactory.createOkButton();
			buttonOK.setName("ButtonOk"); //$NON-NLS-1$
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}
}
