/*
 * Modal Swing dialog for creating, editing and deleting one drive record through DriveDataAccess,
 * with a drive tab, an options tab and a row of buttons. The constructors build the widgets, wire
 * the listeners and at most preload an HwDrive. The real data load waits until the window opens:
 * runOnce is then queued on the event thread, fills the combo boxes, and then loads either fresh
 * values or stored values, depending on whether sTitle starts with the localized new-drive title.
 * While the user edits, the listeners set the shared changed flag and enable or disable fields by
 * drive type, parking hidden field contents in BufferedData so they can come back later. Apply
 * runs a chain of checks, copies the widgets into an HwDrive, inserts or updates it and starts a
 * drive configuration run; OK applies and then closes, and Delete checks data-store use before
 * removing the drive.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Syntax;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Title: DriveDialog Description: Abfrage und Setzen von Laufwerkdaten
 */
public class DriveDialog extends JDialog {

    /**
     * Serialization id required because JDialog is Serializable.
     */
    private static final long serialVersionUID = 2903065879426497731L;

    /**
     * Besides being the visible title, this string is the mode switch: runOnce, fillDialog, Apply
     * and windowOpened all treat the dialog as a new drive when it starts with the localized
     * new-drive title. The server suffix is appended after that prefix, so the prefix test still
     * holds in master mode.
     */
    private String sTitle;

    /**
     * Assigned only in populateHwDrive. Apply calls that after its in-use checks, so isDeviceInUse
     * and isLoaderDriveInUse see the selection from the previous Apply, or null on the first one.
     * isLoaderDriveInUse returns false for null.
     */
    private String loaderCB_num;

    /**
     * Dirty flag set by the key, item and change listeners and by the Reset button. When it is
     * false, Apply returns true at once without touching the database, so OK simply closes.
     */
    private boolean changed = false;

    /**
     * Owner frame; it is handed to DelDrive when a drive is deleted.
     */
    private final JFrame parent;

    /**
     * Tree the dialog was opened from. It is set only by the SepFrame constructor; storeHwDrive
     * adds a node to it and the delete handler removes one, and both skip the tree when it is
     * null.
     */
    private TabTree treePanel;

    /**
     * Tree node selected at construction. For a new drive its icon value becomes the group id,
     * taking precedence over the group stored in _hwDrive.
     */
    private IconNode currentNode;

    /**
     * Server connection behind every data access object this dialog creates.
     */
    private LocalDBConns dbConnection;

    /**
     * Localized hint that replaces a stored drive message beginning with "1".
     */
    private final String USE_CLEANING_TAPE = LocalStrings
	    .getString("DriveDialog.TextField_Please_use_cleaning_tape");

    /**
     * Localized first entry of the loader combo meaning "no loader". populateHwDrive stores the
     * loader number as "null" for it.
     */
    private final String NOLOADER = LocalStrings
	    .getString("DriveDialog._No_loader");

    /**
     * Loader number that loaderCB_itemStateChanged treats like no loader, clearing and disabling
     * the slot field. Choosing it also forces the DISK_HARD type, and choosing DISK_HARD selects
     * it.
     */
    private final String VIRTUAL_LOADER = "0";

    /**
     * Group id loaded for an existing drive; it stays empty for a new one. checkMovedToOtherGroup
     * and startConfigDrives compare the group id field against it to detect a group move.
     */
    private String memDriveGroupId = "";

    /**
     * True when the shared_drives default parses to a number above zero. It skips the duplicate
     * drive number and loader-slot checks, and it makes Apply check loader slots by drive name
     * instead of rejecting duplicate names.
     */
    private boolean sharedDriveOption = false;

    /**
     * Drive numbers of all stored drives, normalized through Integer.parseInt, so "07" is kept as
     * "7". They are collected only for a new drive and used by checkActDriveNumberIsInUse.
     */
    private final Vector<String> usedDriveNumsVector = new Vector<>();

    /**
     * Names of all stored drives, collected only for a new drive. For an edit it stays empty, so
     * checkDriveNameAlreadyInUse never reports a clash.
     */
    private final Vector<String> usedDriveNamesVector = new Vector<>();

    // ***Buttons fuer den Dialog
    private final String string1 = LocalStrings
	    .getString("DriveDialog.Button_Yes");

    /**
     * Localized "No" label. It is also the initial selection of both confirmation dialogs, so
     * pressing Enter declines.
     */
    private final String string2 = LocalStrings
	    .getString("DriveDialog.Button_No");
    /**
     * Button labels passed to showOptionDialog; "Yes" at index 0 maps to YES_OPTION.
     */
    private final Object[] options = { string1, string2 };
    /**
     * Created lazily by getDataAccess.
     */
    private DriveDataAccess dataAccess = null;

    private static SesamLogger sesamLogger = SesamLogger
	    .getInstanceForClient();

    /**
     * Keeps the SMS spinner from marking the dialog changed while runOnce writes loaded values
     * into it. runOnce switches it on after filling.
     */
    private boolean smsChangeListenerActive = false;

    /**
     * Created lazily by getButtonPanel; all four button getters read from this instance.
     */
    private DefaultButtonPanel buttonPanel = null;

    /**
     * Eject flag combo entries. populateHwDrive stores "1" for YES and "0" for anything else.
     */
    public final String YES = LocalStrings
	    .getString("LoaderDialog.Combobox_Yes");

    public final String NO = LocalStrings
	    .getString("LoaderDialog.Combobox_No");

    /**
     * Makes addNotify add the window insets to the size only once, even when the peer is created
     * again.
     */
    private boolean frameSizeAdjusted = false;
    /**
     * The drive tab is index 0 and the options tab is index 1. The options tab is removed for
     * DISK_STORE and added again for other types.
     */
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private DrivePanel drivePanel = null;
    private DriveOptionPanel optionPanel = null;

    private final TitledBorder titledBorder1 = new TitledBorder();

    /**
     * Combo models created once and bound in the constructor; fillComboBoxes later replaces only
     * their items.
     */
    private final StringComboBoxModel clientCBModel = new StringComboBoxModel();
    private final StringComboBoxModel loaderCBModel = new StringComboBoxModel();
    private final StringComboBoxModel dataStoreCBModel = new StringComboBoxModel();
    private final StringComboBoxModel driveTypeCBModel = new StringComboBoxModel();
    private final StringComboBoxModel driveGroupCBModel = new StringComboBoxModel();
    private final StringComboBoxModel ejectFlagCBModel = new StringComboBoxModel();
    /**
     * Holds values of fields that a drive type change clears or disables (path, device path, the
     * three commands, device and loader). Switching back restores them, and Reset can put the
     * commands back from here.
     */
    private final BufferedData _bufferedData = new BufferedData();
    /**
     * The reset button's text doubles as its state. The set-to-standard text loads the client's
     * default syntaxes, and the restore text puts the buffered commands back.
     */
    private final String SET_TO_STANDARD = LocalStrings
	    .getString("DriveDialog.Button_Set_to_standard");
    private final String RESET_RESTORE = LocalStrings
	    .getString("DriveDialog.Button_Reset_restore");
    /**
     * Drive preloaded by number in the JFrame constructor, or built from the passed values in the
     * data-store constructor, and null otherwise. fillComboBoxes, fillWithNewValues, checkDrive
     * and the DISK_STORE layout read it.
     */
    private HwDrive _hwDrive = null;
    /**
     * "OK", "DELETE" or "CANCEL", set by the matching handler so the caller can ask after the
     * modal dialog returns. It stays null when the window is closed by the frame.
     */
    private String pressedButton;

    // *** action listener usw.
    SymItem lSymItem = new SymItem();

    // *** stateChanged-eventen die zuvor waehrend des dialogaufbaus gestart
    // wurden verhindern
    private boolean initDialog = false;
    // ******************************************************************************//
    // *********** Methoden//
    // ******************************************************************************//

