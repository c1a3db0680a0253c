/*
 * Builds a fixed-geometry Swing form for editing a backup task. It has a titled properties panel
 * of labelled inputs, a large picture button on the left, and a titled backup panel below that
 * holds system-recovery options. Every child is created lazily by its own getter, which builds and
 * positions it on the first call and returns the cached instance afterwards. The constructor's
 * initialize step assembles the tree, and customInit then decorates those same instances with
 * icons, border text and radio-button grouping. All containers use absolute positioning, so each
 * component's pixel bounds alone decide where it appears. Many controls start hidden or disabled,
 * and the getters and the two icon setters let other code switch them on and fill them.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Keeps a field for every child so that each getter can hand back the exact instance already
 * placed in the layout, rather than building a new one.
 */
public class TDTaskPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared icon source. The field initializers below read images from it by key, and because
	 * field initializers run before the constructor body, all icons exist before customInit
	 * assigns them.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	
	private ImageIcon arrowdownIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	private ImageIcon bsrIcon = new ImageIcon(imageIcons.getImage("bsr"));
	private ImageIcon cbmrIcon = new ImageIcon(imageIcons.getImage("cbmr"));
	private ImageIcon taskDialogIcon = new ImageIcon(imageIcons.getImage("taskdialog"));
	private ImageIcon taskDialogBsrIcon = new ImageIcon(imageIcons.getImage("taskdialog_bsr"));
	private ImageIcon waitIcon = new ImageIcon(imageIcons.getImage("wait"));
	/**
	 * Loads the same arrowdown image as arrowdownIcon but as a separate ImageIcon object; this one
	 * goes on the exclude-list browse button.
	 */
	ImageIcon buttonIconExCliBro = new ImageIcon(imageIcons.getImage("arrowdown"));

	/**
	 * Each component field stays null until its getter first runs, so code should use the getters
	 * rather than the fields to reach the placed instance.
	 */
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
	private JLabel bsrCheckLabel = null;
	private TitledBorder baseBorder = null;

	private JPanel bsrPanel = null;
	private JButton bsrButton = null;
	private JPanel panelBsrOptions = null;
	private JRadioButton rbBsrOff = null;
	private JRadioButton rbSystemMinimalBackup = null;
	private JRadioButton rbSystemVolumeBackup = null;
	private JRadioButton rbFullLocalSystem = null;
	private JPanel panelLinuxOptions = null;
	private ButtonGroup buttonGroupBsrOptions = null;
	private JLabel bsrCheckLabel1 = null;

	
	/**
	 * initialize must run first. It adds the three top-level children, and their getters create
	 * nearly every other component; customInit then works on those same instances.
	 */
	public TDTaskPanel() {
		initialize();
		customInit();
	}
	
	private void initialize() {
		// With a null layout each child is placed only by its own bounds. The 577x336 size set
		// here is the area the child rectangles fit into; for example, fileSysPanel ends at y =
		// 240 + 92 = 332.
		setLayout(null);
		setBounds(new Rectangle(0, 0, 577, 336));
		add(getBasePanel(),  null);
		add(getLocationBitmap1(),  null);
		add(getFileSysPanel(),  null);
	}
	
	/**
	 * Runs after initialize, so every getter called here returns the component already in the tree
	 * instead of creating a new one.
	 */
	private void customInit() {
		getLocationBitmap1().setIcon(taskDialogIcon);
		getCliBroButton().setIcon(arrowdownIcon);
		// The pressed icons show the wait image while the browse buttons are held down.
		getCliBroButton().setPressedIcon(waitIcon);
		getCliBroExcludeButton().setIcon(buttonIconExCliBro);
		getCliBroExcludeButton().setPressedIcon(waitIcon);
		getBackupBorder().setTitle(LocalStrings.getString("TaskDialog.Border_Backup"));
		// Grouping makes the four radio buttons mutually exclusive. rbBsrOff is created already
		// selected, so it becomes the group's initial selection.
		getButtonGroupBsrOptions().add(getRbSystemVolumeBackup());
		getButtonGroupBsrOptions().add(getRbFullLocalSystem());
		getButtonGroupBsrOptions().add(getRbSystemMinimalBackup());
		getButtonGroupBsrOptions().add(getRbBsrOff());
	}
	
	/**
	 * Resizes the bsr button to fit the icon plus one pixel on each side and moves it to (68,2)
	 * inside bsrPanel. For example, a 100x40 icon gives bounds 68,2,102,42. It does not change
	 * visibility, and the button starts hidden.
	 */
	public void setCbmrIcon() {
	      int h = cbmrIcon.getIconHeight() + 2;
	      int w = cbmrIcon.getIconWidth() + 2;
	      getBsrButton().setBounds(new Rectangle(68, 2, w, h));
	      getBsrButton().setIcon(cbmrIcon);
	      // The tooltip is fixed English text and is not read from LocalStrings.
	      getBsrButton().setToolTipText("including cristie bare machine recovery");
	  }

	  /**
	   * Uses the same sizing as setCbmrIcon but with the bsr image. Whichever of the two methods
	   * runs last decides the button's picture, size and tooltip.
	   */
	  public void setBsrIcon() {
	      int h = bsrIcon.getIconHeight() + 2;
	      int w = bsrIcon.getIconWidth() + 2;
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
		// The labels are created inline here rather than through getters, so their fields stay
		// null until the first call of this method.
		if (basePanel == null) {
			// The label column sits at x=22 with width 135. Rows are 23 pixels apart, from y=34
			// for the task name down to y=172 for the comment, and each row's input starts at
			// x=170.
			kommentLabel = new JLabel();
			kommentLabel.setBounds(new Rectangle(22, 172, 135, 22));
			kommentLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			kommentLabel.setText(LocalStrings.getString("TaskDialog.Label_Comment"));
			excludeListLabel = new JLabel();
			excludeListLabel.setBounds(new Rectangle(22, 149, 135, 22));
			excludeListLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			excludeListLabel.setText(LocalStrings.getString("TaskDialog.Label_Exclude_list"));
			client_idLabel = new JLabel();
			client_idLabel.setBounds(new Rectangle(22, 126, 135, 22));
			client_idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			client_idLabel.setText(LocalStrings.getString("TaskDialog.Label_Client_Id"));
			// The client id row starts hidden, and so does its combo box.
			client_idLabel.setVisible(false);
			sourceLabel = new JLabel();
			sourceLabel.setBounds(new Rectangle(22, 103, 135, 22));
			sourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			sourceLabel.setText(LocalStrings.getString("TaskDialog.Label_Source"));
			clientLabel = new JLabel();
			clientLabel.setBounds(new Rectangle(22, 80, 135, 22));
			clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			clientLabel.setText(LocalStrings.getString("TaskDialog.Label_Client"));
			backupTypeLabel = new JLabel();
			backupTypeLabel.setBounds(new Rectangle(22, 57, 135, 22));
			backupTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			backupTypeLabel.setText(LocalStrings.getString("TaskDialog.Label_Backup_type"));
			taskLabel = new JLabel();
			taskLabel.setBounds(new Rectangle(22, 34, 135, 22));
			taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			taskLabel.setText(LocalStrings.getString("TaskDialog.Label_Task_name"));
			// basePanel sits at (141,26), right of the picture button, and is 434x209. It reaches
			// down to y=235, just above fileSysPanel at y=240.
			basePanel = new JPanel();
			basePanel.setLayout(null);
			basePanel.setSize(new Dimension(434, 209));
			basePanel.setLocation(new Point(141, 26));
			// Under a null layout, overlapping children are drawn so that the earlier-added one
			// appears on top. This matters for the task and backup type rows, where two inputs
			// share one slot.
			basePanel.add(taskLabel, null);
			basePanel.add(getTaskCB(), null);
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
			basePanel.setBorder(getBaseBorder());
			// Added last, after taskCB, which has the same position at (170,34). Because taskCB is
			// hidden, this text field is what the user sees.
			basePanel.add(getTaskTextField(), null);
		}
		return basePanel;
	}

	/**
	 * This method initializes taskCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	protected JComboBox getTaskCB() {
		// Same lazy pattern as every getter: build and configure on the first call, then return
		// the cached instance.
		if (taskCB == null) {
			taskCB = new JComboBox();
			taskCB.setBounds(new Rectangle(170, 34, 240, 20));
			// Created both disabled and invisible, so the task row shows the text field unless a
			// caller turns this combo box on.
			taskCB.setEnabled(false);
			taskCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			taskCB.setVisible(false);
		}
		return taskCB;
	}

	protected JTextField getTaskTextField() {
		if (taskTextField == null) {
			taskTextField = new JTextField();
			// Height is 22, against taskCB's 20; both start at (170,34).
			taskTextField.setBounds(new Rectangle(170, 34, 240, 22));
			taskTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return taskTextField;
	}

	/**
	 * This method initializes backupType	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getBackupType() {
		if (backupType == null) {
			backupType = new JTextField();
			// Covers nearly the same area as typeCB, which sits at (170,56) with size 240x20, and
			// it is added to basePanel before typeCB.
			backupType.setBounds(new Rectangle(170, 57, 240, 22));
			backupType.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			clientNameCB.setBounds(new Rectangle(170, 80, 240, 22));
			clientNameCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			// Width 220 leaves room for cliBroButton at x=390, so the field and button together
			// span x=170 to x=412.
			sourceTextField.setBounds(new Rectangle(170, 103, 220, 22));
			sourceTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			// A square 22x22 button on the source row; customInit gives it the arrow icon and the
			// wait icon for the pressed state.
			cliBroButton.setBounds(new Rectangle(390, 103, 22, 22));
			cliBroButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			client_idCB.setBounds(new Rectangle(170, 126, 240, 22));
			client_idCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Hidden together with client_idLabel.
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
			// Uses the same 220-plus-22 split as the source row, with cliBroExcludeButton at
			// x=390.
			excludeTextField.setBounds(new Rectangle(170, 149, 220, 22));
			excludeTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			cliBroExcludeButton.setBounds(new Rectangle(390, 149, 22, 22));
			cliBroExcludeButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			komment.setBounds(new Rectangle(170, 172, 240, 22));
			komment.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
			// Placed with setLocation and setSize rather than setBounds. Under the null layout
			// only location and size decide placement, and the preferred size has no effect.
			typeCB.setLocation(new Point(170, 56));
			typeCB.setPreferredSize(new Dimension(240, 20));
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
			locationBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// A tall 111x230 picture button in the left column with its border turned off;
			// customInit sets its icon.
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
			// Placed at (141,240), below basePanel and with the same 434 width. bsrPanel fills its
			// left part, and the two option panels share the right part at (180,14).
			fileSysPanel.setLocation(new Point(141, 240));
			fileSysPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fileSysPanel.setBorder(getBackupBorder());
			// panelLinuxOptions and panelBsrOptions have identical bounds. The Linux panel starts
			// hidden, so the radio-button panel holds that area until a caller swaps their
			// visibility.
			fileSysPanel.add(getBsrPanel(), null);
			fileSysPanel.add(getPanelLinuxOptions(), null);
			fileSysPanel.add(getPanelBsrOptions(), null);
		}
		return fileSysPanel;
	}

	/**
	 * This method initializes backupBorder	
	 * 	
	 * @return com.symantec.itools.javax.swing.borders.TitledBorder	
	 */
	protected TitledBorder getBackupBorder() {
		// Only fileSysPanel uses this border; customInit sets the same localized title on it again
		// after construction.
		if (backupBorder == null) {
			backupBorder = new TitledBorder();
			backupBorder.setTitleColor(Color.black);
			backupBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
			backupBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Backup"));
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
			fileSysCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fileSysCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Text comes from LocalStrings and sits right of the box, left-aligned, with a hand
			// cursor on hover.
			fileSysCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits"));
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
		// Reached only through getPanelLinuxOptions, which stacks this check box under the file
		// system check box.
		if (nfsMountCheckBox == null) {
			nfsMountCheckBox = new JCheckBox();
			nfsMountCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			nfsMountCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			nfsMountCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Save_data_mounted_by_NFS"));
			nfsMountCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			nfsMountCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			nfsMountCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return nfsMountCheckBox;
	}

	/**
	 * This method initializes bsrCheckLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getBsrCheckLabel() {
		if (bsrCheckLabel == null) {
			bsrCheckLabel = new JLabel();
			// Placed at (16,27) in bsrPanel, below bsrCheckLabel1 at (16,5). The 176x24 preferred
			// size is ignored under the null layout, so the 135x22 bounds decide its size.
			bsrCheckLabel.setText(LocalStrings.getString("TaskDialog.Checkbox_With_Bsr"));
			bsrCheckLabel.setEnabled(true);
			bsrCheckLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			bsrCheckLabel.setBounds(new Rectangle(16, 27, 135, 22));
			bsrCheckLabel.setForeground(Color.blue);
			bsrCheckLabel.setPreferredSize(new Dimension(176, 24));
		}
		return bsrCheckLabel;
	}
	
	/**
	 * Replaces only the field reference. Afterwards getExcludeTextField returns the given object,
	 * while the instance already added to basePanel stays where it is. Passing null makes the next
	 * getter call build a fresh field.
	 */
	protected void setExcludeTextField(JTextField excludeTextField) {
		this.excludeTextField = excludeTextField;
	}

	/**
	 * This method initializes baseBorder	
	 * 	
	 * @return com.symantec.itools.javax.swing.borders.TitledBorder	
	 */
	private TitledBorder getBaseBorder() {
		// Titled border for basePanel; its title is read from LocalStrings.
		if (baseBorder == null) {
			baseBorder = new TitledBorder();
			baseBorder.setTitleColor(Color.black);
			baseBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
			baseBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Properties"));
		}
		return baseBorder;
	}

	/**
	 * This method initializes bsrPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	JPanel getBsrPanel() {
		if (bsrPanel == null) {
			// This label reuses the system volume backup text that rbSystemVolumeBackup also
			// shows.
			bsrCheckLabel1 = new JLabel();
			bsrCheckLabel1.setBounds(new Rectangle(16, 5, 135, 24));
			bsrCheckLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
			bsrCheckLabel1.setForeground(Color.blue);
			bsrCheckLabel1.setPreferredSize(new Dimension(176, 24));
			bsrCheckLabel1.setText(LocalStrings.getString("TaskDialog.Label_System_volume_backup"));
			bsrCheckLabel1.setEnabled(true);
			bsrPanel = new JPanel();
			bsrPanel.setLayout(null);
			// bsrPanel is 176x62 at (4,21) inside fileSysPanel, ending at x=180, where the options
			// area begins.
			bsrPanel.setSize(new Dimension(176, 62));
			bsrPanel.setLocation(new Point(4, 21));
			bsrPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The children are two blue labels at y=27 and y=5 plus the bsr button. The button
			// starts at (12,44) with size 28x14, and the icon setters move it to (68,2).
			bsrPanel.add(getBsrCheckLabel(), null);
			bsrPanel.add(getBsrButton(), null);
			bsrPanel.add(bsrCheckLabel1, null);
		}
		return bsrPanel;
	}

	/**
	 * This method initializes bsrButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBsrButton() {
		if (bsrButton == null) {
			bsrButton = new JButton();
			// With no border and no filled content area, only the icon is drawn. The button stays
			// hidden until a caller shows it.
			bsrButton.setBorderPainted(false);
			bsrButton.setSize(new Dimension(28, 14));
			bsrButton.setLocation(new Point(12, 44));
			bsrButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			bsrButton.setPreferredSize(new Dimension(110, 58));
			bsrButton.setContentAreaFilled(false);
			bsrButton.setVisible(false);
		}
		return bsrButton;
	}

	/**
	 * This method initializes panelBsrOptions	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	JPanel getPanelBsrOptions() {
		if (panelBsrOptions == null) {
			panelBsrOptions = new JPanel();
			// The field is already assigned when getPanelBsrOptions is called here, so the nested
			// call returns this same panel instead of recursing. That gives BoxLayout the
			// container it is installed on as its target.
			panelBsrOptions.setLayout(new BoxLayout(getPanelBsrOptions(), BoxLayout.Y_AXIS));
			panelBsrOptions.setPreferredSize(new Dimension(246, 72));
			panelBsrOptions.setSize(new Dimension(246, 72));
			panelBsrOptions.setLocation(new Point(180, 14));
			panelBsrOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The buttons are stacked vertically in this order, and all four start hidden, so the
			// panel is visible but empty until callers show them.
			panelBsrOptions.add(getRbSystemVolumeBackup(), null);
			panelBsrOptions.add(getRbFullLocalSystem(), null);
			panelBsrOptions.add(getRbSystemMinimalBackup(), null);
			panelBsrOptions.add(getRbBsrOff(), null);
		}
		return panelBsrOptions;
	}

	/**
	 * This method initializes rbBsrOff	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getRbBsrOff() {
		if (rbBsrOff == null) {
			rbBsrOff = new JRadioButton();
			rbBsrOff.setText(LocalStrings.getString("TaskDialog.Label_BsrOff"));
			// This is the initial selection; once customInit groups the buttons, choosing any
			// other option clears it.
			rbBsrOff.setSelected(true);
			rbBsrOff.setFont(new Font("Tahoma", Font.PLAIN, 11));
			rbBsrOff.setVisible(false);
		}
		return rbBsrOff;
	}

	/**
	 * This method initializes rbSystemMinimalBackup	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getRbSystemMinimalBackup() {
		if (rbSystemMinimalBackup == null) {
			rbSystemMinimalBackup = new JRadioButton();
			rbSystemMinimalBackup.setText(LocalStrings.getString("TaskDialog.Label_System_minimal_backup"));
			rbSystemMinimalBackup.setFont(new Font("Tahoma", Font.PLAIN, 11));
			rbSystemMinimalBackup.setVisible(false);
		}
		return rbSystemMinimalBackup;
	}

	/**
	 * This method initializes rbSystemVolumeBackup	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getRbSystemVolumeBackup() {
		if (rbSystemVolumeBackup == null) {
			rbSystemVolumeBackup = new JRadioButton();
			rbSystemVolumeBackup.setText(LocalStrings.getString("TaskDialog.Label_System_volume_backup"));
			rbSystemVolumeBackup.setFont(new Font("Tahoma", Font.PLAIN, 11));
			rbSystemVolumeBackup.setVisible(false);
		}
		return rbSystemVolumeBackup;
	}

	/**
	 * This method initializes rbFullLocalSystem	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getRbFullLocalSystem() {
		if (rbFullLocalSystem == null) {
			rbFullLocalSystem = new JRadioButton();
			rbFullLocalSystem.setText(LocalStrings.getString("TaskDialog.Label_Full_local_system"));
			rbFullLocalSystem.setFont(new Font("Tahoma", Font.PLAIN, 11));
			rbFullLocalSystem.setVisible(false);
		}
		return rbFullLocalSystem;
	}

	/**
	 * This method initializes panelLinuxOptions	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	JPanel getPanelLinuxOptions() {
		if (panelLinuxOptions == null) {
			panelLinuxOptions = new JPanel();
			// The field is already set, so the nested getter call returns this panel as
			// BoxLayout's target, just as in getPanelBsrOptions.
			panelLinuxOptions.setLayout(new BoxLayout(getPanelLinuxOptions(), BoxLayout.Y_AXIS));
			panelLinuxOptions.setPreferredSize(new Dimension(246, 72));
			panelLinuxOptions.setLocation(new Point(180, 14));
			panelLinuxOptions.setSize(new Dimension(246, 72));
			// Starts hidden, and its bounds exactly match panelBsrOptions.
			panelLinuxOptions.setVisible(false);
			panelLinuxOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
			panelLinuxOptions.add(getFileSysCheckBox(), null);
			panelLinuxOptions.add(getNfsMountCheckBox(), null);
		}
		return panelLinuxOptions;
	}

	/**
	 * This method initializes buttonGroupBsrOptions
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getButtonGroupBsrOptions() {
		// Created lazily like the components; customInit is the only caller that adds buttons to
		// it.
		if (buttonGroupBsrOptions == null) {
			buttonGroupBsrOptions = new ButtonGroup();
		}
		return buttonGroupBsrOptions;
	}
}
