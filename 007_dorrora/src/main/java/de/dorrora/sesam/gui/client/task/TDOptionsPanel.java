/*
 * Builds the fixed-position task options panel. On the left is an icon button. On the right a
 * titled pre/post panel holds a backup group and a restore group of four check boxes each, plus a
 * hidden profile combo box, its label and an undo button. Below sits a panel with two text fields
 * for extra call arguments. Every child is built lazily by its getter and cached in a field, so
 * the constructor builds the whole tree once and the package-visible getters later return those
 * same instances.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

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

public class TDOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * A button used only as a picture holder; it gets no text, and its icon is set in customInit.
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
	 * Created together with prePostPanel and hidden from the start, like the combo box it labels.
	 */
	private JLabel profileCBLabel = null;
	private TaskTypesComboBox profileCB = null;
	private JPanel argPanel = null;
	private JTextField restoreOptions = null;
	private JTextField backupOptions = null;
	private JLabel restoreOptionsLabel = null;
	private JLabel backupOptionsLabel = null;
	private JButton undoButton = null;
	/**
	 * This is the default constructor
	 */
	public TDOptionsPanel() {
		// initialize must run first so the component tree exists. Because the getters are lazy,
		// customInit then receives the very buttons that initialize already added.
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons.getInstance();
		// The icons are looked up by an absolute resource path starting with "/".
		ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
		getLocationBitmap2().setIcon(imageIcon1);
		ImageIcon undoIcon = SesamIconsFactory.getImageIcon("/images/undo.gif");
		getUndoButton().setIcon(undoIcon);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The size matches the child bounds. The pre/post and argument panels start at x 141 with
		// width 434, ending at 575 of 577. The argument panel spans y 240 to 320 of 336.
		setSize(577, 336);
		// With no layout manager, nothing sizes the children. Each component shows only where its
		// own setBounds puts it, and without bounds it would have zero size.
		setLayout(null);
		add(getLocationBitmap2(), null);
		add(getPrePostPanel(), null);
		add(getArgPanel(), null);
	}

	/**
	 * This method initializes locationBitmap2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLocationBitmap2() {
		if (locationBitmap2 == null) {
			locationBitmap2 = new JButton();
			locationBitmap2.setBounds(new Rectangle(15, 52, 111, 230));
		}
		return locationBitmap2;
	}

	/**
	 * This method initializes prePostPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	JPanel getPrePostPanel() {
		if (prePostPanel == null) {
			// The label is built inside this branch, so it exists only once prePostPanel has been
			// created. No getter exposes it.
			profileCBLabel = new JLabel();
			profileCBLabel.setBounds(new Rectangle(28, 20, 100, 24));
			profileCBLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			profileCBLabel.setText(LocalStrings.getString("TaskDialog.Checkbox_Change_profile"));
			profileCBLabel.setVisible(false);
			prePostPanel = new JPanel();
			prePostPanel.setLayout(null);
			// The child panels fit inside this area. Backup spans y 48 to 120 and restore spans y
			// 120 to 192, both below the hidden combo row at y 20 and within the height of 209.
			prePostPanel.setBounds(new Rectangle(141, 26, 434, 209));
			prePostPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Pre_Post"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			// Each add call goes through a getter, which creates the child on first use. So this
			// one branch builds the whole pre/post subtree.
			prePostPanel.add(getBackupPanel(), null);
			prePostPanel.add(getRestorePanel(), null);
			prePostPanel.add(profileCBLabel, null);
			prePostPanel.add(getProfileCB(), null);
			prePostPanel.add(getUndoButton(), null);
		}
		return prePostPanel;
	}

	/**
	 * This method initializes backupPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBackupPanel() {
		if (backupPanel == null) {
			backupPanel = new JPanel();
			backupPanel.setLayout(null);
			backupPanel.setBounds(new Rectangle(7, 48, 419, 72));
			backupPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Backup"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			// The four boxes form a grid in panel coordinates. The execute boxes sit at x 15 and
			// the "in spite of error" boxes at x 196, with rows at y 20 and y 40.
			backupPanel.add(getPreExe1CBox(), null);
			backupPanel.add(getPostExe1CBox(), null);
			backupPanel.add(getBackupAlwaysCBox(), null);
			backupPanel.add(getPostAlwaysCBox(), null);
		}
		return backupPanel;
	}

	/**
	 * This method initializes preExe1CBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPreExe1CBox() {
		if (preExe1CBox == null) {
			preExe1CBox = new JCheckBox();
			// The bounds are relative to backupPanel. The box at width 146 ends at x 161, before
			// the second column at 196.
			preExe1CBox.setBounds(new Rectangle(15, 20, 146, 16));
			preExe1CBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			preExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
		}
		return preExe1CBox;
	}

	/**
	 * This method initializes postExe1CBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPostExe1CBox() {
		if (postExe1CBox == null) {
			postExe1CBox = new JCheckBox();
			postExe1CBox.setBounds(new Rectangle(15, 40, 146, 16));
			postExe1CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
			postExe1CBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return postExe1CBox;
	}

	/**
	 * This method initializes backupAlwaysCBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getBackupAlwaysCBox() {
		if (backupAlwaysCBox == null) {
			backupAlwaysCBox = new JCheckBox();
			// The second column is 218 wide, so it ends at x 414, inside the group's width of 419.
			backupAlwaysCBox.setBounds(new Rectangle(196, 20, 218, 16));
			backupAlwaysCBox
					.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_backup_in_spite_of_pre_error"));
			// Starts disabled. No code in this class enables it, so its state can only change
			// through this package-visible getter.
			backupAlwaysCBox.setEnabled(false);
			backupAlwaysCBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return backupAlwaysCBox;
	}

	/**
	 * This method initializes postAlwaysCBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPostAlwaysCBox() {
		if (postAlwaysCBox == null) {
			postAlwaysCBox = new JCheckBox();
			postAlwaysCBox.setBounds(new Rectangle(196, 40, 218, 16));
			postAlwaysCBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			postAlwaysCBox
					.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_backup_error"));
			// Also starts disabled and is changed only through its getter.
			postAlwaysCBox.setEnabled(false);
		}
		return postAlwaysCBox;
	}

	/**
	 * This method initializes restorePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRestorePanel() {
		if (restorePanel == null) {
			restorePanel = new JPanel();
			restorePanel.setLayout(null);
			// Placed directly under backupPanel, which ends at y 120, with the same width and
			// height.
			restorePanel.setBounds(new Rectangle(7, 120, 419, 72));
			restorePanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Restore"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			// Same grid as the backup group. The coordinates repeat because they are relative to
			// restorePanel.
			restorePanel.add(getPreExe2CBox(), null);
			restorePanel.add(getPostExe2CBox(), null);
			restorePanel.add(getRestoreAlwaysCBox(), null);
			restorePanel.add(getPostAlways2CBox(), null);
		}
		return restorePanel;
	}

	/**
	 * This method initializes preExe2CBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPreExe2CBox() {
		if (preExe2CBox == null) {
			preExe2CBox = new JCheckBox();
			preExe2CBox.setBounds(new Rectangle(15, 20, 146, 16));
			// Reuses the backup group's text keys, so both groups show identical execute labels.
			preExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_pre"));
			preExe2CBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return preExe2CBox;
	}

	/**
	 * This method initializes postExe2CBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPostExe2CBox() {
		if (postExe2CBox == null) {
			postExe2CBox = new JCheckBox();
			postExe2CBox.setBounds(new Rectangle(15, 40, 146, 16));
			postExe2CBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Execute_post"));
			postExe2CBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return postExe2CBox;
	}

	/**
	 * This method initializes restoreAlwaysCBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getRestoreAlwaysCBox() {
		if (restoreAlwaysCBox == null) {
			restoreAlwaysCBox = new JCheckBox();
			restoreAlwaysCBox.setBounds(new Rectangle(196, 20, 218, 16));
			restoreAlwaysCBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			restoreAlwaysCBox
					.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
			// This box and postAlways2CBox below start disabled, matching their backup
			// counterparts.
			restoreAlwaysCBox.setEnabled(false);
		}
		return restoreAlwaysCBox;
	}

	/**
	 * This method initializes postAlways2CBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getPostAlways2CBox() {
		if (postAlways2CBox == null) {
			postAlways2CBox = new JCheckBox();
			postAlways2CBox.setBounds(new Rectangle(196, 40, 218, 16));
			postAlways2CBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			postAlways2CBox
					.setText(LocalStrings.getString("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
			postAlways2CBox.setEnabled(false);
		}
		return postAlways2CBox;
	}

	/**
	 * This method initializes profileCB
	 * 
	 * @return TaskTypesComboBox
	 */
	TaskTypesComboBox getProfileCB() {
		if (profileCB == null) {
			profileCB = new TaskTypesComboBox();
			// Spans x 140 to 380, leaving room for the undo button at 388 in the same row.
			profileCB.setBounds(new Rectangle(140, 20, 240, 24));
			// Built disabled and invisible. The getter is the only way to show or enable it.
			profileCB.setEnabled(false);
			profileCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			profileCB.setVisible(false);
		}
		return profileCB;
	}

	/**
	 * This method initializes argPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getArgPanel() {
		if (argPanel == null) {
			// Both labels are created here with the panel and kept only in fields, with no
			// getters.
			backupOptionsLabel = new JLabel();
			backupOptionsLabel.setBounds(new Rectangle(22, 20, 150, 18));
			backupOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Save_options"));
			backupOptionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			restoreOptionsLabel = new JLabel();
			restoreOptionsLabel.setBounds(new Rectangle(22, 42, 150, 18));
			restoreOptionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			restoreOptionsLabel.setText(LocalStrings.getString("TaskDialog.Label_Restore_options"));
			argPanel = new JPanel();
			argPanel.setLayout(null);
			// Starts at y 240, just below prePostPanel, which ends at 26 + 209 = 235.
			argPanel.setBounds(new Rectangle(141, 240, 434, 80));
			argPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Additional_call_arguments_expert_options"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			// Rows pair each label with a field. Backup uses y 20 and restore uses y 42. Labels
			// span x 22 to 172 and fields span x 185 to 425, inside the width of 434.
			argPanel.add(getRestoreOptions(), null);
			argPanel.add(getBackupOptions(), null);
			argPanel.add(restoreOptionsLabel, null);
			argPanel.add(backupOptionsLabel, null);
		}
		return argPanel;
	}

	/**
	 * This method initializes restoreOptions
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getRestoreOptions() {
		if (restoreOptions == null) {
			restoreOptions = new JTextField();
			restoreOptions.setBounds(new Rectangle(185, 42, 240, 20));
			restoreOptions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return restoreOptions;
	}

	/**
	 * This method initializes backupOptions
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getBackupOptions() {
		if (backupOptions == null) {
			backupOptions = new JTextField();
			backupOptions.setBounds(new Rectangle(185, 20, 240, 20));
			backupOptions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return backupOptions;
	}

	/**
	 * This method initializes undoButton
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getUndoButton() {
		if (undoButton == null) {
			undoButton = new JButton();
			// Spans x 388 to 418 in prePostPanel, the same row as the profile combo box. It is
			// hidden at first, and its icon comes from customInit.
			undoButton.setBounds(new Rectangle(388, 20, 30, 24));
			undoButton.setToolTipText(LocalStrings.getString("TaskDialog.Button_Undo"));
			undoButton.setVisible(false);
		}
		return undoButton;
	}

}