    /**
     * constructor the super class to init the dialog
     * 
     * @param owner
     */
    private DriveDialog(final JFrame owner) {
	// Shared base of every public constructor. It builds both tabs, binds the combo models, places
	// the buttons and registers every listener, but loads no data; that waits for windowOpened.
	super(owner);
	this.parent = owner;
	setModal(true);
	getContentPane().setLayout(new BorderLayout(0, 0));
	// Content size before the peer exists; addNotify later adds the frame insets to it.
	setSize(560, 400);
	setVisible(false);
	getContentPane().add(this.tabbedPane, BorderLayout.CENTER);
	this.tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	// The tab titles are set by index, so the drive panel has to be added first and the option
	// panel second.
	this.tabbedPane.add(getDrivePanel());
	getDrivePanel().getLoaderCB().setModel(this.loaderCBModel);
	getDrivePanel().getDataStoreCB().setModel(this.dataStoreCBModel);
	getDrivePanel().getDriveTypeCB().setModel(this.driveTypeCBModel);
	getDrivePanel().getClientCB().setModel(this.clientCBModel);
	getDrivePanel().getDriveGroupCB().setModel(this.driveGroupCBModel);
	getOptionPanel().getEjectFlagCB().setModel(this.ejectFlagCBModel);
	this.tabbedPane.add(getOptionPanel());
	getOptionPanel().setVisible(false);
	this.tabbedPane.setSelectedComponent(getDrivePanel());
	this.tabbedPane.setSelectedIndex(0);
	this.tabbedPane.setTitleAt(0,
		LocalStrings.getString("DriveDialog.TabbedPane_Drive"));
	this.tabbedPane.setTitleAt(1,
		LocalStrings.getString("DriveDialog.TabbedPane_Options"));

	this.titledBorder1.setTitleFont(new java.awt.Font(
		SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
	this.titledBorder1.setTitle(LocalStrings
		.getString("DriveDialog.TabbedPane_Saveset"));

	getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

	// Until fillComboBoxes runs, the loader combo holds just the no-loader entry.
	final String[] tempString = new String[1];
	tempString[0] = this.NOLOADER;
	this.loaderCBModel.setItems(tempString);
	// The data store selector stays hidden until the DISK_STORE type is chosen.
	getDrivePanel().getDataStoreCB().setVisible(false);
	getDrivePanel().getDataStoreLabel().setVisible(false);

	// Saved bounds from an earlier session take priority; the dialog is centered only when none
	// exist.
	if (!Placer.retrieveBounds(this)) {
	    centerScreen(); // Center the window
	}

	// lSymAction
	final SymAction lSymAction = new SymAction();
	// One action listener for all buttons, including the option panel's reset button.
	getOk().addActionListener(lSymAction);
	getApply().addActionListener(lSymAction);
	getDelete().addActionListener(lSymAction);
	getCancel().addActionListener(lSymAction);
	getOptionPanel().getButtonReset().addActionListener(lSymAction);

	// Key listeners mark the dialog changed and filter the characters typed into the numeric
	// fields.
	final SymKey aSymKey = new SymKey();
	getDrivePanel().getDevice().addKeyListener(aSymKey);
	getDrivePanel().getCompress().addKeyListener(aSymKey);
	getDrivePanel().getSts().addKeyListener(aSymKey);
	getDrivePanel().getActDriveNumber().addKeyListener(aSymKey);
	getDrivePanel().getLoaderDrive().addKeyListener(aSymKey);
	getDrivePanel().getDriveName().addKeyListener(aSymKey);
	getDrivePanel().getSms().addKeyListener(aSymKey);
	getDrivePanel().getPath().addKeyListener(aSymKey);
	getOptionPanel().getMediaTimeout().addKeyListener(aSymKey);
	getOptionPanel().getMountCmd().addKeyListener(aSymKey);
	getOptionPanel().getUmountCmd().addKeyListener(aSymKey);
	getOptionPanel().getEjectCmd().addKeyListener(aSymKey);
	getOptionPanel().getDevicePath().addKeyListener(aSymKey);

	// lSymItem
	getDrivePanel().getLoaderCB().addItemListener(lSymItem);
	// Item listener events are dispatched by source in SymItem.
	getDrivePanel().getDriveTypeCB().addItemListener(lSymItem);
	getDrivePanel().getClientCB().addItemListener(lSymItem);
	getDrivePanel().getDriveGroupCB().addItemListener(lSymItem);
	getOptionPanel().getEjectFlagCB().addItemListener(lSymItem);
	getDrivePanel().getDataStoreCB().addItemListener(lSymItem);

	// Spinner changes count as edits only after runOnce has enabled smsChangeListenerActive.
	getDrivePanel().getSms().addChangeListener(new ChangeListener() {
	    @Override
	    public void stateChanged(final ChangeEvent e) {
		if (DriveDialog.this.smsChangeListenerActive) {
		    DriveDialog.this.changed = true;
		}
	    }
	});

	// lSymWindow
	final SymWindow aSymWindow = new SymWindow();
	// Opening the window starts the deferred load, and closing it disposes the dialog.
	addWindowListener(aSymWindow);
    }

    /**
     * Enables or disables OK, Apply and Delete together.
     */
    private void setButtons(boolean b) {
	getOk().setEnabled(b);
	getApply().setEnabled(b);
	getDelete().setEnabled(b);
    }

    /**
     * Runs once on the event thread after the window opens. Cursor type 3 is WAIT_CURSOR. The
     * shared-drive option is read first, because later checks depend on it. fillComboBoxes must
     * come before fillDialog, because fillDialog selects items that have to exist in the models
     * already.
     */
    private void runOnce() {
	getContentPane().setCursor(Cursor.getPredefinedCursor(3));
	getSharedDrivesOption();
	boolean newDrive = this.sTitle
		.startsWith(LocalStrings.getString("DriveDialog.Title_New_drive"));
	if (newDrive) {
	    fillDriveVectors();
	}

	fillComboBoxes();
	fillDialog();
	setButtons(true);
	// With no group selected, the button check disables OK and Apply until a group is chosen.
	if (getDrivePanel().getDriveGroupCB().getSelectedItem() == null) {
	    checkEnableOfOkAndApplyButton();
	}

	// A drive that isn't stored yet cannot be deleted.
	if (newDrive) {
	    getDelete().setEnabled(false);
	}
	this.smsChangeListenerActive = true;

	getContentPane().setCursor(Cursor.getPredefinedCursor(0));
	// This listener is registered only after the values are loaded, so setting the stored timeout
	// does not count as an edit.
	getOptionPanel().getMediaTimeout().addChangeListener(
		new ChangeListener() {
		    @Override
		    public void stateChanged(final ChangeEvent e) {
			DriveDialog.this.changed = true;
		    }
		});
	// Selection listeners fired during filling set changed, and fillWithNewValues sets it on
	// purpose. Clearing it here makes a freshly opened dialog count as unedited.
	this.changed = false;
    }

    /**
     * constructor
     */
    public DriveDialog() {
	// No owner, title or connection; the dialog disposes itself when the window is closed.
	this(null);
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * constructor
     * 
     * @param frame
     * @param title
     * @param dID
     * @param tabTree
     * @param dbConnection
     */
    public DriveDialog(final SepFrame frame, final String title,
	    final String dID, final TabTree tabTree,
	    final LocalDBConns dbConnection) {
	// Tree-driven constructor. The first branch switches to new-drive mode and unlocks the drive
	// number field; otherwise the given title is kept.
	this(frame);
	this.dbConnection = dbConnection;
	if (title == "") {
	    this.sTitle = LocalStrings
		    .getString("DriveDialog.Title_New_drive");
	    getDrivePanel().getActDriveNumber().setEditable(true);
	    getDrivePanel().getActDriveNumber().setEnabled(true);
	    getDrivePanel().getDriveLabel().setEnabled(true);
	} else {
	    this.sTitle = title;

	}

	// In master mode the server name is appended, closed by "]"; the opening text comes from the
	// localized suffix.
	if (!ServerConnectionManager.isNoMasterMode()) {
	    this.sTitle += LocalStrings.getString("DriveDialog.Title_Server_")
		    + dbConnection.serverName + "]";
	}

	setTitle(this.sTitle);
	setName(LocalStrings.getString("DriveDialog.Title_Drive_properties"));
	this.treePanel = tabTree;
	// Captured now, so a later change of the tree selection does not change the group for a new
	// drive.
	this.currentNode = this.treePanel.getSelectionPathNode();
	// fillWithDBValues reads this number back to find the drive.
	getDrivePanel().getActDriveNumber().setText(dID);
    }

    /**
     * constructor
     * 
     * @param owner
     * @param drvNum
     */
    public DriveDialog(final JFrame owner, final String drvNum,
	    final LocalDBConns dbConnection) {
	// Property dialog for one drive number. The drive type cannot be changed from here. The drive
	// is fetched up front so fillComboBoxes and checkDrive can use _hwDrive.
	this(owner);
	this.dbConnection = dbConnection;
	getDrivePanel().getDriveTypeLabel().setEnabled(false);
	getDrivePanel().getDriveTypeCB().setEnabled(false);

	if (drvNum != null && drvNum.length() > 0) {
	    this._hwDrive = getDataAccess().getHwDrive(drvNum, false);
	}

	this.sTitle = LocalStrings
		.getString("DriveDialog.Title_Drive_properties");
	if (!ServerConnectionManager.isNoMasterMode()) {
	    this.sTitle += LocalStrings.getString("DriveDialog.Title_Server_")
		    + dbConnection.serverName + "]";
	}

	setTitle(this.sTitle);

	if (drvNum != null && drvNum.length() > 0) {
	    getDrivePanel().getActDriveNumber().setText(drvNum);
	}

    }

    /**
     * constructor
     * 
     * @param owner
     * @param dataStore
     * @param deviceServer
     * @param driveGroupID
     * @param driveType
     * @param serverConnection
     */
    public DriveDialog(final JFrame owner, final String dataStore,
	    final String deviceServer, final String driveGroupID,
	    final String driveType, final LocalDBConns serverConnection) {
	// An empty drive number means the delegated constructor fetches nothing. The dialog then
	// switches to new-drive mode and builds an unsaved HwDrive from the given values, which
	// fillComboBoxes and fillWithNewValues read.
	this(owner, "", serverConnection);

	this.sTitle = LocalStrings.getString("DriveDialog.Title_New_drive");
	setTitle(LocalStrings.getString("DriveDialog.Title_New_drive"));

	this._hwDrive = new HwDrive();
	this._hwDrive.setDevice(deviceServer);
	this._hwDrive.setGrpId(driveGroupID);
	this._hwDrive.setDriveType(driveType);
	this._hwDrive.setDataStore(dataStore);
    }

    // ******************************************************************************//
    // ******************************************************************************//
    private void centerScreen() {
	// Example: a 1920x1080 screen and a 560x400 dialog give the location (680, 340).
	final Dimension dim = getToolkit().getScreenSize();
	final Rectangle abounds = getBounds();
	setLocation((dim.width - abounds.width) / 2,
		(dim.height - abounds.height) / 2);
	requestFocus();
    }

    /**
     * The size taken before super.addNotify is the intended content size. After the peer exists
     * the insets are known, so they are added once. Example: 560x400 with insets top 30 and 8 on
     * the other sides becomes 576x438.
     */
    @Override
    public void addNotify() {
	// Record the size of the window prior to calling parents addNotify.
	final Dimension size = getSize();

	super.addNotify();

	if (this.frameSizeAdjusted) {
	    return;
	}

	this.frameSizeAdjusted = true;

	// Adjust size of frame according to the insets and menu bar
	final Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);
    }

    // ******************************************************************************//
    // *** is_Device_in_use
    // ******************************************************************************//
    private boolean isDeviceInUse() {
	// True when another drive of the chosen client already uses the typed device. The client id
	// comes from the hidden id field, or else from a lookup by the combo name. Each matching drive
	// other than the current number is fetched again and its device compared exactly.
	if (this.loaderCB_num == this.NOLOADER) {
	    return false;
	}

	String actClientID = getDrivePanel().getClientID().getText();
	if (actClientID == null || actClientID.length() == 0) {
	    final String name = (String) getDrivePanel().getClientCB()
		    .getSelectedItem();
	    actClientID = getDataAccess().getClientIdFromClients(name);
	}

	final String actDevice = getDrivePanel().getDevice().getText();

	// A null or empty result means no drive of that client uses the device.
	final String[] driveNums = getDataAccess().getDriveNumsByHwDrive(
		actClientID, actDevice);

	if (driveNums == null) {
	    return false;
	}
	if (driveNums.length == 0) {
	    return false;
	}
	final String actDrive = getDrivePanel().getActDriveNumber().getText()
		.trim();
	HwDrive hwDrive = null;
	// The current drive number is skipped, so re-saving an edited drive does not clash with
	// itself.
	for (final String driveNum : driveNums) {
	    if (actDrive.compareTo(driveNum) != 0) {
		hwDrive = getDataAccess().getHwDrive(driveNum, false);
		if (actDevice.compareTo(hwDrive.getDevice()) == 0) {
		    return true;
		}
	    }
	}

	return false;
    }

    // ******************************************************************************//
    // *** is_LoaderDrive_in_use
    // ******************************************************************************//
    private boolean isLoaderDriveInUse() {
	// True when any drive other than the current one sits at the same loader and slot. Example:
	// loader "2", slot "1", matches {"3","5"}, current "3": "5" differs, so true.
	if (this.loaderCB_num == null || this.loaderCB_num == this.NOLOADER) {
	    return false;
	}

	final String actLoaderNum = (String) getDrivePanel().getLoaderCB()
		.getSelectedItem();
	final String actLoaderDrive = getDrivePanel().getLoaderDrive()
		.getText().trim();

	final String[] driveNums = getDataAccess().getDriveNumsByLoader(
		actLoaderNum, actLoaderDrive);
	if (driveNums == null) {
	    return false;
	}
	if (driveNums.length == 0) {
	    return false;
	}

	final String actDrive = getDrivePanel().getActDriveNumber().getText()
		.trim();

	for (final String driveNum : driveNums) {
	    if (actDrive.compareTo(driveNum) != 0) {
		return true;
	    }
	}

	return false;
    }

    // ******************************************************************************//
    // *** ermittelt das im Loader zugeordnete Laufwerk zur Bezeichnung
    // ******************************************************************************//

    private DriveData getAssignedDriveInLoader(final String actDriveName) {
	// Looks up the slots of the drives carrying this name. usedCount counts the entries that parse
	// as numbers, and assignedDriveInLoader keeps the last one parsed. Example: {"1","x","2"}
	// gives usedCount 2 and slot 2. No match leaves -1 and 0.
	int assignedDriveInLoader;
	final DriveData dd = new DriveData();
	final String[] drives = getDataAccess()
		.getLoaderDrivesFromHwDrivesByName(actDriveName);
	if (drives == null || drives.length == 0) {
	    return dd;
	}
	for (final String drive : drives) {
	    try {
		assignedDriveInLoader = Integer.parseInt(drive);
		dd.setAssignedDriveInLoader(assignedDriveInLoader);
		dd.setUsedCount(dd.getUsedCount() + 1);
	    } catch (final NumberFormatException e) {
		continue;
	    }
	}
	return dd;
    }

    // ***
    // Fuer neue Laufwerkdaten
    public void fillWithNewValues() {
	// Proposes the stored maximum plus one as the next drive number: "7" becomes "8", and no
	// drives at all gives "1".
	String grpId = "";
	String newID = "0";
	newID = getDataAccess().getMaxDriveNumFromHwDrives();
	if (newID == null) {
	    newID = "0";
	}
	Integer ln = new Integer(newID);
	int i = ln.intValue();
	i++;
	ln = new Integer(i);
	getDrivePanel().getActDriveNumber().setText(ln.toString());
	// A group is chosen only when loaders are known. The tree node's value comes first; without a
	// node, the group of the preloaded drive is used, and if that is empty, the highest group id
	// plus one.
	if (!this.loaderCBModel.isEmpty()) {
	    getDrivePanel().getLoaderCB().setSelectedIndex(0);
	    if (this.currentNode == null) {
		grpId = this._hwDrive.getGrpId();
		if (grpId == null || grpId.length() == 0) {
		    int grpInt = getDataAccess().getMaxGrpIdFromDrivesGroups();
		    grpInt = grpInt + 1;
		    grpId = String.valueOf(grpInt);
		}
	    } else {
		grpId = this.currentNode.getIconValue();
	    }
	}

	// The group id field is filled only when drive types were loaded.
	if (!this.driveTypeCBModel.isEmpty()) {
	    getDrivePanel().getDriveTypeCB().setSelectedIndex(0);
	    getDrivePanel().getDriveGroupID().setText(grpId);
	}

	// Preselects the client with id "0" when one exists, and unlocks the drive number for editing.
	if (!this.clientCBModel.isEmpty()) {
	    final String clientId = "0";
	    final Client client = getDataAccess().getClient(clientId);
	    if (client != null) {
		getDrivePanel().getClientCB().setSelectedItem(
			client.getName());
	    }
	    getDrivePanel().getActDriveNumber().setEditable(true);
	    getDrivePanel().getActDriveNumber().setEnabled(true);
	    getDrivePanel().getDriveLabel().setEnabled(true);
	}

	getDrivePanel().getActDriveNumber().setBackground(Color.white);
	getDrivePanel().getActDriveNumber().requestFocus();

	// If the chosen group exists, its id, name and drive type override the defaults picked above.
	final DriveGroup driveGroup = getDataAccess().getDriveGroupByGrpId(
		grpId);
	if (driveGroup != null) {
	    getDrivePanel().getDriveGroupID().setText(driveGroup.getGrpId());
	    getDrivePanel().getDriveGroupCB().setSelectedItem(
		    driveGroup.getGrpName());
	    final String typ = getDataAccess().getTypFromDriveGroups(
		    driveGroup.getGrpName());
	    if (typ != null) {
		getDrivePanel().getDriveTypeCB().setSelectedItem(typ);
	    }
	}

	// *** Wenn _hwDrive gefüllt ist (wird von dataStore mitgegeben) dann soll
	// *** datastore und drivetyp aus _hwDrive gezogen werden
	if (this._hwDrive != null) {
	    // Applied last, so the type and data store passed in from the data-store constructor win
	    // over the group's type.
	    getDrivePanel().getDriveTypeCB().setSelectedItem(
		    this._hwDrive.getDriveType());
	    getDrivePanel().getDataStoreCB().setSelectedItem(
		    this._hwDrive.getDataStore());
	}

	this.changed = true;
    }

    // ***Fuer bestehnde Laufwerkdaten
    public void fillWithDBValues() {
	// Loads the drive named by the number field. If none is found, the fields keep their values,
	// but the loader is still set to no-loader and the edition and client steps still run.
	String loaderStr = "";
	final String driveNum = getDrivePanel().getActDriveNumber().getText();
	final HwDrive drive = getDataAccess().getHwDrive(driveNum, false);

	String ejectFlag = "";
	if (drive != null) {
	    getDrivePanel().getDevice().setText(drive.getDevice());
	    getDrivePanel().getDriveTypeCB().setSelectedItem(
		    drive.getDriveType());
	    getDrivePanel().getDataStoreCB()
		    .setSelectedItem(drive.getDataStore());
	    loaderStr = drive.getLoaderNum();
	    getDrivePanel().getCompress().setText(drive.getCompress());
	    getDrivePanel().getSts().setText(drive.getSts());
	    // A stream count that isn't a number is ignored, and the spinner keeps its value.
	    try {
		final Integer smsCnts = new Integer(
			Integer.parseInt(drive.getSmsCnts()));
		getDrivePanel().getSms().setValue(smsCnts);
	    } catch (final Exception e) {
	    }
	    getDrivePanel().getLabel().setText(drive.getLabel());
	    getDrivePanel().getDriveName().setText(drive.getName());
	    getDrivePanel().getUseCleaningTape().setText(drive.getMsg());

	    // A stored message beginning with "1" is shown as the localized cleaning-tape hint
	    // instead.
	    if (getDrivePanel().getUseCleaningTape().getText()
		    .startsWith("1")) {
		getDrivePanel().getUseCleaningTape()
			.setText(this.USE_CLEANING_TAPE);
	    }

	    getDrivePanel().getLoaderDrive().setText(drive.getLoaderDrive());
	    if (getDrivePanel().getLoaderDrive().getText().equals("?")
		    || getDrivePanel().getLoaderDrive().getText().equals("null")) {
		this.changed = true;
	    }

	    getDrivePanel().getPath().setText(drive.getPath());
	    getOptionPanel().getSmsNr().setText(drive.getSmsNr());
	    getOptionPanel().getMountCmd().setText(drive.getMountCmd());
	    getOptionPanel().getUmountCmd().setText(drive.getUmountCmd());
	    getOptionPanel().getEjectCmd().setText(drive.getEjectCmd());
	    getOptionPanel().getDevicePath().setText(drive.getDevicePath());
	    ejectFlag = drive.getEjectFlag();

	    // Eject flag rule: empty, or containing "n" or "0", shows No; anything else, including
	    // "1", "y" or a null flag, shows Yes.
	    if (ejectFlag != null
		    && (ejectFlag.length() == 0 || ejectFlag.contains("n") || ejectFlag
			    .contains("0"))) {
		getOptionPanel().getEjectFlagCB().setSelectedItem(this.NO);
	    } else {
		getOptionPanel().getEjectFlagCB().setSelectedItem(this.YES);
	    }

	    // The buffer starts from the stored values, so switching the type away and back, or
	    // pressing Reset, restores what the database held.
	    this._bufferedData.setPath(drive.getPath());
	    this._bufferedData.setMountCmd(drive.getMountCmd());
	    this._bufferedData.setUmountCmd(drive.getUmountCmd());
	    this._bufferedData.setEjectCmd(drive.getEjectCmd());
	    this._bufferedData.setDevicePath(drive.getDevicePath());
	    this._bufferedData.setSelectedLoaderNum(drive.getLoaderNum());
	    this._bufferedData.setSelectedDevice(drive.getDevice());

	    // The timeout is applied only when one is stored.
	    if (drive.getMediaTimeout() != null) {
		getOptionPanel().getMediaTimeout().setValue(
			Integer.parseInt(drive.getMediaTimeout()));
	    }
	}

	// No stored loader number selects the no-loader entry.
	if (loaderStr != null && loaderStr != "") {
	    getDrivePanel().getLoaderCB().setSelectedItem(loaderStr);
	} else {
	    getDrivePanel().getLoaderCB().setSelectedItem(this.NOLOADER);
	}

	String edition = "one";
	edition = DefaultsAccess.getDefaultEdition(this.dbConnection);
	sesamLogger.info("Edition: '" + edition + "'");
	// The editions "one" and "Community" (any case) are limited to one stream, so the spinner is
	// forced to 1 and locked.
	if (edition.equalsIgnoreCase("one")
		|| edition.equalsIgnoreCase("Community")) {
	    sesamLogger.info("Edition '" + edition
		    + "' allows only one stream");
	    getDrivePanel().getSms().setValue(new Integer(1));
	    getDrivePanel().getSms().setEnabled(false);
	    getDrivePanel().getSmsLabel().setEnabled(false);
	}
	// The array holds client id, client name, group id and group name, in that order. Null ends
	// loading here, before the group is remembered and Delete is enabled.
	final String[] model = getDataAccess().getClientIdAndNameByHwDriveNum(
		driveNum);
	if (model == null) {
	    return;
	}
	final String clientId = model[0];
	final String name = model[1];
	final String grpId = model[2];
	final String grpName = model[3];
	getDrivePanel().getClientID().setText(clientId);
	getDrivePanel().getClientCB().setSelectedItem(name);
	// Remembered so Apply can tell whether the drive was moved to another group.
	this.memDriveGroupId = grpId;
	getDrivePanel().getDriveGroupID().setText(this.memDriveGroupId);
	getDrivePanel().getDriveGroupCB().setSelectedItem(grpName);
	getDelete().setEnabled(true);
	// Listener events fired while selecting count as no edit.
	this.changed = false;
    }

    // ******************************************************************************//
    // *** Hilfsfunktionen
    // ******************************************************************************//
    public void fillComboBoxes() {
	// Refills every combo model from the database. The no-loader entry is inserted at index 0,
	// ahead of the loader numbers.
	final String[] loaderNums = getDataAccess().getLoaderNumsFromHwLoaders();
	this.loaderCBModel.setItems(loaderNums);
	this.loaderCBModel.add(0, this.NOLOADER);
	final String[] driveTypes = getDataAccess().getDriveTypes();
	this.driveTypeCBModel.setItems(driveTypes);

	final String[] clientNames = getDataAccess()
		.getDeviceServerNamesFromClients();
	this.clientCBModel.setItems(clientNames);
	String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
	// For a preloaded DISK_STORE drive, only groups of that type are offered.
	if (this._hwDrive != null
		&& this._hwDrive.getDriveType().equals("DISK_STORE")) {
	    final DriveGroup[] groups = getDataAccess()
		    .getDriveGroupsByDriveType("DISK_STORE");
	    grpNames = new String[groups.length];
	    for (int i = 0; i < groups.length; i++) {
		grpNames[i] = groups[i].getGrpName();
	    }
	}
	this.driveGroupCBModel.setItems(grpNames);
	// Eject flag choices, with Yes preselected; fillWithDBValues may change the selection
	// afterwards.
	final String[] tempString = { this.YES, this.NO };
	this.ejectFlagCBModel.setItems(tempString);

	getOptionPanel().getEjectFlagCB().setSelectedItem(this.YES);

	final String[] dataStoreNames = getDataAccess()
		.getNamesFromDataStores();
	this.dataStoreCBModel.setItems(dataStoreNames);
    }

    // ***
    // Fuer neue oder bestehende Laufwerkdaten
    public void fillDialog() {
	// The title prefix decides between fresh defaults and stored values.
	if (this.sTitle.startsWith(LocalStrings
		.getString("DriveDialog.Title_New_drive"))) {
	    fillWithNewValues();
	} else {
	    fillWithDBValues();
	}
    }

    /**
     * OK, Apply and Cancel are tested as alternatives, and Delete and Reset separately. Each event
     * source matches at most one button, so exactly one handler runs.
     */
    class SymAction implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent event) {
	    final Object object = event.getSource();
	    if (object == getOk()) {
		Ok_actionPerformed(event);
	    } else if (object == getApply()) {
		Apply_actionPerformed(event);
	    } else if (object == getCancel()) {
		Cancel_actionPerformed(event);
	    }

	    if (object == getDelete()) {
		Delete_actionPerformed(event);
	    }

	    if (object == getOptionPanel().getButtonReset()) {
		Reset_actionPerformed(event);
	    }
	}
    }

