/*
 * Builds a fixed-position Swing form for one backup drive: a picture button on the left, a column
 * of localized captions at x=132 and a column of fields and combo boxes at x=290, with rows 25
 * pixels apart starting at y=18. The constructor runs initialize and then customInit. That order
 * is required because customInit puts the icon on the button that getDriveBitmap creates during
 * initialize. Each component getter creates its component on the first call and returns that same
 * instance afterwards. The package-private getters let other classes in this package fill and read
 * the fields.
 */
package de.dorrora.sesam.gui.client;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel fuer Backup-Geraete-Konfiguration
 */
public class DrivePanel extends JPanel {
	/**
	 * Fixed because JPanel is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serves only as an image holder. It is created in getDriveBitmap and receives its icon in
	 * customInit.
	 */
	private JButton driveBitmap = null;
	private JLabel driveLabel = null;
	private JTextField actDriveNumber = null;
	private JLabel driveNameLabel = null;
	private JTextField driveName = null;
	private JLabel loaderlabel = null;
	private JComboBox loaderCB = null;
	private JLabel driveTypeLabel = null;
	private JComboBox driveTypeCB = null;
	private JLabel clientLabel = null;
	private JComboBox clientCB = null;
	private JLabel driveGroupLabel = null;
	private JComboBox driveGroupCB = null;
	private JTextField loaderDrive = null;
	private JLabel loaderDriveLabel = null;
	private JLabel deviceLabel = null;
	private JTextField device = null;
	/**
	 * This field and the next three are created invisible, so they can hold values that other code
	 * reads or sets through their package-private getters without the user seeing them.
	 */
	private JTextField compress = null;
	private JTextField sts = null;
	private JTextField clientID = null;
	private JTextField driveGroupID = null;
	private JTextField useCleaningTape = null;
	private JLabel useCleaningTapeLabel = null;
	/**
	 * Caption for the read-only label field in the row at y=193.
	 */
	private JLabel labelLabel = null; // @jve:decl-index=0:visual-constraint="528,288"
	private JTextField label = null; // @jve:decl-index=0:visual-constraint="748,291"

