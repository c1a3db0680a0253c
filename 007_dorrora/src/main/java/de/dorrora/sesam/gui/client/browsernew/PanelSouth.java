/*
 * Builds a fixed-height bottom strip that holds a summary column on the left and a button row on
 * the right, placed side by side by a JideBoxLayout. Each child component is made on the first
 * call to its getter and kept in a field. Later calls, including those from other classes through
 * the protected getters, get that same instance to fill in or attach listeners to. The constructor
 * runs initialize once, which pulls in the summary panel (a read-only text field above a
 * selection-count bar) and the button panel (legend, OK, cancel).
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.swing.ColoredProgressBar;

import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelSouth extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel = null;
	private JButton buttonOK = null;
	private JButton buttonCancel = null;
	private JPanel panelSummary = null;
	private ColoredProgressBar pBSelectionCount = null;
	private ColoredProgressBar pBFolderSelectionCount = null;
	private ColoredProgressBar pBFileSelectionCount = null;
	private JTextField tfSelectedTreeIcons = null;
	private JButton buttonLegend = null;

	/**
	 * This is the default constructor
	 */
	public PanelSouth() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Size and preferred size are both 300 by 36 pixels, so a parent layout that honours
		// preferred size reserves a strip 36 pixels high.
		this.setSize(300, 36);
		this.setPreferredSize(new java.awt.Dimension(300, 36));
		// Axis 0 is JideBoxLayout's horizontal axis, so the two panels sit side by side with a
		// 2-pixel gap.
		int axis2 = 0;
		int gap2 = 2;
		LayoutManager layout = new JideBoxLayout(this, axis2, gap2);
		this.setLayout(layout);
		// Under JideBoxLayout, "vary" lets the summary panel take up the width left over once the
		// "flexible" button panel has been sized.
		this.add(getPanelSummary(), "vary");
		this.add(getButtonPanel(), "flexible");
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Built on the first call only; later calls return the same panel.
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			int axis = 0;
			int gap = 2;
			@SuppressWarnings("unused")
			LayoutManager layout = new JideBoxLayout(buttonPanel, axis, gap);
			// Buttons are added in display order: legend, OK, cancel.
			buttonPanel.add(getButtonLegend(), null);
			buttonPanel.add(getButtonOK(), "flexible");
			buttonPanel.add(getButtonCancel(), "flexible");
		}
		return buttonPanel;
	}

	/**
	 * This method initializes buttonOK
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			// All three buttons share a plain 11-point font in SepFont's default face, and each
			// label comes from LocalStrings so it follows the current locale.
			buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonOK
					.setText(LocalStrings.getString("ScheduleDialog.Button_Ok"));
		}
		return buttonOK;
	}

	/**
	 * This method initializes buttonCancel
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonCancel.setText(LocalStrings
					.getString("ButtonPanel.Button_Cancel"));
		}
		return buttonCancel;
	}

	/**
	 * This method initializes panelSummary
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSummary() {
		if (panelSummary == null) {
			panelSummary = new JPanel();
			// Stacks the two parts vertically with a 2-pixel gap, the text field on top and the
			// selection-count bar below.
			int axis = JideBoxLayout.Y_AXIS;
			int gap = 2;
			LayoutManager layout = new JideBoxLayout(panelSummary, axis, gap);
			panelSummary.setLayout(layout);
			panelSummary.add(getTfSelectedTreeIcons(), "flexible");
			panelSummary.add(getPBSelectionCount(), "flexible");
		}
		return panelSummary;
	}

	/**
	 * This method initializes pBSelectionCount
	 *
	 * @return de.dorrora.swing.ColoredProgressBar
	 */
	protected ColoredProgressBar getPBSelectionCount() {
		if (pBSelectionCount == null) {
			// Built with bounds 0 and 254 and starting at 0; string painting is on, and the text
			// around the value comes from the CliBroStrings pre and post strings.
			pBSelectionCount = new ColoredProgressBar(0, 254);
			pBSelectionCount.setPreString(CliBroStrings
					.getString("CliBroDialog.Val_Pre_String"));
			pBSelectionCount.setPostString(CliBroStrings
					.getString("CliBroDialog.Val_Post_String"));
			pBSelectionCount.setStringPainted(true);
			pBSelectionCount.setValue(0);
		}
		return pBSelectionCount;
	}

	/**
	 * This method initializes pBFolderSelectionCount
	 *
	 * @return de.dorrora.swing.ColoredProgressBar
	 */
	protected ColoredProgressBar getPBFolderSelectionCount() {
		if (pBFolderSelectionCount == null) {
			// Uses the no-argument constructor and fixed English labels rather than localized
			// strings.
			pBFolderSelectionCount = new ColoredProgressBar();
			pBFolderSelectionCount.setPreString("Count: ");
			pBFolderSelectionCount.setPostString(" Folders");
		}
		return pBFolderSelectionCount;
	}

	/**
	 * This method initializes pBFileSelectionCount
	 *
	 * @return de.dorrora.swing.ColoredProgressBar
	 */
	protected ColoredProgressBar getPBFileSelectionCount() {
		if (pBFileSelectionCount == null) {
			pBFileSelectionCount = new ColoredProgressBar();
			// Unlike the folder bar, it gets an 85 by 16 preferred size.
			pBFileSelectionCount.setPreferredSize(new java.awt.Dimension(85,
					16));
			pBFileSelectionCount.setPreString("Count: ");
			pBFileSelectionCount.setPostString(" Files");
		}
		return pBFileSelectionCount;
	}

	/**
	 * This method initializes tfSelectedTreeIcons
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTfSelectedTreeIcons() {
		if (tfSelectedTreeIcons == null) {
			tfSelectedTreeIcons = new JTextField();
			// Read-only, with an 80 by 18 preferred size, so its text can only be set in code
			// through getTfSelectedTreeIcons.
			tfSelectedTreeIcons.setEditable(false);
			tfSelectedTreeIcons.setPreferredSize(new java.awt.Dimension(80, 18));
		}
		return tfSelectedTreeIcons;
	}

	/**
	 * This method initializes buttonLegend
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonLegend() {
		// Package-private, unlike the protected OK and cancel getters, so only this package can
		// reach the legend button.
		if (buttonLegend == null) {
			buttonLegend = new JButton();
			buttonLegend.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			buttonLegend.setText(LocalStrings
					.getString("ScheduleDialog.Button_Legend"));
		}
		return buttonLegend;
	}

}