    // ******************************************************************************//
    // *** Button: Ok
    // ******************************************************************************//
    private void Ok_actionPerformed(final ActionEvent event) {
	// Records the button, then applies. The dialog closes only when Apply returns true, which
	// includes the case of no changes. Cursor 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR.
	this.pressedButton = "OK";
	getOk().setCursor(Cursor.getPredefinedCursor(3));
	if (Apply_actionPerformed(event)) {
	    doDisposeAction();
	}
	getOk().setCursor(Cursor.getPredefinedCursor(0));
    }

    // ******************************************************************************//
    // *** Button: Reset
    // ******************************************************************************//
    private void Reset_actionPerformed(final ActionEvent event) {
	// Toggle: the first press loads the client's default syntaxes and turns the button into
	// "restore"; the next press brings back the buffered commands and turns it back.
	if (this.SET_TO_STANDARD.equals(getOptionPanel().getButtonReset()
		.getText())) {
	    final String name = (String) getDrivePanel().getClientCB()
		    .getSelectedItem();
	    copyDefaultSyntaxesToPane(name);
	    getOptionPanel().getButtonReset().setText(this.RESET_RESTORE);
	} else if (this.RESET_RESTORE.equals(getOptionPanel()
		.getButtonReset().getText())) {
	    getOptionPanel().getMountCmd().setText(
		    this._bufferedData.getMountCmd());
	    getOptionPanel().getUmountCmd().setText(
		    this._bufferedData.getUmountCmd());
	    getOptionPanel().getEjectCmd().setText(
		    this._bufferedData.getEjectCmd());
	    getOptionPanel().getButtonReset().setText(this.SET_TO_STANDARD);
	}
	// Either way the command fields differ from what was loaded, so a save is needed.
	this.changed = true;
    }