	/**
	 * This is the default constructor
	 */
	public DrivePanel() {
		super();
		initialize();
		// Must run after initialize, because it calls setIcon on driveBitmap, which is still null
		// before initialize has run.
		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		// Loads the picture stored under the key "mediadialog" from the shared ImageIcons instance
		// and wraps it for the button.
		ImageIcon icon = new ImageIcon(imageIcons.getImage("mediadialog"));
		driveBitmap.setIcon(icon);

	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Captions are built first, each with absolute bounds. Their y values follow 18 + 25*n:
		// drive number 18, name 43, loader 68, type 93, tape server 118, group 143, loader drive
		// 168, tape in drive 193, device 218, info 243.
		labelLabel = new JLabel();
		labelLabel.setBounds(new java.awt.Rectangle(132,193,148,22));
		labelLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		labelLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_in_drive")); //$NON-NLS-1$
		useCleaningTapeLabel = new JLabel();
		useCleaningTapeLabel.setBounds(new java.awt.Rectangle(132,243,148,22));
		useCleaningTapeLabel
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		useCleaningTapeLabel
				.setText(LocalStrings.getString("DriveDialog.JLabel_Info")); //$NON-NLS-1$
		deviceLabel = new JLabel();
		deviceLabel.setBounds(new java.awt.Rectangle(132,218,148,22));
		deviceLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		deviceLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Device")); //$NON-NLS-1$
		loaderDriveLabel = new JLabel();
		loaderDriveLabel.setBounds(new java.awt.Rectangle(132,168,148,22));
		loaderDriveLabel
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		loaderDriveLabel
				.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_no_in_loader")); //$NON-NLS-1$
		driveGroupLabel = new JLabel();
		// This caption is 134 wide instead of 148, so it ends at x=266. That leaves room for
		// driveGroupID at x=267, which is 22 wide and ends at 289, just before the combo at 290.
		driveGroupLabel.setBounds(new java.awt.Rectangle(132,143,134,22));
		driveGroupLabel
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		driveGroupLabel
				.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_group")); //$NON-NLS-1$
		clientLabel = new JLabel();
		clientLabel.setBounds(new java.awt.Rectangle(132,118,148,22));
		clientLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		clientLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_server")); //$NON-NLS-1$
		driveTypeLabel = new JLabel();
		driveTypeLabel.setBounds(new java.awt.Rectangle(132,93,148,22));
		driveTypeLabel
				.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		driveTypeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_type")); //$NON-NLS-1$
		loaderlabel = new JLabel();
		loaderlabel.setBounds(new java.awt.Rectangle(132,68,148,22));
		loaderlabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		loaderlabel.setText(LocalStrings.getString("DriveDialog.JLabel_Loader")); //$NON-NLS-1$
		driveNameLabel = new JLabel();
		driveNameLabel.setBounds(new java.awt.Rectangle(132,43,148,22));
		driveNameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		driveNameLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Name")); //$NON-NLS-1$
		driveLabel = new JLabel();
		driveLabel.setBounds(new java.awt.Rectangle(132,18,148,22));
		driveLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		driveLabel
				.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_number")); //$NON-NLS-1$
		// With no layout manager, the setBounds rectangles are used as given; a layout manager
		// would replace them with its own positions.
		this.setLayout(null);
		// 538 wide: the visible fields end at 290+235=525, and the hidden fields at x=525, 13
		// wide, end exactly at 538.
		this.setBounds(new java.awt.Rectangle(0,0,538,280));
		// The getter calls here are what create the components; any later getter call returns
		// these same instances.
		this.add(getDriveBitmap(), null);
		this.add(driveLabel, null);
		this.add(getActDriveNumber(), null);
		this.add(driveNameLabel, null);
		this.add(getDriveName(), null);
		this.add(loaderlabel, null);
		this.add(getLoaderCB(), null);
		this.add(driveTypeLabel, null);
		this.add(getDriveTypeCB(), null);
		this.add(clientLabel, null);
		this.add(getClientCB(), null);
		this.add(driveGroupLabel, null);
		this.add(getDriveGroupCB(), null);
		this.add(getLoaderDrive(), null);
		this.add(loaderDriveLabel, null);
		this.add(deviceLabel, null);
		this.add(getDevice(), null);
		this.add(getCompress(), null);
		this.add(getSts(), null);
		this.add(getClientID(), null);
		this.add(getDriveGroupID(), null);
		this.add(getUseCleaningTape(), null);
		this.add(useCleaningTapeLabel, null);
		this.add(labelLabel, null);
		this.add(getLabel(), null);
	}


