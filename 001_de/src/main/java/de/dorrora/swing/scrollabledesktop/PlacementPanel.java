/*
 * Builds a fixed-layout settings panel for window placement: a radio group picks one of three
 * placement modes, and each choice enables or disables two position checkboxes and three action
 * buttons. Every widget is created lazily by its getter and cached in a field, so initialize, the
 * radio listeners and switchFieldsEnabled all work on the same instances, whatever order they run
 * in. The constructor builds the three titled sub-panels and then positions the panel from the
 * screen size. The off button disables all five dependent controls, local enables only the record
 * checkbox, and remote enables all five.
 */
package de.dorrora.swing.scrollabledesktop;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Color;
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

/**
 * Lays out its children with absolute coordinates. The widget getters, apart from the sub-panel
 * builders, have package visibility, so classes in this package can reach the controls.
 */
public class PlacementPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;
	/**
	 * Each widget field stays null until its getter first runs, and that getter is the only place
	 * the field is assigned.
	 */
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
		super();
		initialize();
		// Runs after initialize so that getBounds already reports the 305 by 304 size set there.
		centerScreen();
	}

	// --------------------------------------------------------
	// public void centerScreen()
	// --------------------------------------------------------
	/**
	 * centres the JFrame
	 */
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// Each offset is half the space left over on its axis. For example, on a 1920 by 1080
		// screen with a 305 by 304 size, the location becomes ((1920-305)/2, (1080-304)/2) = (807,
		// 388).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		requestFocus();
	}

	// --------------------------------------------------------
	// private void initialize()
	// --------------------------------------------------------
	/**
	 * This method initializes this
	 */
	private void initialize() {

		// With no layout manager, each child is placed only by the setBounds call in its getter:
		// mode group at y 10, checkbox panel at y 108, action panel at y 185. All three sit at x
		// 12 and are 283 wide, leaving 10-pixel gaps between them.
		this.setLayout(null);
		// The width of 305 is the 12-pixel left margin plus the 283 child width plus 10. The
		// height of 304 leaves 13 pixels below the action panel, which ends at 185 + 106 = 291.
		this.setSize(new Dimension(305, 304));
		// The actual bounds come from setSize until a parent layout resizes the panel using this
		// preferred size, which is tall enough for the action buttons.
		this.setPreferredSize(new Dimension(387, 304));
		
		// Add order does not affect placement under the null layout. Each sub-panel getter also
		// builds the widgets it contains.
		this.add(getPanelPositionCBs(), null);
		this.add(getBottonGroupPanelPlacement(), null);
		this.add(getPanelButtons(), null);
	}

	// --------------------------------------------------------
	// JButton getButtonStoreProfile()
	// --------------------------------------------------------
	/**
	 * Button for storing all coordinates of currently used windows into the
	 * coordinate profile
	 * 
	 * @return JButton
	 */
	JButton getButtonStoreProfile() {
		// The null check keeps a single button instance, so the listeners toggle the same control
		// that sits in the action panel.
		if (buttonStoreProfile == null) {
			buttonStoreProfile = new JButton();
			buttonStoreProfile.setFont(new Font("SansSerif", Font.PLAIN, 12));
			buttonStoreProfile.setToolTipText(LocalStrings
					.getString("PlacementPanel.Tooltip_save_positions"));
			// Starts disabled to match the off mode that is selected at startup.
			buttonStoreProfile.setEnabled(false);
			buttonStoreProfile
					.setText(LocalStrings
							.getString("PlacementPanel.Save_positions_of_this_session_to_profile"));
		}
		return buttonStoreProfile;
	}

	// --------------------------------------------------------
	// JButton getButtonRestoreProfile()
	// --------------------------------------------------------
	/**
	 * Button for reading all coordinates from the coordinate profile and
	 * placing the currently opened windows accordingly
	 * 
	 * @return JButton
	 */
	JButton getButtonRestoreProfile() {
		if (buttonRestoreProfile == null) {
			buttonRestoreProfile = new JButton();
			buttonRestoreProfile.setFont(new Font("SansSerif", Font.PLAIN, 12));
			buttonRestoreProfile.setToolTipText(LocalStrings
					.getString("PlacementPanel.Tooltip_load_profile_positions"));
			buttonRestoreProfile.setEnabled(false);
			buttonRestoreProfile
					.setText(LocalStrings
							.getString("PlacementPanel.Load_profile_positions_for_current_session"));
		}
		return buttonRestoreProfile;
	}

	// --------------------------------------------------------
	// private JPanel getPanelPositionCBs()
	// --------------------------------------------------------
	/**
	 * Container of checkboxes for getting the decision among storing the
	 * positions, loading the positions from profile to current session or none
	 * 
	 * @return JPanel
	 */
	private JPanel getPanelPositionCBs() {
		if (panelPositionCBs == null) {
			// The title and bold Dialog font passed here are replaced just below by setTitle and
			// setTitleFont, so the Position_setting text in plain SansSerif is what appears.
			TitledBorder titledBorder = BorderFactory
					.createTitledBorder(
							null,
							LocalStrings
									.getString("PlacementPanel.Default_to_using_recorded_positions"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), Color.black);
			titledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
			titledBorder.setTitle(LocalStrings
					.getString("PlacementPanel.Position_setting"));
			// A null inner border makes the titled border fall back to the look and feel's default
			// outline.
			titledBorder.setBorder(null);
			GridLayout gridLayout = new GridLayout();
			// Two rows and one column stack the record checkbox above the use-profile checkbox.
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			panelPositionCBs = new JPanel();
			// Disabling a JPanel does not disable its children, so each checkbox carries its own
			// setEnabled(false).
			panelPositionCBs.setEnabled(false);
			panelPositionCBs
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_position_setting"));
			
			panelPositionCBs.setLayout(gridLayout);
			panelPositionCBs.setBounds(new Rectangle(12, 108, 283, 67));
			panelPositionCBs.setBorder(titledBorder);
			panelPositionCBs.add(getCheckBoxRecordPositions(), null);
			panelPositionCBs.add(getCheckBoxUseProfilePositions(), null);
		}
		return panelPositionCBs;
	}

	// --------------------------------------------------------
	// JCheckBox getCheckBoxUseProfilePositions()
	// --------------------------------------------------------
	/**
	 * checkbox for determining whether the profile or the recorded positions
	 * should be used
	 * 
	 * @return JCheckBox
	 */
	JCheckBox getCheckBoxUseProfilePositions() {
		if (checkBoxUseProfilePositions == null) {
			checkBoxUseProfilePositions = new JCheckBox();
			checkBoxUseProfilePositions
					.setText(LocalStrings
							.getString("PlacementPanel.Use_positions_from_profile"));
			checkBoxUseProfilePositions
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_profile_positions"));
			// Only the remote listener or switchFieldsEnabled(true) turns this checkbox on; the
			// local listener explicitly keeps it off.
			checkBoxUseProfilePositions.setEnabled(false);
			checkBoxUseProfilePositions.setFont(new Font("SansSerif",
					Font.PLAIN, 12));
		}
		return checkBoxUseProfilePositions;
	}

	// --------------------------------------------------------
	// JCheckBox getCheckBoxRecordPositions()
	// --------------------------------------------------------
	/**
	 * checkbox for determining whether positions should be taken from the
	 * profile or recorded during the current session
	 * 
	 * @return JCheckBox
	 */
	JCheckBox getCheckBoxRecordPositions() {
		if (checkBoxRecordPositions == null) {
			checkBoxRecordPositions = new JCheckBox();
			checkBoxRecordPositions
					.setText(LocalStrings
							.getString("PlacementPanel.Recorded_positions"));
			checkBoxRecordPositions
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_record_positions"));
			// Both the local and remote listeners enable this checkbox, which makes it the only
			// dependent control that local mode turns on.
			checkBoxRecordPositions.setEnabled(false);
			checkBoxRecordPositions.setFont(new Font("SansSerif", Font.PLAIN,
					12));
		}
		return checkBoxRecordPositions;
	}

	// --------------------------------------------------------
	// JButton getButtonResetCurrentSettings()
	// --------------------------------------------------------
	/**
	 * Button for clearing the current coordinate settings
	 * 
	 * @return JButton
	 */
	JButton getButtonResetCurrentSettings() {
		if (buttonResetCurrentSettings == null) {
			buttonResetCurrentSettings = new JButton();
			buttonResetCurrentSettings
					.setFont(new Font("SansSerif", Font.PLAIN, 12));
			buttonResetCurrentSettings
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_delete_all_recorded_positions"));
			// Stays disabled unless remote is selected or switchFieldsEnabled(true) runs.
			buttonResetCurrentSettings.setEnabled(false);
			buttonResetCurrentSettings
					.setText(LocalStrings
							.getString("PlacementPanel.Delete_all_recorded_positions"));
		}
		return buttonResetCurrentSettings;
	}

	// --------------------------------------------------------
	// private JButtonGroupPanel getBottonGroupPanelPlacement()
	// --------------------------------------------------------
	/**
	 * radio button group panel for selecting the global window placement mode
	 * of this application
	 * 
	 * @return JButtonGroupPanel
	 */
	private JButtonGroupPanel getBottonGroupPanelPlacement() {
		if (bottonGroupPanelPlacement == null) {
			TitledBorder titledBorder = BorderFactory
					.createTitledBorder(
							null,
							LocalStrings
									.getString("PlacementPanel.Global_placement_mode"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION,
							new Font("SansSerif", Font.PLAIN, 12),
							Color.black);
			// Replaces the Global_placement_mode title passed above while keeping the plain
			// SansSerif font given to createTitledBorder.
			titledBorder.setTitle(LocalStrings
					.getString("PlacementPanel.Keeping_of_data"));
			GridLayout gridLayout = new GridLayout();
			// Three rows hold off, local and remote from top to bottom, in the order they are
			// added below.
			gridLayout.setRows(3);
			gridLayout.setColumns(1);
			bottonGroupPanelPlacement = new JButtonGroupPanel();
			
			bottonGroupPanelPlacement
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_keeping_of_data"));
			
			bottonGroupPanelPlacement.setLayout(gridLayout);
			bottonGroupPanelPlacement.setBounds(new Rectangle(12, 10, 283, 88));
			bottonGroupPanelPlacement.setBorder(titledBorder);
			bottonGroupPanelPlacement
					.add(getRadioButtonPlacementCentered(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementLocal(), null);
			bottonGroupPanelPlacement
					.add(getRadioButtonPlacementRemote(), null);
		}
		return bottonGroupPanelPlacement;
	}

	// --------------------------------------------------------
	// JRadioButton getRadioButtonPlacementCentered()
	// --------------------------------------------------------
	/**
	 * radio button: do not use placement info
	 * 
	 * @return JRadioButton
	 */
	JRadioButton getRadioButtonPlacementCentered() {
		if (radioButtonPlacementCentered == null) {
			radioButtonPlacementCentered = new JRadioButton();
			radioButtonPlacementCentered.setText(LocalStrings
					.getString("PlacementPanel.Off"));
			radioButtonPlacementCentered.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_off"));
			// Selected before the listener is attached, so no ItemEvent reports this initial
			// state. The dependent controls start disabled only because their own getters set them
			// that way.
			radioButtonPlacementCentered.setSelected(true);
			radioButtonPlacementCentered.setFont(new Font("SansSerif",
					Font.PLAIN, 12));
			radioButtonPlacementCentered
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							// Only SELECTED events act, and DESELECTED events are ignored. When
							// the choice moves between buttons, the enable state therefore comes
							// from the button just selected.
							if (e.getStateChange() == ItemEvent.SELECTED) {
								// "always centered" selected
								getCheckBoxRecordPositions().setEnabled(false);
								getCheckBoxUseProfilePositions().setEnabled(
										false);
								getButtonResetCurrentSettings().setEnabled(
										false);
								getButtonRestoreProfile().setEnabled(false);
								getButtonStoreProfile().setEnabled(false);
							}
						}
					});
		}
		return radioButtonPlacementCentered;
	}

	// --------------------------------------------------------
	// JRadioButton getRadioButtonPlacementLocal()
	// --------------------------------------------------------
	/**
	 * radio button: positions are kept locally
	 * 
	 * @return JRadioButton
	 */
	JRadioButton getRadioButtonPlacementLocal() {
		if (radioButtonPlacementLocal == null) {
			radioButtonPlacementLocal = new JRadioButton();
			radioButtonPlacementLocal
					.setText(LocalStrings
							.getString("PlacementPanel.Local"));
			radioButtonPlacementLocal
					.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_local"));
			radioButtonPlacementLocal.setFont(new Font("SansSerif", Font.PLAIN,
					12));
			radioButtonPlacementLocal
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							// For example, switching from remote to local leaves the record
							// checkbox on and turns off the profile checkbox and all three buttons
							// that remote had enabled.
							if (e.getStateChange() == ItemEvent.SELECTED) {
								// "local storage" selected
								getCheckBoxRecordPositions().setEnabled(true);
								getCheckBoxUseProfilePositions().setEnabled(
										false);
								getButtonResetCurrentSettings().setEnabled(
										false);
								getButtonRestoreProfile().setEnabled(false);
								getButtonStoreProfile().setEnabled(false);
							}
						}
					});
		}
		return radioButtonPlacementLocal;
	}

	// --------------------------------------------------------
	// JRadioButton getRadioButtonPlacementRemote()
	// --------------------------------------------------------
	/**
	 * radio button: positions are kept remotely
	 * 
	 * @return JRadioButton
	 */
	JRadioButton getRadioButtonPlacementRemote() {
		if (radioButtonPlacementRemote == null) {
			radioButtonPlacementRemote = new JRadioButton();
			radioButtonPlacementRemote.setText(LocalStrings
							.getString("PlacementPanel.Remote"));
			radioButtonPlacementRemote.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_remote"));
			radioButtonPlacementRemote.setFont(new Font("SansSerif",
					Font.PLAIN, 12));
			radioButtonPlacementRemote
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							// Remote mode enables all five dependent controls, the same result as
							// switchFieldsEnabled(true).
							if (e.getStateChange() == ItemEvent.SELECTED) {
								// "remote" selected
								getCheckBoxRecordPositions().setEnabled(true);
								getCheckBoxUseProfilePositions().setEnabled(
										true);
								getButtonResetCurrentSettings().setEnabled(true);
								getButtonRestoreProfile().setEnabled(true);
								getButtonStoreProfile().setEnabled(true);
							}
						}

					});
		}
		return radioButtonPlacementRemote;
	}

	// --------------------------------------------------------
	// private JPanel getPanelButtons()
	// --------------------------------------------------------
	/**
	 * container for the store and load buttons and the "forget everything"
	 * button
	 * 
	 * @return JPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			TitledBorder titledBorder = BorderFactory
					.createTitledBorder(null,
							LocalStrings
									.getString("PlacementPanel.Actions"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Dialog",
									Font.BOLD, 12), Color.black);
			titledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
			GridLayout gridLayout = new GridLayout();
			// Three rows place reset, restore and store one per row, top to bottom.
			gridLayout.setRows(3);
			gridLayout.setHgap(6);
			gridLayout.setColumns(1);
			panelButtons = new JPanel();
			panelButtons
					.setToolTipText(LocalStrings
							.getString("PlacementPanel.Tooltip_actions"));
			panelButtons.setLayout(gridLayout);
			// The panel is 106 pixels high so three button rows fit under the border title.
			panelButtons.setBounds(new Rectangle(12, 185, 283, 106));
			panelButtons.setBorder(titledBorder);
			panelButtons.add(getButtonResetCurrentSettings(), null);
			panelButtons.add(getButtonRestoreProfile(), null);
			panelButtons.add(getButtonStoreProfile(), null);
		}
		return panelButtons;
	}

	// --------------------------------------------------------
	// void switchFieldsEnabled(boolean)
	// --------------------------------------------------------
	/**
	 * switches all the fields concerning the storage direction on/off
	 * 
	 * @param value
	 *            boolean
	 */
	void switchFieldsEnabled(boolean value) {
		// Applies one value to all five dependent controls without checking which radio button is
		// selected, so the next mode selection's listener overrides it. true gives the remote
		// listener's result and false gives the off listener's.
		getCheckBoxRecordPositions().setEnabled(value);
		getCheckBoxUseProfilePositions().setEnabled(value);
		getButtonResetCurrentSettings().setEnabled(value);
		getButtonRestoreProfile().setEnabled(value);
		getButtonStoreProfile().setEnabled(value);
	}

}
