/*
 * Builds a settings panel for window placement: three radio buttons choose a mode, two checkboxes
 * sit under a position-setting border, and three action buttons sit under an actions border. Every
 * component is created on first call to its getter and positioned with fixed bounds, because the
 * panel and its children use no layout manager. Item listeners on the radio buttons turn the
 * checkboxes and buttons on or off: the first mode disables all five, the second enables only the
 * record checkbox, and the third enables all five. Public getters let outside code read the
 * choices and attach action handlers, and switchFieldsEnabled sets all five controls at once.
 */
package de.dorrora.sesam.gui.client.defaults;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;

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

public class PlacementPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;
	/**
	 * Each component field stays null until its getter first runs, and the getter then caches the
	 * instance, so later calls return the same object with its listeners attached.
	 */
	private JButton buttonStoreProfile					= null;

	private JButton buttonRestoreProfile				= null;

	private JPanel  panelPositionCBs					= null;

	private JCheckBox checkBoxUseProfilePositions				= null;

	private JCheckBox checkBoxRecordPositions					= null;

	private JButton buttonResetCurrentSettings			= null;

	private JButtonGroupPanel bottonGroupPanelPlacement			= null;

	private JRadioButton radioButtonPlacementCentered					= null;

	private JRadioButton radioButtonPlacementLocal						= null;

	private JRadioButton radioButtonPlacementRemote						= null;

	private JPanel panelButtons							= null;

	/**
	 * initialize must run before centerScreen, because centerScreen reads the bounds that
	 * initialize sets through setSize.
	 */
	public PlacementPanel() {
		super();
		initialize();
		centerScreen();
	}

	/**
	 * Offsets the panel by half of the free screen space on each axis, using integer division; for
	 * example, a 1920x1080 screen and the 305x304 size give a location of (807, 388). setLocation
	 * is relative to the parent container, so the result is only centered on screen when the
	 * parent starts at the screen origin.
	 */
	public void centerScreen() {
        Dimension dim = this.getToolkit().getScreenSize();
        Rectangle abounds = this.getBounds();
        this.setLocation((dim.width - abounds.width) / 2,
                         (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

	private void initialize() {
        // With a null layout, each child's setBounds call alone decides its position and size. The
        // three groups are stacked at x=12 with a width of 283: the radio group covers y 10 to 98,
        // the checkboxes cover 108 to 175, and the buttons cover 185 to 291, with 10-pixel gaps
        // between them.
        this.setLayout(null);
        this.setSize(new Dimension(305, 304));
        // The preferred width of 387 differs from the 305 given to setSize; an enclosing layout
        // manager reads the preferred size, while centerScreen reads the current bounds.
        this.setPreferredSize(new Dimension(387, 304));
        this.add(getPanelPositionCBs(), null);
        this.add(getBottonGroupPanelPlacement(), null);
        this.add(getPanelButtons(), null);

	}

	/**
	 * The action buttons and checkboxes all start disabled, which matches the first radio button
	 * being selected by default.
	 */
	public JButton getButtonStoreProfile() {
		if (buttonStoreProfile == null) {
			buttonStoreProfile = new JButton();
			buttonStoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonStoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_save_positions"));
			buttonStoreProfile.setEnabled(false);
			buttonStoreProfile.setText(LocalStrings.getString("PlacementPanel.Save_positions_of_this_session_to_profile"));
		}
		return buttonStoreProfile;
	}

	public JButton getButtonRestoreProfile() {
		if (buttonRestoreProfile == null) {
			buttonRestoreProfile = new JButton();
			buttonRestoreProfile.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonRestoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_load_profile_positions"));
			buttonRestoreProfile.setEnabled(false);
			buttonRestoreProfile.setText(LocalStrings.getString("PlacementPanel.Load_profile_positions_for_current_session"));
		}
		return buttonRestoreProfile;
	}

	private JPanel getPanelPositionCBs() {
		if (panelPositionCBs == null) {
			// The title and font given here are overwritten by setTitleFont and setTitle below.
			// Passing null to setBorder makes the TitledBorder fall back to the look-and-feel's
			// default border line.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("PlacementPanel.Default_to_using_recorded_positions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black);
			titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			titledBorder.setTitle(LocalStrings.getString("PlacementPanel.Position_setting"));
			titledBorder.setBorder(null);
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			panelPositionCBs = new JPanel();
			// Disabling a JPanel does not disable its children in Swing, so the two checkboxes
			// still need their own setEnabled(false) calls in their getters.
			panelPositionCBs.setEnabled(false);
			panelPositionCBs.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_position_setting"));
			panelPositionCBs.setLayout(gridLayout);
			panelPositionCBs.setBounds(new Rectangle(12, 108, 283, 67));
			panelPositionCBs.setBorder(titledBorder);
			// Inside the 2x1 grid, the record checkbox goes in the top row and the profile
			// checkbox in the bottom row.
			panelPositionCBs.add(getCheckBoxRecordPositions(), null);
			panelPositionCBs.add(getCheckBoxUseProfilePositions(), null);
		}
		return panelPositionCBs;
	}

	public JCheckBox getCheckBoxUseProfilePositions() {
		if (checkBoxUseProfilePositions == null) {
			checkBoxUseProfilePositions = new JCheckBox();
			checkBoxUseProfilePositions.setText(LocalStrings.getString("PlacementPanel.Use_positions_from_profile"));
			checkBoxUseProfilePositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_profile_positions"));
			checkBoxUseProfilePositions.setEnabled(false);
			checkBoxUseProfilePositions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return checkBoxUseProfilePositions;
	}

	public JCheckBox getCheckBoxRecordPositions() {
		if (checkBoxRecordPositions == null) {
			checkBoxRecordPositions = new JCheckBox();
			checkBoxRecordPositions.setText(LocalStrings.getString("PlacementPanel.Record_positions"));
			checkBoxRecordPositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_record_positions"));
			checkBoxRecordPositions.setEnabled(false);
			checkBoxRecordPositions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return checkBoxRecordPositions;
	}

	public JButton getButtonResetCurrentSettings() {
		if (buttonResetCurrentSettings == null) {
			buttonResetCurrentSettings = new JButton();
			buttonResetCurrentSettings.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonResetCurrentSettings.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_delete_all_recorded_positions"));
			buttonResetCurrentSettings.setEnabled(false);
			buttonResetCurrentSettings.setText(LocalStrings.getString("PlacementPanel.Delete_all_recorded_positions"));
		}
		return buttonResetCurrentSettings;
	}

	private JButtonGroupPanel getBottonGroupPanelPlacement() {
		if (bottonGroupPanelPlacement == null) {
			// setTitle below replaces the title string passed here, while the font passed here
			// stays in effect.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("PlacementPanel.Global_placement_mode"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.black);
			titledBorder.setTitle(LocalStrings.getString("PlacementPanel.Keeping_of_data"));
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			gridLayout.setColumns(1);
			bottonGroupPanelPlacement = new JButtonGroupPanel();
			bottonGroupPanelPlacement.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_keeping_of_data"));
			bottonGroupPanelPlacement.setLayout(gridLayout);
			bottonGroupPanelPlacement.setBounds(new Rectangle(12, 10, 283, 88));
			bottonGroupPanelPlacement.setBorder(titledBorder);
			// Adding the buttons in this order fixes their rows in the 3x1 grid: first mode on
			// top, then the second, then the third.
			bottonGroupPanelPlacement.add(getRadioButtonPlacementCentered(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementLocal(), null);
			bottonGroupPanelPlacement.add(getRadioButtonPlacementRemote(), null);
		}
		return bottonGroupPanelPlacement;
	}

	public JRadioButton getRadioButtonPlacementCentered() {
		if (radioButtonPlacementCentered == null) {
			radioButtonPlacementCentered = new JRadioButton();
			radioButtonPlacementCentered.setText(LocalStrings.getString("PlacementPanel.Off"));
			radioButtonPlacementCentered.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_off"));
			// The button is selected before its listener is attached, so no SELECTED event fires
			// for this initial state. The disabled state of the other controls at startup
			// therefore comes only from the setEnabled(false) calls in their own getters.
			radioButtonPlacementCentered.setSelected(true);
			radioButtonPlacementCentered.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonPlacementCentered.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act; DESELECTED events are ignored, so the enabled
					// state always follows whichever radio button most recently reported
					// selection.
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
			radioButtonPlacementLocal.setText(LocalStrings.getString("PlacementPanel.Local"));
			radioButtonPlacementLocal.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_local"));
			radioButtonPlacementLocal.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonPlacementLocal.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// In this mode recording can be turned on, but the profile checkbox and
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
			radioButtonPlacementRemote.setText(LocalStrings.getString("PlacementPanel.Remote"));
			radioButtonPlacementRemote.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_remote"));
			radioButtonPlacementRemote.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonPlacementRemote.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Only this mode enables every profile-related control, including the
						// three action buttons.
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
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("PlacementPanel.Actions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12), Color.black);
			titledBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			gridLayout.setHgap(6);
			gridLayout.setColumns(1);
			panelButtons = new JPanel();
			panelButtons.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_actions"));
			panelButtons.setLayout(gridLayout);
			panelButtons.setBounds(new Rectangle(12, 185, 283, 106));
			panelButtons.setBorder(titledBorder);
			// The 3x1 grid gives each button one row, in the order reset, restore, store, and
			// splits the height of 106 among them after the border insets are taken out.
			panelButtons.add(getButtonResetCurrentSettings(), null);
			panelButtons.add(getButtonRestoreProfile(), null);
			panelButtons.add(getButtonStoreProfile(), null);
		}
		return panelButtons;
	}

	/**
	 * Sets all five dependent controls to the same state without checking which radio button is
	 * selected. After a call, the controls keep that state until a radio button next reports
	 * SELECTED and its listener applies that mode's pattern again.
	 */
	void switchFieldsEnabled(boolean enabled) {
		getCheckBoxRecordPositions().setEnabled(enabled);
		getCheckBoxUseProfilePositions().setEnabled(enabled);
		getButtonResetCurrentSettings().setEnabled(enabled);
		getButtonRestoreProfile().setEnabled(enabled);
		getButtonStoreProfile().setEnabled(enabled);
	}
}
