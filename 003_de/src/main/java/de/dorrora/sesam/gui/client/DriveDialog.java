/*
 * Modal Swing dialog that creates or edits one drive record and keeps a TabTree node in step with
 * it. Opening the window queues doRun on the event thread. doRun reads the shared-drives default,
 * fills the combo-box models, and then fills the fields either with defaults or with the stored
 * values from a DriveDataAccess. Key and item listeners set the shared changed flag and adjust
 * dependent fields. Apply runs an ordered chain of checks, inserts or updates the record, and
 * starts a remote drive configuration. Every new-versus-existing decision tests whether sTitle
 * starts with the localized new-drive text.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The fields are declared after the constructor that uses them. Java runs field initializers
 * before the constructor body, so every component, model and icon already exists when the layout
 * code starts.
 */
public class DriveDialog extends JDialog {
	private static final long serialVersionUID = 2903065879426497731L;

	// ---------------------------------------------------------------------------------------------
	/**
	 * DriveDialog constructor
	 */
	public DriveDialog(SepFrame parent) {
		// The frame becomes the dialog owner. The no-argument constructor passes null here, and
		// this assignment keeps the same reference for DelDrive.
		super(parent);

		this.parent = parent;
		setModal(true);
		// Absolute layout: every component is placed with setBounds, so moving one means editing
		// its coordinates. The 560 by 364 size is the content size, which addNotify later enlarges
		// by the window insets.
		getContentPane().setLayout(null);
		setSize(560, 364);
		setVisible(false);
		getContentPane().add(tabbedPane);

		tabbedPane.setFont(new Font("Tahoma", 0, 11));
		tabbedPane.setBounds(9, 4, 543, 310);

		// The drive tab must be added before the options tab, because setTitleAt further down
		// addresses the tabs as index 0 and 1. Its combo boxes receive this dialog's models, so
		// fillComboBoxes and the fill methods can load and select entries through the models.
		tabbedPane.add(getDrivePanel());
		getDrivePanel().getLoaderCB().setModel(loaderCBModel);
		getDrivePanel().getDriveTypeCB().setModel(driveTypeCBModel);
		getDrivePanel().getClientCB().setModel(clientCBModel);
		getDrivePanel().getDriveGroupCB().setModel(driveGroupCBModel);

		optionPanel.setLayout(null);
		tabbedPane.add(optionPanel);

		optionPanel.setBounds(2, 27, 538, 254);
		optionPanel.setVisible(false);
		driveBitmap2.setBorderPainted(false);
		optionPanel.add(driveBitmap2);
		driveBitmap2.setFont(new Font("Tahoma", 0, 11));
		driveBitmap2.setBounds(10, 18, 111, 230);

		pathLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Path_for_changeable_media")); //$NON-NLS-1$
		optionPanel.add(pathLabel);
		pathLabel.setForeground(Color.black);
		pathLabel.setFont(new Font("Tahoma", 0, 11));
		pathLabel.setBounds(132, 18, 148, 22);
		path.setEditable(false);
		optionPanel.add(path);
		path.setBounds(290, 18, 235, 22);

		blockSizeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Block_size")); //$NON-NLS-1$
		optionPanel.add(blockSizeLabel);
		blockSizeLabel.setForeground(Color.black);
		blockSizeLabel.setFont(new Font("Tahoma", 0, 11));
		blockSizeLabel.setBounds(132, 43, 148, 22);
		// Only three rows show at once, although fillComboBoxes loads six block sizes, so the list
		// scrolls.
		blockSizeCB.setModel(blockSizeCBModel);
		blockSizeCB.setMaximumRowCount(3);
		optionPanel.add(blockSizeCB);
		blockSizeCB.setBackground(Color.white);
		blockSizeCB.setFont(new Font("Tahoma", 0, 11));
		blockSizeCB.setBounds(290, 43, 235, 22);

		smsNrLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_no")); //$NON-NLS-1$
		optionPanel.add(smsNrLabel);
		smsNrLabel.setForeground(Color.black);
		smsNrLabel.setFont(new Font("Tahoma", 0, 11));
		smsNrLabel.setBounds(133, 68, 148, 22);
		smsNr.setEditable(false);
		optionPanel.add(smsNr);
		smsNr.setBounds(290, 68, 235, 22);

		smsLabel.setText(LocalStrings.getString("DriveDialog.JLabel_SMS_channels")); //$NON-NLS-1$
		optionPanel.add(smsLabel);
		smsLabel.setForeground(Color.black);
		smsLabel.setFont(new Font("Tahoma", 0, 11));
		smsLabel.setBounds(132, 93, 148, 22);
		// A new drive starts with five SMS channels. fillWithDBValues overwrites this with the
		// stored count, and the edition check there can force it to 1.
		sms.setText("5");
		optionPanel.add(sms);
		sms.setFont(new Font("Tahoma", 0, 11));
		sms.setBounds(290, 93, 235, 22);

		// The panel holds read-only counters for done, active, restore and waiting, which
		// fillWithDBValues copies from the stored drive.
		actionPanel.setLayout(null);

		actionPanel.setBounds(2, 27, 538, 254);
		actionPanel.setVisible(false);
		driveBitmap3.setBorderPainted(false);
		actionPanel.add(driveBitmap3);
		driveBitmap3.setFont(new Font("Tahoma", 0, 11));
		driveBitmap3.setBounds(10, 18, 111, 230);

		doneLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Done")); //$NON-NLS-1$
		actionPanel.add(doneLabel);
		doneLabel.setForeground(Color.black);
		doneLabel.setFont(new Font("Tahoma", 0, 11));
		doneLabel.setBounds(132, 18, 148, 22);
		done.setEditable(false);
		actionPanel.add(done);
		done.setBounds(290, 18, 235, 22);

		activeLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Active_backups")); //$NON-NLS-1$
		actionPanel.add(activeLabel);
		activeLabel.setForeground(Color.black);
		activeLabel.setFont(new Font("Tahoma", 0, 11));
		activeLabel.setBounds(132, 43, 148, 22);
		active.setEditable(false);
		actionPanel.add(active);
		active.setBounds(290, 43, 235, 22);

		occupyLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Restore")); //$NON-NLS-1$
		actionPanel.add(occupyLabel);
		occupyLabel.setForeground(Color.black);
		occupyLabel.setFont(new Font("Tahoma", 0, 11));
		occupyLabel.setBounds(132, 68, 148, 22);
		occupy.setEditable(false);
		actionPanel.add(occupy);
		occupy.setBounds(290, 68, 235, 22);

		waitingLabel.setText(LocalStrings.getString("DriveDialog.JLabel_Waiting")); //$NON-NLS-1$
		actionPanel.add(waitingLabel);
		waitingLabel.setForeground(Color.black);
		waitingLabel.setFont(new Font("Tahoma", 0, 11));
		waitingLabel.setBounds(132, 93, 148, 22);
		waiting.setEditable(false);
		actionPanel.add(waiting);
		waiting.setBounds(290, 93, 235, 22);

		tabbedPane.setSelectedComponent(getDrivePanel());
		tabbedPane.setSelectedIndex(0);

		tabbedPane.setTitleAt(0, LocalStrings.getString("DriveDialog.TabbedPane_Drive")); //$NON-NLS-1$

		tabbedPane.setTitleAt(1, LocalStrings.getString("DriveDialog.TabbedPane_Options")); //$NON-NLS-1$

		titledBorder1.setTitleFont(new Font("Tahoma", 0, 10));
		titledBorder1.setTitle(LocalStrings.getString("DriveDialog.TabbedPane_Saveset")); //$NON-NLS-1$

		JPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(JPanel1);
		JPanel1.setBounds(9, 320, 543, 38);
		Ok.setText(LocalStrings.getString("DriveDialog.Button_Ok")); //$NON-NLS-1$
		JPanel1.add(Ok);
		Ok.setFont(new Font("Tahoma", 0, 11));
		Ok.setBounds(203, 5, 51, 25);
		Apply.setText(LocalStrings.getString("DriveDialog.Button_Apply")); //$NON-NLS-1$
		JPanel1.add(Apply);
		Apply.setFont(new Font("Tahoma", 0, 11));
		Apply.setBounds(259, 5, 107, 25);
		Delete.setText(LocalStrings.getString("DriveDialog.Button_Delete")); //$NON-NLS-1$
		Delete.setEnabled(false);
		JPanel1.add(Delete);
		Delete.setFont(new Font("Tahoma", 0, 11));
		Delete.setBounds(371, 5, 83, 25);
		Cancel.setText(LocalStrings.getString("DriveDialog.Button_Cancel")); //$NON-NLS-1$
		JPanel1.add(Cancel);
		Cancel.setFont(new Font("Tahoma", 0, 11));
		Cancel.setBounds(459, 5, 79, 25);

		// Until doRun calls fillComboBoxes, the loader list contains only the no-loader entry.
		String[] tempString = new String[1];
		tempString[0] = NOLOADER;
		loaderCBModel.setItems(tempString);

		driveBitmap2.setIcon(imageIcon1);
		driveBitmap3.setIcon(imageIcon1);

		// Restores the bounds that doDisposeAction saved on an earlier close, and centers the
		// dialog only when none could be restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		
		// Listeners are attached only after every model and default value is in place, so none of
		// the setup above sets the changed flag.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);

		// A single key listener serves all the editable text fields, and SymKey routes each event
		// by its source to a per-field handler.
		SymKey aSymKey = new SymKey(this);
		getDrivePanel().getDevice().addKeyListener(aSymKey);
		getDrivePanel().getCompress().addKeyListener(aSymKey);
		sms.addKeyListener(aSymKey);
		getDrivePanel().getSts().addKeyListener(aSymKey);
		getDrivePanel().getActDriveNumber().addKeyListener(aSymKey);
		getDrivePanel().getLoaderDrive().addKeyListener(aSymKey);
		path.addKeyListener(aSymKey);
		getDrivePanel().getDriveName().addKeyListener(aSymKey);

		// One item listener covers the four drive-tab combo boxes and the block-size box. Its
		// handlers update dependent fields and set changed.
		SymItem lSymItem = new SymItem();
		getDrivePanel().getLoaderCB().addItemListener(lSymItem);
		getDrivePanel().getDriveTypeCB().addItemListener(lSymItem);
		getDrivePanel().getClientCB().addItemListener(lSymItem);
		getDrivePanel().getDriveGroupCB().addItemListener(lSymItem);
		blockSizeCB.addItemListener(lSymItem);

		// The window listener starts loading when the dialog opens and disposes it when it is
		// closed.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		// The change listener reacts to tab switches so that the options tab can enable or disable
		// block size for the selected drive type.
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * set True or False for the following Buttons:
	 * <p>
	 * Ok <br>
	 * Apply<br>
	 * Delete<br>
	 */
	private void setButtons(boolean b) {
		// Ok and Apply are never disabled by the constructor. Only Delete starts disabled, and
		// doRun passes true after loading.
		Ok.setEnabled(b);
		Apply.setEnabled(b);
		Delete.setEnabled(b);
	}

	// ---------------------------------------------------------------------------------------------

	public void doRun() {

		// Runs on the event thread after the window opens, and the wait cursor covers the database
		// reads that follow.
		getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// This must run before the fill steps and before any Apply, because the drive-number,
		// loader-slot and drive-name checks all branch on sharedDriveOption.
		getSharedDrivesOption();

		// Ask if this is a new drive
		boolean newDrive = sTitle.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive")); //$NON-NLS-1$

		// If a new drive was created...
		if (newDrive) {
			// The used-number and used-name lists are filled only for a new drive. For an existing
			// drive they stay empty, so the name check in Apply finds no match.
			fillDriveVectors();
		}

		// Fill the comboboxes
		fillComboBoxes();

		// Fill the dialog fields. Perform different actions depending on
		// wether this is a new entry or not.
		fillDialog();

		// This also enables Delete. The next step disables it again for a new drive, which has no
		// stored record to delete.
		setButtons(true);

		if (newDrive) {
			// If new drive created, disable delete button
			Delete.setEnabled(false);
		}

		getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ---------------------------------------------------------------------------------------------
	public DriveDialog() {
		// Delegates with a null owner, so no title, tree or connection is set and getDataAccess
		// would build its access object from a null connection.
		this(null);
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Public constructor with parameters
	 *
	 * @param sTitle
	 *            String - Title of the dialog
	 * @param dID
	 *            String - DriveNum, 'new' for a new drive
	 * @param tabTree
	 *            TabTree - Pointer to tree to obtain selected item etc.
	 * @param dbConnection
	 *            LocalDBConns - Database connection
	 */
	public DriveDialog(SepFrame parent, String sTitle, String dID, TabTree tabTree, LocalDBConns dbConnection) {
		// Builds every component through the owner constructor and then adds the connection, the
		// title and the tree context. Database loading waits until the window opens.
		this(parent);

		this.dbConnection = dbConnection;

		// An empty title literal marks a new drive. The localized new-drive text becomes the
		// title, and only in this case can the drive number be edited, so a new record can pick
		// its own number.
		if (sTitle == "") //$NON-NLS-1$
		{
			this.sTitle = LocalStrings.getString("DriveDialog.Title_New_drive"); //$NON-NLS-1$

			// If a new drive, allow to change DriveNum
			getDrivePanel().getActDriveNumber().setEditable(true);
		} else {
			this.sTitle = sTitle;
		}

		// If the master mode jre is running, the server name will be displayed
		// next to the title bar.
		if (Globals.getClipped("masterMode") != "0") //$NON-NLS-1$ //$NON-NLS-2$
		{
			// The server suffix is appended after the title, so the startsWith test for new drives
			// still matches. For example, the new-drive text plus the localized server label plus
			// the server name plus a closing bracket.
			this.sTitle = this.sTitle + LocalStrings.getString("DriveDialog.Title_Server") + dbConnection.serverName + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The tree node selected at construction time is kept as currentNode, and
		// fillWithNewValues reads its icon value as the default group ID. The passed drive number
		// goes into the drive-number field, where fillWithDBValues reads it back.
		setTitle(this.sTitle);

		// Set the tree pointer
		treePanel = tabTree;

		// Obtain a pointer to the currently selected node in tree
		currentNode = treePanel.getSelectionPathNode();

		// Put in current DriveNum
		getDrivePanel().getActDriveNumber().setText(dID);
	}

	// ---------------------------------------------------------------------------------------------
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * centerScreen method
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		
		Rectangle abounds = getBounds();

		// Places the top-left corner at half the leftover space. For a 1920 by 1080 screen and a
		// 560 by 364 dialog this gives x 680 and y 358.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

		this.requestFocus();
	}

	// ---------------------------------------------------------------------------------------------
	public void addNotify() {
		// The size is read before super.addNotify creates the native peer, because the real insets
		// are known only after that.
		Dimension size = getSize();
		super.addNotify();
		// frameSizeAdjusted limits the growth to once, even if the peer is created again after a
		// dispose and show.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		// Adds the border insets so that the content area keeps the designed size. With insets of
		// 30 on top and 4 on each other side, 560 by 364 becomes 568 by 398.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// ---------------------------------------------------------------------------------------------
	// Used for addNotify check.
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Created eagerly here, so the lazy creation in getDrivePanel is needed only after
	 * setDrivePanel(null).
	 */
	DrivePanel drivePanel = new DrivePanel();
	JLabel smsLabel = new JLabel();
	JTextField sms = new JTextField();
	JPanel optionPanel = new JPanel();
	JButton driveBitmap2 = new JButton();
	JLabel pathLabel = new JLabel();
	JTextField path = new JTextField();
	JLabel blockSizeLabel = new JLabel();
	JComboBox blockSizeCB = new JComboBox();
	JLabel smsNrLabel = new JLabel();
	JTextField smsNr = new JTextField();
	JPanel actionPanel = new JPanel();
	JButton driveBitmap3 = new JButton();
	JLabel doneLabel = new JLabel();
	JTextField done = new JTextField();
	JLabel activeLabel = new JLabel();
	JTextField active = new JTextField();
	JLabel occupyLabel = new JLabel();
	JTextField occupy = new JTextField();
	JLabel waitingLabel = new JLabel();
	JTextField waiting = new JTextField();
	TitledBorder titledBorder1 = new TitledBorder();
	/**
	 * Each combo box on the drive tab uses one of these models. fillComboBoxes replaces their
	 * items, and the fill methods select entries by value.
	 */
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel loaderCBModel = new StringComboBoxModel();
	StringComboBoxModel driveTypeCBModel = new StringComboBoxModel();
	StringComboBoxModel driveGroupCBModel = new StringComboBoxModel();
	JPanel JPanel1 = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();
	/**
	 * Filled with powers of two by fillComboBoxes and read back as a string in populateHwDrive.
	 */
	StringComboBoxModel blockSizeCBModel = new StringComboBoxModel();

	// Image Icons
	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * One icon is shared by the side images of the options and action panels.
	 */
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog")); //$NON-NLS-1$

	// ---------------------------------------------------------------------------------------------
	/**
	 * isDeviceInUse method
	 */
	private boolean isDeviceInUse() {
		// loaderCB_num is written only in populateHwDrive. The early return applies when it holds
		// the same no-loader string as the combo model.
		if (loaderCB_num == NOLOADER) {
			return false;
		}

		String actClientID = getDrivePanel().getClientID().getText();
		String actDevice = getDrivePanel().getDevice().getText();

		DriveDataAccess driveAccess = getDataAccess();

		// Asks the store for the numbers of all drives that are recorded with this client ID and
		// device. A null or empty result means that no other record uses the device.
		String[] driveNums = driveAccess.getDriveNumsByHwDrive(actClientID, actDevice);

		DrivePanel df = getDrivePanel();
		if (driveNums == null)
		{
			return false;
		}
		
		// no record found, therefore not in use -> return false
		if (driveNums.length == 0)
		{
			return false;
		}

		String actDrive = df.getActDriveNumber().getText().trim();

		// The current drive's own record is skipped, and each other drive is reloaded so that its
		// device can be compared exactly. The first exact match counts as a conflict.
		for (int i = 0; i < driveNums.length; i++) {
			String driveNum = driveNums[i];
			if (actDrive.compareTo(driveNum) != 0) {
				DriveDataAccess dda = getDataAccess();

				HwDrive hwDrive = dda.getHwDrive(driveNum, false);

				if (actDevice.compareTo(hwDrive.getDevice()) == 0) {
					return true;
				}
			}
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * isLoaderDriveInUse method
	 */
	private boolean isLoaderDriveInUse() {
		if (loaderCB_num == NOLOADER) {
			return false;
		}

		String actLoaderNum = (String) getDrivePanel().getLoaderCB().getSelectedItem();

		String actLoaderDrive = getDrivePanel().getLoaderDrive().getText().trim();

		DriveDataAccess driveAccess = getDataAccess();

		// Looks up the drives recorded for the selected loader and slot. For example, with the
		// current drive "3", the result ["3"] is not a conflict, but ["3", "5"] is one.
		String[] driveNums = driveAccess.getDriveNumsByLoader(actLoaderNum, actLoaderDrive);

		if (driveNums == null)
			return false;

		// no record found, therefore not in use -> return false
		if (driveNums.length == 0)
			return false;

		String actDrive = getDrivePanel().getActDriveNumber().getText().trim();

		for (int i = 0; i < driveNums.length; i++) {
			String driveNum = driveNums[i];
			// Returns true when a drive other than the current drive number uses this loader and
			// slot.
			if (actDrive.compareTo(driveNum) != 0) {
				return true;
			}
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * getAssignedDriveInLoader method
	 */
	private DriveData getAssignedDriveInLoader(String actDriveName) {
		// Collects the slot numbers stored for every drive with this name. assignedDriveInLoader
		// keeps the last number that parses, and usedCount counts the numbers that parsed. For the
		// results "1", "x", "2" this gives 2 and 2.
		DriveData dd = new DriveData();

		DriveDataAccess driveAccess = getDataAccess();
		String[] drives = driveAccess.getLoaderDrivesFromHwDrivesByName(actDriveName);

		if (drives == null || drives.length == 0) {
			// With no stored drives, the defaults -1 and 0 are returned, so
			// checkIfTypedDriveInLoader sees nothing assigned.
			return dd;
		}

		for (int i = 0; i < drives.length; i++) {
			String drive = drives[i];

			// Slot values that are not numbers, such as "?" or "null", are skipped and not
			// counted.
			try {
				int assignedDriveInLoader = Integer.parseInt(drive);
				dd.setAssignedDriveInLoader(assignedDriveInLoader);
				dd.setUsedCount(dd.getUsedCount() + 1);
			} catch (java.lang.NumberFormatException ex) { // Ignore
			}

		}

		return dd;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * If a new drive is being created, defaults must be set.
	 */
	public void fillWithNewValues() {
		// Proposes the highest stored drive number plus one. If the store has no maximum the
		// result is 1, and a stored maximum of 7 gives 8.
		String newID = "0"; //$NON-NLS-1$
		String grpId = ""; //$NON-NLS-1$

		newID = getDataAccess().getMaxDriveNumFromHwDrives();

		if (newID == null) {
			newID = "0"; //$NON-NLS-1$
		}

		Integer ln = new Integer(newID);
		int i = ln.intValue();
		i++;
		ln = new Integer(i);
		getDrivePanel().getActDriveNumber().setText(ln.toString());

		// After fillComboBoxes the loader model always holds at least the no-loader entry, so the
		// default group ID is taken from the icon value of the tree node that was selected when
		// the dialog was built.
		if (!loaderCBModel.isEmpty()) {
			getDrivePanel().getLoaderCB().setSelectedIndex(0);
			grpId = currentNode.getIconValue();
		}

		if (!driveTypeCBModel.isEmpty()) {
			getDrivePanel().getDriveTypeCB().setSelectedIndex(0);
			getDrivePanel().getDriveGroupID().setText(grpId);
		}

		// Preselects the client stored with ID "0" if there is one. The drive number stays
		// editable because the record does not exist yet.
		if (!clientCBModel.isEmpty()) {
			String clientId = "0"; //$NON-NLS-1$

			Client client = getDataAccess().getClient(clientId);
			if (client != null) {
				getDrivePanel().getClientCB().setSelectedItem(client.getName());
			}

			// It is a new drive - always allow to change the drive number
			getDrivePanel().getActDriveNumber().setEditable(true);
		}

		getDrivePanel().getActDriveNumber().setBackground(Color.white);
		getDrivePanel().getActDriveNumber().requestFocus();

		// When the default group ID names a known group, the group is selected and its stored
		// drive type is applied. The type selection fires driveTypeCB_itemStateChanged, which sets
		// the device and path fields to match.
		DriveGroup driveGroup = getDataAccess().getDriveGroupByGrpId(grpId);
		if (driveGroup != null) {
			getDrivePanel().getDriveGroupID().setText(driveGroup.getGrpId());
			getDrivePanel().getDriveGroupCB().setSelectedItem(driveGroup.getGrpName());

			String typ = getDataAccess().getTypFromDriveGroups(driveGroup.getGrpName());
			if (typ != null) {
				getDrivePanel().getDriveTypeCB().setSelectedItem(typ);
			}
		}

		// A new drive counts as changed even if the user edits nothing, so Ok and Apply go through
		// validation and an insert instead of returning at once.
		changed = true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * If a drive is not new, obtain the current data.
	 */
	public void fillWithDBValues() {
		String loaderStr = ""; //$NON-NLS-1$

		// The drive number came from the constructor argument, and the stored record with that
		// number supplies every field below.
		String driveNum = getDrivePanel().getActDriveNumber().getText();

		HwDrive drive = getDataAccess().getHwDrive(driveNum, false);

		if (drive != null) {
			getDrivePanel().getDevice().setText(drive.getDevice());

			getDrivePanel().getDriveTypeCB().setSelectedItem(drive.getTyp());

			// The loader number is applied only after all other fields are set, because selecting
			// a loader fires loaderCB_itemStateChanged, which rewrites the loader-drive field from
			// the store.
			loaderStr = drive.getLoaderNum();

			getDrivePanel().getCompress().setText(drive.getKompress());
			getDrivePanel().getSts().setText(drive.getSts());
			occupy.setText(drive.getOccupy());
			done.setText(drive.getDone());
			active.setText(drive.getRun());
			waiting.setText(drive.getWaiting());
			sms.setText(drive.getSmsCnts());
			getDrivePanel().getLabel().setText(drive.getLabel());
			getDrivePanel().getDriveName().setText(drive.getName());
			getDrivePanel().getUseCleaningTape().setText(drive.getCleanBit());

			// A stored cleaning flag that starts with "1" is replaced by the localized
			// cleaning-tape message.
			if (getDrivePanel().getUseCleaningTape().getText().startsWith("1")) //$NON-NLS-1$
			{
				getDrivePanel().getUseCleaningTape().setText(USE_CLEANING_TAPE);
			}

			getDrivePanel().getLoaderDrive().setText(drive.getLoaderDrive());

			// The placeholders "?" and "null" mark an unset slot. Setting changed makes a later Ok
			// run validation, which rejects both placeholders, but the reset at the end of this
			// method clears the flag again when client data is found.
			if (getDrivePanel().getLoaderDrive().getText().equals("?") //$NON-NLS-1$
					|| getDrivePanel().getLoaderDrive().getText().equals("null")) //$NON-NLS-1$
			{
				changed = true;
			}

			path.setText(drive.getPath());
			blockSizeCB.setSelectedItem(drive.getBlockSize());
			smsNr.setText(drive.getSmsNr());
		}

		if (loaderStr != null && loaderStr != "") //$NON-NLS-1$
		{
			getDrivePanel().getLoaderCB().setSelectedItem(loaderStr);
		} else {
			getDrivePanel().getLoaderCB().setSelectedItem(NOLOADER);
		}

		String edition = "one"; //$NON-NLS-1$
		String key = "edition"; //$NON-NLS-1$
		String userName = "sesam"; //$NON-NLS-1$

		// The edition default is read for a fixed user name and logged. Two edition values limit a
		// drive to a single stream.
		edition = getDataAccess().getDefault(key, userName);

		sesamLogger.info("Edition: '" + edition + "'"); //$NON-NLS-1$ //$NON-NLS-2$

		// For those editions the SMS channel count is fixed at 1 and cannot be edited.
		if (edition.equalsIgnoreCase("one") || edition.equalsIgnoreCase("Community")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			sesamLogger.info("Edition '" + edition + "' allows only one stream"); //$NON-NLS-1$ //$NON-NLS-2$

			sms.setText("1"); //$NON-NLS-1$
			sms.setEditable(false);
		}

		// The result array is read by position: client ID, client name, group ID and group name. A
		// null result ends the method before Delete is enabled and before changed is reset.
		String[] model = getDataAccess().getClientIdAndNameByHwDriveNum(driveNum);

		if (model == null) {
			return;
		}

		String clientId = model[0];
		String name = model[1];
		String grpId = model[2];
		String grpName = model[3];

		getDrivePanel().getClientID().setText(clientId);
		getDrivePanel().getClientCB().setSelectedItem(name);

		// The group as loaded is remembered, so checkMovedToOtherGroup and startConfigDrives can
		// tell whether the user moved the drive to another group.
		memDriveGroupId = grpId;

		getDrivePanel().getDriveGroupID().setText(memDriveGroupId);
		getDrivePanel().getDriveGroupCB().setSelectedItem(grpName);

		Delete.setEnabled(true);

		// The selections above fire item listeners that set changed. It is cleared here so that Ok
		// on an untouched existing drive saves nothing.
		this.changed = false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Fill the comboboxes in the dialog with data from the database.
	 */
	public void fillComboBoxes() {
		// Fill comboboxes
		String[] loaderNums = getDataAccess().getLoaderNumsFromHwLoaders();

		// setItems replaces the loader list, and the no-loader entry is put back at position 0,
		// where fillWithNewValues selects it.
		loaderCBModel.setItems(loaderNums);
		loaderCBModel.add(0, NOLOADER);

		String[] driveTypes = getDataAccess().getDriveTypes();

		driveTypeCBModel.setItems(driveTypes);

		String[] names = getDataAccess().getNamesFromClients();

		clientCBModel.setItems(names);

		String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();

		driveGroupCBModel.setItems(grpNames);

		// Block size
		int min = 15;
		// The bounds give exponents 15 to 20, so six sizes are added: 32768, 65536, 131072,
		// 262144, 524288 and 1048576.
		int max = 21;
		for (int i = min; i < max; i++) {
			// The values are appended to the model, so each call adds the six sizes again. doRun
			// calls this once for each time the window opens.
			String value = String.valueOf(Math.abs((int) Math.pow(2, i)));
			blockSizeCBModel.addElement(value);
		}
		// Index 1 selects 65536 as the default block size.
		blockSizeCB.setSelectedIndex(1);
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * fillDialog method
	 */
	public void fillDialog() {
		// If it's a new drive
		if (sTitle.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive"))) //$NON-NLS-1$
		{
			fillWithNewValues();
		} else // If it's not a new drive
		{
			fillWithDBValues();
		}
	}

	/**
	 * Routes button clicks by source. Delete is tested on its own after the Ok, Apply and Cancel
	 * chain.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == Ok) {
				Ok_actionPerformed(event);
			} else if (object == Apply) {
				Apply_actionPerformed(event);
			} else if (object == Cancel) {
				Cancel_actionPerformed(event);
			}

			if (object == Delete)
			{
				Delete_actionPerformed(event);
			}
		}
	}

	/**
	 * The wait cursor is set on the Ok button itself and is reset on both the failure path and the
	 * success path.
	 */
	void Ok_actionPerformed(ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The dialog is disposed only when this call succeeds. A false result, from validation or
		// from the store, adds a general error message and leaves the dialog open.
		if (!Apply_actionPerformed(event)) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("DriveDialog.Message_Error_saving_drive_data"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$
			Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Close the dialog
		doDisposeAction();

		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ---------------------------------------------------------------------------------------------
	
	/**
	 * This function writes the drive information to the RDBMS.
	 * Either an UPDATE is performed, or an INSERT.
	 *
	 * @return boolean - True when successful, False when an error occurs
	 */
	public boolean Apply_actionPerformed(ActionEvent event) {
		// If nothing changed, return always true
		if (!changed) {
			// Returns before any validation or write when nothing was edited since the last
			// successful save, so Ok then only closes the dialog.
			return true;
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean isNewDrive = sTitle.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive")); //$NON-NLS-1$

		boolean changeInternalLoaderDrive = false;

		boolean changeDriveGroup = false;

		// The checks run in a fixed order, and the first failure returns false. Most check methods
		// show their own message and reset the Apply cursor themselves.
		boolean isDeviceProperFilled = checkDeviceIsProperFilled();

		// Is device name proper filled?
		if (!isDeviceProperFilled) {
			return false;
		}

		boolean isLoaderDriveProperFilled = checkLoaderDriveIsProperFilled();

		// Is loader drive proper filled?
		if (!isLoaderDriveProperFilled) {
			return false;
		}

		boolean isActDriveNumberProperFilled = checkActDriveNumberIsProperFilled();

		// Is actual drive number proper filled?
		if (!isActDriveNumberProperFilled) {
			return false;
		}

		// Is the drive number already in use for new drives
		if (isNewDrive) {
			// Drive-number and loader-slot uniqueness are checked only for new drives, and both
			// check methods skip the test when shared drives are enabled.
			boolean isActDriveAlreadyInUse = checkActDriveNumberIsInUse();

			if (isActDriveAlreadyInUse) {
				return false;
			}
		}

		// Is the loader drive already in use for new drives
		if (isNewDrive) {
			boolean isLoaderDriveAlreadyInUse = checkLoaderDriveIsInUse();

			if (isLoaderDriveAlreadyInUse) {
				return false;
			}
		}

		// With shared drives, the same drive name may exist more than once, but every copy must
		// use the same slot in the loader. If the typed slot differs, the user must confirm a
		// change to all of them, and answering No returns focus to the slot field and aborts the
		// save.
		if (sharedDriveOption) {
			boolean isTypedDriveInLoader = checkIfTypedDriveInLoader();

			if (isTypedDriveInLoader) {
				boolean mustChange = checkMustChangeInternalLoaderDrive();

				// Allow user to change the internal loader drive value
				if (!mustChange) {
					getDrivePanel().getLoaderDrive().requestFocus();

					Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return false;
				}

				changeInternalLoaderDrive = true;
			}
		} else {
			// Without shared drives, drive names must be unique. For an existing drive the name
			// list was not loaded, so this test passes.
			boolean isDriveNameAlreadyInUse = checkDriveNameAlreadyInUse();

			if (isDriveNameAlreadyInUse) {
				return false;
			}
		}

		boolean isDeviceAlreadyInUse = checkDeviceAlreadyInUse();

		// Is the device already in use?
		if (isDeviceAlreadyInUse) {
			return false;
		}

		// The type stored for the selected group decides whether the chosen drive type is
		// consistent with the group.
		String grpId = getDrivePanel().getDriveGroupID().getText();
		String storedTyp = getDataAccess().getTypFromHwDrives(grpId);

		// select the correct drive type with the group (for eval)
		// tape, disk, ...
		boolean isCorrectDriveType = checkIfCorrectDriveType(storedTyp);

		if (!isCorrectDriveType) {
			boolean isMovedToOtherGroup = checkMovedToOtherGroup();

			if (!isMovedToOtherGroup) {
				boolean mustChange = checkMustChangeDriveGroup(storedTyp);

				if (!mustChange) {
					getDrivePanel().getDriveTypeCB().requestFocus();

					Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return false;
				}

				changeDriveGroup = true;
			}
		}

		// The SMS, device-name and path checks run after every check that can open a confirmation
		// dialog.
		boolean isValidSmsChannelValue = checkValidSmsChannelValue();

		if (!isValidSmsChannelValue) {
			return false;
		}

		boolean isDeviceNameGiven = checkIfDeviceNameGiven();

		if (!isDeviceNameGiven) {
			return false;
		}

		boolean isPathforDiskCangeGiven = checkIfPathforDiskCangeGiven();

		if (!isPathforDiskCangeGiven) {
			return false;
		}

		// All correct, collect the drive data for the update or insert
		HwDrive hwDrive = populateHwDrive();

		// Builds the tree label as the localized prefix, the drive number, ": name" if the name is
		// not the literal "null", and the client in brackets. For example, drive 3 named lto1 on
		// client srv1 gives the prefix plus "3: lto1 (srv1)".
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("DriveDialog.TreePanel")); //$NON-NLS-1$
		sb.append(getDrivePanel().getActDriveNumber().getText());

		String driveNameStr = null;

		if (!hwDrive.getName().equals("null")) //$NON-NLS-1$
		{
			sb.append(": "); //$NON-NLS-1$
			driveNameStr = hwDrive.getName();
			sb.append(driveNameStr);
		}

		sb.append(" ("); //$NON-NLS-1$
		sb.append(getDrivePanel().getClientCB().getSelectedItem());
		sb.append(")"); //$NON-NLS-1$

		String child = sb.toString();

		// The insert or update, the optional group and slot updates, and the tree edits all happen
		// inside storeHwDrive, and success reflects the last write attempted there.
		boolean success = storeHwDrive(hwDrive, child, isNewDrive, changeDriveGroup, changeInternalLoaderDrive);

		if (success) {
			// Remote drive configuration starts only after the record has been stored.
			startConfigDrives();
		}

		// The changed flag is cleared only after a successful save. A second Apply with no new
		// edits then returns true without writing.
		if (success) {
			this.changed = false;
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return success;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkMovedToOtherGroup method
	 */
	private boolean checkMovedToOtherGroup() {
		// The remembered group ID is empty for new drives, so a new drive never counts as moved.
		String grpId = getDrivePanel().getDriveGroupID().getText();

		if (memDriveGroupId == null || memDriveGroupId.length() == 0) {
			return false;
		}

		if (memDriveGroupId.equals(grpId)) {
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * startConfigDrives method
	 */
	private void startConfigDrives() {
		// Start configDrives with actual drive number
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);

		// When the group is unchanged, only the current drive number is passed to configDrives. A
		// moved drive passes a single blank instead, which the existing comment below describes as
		// configuring all drives.
		if (memDriveGroupId.equals(getDrivePanel().getDriveGroupID().getText())) {
			srs.makeCommandString("A", "configDrives", getDrivePanel().getActDriveNumber().getText(), "", "", "", "", "", "", ""); //$NON-NLS-1$	//$NON-NLS-2$
		} else {
			// Configure all drives, if drive is moved to an other group
			srs.makeCommandString("A", "configDrives", " ", "", "", "", "", "", "", ""); //$NON-NLS-1$	//$NON-NLS-2$
		}

		// The remote shell's returned text is only logged, and success here does not depend on it.
		sesamLogger.info(srs.callRemoteShel());
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * storeHwDrive method
	 */
	private boolean storeHwDrive(HwDrive hwDrive, String child, boolean isNewDrive, boolean changeDriveGroup, boolean changeInternalLoaderDrive) {
		boolean success = false;

		// A new drive is inserted and then added as a child of the currently selected tree node.
		// An existing drive is updated, and its current node is relabelled.
		if (isNewDrive) {
			success = getDataAccess().insertHwDrive(hwDrive);

			if (success) {
				treePanel.addObject(treePanel.getSelectionPathNode(), child, "drive", //$NON-NLS-1$
						getDrivePanel().getActDriveNumber().getText());
			}
		} else {
			success = getDataAccess().updateHwDrive(hwDrive);

			if (success) {
				treePanel.modifyCurrentNode(child, false);
			}
		}

		// Each follow-up write runs only if every earlier write succeeded, so success describes
		// the first failure or the last write.
		if (success && changeDriveGroup) {
			String typ = (String) getDrivePanel().getDriveTypeCB().getSelectedItem();
			String grpId = getDrivePanel().getDriveGroupID().getText();

			success = getDataAccess().updateHwDriveTyp(typ, grpId);
		}

		// Writes the new slot number to every drive that has the same name, keeping shared copies
		// consistent. Drives without a name are skipped.
		if (success && changeInternalLoaderDrive) {
			String loaderDrive = hwDrive.getLoaderDrive();
			String name = hwDrive.getName();

			if (name != null && name.length() > 0) {
				success = getDataAccess().updateHwDriveLoaderDrive(loaderDrive, name);
			}
		}

		// Is the drive moved to an other group
		boolean isMovedToOtherGroup = checkMovedToOtherGroup();

		if (isMovedToOtherGroup) {
			// After removing the drive node, the group node that matches the new group name is
			// searched for under the current node's grandparent, which holds the group nodes. If
			// no such node is found, the drive is not re-added to the tree.
			IconNode parent = (IconNode) (treePanel.getCurrentNode().getParent()).getParent();

			if (parent != null) {
				// remove the actual icon from current parent
				treePanel.removeCurrentNode();

				// search the new group node
				String grpId = hwDrive.getGrpId();

				DriveGroup driveGroup = getDataAccess().getDriveGroupByGrpId(grpId);

				IconNode groupNode = treePanel.findNode(parent, driveGroup.getGrpName());

				// add the drive node to the new group node
				if (groupNode != null) {
					treePanel.addObject(groupNode, child, "drive", getDrivePanel().getActDriveNumber() //$NON-NLS-1$
							.getText());
				}
			}

		}

		return success;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * populateHwDrive method
	 */
	private HwDrive populateHwDrive() {
		// Copies the dialog fields into a fresh HwDrive. Absent values are stored as the literal
		// string "null" and not as Java null.
		HwDrive hwDrive = new HwDrive();

		hwDrive.setDriveNum(getDrivePanel().getActDriveNumber().getText());
		hwDrive.setDevice(getDrivePanel().getDevice().getText());
		hwDrive.setClientId(getDrivePanel().getClientID().getText());
		hwDrive.setTyp((String) getDrivePanel().getDriveTypeCB().getSelectedItem());

		// Side effect: this is the only place that sets loaderCB_num, which isDeviceInUse and
		// isLoaderDriveInUse test later.
		loaderCB_num = (String) getDrivePanel().getLoaderCB().getSelectedItem();

		if (loaderCB_num == NOLOADER) {
			hwDrive.setLoaderNum("null"); //$NON-NLS-1$
		} else {
			hwDrive.setLoaderNum((String) getDrivePanel().getLoaderCB().getSelectedItem());
		}

		// The compression value is stored in upper case with the surrounding spaces removed.
		hwDrive.setKompress(getDrivePanel().getCompress().getText().toUpperCase().trim());
		hwDrive.setSts(getDrivePanel().getSts().getText());
		hwDrive.setGrpId(getDrivePanel().getDriveGroupID().getText());
		hwDrive.setSmsCnts(sms.getText());

		if (getDrivePanel().getDriveName().getText().length() > 0) {
			// A non-empty drive name passes through StringControl.standardStringFilter before it
			// is stored.
			String str = StringControl.standardStringFilter(getDrivePanel().getDriveName().getText());
			hwDrive.setName(str);
		} else {
			hwDrive.setName("null"); //$NON-NLS-1$
		}

		// Use 'null' if no loader drive is specified
		if (getDrivePanel().getLoaderDrive().getText().length() > 0) {
			hwDrive.setLoaderDrive(getDrivePanel().getLoaderDrive().getText());
		} else {
			hwDrive.setLoaderDrive("null"); //$NON-NLS-1$
		}

		hwDrive.setPath(path.getText());

		// The block size is set only when the combo box has a selection. Otherwise HwDrive keeps
		// its own default.
		String blockSize = (String) blockSizeCB.getSelectedItem();

		if (blockSize != null) {
			hwDrive.setBlockSize(blockSize);
		}

		return hwDrive;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkIfPathforDiskCangeGiven method
	 */
	private boolean checkIfPathforDiskCangeGiven() {
		String driveType = (String) getDrivePanel().getDriveTypeCB().getSelectedItem();

		// Only the DISK_CHNG type requires a path for changeable media, and a path made only of
		// spaces counts as empty.
		if (driveType.equals("DISK_CHNG")) //$NON-NLS-1$
		{
			String changeableMediaPath = path.getText().trim();

			if (changeableMediaPath.length() == 0) {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("DriveDialog.Message_Please_enter_a_path_for_changeable_media"), //$NON-NLS-1$
						LocalStrings.getString("DriveDialog.Message_Drive"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkIfDeviceNameGiven method
	 */
	private boolean checkIfDeviceNameGiven() {
		String device = getDrivePanel().getDevice().getText();
		// Only an exactly empty device is rejected. A device made of spaces passes.
		if (device.equals("")) //$NON-NLS-1$
		{
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Please_enter_a_device_name_first"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkValidSmsChannelValue method
	 */
	private boolean checkValidSmsChannelValue() {
		String sSms = sms.getText();

		// Only the exact texts "" and "0" are rejected. The key handler limits input to two
		// digits.
		if (sSms.equals("") || sSms.equals("0")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("DriveDialog.Message_Please_correct_SMS_cannel_value"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkMustChangeDriveGroup method
	 */
	private boolean checkMustChangeDriveGroup(String storedTyp) {
		// The user is asked whether every drive in the group should take the newly selected type.
		// The options are Yes and No, and No is preselected.
		int answer = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("DriveDialog.Dialog_They_changed_the_drive_group_over_of") //$NON-NLS-1$
						+ "'" + storedTyp + LocalStrings.getString("DriveDialog.Dialog_Used_so_far_to_group_of") //$NON-NLS-1$ //$NON-NLS-2$
						+ (String) getDrivePanel().getDriveTypeCB().getSelectedItem()
						+ LocalStrings.getString("DriveDialog.Dialog_changed") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Dialog_Within_a_group_only_one_drive_type_is_certified") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Dialog_It_is_necessary_to_adapt_other_drives") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Dialog_Of_this_group") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Dialog_Do_you_want_to_accomplish"), //$NON-NLS-1$
				LocalStrings.getString("DriveDialog.Dialog_Change_drive_group"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, //$NON-NLS-1$
				options, string2);

		// Only an explicit Yes returns true. No, or closing the dialog, counts as a refusal.
		return answer == JOptionPane.YES_OPTION;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkIfCorrectDriveType method
	 */
	private boolean checkIfCorrectDriveType(String storedTyp) {
		// When the group has no stored type, there is nothing to enforce.
		if (storedTyp == null) {
			return true;
		}

		String driveType = (String) getDrivePanel().getDriveTypeCB().getSelectedItem();

		// A stored type that differs from the current selection returns false, and the comparison
		// is skipped when storedTyp is the empty literal itself.
		if (storedTyp != "" && !storedTyp.equals(driveType)) {
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkMustChangeInternalLoaderDrive method
	 */
	private boolean checkMustChangeInternalLoaderDrive() {
		String actLoaderDrive = getDrivePanel().getLoaderDrive().getText();

		int typedDriveInLoader = -1;
		DriveData dd = new DriveData();

		try {
			// A slot number that cannot be parsed is shown as -1 in the message.
			typedDriveInLoader = Integer.parseInt(actLoaderDrive);
		} catch (java.lang.NumberFormatException ex) { // Ignore
		}

		String actDriveName = getDrivePanel().getDriveName().getText();

		dd = getAssignedDriveInLoader(actDriveName);

		// The message names the typed slot, the drive name and the slot currently stored for that
		// name. Yes means that all drives with the name will get the typed slot.
		int answer = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("DriveDialog.Message_given_value_for_loader_drive") //$NON-NLS-1$
						+ typedDriveInLoader + LocalStrings.getString("DriveDialog.Message_for_drive_with_description") + actDriveName //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Message_is_used_the_internal_drive_number") //$NON-NLS-1$
						+ dd.getAssignedDriveInLoader() + LocalStrings.getString("DriveDialog.Message_used") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Message_must_concur") //$NON-NLS-1$
						+ LocalStrings.getString("DriveDialog.Message_concur_question"), //$NON-NLS-1$
				LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, //$NON-NLS-1$
				options, string2);

		return answer == JOptionPane.YES_OPTION;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkIfTypedDriveInLoader method
	 */
	private boolean checkIfTypedDriveInLoader() {
		String actLoaderDrive = getDrivePanel().getLoaderDrive().getText();

		int typedDriveInLoader = -1;
		DriveData dd = new DriveData();

		try {
			typedDriveInLoader = Integer.parseInt(actLoaderDrive);
		} catch (java.lang.NumberFormatException ex) { // Ignore
		}

		String actDriveName = getDrivePanel().getDriveName().getText();

		dd = getAssignedDriveInLoader(actDriveName);

		// True only when a stored drive with the same name has a numeric slot that differs from
		// the typed one. For example, a stored 2 against a typed 3 gives true, and a typed 2 gives
		// false.
		if (dd.getUsedCount() > 0 && dd.getAssignedDriveInLoader() > -1 && typedDriveInLoader != dd.getAssignedDriveInLoader()) {
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkDeviceAlreadyInUse method
	 */
	private boolean checkDeviceAlreadyInUse() {
		// On a conflict, the message names the device and the selected client, and true aborts
		// Apply.
		if (isDeviceInUse()) {
			String actClient = (String) getDrivePanel().getClientCB().getSelectedItem();
			String actDevice = getDrivePanel().getDevice().getText();

			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Device") + actDevice //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Of_the_client") + actClient //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Already_in_use") //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Please_you_indicate_another_device"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getLoaderDrive().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkDriveNameAlreadyInUse method
	 */
	private boolean checkDriveNameAlreadyInUse() {
		String actDriveName = getDrivePanel().getDriveName().getText();

		if (actDriveName != null && actDriveName.length() > 0) {
			// The name is compared exactly and case-sensitively with the names loaded by
			// fillDriveVectors.
			if (usedDriveNamesVector.contains(actDriveName)) {
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("DriveDialog.Message_Drive_Name") + actDriveName //$NON-NLS-1$
								+ LocalStrings.getString("DriveDialog.Message_Already_in_use") //$NON-NLS-1$
								+ LocalStrings.getString("DriveDialog.Message_Please_enter_a_different_name"), //$NON-NLS-1$
						LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				getDrivePanel().getDriveName().requestFocus();
				Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return true;
			}
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkLoaderDriveIsInUse method
	 */
	private boolean checkLoaderDriveIsInUse() {
		// When shared drives are enabled, slot collisions are allowed, so the store is not
		// queried.
		if (!sharedDriveOption && isLoaderDriveInUse()) {
			String actLoaderDrive = getDrivePanel().getLoaderDrive().getText();
			String actLoaderNum = (String) getDrivePanel().getLoaderCB().getSelectedItem();

			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Drive_Number") + actLoaderDrive //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_In_loader") + actLoaderNum + LocalStrings.getString("DriveDialog.Message_Already_in_use") //$NON-NLS-1$ //$NON-NLS-2$
							+ LocalStrings.getString("DriveDialog.Message_Please_enter_a_different_number"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getLoaderDrive().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkActDriveNumberIsInUse method
	 */
	private boolean checkActDriveNumberIsInUse() {
		int i = 0;

		try {
			i = Integer.parseInt(getDrivePanel().getActDriveNumber().getText());
		} catch (java.lang.NumberFormatException ex) { // Ignore
		}

		// The number is written back in normalized form, so "07" becomes "7" and matches the
		// normalized strings in usedDriveNumsVector. checkActDriveNumberIsProperFilled has already
		// rejected values that are not numbers.
		getDrivePanel().getActDriveNumber().setText(String.valueOf(i));

		// With shared drives enabled, drive numbers may repeat, so only non-shared setups reject a
		// used number.
		if (!sharedDriveOption && usedDriveNumsVector.contains(String.valueOf(i))) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Drive_no_already_in_use") //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Please_enter_a_different_number"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getActDriveNumber().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkActDriveNumberIsProperFilled method
	 */
	private boolean checkActDriveNumberIsProperFilled() {
		try {
			// Only the parse result matters. Any text that Integer.parseInt rejects, including an
			// empty field, fails the check.
			Integer.parseInt(getDrivePanel().getActDriveNumber().getText());
		} catch (java.lang.NumberFormatException ex) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Invalid_drive_number") //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Please_type_a_number"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getActDriveNumber().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkLoaderDriveIsProperFilled method
	 */
	private boolean checkLoaderDriveIsProperFilled() {
		String actLoaderDrive = getDrivePanel().getLoaderDrive().getText();

		// Rejects the placeholders "?" and "null" that loaderCB_itemStateChanged and stored
		// records can leave in the field. An empty field, as used when no loader is selected,
		// passes.
		if (actLoaderDrive.equals("?") || actLoaderDrive.equals("null")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Drive_no") + actLoaderDrive //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_invalid") //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Please_type_a_number"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getLoaderDrive().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * checkDeviceIsProperFilled method
	 */
	private boolean checkDeviceIsProperFilled() {
		String checkDevice = getDrivePanel().getDevice().getText();

		// A device that ends in "?" still carries a placeholder and is rejected.
		if (checkDevice.endsWith("?")) //$NON-NLS-1$
		{
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("DriveDialog.Message_Device") + "'" + checkDevice //$NON-NLS-1$ //$NON-NLS-2$
							+ LocalStrings.getString("DriveDialog.Message_invalid") //$NON-NLS-1$
							+ LocalStrings.getString("DriveDialog.Message_Please_you_indicate_another_device"), //$NON-NLS-1$
					LocalStrings.getString("DriveDialog.Message_Drive_consistency_check"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			getDrivePanel().getDevice().requestFocus();
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Delete_actionPerformed method
	 */
	void Delete_actionPerformed(ActionEvent event) {
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String driveString = getDrivePanel().getActDriveNumber().getText();

		// The deletion itself is delegated to DelDrive, using the dialog owner and the same
		// connection.
		DelDrive delDrive = new DelDrive(parent, dbConnection);

		boolean success = delDrive.deleteAction(driveString);

		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Only a successful delete removes the tree node and closes the dialog. On failure the
		// dialog stays open.
		if (success) {
			treePanel.removeCurrentNode();
			doDisposeAction();
		}
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Cancel_actionPerformed method
	 */
	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	// ---------------------------------------------------------------------------------------------
	static class SymKey extends KeyAdapter {
		/**
		 * The class is static, so it keeps an explicit reference to the dialog whose fields it
		 * compares with event sources.
		 */
		private final DriveDialog dialog;

		SymKey(DriveDialog dialog) {
			this.dialog = dialog;
		}

		@SuppressWarnings("synthetic-access")
		public void keyTyped(KeyEvent event) {
			// Device, compression and SMS are tested one by one, and the remaining fields form one
			// else-if chain. Each text field matches exactly one branch.
			Object object = event.getSource();

			if (object == dialog.getDrivePanel().getDevice()) {
				dialog.device_keyTyped(event);
			}

			if (object == dialog.getDrivePanel().getCompress()) {
				dialog.compress_keyTyped(event);
			}

			if (object == dialog.sms) {
				dialog.sms_keyTyped(event);
			}

			if (object == dialog.getDrivePanel().getSts()) {
				dialog.sts_keyTyped(event);
			} else if (object == dialog.getDrivePanel().getActDriveNumber()) {
				dialog.actDriveNumber_keyTyped(event);
			} else if (object == dialog.getDrivePanel().getLoaderDrive()) {
				dialog.loaderDrive_keyTyped(event);
			} else if (object == dialog.getDrivePanel().getDriveName()) {
				dialog.driveName_keyTyped(event);
			} else if (object == dialog.path) {
				dialog.path_keyTyped(event);
			}
		}

		@SuppressWarnings("synthetic-access")
		public void keyReleased(KeyEvent event) {
			// Only the drive-number field needs a key-release handler, because the device text is
			// derived from that field's updated text.
			Object object = event.getSource();

			if (object == dialog.getDrivePanel().getActDriveNumber()) {
				dialog.actDriveNumber_keyReleased(event);
			}
		}
	}

	void compress_keyTyped(KeyEvent event) {
		// Typed characters in compression, device, STS and path are not filtered. Any key typed
		// there sets changed.
		this.changed = true;
	}

	void device_keyTyped(KeyEvent event) {
		this.changed = true;
	}

	void driveName_keyTyped(KeyEvent event) {
		int i = getDrivePanel().getDriveName().getText().length();
		char c = event.getKeyChar();

		// Characters flagged by StringControl.umlautStringControl, and the underscore, are always
		// consumed, so they never reach the field.
		boolean invalidChar = StringControl.umlautStringControl(c) || c == '_';

		// At 32 characters, further input is consumed, but backspace still passes. For example,
		// typing 'a' into a 32-character name is dropped.
		if (!invalidChar && (i < 32 || c == '\b')) {
			this.changed = true;
		} else {
			event.consume();
		}
	}

	void sms_keyTyped(KeyEvent event) {
		int i = sms.getText().length();
		char c = event.getKeyChar();

		// The && binds tighter than ||, so a digit passes only while the text is shorter than 2,
		// but backspace and delete always pass. With "12" in the field, typing '3' beeps and is
		// consumed.
		if (c >= '0' && c <= '9' && i < 2 || c == '\b' || c == '\u007F') {
			this.changed = true;
		} else {
			getToolkit().beep();
			event.consume();
		}
	}

	void sts_keyTyped(KeyEvent event) {
		this.changed = true;
	}

	void actDriveNumber_keyTyped(KeyEvent event) {
		int i = getDrivePanel().getActDriveNumber().getText().length();
		char c = event.getKeyChar();

		// Backspace and delete are always allowed. At most two digits are accepted, so drive
		// numbers range from 0 to 99.
		if (c == '\b' || c == '\u007F') {
			this.changed = true;
		} else if (i < 2 && c >= '0' && c <= '9') {
			this.changed = true;
		} else {
			getToolkit().beep();
			event.consume();
		}
	}

	void actDriveNumber_keyReleased(KeyEvent event) {
		String s = (String) getDrivePanel().getDriveTypeCB().getSelectedItem();

		if (s == null) {
			return;
		}

		// For DISK_ types, the device follows the drive number as the localized disk prefix plus
		// the trimmed number. For example, typing 1 and then 2 leaves the prefix plus "12".
		if (s.toUpperCase().startsWith("DISK_")) //$NON-NLS-1$
		{
			try {
				getDrivePanel().getDevice()
						.setText(LocalStrings.getString("DriveDialog.Textfield_disk") + getDrivePanel().getActDriveNumber().getText().trim()); //$NON-NLS-1$
			} catch (Exception _ex) {
			}
		}
	}

	void loaderDrive_keyTyped(KeyEvent event) {
		char c = event.getKeyChar();

		// Only digits, backspace and delete reach the slot field, and there is no length limit.
		if (c >= '0' && c <= '9' || c == '\b' || c == '\u007F') {
			this.changed = true;
		} else {
			getToolkit().beep();
			event.consume();
		}
	}

	void path_keyTyped(KeyEvent event) {
		this.changed = true;
	}

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			// Loader, type and client are tested one by one, and the group box and the block-size
			// box form one else-if chain.
			if (object == getDrivePanel().getLoaderCB()) {
				loaderCB_itemStateChanged(event);
			}

			if (object == getDrivePanel().getDriveTypeCB()) {
				driveTypeCB_itemStateChanged(event);
			}

			if (object == getDrivePanel().getClientCB()) {
				clientCB_itemStateChanged(event);
			}

			if (object == getDrivePanel().getDriveGroupCB()) {
				driveGroupCB_itemStateChanged(event);
			} else if (object == blockSizeCB) {
				blockSizeCB_itemStateChanged(event);
			}
		}
	}

	void loaderCB_itemStateChanged(ItemEvent event) {
		// The deselect event that comes with each change is ignored, so each selection is handled
		// once.
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		this.changed = true;

		// The no-loader entry clears the slot and locks the slot field, and its background matches
		// the tab so it looks inactive.
		if (event.getItem().equals(NOLOADER)) {
			getDrivePanel().getLoaderDrive().setText(""); //$NON-NLS-1$
			getDrivePanel().getLoaderDrive().setEditable(false);
			getDrivePanel().getLoaderDrive().setEnabled(false);
			getDrivePanel().getLoaderDrive().setBackground(tabbedPane.getBackground());
			getDrivePanel().getLoaderDrive().setToolTipText(""); //$NON-NLS-1$
		} else {
			// For a real loader, the slot stored for the current drive number is shown if there is
			// one. Otherwise "?" is shown, which checkLoaderDriveIsProperFilled rejects until the
			// user types a number.
			getDrivePanel().getLoaderDrive().setText("?"); //$NON-NLS-1$

			String driveNum = ""; //$NON-NLS-1$

			driveNum = getDrivePanel().getActDriveNumber().getText();
			driveNum = getDataAccess().getLoaderDriveFromHwDrives(driveNum);

			if (driveNum != null && !driveNum.equals("") && !driveNum.equals("null")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				getDrivePanel().getLoaderDrive().setText(driveNum);
			} else {
				getDrivePanel().getLoaderDrive().setText("?"); //$NON-NLS-1$
			}

			getDrivePanel().getLoaderDrive().setEditable(true);
			getDrivePanel().getLoaderDrive().setEnabled(true);
			getDrivePanel().getLoaderDrive().setBackground(Color.white);
			getDrivePanel().getLoaderDrive().setToolTipText("0,1,2,3,..."); //$NON-NLS-1$
		}

		// change type to disk by loader number = 0
		String actLoaderNum = (String) event.getItem();
		// Loader 0 forces the DISK_HARD type, which fires the type listener and sets the device to
		// the disk prefix.
		if ("0".equals(actLoaderNum)) //$NON-NLS-1$
		{
			getDrivePanel().getDriveTypeCB().setSelectedItem("DISK_HARD"); //$NON-NLS-1$
		}
	}

	void driveTypeCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		this.changed = true;

		// Deselect events are skipped, so the device and path fields follow only the newly
		// selected type.
		driveTypeCB_itemStateChanged_Interaction1(event);
	}

	void clientCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String name = (String) getDrivePanel().getClientCB().getSelectedItem();

			// The client ID field is kept in step with the chosen name, because populateHwDrive
			// and isDeviceInUse read the ID and not the name.
			String clientId = getDataAccess().getClientIdFromClients(name);

			getDrivePanel().getClientID().setText(clientId);

			this.changed = true;
		}
	}

	void driveGroupCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String grpName = (String) getDrivePanel().getDriveGroupCB().getSelectedItem();

			// The group ID field is updated from the chosen name, and populateHwDrive stores that
			// ID.
			String grpId = getDataAccess().getGrpIdFromDriveGroups(grpName);

			getDrivePanel().getDriveGroupID().setText(grpId);

			// If the group has a stored type, selecting it fires the type listener and updates the
			// device and path fields.
			String typ = getDataAccess().getTypFromDriveGroups(grpName);

			if (typ != null) {
				getDrivePanel().getDriveTypeCB().setSelectedItem(typ);
			}

			this.changed = true;
		}
	}

	static class SymWindow extends WindowAdapter {
		/**
		 * The class is static and dispatches only events whose source is the dialog it was built
		 * for.
		 */
		private final DriveDialog dialog;

		SymWindow(DriveDialog dialog) {
			this.dialog = dialog;
		}

		@SuppressWarnings("synthetic-access")
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();

			if (object == dialog) {
				dialog.DriveDialog_windowOpened(event);
			}
		}

		@SuppressWarnings("synthetic-access")
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();

			if (object == dialog) {
				dialog.DriveDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Focus goes to the device field for a new drive and to Cancel for an existing one. Loading
	 * runs afterwards through invokeRun.
	 */
	void DriveDialog_windowOpened(WindowEvent event) {
		// Check if this is a new drive
		if (sTitle.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive"))) //$NON-NLS-1$
		{
			// Set cursor on device
			getDrivePanel().getDevice().requestFocus();
		} else {
			// Put cursor on Cancel button
			Cancel.requestFocus();
		}

		// Obtain data from database
		invokeRun();
	}

	/**
	 * Closing the window goes through the same path as Cancel, so the bounds are saved and nothing
	 * is written to the store.
	 */
	void DriveDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * doDisposeAction method
	 */
	private void doDisposeAction() {
		// The bounds are saved before dispose, so the constructor can restore them next time. Any
		// exception from either call is swallowed.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) { // Ignore
		}
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * invokeRun method ensures I'm executed on the event dispatching thread
	 */
	void invokeRun() {
		// invokeLater queues doRun to run after the current window event has been handled, so the
		// loading step starts once the open handler has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doRun();
			}
		});
	}

	class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();

			// Only changes of this dialog's tabbed pane are passed on.
			if (object == tabbedPane) {
				tabbedPane_stateChanged(event);
			}
		}
	}

	void tabbedPane_stateChanged(ChangeEvent event) {
		// Only a switch to the options tab needs work, and a null type leaves the block-size box
		// unchanged.
		if (tabbedPane.getSelectedComponent() != optionPanel) {
			return;
		}

		String typ = (String) getDrivePanel().getDriveTypeCB().getSelectedItem();

		if (typ == null) {
			return;
		}

		// Block size can be chosen only for DISK_CHNG drives. For a new drive, the selection is
		// reset to index 1, which is 65536, each time the tab is shown.
		if (typ.toUpperCase().startsWith("DISK_CHNG")) //$NON-NLS-1$
		{
			if (sTitle.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive"))) //$NON-NLS-1$
			{
				blockSizeCB.setSelectedIndex(1);
			}

			blockSizeCB.setEnabled(true);
		} else {
			blockSizeCB.setEnabled(false);
		}
	}

	// ---------------------------------------------------------------------------------------------
	/**
	 * Set proper values to device and path depending on type.
	 */
	void driveTypeCB_itemStateChanged_Interaction1(ItemEvent e) {
		String type = (String) e.getItem();

		// A DISK_ type derives the device from the drive number and locks the field.
		// actDriveNumber_keyReleased keeps it in step afterwards.
		if (type.toUpperCase().startsWith("DISK_")) //$NON-NLS-1$
		{
			try {
				getDrivePanel().getDevice()
						.setText(LocalStrings.getString("DriveDialog.Textfield_disk") + getDrivePanel().getActDriveNumber().getText()); //$NON-NLS-1$
				getDrivePanel().getDevice().setEditable(false);
				getDrivePanel().getDevice().setEnabled(false);
				getDrivePanel().getDeviceLabel().setText(LocalStrings.getString("DriveDialog.JLabel_Device")); //$NON-NLS-1$
			} catch (Exception _ex) {
			}
		} else {
			getDrivePanel().getDevice().setEditable(true);
			getDrivePanel().getDevice().setEnabled(true);
			// Other types unlock the device so the user can type it, and the label gets a
			// "non-rewinding" suffix.
			getDrivePanel().getDeviceLabel().setText(LocalStrings.getString("DriveDialog.JLabel_Device") + " (non-rewinding)"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The path is needed only for DISK_CHNG. Any other type clears and disables it, so
		// populateHwDrive stores an empty path.
		if (type.toUpperCase().startsWith("DISK_CHNG")) //$NON-NLS-1$
		{
			path.setEditable(true);
			path.setEnabled(true);
			path.setBackground(Color.white);
		} else {
			path.setText(""); //$NON-NLS-1$
			path.setEditable(false);
			path.setEnabled(false);
		}
	}

	// ---------------------------------------------------------------------------------------------
	void blockSizeCB_itemStateChanged(ItemEvent event) {
		// Any selection event, including deselect, marks the dialog changed.
		this.changed = true;
	}

	// ---------------------------------------------------------------------------------------------
	boolean changed = false;

	JFrame parent;

	/**
	 * Holds the title as set by the constructor, and its localized new-drive prefix marks a new
	 * drive throughout the class.
	 */
	String sTitle;
	String clientName;
	/**
	 * The loader selection recorded by populateHwDrive, which the in-use checks compare with
	 * NOLOADER.
	 */
	String loaderCB_num;
	TabTree treePanel;
	IconNode currentNode;
	LocalDBConns dbConnection;
	Thread runner;

	// Local constants
	final String USE_CLEANING_TAPE = LocalStrings.getString("DriveDialog.TextField_Please_use_cleaning_tape"); //$NON-NLS-1$
	/**
	 * The localized no-loader entry. It is always the first item in the loader model, and
	 * populateHwDrive stores it as the string "null".
	 */
	final String NOLOADER = LocalStrings.getString("DriveDialog._No_loader"); //$NON-NLS-1$

	/**
	 * Empty until fillWithDBValues stores the group as loaded, so for new drives it never differs
	 * in checkMovedToOtherGroup.
	 */
	String memDriveGroupId = ""; //$NON-NLS-1$

	/**
	 * Set by getSharedDrivesOption in doRun. When true, drive numbers, slots and names may repeat,
	 * and slot consistency across same-named drives is enforced instead.
	 */
	boolean sharedDriveOption = false;
	/**
	 * Drive numbers in normalized string form and drive names from every stored drive, both filled
	 * only for a new drive.
	 */
	Vector usedDriveNumsVector = new Vector();
	Vector usedDriveNamesVector = new Vector();

	String string1 = LocalStrings.getString("DriveDialog.Button_Yes"); //$NON-NLS-1$
	String string2 = LocalStrings.getString("DriveDialog.Button_No"); //$NON-NLS-1$
	/**
	 * Yes and No labels for the two confirmation dialogs. Passing string2 as the initial value
	 * preselects No.
	 */
	Object[] options = { string1, string2 };

	/**
	 * Created lazily by getDataAccess, and reset by setServerConnection so the next call uses the
	 * new connection.
	 */
	private DriveDataAccess dataAccess = null;

	String serverName = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// ---------------------------------------------------------------------------------------------
	/**
	 * The following class is used for storing informations about drives found.
	 */
	class DriveData {
		/**
		 * assignedDriveInLoader used in class DriveData
		 */
		protected int assignedDriveInLoader;

		/**
		 * usedCount used in class DriveData
		 */
		protected int usedCount;

		/**
		 * DriveData constructor comment.
		 */
		public DriveData() {
			// Set default values
			assignedDriveInLoader = -1;
			// The defaults -1 and 0 mean that no slot was found, and checkIfTypedDriveInLoader
			// treats them as nothing assigned.
			usedCount = 0;
		}

		/**
		 * DriveData constructor comment.
		 *
		 * @param assignedDriveInLoader
		 *            int
		 * @param usedCount
		 *            int
		 */
		public DriveData(int assignedDriveInLoader, int usedCount) {
			// Goes through the setters, so the values are stored exactly as passed, with no
			// checks.
			setAssignedDriveInLoader(assignedDriveInLoader);
			setUsedCount(usedCount);
		}

		/**
		 * Returns assignedDriveInLoader.
		 *
		 * @return assignedDriveInLoader int
		 */
		public int getAssignedDriveInLoader() {
			return assignedDriveInLoader;
		}

		/**
		 * Returns usedCount.
		 *
		 * @return usedCount int
		 */
		public int getUsedCount() {
			return usedCount;
		}

		/**
		 * Sets assignedDriveInLoader.
		 *
		 * @param assignedDriveInLoader
		 *            int
		 */
		public void setAssignedDriveInLoader(int assignedDriveInLoader) {
			this.assignedDriveInLoader = assignedDriveInLoader;
		}

		/**
		 * Sets usedCount.
		 *
		 * @param usedCount
		 *            int
		 */
		public void setUsedCount(int usedCount) {
			this.usedCount = usedCount;
		}

		/**
		 * toString method.
		 *
		 * @return java.lang.String
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();

			sb.append("DriveData ["); //$NON-NLS-1$
			sb.append("assignedDriveInLoader="); //$NON-NLS-1$
			sb.append(getAssignedDriveInLoader());
			sb.append(", usedCount="); //$NON-NLS-1$
			sb.append(getUsedCount());
			sb.append("]"); //$NON-NLS-1$

			return sb.toString();
		}
	}

	String getCVSId() {
		return "$Id: DriveDialog.java,v 1.78.12.1 2009/07/10 10:20:20 dev Exp $"; //$NON-NLS-1$
	}

	/**
	 * @return DataAccess
	 */
	public DriveDataAccess getDataAccess() {
		// Built once on first use from the current connection and reused for every query
		// afterwards.
		if (dataAccess == null) {
			dataAccess = new DriveDataAccess(getServerConnection());
		}

		return dataAccess;
	}

	/**
	 * @return LocalDBConns
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access object forces the next getDataAccess call to use the new
		// connection.
		setDataAccess(null);
	}

	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public de.dorrora.sesam.gui.client.DrivePanel getDrivePanel() {

		// Recreates a panel only when setDrivePanel has cleared it. Listeners and models attached
		// in the constructor do not carry over to a new panel.
		if (drivePanel == null) {
			drivePanel = new de.dorrora.sesam.gui.client.DrivePanel();
		}

		return drivePanel;
	}

	public void setDrivePanel(de.dorrora.sesam.gui.client.DrivePanel dp) {
		this.drivePanel = dp;
	}

	private void fillDriveVectors() {

		int i = 0;

		HwDrive[] drives = getDataAccess().getHwDrives();

		if (drives != null) {
			for (int j = 0; j < drives.length; j++) {
				HwDrive drive = drives[j];

				try {
					// Drive numbers are stored in normalized form, so "07" is recorded as "7".
					// Numbers that cannot be parsed are left out.
					i = Integer.parseInt(drive.getDriveNum());
					usedDriveNumsVector.addElement(String.valueOf(i));
				} catch (java.lang.NumberFormatException ex) {
					// ignore
				}

				// Names are added only when they are not null, so the literal string "null" that
				// populateHwDrive writes for unnamed drives is also added.
				if (drive.getName() != null) {
					usedDriveNamesVector.addElement(drive.getName());
				}

			}
		}
	}

	private void getSharedDrivesOption() {
		String result = "-1";
		int value = -1;

		String key = "shared_drives";
		String userName = "sesam";

		// Reads the shared-drives default for the fixed user name. A value that cannot be parsed
		// leaves the sentinel -1.
		result = getDataAccess().getDefault(key, userName);

		try {
			value = Integer.parseInt(result);
		} catch (java.lang.NumberFormatException ex) {
			// ignore
		}

		// Only a positive number enables shared drives. For example, "2" gives true, while "0",
		// "-1" or "abc" give false.
		sharedDriveOption = value > 0;
	}
}
