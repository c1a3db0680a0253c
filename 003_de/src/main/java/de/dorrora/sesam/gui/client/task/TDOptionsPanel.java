/*
 * Builds the options tab of the task dialog as a Swing panel with absolute positioning. On the
 * left sits a picture button; on the right are a titled group of pre- and post-execution
 * checkboxes for backup and restore, and a group of two text fields for extra call arguments. Each
 * component is created lazily by its getter on the first call and cached in a field, so the
 * constructor pulls the whole tree into existence and later calls from the same package get those
 * same instances. The profile label, profile combo box and undo button start hidden, and the four
 * "in spite of error" checkboxes start disabled; nothing in this class changes those states.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** The options panel of the task dialog
 *
 */
public class TDOptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Every component field stays null until its getter runs for the first time, so other code
	 * should reach components through the getters rather than the fields.
	 */
	private JButton locationBitmap2 = null;
	private JPanel prePostPanel = null;
	private JPanel backupPanel = null;
	private JCheckBox preExe1CBox = null;
	private JCheckBox postExe1CBox = null;
	private JCheckBox backupAlwaysCBox = null;
	private JCheckBox postAlwaysCBox = null;
	private JPanel restorePanel = null;
	private JCheckBox preExe2CBox = null;
	private JCheckBox postExe2CBox = null;
	private JCheckBox restoreAlwaysCBox = null;
	private JCheckBox postAlways2CBox = null;
	/**
	 * This label and the two option labels below have no getter of their own; they are assigned
	 * only while their parent panel is built, so they stay null until then.
	 */
	private JLabel profileCBLabel = null;
	private TaskTypesComboBox profileCB = null;
	private JPanel argPanel = null;
	private JTextField restoreOptions = null;
	private JTextField backupOptions = null;
	private JLabel restoreOptionsLabel = null;
	private JLabel backupOptionsLabel = null;
	private JButton undoButton = null;

	/** Creates a new panel */
	public TDOptionsPanel() {
		// initialize() builds and adds the full component tree; customInit() then loads the icons
		// onto the two buttons that tree contains.
		initialize();
		customInit();
	}

	private void customInit() {
		// Both images come from the shared ImageIcons instance by key and are wrapped in ImageIcon
		// objects before being set on the buttons.
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon ii = new ImageIcon(imageIcons.getImage("taskdialog"));
		getLocationBitmap2().setIcon(ii);
		ii = new ImageIcon(imageIcons.getImage("undo"));
		getUndoButton().setIcon(ii);
	}

	private void initialize() {
		// With the null layout, every child's setBounds decides its place. The bounds fit this
		// size: the option group spans x 141 to 575 and the argument group ends at y 320, inside
		// the 577 by 336 area.
		this.setSize(577, 336);
		this.setLayout(null);
		this.add(getLocationBitmap2(), null);
		this.add(getPrePostPanel(), null);
		this.add(getArgPanel(), null);
	}

	private JButton getLocationBitmap2() {
		// Same lazy pattern as every getter here: build once, then return the cached button. Its
		// icon is set later by customInit.
		if (locationBitmap2 == null) {
			locationBitmap2 = new JButton();
			locationBitmap2.setBounds(new Rectangle(15, 52, 111, 230));
		}
		return locationBitmap2;
	}

	/** Gets the pre- and post-execution parameters panel */
	JPanel getPrePostPanel() {
		// The label is created inside the same null check as the panel, so it is built and added
		// exactly once.
		if (prePostPanel == null) {
			profileCBLabel = new JLabel();
			profileCBLabel.setBounds(new Rectangle(28, 20, 100, 24));
			profileCBLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			profileCBLabel.setText(LocalStrings.getString("TaskDialog.Checkbox_Change_profile"));
			// The label starts hidden, like the profile combo box beside it.
			profileCBLabel.setVisible(false);

			prePostPanel = new JPanel();
			prePostPanel.setLayout(null);
			prePostPanel.setBounds(new Rectangle(141, 26, 434, 209));
			prePostPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Pre_Post"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
					new Color(51, 51, 51)));
			// The backup group spans y 48 to 120 and the restore group starts at y 120, so the two
			// stack with no gap and end at y 192 within the 209-pixel-high parent.
			prePostPanel.add(getBackupPanel(), null);
			prePostPanel.add(getRestorePanel(), null);
			prePostPanel.add(profileCBLabel, null);
			prePostPanel.add(getProfileCB(), null);
			prePostPanel.add(getUndoButton(), null);
		}
		return prePostPanel;
	}

	private JPanel getBackupPanel() {
		if (backupPanel == null) {
			backupPanel = new JPanel();
			backupPanel.setLayout(null);
			backupPanel.setBounds(new Rectangle(7, 48, 419, 72));
			backupPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Backup"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
					new Color(51, 51, 51)));
			// Checkboxes are laid out in a two-column grid. The left column (x 15, width 146)
			// holds execute-pre and execute-post, and the right column (x 196, width 218) holds
			// the matching "in spite of error" options. Row one is at y 20 and row two at y 40.
			backupPanel.add(getPreExe1CBox(), null);
			backupPanel.add(getPostExe1CBox(), null);
			backupPanel.add(getBackupAlwaysCBox(), null);
			backupPanel.add(getPostAlwaysCBox(), null);
		}
		return backupPanel;
	}

	/** Gets a checkbox for to select the pre-execution parameter for a backup task */
	JCheckBox getPreExe1CBox() {
		if (preExe1CBox == null) {
			preExe1CBox = new JCheckBox();
			preExe1CBox.setBounds(new Rectangle(15, 20, 146, 16));
			preExe1CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			preExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
		}
		return preExe1CBox;
	}

	/** Gets a checkbox for to select the post-execution parameter for a backup task */
	JCheckBox getPostExe1CBox() {
		if (postExe1CBox == null) {
			postExe1CBox = new JCheckBox();
			postExe1CBox.setBounds(new Rectangle(15, 40, 146, 16));
			postExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
			postExe1CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return postExe1CBox;
	}

	/** Gets a checkbox for to select the "start backup in spite of pre-execution error" parameter */
	JCheckBox getBackupAlwaysCBox() {
		if (backupAlwaysCBox == null) {
			backupAlwaysCBox = new JCheckBox();
			backupAlwaysCBox.setBounds(new Rectangle(196, 20, 218, 16));
			backupAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_backup_in_spite_of_pre_error"));
			// Starts disabled; any enabling has to come from code outside this class.
			backupAlwaysCBox.setEnabled(false);
			backupAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return backupAlwaysCBox;
	}

	/** Gets a checkbox for to select the "start post-task in spite of backup error" parameter */
	JCheckBox getPostAlwaysCBox() {
		if (postAlwaysCBox == null) {
			postAlwaysCBox = new JCheckBox();
			postAlwaysCBox.setBounds(new Rectangle(196, 40, 218, 16));
			postAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			postAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_backup_error"));
			// Starts disabled like its neighbour in the same column.
			postAlwaysCBox.setEnabled(false);
		}
		return postAlwaysCBox;
	}

	private JPanel getRestorePanel() {
		if (restorePanel == null) {
			restorePanel = new JPanel();
			restorePanel.setLayout(null);
			// Uses the same width and height as the backup group, offset down by its 72-pixel
			// height.
			restorePanel.setBounds(new Rectangle(7, 120, 419, 72));
			restorePanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Restore"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
					new Color(51, 51, 51)));
			// Same two-column grid as the backup group, so each restore option sits directly below
			// its backup counterpart.
			restorePanel.add(getPreExe2CBox(), null);
			restorePanel.add(getPostExe2CBox(), null);
			restorePanel.add(getRestoreAlwaysCBox(), null);
			restorePanel.add(getPostAlways2CBox(), null);
		}
		return restorePanel;
	}

	/** Gets a checkbox for the pre-execution parameter for a restore task */
	JCheckBox getPreExe2CBox() {
		if (preExe2CBox == null) {
			preExe2CBox = new JCheckBox();
			preExe2CBox.setBounds(new Rectangle(15, 20, 146, 16));
			// Reuses the same text key as the backup checkbox, so both groups show identical
			// labels.
			preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
			preExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return preExe2CBox;
	}

	/** Gets a checkbox for the post-execution parameter for a restore task */
	JCheckBox getPostExe2CBox() {
		if (postExe2CBox == null) {
			postExe2CBox = new JCheckBox();
			postExe2CBox.setBounds(new Rectangle(15, 40, 146, 16));
			postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
			postExe2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return postExe2CBox;
	}

	/** Gets a checkbox for to select the "Start restore in spite of pre-execution error" parameter */
	JCheckBox getRestoreAlwaysCBox() {
		if (restoreAlwaysCBox == null) {
			restoreAlwaysCBox = new JCheckBox();
			restoreAlwaysCBox.setBounds(new Rectangle(196, 20, 218, 16));
			restoreAlwaysCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			restoreAlwaysCBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
			// Starts disabled; no code in this class enables it.
			restoreAlwaysCBox.setEnabled(false);
		}
		return restoreAlwaysCBox;
	}

	/** Gets a checkbox for to select the "Start post-task in spite of restore error" parameter */
	JCheckBox getPostAlways2CBox() {
		if (postAlways2CBox == null) {
			postAlways2CBox = new JCheckBox();
			postAlways2CBox.setBounds(new Rectangle(196, 40, 218, 16));
			postAlways2CBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			postAlways2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
			// Starts disabled; no code in this class enables it.
			postAlways2CBox.setEnabled(false);
		}
		return postAlways2CBox;
	}

	/**
	 * Returns the lazily created profile combo box, which starts both disabled and hidden.
	 */
	TaskTypesComboBox getProfileCB() {
		if (profileCB == null) {
			profileCB = new TaskTypesComboBox();
			// Placed at x 140, just right of its label (28 + 100 = 128), and ending at x 380,
			// before the undo button at x 388.
			profileCB.setBounds(new Rectangle(140, 20, 240, 24));
			profileCB.setEnabled(false);
			profileCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			profileCB.setVisible(false);
		}
		return profileCB;
	}

	/**
	 * Public unlike the other getters. It builds the two option labels together with the panel on
	 * the first call.
	 */
	public JPanel getArgPanel() {
		if (argPanel == null) {
			backupOptionsLabel = new JLabel();
			backupOptionsLabel.setBounds(new Rectangle(22, 20, 150, 18));
			backupOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Save_options"));
			backupOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			restoreOptionsLabel = new JLabel();
			restoreOptionsLabel.setBounds(new Rectangle(22, 42, 150, 18));
			restoreOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			restoreOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Restore_options"));
			argPanel = new JPanel();
			argPanel.setLayout(null);
			// Starts at y 240, five pixels below the bottom of the pre/post group (26 + 209 =
			// 235).
			argPanel.setBounds(new Rectangle(141, 240, 434, 80));
			argPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Additional_call_arguments_expert_options"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
					new Color(51, 51, 51)));
			// The text fields start at x 185, right of their labels, which end at x 172 (22 +
			// 150). They share the labels' rows: backup at y 20, restore at y 42.
			argPanel.add(getRestoreOptions(), null);
			argPanel.add(getBackupOptions(), null);
			argPanel.add(restoreOptionsLabel, null);
			argPanel.add(backupOptionsLabel, null);
		}
		return argPanel;
	}

	/** Gets a textfield for optional restore parameters */
	JTextField getRestoreOptions() {
		if (restoreOptions == null) {
			restoreOptions = new JTextField();
			// Restore field sits on the second row, matching the restore label's y of 42.
			restoreOptions.setBounds(new Rectangle(185, 42, 240, 20));
			restoreOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return restoreOptions;
	}

	/** Gets a textfield for optional backup parameters */
	JTextField getBackupOptions() {
		if (backupOptions == null) {
			backupOptions = new JTextField();
			// Backup field sits on the first row, matching the backup label's y of 20.
			backupOptions.setBounds(new Rectangle(185, 20, 240, 20));
			backupOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return backupOptions;
	}

	/** Gets the undo button */
	JButton getUndoButton() {
		if (undoButton == null) {
			undoButton = new JButton();
			// The button has only a tooltip and the icon set in customInit, no text; it starts
			// hidden.
			undoButton.setBounds(new Rectangle(388, 20, 30, 24));
			undoButton.setToolTipText(LocalStrings.getString("TaskDialog.Button_Undo"));
			undoButton.setVisible(false);
		}
		return undoButton;
	}
}
