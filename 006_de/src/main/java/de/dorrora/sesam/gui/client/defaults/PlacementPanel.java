/*
 * Builds a Swing panel where the user picks how window positions are kept and gets the position
 * options and actions that fit that choice. Three bordered sub-panels are placed at fixed
 * coordinates: a three-way radio group for the placement mode, two position check boxes, and three
 * action buttons. Every child is created on the first call to its getter and cached in a field, so
 * later calls return the same instance. The radio buttons' item listeners turn the five dependent
 * controls on or off, and switchFieldsEnabled sets all five at once from outside.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PlacementPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;

	private JButton buttonStoreProfile = null;
	private JButton buttonRestoreProfile = null;
	private JPanel panelPositionCBs = null;
	private JCheckBox checkBoxUseProfilePositions = null;
	private JCheckBox checkBoxRecordPositions = null;
	private JButton buttonResetCurrentSettings = null;
	private JButtonGroupPanel bottonGroupPanelPlacement = null;
	private JRadioButton radioButtonPlacementCentered = null;
	private JRadioButton radioButtonPlacementLocal = null;
	private JRadioButton radioButtonPlacementRemote = null;
	private JPanel panelButtons = null;

	/**
	 * This is the default constructor
	 */
	public PlacementPanel() {
		// initialize() must run first, because centerScreen() reads getBounds(), and that only
		// holds the 305x304 size once initialize() has set it.
		initialize();
		centerScreen();
	}

	public void centerScreen() {
		// The offset is half the gap between screen size and panel size, using integer division.
		// For example, a 1920x1080 screen gives x = (1920-305)/2 = 807 and y = (1080-304)/2 = 388.
		// A screen smaller than the panel gives negative values. setLocation places the panel in
		// its parent's coordinate space.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		setLocation(((dim.width - bounds.width) / 2), ((dim.height - bounds.height) / 2));
		requestFocus();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// With no layout manager, each sub-panel's setBounds call fixes its place. The stacking is
		// set by the y values (10, 108, 185), not by the order in which the panels are added.
		setLayout(null);
		setSize(new Dimension(305, 304));
		setPreferredSize(new Dimension(324, 301));
		// Each add goes through a lazy getter, which builds the sub-panel and its children, so all
		// controls exist once construction returns.
		this.add(getPanelPositionCBs(), null);
		this.add(getBottonGroupPanelPlacement(), null);
		this.add(getPanelButtons(), null);
	}



	public JButton getButtonStoreProfile() {
		if (buttonStoreProfile == null) {
			buttonStoreProfile = new JButton();
			buttonStoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonStoreProfile.setToolTipText(I18n.get("PlacementPanel.Tooltip.SavePositions"));
			// This button starts disabled. Only selecting the remote mode or calling
			// switchFieldsEnabled(true) enables it. The same holds for the other two buttons and
			// both check boxes.
			buttonStoreProfile.setEnabled(false);
			buttonStoreProfile.setText(I18n.get("PlacementPanel.SavePositionsOfThisSessionToProfile"));
		}
		return buttonStoreProfile;
	}

	public JButton getButtonRestoreProfile() {
		if (buttonRestoreProfile == null) {
			buttonRestoreProfile = new JButton();
			buttonRestoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonRestoreProfile.setToolTipText(I18n.get("PlacementPanel.Tooltip.LoadProfilePositions"));
			buttonRestoreProfile.setEnabled(false);
			buttonRestoreProfile.setText(I18n.get("PlacementPanel.LoadProfilePositionsForCurrentSession"));
		}
		return buttonRestoreProfile;
	}

	private JPanel getPanelPositionCBs() {
		if (panelPositionCBs == null) {
			// The title and bold font passed here are replaced by the setTitleFont and setTitle
			// calls that follow, so only the PositionSetting text is shown.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null,
					I18n.get("PlacementPanel.Default_to_using_recorded_positions"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					java.awt.Color.black);
			titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			titledBorder.setTitle(I18n.get("PlacementPanel.PositionSetting"));
			// A TitledBorder with a null inner border draws the look-and-feel's default
			// titled-border line.
			titledBorder.setBorder(null);
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			panelPositionCBs = new JPanel();
			// Disabling a Swing container does not disable its children. The check boxes keep
			// their own enabled state, set in their getters and by the radio listeners.
			panelPositionCBs.setEnabled(false);
			panelPositionCBs.setToolTipText(I18n.get("PlacementPanel.Tooltip.PositionSetting"));
			panelPositionCBs.setLayout(gridLayout);
			// The panel fills y 108 to 175, between the radio group (ending at 98) and the action
			// buttons (starting at 185).
			panelPositionCBs.setBounds(new Rectangle(12, 108, 283, 67));
			panelPositionCBs.setBorder(titledBorder);
			// The two-row grid shows the record check box above the profile check box, in add
			// order.
			panelPositionCBs.add(getCheckBoxRecordPositions(), null);
			panelPositionCBs.add(getCheckBoxUseProfilePositions(), null);
		}
		return panelPositionCBs;
	}

	public JCheckBox getCheckBoxUseProfilePositions() {
		if (checkBoxUseProfilePositions == null) {
			checkBoxUseProfilePositions = new JCheckBox();
			checkBoxUseProfilePositions.setText(I18n.get("PlacementPanel.UsePositionsFromProfile"));
			checkBoxUseProfilePositions.setToolTipText(I18n.get("PlacementPanel.Tooltip.ProfilePositions"));
			checkBoxUseProfilePositions.setEnabled(false);
			checkBoxUseProfilePositions.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxUseProfilePositions;
	}

	public JCheckBox getCheckBoxRecordPositions() {
		if (checkBoxRecordPositions == null) {
			checkBoxRecordPositions = new JCheckBox();
			checkBoxRecordPositions.setText(I18n.get("PlacementPanel.RecordPositions"));
			checkBoxRecordPositions.setToolTipText(I18n.get("PlacementPanel.Tooltip.RecordPositions"));
			checkBoxRecordPositions.setEnabled(false);
			checkBoxRecordPositions.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxRecordPositions;
	}

	public JButton getButtonResetCurrentSettings() {
		if (buttonResetCurrentSettings == null) {
			buttonResetCurrentSettings = new JButton();
			buttonResetCurrentSettings.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonResetCurrentSettings.setToolTipText(I18n.get("PlacementPanel.Tooltip.DeleteAllRecordedPositions"));
			buttonResetCurrentSettings.setEnabled(false);
			buttonResetCurrentSettings.setText(I18n.get("PlacementPanel.DeleteAllRecordedPositions"));
		}
		return buttonResetCurrentSettings;
	}

	private JButtonGroupPanel getBottonGroupPanelPlacement() {
		if (bottonGroupPanelPlacement == null) {
			// The title given here is replaced by KeepingOfData a few lines below. The font keeps
			// size 11, unlike the default size used elsewhere.
			TitledBorder titledBorderPlacement = BorderFactory.createTitledBorder(null, I18n.get("PlacementPanel.GlobalPlacementMode"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), Color.black);
			titledBorderPlacement.setTitle(I18n.get("PlacementPanel.KeepingOfData"));
			GridLayout gridLayoutPlacement = new GridLayout();
			gridLayoutPlacement.setRows(3);
			gridLayoutPlacement.setColumns(1);
			bottonGroupPanelPlacement = new JButtonGroupPanel();
			bottonGroupPanelPlacement.setToolTipText(I18n.get("PlacementPanel.Tooltip.KeepingOfData"));
			bottonGroupPanelPlacement.setLayout(gridLayoutPlacement);
			bottonGroupPanelPlacement.setBounds(new Rectangle(12, 10, 283, 88));
			bottonGroupPanelPlacement.setBorder(titledBorderPlacement);
			// The grid has three rows, filled in add order: centered, local, remote.
			bottonGroupPanelPlacement.add(getRadioButtonPlacementCentered(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementLocal(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementRemote(), null);
		}
		return bottonGroupPanelPlacement;
	}

	public JRadioButton getRadioButtonPlacementCentered() {
		if (radioButtonPlacementCentered == null) {
			radioButtonPlacementCentered = new JRadioButton();
			radioButtonPlacementCentered.setText(I18n.get("PlacementPanel.Off"));
			radioButtonPlacementCentered.setToolTipText(I18n.get("PlacementPanel.Tooltip.Off"));
			// The listener is attached after this setSelected(true), so it does not fire for the
			// initial selection. The matching all-disabled start state comes from the
			// setEnabled(false) calls in the other getters.
			radioButtonPlacementCentered.setSelected(true);
			radioButtonPlacementCentered.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonPlacementCentered.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Only SELECTED events are handled, and the deselection of the previous button
					// is ignored. Since the newly selected button sets all five controls, each
					// mode fully decides their state.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getCheckBoxRecordPositions().setEnabled(false);
						getCheckBoxUseProfilePositions().setEnabled(false);
						getButtonResetCurrentSettings().setEnabled(false);
						getButtonRestoreProfile().setEnabled(false);
						getButtonStoreProfile().setEnabled(false);
					}
				}
			});
		}
		return radioButtonPlacementCentered;
	}

	public JRadioButton getRadioButtonPlacementLocal() {
		if (radioButtonPlacementLocal == null) {
			radioButtonPlacementLocal = new JRadioButton();
			radioButtonPlacementLocal.setText(I18n.get("PlacementPanel.Local"));
			radioButtonPlacementLocal.setToolTipText(I18n.get("PlacementPanel.Tooltip.Local"));
			radioButtonPlacementLocal.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonPlacementLocal.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Local mode enables only the record check box. The profile check box and
						// all three action buttons stay disabled.
						getCheckBoxRecordPositions().setEnabled(true);
						getCheckBoxUseProfilePositions().setEnabled(false);
						getButtonResetCurrentSettings().setEnabled(false);
						getButtonRestoreProfile().setEnabled(false);
						getButtonStoreProfile().setEnabled(false);
					}
				}
			});
		}
		return radioButtonPlacementLocal;
	}

	public JRadioButton getRadioButtonPlacementRemote() {
		if (radioButtonPlacementRemote == null) {
			radioButtonPlacementRemote = new JRadioButton();
			radioButtonPlacementRemote.setText(I18n.get("PlacementPanel.Remote"));
			radioButtonPlacementRemote.setToolTipText(I18n.get("PlacementPanel.Tooltip.Remote"));
			radioButtonPlacementRemote.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonPlacementRemote.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Remote mode is the only radio choice that enables all five dependent
						// controls.
						getCheckBoxRecordPositions().setEnabled(true);
						getCheckBoxUseProfilePositions().setEnabled(true);
						getButtonResetCurrentSettings().setEnabled(true);
						getButtonRestoreProfile().setEnabled(true);
						getButtonStoreProfile().setEnabled(true);
					}
				}
			});
		}
		return radioButtonPlacementRemote;
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			TitledBorder titledBorderActions = BorderFactory.createTitledBorder(null, I18n.get("PlacementPanel.Actions"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12),
					java.awt.Color.black);
			// The bold 12-point font passed to createTitledBorder is replaced here by the default
			// font, while the Actions title is kept.
			titledBorderActions.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			GridLayout gridLayoutActions = new GridLayout();
			gridLayoutActions.setRows(3);
			gridLayoutActions.setHgap(6);
			gridLayoutActions.setColumns(1);
			panelButtons = new JPanel();
			panelButtons.setToolTipText(I18n.get("PlacementPanel.Tooltip.Actions"));
			panelButtons.setLayout(gridLayoutActions);
			// This panel spans y 185 to 291 inside the 304-pixel-high panel. Its three grid rows
			// hold reset, restore and store, in add order.
			panelButtons.setBounds(new Rectangle(12, 185, 283, 106));
			panelButtons.setBorder(titledBorderActions);
			panelButtons.add(getButtonResetCurrentSettings(), null);
			panelButtons.add(getButtonRestoreProfile(), null);
			panelButtons.add(getButtonStoreProfile(), null);
		}
		return panelButtons;
	}

	/**
	 * All five controls get the same state whichever radio button is selected. After a call with
	 * true while local or centered mode is selected, the states stay mixed until another radio
	 * selection fires its listener.
	 */
	void switchFieldsEnabled(boolean enabled) {
		getCheckBoxRecordPositions().setEnabled(enabled);
		getCheckBoxUseProfilePositions().setEnabled(enabled);
		getButtonResetCurrentSettings().setEnabled(enabled);
		getButtonRestoreProfile().setEnabled(enabled);
		getButtonStoreProfile().setEnabled(enabled);
	}

}
