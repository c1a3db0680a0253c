/*
 * Builds a fixed-layout panel of window placement settings: a titled group of three placement-mode
 * radio buttons, a titled pair of position checkboxes and a titled column of three action buttons.
 * Every control is built lazily by its getter on first call, so initialize and the listeners
 * always get the same instance. All five checkboxes and buttons start disabled; selecting a radio
 * button enables a fixed subset of them, and switchFieldsEnabled sets all five at once. The
 * package-private getters let other code in the package read or wire these controls.
 */
package de.dorrora.swing.scrollabledesktop;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PlacementPanel extends JPanel {
	
	private static final long serialVersionUID = 8030749713026577280L;

	    /**
	     * Each control field stays null until its getter first builds it, so code should go
	     * through the getters rather than the fields.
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
	     * initialize must run before centerScreen, which centers by the size that initialize sets.
	     */
	    public PlacementPanel() {
	        super();
	        initialize();
	        centerScreen();
	    }

	    /**
	     * Centers by screen size and current size: on a 1920x1080 screen a 305x304 panel goes to
	     * ((1920-305)/2, (1080-304)/2) = (807, 388). setLocation places the panel within its
	     * parent, so this is the screen center only when the parent sits at the screen origin.
	     */
	    public void centerScreen() {
	        Dimension dim = getToolkit().getScreenSize();
	        Rectangle bounds = getBounds();
	        setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
	        requestFocus();
	    } 

	    /*
	     * Initializes this object.
	     */
	    private void initialize() {
	        // With no layout manager the three sub-panels keep the absolute bounds set in their
	        // getters: each is 283 wide from x=12, and they span y 10-98, 108-175 and 185-291 with
	        // 10-pixel gaps, inside the 305x304 size set next.
	        setLayout(null);
	        setSize(new Dimension(305, 304));
	        // A parent with a layout manager sizes this panel by this 387x304 preferred size, not
	        // by the size set above.
	        setPreferredSize(new Dimension(387, 304));
	        // Add order does not affect placement here; the bounds alone put the radio group on
	        // top, the checkboxes in the middle and the buttons at the bottom.
	        this.add(getPanelPositionCBs(), null);
	        this.add(getBottonGroupPanelPlacement(), null);
	        this.add(getPanelButtons(), null);    	
	    }
	    
	    /**
	     * Starts disabled; only selecting the Remote radio button or calling
	     * switchFieldsEnabled(true) enables it.
	     */
	    JButton getButtonStoreProfile() {
	        if (buttonStoreProfile == null) {
	            buttonStoreProfile = new JButton();
	            buttonStoreProfile.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            buttonStoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_save_positions")); //$NON-NLS-1$
	            buttonStoreProfile.setEnabled(false);
	            buttonStoreProfile.setText(LocalStrings.getString("PlacementPanel.Save_positions_of_this_session_to_profile")); //$NON-NLS-1$
	        }
	        return buttonStoreProfile;
	    }

	    /**
	     * Enabled and disabled under the same conditions as the store button.
	     */
	    JButton getButtonRestoreProfile() {
	        if (buttonRestoreProfile == null) {
	            buttonRestoreProfile = new JButton();
	            buttonRestoreProfile.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            buttonRestoreProfile.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_load_profile_positions")); //$NON-NLS-1$
	            buttonRestoreProfile.setEnabled(false);
	            buttonRestoreProfile.setText(LocalStrings.getString("PlacementPanel.Load_profile_positions_for_current_session")); //$NON-NLS-1$
	        }
	        return buttonRestoreProfile;
	    }

	    private JPanel getPanelPositionCBs() {
	        if (panelPositionCBs == null) {
	            // The title passed here is replaced by setTitle below, and the bold Dialog font by
	            // plain Tahoma 11, so only the second title shows.
	            TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("PlacementPanel.Default_to_using_recorded_positions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black); //$NON-NLS-1$
	            titledBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
	            titledBorder.setTitle(LocalStrings.getString("PlacementPanel.Position_setting")); //$NON-NLS-1$
	            // A TitledBorder with a null inner border falls back to the look-and-feel default
	            // border.
	            titledBorder.setBorder(null);
	            GridLayout gridLayout2 = new GridLayout();
	            gridLayout2.setRows(2);
	            gridLayout2.setColumns(1);
	            panelPositionCBs = new JPanel();
	            // Disabling a JPanel does not disable its children in Swing, so each checkbox is
	            // disabled in its own getter.
	            panelPositionCBs.setEnabled(false);
	            panelPositionCBs.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_position_setting")); //$NON-NLS-1$
	            panelPositionCBs.setLayout(gridLayout2);
	            panelPositionCBs.setBounds(new Rectangle(12, 108, 283, 67));
	            panelPositionCBs.setBorder(titledBorder);
	            // In the 2x1 grid the record checkbox takes the top row and the profile checkbox
	            // the bottom row.
	            panelPositionCBs.add(getCheckBoxRecordPositions(), null);
	            panelPositionCBs.add(getCheckBoxUseProfilePositions(), null);
	        }
	        return panelPositionCBs;
	    }

	    /**
	     * Enabled only when the Remote radio button is selected or through switchFieldsEnabled.
	     */
	    JCheckBox getCheckBoxUseProfilePositions() {
	        if (checkBoxUseProfilePositions == null) {
	            checkBoxUseProfilePositions = new JCheckBox();
	            checkBoxUseProfilePositions.setText(LocalStrings.getString("PlacementPanel.Use_positions_from_profile")); //$NON-NLS-1$
	            checkBoxUseProfilePositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_profile_positions")); //$NON-NLS-1$
	            checkBoxUseProfilePositions.setEnabled(false);
	            checkBoxUseProfilePositions.setFont(new Font("Tahoma", Font.PLAIN, 11));
	        }
	        return checkBoxUseProfilePositions;
	    }

	    /**
	     * Unlike the other four controls, this one is enabled by Local as well as by Remote.
	     */
	    JCheckBox getCheckBoxRecordPositions() {
	        if (checkBoxRecordPositions == null) {
	            checkBoxRecordPositions = new JCheckBox();
	            checkBoxRecordPositions.setText(LocalStrings.getString("PlacementPanel.Record_positions")); //$NON-NLS-1$
	            checkBoxRecordPositions.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_record_positions")); //$NON-NLS-1$
	            checkBoxRecordPositions.setEnabled(false);
	            checkBoxRecordPositions.setFont(new Font("Tahoma", Font.PLAIN, 11));
	        }
	        return checkBoxRecordPositions;
	    }

	    /**
	     * Disabled under Off and Local, enabled under Remote.
	     */
	    JButton getButtonResetCurrentSettings() {
	        if (buttonResetCurrentSettings == null) {
	            buttonResetCurrentSettings = new JButton();
	            buttonResetCurrentSettings.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            buttonResetCurrentSettings.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_delete_all_recorded_positions")); //$NON-NLS-1$
	            buttonResetCurrentSettings.setEnabled(false);
	            buttonResetCurrentSettings.setText(LocalStrings.getString("PlacementPanel.Delete_all_recorded_positions")); //$NON-NLS-1$
	        }
	        return buttonResetCurrentSettings;
	    }

	    private JButtonGroupPanel getBottonGroupPanelPlacement() {
	        if (bottonGroupPanelPlacement == null) {
	            // As in the checkbox panel, this first title is replaced by setTitle below, so the
	            // Keeping_of_data string is the one shown.
	            TitledBorder titledBorder1 = 
	                    BorderFactory.createTitledBorder(
	                            null,
	                            LocalStrings.getString("PlacementPanel.Global_placement_mode"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black); //$NON-NLS-1$
	                titledBorder1.setTitle(LocalStrings.getString("PlacementPanel.Keeping_of_data")); //$NON-NLS-1$
	            GridLayout gridLayout1 = new GridLayout();
	            // Three rows, one per mode, in the order Off, Local, Remote as added below.
	            gridLayout1.setRows(3);
	            gridLayout1.setColumns(1);
	            bottonGroupPanelPlacement = new JButtonGroupPanel();
	            bottonGroupPanelPlacement.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_keeping_of_data")); //$NON-NLS-1$
	            bottonGroupPanelPlacement.setLayout(gridLayout1);
	            bottonGroupPanelPlacement.setBounds(new Rectangle(12, 10, 283, 88));
	            bottonGroupPanelPlacement.setBorder(titledBorder1);
	            bottonGroupPanelPlacement.add(getRadioButtonPlacementCentered(), null);
	            bottonGroupPanelPlacement.add(getRadioButtonPlacementLocal(), null);
	            bottonGroupPanelPlacement.add(getRadioButtonPlacementRemote(), null);
	        }
	        return bottonGroupPanelPlacement;
	    }

	    JRadioButton getRadioButtonPlacementCentered() {
	        if (radioButtonPlacementCentered == null) {
	            radioButtonPlacementCentered = new JRadioButton();
	            // Selecting this button disables all five controls.
	            radioButtonPlacementCentered.setText(LocalStrings.getString("PlacementPanel.Off")); //$NON-NLS-1$
	            radioButtonPlacementCentered.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_off")); //$NON-NLS-1$
	            // Off starts selected; this happens before the listener is attached, so no event
	            // fires for it, and the initial disabled state comes from each control's own
	            // getter instead.
	            radioButtonPlacementCentered.setSelected(true);
	            radioButtonPlacementCentered.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            radioButtonPlacementCentered.addItemListener(new java.awt.event.ItemListener() {
	                public void itemStateChanged(java.awt.event.ItemEvent e) {    
	                    // 1 is ItemEvent.SELECTED, so only the newly selected button acts and
	                    // deselection events are ignored; the getters called here build any
	                    // control not yet created.
	                    if (e.getStateChange() == 1) {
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

	    JRadioButton getRadioButtonPlacementLocal() {
	        if (radioButtonPlacementLocal == null) {
	            radioButtonPlacementLocal = new JRadioButton();
	            radioButtonPlacementLocal.setText(LocalStrings.getString("PlacementPanel.Local")); //$NON-NLS-1$
	            radioButtonPlacementLocal.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_local")); //$NON-NLS-1$
	            radioButtonPlacementLocal.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            radioButtonPlacementLocal.addItemListener(new java.awt.event.ItemListener() {
	                public void itemStateChanged(java.awt.event.ItemEvent e) {
	                    // Local enables only the record checkbox and turns the other four off.
	                    if (e.getStateChange() == 1) {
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

	    JRadioButton getRadioButtonPlacementRemote() {
	        if (radioButtonPlacementRemote == null) {
	            radioButtonPlacementRemote = new JRadioButton();
	            radioButtonPlacementRemote.setText(LocalStrings.getString("PlacementPanel.Remote")); //$NON-NLS-1$
	            radioButtonPlacementRemote.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_remote")); //$NON-NLS-1$
	            radioButtonPlacementRemote.setFont(new Font("Tahoma", Font.PLAIN, 11));
	            radioButtonPlacementRemote.addItemListener(new java.awt.event.ItemListener() {
	                public void itemStateChanged(java.awt.event.ItemEvent e) {
	                    // Remote is the only mode that enables all five controls.
	                    if (e.getStateChange() == 1) {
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
	            // The title font is again replaced by plain Tahoma 11, while the title text stays
	            // the Actions string.
	            TitledBorder titledBorder11 = BorderFactory.createTitledBorder(null, LocalStrings.getString("PlacementPanel.Actions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black); //$NON-NLS-1$
	            titledBorder11.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
	            GridLayout gridLayout5 = new GridLayout();
	            // Three rows for reset, restore and store, top to bottom in add order.
	            gridLayout5.setRows(3);
	            gridLayout5.setHgap(6);
	            gridLayout5.setColumns(1);
	            panelButtons = new JPanel();
	            panelButtons.setToolTipText(LocalStrings.getString("PlacementPanel.Tooltip_actions")); //$NON-NLS-1$
	            panelButtons.setLayout(gridLayout5);
	            panelButtons.setBounds(new Rectangle(12, 185, 283, 106));
	            panelButtons.setBorder(titledBorder11);
	            panelButtons.add(getButtonResetCurrentSettings(), null);
	            panelButtons.add(getButtonRestoreProfile(), null);
	            panelButtons.add(getButtonStoreProfile(), null);
	        }
	        return panelButtons;
	    }

	    /**
	     * Sets all five controls to one state whichever radio button is selected, so calling it
	     * with true while Local is selected also enables the four controls that Local's listener
	     * keeps off, until the next selection event resets them.
	     */
	    void switchFieldsEnabled(boolean value) {
	        getCheckBoxRecordPositions().setEnabled(value);
	        getCheckBoxUseProfilePositions().setEnabled(value);
	        getButtonResetCurrentSettings().setEnabled(value);
	        getButtonRestoreProfile().setEnabled(value);
	        getButtonStoreProfile().setEnabled(value);
	    }
	}
