/*
 * Builds the task section of a task dialog as a Swing panel with absolute positions. It holds a
 * titled properties panel with label and field rows for task name, backup type, client, source,
 * client id, exclude list and comment. To their left is an image button, and below them is a
 * titled backup-options panel. Each child component is created lazily by its getter on the first
 * call and cached in a field. The getters are protected or package-visible, so other code reaches
 * the same instances through them. The constructor builds the layout first and then wires the
 * listeners: selecting the BSR check box swaps the image, shows the BSR radio options and disables
 * the source and exclude fields, and clicking the BSR icon button flips that check box.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TaskDialogTaskPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Icons are loaded during field initialization, which runs before the constructor body, so
	 * they are ready when customInit assigns them.
	 */
	private ImageIcon arrowdownIcon = new ImageIcon(ImageIcons.getImage("arrowdown"));
	private ImageIcon bsrIcon = new ImageIcon(ImageIcons.getImage("bsr"));
	private ImageIcon cbmrIcon = new ImageIcon(ImageIcons.getImage("cbmr"));
	private ImageIcon imageIcon1 = new ImageIcon(ImageIcons.getImage("taskdialog"));
	private ImageIcon imageIcon2 = new ImageIcon(ImageIcons.getImage("taskdialog_bsr"));
	private ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));
	/**
	 * Package-visible and loaded from the same image name as arrowdownIcon, but kept as its own
	 * instance for the exclude-list browse button.
	 */
	ImageIcon buttonIconExCliBro = new ImageIcon(ImageIcons.getImage("arrowdown"));

	
	private JPanel basePanel = null;
	private JLabel taskLabel = null;
	private JComboBox taskCB = null;
	private JTextField taskTextField = null;
	private JLabel backupTypeLabel = null;
	private JTextField backupType = null;
	private JLabel clientLabel = null;
	private JComboBox clientNameCB = null;
	private JLabel sourceLabel = null;
	private JTextField sourceTextField = null;
	private JButton cliBroButton = null;
	private JLabel client_idLabel = null;
	private JComboBox client_idCB = null;
	private JLabel excludeListLabel = null;
	private JTextField excludeTextField = null;
	private JButton cliBroExcludeButton = null;
	private JTextField komment = null;
	private JLabel kommentLabel = null;
	private TaskTypesComboBoxVE typeCB = null;
	private JButton locationBitmap1 = null;
	private JPanel fileSysPanel = null;
	private TitledBorder backupBorder = null;
	private JCheckBox fileSysCheckBox = null;
	private JCheckBox nfsMountCheckBox = null;
	private JCheckBox bsrCheckBox = null;
	private TitledBorder baseBorder = null;
	private JPanel bsrPanel = null;
	private JButton bsrButton = null;
	private JButtonGroupPanel panelBsrOptions = null;
	private JRadioButton rbSystemMinimalBackup = null;
	private JRadioButton rbSystemVolumeBackup = null;
	private JRadioButton rbFullLocalSystem = null;

	private JPanel panelLinuxOptions = null;

	public TaskDialogTaskPanel() {
		super();
		initialize();
	}

	private void initialize() {
		// With a null layout every child needs explicit bounds. In the 577x336 area the image
		// button spans x 15 to 126 and both titled panels start at x 141. basePanel ends at y 235
		// and fileSysPanel spans y 240 to 332.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 577, 336));
		this.add(getBasePanel(), null);
		this.add(getLocationBitmap1(), null);
		this.add(getFileSysPanel(), null);
		// Runs after the adds, so the icons and listeners land on the cached instances already
		// placed in the component tree.
		customInit();
	}

	private void customInit() {
		getLocationBitmap1().setIcon(imageIcon1);
		getCliBroButton().setIcon(arrowdownIcon);
		getCliBroButton().setPressedIcon(waitIcon);
		getCliBroExcludeButton().setIcon(buttonIconExCliBro);
		getCliBroExcludeButton().setPressedIcon(waitIcon);
		// Sets the backup border title again from the same key used when getBackupBorder created
		// it.
		getBackupBorder().setTitle(LocalStrings.getString("TaskDialog.Border_Backup")); //$NON-NLS-1$
		// Also fires when setSelected is called in code, as the BSR button does, so the layout
		// change happens on either path.
		getBsrCheckBox().addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// 1 is the value of ItemEvent.SELECTED; a deselect takes the else branch and
				// restores the plain image, hides the options and re-enables both fields.
				if (e.getStateChange() == 1)
				{
					getLocationBitmap1().setIcon(imageIcon2);
					getPanelBsrOptions().setVisible(true);
					// source and exclude list are not editable while BSR is selected
					getExcludeTextField().setEnabled(false);
					getSourceTextField().setEnabled(false);
				} else
				{
					getLocationBitmap1().setIcon(imageIcon1);
					getPanelBsrOptions().setVisible(false);
					getExcludeTextField().setEnabled(true);
					getSourceTextField().setEnabled(true);
				}
			}

		});
		// clicking the BSR icon toggles the BSR check box
		getBsrButton().addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A disabled check box is left unchanged, so the icon cannot select BSR while the
				// option is unavailable; the check box is created disabled.
				if(getBsrCheckBox().isEnabled())
				{
					boolean b = getBsrCheckBox().isSelected();
					// setSelected fires an ItemEvent, so the listener above applies the image and
					// field changes without a separate call here.
					getBsrCheckBox().setSelected(!b);
				}
			}
		});
	}

	public void setCbmrIcon()
	{
		// Sizes the button to the icon plus a 2-pixel margin and moves it to 68,2 inside bsrPanel.
		// A 32x16 icon gives bounds 68,2,34,18, replacing the 28x14 at 12,44 set at creation.
		// Visibility is left unchanged.
		int h = cbmrIcon.getIconHeight()+2;
		int w = cbmrIcon.getIconWidth()+2;
		getBsrButton().setBounds(new Rectangle(68, 2, w, h));
		getBsrButton().setIcon(cbmrIcon);
		getBsrButton().setToolTipText("including cristie bare machine recovery");
	}
	
	public void setBsrIcon()
	{
		// Uses the same placement and 2-pixel margin as setCbmrIcon, with the BSR image and
		// tooltip; whichever of the two runs last decides the button's look.
		int h = bsrIcon.getIconHeight()+2;
		int w = bsrIcon.getIconWidth()+2;
		getBsrButton().setBounds(new Rectangle(68, 2, w, h));
		getBsrButton().setIcon(bsrIcon);
		getBsrButton().setToolTipText("including SEP sesam Bare System Recovery");
	}
	
	/**
	 * This method initializes basePanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getBasePanel() {
		if (basePanel == null) {
			// Labels are built only on the first call. Each is 135 wide at x 22 (the comment label
			// at 21), and rows step 22 pixels from y 34 to 166, so each label lines up with the
			// field at x 170 on the same row.
			kommentLabel = new JLabel();
			kommentLabel.setBounds(new Rectangle(21, 166, 135, 20));
			kommentLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			kommentLabel.setText(LocalStrings.getString("TaskDialog.Label_Comment")); //$NON-NLS-1$
			excludeListLabel = new JLabel();
			excludeListLabel.setBounds(new Rectangle(22, 144, 135, 20));
			excludeListLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			excludeListLabel.setText(LocalStrings.getString("TaskDialog.Label_Exclude_list")); //$NON-NLS-1$
			client_idLabel = new JLabel();
			client_idLabel.setBounds(new Rectangle(22, 122, 135, 20));
			client_idLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			client_idLabel.setText(LocalStrings.getString("TaskDialog.Label_Client_Id")); //$NON-NLS-1$
			// The client id row is hidden from creation together with its combo box, leaving an
			// empty row at y 122 between source and exclude list.
			client_idLabel.setVisible(false);
			sourceLabel = new JLabel();
			sourceLabel.setBounds(new Rectangle(22, 100, 135, 20));
			sourceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			sourceLabel.setText(LocalStrings.getString("TaskDialog.Label_Source")); //$NON-NLS-1$
			clientLabel = new JLabel();
			clientLabel.setBounds(new Rectangle(22, 78, 135, 20));
			clientLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			clientLabel.setText(LocalStrings.getString("TaskDialog.Label_Client")); //$NON-NLS-1$
			backupTypeLabel = new JLabel();
			backupTypeLabel.setBounds(new Rectangle(22, 56, 135, 20));
			backupTypeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			backupTypeLabel.setText(LocalStrings.getString("TaskDialog.Label_Backup_type")); //$NON-NLS-1$
			taskLabel = new JLabel();
			taskLabel.setBounds(new Rectangle(22, 34, 135, 20));
			taskLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			taskLabel.setText(LocalStrings.getString("TaskDialog.Label_Task_name")); //$NON-NLS-1$
			basePanel = new JPanel();
			basePanel.setLayout(null);
			basePanel.setSize(new Dimension(434, 209));
			basePanel.setLocation(new Point(141, 26));
			basePanel.add(taskLabel, null);
			// Adding through the getters creates each field here, so the first getBasePanel call
			// is what builds most of the form.
			basePanel.add(getTaskCB(), null);
			basePanel.add(getTaskTextField(), null);
			basePanel.add(backupTypeLabel, null);
			basePanel.add(getBackupType(), null);
			basePanel.add(clientLabel, null);
			basePanel.add(getClientNameCB(), null);
			basePanel.add(sourceLabel, null);
			basePanel.add(getSourceTextField(), null);
			basePanel.add(getCliBroButton(), null);
			basePanel.add(client_idLabel, null);
			basePanel.add(getClient_idCB(), null);
			basePanel.add(excludeListLabel, null);
			basePanel.add(getExcludeTextField(), null);
			basePanel.add(getCliBroExcludeButton(), null);
			basePanel.add(getKomment(), null);
			basePanel.add(kommentLabel, null);
			basePanel.add(getTypeCB(), null);
			// The properties border is used only here, unlike the backup border shared through
			// getBackupBorder.
			basePanel.setBorder(getBaseBorder());
		}
		return basePanel;
	}

	/**
	 * This method initializes taskCB
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getTaskCB() {
		if (taskCB == null) {
			taskCB = new JComboBox();
			taskCB.setBounds(new Rectangle(170, 34, 240, 20));
			// taskCB and taskTextField share the same bounds; the combo box starts hidden and
			// disabled, so the text field is what is shown and edited.
			taskCB.setEnabled(false);
			taskCB.setVisible(false);
		}
		return taskCB;
	}

	/**
	 * This method initializes taskTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTaskTextField() {
		if (taskTextField == null) {
			taskTextField = new JTextField();
			taskTextField.setBounds(new Rectangle(170, 34, 240, 20));
		}
		return taskTextField;
	}

	/**
	 * This method initializes backupType
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getBackupType() {
		if (backupType == null) {
			backupType = new JTextField();
			backupType.setBounds(new Rectangle(170, 56, 240, 20));
		}
		return backupType;
	}

	/**
	 * This method initializes clientNameCB
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getClientNameCB() {
		if (clientNameCB == null) {
			clientNameCB = new JComboBox();
			clientNameCB.setBounds(new Rectangle(170, 78, 240, 20));
		}
		return clientNameCB;
	}

	/**
	 * This method initializes sourceTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getSourceTextField() {
		if (sourceTextField == null) {
			sourceTextField = new JTextField();
			// 220 wide instead of 240, so the field ends at x 390, where the 22-pixel browse
			// button begins.
			sourceTextField.setBounds(new Rectangle(170, 100, 220, 20));
		}
		return sourceTextField;
	}

	/**
	 * This method initializes cliBroButton
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getCliBroButton() {
		if (cliBroButton == null) {
			cliBroButton = new JButton();
			// Its icon and pressed icon are set in customInit, not here.
			cliBroButton.setBounds(new Rectangle(390, 100, 22, 22));
		}
		return cliBroButton;
	}

	/**
	 * This method initializes client_idCB
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getClient_idCB() {
		if (client_idCB == null) {
			client_idCB = new JComboBox();
			client_idCB.setBounds(new Rectangle(170, 122, 240, 20));
			client_idCB.setVisible(false);
		}
		return client_idCB;
	}

	/**
	 * This method initializes excludeTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getExcludeTextField() {
		if (excludeTextField == null) {
			excludeTextField = new JTextField();
			excludeTextField.setBounds(new Rectangle(170, 144, 220, 20));
		}
		return excludeTextField;
	}

	/**
	 * This method initializes cliBroExcludeButton
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getCliBroExcludeButton() {
		if (cliBroExcludeButton == null) {
			cliBroExcludeButton = new JButton();
			// Sits at y 142, two pixels above the exclude field at 144, while the source browse
			// button shares y 100 with its field.
			cliBroExcludeButton.setBounds(new Rectangle(390, 142, 22, 22));
		}
		return cliBroExcludeButton;
	}

	/**
	 * This method initializes komment
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			komment.setBounds(new Rectangle(170, 166, 240, 20));
		}
		return komment;
	}

	/**
	 * This method initializes typeCB
	 *
	 * @return TaskTypesComboBoxVE
	 */
	protected TaskTypesComboBoxVE getTypeCB() {
		if (typeCB == null) {
			typeCB = new TaskTypesComboBoxVE();
			// Placed at the same spot and width as backupType, so both occupy the backup type row
			// at y 56 in basePanel.
			typeCB.setLocation(new Point(170, 56));
			typeCB.setPreferredSize(new Dimension(240, 20));
			// The null layout of basePanel ignores the preferred size, so setSize is what gives
			// the combo box its 240x20 area.
			typeCB.setSize(new Dimension(240, 20));
		}
		return typeCB;
	}

	/**
	 * This method initializes locationBitmap1
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getLocationBitmap1() {
		if (locationBitmap1 == null) {
			locationBitmap1 = new JButton();
			locationBitmap1.setBorderPainted(false);
			// With no border painted the button shows only its icon; 111x230 at x 15 keeps it left
			// of the panels starting at x 141.
			locationBitmap1.setBounds(new Rectangle(15, 52, 111, 230));
		}
		return locationBitmap1;
	}

	/**
	 * This method initializes fileSysPanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getFileSysPanel() {
		if (fileSysPanel == null) {
			fileSysPanel = new JPanel();
			fileSysPanel.setLayout(null);
			fileSysPanel.setSize(new Dimension(434, 92));
			fileSysPanel.setLocation(new Point(141, 240));
			// Shares the single backupBorder instance, so a title change through getBackupBorder
			// shows on this panel.
			fileSysPanel.setBorder(getBackupBorder());
			fileSysPanel.add(getBsrPanel(), null);
			// The Linux options and BSR options panels occupy the same 246x72 area at 180,14 and
			// both start hidden; in this class only the BSR panel is shown, by the check-box
			// listener.
			fileSysPanel.add(getPanelLinuxOptions(), null);
			fileSysPanel.add(getPanelBsrOptions(), null);
		}
		return fileSysPanel;
	}

	/**
	 * This method initializes backupBorder
	 *
	 * @return TitledBorder
	 */
	protected TitledBorder getBackupBorder() {
		if (backupBorder == null) {
			backupBorder = new TitledBorder();
			backupBorder.setTitleColor(Color.black);
			backupBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
			backupBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Backup")); //$NON-NLS-1$
		}
		return backupBorder;
	}

	/**
	 * This method initializes fileSysCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	protected JCheckBox getFileSysCheckBox() {
		if (fileSysCheckBox == null) {
			fileSysCheckBox = new JCheckBox();
			fileSysCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			fileSysCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			// fileSysCheckBox and nfsMountCheckBox get no bounds because the Linux options panel
			// stacks them with a BoxLayout.
			fileSysCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits")); //$NON-NLS-1$
			fileSysCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			fileSysCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			fileSysCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return fileSysCheckBox;
	}

	/**
	 * This method initializes nfsMountCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	protected JCheckBox getNfsMountCheckBox() {
		if (nfsMountCheckBox == null) {
			nfsMountCheckBox = new JCheckBox();
			nfsMountCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			nfsMountCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			nfsMountCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Save_data_mounted_by_NFS")); //$NON-NLS-1$
			nfsMountCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			nfsMountCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			nfsMountCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return nfsMountCheckBox;
	}

	/**
	 * This method initializes bsrCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	protected JCheckBox getBsrCheckBox() {
		if (bsrCheckBox == null) {
			bsrCheckBox = new JCheckBox();
			bsrCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_With_Bsr")); //$NON-NLS-1$
			// Created disabled and hidden, so neither the user nor the BSR button can select it
			// until it is enabled and made visible.
			bsrCheckBox.setEnabled(false);
			bsrCheckBox.setLocation(new Point(1, 16));
			bsrCheckBox.setSize(new Dimension(174, 24));
			bsrCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			// bsrPanel has a null layout, so the 174x24 size applies and the preferred size
			// matters only to layouts that ask for it.
			bsrCheckBox.setPreferredSize(new Dimension(176, 24));
			bsrCheckBox.setVisible(false);
		}
		return bsrCheckBox;
	}

	protected void setExcludeTextField(JTextField excludeTextField) {
		// Replaces only the stored reference. The field already added to basePanel stays there,
		// while later getter calls, including the BSR listener, use the new one. Passing null
		// makes the next getExcludeTextField call create a fresh field.
		this.excludeTextField = excludeTextField;
	}

	private TitledBorder getBaseBorder() {
		if (baseBorder == null) {
			baseBorder = new TitledBorder();
			baseBorder.setTitleColor(Color.black);
			baseBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
			baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties")); //$NON-NLS-1$
		}
		return baseBorder;
	}

	private JPanel getBsrPanel() {
		if (bsrPanel == null) {
			bsrPanel = new JPanel();
			bsrPanel.setLayout(null);
			bsrPanel.setSize(new Dimension(176, 62));
			bsrPanel.setLocation(new Point(4, 21));
			bsrPanel.add(getBsrCheckBox(), null);
			bsrPanel.add(getBsrButton(), null);
		}
		return bsrPanel;
	}

	protected JButton getBsrButton() {
		if (bsrButton == null) {
			bsrButton = new JButton();
			bsrButton.setBorderPainted(false);
			// The 28x14 size at 12,44 applies until setCbmrIcon or setBsrIcon resizes and moves
			// the button; the 110x58 preferred size is not used by bsrPanel's null layout.
			bsrButton.setSize(new Dimension(28, 14));
			bsrButton.setLocation(new Point(12, 44));
			bsrButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			bsrButton.setPreferredSize(new Dimension(110, 58));
			// With no border and no filled content area the button renders only its icon, working
			// as a clickable image beside the check box.
			bsrButton.setContentAreaFilled(false);
			bsrButton.setVisible(false);
		}
		return bsrButton;
	}
	
	JButtonGroupPanel getPanelBsrOptions()
	{
		if (panelBsrOptions == null)
		{
			panelBsrOptions = new JButtonGroupPanel();
			// Calling the getter here works because the field is assigned on the line above, so
			// the nested call returns the new panel instead of recursing; BoxLayout needs the
			// panel it lays out as its target.
			panelBsrOptions.setLayout(new BoxLayout(getPanelBsrOptions(), BoxLayout.Y_AXIS));
			panelBsrOptions.setPreferredSize(new java.awt.Dimension(246, 72));
			panelBsrOptions.setSize(new java.awt.Dimension(246, 72));
			panelBsrOptions.setLocation(new Point(180,14));
			// Stays hidden until the BSR check box is selected, and is hidden again on deselect.
			panelBsrOptions.setVisible(false); 
			panelBsrOptions.add(getRbSystemMinimalBackup(), null);
			panelBsrOptions.add(getRbSystemVolumeBackup(), null);
			panelBsrOptions.add(getRbFullLocalSystem(), null);
		}
		return panelBsrOptions;
	}
	
	JRadioButton getRbSystemMinimalBackup()
	{
		if (rbSystemMinimalBackup == null)
		{
			rbSystemMinimalBackup = new JRadioButton();
			rbSystemMinimalBackup.setText(LocalStrings.getString("TaskDialog.Label_System_minimal_backup"));
			// Minimal backup is the preselected choice when the radio buttons are first built.
			rbSystemMinimalBackup.setSelected(true);
			rbSystemMinimalBackup.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		}
		return rbSystemMinimalBackup;
	}
	
	JRadioButton getRbSystemVolumeBackup()
	{
		if (rbSystemVolumeBackup == null)
		{
			rbSystemVolumeBackup = new JRadioButton();
			rbSystemVolumeBackup.setText(LocalStrings.getString("TaskDialog.Label_System_volume_backup"));
			rbSystemVolumeBackup.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		}
		return rbSystemVolumeBackup;
	}
	
	JRadioButton getRbFullLocalSystem()
	{
		if (rbFullLocalSystem == null)
		{
			rbFullLocalSystem = new JRadioButton();
			rbFullLocalSystem.setText(LocalStrings.getString("TaskDialog.Label_Full_local_system"));
			rbFullLocalSystem.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		}
		return rbFullLocalSystem;
	}

	JPanel getPanelLinuxOptions()
	{
		if (panelLinuxOptions == null)
		{
			panelLinuxOptions = new JPanel();
			// Same pattern as getPanelBsrOptions: the field is assigned before the getter call, so
			// it returns this instance. The two check boxes are stacked vertically.
			panelLinuxOptions.setLayout(new BoxLayout(getPanelLinuxOptions(), BoxLayout.Y_AXIS));
			panelLinuxOptions.setPreferredSize(new java.awt.Dimension(246, 72));
			panelLinuxOptions.setLocation(new Point(180,14));
			panelLinuxOptions.setSize(new java.awt.Dimension(246, 72));
			panelLinuxOptions.setVisible(false);
			panelLinuxOptions.add(getFileSysCheckBox(), null);
			panelLinuxOptions.add(getNfsMountCheckBox(), null);
		}
		return panelLinuxOptions;
	}
}
