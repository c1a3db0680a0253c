/*
 * Builds a fixed-position form for editing one drive's settings. A picture button sits on the
 * left, and a column of labels at x=132 sits beside input controls at x=290, with rows 25 pixels
 * apart. The constructor first runs initialize, which creates every label and, through the lazy
 * getters, every control, and adds them all to the null-layout panel. It then runs customInit,
 * which needs the button and the spinner to exist already. Package-private getters hand out the
 * input controls so other classes in the package can fill and read them, public getters hand out
 * the labels, and four invisible text fields sit among the visible ones.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.dorrora.swing.JPopupTextPane;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

public class DrivePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Initial SMS channel count; it is used both when the spinner is first built and as the start
	 * value of the 1 to 60 model that customInit installs.
	 */
	private static final int DEFAULT_MAX_SMS = 5;
	private JButton driveBitmap = null;
	private JLabel driveLabel = null;
	private JLabel loaderlabel = null;
	private JLabel driveNameLabel = null;
	private JTextField actDriveNumber = null;
	private JTextField driveName = null;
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
	private JLabel pathLabel = null;
	private JPopupTextPane path = null;

	/**
	 * The next four fields are invisible text fields created in their getters, so they take no
	 * visible space on the form.
	 */
	private JTextField compress = null;
	private JTextField sts = null;
	private JTextField clientID = null;
	private JTextField driveGroupID = null;
	private JTextField useCleaningTape = null;
	private JLabel useCleaningTapeLabel = null;
	private JLabel labelLabel = null;
	private JTextField label = null;
	private JLabel smsLabel = null;
	private JSpinner sms = null;
	/**
	 * Resolved from the look-and-feel defaults when the field initializer runs, which is before
	 * the constructor body, so getPath can already apply it during initialize.
	 */
	private Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border");
	private JLabel dataStoreLabel = null;
	private JComboBox dataStoreCB = null;

	/**
	 * The two calls must stay in this order: customInit reads driveBitmap directly and replaces
	 * the spinner's model, and initialize creates both.
	 */
	public DrivePanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Uses the field driveBitmap rather than its getter, so calling this before initialize would
	 * throw a NullPointerException.
	 */
	private void customInit() {
		ImageIcon driveDialogIcon = SesamIconsFactory.getImageIcon("/images/drivedialog.gif");
		driveBitmap.setIcon(driveDialogIcon);
		// Replaces the spinner's model with one running from 1 to 60 in steps of 1 and starting at
		// 5, so this model's initial value supersedes the value set in getSms.
		SpinnerNumberModel smsModel = new SpinnerNumberModel(DEFAULT_MAX_SMS, 1, 60, 1);
		getSms().setModel(smsModel);
	}

	/**
	 * Labels are built here directly; each input control comes from its lazy getter, which creates
	 * it on this first call. With the layout set to null, every component keeps exactly the bounds
	 * it is given.
	 */
	private void initialize() {
		this.dataStoreLabel = new JLabel();
		// Same bounds as loaderlabel below, so the data-store label and the loader label occupy
		// one slot in the row at y=93.
		this.dataStoreLabel.setBounds(new java.awt.Rectangle(132, 93, 148, 22));
		this.dataStoreLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.dataStoreLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Data_store"));
		this.pathLabel = new JLabel();
		this.pathLabel.setBounds(new java.awt.Rectangle(132, 218, 148, 22));
		this.pathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Path_for_changeable_media"));
		this.pathLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.smsLabel = new JLabel();
		this.smsLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_channels"));
		this.smsLabel.setSize(new Dimension(148, 22));
		// Setting size and location separately gives the same result as setBounds(132, 293, 148,
		// 22), the last row.
		this.smsLabel.setLocation(new Point(132, 293));
		this.smsLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.labelLabel = new JLabel();
		this.labelLabel.setBounds(new java.awt.Rectangle(132, 243, 148, 22));
		this.labelLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.labelLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_in_drive"));
		this.useCleaningTapeLabel = new JLabel();
		this.useCleaningTapeLabel.setBounds(new java.awt.Rectangle(132, 268, 148, 22));
		this.useCleaningTapeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.useCleaningTapeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Info"));
		this.deviceLabel = new JLabel();
		this.deviceLabel.setBounds(new java.awt.Rectangle(132, 193, 148, 22));
		this.deviceLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.deviceLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Device"));
		this.loaderDriveLabel = new JLabel();
		this.loaderDriveLabel.setBounds(new java.awt.Rectangle(132, 118, 148, 22));
		this.loaderDriveLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.loaderDriveLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_no_in_loader"));
		this.driveGroupLabel = new JLabel();
		this.driveGroupLabel.setBounds(new java.awt.Rectangle(132, 168, 148, 22));
		this.driveGroupLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.driveGroupLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_group"));
		this.clientLabel = new JLabel();
		this.clientLabel.setBounds(new java.awt.Rectangle(132, 143, 148, 22));
		this.clientLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.clientLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Tape_server"));
		this.driveTypeLabel = new JLabel();
		this.driveTypeLabel.setBounds(new java.awt.Rectangle(132, 68, 148, 22));
		this.driveTypeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.driveTypeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_type"));
		this.loaderlabel = new JLabel();
		this.loaderlabel.setBounds(new java.awt.Rectangle(132, 93, 148, 22));
		this.loaderlabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.loaderlabel.setText(LocalStrings.getString("DriveDialog.JLabel_Loader"));
		this.driveNameLabel = new JLabel();
		this.driveNameLabel.setBounds(new java.awt.Rectangle(132, 43, 148, 22));
		this.driveNameLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.driveNameLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Name"));
		this.driveLabel = new JLabel();
		this.driveLabel.setBounds(new java.awt.Rectangle(132, 18, 148, 22));
		this.driveLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// Disabled together with actDriveNumber, so the whole drive-number row appears greyed out.
		this.driveLabel.setEnabled(false);
		this.driveLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Drive_number"));
		this.setLayout(null);
		this.setLocation(new java.awt.Point(0, 0));
		// The panel is 538 wide so the invisible 13-pixel fields at x=525 end exactly at the right
		// edge (525 + 13 = 538). It is 327 tall, which covers the last row at y=293 plus its
		// 22-pixel height with a 12-pixel margin.
		this.setSize(new java.awt.Dimension(538, 327));
		// Components are added in row order from top to bottom; with a null layout this order
		// matters only for stacking where bounds overlap, such as the loader and data-store
		// controls at y=93.
		this.add(getDriveBitmap(), null);
		this.add(this.driveLabel, null);
		this.add(getActDriveNumber(), null);
		this.add(this.driveNameLabel, null);
		this.add(getDriveName(), null);
		this.add(this.loaderlabel, null);
		this.add(getLoaderCB(), null);
		this.add(this.loaderDriveLabel, null);
		this.add(getLoaderDrive(), null);
		this.add(this.driveTypeLabel, null);
		this.add(getDriveTypeCB(), null);
		this.add(this.clientLabel, null);
		this.add(getClientCB(), null);
		this.add(this.driveGroupLabel, null);
		this.add(getDriveGroupCB(), null);
		this.add(this.deviceLabel, null);
		this.add(getDevice(), null);
		this.add(this.pathLabel, null);
		this.add(getPath(), null);
		this.add(this.labelLabel, null);
		this.add(getLabel(), null);
		this.add(this.useCleaningTapeLabel, null);
		this.add(getUseCleaningTape(), null);
		this.add(this.smsLabel, null);
		this.add(getSms(), null);
		this.add(getCompress(), null);
		this.add(getSts(), null);
		this.add(getClientID(), null);
		this.add(getDriveGroupID(), null);
		this.add(this.dataStoreLabel, null);
		this.add(getDataStoreCB(), null);
	}

	/**
	 * Shows the icon that customInit sets; the border is not painted, so the button looks like a
	 * plain picture spanning the left column from y=18 to y=248.
	 */
	private JButton getDriveBitmap() {
		if (driveBitmap == null) {
			driveBitmap = new JButton();
			driveBitmap.setBounds(new java.awt.Rectangle(10, 18, 111, 230));
			driveBitmap.setBorderPainted(false);
		}
		return driveBitmap;
	}

	/**
	 * Returns the same instance on every call after the first. The field is disabled, so only code
	 * can change the number, and its document receives a pattern for digit strings that begin with
	 * 1 to 9, such as 12 but not 012.
	 */
	JTextField getActDriveNumber() {
		if (actDriveNumber == null) {
			actDriveNumber = new JTextField();
			actDriveNumber.setBounds(new java.awt.Rectangle(290, 18, 235, 22));
			actDriveNumber.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			actDriveNumber.setEnabled(false);
			actDriveNumber.setDocument(new LimitedStringControlDocument(-1, 0, "^[1-9][0-9]*"));
		}
		return actDriveNumber;
	}

	JTextField getDriveName() {
		if (driveName == null) {
			driveName = new JTextField();
			driveName.setBounds(new java.awt.Rectangle(290, 43, 235, 22));
			driveName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return driveName;
	}

	/**
	 * At most five entries show in the popup before it scrolls; the same holds for the drive type,
	 * client and drive group boxes.
	 */
	JComboBox getLoaderCB() {
		if (loaderCB == null) {
			loaderCB = new JComboBox();
			loaderCB.setBounds(new java.awt.Rectangle(290, 93, 235, 22));
			loaderCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			loaderCB.setMaximumRowCount(5);
		}
		return loaderCB;
	}

	JComboBox getDriveTypeCB() {
		if (driveTypeCB == null) {
			driveTypeCB = new JComboBox();
			driveTypeCB.setBounds(new java.awt.Rectangle(290, 68, 235, 22));
			driveTypeCB.setMaximumRowCount(5);
			driveTypeCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return driveTypeCB;
	}

	JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox();
			clientCB.setBounds(new java.awt.Rectangle(290, 143, 235, 22));
			clientCB.setMaximumRowCount(5);
			clientCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return clientCB;
	}

	JComboBox getDriveGroupCB() {
		if (driveGroupCB == null) {
			driveGroupCB = new JComboBox();
			driveGroupCB.setBounds(new java.awt.Rectangle(290, 168, 235, 22));
			driveGroupCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			driveGroupCB.setMaximumRowCount(5);
		}
		return driveGroupCB;
	}

	/**
	 * Disabled like the drive number field, so only code fills it.
	 */
	JTextField getLoaderDrive() {
		if (loaderDrive == null) {
			loaderDrive = new JTextField();
			loaderDrive.setBounds(new java.awt.Rectangle(290, 118, 235, 22));
			loaderDrive.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			loaderDrive.setEnabled(false);
		}
		return loaderDrive;
	}

	JTextField getDevice() {
		if (device == null) {
			device = new JTextField();
			device.setBounds(new java.awt.Rectangle(290, 193, 235, 22));
			device.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return device;
	}

	/**
	 * Receives the text-field border so this text pane matches the JTextField rows, and it starts
	 * disabled. Its document is limited to 255 characters, with mode 0 and a filter string holding
	 * one regex-escaped backslash.
	 */
	JPopupTextPane getPath() {
		if (path == null) {
			path = new JPopupTextPane();
			path.setBounds(new java.awt.Rectangle(290, 218, 235, 22));
			path.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Press_F1"));
			path.setBorder(this.textFieldBorder);
			path.setEnabled(false);
			LimitedStringControlDocument limitedStringControlDocument = new LimitedStringControlDocument();
			limitedStringControlDocument.setFilter("\\\\");
			limitedStringControlDocument.setMode(0);
			limitedStringControlDocument.setLimit(255);
			path.setDocument(limitedStringControlDocument);
		}
		return path;
	}

	/**
	 * Invisible and only 13 pixels wide; its height reuses the font size constant, so changing
	 * SepFont.DEFAULT_SIZE also changes the height of these hidden fields.
	 */
	JTextField getCompress() {
		if (compress == null) {
			compress = new JTextField();
			compress.setBounds(new java.awt.Rectangle(525, 193, 13, SepFont.DEFAULT_SIZE));
			compress.setVisible(false);
		}
		return compress;
	}

	JTextField getSts() {
		if (sts == null) {
			sts = new JTextField();
			sts.setBounds(new java.awt.Rectangle(525, 218, 13, SepFont.DEFAULT_SIZE));
			sts.setVisible(false);
		}
		return sts;
	}

	JTextField getClientID() {
		if (clientID == null) {
			clientID = new JTextField();
			clientID.setBounds(new java.awt.Rectangle(525, 143, 13, SepFont.DEFAULT_SIZE));
			clientID.setVisible(false);
		}
		return clientID;
	}

	/**
	 * Unlike the other hidden fields, it sits in the picture column at (93, 260) and is also
	 * non-editable and disabled, so even if made visible the user could not change it.
	 */
	JTextField getDriveGroupID() {
		if (driveGroupID == null) {
			driveGroupID = new JTextField();
			driveGroupID.setBounds(new java.awt.Rectangle(93, 260, 22, 22));
			driveGroupID.setEditable(false);
			driveGroupID.setEnabled(false);
			driveGroupID.setVisible(false);
		}
		return driveGroupID;
	}

	/**
	 * Read-only red text with no painted background, so the panel shows through and the field
	 * reads as a notice rather than an input.
	 */
	JTextField getUseCleaningTape() {
		if (useCleaningTape == null) {
			useCleaningTape = new JTextField();
			useCleaningTape.setBounds(new java.awt.Rectangle(290, 268, 235, 22));
			useCleaningTape.setForeground(java.awt.Color.red);
			useCleaningTape.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			useCleaningTape.setEditable(false);
			useCleaningTape.setOpaque(false);
		}
		return useCleaningTape;
	}

	/**
	 * Public label getters return the instances created in initialize; since the constructor
	 * always runs initialize, they never return null on a constructed panel.
	 */
	public JLabel getPathLabel() {
		return pathLabel;
	}

	/**
	 * Not editable, so the tape name is display only and the tooltip explains it.
	 */
	JTextField getLabel() {
		if (label == null) {
			label = new JTextField();
			label.setBounds(new java.awt.Rectangle(290, 243, 235, 22));
			label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			label.setToolTipText(LocalStrings.getString("DriveDialog.ToolTip_Tape_in_drive"));
			label.setEditable(false);
		}
		return label;
	}

	public JLabel getDeviceLabel() {
		return deviceLabel;
	}

	/**
	 * The value set here goes into the spinner's initial default model, which customInit replaces
	 * right after initialize.
	 */
	JSpinner getSms() {
		if (sms == null) {
			sms = new JSpinner();
			sms.setBounds(new java.awt.Rectangle(290, 293, 235, 22));
			sms.setValue(DEFAULT_MAX_SMS);
			sms.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return sms;
	}

	public JLabel getDriveLabel() {
		return driveLabel;
	}

	public JLabel getDriveNameLabel() {
		return driveNameLabel;
	}

	public JLabel getLoaderLabel() {
		return loaderlabel;
	}

	public JLabel getDriveTypeLabel() {
		return driveTypeLabel;
	}

	public JLabel getClientLabel() {
		return clientLabel;
	}

	public JLabel getDriveGroupLabel() {
		return driveGroupLabel;
	}

	public JLabel getLoaderDriveLabel() {
		return loaderDriveLabel;
	}

	public JLabel getUseCleaningTapeLabel() {
		return useCleaningTapeLabel;
	}

	public JLabel getLabelLabel() {
		return labelLabel;
	}

	public JLabel getSmsLabel() {
		return smsLabel;
	}

	/**
	 * Shares the bounds of the loader combo box; unlike the other combo boxes, it keeps the
	 * default font and popup row count.
	 */
	JComboBox getDataStoreCB() {
		if (dataStoreCB == null) {
			dataStoreCB = new JComboBox();
			dataStoreCB.setBounds(new java.awt.Rectangle(290, 93, 235, 22));
		}
		return dataStoreCB;
	}

	public JLabel getDataStoreLabel() {
		return dataStoreLabel;
	}

}
