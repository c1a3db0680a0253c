/*
 * A panel with absolute positioning that shows only an immediate-refresh check box. It also
 * builds, but does not add, a hidden save button and a hidden reset button with icons, plus a
 * hyperlink-style button. Callers get each control through its getter, which creates it once and
 * then returns the same instance. The constructor runs initialize first, then customInit, which
 * uses the same getters to attach the icons.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelFilterConfigVE extends JPanel {
	private static final long serialVersionUID = 1L;
	private JButton buttonSaveView = null;
	private JButton buttonResetFilter = null;
	private JCheckBox cbImmediateRefresh = null;
	private JideButton buttonMemFilter = null;

	/**
	 * This is the default constructor
	 */
	public PanelFilterConfigVE() {
		super();
		initialize();
		// customInit calls the button getters, so both buttons already exist, with icons, once
		// construction ends, even though none of them is added to this panel.
		customInit();
	}

	private void customInit() {
		// Icons are fetched from the ImageIcons singleton by the keys "save" and "undo".
		ImageIcon saveIcon = new ImageIcon(ImageIcons.getInstance().getImage("save"));
		ImageIcon undoIcon = new ImageIcon(ImageIcons.getInstance().getImage("undo"));
		getButtonSaveView().setIcon(saveIcon);
		getButtonResetFilter().setIcon(undoIcon);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// With a null layout, each child is placed only by the setLocation and setSize calls in
		// its getter; preferred sizes of children are not used here.
		this.setLayout(null);
		// The 240x55 preferred size is what a parent layout reads to size this panel, since a null
		// layout computes no size of its own.
		this.setPreferredSize(new java.awt.Dimension(240,55));
		this.setSize(new java.awt.Dimension(240,55));
		this.add(getCbImmediateRefresh(), null);
	}

	/**
	 * This method initializes buttonSaveView
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = new JButton();
			buttonSaveView.setText(LocalStrings
					.getString("PanelFilterConfigVE.Save_all_filter")); //$NON-NLS-1$
			// Size and location only apply if the button is put into a null-layout container;
			// preferred size 140x24 is what a layout manager would use instead.
			buttonSaveView.setSize(new java.awt.Dimension(230,24));
			buttonSaveView.setLocation(new java.awt.Point(10,6));
			buttonSaveView.setPreferredSize(new java.awt.Dimension(140,24));
			buttonSaveView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			// Hidden on creation; a caller has to add it somewhere and make it visible.
			buttonSaveView.setVisible(false);
		}
		return buttonSaveView;
	}

	/**
	 * This method initializes buttonResetFilter
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonResetFilter() {
		if (buttonResetFilter == null) {
			buttonResetFilter = new JButton();
			buttonResetFilter.setText(LocalStrings
					.getString("PanelFilterConfigVE.Reset_filter")); //$NON-NLS-1$
			buttonResetFilter.setSize(new java.awt.Dimension(230,24));
			// Sits 30 px below the save button's y of 6, so the two stack when both are placed
			// together.
			buttonResetFilter.setLocation(new java.awt.Point(10,36));
			buttonResetFilter.setPreferredSize(new java.awt.Dimension(140,24));
			buttonResetFilter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			buttonResetFilter.setVisible(false);
		}
		return buttonResetFilter;
	}

	/**
	 * This method initializes cbImmediateRefresh
	 *
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbImmediateRefresh() {
		if (cbImmediateRefresh == null) {
			cbImmediateRefresh = new JCheckBox();
			cbImmediateRefresh.setText(LocalStrings
					.getString("PanelFilterConfigVE.Immediate_refresh")); //$NON-NLS-1$
			// The box spans x 10 to 240 and y 6 to 54, inside the panel's 240x55 preferred area.
			cbImmediateRefresh.setLocation(new java.awt.Point(10,6));
			cbImmediateRefresh.setSize(new java.awt.Dimension(230,48));
			cbImmediateRefresh.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		}
		return cbImmediateRefresh;
	}

	/**
	 * This method initializes buttonMemFilter
	 *
	 * @return JideButton
	 */
	public JideButton getButtonMemFilter() {
		if (buttonMemFilter == null) {
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			// Drawn without border or fill in hyperlink style, it shows as white link text over
			// its container's background, configured the same as the button in FromToPanel.
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonMemFilter.setText(LocalStrings
					.getString("TaskByStatus.Button_Mem_Filter"));
		}
		return buttonMemFilter;
	}

}