    // ******************************************************************************//
    // *** Button: Apply
    // ******************************************************************************//
    private boolean Apply_actionPerformed(final ActionEvent event) {
	// Nothing edited means success with no database work.
	if (!this.changed) { // Nothing changed
	    return true;
	}

	getApply().setCursor(Cursor.getPredefinedCursor(3));
	final boolean isNewDrive = this.sTitle.startsWith(LocalStrings
		.getString("DriveDialog.Title_New_drive"));
	boolean changeInternalLoaderDrive = false;
	boolean changeDriveGroup = false;

	// Each check shows its own message, resets the Apply cursor and returns false, so Apply stops
	// at the first problem. The format checks run first, then the duplicate checks that apply only
	// to new drives.
	boolean isDeviceProperFilled = checkDeviceIsProperFilled();
	if (!isDeviceProperFilled) {
	    return false;
	}

	boolean isLoaderDriveProperFilled = checkLoaderDriveIsProperFilled();
	if (!isLoaderDriveProperFilled) {
	    return false;
	}

	boolean isActDriveNumberProperFilled = checkActDriveNumberIsProperFilled();
	if (!isActDriveNumberProperFilled) {
	    return false;
	}

	if (isNewDrive) {
	    boolean isActDriveAlreadyInUse = checkActDriveNumberIsInUse();
	    if (isActDriveAlreadyInUse) {
		return false;
	    }
	}

	if (isNewDrive) {
	    boolean isLoaderDriveAlreadyInUse = checkLoaderDriveIsInUse();
	    if (isLoaderDriveAlreadyInUse) {
		return false;
	    }
	}

	// When an existing drive is moved to a different client, the task, restore and migration
	// events that reference its number are updated before the drive itself is saved.
	if (!isNewDrive) {
	    final String driveNum = getDrivePanel().getActDriveNumber()
		    .getText();
	    final String clientName = (String) getDrivePanel().getClientCB()
		    .getSelectedItem();
	    getDrivePanel().getLoaderDrive().getText();
	    final HwDrive drive = getDataAccess().getHwDrive(driveNum, false);
	    final String clientId = getDataAccess().getClientIdFromClients(
		    clientName);
	    if (!clientId.equals(drive.getClientId())) {
		getDataAccess().updateTaskEventSetINameToNull(driveNum);
		getDataAccess().updateTaskEventOverInterface(driveNum);

		getDataAccess().updateRestoreEventSetINameToNull(driveNum);
		getDataAccess().updateRestoreEventOverInterface(driveNum);

		getDataAccess().updateMigrationEventSetINameToNull(driveNum);
		getDataAccess().updateMigrationEventOverInterface(driveNum);
	    }
	}

	// With shared drives, a slot differing from the one already used by drives with the same name
	// needs confirmation, and Yes makes storeHwDrive rewrite that slot for all of them. Without
	// shared drives, the name must simply be unused.
	if (this.sharedDriveOption) {
	    final boolean isTypedDriveInLoader = checkIfTypedDriveInLoader();
	    if (isTypedDriveInLoader) {
		boolean mustChange = checkMustChangeInternalLoaderDrive();
		if (!mustChange) {
		    getDrivePanel().getLoaderDrive().requestFocus();
		    getApply().setCursor(Cursor.getPredefinedCursor(0));
		    return false;
		} else {
		    changeInternalLoaderDrive = true;
		}
	    }
	} else {
	    boolean isDriveNameAlreadyInUse = checkDriveNameAlreadyInUse();
	    if (isDriveNameAlreadyInUse) {
		return false;
	    }
	}

	boolean isDeviceAlreadyInUse = checkDeviceAlreadyInUse();
	if (isDeviceAlreadyInUse) {
	    return false;
	}

	// The group's stored type is compared with the selected type. If they differ and the drive
	// stayed in its group, the user must agree to change the whole group's type. A move to another
	// group skips that question.
	final String grpId = getDrivePanel().getDriveGroupID().getText();
	final String storedTyp = getDataAccess().getTypeFromHwDrives(grpId);
	boolean isCorrectDriveType = checkIfCorrectDriveType(storedTyp);
	if (!isCorrectDriveType) {
	    boolean isMovedToOtherGroup = checkMovedToOtherGroup();
	    if (!isMovedToOtherGroup) {
		boolean mustChange = checkMustChangeDriveGroup(storedTyp);
		if (!mustChange) {
		    getDrivePanel().getDriveTypeCB().requestFocus();
		    getApply().setCursor(Cursor.getPredefinedCursor(0));
		    return false;
		} else {
		    changeDriveGroup = true;
		}
	    }
	}

	// The remaining checks cover values, such as the stream count, device, path and data store,
	// that don't depend on other drives.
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

	boolean isDataStoreNameGiven = checkMandantoryDiskStoreFields();
	if (!isDataStoreNameGiven) {
	    return false;
	}

	HwDrive hwDrive = populateHwDrive();

	// Tree label: localized prefix, number, optional ": name", client part and ")". A name of
	// "null" is what populateHwDrive stores for an empty name, so it is left out.
	final StringBuffer sb = new StringBuffer();
	sb.append(LocalStrings.getString("DriveDialog.TreePanel_"));
	sb.append(getDrivePanel().getActDriveNumber().getText());
	String driveNameStr = null;
	if (!hwDrive.getName().equals("null")) {
	    sb.append(": ");
	    driveNameStr = hwDrive.getName();
	    sb.append(driveNameStr);
	}

	sb.append(LocalStrings.getString("TabTree._Client_"));
	sb.append(getDrivePanel().getClientCB().getSelectedItem());
	sb.append(")");
	final String child = sb.toString();

	// Saves the drive, and when confirmed also rewrites the group type or the loader slot.
	boolean success = storeHwDrive(hwDrive, child, isNewDrive,
		changeDriveGroup, changeInternalLoaderDrive);

	// Only a successful save starts the configuration run; a failure shows an error instead.
	if (success) {
	    startConfigDrives();
	} else {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Error_saving_drive_data"),
			    LocalStrings.getString("DriveDialog.Message_Drive"),
			    JOptionPane.ERROR_MESSAGE);

	}
	// Cleared even after a failure, so a second Apply without further edits returns true.
	this.changed = false;
	getApply().setCursor(Cursor.getPredefinedCursor(0));

