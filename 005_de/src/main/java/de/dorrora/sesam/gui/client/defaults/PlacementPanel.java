/*
 * A settings panel that lets the user pick a window-placement mode and manage recorded positions.
 * It stacks three titled groups inside a null layout: placement-mode radio buttons, two position
 * check boxes and three action buttons. Each control is built once by its getter and cached in a
 * field, so initialize and the radio-button listeners share the same instances. Picking a radio
 * button sets which of the five dependent controls are enabled. switchFieldsEnabled lets package
 * code set all five at once.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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
	 * initialize must run before centerScreen, because centering reads the bounds that initialize
	 * sets with setSize.
	 */
	public PlacementPanel() {
		super();
		initialize();
		centerScreen();
	}

	/**
	 * center screen
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void initialize() {
		// With no layout manager, each group panel shows only because its getter calls setBounds.
		// The three groups share x = 12 and width 283 and are stacked at y = 10, 108 and 185, with
		// a 10-pixel gap between them.
		this.setLayout(null);
		this.setSize(new Dimension(305,304));
		this.setPreferredSize(new Dimension(387, 304));
		this.add(getPanelPositionCBs(), null);
		this.add(getBottonGroupPanelPlacement(), null);
		this.add(getPanelButtons(), null);
	}

	/**
	 * Lazily creates the store button, which starts disabled; only the remote radio handler or
	 * switchFieldsEnabled(true) enables it.
	 */
	public JButton getButtonStoreProfile() {
		if (buttonStoreProfile == null) {
			buttonStoreProfile = new JButton();
			buttonStoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonStoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_save_positions"));
			buttonStoreProfile.setEnabled(false);
			buttonStoreProfile.setText(LocalStrings.getString("PlacementPanel.Save_positions_of_this_session_to_profile"));
		}
		return buttonStoreProfile;
	}

	/**
	 * Lazily creates the restore button, which starts disabled and is enabled in the same cases as
	 * the store button.
	 */
	public JButton getButtonRestoreProfile() {
		if (buttonRestoreProfile == null) {
			buttonRestoreProfile = new JButton();
			buttonRestoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonRestoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_load_profile_positions"));
			buttonRestoreProfile.setEnabled(false);
			buttonRestoreProfile
					.setText(LocalStrings.getString("PlacementPanel.Load_profile_positions_for_current_session"));
		}
		return buttonRestoreProfile;
	}

	/**
	 * Builds the group holding the two position check boxes in a 2x1 grid; the record box goes in
	 * the first row.
	 */
	private JPanel getPanelPositionCBs() {
		if (panelPositionCBs == null) {
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings
					.getString("PlacementPanel.Default_to_using_recorded_positions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD,
					12), java.awt.Color.black);
			// The font and title passed to createTitledBorder are overwritten here and on the next
			// line, so these later values are the ones shown.
			titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			titledBorder.setTitle(LocalStrings.getString("PlacementPanel.Position_setting"));
			// A TitledBorder with a null inner border falls back to the look-and-feel's default
			// titled border.
			titledBorder.setBorder(null);
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			panelPositionCBs = new JPanel();
			// Disabling a JPanel does not disable its children, so each check box is also disabled
			// in its own getter.
			panelPositionCBs.setEnabled(false);
			panelPositionCBs.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_position_setting"));
			panelPositionCBs.setLayout(gridLayout);
			panelPositionCBs.setBounds(new Rectangle(12, 108, 283, 67));
			panelPositionCBs.setBorder(titledBorder);
			panelPositionCBs.add(getCheckBoxRecordPositions(), null);
			panelPositionCBs.add(getCheckBoxUseProfilePositions(), null);
		}
		return panelPositionCBs;
	}

	/**
	 * Enabled only in remote mode, or when switchFieldsEnabled(true) is called.
	 */
	public JCheckBox getCheckBoxUseProfilePositions() {
		if (checkBoxUseProfilePositions == null) {
			checkBoxUseProfilePositions = new JCheckBox();
			checkBoxUseProfilePositions.setText(LocalStrings.getString("PlacementPanel.Use_positions_from_profile"));
			checkBoxUseProfilePositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_profile_positions"));
			checkBoxUseProfilePositions.setEnabled(false);
			checkBoxUseProfilePositions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return checkBoxUseProfilePositions;
	}

	/**
	 * Enabled in local and remote modes, and disabled in the centered mode.
	 */
	public JCheckBox getCheckBoxRecordPositions() {
		if (checkBoxRecordPositions == null) {
			checkBoxRecordPositions = new JCheckBox();
			checkBoxRecordPositions.setText(LocalStrings.getString("PlacementPanel.Record_positions"));
			checkBoxRecordPositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_record_positions"));
			checkBoxRecordPositions.setEnabled(false);
			checkBoxRecordPositions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return checkBoxRecordPositions;
	}

	/**
	 * Starts disabled and is enabled only by the remote handler or switchFieldsEnabled(true).
	 */
	public JButton getButtonResetCurrentSettings() {
		if (buttonResetCurrentSettings == null) {
			buttonResetCurrentSettings = new JButton();
			buttonResetCurrentSettings.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonResetCurrentSettings.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_delete_all_recorded_positions"));
			buttonResetCurrentSettings.setEnabled(false);
			buttonResetCurrentSettings.setText(LocalStrings.getString("PlacementPanel.Delete_all_recorded_positions"));
		}
		return buttonResetCurrentSettings;
	}
	
	/**
	 * Builds the mode group and adds the three radio buttons in a 3x1 grid, in the order centered,
	 * local, remote.
	 */
	private JButtonGroupPanel getBottonGroupPanelPlacement() {
		if (bottonGroupPanelPlacement == null) {
			TitledBorder titledBorder1 = BorderFactory.createTitledBorder(null, LocalStrings
					.getString("PlacementPanel.Global_placement_mode"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
					java.awt.Color.black);
			titledBorder1.setTitle(LocalStrings.getString("PlacementPanel.Keeping_of_data"));
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(3);
			gridLayout1.setColumns(1);
			bottonGroupPanelPlacement = new JButtonGroupPanel();
			bottonGroupPanelPlacement.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_keeping_of_data"));
			bottonGroupPanelPlacement.setLayout(gridLayout1);
			bottonGroupPanelPlacement.setBounds(new Rectangle(12, 10, 283, 88));
			bottonGroupPanelPlacement.setBorder(titledBorder1);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementCentered(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementLocal(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementRemote(), null);
		}
		return bottonGroupPanelPlacement;
	}

	/**
	 * The initial mode. setSelected(true) runs before the listener is attached, so no event fires
	 * at construction. The dependent controls start disabled only because each of their getters
	 * disables them.
	 */
	public JRadioButton getRadioButtonPlacementCentered() {
		if (radioButtonPlacementCentered == null) {
			radioButtonPlacementCentered = new JRadioButton();
			radioButtonPlacementCentered.setText(LocalStrings.getString("PlacementPanel.Off"));
			radioButtonPlacementCentered.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_off"));
			radioButtonPlacementCentered.setSelected(true);
			radioButtonPlacementCentered.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonPlacementCentered.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Deselection events are ignored, so only the newly selected button's handler
					// sets the enabled state; otherwise the old and new handlers would both apply,
					// in an unspecified order.
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						return;
					}

					// Centered mode disables all five dependent controls, the same as
					// switchFieldsEnabled(false).
					getCheckBoxRecordPositions().setEnabled(false);
					getCheckBoxUseProfilePositions().setEnabled(false);
					getButtonResetCurrentSettings().setEnabled(false);
					getButtonRestoreProfile().setEnabled(false);
					getButtonStoreProfile().setEnabled(false);
				}
			});
		}
		return radioButtonPlacementCentered;
	}

	/**
	 * Local mode allows recording positions but none of the profile-related controls.
	 */
	public JRadioButton getRadioButtonPlacementLocal() {
		if (radioButtonPlacementLocal == null) {
			radioButtonPlacementLocal = new JRadioButton();
			radioButtonPlacementLocal.setText(LocalStrings.getString("PlacementPanel.Local"));
			radioButtonPlacementLocal.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_local"));
			radioButtonPlacementLocal.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonPlacementLocal.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						return;
					}

					// Only the record check box is enabled; the other four controls are disabled.
					getCheckBoxRecordPositions().setEnabled(true);
					getCheckBoxUseProfilePositions().setEnabled(false);
					getButtonResetCurrentSettings().setEnabled(false);
					getButtonRestoreProfile().setEnabled(false);
					getButtonStoreProfile().setEnabled(false);
				}
			});
		}
		return radioButtonPlacementLocal;
	}

	/**
	 * Remote mode is the only mode that enables every dependent control.
	 */
	public JRadioButton getRadioButtonPlacementRemote() {
		if (radioButtonPlacementRemote == null) {
			radioButtonPlacementRemote = new JRadioButton();
			radioButtonPlacementRemote.setText(LocalStrings.getString("PlacementPanel.Remote"));
			radioButtonPlacementRemote.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_remote"));
			radioButtonPlacementRemote.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonPlacementRemote.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						return;
					}

					// This enables the same five controls that switchFieldsEnabled(true) enables.
					getCheckBoxRecordPositions().setEnabled(true);
					getCheckBoxUseProfilePositions().setEnabled(true);
					getButtonResetCurrentSettings().setEnabled(true);
					getButtonRestoreProfile().setEnabled(true);
					getButtonStoreProfile().setEnabled(true);
				}
			});
		}
		return radioButtonPlacementRemote;
	}

	/**
	 * Builds the action group with the reset, restore and store buttons in three grid rows, in
	 * that order.
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			TitledBorder titledBorder2 = BorderFactory.createTitledBorder(null, LocalStrings
					.getString("PlacementPanel.Actions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12),
					java.awt.Color.black);
			// The bold font passed to createTitledBorder is replaced here by the plain default
			// font.
			titledBorder2.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			GridLayout gridLayout2 = new GridLayout();
			gridLayout2.setRows(3);
			gridLayout2.setHgap(6);
			gridLayout2.setColumns(1);
			panelButtons = new JPanel();
			panelButtons.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_actions"));
			panelButtons.setLayout(gridLayout2);
			panelButtons.setBounds(new Rectangle(12, 185, 283, 106));
			panelButtons.setBorder(titledBorder2);
			panelButtons.add(getButtonResetCurrentSettings(), null);
			panelButtons.add(getButtonRestoreProfile(), null);
			panelButtons.add(getButtonStoreProfile(), null);
		}
		return panelButtons;
	}
	/**
	 * Sets the enabled state of the same five controls that the radio handlers manage, without
	 * checking which mode is selected. A later radio selection event will override this state
	 * again.
	 */
	void switchFieldsEnabled(boolean b) {
		getCheckBoxRecordPositions().setEnabled(b);
		getCheckBoxUseProfilePositions().setEnabled(b);
		getButtonResetCurrentSettings().setEnabled(b);
		getButtonRestoreProfile().setEnabled(b);
		getButtonStoreProfile().setEnabled(b);
	}
}
