package de.dorrora.sesam.gui.client;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.dorrora.swing.JPopupTextPane;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * Form for one drive, laid out by hand with absolute coordinates. Labels sit at x=132 and are 148
 * px wide. Fields sit at x=290 and are 235 px wide. Rows are 25 px apart, starting at y=18.
 */
public class DrivePanel extends JPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Starting value for the SMS channel spinner. It must stay within the 1..60 range set in
	 * customInit.
	 */
	private static final int DEFAULT_MAX_SMS = 5;
	
	/** The drive bitmap. */
	private JButton driveBitmap = null;

	/** The drive label. */
	private JLabel driveLabel = null;

	/** The act drive number. */
	private JTextField actDriveNumber = null;

	/** The drive name label. */
	private JLabel driveNameLabel = null;

	/** The drive name. */
	private JTextField driveName = null;

	/** The loaderlabel. */
	private JLabel loaderlabel = null;

	/** The loader cb. */
	private JComboBox loaderCB = null;

	/** The drive type label. */
	private JLabel driveTypeLabel = null;

	/** The drive type cb. */
	private JComboBox driveTypeCB = null;

	/** The client label. */
	private JLabel clientLabel = null;

	/** The client cb. */
	private JComboBox clientCB = null;

	/** The drive group label. */
	private JLabel driveGroupLabel = null;

	/** The drive group cb. */
	private JComboBox driveGroupCB = null;

	/** The loader drive. */
	private JTextField loaderDrive = null;

	/** The loader drive label. */
	private JLabel loaderDriveLabel = null;

	/** The device label. */
	private JLabel deviceLabel = null;

	/** The device. */
	private JTextField device = null;

	/** The path label. */
	private JLabel pathLabel = null;

	/** The path. */
	private JPopupTextPane path = null;

	/** The compress. */
	private JTextField compress = null;

	/** The sts. */
	private JTextField sts = null;

	/** The client id. */
	private JTextField clientID = null;

	/** The drive group id. */
	private JTextField driveGroupID = null;

	/** The use cleaning tape. */
	private JTextField useCleaningTape = null;

	/** The use cleaning tape label. */
	private JLabel useCleaningTapeLabel = null;

	/** The label label. */
	private JLabel labelLabel = null;

	/** The label. */
	private JTextField label = null;

	/** The sms label. */
	private JLabel smsLabel = null;

	/** The sms. */
	private JSpinner sms = null;

	/**
	 * Looked up once, when the panel is created. The path pane borrows it so that it looks like
	 * the text fields around it.
	 */
	private Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border");

	/** The data store label. */
	private JLabel dataStoreLabel = null;

	/** The data store cb. */
	private JComboBox dataStoreCB = null;

	/**
	 * This is the default constructor.
	 */
	public DrivePanel() {
		// initialize must run first: customInit uses the driveBitmap field directly, and that
		// field only exists once getDriveBitmap has run inside initialize.
		initialize();
		customInit();
	}

	private void customInit() {
		// The icon is the only content of the otherwise empty, borderless bitmap button.
		ImageIcon driveDialogIcon = SesamIconsFactory.getImageIcon("/images/drivedialog.gif");
		driveBitmap.setIcon(driveDialogIcon);
		// This model replaces the spinner's default one, so the starting value comes from here and
		// the value set in getSms is discarded. The range is 1 to 60 in steps of 1, starting at 5.
		SpinnerNumberModel smsModel = new SpinnerNumberModel(DEFAULT_MAX_SMS, 1, 60, 1);
		getSms().setModel(smsModel);

	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		// These bounds are the same as loaderlabel's, so the two labels overlap unless one of them
		// is hidden.
		dataStoreLabel = new JLabel();
		dataStoreLabel.setBounds(new Rectangle(132, 93, 148, 22));
		dataStoreLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		dataStoreLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Data_store")); //$NON-NLS-1$
		pathLabel = new JLabel();
		pathLabel.setBounds(new Rectangle(132, 218, 148, 22));
		pathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Path_for_changeable_media")); //$NON-NLS-1$
		pathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		smsLabel = new JLabel();
		smsLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_channels")); //$NON-NLS-1$
		// Size and location set separately; together they equal bounds of (132, 293, 148, 22), the
		// bottom row.
		smsLabel.setSize(new Dimension(148, 22));
		smsLabel.setLocation(new Point(132, 293));
		smsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelLabel = new JLabel();
		labelLabel.setBounds(new Rectangle(132, 243, 148, 22));
		labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_in_drive")); //$NON-NLS-1$
		useCleaningTapeLabel = new JLabel();
		useCleaningTapeLabel.setBounds(new Rectangle(132, 268, 148, 22));
		useCleaningTapeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		useCleaningTapeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Info")); //$NON-NLS-1$
		deviceLabel = new JLabel();
		deviceLabel.setBounds(new Rectangle(132, 193, 148, 22));
		deviceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		deviceLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Device")); //$NON-NLS-1$
		loaderDriveLabel = new JLabel();
		loaderDriveLabel.setBounds(new Rectangle(132, 118, 148, 22));
		loaderDriveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		loaderDriveLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_no_in_loader")); //$NON-NLS-1$
		driveGroupLabel = new JLabel();
		driveGroupLabel.setBounds(new Rectangle(132, 168, 148, 22));
		driveGroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		driveGroupLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_group")); //$NON-NLS-1$
		clientLabel = new JLabel();
		clientLabel.setBounds(new Rectangle(132, 143, 148, 22));
		clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		clientLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_server")); //$NON-NLS-1$
		driveTypeLabel = new JLabel();
		driveTypeLabel.setBounds(new Rectangle(132, 68, 148, 22));
		driveTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		driveTypeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_type")); //$NON-NLS-1$
		loaderlabel = new JLabel();
		loaderlabel.setBounds(new Rectangle(132, 93, 148, 22));
		loaderlabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		loaderlabel.setText(LocalStrings.getString("DriveDialog.JLabel_Loader")); //$NON-NLS-1$
		driveNameLabel = new JLabel();
		driveNameLabel.setBounds(new Rectangle(132, 43, 148, 22));
		driveNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		driveNameLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Name")); //$NON-NLS-1$
		driveLabel = new JLabel();
		driveLabel.setBounds(new Rectangle(132, 18, 148, 22));
		driveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		// Greyed out to match actDriveNumber, which is also disabled.
		driveLabel.setEnabled(false);
		driveLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_number")); //$NON-NLS-1$
		// With a null layout, every child needs explicit bounds. The fixed 538x327 size leaves
		// room for the last row, which ends at 293 + 22 = 315.
		this.setLayout(null);
		this.setLocation(new Point(0, 0));
		this.setSize(new Dimension(538, 327));
		// Components are added in row order. Passing null constraints has no effect with a null
		// layout. The add order still decides which of two overlapping components is drawn on top.
		this.add(getDriveBitmap(), null);
		this.add(driveLabel, null);
		this.add(getActDriveNumber(), null);
		this.add(driveNameLabel, null);
		this.add(getDriveName(), null);
		this.add(loaderlabel, null);
		this.add(getLoaderCB(), null);
		this.add(loaderDriveLabel, null);
		this.add(getLoaderDrive(), null);
		this.add(driveTypeLabel, null);
		this.add(getDriveTypeCB(), null);
		this.add(clientLabel, null);
		this.add(getClientCB(), null);
		this.add(driveGroupLabel, null);
		this.add(getDriveGroupCB(), null);
		this.add(deviceLabel, null);
		this.add(getDevice(), null);
		this.add(pathLabel, null);
		this.add(getPath(), null);
		this.add(labelLabel, null);
		this.add(getLabel(), null);
		this.add(useCleaningTapeLabel, null);
		this.add(getUseCleaningTape(), null);
		this.add(smsLabel, null);
		this.add(getSms(), null);
		this.add(getCompress(), null);
		this.add(getSts(), null);
		this.add(getClientID(), null);
		this.add(getDriveGroupID(), null);
		this.add(dataStoreLabel, null);
		this.add(getDataStoreCB(), null);
	}

	/**
	 * This method initializes driveBitmap.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDriveBitmap() {
		// Each package-private getter creates its component on first call and returns the same
		// instance afterwards. initialize calls every one of them once.
		if (driveBitmap == null) {
			driveBitmap = new JButton();
			// The button spans the left column from y=18 to 248, beside the rows. The border is
			// not painted, so only the icon shows.
			driveBitmap.setBounds(new Rectangle(10, 18, 111, 230));
			driveBitmap.setBorderPainted(false);
		}
		return driveBitmap;
	}

	/**
	 * This method initializes actDriveNumber.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getActDriveNumber() {
		if (actDriveNumber == null) {
			actDriveNumber = new JTextField();
			actDriveNumber.setBounds(new Rectangle(290, 18, 235, 22));
			actDriveNumber.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			actDriveNumber.setEnabled(false);
			// The pattern matches a positive whole number with no leading zero, e.g. 7 or 12, but
			// not 0 or 012.
			actDriveNumber.setDocument(new LimitedStringControlDocument(-1, 0, "^[1-9][0-9]*"));
		}
		return actDriveNumber;
	}

	/**
	 * This method initializes driveName.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getDriveName() {
		if (driveName == null) {
			driveName = new JTextField();
			driveName.setBounds(new Rectangle(290, 43, 235, 22));
			driveName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return driveName;
	}

	/**
	 * This method initializes loaderCB.
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getLoaderCB() {
		if (loaderCB == null) {
			loaderCB = new JComboBox<>();
			loaderCB.setBounds(new Rectangle(290, 93, 235, 22));
			loaderCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The dropdown shows at most five entries before it scrolls. The other combo boxes use
			// the same limit.
			loaderCB.setMaximumRowCount(5);
		}
		return loaderCB;
	}

	/**
	 * This method initializes driveTypeCB.
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getDriveTypeCB() {
		if (driveTypeCB == null) {
			driveTypeCB = new JComboBox<>();
			driveTypeCB.setBounds(new Rectangle(290, 68, 235, 22));
			driveTypeCB.setMaximumRowCount(5);
			driveTypeCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return driveTypeCB;
	}

	/**
	 * This method initializes clientCB.
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox<>();
			clientCB.setBounds(new Rectangle(290, 143, 235, 22));
			clientCB.setMaximumRowCount(5);
			clientCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return clientCB;
	}

	/**
	 * This method initializes driveGroupCB.
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getDriveGroupCB() {
		if (driveGroupCB == null) {
			driveGroupCB = new JComboBox<>();
			driveGroupCB.setBounds(new Rectangle(290, 168, 235, 22));
			driveGroupCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			driveGroupCB.setMaximumRowCount(5);
		}
		return driveGroupCB;
	}

	/**
	 * This method initializes loaderDrive.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getLoaderDrive() {
		if (loaderDrive == null) {
			loaderDrive = new JTextField();
			loaderDrive.setBounds(new Rectangle(290, 118, 235, 22));
			loaderDrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Shown but not editable by the user, like actDriveNumber.
			loaderDrive.setEnabled(false);
		}
		return loaderDrive;
	}

	/**
	 * This method initializes device.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getDevice() {
		if (device == null) {
			device = new JTextField();
			device.setBounds(new Rectangle(290, 193, 235, 22));
			device.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return device;
	}

	/**
	 * This method initializes path.
	 * 
	 * @return de.dorrora.swing.JPopupTextPane
	 */
	JPopupTextPane getPath() {
		if (path == null) {
			path = new JPopupTextPane();
			path.setBounds(new Rectangle(290, 218, 235, 22));
			path.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			// A JPopupTextPane has no text field border of its own, so the looked-up one is
			// applied here.
			path.setBorder(textFieldBorder);
			// Disabled from the start. The tooltip points to F1.
			path.setEnabled(false);
		}
		return path;
	}

	/**
	 * This method initializes compress.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getCompress() {
		if (compress == null) {
			compress = new JTextField();
			// Hidden holder for a value with no visible control. It is parked at x=525, past the
			// right edge of the field column. sts and clientID work the same way.
			compress.setBounds(new Rectangle(525, 193, 13, SepFont.DEFAULT_SIZE));
			compress.setVisible(false);
		}
		return compress;
	}

	/**
	 * This method initializes sts.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getSts() {
		if (sts == null) {
			sts = new JTextField();
			sts.setBounds(new Rectangle(525, 218, 13, SepFont.DEFAULT_SIZE));
			sts.setVisible(false);
		}
		return sts;
	}

	/**
	 * This method initializes clientID.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getClientID() {
		if (clientID == null) {
			clientID = new JTextField();
			clientID.setBounds(new Rectangle(525, 143, 13, SepFont.DEFAULT_SIZE));
			clientID.setVisible(false);
		}
		return clientID;
	}

	/**
	 * This method initializes driveGroupID.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getDriveGroupID() {
		if (driveGroupID == null) {
			driveGroupID = new JTextField();
			// Hidden, disabled and read-only, so it only holds a value. Unlike the other hidden
			// fields, it sits left of the label column.
			driveGroupID.setBounds(new Rectangle(93, 260, 22, 22));
			driveGroupID.setEditable(false);
			driveGroupID.setEnabled(false);
			driveGroupID.setVisible(false);
		}
		return driveGroupID;
	}

	/**
	 * This method initializes useCleaningTape.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getUseCleaningTape() {
		if (useCleaningTape == null) {
			useCleaningTape = new JTextField();
			useCleaningTape.setBounds(new Rectangle(290, 268, 235, 22));
			// Red text on a see-through, read-only field, so it reads as a status line rather than
			// an input.
			useCleaningTape.setForeground(Color.red);
			useCleaningTape.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			useCleaningTape.setEditable(false);
			useCleaningTape.setOpaque(false);
		}
		return useCleaningTape;
	}

	/**
	 * Gets the path label.
	 * 
	 * @return the path label
	 */
	public JLabel getPathLabel() {
		return pathLabel;
	}

	/**
	 * This method initializes label.
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getLabel() {
		if (label == null) {
			label = new JTextField();
			label.setBounds(new Rectangle(290, 243, 235, 22));
			label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			label.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Tape_in_drive"));
			// Read-only: the field only displays which tape is in the drive.
			label.setEditable(false);
		}
		return label;
	}

	/**
	 * Gets the device label.
	 * 
	 * @return the device label
	 */
	public JLabel getDeviceLabel() {
		return deviceLabel;
	}

	/**
	 * This method initializes sms.
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSms() {
		if (sms == null) {
			sms = new JSpinner();
			sms.setBounds(new Rectangle(290, 293, 235, 22));
			// This value is set on the spinner's default model, which customInit replaces
			// afterwards.
			sms.setValue(DEFAULT_MAX_SMS);
			sms.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return sms;
	}

	/**
	 * Gets the drive label.
	 * 
	 * @return the drive label
	 */
	public JLabel getDriveLabel() {
		return driveLabel;
	}

	/**
	 * Gets the drive name label.
	 * 
	 * @return the drive name label
	 */
	public JLabel getDriveNameLabel() {
		return driveNameLabel;
	}

	/**
	 * Gets the loader label.
	 * 
	 * @return the loader label
	 */
	public JLabel getLoaderLabel() {
		return loaderlabel;
	}

	/**
	 * Gets the drive type label.
	 * 
	 * @return the drive type label
	 */
	public JLabel getDriveTypeLabel() {
		return driveTypeLabel;
	}

	/**
	 * Gets the client label.
	 * 
	 * @return the client label
	 */
	public JLabel getClientLabel() {
		return clientLabel;
	}

	/**
	 * Gets the drive group label.
	 * 
	 * @return the drive group label
	 */
	public JLabel getDriveGroupLabel() {
		return driveGroupLabel;
	}

	/**
	 * Gets the loader drive label.
	 * 
	 * @return the loader drive label
	 */
	public JLabel getLoaderDriveLabel() {
		return loaderDriveLabel;
	}

	/**
	 * Gets the use cleaning tape label.
	 * 
	 * @return the use cleaning tape label
	 */
	public JLabel getUseCleaningTapeLabel() {
		return useCleaningTapeLabel;
	}

	/**
	 * Gets the label label.
	 * 
	 * @return the label label
	 */
	public JLabel getLabelLabel() {
		return labelLabel;
	}

	/**
	 * Gets the sms label.
	 * 
	 * @return the sms label
	 */
	public JLabel getSmsLabel() {
		return smsLabel;
	}
	
	/**
	 * This method initializes dataStoreCB.
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getDataStoreCB() {
		if (dataStoreCB == null) {
			dataStoreCB = new JComboBox<>();
			// Same bounds as loaderCB, so the two overlap unless one is hidden. No font or row
			// limit is set, unlike the other combo boxes.
			dataStoreCB.setBounds(new Rectangle(290, 93, 235, 22));
		}
		return dataStoreCB;
	}
		
	/**
	 * Gets the data store label.
	 * 
	 * @return the data store label
	 */
	public JLabel getDataStoreLabel() {
		return dataStoreLabel;
	}
	
}
