/*
 * Shows a column of centred labels about an on/off state, followed by a boxed label listing
 * sources. switchLabels swaps three of the labels between two text variants. The grid has five
 * columns: a 350-pixel centre column flanked by two columns that share the spare width equally, so
 * the content stays centred. Spacer rows of 10, 10, 5 and 10 pixels separate the groups. The
 * labels span columns 1 to 3, and the sources box sits alone in the centre column.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActivationPanel extends JPanel {
	private static final long serialVersionUID = -1367199212764953019L;
	private JLabel lblTurnedOff;
	private JLabel lblPressTheButton;
	private JLabel lblAskedToSet;
	private JLabel lblBothRestarted;
	private JLabel lblSourcesUsed;
	private JPanel typePanel;

	public ActivationPanel() {
		super();
		{
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[] { 10, 0, 350, 0, 10, 0 };
			gridBagLayout.rowHeights = new int[] { 10, 0, 10, 0, 0, 0, 5, 0, 10, 0 };
			gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			setLayout(gridBagLayout);
		}
		{
			GridBagConstraints gbc_lblTurnedOff = new GridBagConstraints();
			gbc_lblTurnedOff.gridwidth = 3;
			gbc_lblTurnedOff.fill = GridBagConstraints.BOTH;
			gbc_lblTurnedOff.insets = new Insets(0, 0, 5, 5);
			gbc_lblTurnedOff.gridx = 1;
			gbc_lblTurnedOff.gridy = 1;
			add(getLblTurnedOff(), gbc_lblTurnedOff);
		}
		{
			GridBagConstraints gbc_lblPressTheButton = new GridBagConstraints();
			gbc_lblPressTheButton.gridwidth = 3;
			gbc_lblPressTheButton.fill = GridBagConstraints.BOTH;
			gbc_lblPressTheButton.insets = new Insets(0, 0, 5, 5);
			gbc_lblPressTheButton.gridx = 1;
			gbc_lblPressTheButton.gridy = 3;
			add(getLblPressTheButton(), gbc_lblPressTheButton);
		}
		{
			GridBagConstraints gbc_lblAskedToSet = new GridBagConstraints();
			gbc_lblAskedToSet.gridwidth = 3;
			gbc_lblAskedToSet.fill = GridBagConstraints.BOTH;
			gbc_lblAskedToSet.insets = new Insets(0, 0, 5, 5);
			gbc_lblAskedToSet.gridx = 1;
			gbc_lblAskedToSet.gridy = 4;
			add(getLblAskedToSet(), gbc_lblAskedToSet);
		}
		{
			GridBagConstraints gbc_lblBothRestarted = new GridBagConstraints();
			gbc_lblBothRestarted.gridwidth = 3;
			gbc_lblBothRestarted.fill = GridBagConstraints.BOTH;
			gbc_lblBothRestarted.insets = new Insets(0, 0, 5, 5);
			gbc_lblBothRestarted.gridx = 1;
			gbc_lblBothRestarted.gridy = 5;
			add(getLblBothRestarted(), gbc_lblBothRestarted);
		}
		{
			GridBagConstraints gbc_typePanel = new GridBagConstraints();
			gbc_typePanel.insets = new Insets(0, 0, 5, 5);
			gbc_typePanel.fill = GridBagConstraints.BOTH;
			gbc_typePanel.gridx = 2;
			gbc_typePanel.gridy = 7;
			add(getTypePanel(), gbc_typePanel);
		}
	}

	private JLabel getLblTurnedOff() {
		if (lblTurnedOff == null) {
			// This label is opaque, so its blue background is painted. Its text is bold and
			// resized through FontUtils.
			lblTurnedOff = UIFactory.createJLabel(I18n.get("ActivationPanel.Label.TurnedOff", 1));
			lblTurnedOff.setHorizontalAlignment(SwingConstants.CENTER);
			lblTurnedOff.setOpaque(true);
			lblTurnedOff.setBackground(Color.BLUE);
			lblTurnedOff.setForeground(Color.WHITE);
			FontUtils.applyDerivedFont(lblTurnedOff, Font.BOLD, 2.0f);
		}
		return lblTurnedOff;
	}

	private JLabel getLblPressTheButton() {
		if (lblPressTheButton == null) {
			lblPressTheButton = UIFactory.createJLabel(I18n.get("ActivationPanel.Label.PressTheButton", 1));
			lblPressTheButton.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblPressTheButton;
	}

	private JLabel getLblAskedToSet() {
		if (lblAskedToSet == null) {
			// The initial texts are set here; switchLabels replaces them.
			lblAskedToSet = UIFactory.createJLabel(I18n.get("ActivationPanel.Label.AskedToSet.Off"));
			lblAskedToSet.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblAskedToSet;
	}

	private JLabel getLblBothRestarted() {
		if (lblBothRestarted == null) {
			lblBothRestarted = UIFactory.createJLabel(I18n.get("ActivationPanel.Label.BothRestarted"));
			lblBothRestarted.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblBothRestarted;
	}

	/**
	 * switchLabels(true) selects variant 0 for the first two labels and the "Off" key for the
	 * third. switchLabels(false) selects variant 1 and "On". The other two labels are left
	 * unchanged.
	 */
	public void switchLabels(final boolean Off) {
		getLblTurnedOff().setText(I18n.get("ActivationPanel.Label.TurnedOff", Off ? 0 : 1));
		getLblPressTheButton().setText(I18n.get("ActivationPanel.Label.PressTheButton", Off ? 0 : 1));
		getLblAskedToSet().setText(I18n.get("ActivationPanel.Label.AskedToSet." + (Off ? "Off" : "On")));
	}

	private JPanel getTypePanel() {
		if (typePanel == null) {
			// The inner grid has a single cell of at least 345 by 23 pixels, just inside the
			// 350-pixel centre column, and holds only the sources label.
			typePanel = UIFactory.createJPanel();
			GridBagLayout gbl_typePanel = new GridBagLayout();
			gbl_typePanel.columnWidths = new int[] { 345, 0 };
			gbl_typePanel.rowHeights = new int[] { 23, 0 };
			gbl_typePanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
			gbl_typePanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			typePanel.setLayout(gbl_typePanel);
			GridBagConstraints gbc_lblSourcesUsed = new GridBagConstraints();
			gbc_lblSourcesUsed.fill = GridBagConstraints.BOTH;
			gbc_lblSourcesUsed.gridx = 0;
			gbc_lblSourcesUsed.gridy = 0;
			typePanel.add(getLblSourcesUsed(), gbc_lblSourcesUsed);
		}
		return typePanel;
	}

	/**
	 * This is the only label this class returns publicly, so outside code can reach it;
	 * switchLabels never changes it.
	 */
	public JLabel getLblSourcesUsed() {
		if (lblSourcesUsed == null) {
			lblSourcesUsed = UIFactory.createJLabel(I18n.get("ActivationPanel.Label.UsedSources"));
		}
		return lblSourcesUsed;
	}
}