	return success;
    }

    // wenn eine Änderung der Gruppe stattfindet

    private boolean checkMovedToOtherGroup() {

	// True only for an existing drive whose group id field differs from the loaded one. New drives
	// have an empty memDriveGroupId.
	final String grpId = getDrivePanel().getDriveGroupID().getText();

	// Wenn neues Laufwerk oder die selbe Gruppe drin ist
	if (this.memDriveGroupId == null || this.memDriveGroupId.length() == 0) {
	    return false;
	}
	if (this.memDriveGroupId.equals(grpId)) {
	    return false;
	}

	return true;
    }

    /**
     * Same group: only this drive number is passed. Otherwise null is passed instead of a number.
     * Non-empty output is logged.
     */
    private void startConfigDrives() {
	final ExeDataAccess exeDataAccess = new ExeDataAccess(
		this.dbConnection);
	String retVal = null;
	if (this.memDriveGroupId.equals(getDrivePanel().getDriveGroupID()
		.getText())) {
	    final String driveNum = getDrivePanel().getActDriveNumber()
		    .getText();
	    retVal = exeDataAccess.executeSMConfigDrives("A", driveNum);
	} else {
	    getDrivePanel().getActDriveNumber().getText();
	    retVal = exeDataAccess.executeSMConfigDrives("A", null);
	}

	if (retVal != null && retVal.length() > 0) {
	    sesamLogger.info(retVal);
	}
    }

    /**
     * New drives are inserted and get a tree node under the selected node; existing ones are
     * updated. The group type update and the loader-slot update run only while the earlier steps
     * succeeded. An empty name skips the slot update and keeps the current success value.
     */
    private boolean storeHwDrive(final HwDrive hwDrive, final String child,
	    final boolean isNewDrive, final boolean changeDriveGroup,
	    final boolean changeInternalLoaderDrive) {
	boolean success = false;
	if (isNewDrive) {
	    success = getDataAccess().insertHwDrive(hwDrive);
	    if (success && this.treePanel != null) {
		this.treePanel.addObject(this.treePanel.getSelectionPathNode(),
			child, "drive", getDrivePanel().getActDriveNumber()
				.getText());
	    }

	} else {
	    success = getDataAccess().updateHwDrive(hwDrive);
	}
	if (success)
	    CenterArea.getInstance().refreshTreeOfActiveTab();

	if (success && changeDriveGroup) {
	    final String typ = (String) getDrivePanel().getDriveTypeCB()
		    .getSelectedItem();
	    final String grpId = getDrivePanel().getDriveGroupID().getText();
	    success = getDataAccess().updateHwDriveTyp(typ, grpId);
	}
	if (success && changeInternalLoaderDrive) {
	    final String loaderDrive = hwDrive.getLoaderDrive();
	    final String name = hwDrive.getName();
	    if (name != null && name.length() > 0) {
		success = getDataAccess().updateHwDriveLoaderDrive(loaderDrive,
			name);
	    }
	}
	return success;
    }

    /**
     * Copies the widgets into a new HwDrive. Optional text fields left empty are stored as the
     * string "null", not as Java null.
     */
    private HwDrive populateHwDrive() {
	final HwDrive hwDrive = new HwDrive();
	hwDrive.setDriveNum(getDrivePanel().getActDriveNumber().getText());
	hwDrive.setDevice(getDrivePanel().getDevice().getText());
	hwDrive.setClientId(getDrivePanel().getClientID().getText());
	hwDrive.setDriveType((String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem());
	hwDrive.setDataStore((String) getDrivePanel().getDataStoreCB()
		.getSelectedItem());

	// Side effect: remembers the loader selection for the in-use checks of the next Apply.
	this.loaderCB_num = (String) getDrivePanel().getLoaderCB()
		.getSelectedItem();
	if (this.loaderCB_num == this.NOLOADER) {
	    hwDrive.setLoaderNum("null");
	} else {
	    hwDrive.setLoaderNum((String) getDrivePanel().getLoaderCB()
		    .getSelectedItem());
	}

	// Compression is stored upper-cased and trimmed, so " lz " becomes "LZ".
	hwDrive.setCompress(getDrivePanel().getCompress().getText()
		.toUpperCase().trim());
	hwDrive.setSts(getDrivePanel().getSts().getText());
	hwDrive.setGrpId(getDrivePanel().getDriveGroupID().getText());
	hwDrive.setSmsCnts(getDrivePanel().getSms().getValue().toString());
	// A non-empty name is passed through StringControl.standardStringFilter before it is stored.
	if (getDrivePanel().getDriveName().getText().length() > 0) {
	    final String str = StringControl.standardStringFilter(getDrivePanel()
		    .getDriveName().getText());
	    hwDrive.setName(str);
	} else {
	    hwDrive.setName("null");
	}

	if (getDrivePanel().getLoaderDrive().getText().length() > 0) {
	    hwDrive.setLoaderDrive(getDrivePanel().getLoaderDrive().getText());
	} else {
	    hwDrive.setLoaderDrive("null");
	}

	hwDrive.setPath(getDrivePanel().getPath().getText());

	final String datastore = (String) getDrivePanel().getDataStoreCB()
		.getSelectedItem();
	// Block size "65536" is set only when no data store is selected; otherwise it stays unset.
	if (datastore == null || datastore.isEmpty()) {
	    hwDrive.setBlockSize("65536");
	}

	final String sMediaTimeout = getOptionPanel().getMediaTimeout()
		.getValue().toString();
	if (sMediaTimeout.length() > 0) {
	    hwDrive.setMediaTimeout(sMediaTimeout);
	} else {
	    hwDrive.setMediaTimeout("null");
	}

	if (getOptionPanel().getEjectFlagCB().getSelectedItem().equals(this.YES)) {
	    hwDrive.setEjectFlag("1");
	} else {
	    hwDrive.setEjectFlag("0");
	}

	if (getOptionPanel().getMountCmd().getText().length() > 0) {
	    hwDrive.setMountCmd(getOptionPanel().getMountCmd().getText());
	} else {
	    hwDrive.setMountCmd("null");
	}

	if (getOptionPanel().getUmountCmd().getText().length() > 0) {
	    hwDrive.setUmountCmd(getOptionPanel().getUmountCmd().getText());
	} else {
	    hwDrive.setUmountCmd("null");
	}
	if (getOptionPanel().getEjectCmd().getText().length() > 0) {
	    hwDrive.setEjectCmd(getOptionPanel().getEjectCmd().getText());
	} else {
	    hwDrive.setEjectCmd("null");
	}

	if (getOptionPanel().getDevicePath().getText().length() > 0) {
	    hwDrive.setDevicePath(getOptionPanel().getDevicePath().getText());
	} else {
	    hwDrive.setDevicePath("null");
	}

	return hwDrive;
    }

    /**
     * DISK_CHNG drives need a non-blank path for changeable media.
     */
    private boolean checkIfPathforDiskCangeGiven() {
	final String driveType = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	if ("DISK_CHNG".equals(driveType)) {
	    final String changeableMediaPath = getDrivePanel().getPath()
		    .getText().trim();
	    if (changeableMediaPath.length() == 0) {
		JXOptionPane
			.showMessageDialog(
				this,
				LocalStrings
					.getString("DriveDialog.Message_Please_enter_a_path_for_changeable_media"),
				LocalStrings
					.getString("DriveDialog.Message_Drive"),
				JOptionPane.ERROR_MESSAGE);

		getApply().setCursor(Cursor.getPredefinedCursor(0));
		return false;
	    }
	}

	return true;
    }

    /**
     * DISK_STORE drives need both a selected data store and a non-blank path.
     */
    private boolean checkMandantoryDiskStoreFields() {
	final String driveType = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	if ("DISK_STORE".equals(driveType)) {
	    final String dataStore = (String) getDrivePanel().getDataStoreCB()
		    .getSelectedItem();
	    if (dataStore == null || dataStore.isEmpty()) {
		JXOptionPane
			.showMessageDialog(
				this,
				LocalStrings
					.getString("DriveDialog.Message_Please_select_a_data_store_name"),
				LocalStrings
					.getString("DriveDialog.Message_Drive"),
				JOptionPane.ERROR_MESSAGE);
		getApply().setCursor(Cursor.getPredefinedCursor(0));
		return false;
	    }

	    final String path = getDrivePanel().getPath().getText().trim();
	    if (path == null || path.isEmpty()) {
		JXOptionPane
			.showMessageDialog(
				this,
				LocalStrings
					.getString("DriveDialog.Message_Please_enter_a_path_for_data_store"),
				LocalStrings
					.getString("DriveDialog.Message_Drive"),
				JOptionPane.ERROR_MESSAGE);

		getApply().setCursor(Cursor.getPredefinedCursor(0));
		return false;
	    }
	}
	return true;
    }

    private boolean checkIfDeviceNameGiven() {
	final String device = getDrivePanel().getDevice().getText();
	// Only exactly empty text is rejected here; blank text was already rejected by
	// checkDeviceIsProperFilled, which trims.
	if (device.equals("")) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Please_enter_a_device_name_first"),
			    LocalStrings.getString("DriveDialog.Message_Drive"),
			    JOptionPane.ERROR_MESSAGE);
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}
	return true;
    }

    private boolean checkValidSmsChannelValue() {
	final String sSms = getDrivePanel().getSms().getValue().toString();
	// An empty or zero stream count is refused.
	if (sSms.equals("") || sSms.equals("0")) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Please_correct_SMS_cannel_value"),
			    LocalStrings.getString("DriveDialog.Message_Drive"),
			    JOptionPane.ERROR_MESSAGE);
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}
	return true;
    }

    private boolean checkMustChangeDriveGroup(final String storedTyp) {
	// The message is built from the old type, the new type and fixed texts. Only an explicit Yes
	// returns true; No or closing the dialog counts as refusal.
	final int answer = JXOptionPane
		.showOptionDialog(
			this,
			LocalStrings
				.getString("DriveDialog.Dialog_They_changed_the_drive_group_over_of")
				+ "'"
				+ storedTyp
				+ LocalStrings
					.getString("DriveDialog.Dialog_Used_so_far_to_group_of")
				+ getDrivePanel().getDriveTypeCB()
					.getSelectedItem()
				+ LocalStrings
					.getString("DriveDialog.Dialog_changed")
				+ LocalStrings
					.getString("DriveDialog.Dialog_Within_a_group_only_one_drive_type_is_certified")
				+ LocalStrings
					.getString("DriveDialog.Dialog_It_is_necessary_to_adapt_other_drives")
				+ LocalStrings
					.getString("DriveDialog.Dialog_Of_this_group")
				+

				LocalStrings
					.getString("DriveDialog.Dialog_Do_you_want_to_accomplish"),
			LocalStrings
				.getString("DriveDialog.Dialog_Change_drive_group"),
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, this.options, this.string2);
	if (answer == JOptionPane.YES_OPTION) {
	    return true;
	}
	return false;
    }

    private boolean checkIfCorrectDriveType(final String storedTyp) {
	// A missing or empty stored type means the group has no fixed type yet, so any selection is
	// accepted.
	if (storedTyp == null) {
	    return true;
	}

	final String driveType = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	if (storedTyp == "" || storedTyp.equals(driveType)) {
	    return true;
	}
	return false;
    }

    private boolean checkMustChangeInternalLoaderDrive() {
	final String actLoaderDrive = getDrivePanel().getLoaderDrive()
		.getText();
	// An unparsable slot shows up as -1 in the message.
	int typedDriveInLoader = -1;
	DriveData dd = new DriveData();
	try {
	    typedDriveInLoader = Integer.parseInt(actLoaderDrive);
	} catch (final NumberFormatException e) {
	}
	final String actDriveName = getDrivePanel().getDriveName().getText();
	dd = getAssignedDriveInLoader(actDriveName);

	final int answer = JXOptionPane
		.showOptionDialog(
			this,
			LocalStrings
				.getString("DriveDialog.Message_given_value_for_loader_drive_")
				+ typedDriveInLoader
				+ LocalStrings
					.getString("DriveDialog.Message_for_drive_with_description")
				+ actDriveName
				+ LocalStrings
					.getString("DriveDialog.Message_is_used_the_internal_drive_number_")
				+ dd.getAssignedDriveInLoader()
				+ LocalStrings.getString("DriveDialog.Message_used")
				+ LocalStrings
					.getString("DriveDialog.Message_must_concur")
				+

				LocalStrings
					.getString("DriveDialog.Message_concur_question"),
			LocalStrings
				.getString("DriveDialog.Message_Drive_consistency_check"),
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, this.options, this.string2);
	if (answer == JOptionPane.YES_OPTION) {
	    return true;
	}
	return false;
    }

    /**
     * True when drives with this name already use a known slot and the typed slot differs.
     * Example: stored slot 1, typed "2" gives true; typed "abc" becomes -1 and also gives true; no
     * drives with that name gives false.
     */
    private boolean checkIfTypedDriveInLoader() {
	final String actLoaderDrive = getDrivePanel().getLoaderDrive()
		.getText();
	int typedDriveInLoader = -1;
	DriveData dd = new DriveData();
	try {
	    typedDriveInLoader = Integer.parseInt(actLoaderDrive);
	} catch (final NumberFormatException e) {
	}
	final String actDriveName = getDrivePanel().getDriveName().getText();
	dd = getAssignedDriveInLoader(actDriveName);

	if (dd.getUsedCount() > 0 && dd.getAssignedDriveInLoader() > -1
		&& typedDriveInLoader != dd.getAssignedDriveInLoader()) {
	    return true;
	}
	return false;
    }

    private boolean checkDeviceAlreadyInUse() {
	// Focus goes to the loader slot field after the message, even though the device field is the
	// one at fault.
	if (isDeviceInUse()) {
	    final String actClient = (String) getDrivePanel().getClientCB()
		    .getSelectedItem();
	    final String actDevice = getDrivePanel().getDevice().getText();
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings.getString("DriveDialog.Message_Device_")
				    + actDevice
				    + LocalStrings
					    .getString("DriveDialog.Message_Of_the_client_")
				    + actClient
				    + LocalStrings
					    .getString("DriveDialog.Message_Already_in_use")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_you_indicate_another_device"),
			    LocalStrings
				    .getString("DriveDialog.Message_Consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getLoaderDrive().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return true;
	}
	return false;
    }

    private boolean checkDriveNameAlreadyInUse() {
	final String actDriveName = getDrivePanel().getDriveName().getText();
	// An empty name is never a clash.
	if (actDriveName != null && actDriveName.length() > 0
		&& this.usedDriveNamesVector.contains(actDriveName)) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings.getString("DriveDialog.Message_Drive_Name_")
				    + actDriveName
				    + LocalStrings
					    .getString("DriveDialog.Message_Already_in_use")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_enter_a_different_name"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getDriveName().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return true;
	}
	return false;
    }

    private boolean checkLoaderDriveIsInUse() {
	// Skipped with shared drives, where several entries may use the same loader slot.
	if (!this.sharedDriveOption && isLoaderDriveInUse()) {
	    final String actLoaderDrive = getDrivePanel().getLoaderDrive()
		    .getText();
	    final String actLoaderNum = (String) getDrivePanel().getLoaderCB()
		    .getSelectedItem();
	    JOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings.getString("DriveDialog.Message_Drive_Number_")
				    + actLoaderDrive
				    + LocalStrings
					    .getString("DriveDialog.Message_In_loader_")
				    + actLoaderNum
				    + LocalStrings
					    .getString("DriveDialog.Message_Already_in_use")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_enter_a_different_number"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getLoaderDrive().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return true;
	}
	return false;
    }

    /**
     * Also normalizes the field text through parsing: "007" becomes "7". The format check earlier
     * ensures it parses.
     */
    private boolean checkActDriveNumberIsInUse() {
	int actDriveNumber = 0;
	try {
	    actDriveNumber = Integer.parseInt(getDrivePanel()
		    .getActDriveNumber().getText());
	} catch (final NumberFormatException e) {
	}
	getDrivePanel().getActDriveNumber().setText(
		String.valueOf(actDriveNumber));

	if (!this.sharedDriveOption
		&& this.usedDriveNumsVector.contains(String
			.valueOf(actDriveNumber))) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_no_already_in_use")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_enter_a_different_number"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getActDriveNumber().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return true;
	}
	return false;
    }

    /**
     * Only parseable integers pass, so "" or "1a" is refused.
     */
    private boolean checkActDriveNumberIsProperFilled() {
	try {
	    Integer.parseInt(getDrivePanel().getActDriveNumber().getText());
	} catch (final NumberFormatException e) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Invalid_drive_number")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_type_a_number"),
			    LocalStrings.getString("DriveDialog.Message_Drive"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getActDriveNumber().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}
	return true;
    }

    private boolean checkLoaderDriveIsProperFilled() {
	final String actLoaderDrive = getDrivePanel().getLoaderDrive()
		.getText();
	// "?" is the placeholder that loaderCB_itemStateChanged writes when no slot is known; "null"
	// is the stored form of an empty slot. Both must be replaced by a number.
	if (actLoaderDrive.equals("?")
		|| actLoaderDrive.equals("null")) {

	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings.getString("DriveDialog.Message_Drive_no")
				    + actLoaderDrive
				    + LocalStrings
					    .getString("DriveDialog.Message_invalid")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_type_a_number"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getLoaderDrive().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}
	return true;
    }

    private boolean checkDeviceIsProperFilled() {
	final String checkDevice = getDrivePanel().getDevice().getText().trim();
	// A device that is blank after trimming, or that ends with "?", is refused.
	if (checkDevice.isEmpty()) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_Please_enter_a_device"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getDevice().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}

	if (checkDevice.endsWith("?")) {
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings.getString("DriveDialog.Message_Device_")
				    + "'"
				    + checkDevice
				    + LocalStrings
					    .getString("DriveDialog.Message_invalid")
				    + LocalStrings
					    .getString("DriveDialog.Message_Please_you_indicate_another_device"),
			    LocalStrings
				    .getString("DriveDialog.Message_Drive_consistency_check"),
			    JOptionPane.ERROR_MESSAGE);
	    getDrivePanel().getDevice().requestFocus();
	    getApply().setCursor(Cursor.getPredefinedCursor(0));
	    return false;
	}

	return true;
    }

    // ******************************************************************************//
    // *** Button: Delete
    // ******************************************************************************//
    private void Delete_actionPerformed(final ActionEvent event) {
	// DelDrive is asked to delete only when checkDrive agrees. A successful delete removes the
	// tree node and closes the dialog.
	this.pressedButton = "DELETE";
	getDelete().setCursor(Cursor.getPredefinedCursor(3));
	final String driveString = getDrivePanel().getActDriveNumber().getText();
	final DelDrive delDrive = new DelDrive(this.parent, this.dbConnection);
	boolean success = checkDrive(driveString);
	if (success) {
	    success = delDrive.deleteAction(driveString);
	}
	getDelete().setCursor(Cursor.getPredefinedCursor(0));
	if (success) {
	    if (this.treePanel != null) {
		this.treePanel.removeCurrentNode();
	    }

	    doDisposeAction();
	}
    }

    // ******************************************************************************//
    private boolean checkDrive(final String driveNum) {
	// Deletion is allowed when another drive shares the data store. Otherwise media still located
	// in that data store block it, and their labels are listed like "[A1, A2]".
	HwDrive drive = this._hwDrive;
	if (drive == null) {
	    drive = getDataAccess().getHwDrive(driveNum, false);
	}
	final String dataStore = drive.getDataStore();
	// if other drives use the same data store, this drive may be removed
	final HwDrive[] drives = getDataAccess().getHwDriveByDataStore(
		dataStore);

	if (drives != null) {

	    final int countDSDrives = drives.length;
	    if (countDSDrives > 1) {
		return true;
	    }
	}
	// Wird das Laufwerk von Medias verwendet ??
	final Media[] medias = getDataAccess().getMediaByLocation(
		drive.getDataStore());
	if (medias != null && medias.length > 0) {
	    String usedByMedia = null;
	    final StringBuffer sb = new StringBuffer();
	    sb.append("[");
	    for (int i = 0; i < medias.length; i++) {
		sb.append(medias[i].getLabel());
		if (i < medias.length - 1) {
		    sb.append(", ");
		}
	    }
	    sb.append("]");
	    usedByMedia = sb.toString().trim();
	    JXOptionPane
		    .showMessageDialog(
			    this,
			    LocalStrings
				    .getString("DriveDialog.Message_drive_still_used_by_media")
				    + "\n\n" + usedByMedia,

			    LocalStrings.getString("DriveDialog.Message_Drive"),
			    JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }

    // ******************************************************************************//
    // *** Button: Cancel
    // ******************************************************************************//
    private void Cancel_actionPerformed(final ActionEvent event) {
	// Closes without saving; pending edits are discarded.
	this.pressedButton = "CANCEL";
	doDisposeAction();
    }

    // ******************************************************************************//
    // *** checken bei was Taste gedrückt wurde
    // ******************************************************************************//
    class SymKey extends java.awt.event.KeyAdapter {
	/**
	 * Device, compress and SMS are each tested on their own, and the other fields by an else-if
	 * chain. Free-text path and option fields only mark the dialog changed and check the buttons
	 * again.
	 */
	@Override
	public void keyTyped(final java.awt.event.KeyEvent event) {
	    final Object object = event.getSource();
	    if (object == getDrivePanel().getDevice()) {
		device_keyTyped(event);
	    }

	    if (object == getDrivePanel().getCompress()) {
		compress_keyTyped(event);
	    }

	    if (object == getDrivePanel().getSms()) {
		sms_keyTyped(event);
		changed_keyTyped(event);

	    }

	    if (object == getDrivePanel().getSts()) {
		sts_keyTyped(event);
	    } else if (object == getDrivePanel().getActDriveNumber()) {
		actDriveNumber_keyTyped(event);
	    } else if (object == getDrivePanel().getLoaderDrive()) {
		loaderDrive_keyTyped(event);
	    } else if (object == getDrivePanel().getDriveName()) {
		driveName_keyTyped(event);
	    } else if (object == getDrivePanel().getPath()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getMediaTimeout()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getMountCmd()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getUmountCmd()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getEjectCmd()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getDevicePath()) {
		changed_keyTyped(event);
	    } else if (object == getOptionPanel().getMediaTimeout()) {
		changed_keyTyped(event);
	    }
	}

	/**
	 * Only the drive number reacts to key release, because it needs the finished text to rebuild
	 * the device name.
	 */
	@Override
	public void keyReleased(final KeyEvent event) {
	    final Object object = event.getSource();
	    if (object == getDrivePanel().getActDriveNumber()) {
		actDriveNumber_keyReleased(event);
	    }
	}

    }

    void compress_keyTyped(final KeyEvent event) {
	this.changed = true;
    }

    void device_keyTyped(final KeyEvent event) {
	this.changed = true;
    }

    void driveName_keyTyped(final KeyEvent event) {
	// Underscores and the characters StringControl.umlautStringControl flags are dropped. Once the
	// name has 32 characters, only backspace gets through.
	final int i = getDrivePanel().getDriveName().getText().length();
	final char c = event.getKeyChar();
	final boolean invalidChar = StringControl.umlautStringControl(c)
		|| c == '_';

	if (invalidChar || i >= 32 && c != '\b') {
	    event.consume();
	} else {
	    this.changed = true;
	}
    }

    void sms_keyTyped(final KeyEvent event) {
	// Digits are accepted only while the text is shorter than 2 characters; backspace and delete
	// are always accepted. Anything else beeps and is consumed, so it never reaches the field.
	final int i = getDrivePanel().getSms().getValue().toString().length();
	final char c = event.getKeyChar();

	if (c >= '0' && c <= '9' && i < 2 || c == '\b' || c == '\177') {
	    this.changed = true;
	} else {
	    getToolkit().beep();
	    event.consume();
	}
    }

    void sts_keyTyped(final KeyEvent event) {
	this.changed = true;
    }

    void actDriveNumber_keyTyped(final KeyEvent event) {
	// Only digits are accepted, and only while the text is shorter than 2 characters; backspace
	// and delete are always allowed.
	final int i = getDrivePanel().getActDriveNumber().getText().length();
	final char c = event.getKeyChar();

	if (c == '\b' || c == '\177') {
	    this.changed = true;
	} else {
	    if (i < 2 && c >= '0' && c <= '9') {
		this.changed = true;
	    } else {
		getToolkit().beep();
		event.consume();
	    }
	}
    }

    // Wenn der DriveType DISKxxx ist, dann setzt das Treffen der
    // Lauwerkbezeichnung
    // auch automatisch die entsprechende Device-Bezeichnung
    void actDriveNumber_keyReleased(final KeyEvent event) {
	// For DISK_STORE, everything from the first underscore on is replaced: "DS@pool_3" with number
	// 12 becomes "DS@pool_12". Other DISK_ types rebuild the name from the localized disk prefix.
	final String s = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	if (s == null) {
	    return;
	}
	if (s.toUpperCase().equals("DISK_STORE")) {
	    String device = getDrivePanel().getDevice().getText();
	    final String drivenum = getDrivePanel().getActDriveNumber()
		    .getText().trim();
	    device = device.replaceAll("_.*", "_" + drivenum);
	    getDrivePanel().getDevice().setText(device);
	} else if (s.toUpperCase().startsWith("DISK_")) {
	    try {
		getDrivePanel().getDevice().setText(
			LocalStrings.getString("DriveDialog.Textfield_disk")
				+ getDrivePanel().getActDriveNumber().getText()
					.trim());
	    } catch (final Exception e) {
	    }
	}
    }

    void loaderDrive_keyTyped(final KeyEvent event) {
	// Only digits, backspace and delete are allowed, with no length limit.
	final char c = event.getKeyChar();

	if (c >= '0' && c <= '9' || c == '\b' || c == '\177') {
	    this.changed = true;
	} else {
	    getToolkit().beep();
	    event.consume();
	}
    }

    /**
     * Text edits can change whether a path is present, so the buttons are checked again.
     */
    void changed_keyTyped(final KeyEvent event) {
	this.changed = true;
	checkEnableOfOkAndApplyButton();
    }

    // ******************************************************************************//
    // *** Comboboxen Auswahl
    // ******************************************************************************//
    class SymItem implements java.awt.event.ItemListener {
	@Override
	public void itemStateChanged(final java.awt.event.ItemEvent event) {
	    // Each combo is tested separately; only one matches a given event source.
	    final Object object = event.getSource();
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
	    }

	    if (object == getOptionPanel().getEjectFlagCB()) {
		ejectFlagCB_itemStateChanged(event);
	    }

	    if (object == getDrivePanel().getDataStoreCB()) {
		dataStoreCB_itemStateChanged(event);
	    }
	}
    }

    // *****
    // Loader ist gewählt
    // *****

    void loaderCB_itemStateChanged(final ItemEvent event) {
	// Only SELECTED events count, so deselecting the previous item has no effect.
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}

	this.changed = true;
	// No loader or loader "0": the slot is cleared and locked, and the eject flag is enabled only
	// for no loader. Any other loader fetches this drive's stored slot, or shows the "?"
	// placeholder that Apply refuses.
	if (event.getItem().equals(this.NOLOADER)
		|| event.getItem().equals(this.VIRTUAL_LOADER)) {
	    getDrivePanel().getLoaderDrive().setText("");
	    getDrivePanel().getLoaderDrive().setEditable(false);
	    getDrivePanel().getLoaderDrive().setEnabled(false);
	    getDrivePanel().getLoaderDriveLabel().setEnabled(false);
	    getDrivePanel().getLoaderDrive().setToolTipText("");
	    final boolean b = event.getItem().equals(this.NOLOADER);
	    getOptionPanel().getEjectFlagCB().setEnabled(b);
	    getOptionPanel().getEjectFlagLabel().setEnabled(b);
	} else {
	    getDrivePanel().getLoaderDrive().setText("?");

	    String driveNum = "";
	    driveNum = getDrivePanel().getActDriveNumber().getText();
	    driveNum = getDataAccess().getLoaderDriveFromHwDrives(driveNum);
	    if (driveNum == null || driveNum.equals("")
		    || driveNum.equals("null")) {
		getDrivePanel().getLoaderDrive().setText("?");
	    } else {
		getDrivePanel().getLoaderDrive().setText(driveNum);
	    }

	    getDrivePanel().getLoaderDrive().setEditable(true);
	    getDrivePanel().getLoaderDrive().setEnabled(true);
	    getDrivePanel().getLoaderDriveLabel().setEnabled(true);
	    getDrivePanel().getLoaderDrive().setToolTipText(
		    "0" + "," + "1" + "," + "2" + "," + "3" + "," + "...");
	    getOptionPanel().getEjectFlagCB().setEnabled(false);
	    getOptionPanel().getEjectFlagLabel().setEnabled(false);
	}

	final String actLoaderNum = (String) event.getItem();

	// Loader "0" always comes with the DISK_HARD type.
	if ("0".equals(actLoaderNum)) {
	    getDrivePanel().getDriveTypeCB().setSelectedItem("DISK_HARD");
	}
    }

    public void dataStoreCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}
	// The generated DISK_STORE device name includes the data store name, so it is built again.
	final String type = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	switchDeviceFields(type);
	this.changed = true;
    }

    public void ejectFlagCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}

	this.changed = true;
    }

    void driveTypeCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}

	this.changed = true;
	driveTypeCB_itemStateChanged_Interaction(event);
    }

    void clientCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}

	final String name = (String) getDrivePanel().getClientCB()
		.getSelectedItem();
	// Keeps the hidden client id field in step with the combo, then resets the command syntaxes
	// for the new client.
	final String clientId = getDataAccess().getClientIdFromClients(name);
	getDrivePanel().getClientID().setText(clientId);

	final String type = (String) getDrivePanel().getDriveTypeCB()
		.getSelectedItem();
	switchSyntaxFields(type);
	this.changed = true;
    }

    void driveGroupCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() != ItemEvent.SELECTED) {
	    return;
	}

	final String grpName = (String) getDrivePanel().getDriveGroupCB()
		.getSelectedItem();
	// Copies the group's id into the id field and, when the group has one, its drive type into the
	// type combo.
	final String grpId = getDataAccess()
		.getGrpIdFromDriveGroups(grpName);
	getDrivePanel().getDriveGroupID().setText(grpId);
	final String typ = getDataAccess().getTypFromDriveGroups(grpName);
	if (typ != null) {
	    getDrivePanel().getDriveTypeCB().setSelectedItem(typ);
	}
	this.changed = true;
	checkEnableOfOkAndApplyButton();
    }

    /**
     * enables OK and Apply depending on the path and the drive group
     */
    private void checkEnableOfOkAndApplyButton() {
	// Deferred with invokeLater so the check sees the state after the current event finishes. OK
	// and Apply are enabled when a group is chosen and the path is either disabled or filled in;
	// otherwise both are disabled.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		final String path = getDrivePanel().getPath().getText();
		final boolean pathEnabled = getDrivePanel().getPath()
			.isEnabled();

		final String driveGroup = (String) getDrivePanel()
			.getDriveGroupCB().getSelectedItem();
		if (pathEnabled && path != null && path.length() > 0
			&& driveGroup != null && driveGroup.length() > 0) {
		    getOk().setEnabled(true);
		    getApply().setEnabled(true);
		}

		// Wenn die Path nicht aktiv ist,z.B. DS, muss die
		// DriveGroup ausgewählt sein.
		else if (!pathEnabled && driveGroup != null
			&& driveGroup.length() > 0) {
		    getOk().setEnabled(true);
		    getApply().setEnabled(true);
		}

		else {

		    getOk().setEnabled(false);
		    getApply().setEnabled(false);

		}
	    }
	});
    }

    // ******************************************************************************//
    // *** Fenster-
    // ******************************************************************************//
    class SymWindow extends java.awt.event.WindowAdapter {
	@Override
	public void windowOpened(final java.awt.event.WindowEvent event) {
	    final Object object = event.getSource();
	    if (object == DriveDialog.this) {
		DriveDialog_windowOpened(event);
	    }
	}

	@Override
	public void windowClosing(final java.awt.event.WindowEvent event) {
	    final Object object = event.getSource();
	    if (object == DriveDialog.this) {
		DriveDialog_windowClosing(event);
	    }
	}
    }

    /**
     * New drives focus the device field and existing ones the Cancel button, then loading is
     * queued.
     */
    void DriveDialog_windowOpened(final java.awt.event.WindowEvent event) {
	if (this.sTitle.startsWith(LocalStrings
		.getString("DriveDialog.Title_New_drive"))) {
	    getDrivePanel().getDevice().requestFocus();
	} else {
	    getCancel().requestFocus();
	}

	invokeRun();
    }

    void DriveDialog_windowClosing(final java.awt.event.WindowEvent event) {
	doDisposeAction();
    }

    /**
     * Saves the bounds so Placer.retrieveBounds can restore them next time.
     */
    private void doDisposeAction() {
	try {
	    Placer.saveBounds(this);
	    this.dispose();
	} catch (final Exception ex) {
	}
    }

    void invokeRun() {
	// initDialog is set only after runOnce, so switchSyntaxFields ignores the type and client
	// changes fired during loading and the stored commands survive.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		runOnce();
		DriveDialog.this.initDialog = true;
	    }

	});
    }

    void driveTypeCB_itemStateChanged_Interaction(final ItemEvent event) {
	// Order matters: device and path are updated before the loader/data store layout, and the
	// syntaxes and buttons last. The Reset button is usable only for DISK_CHNG.
	final String type = (String) event.getItem();
	switchDeviceFields(type);
	switchPathFields(type);
	switchCmdFields(type);
	switchLoaderAndDataStoreFields(type);
	if ("DISK_CHNG".equals(type)) {
	    getOptionPanel().getButtonReset().setEnabled(true);
	} else {
	    getOptionPanel().getButtonReset().setEnabled(false);
	}
	switchSyntaxFields(type);
	checkEnableOfOkAndApplyButton();
    }

    /**
     * A throwaway JTextField supplies the look-and-feel background for the editable or read-only
     * state. DISK_STORE and DISK_CHNG restore the buffered path and device path. Other types
     * buffer a non-blank path and the device path, then clear and disable both.
     */
    private void switchPathFields(final String type) {
	final JTextField tfDisabled = new JTextField();
	tfDisabled.setEditable(true);
	getDrivePanel().getPath().setBackground(tfDisabled.getBackground());
	if ("DISK_STORE".equals(type)) {
	    getDrivePanel().getPath().setText(this._bufferedData.getPath());
	    getDrivePanel().getPath().setEditable(true);
	    getDrivePanel().getPath().setEnabled(true);
	    getDrivePanel().getPathLabel().setText(
		    LocalStrings.getString(
			    "DriveDialog.JLabel_Path_for_data_store"));
	    getDrivePanel().getPathLabel().setEnabled(true);

	    getOptionPanel().getDevicePath().setText(
		    this._bufferedData.getDevicePath());
	    getOptionPanel().getDevicePath().setEditable(true);
	    getOptionPanel().getDevicePath().setEnabled(true);
	    getOptionPanel().getDevicePathLabel().setEnabled(true);
	} else if ("DISK_CHNG".equals(type)) {
	    getDrivePanel().getPath().setText(this._bufferedData.getPath());
	    getDrivePanel().getPath().setEditable(true);
	    getDrivePanel().getPath().setEnabled(true);
	    getDrivePanel().getPathLabel().setText(
		    LocalStrings.getString(
			    "DriveDialog.JLabel_Path_for_changeable_media"));
	    getDrivePanel().getPathLabel().setEnabled(true);

	    getOptionPanel().getDevicePath().setText(
		    this._bufferedData.getDevicePath());
	    getOptionPanel().getDevicePath().setEditable(true);
	    getOptionPanel().getDevicePath().setEnabled(true);
	    getOptionPanel().getDevicePathLabel().setEnabled(true);
	} else {
	    // buffer dp
	    final String text = getDrivePanel().getPath().getText();
	    if (text != null && text.trim().length() > 0) {
		this._bufferedData.setPath(text);
	    }
	    getDrivePanel().getPath().setText("");
	    getDrivePanel().getPath().setEditable(false);
	    getDrivePanel().getPath().setEnabled(false);
	    tfDisabled.setEditable(false);
	    getDrivePanel().getPath()
		    .setBackground(tfDisabled.getBackground());
	    getDrivePanel().getPathLabel().setText(
		    LocalStrings.getString("DriveDialog.JLabel_Path"));
	    getDrivePanel().getPathLabel().setEnabled(false);

	    // buffer dp
	    this._bufferedData.setDevicePath(getOptionPanel().getDevicePath()
		    .getText());
	    getOptionPanel().getDevicePath().setText("");
	    getOptionPanel().getDevicePath().setEditable(false);
	    getOptionPanel().getDevicePath().setEnabled(false);
	    getOptionPanel().getDevicePathLabel().setEnabled(false);
	}
    }

    /**
     * DISK_CHNG restores the buffered commands; every other type buffers the current commands,
     * then clears and disables them.
     */
    private void switchCmdFields(final String type) {
	if ("DISK_CHNG".equals(type)) {
	    getOptionPanel().getMountCmd().setText(
		    this._bufferedData.getMountCmd());
	    getOptionPanel().getMountCmd().setEditable(true);
	    getOptionPanel().getMountCmd().setEnabled(true);
	    getOptionPanel().getMountCmdLabel().setEnabled(true);

	    getOptionPanel().getUmountCmd().setText(
		    this._bufferedData.getUmountCmd());
	    getOptionPanel().getUmountCmd().setEditable(true);
	    getOptionPanel().getUmountCmd().setEnabled(true);
	    getOptionPanel().getUmountCmdLabel().setEnabled(true);

	    getOptionPanel().getEjectCmd().setText(
		    this._bufferedData.getEjectCmd());
	    getOptionPanel().getEjectCmd().setEditable(true);
	    getOptionPanel().getEjectCmd().setEnabled(true);
	    getOptionPanel().getEjectCmdLabel().setEnabled(true);
	} else {
	    this._bufferedData.setMountCmd(getOptionPanel().getMountCmd()
		    .getText());
	    getOptionPanel().getMountCmd().setText("");
	    getOptionPanel().getMountCmd().setEditable(false);
	    getOptionPanel().getMountCmd().setEnabled(false);
	    getOptionPanel().getMountCmdLabel().setEnabled(false);

	    this._bufferedData.setUmountCmd(getOptionPanel().getUmountCmd()
		    .getText());
	    getOptionPanel().getUmountCmd().setText("");
	    getOptionPanel().getUmountCmd().setEditable(false);
	    getOptionPanel().getUmountCmd().setEnabled(false);
	    getOptionPanel().getUmountCmdLabel().setEnabled(false);

	    this._bufferedData.setEjectCmd(getOptionPanel().getEjectCmd()
		    .getText());
	    getOptionPanel().getEjectCmd().setText("");
	    getOptionPanel().getEjectCmd().setEditable(false);
	    getOptionPanel().getEjectCmd().setEnabled(false);
	    getOptionPanel().getEjectCmdLabel().setEnabled(false);
	}
    }

    /**
     * DISK_STORE builds "DS@" + data store + "_" + number, so store "pool" and number 4 give
     * "DS@pool_4". Other DISK_ types use the disk prefix plus the number. Anything else restores
     * the buffered device and marks the label as non-rewinding.
     */
    private void switchDeviceFields(final String type) {
	if ("DISK_STORE".equals(type)) {
	    try {
		final String item = getDrivePanel().getDevice().getText();
		this._bufferedData.setSelectedDevice(item);

		final String generatedDeviceName = "DS@"
			+ getDrivePanel().getDataStoreCB().getSelectedItem()
			+ "_"
			+ getDrivePanel().getActDriveNumber().getText();
		getDrivePanel().getDevice().setText(generatedDeviceName);
		getDrivePanel().getDevice().setEditable(false);
		getDrivePanel().getDevice().setEnabled(false);
		getDrivePanel().getDeviceLabel().setEnabled(false);
		getDrivePanel().getDeviceLabel().setText(
			LocalStrings.getString("DriveDialog.JLabel_Device"));
	    } catch (final Exception e) {
	    }
	} else if (type.toUpperCase().startsWith("DISK_")) {
	    try {
		final String item = getDrivePanel().getDevice().getText();
		this._bufferedData.setSelectedDevice(item);

		final String generatedDeviceName = LocalStrings
			.getString("DriveDialog.Textfield_disk")
			+ getDrivePanel().getActDriveNumber().getText();
		getDrivePanel().getDevice().setText(generatedDeviceName);
		getDrivePanel().getDevice().setEditable(false);
		getDrivePanel().getDevice().setEnabled(false);
		getDrivePanel().getDeviceLabel().setEnabled(false);
		getDrivePanel().getDeviceLabel().setText(
			LocalStrings.getString("DriveDialog.JLabel_Device"));
	    } catch (final Exception e) {
	    }
	} else {
	    final String item = this._bufferedData.getSelectedDevice();
	    if (item != null)
		getDrivePanel().getDevice().setText(item);
	    getDrivePanel().getDevice().setEditable(true);
	    getDrivePanel().getDevice().setEnabled(true);
	    getDrivePanel().getDeviceLabel().setEnabled(true);
	    getDrivePanel()
		    .getDeviceLabel()
		    .setText(
			    LocalStrings.getString("DriveDialog.JLabel_Device")
				    + " (non-rewinding)");
	}
    }

    /**
     * DISK_HARD pins loader "0"; DISK_STORE hides the loader, shows the data store and drops the
     * options tab; other types restore the buffered loader. The tab count check keeps the options
     * tab from being added twice.
     */
    private void switchLoaderAndDataStoreFields(final String type) {
	if ("DISK_HARD".equals(type)) {
	    final String item = (String) getDrivePanel().getLoaderCB()
		    .getSelectedItem();
	    this._bufferedData.setSelectedLoaderNum(item);
	    getDrivePanel().getLoaderCB().setSelectedItem("0");
	    getDrivePanel().getLoaderCB().setEnabled(false);
	    getDrivePanel().getLoaderLabel().setEnabled(false);

	    getDrivePanel().getDataStoreCB().setVisible(false);
	    getDrivePanel().getDataStoreLabel().setVisible(false);
	    if (this.tabbedPane.getTabCount() == 1) {
		this.tabbedPane.add(LocalStrings
			.getString("DriveDialog.TabbedPane_Options"),
			getOptionPanel());
	    }
	} else if ("DISK_STORE".equals(type)) {
	    final String item = (String) getDrivePanel().getLoaderCB()
		    .getSelectedItem();
	    this._bufferedData.setSelectedLoaderNum(item);

	    getDrivePanel().getLoaderCB().setVisible(false);
	    getDrivePanel().getLoaderLabel().setVisible(false);

	    getDrivePanel().getDataStoreCB().setVisible(true);
	    if (this._hwDrive != null && this._hwDrive.getDataStore() != null) {
		getDrivePanel().getDataStoreCB().setSelectedItem(
			this._hwDrive.getDataStore());
	    }
	    getDrivePanel().getDataStoreLabel().setVisible(true);
	    this.tabbedPane.remove(getOptionPanel());
	} else {

	    final String item = this._bufferedData.getSelectedLoaderNum();
	    getDrivePanel().getLoaderCB().setSelectedItem(item);
	    getDrivePanel().getDataStoreCB().setVisible(false);
	    getDrivePanel().getDataStoreLabel().setVisible(false);
	    getDrivePanel().getLoaderCB().setEnabled(true);
	    getDrivePanel().getLoaderLabel().setEnabled(true);
	    getDrivePanel().getLoaderCB().setVisible(true);
	    getDrivePanel().getLoaderLabel().setVisible(true);
	    if (this.tabbedPane.getTabCount() == 1) {
		this.tabbedPane.add(LocalStrings
			.getString("DriveDialog.TabbedPane_Options"),
			getOptionPanel());
	    }
	}
    }

    // Kommandosyntaxen je nach Medientyp leeren bzw. mit Defaults fuellen
    void switchSyntaxFields(final String driveType) {
	// Ignored during the initial load. Afterwards any type or client change empties the commands,
	// and DISK_CHNG then fills in the client's defaults.
	if (!this.initDialog) {
	    return;
	}
	clearCommandSyntaxes();
	if ("DISK_CHNG".equals(driveType)) {
	    final String name = (String) getDrivePanel().getClientCB()
		    .getSelectedItem();
	    copyDefaultSyntaxesToPane(name);
	}
    }

    private void clearCommandSyntaxes() {
	getOptionPanel().getMountCmd().setText("");
	getOptionPanel().getUmountCmd().setText("");
	getOptionPanel().getEjectCmd().setText("");
    }

    void blockSizeCB_itemStateChanged(final java.awt.event.ItemEvent event) {
	this.changed = true;
    }

    // ******************************************************************************//
    // ****** helper Methoden//
    // ******************************************************************************//
    private void fillDriveVectors() {
	// Drives whose number isn't numeric are left out of the number list, but their names are still
	// collected.
	int driveNum;

	final HwDrive[] drives = getDataAccess().getHwDrives();
	if (drives == null) { // hat keiner
	    return;
	}

	for (final HwDrive drive : drives) {
	    try {
		driveNum = Integer.parseInt(drive.getDriveNum());
		this.usedDriveNumsVector.addElement(String.valueOf(driveNum));
	    } catch (final NumberFormatException e) {
	    }
	    if (drive.getName() != null) {
		this.usedDriveNamesVector.addElement(drive.getName());
	    }
	}
    }

    // Default Syntaxen des aktuellen Clients zurückliefern
    private Syntax[] getSyntaxesByClient(final String name) {
	// Each syntax is logged at debug level before it is returned.
	final Syntax[] syntaxes = getDataAccess().getSyntaxesByClient(name);
	if (syntaxes != null) {
	    for (final Syntax syntax : syntaxes) {
		sesamLogger.debug(syntax.toString());
	    }
	}
	return syntaxes;
    }

    // Default Syntaxen eintragen
    private void copyDefaultSyntaxesToPane(final String name) {
	// The three DISK_CHANGE commands are mapped to their fields and all others are ignored; a
	// later duplicate overwrites an earlier one.
	final Syntax[] syntaxes = getSyntaxesByClient(name);
	if (syntaxes == null) {
	    return;
	}

	for (final Syntax syntax : syntaxes) {
	    if ("DISK_CHANGE-mount".equals(syntax.getCommand())) {
		getOptionPanel().getMountCmd().setText(syntax.getSyntax());
	    } else if ("DISK_CHANGE-umount".equals(syntax.getCommand())) {
		getOptionPanel().getUmountCmd().setText(syntax.getSyntax());
	    } else if ("DISK_CHANGE-eject".equals(syntax.getCommand())) {
		getOptionPanel().getEjectCmd().setText(syntax.getSyntax());
	    }
	}
    }

    private void getSharedDrivesOption() {
	// The default is read for the fixed key and user name. "1" or more enables shared drives; "0",
	// a negative value or non-numeric text disables them.
	String result = "-1";
	int value = -1;
	final String key = "shared_drives";
	final String userName = "sesam";

	result = getDataAccess().getDefault(key, userName);
	try {
	    value = Integer.parseInt(result);
	} catch (final NumberFormatException e) {
	}

	this.sharedDriveOption = value > 0;
    }

    /**
     * Result of getAssignedDriveInLoader. A slot of -1 with a count of 0 means no drive with that
     * name was found.
     */
    private class DriveData {
	protected int assignedDriveInLoader;
	protected int usedCount;

	private DriveData() {
	    this.assignedDriveInLoader = -1;
	    this.usedCount = 0;
	}

	private DriveData(final int assignedDriveInLoader, final int usedCount) {
	    setAssignedDriveInLoader(assignedDriveInLoader);
	    setUsedCount(usedCount);
	}

	private int getAssignedDriveInLoader() {
	    return this.assignedDriveInLoader;
	}

	private int getUsedCount() {
	    return this.usedCount;
	}

	private void setAssignedDriveInLoader(final int assignedDriveInLoader) {
	    this.assignedDriveInLoader = assignedDriveInLoader;
	}

	private void setUsedCount(final int usedCount) {
	    this.usedCount = usedCount;
	}

	@Override
	public String toString() {
	    final StringBuffer sb = new StringBuffer();
	    sb.append("DriveData [");
	    sb.append("assignedDriveInLoader=");
	    sb.append(getAssignedDriveInLoader());
	    sb.append(", usedCount=");
	    sb.append(getUsedCount());
	    sb.append("]");
	    return sb.toString();
	}
    }

    String getCVSId() {
	return "$Id: DriveDialog.java,v 1.155 2012/08/27 12:56:24 dev Exp $";
    }

    // ******************************************************************************//
    // *** LazyInit
    // ******************************************************************************//
    private DriveDataAccess getDataAccess() {
	// Created on first call and then reused, so it stays bound to whatever dbConnection held at
	// that moment.
	if (this.dataAccess == null) {
	    this.dataAccess = new DriveDataAccess(getServerConnection());
	}
	return this.dataAccess;
    }

    private LocalDBConns getServerConnection() {
	return this.dbConnection;
    }

    /**
     * The constructor wires listeners through these getters, so they must keep returning the same
     * instance.
     */
    private DrivePanel getDrivePanel() {
	if (this.drivePanel == null) {
	    this.drivePanel = new DrivePanel();
	}
	return this.drivePanel;
    }

    private DriveOptionPanel getOptionPanel() {
	if (this.optionPanel == null) {
	    this.optionPanel = new DriveOptionPanel();
	}
	return this.optionPanel;
    }

    private DefaultButtonPanel getButtonPanel() {
	if (this.buttonPanel == null) {
	    // The button panel is built once from this code list; the four button getters all read
	    // from it.
	    final int[] buttons = { 4, 1, 2, 5 };
	    this.buttonPanel = new DefaultButtonPanel(buttons);
	}
	return this.buttonPanel;
    }

    private JButton getOk() {
	return getButtonPanel().getOk();
    }

    private JButton getApply() {
	return getButtonPanel().getApply();
    }

    private JButton getDelete() {
	return getButtonPanel().getDelete();
    }

    private JCancelButton getCancel() {
	return getButtonPanel().getCancel();
    }

    /**
     * Plain holder whose fields stay null until a value is buffered; the umount getter and setter
     * use the unmountCmd field.
     */
    private class BufferedData {

	String path = null;
	String mountCmd = null;
	String unmountCmd = null;
	String ejectCmd = null;
	String devicePath = null;
	String loaderNum = null;
	String device = null;

	public String getSelectedDevice() {
	    return this.device;
	}

	public void setSelectedDevice(final String device) {
	    this.device = device;
	}

	public String getSelectedLoaderNum() {
	    return this.loaderNum;
	}

	public void setSelectedLoaderNum(final String loaderNum) {
	    this.loaderNum = loaderNum;
	}

	public String getPath() {
	    return this.path;
	}

	public void setPath(final String path) {
	    this.path = path;
	}

	public String getMountCmd() {
	    return this.mountCmd;
	}

	public void setMountCmd(final String mountCmd) {
	    this.mountCmd = mountCmd;
	}

	public String getUmountCmd() {
	    return this.unmountCmd;
	}

	public void setUmountCmd(final String unmountCmd) {
	    this.unmountCmd = unmountCmd;
	}

	public String getEjectCmd() {
	    return this.ejectCmd;
	}

	public void setEjectCmd(final String ejectCmd) {
	    this.ejectCmd = ejectCmd;
	}

	public String getDevicePath() {
	    return this.devicePath;
	}

	public void setDevicePath(final String devicePath) {
	    this.devicePath = devicePath;
	}
    }

    public String getTitleOfActiveTab() {

	// Title of the currently selected tab.
	return this.tabbedPane.getTitleAt(this.tabbedPane.getSelectedIndex());
    }

    /**
     * Null when the window was closed without pressing OK, Delete or Cancel.
     */
    public String getPressedButton() {
	return this.pressedButton;
    }
}