	/**
	 * This method initializes driveBitmap
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getDriveBitmap() {
		// Lazy creation: the component is built only when the field is still null, so repeated
		// calls never replace a component already added to the panel.
		if (driveBitmap == null) {
			driveBitmap = new JButton();
			// Runs from y=18 to y=248, beside every row. Hiding the border leaves only the icon
			// visible.
			driveBitmap.setBounds(new java.awt.Rectangle(10,18,111,230));
			driveBitmap.setBorderPainted(false);
		}
		return driveBitmap;
	}

	/**
	 * This method initializes actDriveNumber
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getActDriveNumber() {
		if (actDriveNumber == null) {
			actDriveNumber = new JTextField();
			actDriveNumber.setBounds(new java.awt.Rectangle(290,18,235,22));
			actDriveNumber
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Shows the drive number without letting the user type into it.
			actDriveNumber.setEditable(false);
		}
		return actDriveNumber;
	}

	/**
	 * This method initializes driveName
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getDriveName() {
		if (driveName == null) {
			driveName = new JTextField();
			driveName.setBounds(new java.awt.Rectangle(290,43,235,22));
			driveName
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return driveName;
	}

	/**
	 * This method initializes loaderCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getLoaderCB() {
		if (loaderCB == null) {
			loaderCB = new JComboBox();
			loaderCB.setBounds(new java.awt.Rectangle(290,68,235,22));
			loaderCB.setBackground(java.awt.Color.white);
			loaderCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// The popup shows at most five entries and scrolls for the rest.
			loaderCB.setMaximumRowCount(5);
		}
		return loaderCB;
	}

	/**
	 * This method initializes driveTypeCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getDriveTypeCB() {
		if (driveTypeCB == null) {
			driveTypeCB = new JComboBox();
			driveTypeCB.setBounds(new java.awt.Rectangle(290,93,235,22));
			driveTypeCB.setMaximumRowCount(5);
			driveTypeCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			driveTypeCB.setBackground(java.awt.Color.white);
		}
		return driveTypeCB;
	}

	/**
	 * This method initializes clientCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox();
			clientCB.setBounds(new java.awt.Rectangle(290,118,235,22));
			clientCB.setMaximumRowCount(5);
			clientCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			clientCB.setBackground(java.awt.Color.white);
		}
		return clientCB;
	}

	/**
	 * This method initializes driveGroupCB
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getDriveGroupCB() {
		if (driveGroupCB == null) {
			driveGroupCB = new JComboBox();
			driveGroupCB.setBounds(new java.awt.Rectangle(290,143,235,22));
			driveGroupCB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			driveGroupCB.setMaximumRowCount(5);
		}
		return driveGroupCB;
	}

	/**
	 * This method initializes loaderDrive
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getLoaderDrive() {
		if (loaderDrive == null) {
			loaderDrive = new JTextField();
			loaderDrive.setBounds(new java.awt.Rectangle(290,168,235,22));
			// Both not editable and disabled, so the loader drive number is shown greyed out and
			// cannot be changed.
			loaderDrive.setEditable(false);
			loaderDrive
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			loaderDrive.setEnabled(false);
		}
		return loaderDrive;
	}

	/**
	 * This method initializes device
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getDevice() {
		if (device == null) {
			device = new JTextField();
			device.setBounds(new java.awt.Rectangle(290,218,235,22));
			device.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return device;
	}

	/**
	 * This method initializes compress
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getCompress() {
		if (compress == null) {
			compress = new JTextField();
			// Tiny, invisible and placed at the right edge of the group row, where it takes no
			// visible space.
			compress.setBounds(new java.awt.Rectangle(525,193,13,11));
			compress.setVisible(false);
		}
		return compress;
	}

	/**
	 * This method initializes sts
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getSts() {
		if (sts == null) {
			sts = new JTextField();
			// Same hidden placement as compress, one row lower at y=218.
			sts.setBounds(new java.awt.Rectangle(525,218,13,11));
			sts.setVisible(false);
		}
		return sts;
	}

	/**
	 * This method initializes clientID
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getClientID() {
		if (clientID == null) {
			clientID = new JTextField();
			clientID.setBounds(new java.awt.Rectangle(525,143,13,11));
			clientID.setVisible(false);
		}
		return clientID;
	}

	/**
	 * This method initializes driveGroupID
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getDriveGroupID() {
		if (driveGroupID == null) {
			driveGroupID = new JTextField();
			// Placed in the gap between the drive group caption and its combo, then made
			// read-only, disabled and invisible.
			driveGroupID.setBounds(new java.awt.Rectangle(267,143,22,22));
			driveGroupID.setEditable(false);
			driveGroupID.setEnabled(false);
			driveGroupID.setVisible(false);
		}
		return driveGroupID;
	}

	/**
	 * This method initializes useCleaningTape
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getUseCleaningTape() {
		if (useCleaningTape == null) {
			useCleaningTape = new JTextField();
			useCleaningTape.setBounds(new java.awt.Rectangle(290,243,235,22));
			// Red text on a non-opaque field, so the panel background shows through behind the
			// message in the info row.
			useCleaningTape.setForeground(java.awt.Color.red);
			useCleaningTape
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Without this, the field would paint its own background over the panel.
			useCleaningTape.setOpaque(false);
		}
		return useCleaningTape;
	}

	/**
	 * This method initializes label
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getLabel() {
		if (label == null) {
			label = new JTextField();
			label.setBounds(new java.awt.Rectangle(290,193,235,22));
			label
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Tooltip text comes from the same LocalStrings keys as the captions; the field itself
			// stays read-only.
			label.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Tape_in_drive"));
			label.setEditable(false);
		}
		return label;
	}

	/**
	 * Returns the caption made in initialize. Since the constructor always runs initialize, the
	 * result is not null after construction. It is the only caption exposed outside the class.
	 */
	public JLabel getDeviceLabel() {
		return deviceLabel;
	}

} // @jve:decl-index=0:visual-constraint="-4,52"
