/*
 * Shows a modal dialog that collects the fields for a new media pool and inserts it through
 * MediaPoolDataAccess. The constructors hide the fields that don't apply and disable OK and Apply.
 * When the window opens, a worker thread fills the drive group combos and the next pool id, may
 * add a read-check tab, and then enables the buttons. Key, spinner and combo listeners set the
 * shared changed flag, and picking a drive group decides which directory and capacity fields are
 * shown. Apply validates the form, inserts the pool, runs a remote adjust command and adds a tree
 * node; OK applies and then closes.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreDialog;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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

import javax.swing.Icon;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MediaPoolNew extends TabbedDialogVE implements Runnable
{
	private static final long serialVersionUID = 5422624214351334011L;
	/**
	 * Set by any edit listener and cleared only after a successful insert; while false, Apply
	 * returns true without touching the database, so OK just closes an unedited dialog.
	 */
	private boolean changed = false;
	private TabTree treePanel;
	private DataStoreDialog dataStoreDialog;
	private String iconName = "";
	private LocalDBConns dbConnection;
	private Thread runner;
	/**
	 * Built lazily by getDataAccess from dbConnection, and reset to null when the connection is
	 * replaced.
	 */
	private MediaPoolDataAccess dataAccess = null;
	/**
	 * Decides whether the read-check tab is added in run and whether its spinner values are stored
	 * on the pool; datastore pools skip the Defaults lookup and keep the value they already have.
	 */
	private boolean readCheckOption = false;

	/**
	 * Ensures addNotify grows the window by its insets only once, even if addNotify runs again.
	 */
	private boolean frameSizeAdjusted = false;

	/**
	 * The name combo is visible, the ID combo is hidden, and switchVisibility keeps them matched
	 * by position.
	 */
	private StringComboBoxModel grpNameCBModel = new StringComboBoxModel();
	private StringComboBoxModel grpIDCBModel = new StringComboBoxModel();

	public MediaPoolNew(Frame parent)
	{
		super(parent);
		setModal(true);
		setSize(513, 322);
		getMediaPoolPanel().getTFPoolId().setVisible(false);
		getMediaPoolPanel().getCBGrpName().setModel(grpNameCBModel);
		getMediaPoolPanel().getCBMediaStrg().setVisible(false);
		getMediaPoolPanel().getCBMediaChg().setVisible(false);
		// End-of-life spinner starts at 7 and is limited to 1 through 9999 in steps of 1.
		SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
		getMediaPoolPanel().getSpinnerEol().setModel(eolModel);
		getMediaPoolPanel().getCBGrpID().setModel(grpIDCBModel);
		getMediaPoolPanel().getCBGrpID().setVisible(false);
		getMediaPoolPanel().showDirectoryFields(false);
		getMediaPoolPanel().getCapacityLabel().setVisible(false);
		getMediaPoolPanel().getTFCapacity().setVisible(false);
		getMediaPoolPanel().getTFMediaStrgTF().setEditable(false);
		// Media strategy and change mode are fixed, read-only values that Apply copies onto the
		// new pool.
		getMediaPoolPanel().getTFMediaStrgTF().setText("OLD");
		getMediaPoolPanel().getTFMediaChgTF().setEditable(false);
		getMediaPoolPanel().getTFMediaChgTF().setText("TIME");
		getMediaPoolPanel().getCBUseStoragePools().setVisible(false);
		getTabbedPane().setTitleAt(0, LocalStrings.getString("MediaPoolNew.Pane_Media_pool"));

		// OK and Apply stay disabled until run has filled the combos and the pool id.
		getButtonPanel().getOk().setEnabled(false);
		getButtonPanel().getApply().setEnabled(false);
		getButtonPanel().getDelete().setVisible(false);
		getButtonPanel().getButtonStoragePools().setVisible(false);
		getButtonPanel().getNew().setVisible(false);
		getButtonPanel().getCopy().setVisible(false);
		// Bounds saved by doDisposeAction are restored here; only when none are available is the
		// dialog centered.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		getMediaPoolPanel().getTFPoolName().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFPoolId().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFDescript().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFDirectory().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFCapacity().addKeyListener(aSymKey);
		getMediaPoolPanel().getSpinnerEol().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				changed = true;
			}
		});
		SymItem lSymItem = new SymItem();
		getMediaPoolPanel().getCBGrpName().addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
	}
	private void setButtons(boolean enabled) {
		getButtonPanel().getOk().setEnabled(enabled);
		getButtonPanel().getApply().setEnabled(enabled);
	}

	/**
	 * Starts the loader thread once; a second call does nothing while runner is set, and stop
	 * clears runner so start can create a new one.
	 */
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.setName("MediaPoolNew.runner");
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			runner.stop();
			runner = null;
		}
	}

	@Override
	public void run()
	{
		// Runs on the runner thread started from windowOpened; fillComboBoxes and fillDialog need
		// dbConnection to be set already, so the constructor that takes a connection must be used.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillComboBoxes();
		fillDialog();
		// Only non-datastore pools read the read-check default from the server; for datastore
		// pools the option stays as previously set.
		if (!"mediapool_datastore".equals(iconName)) {
			setReadCheckOption(Defaults.getMediaReadCheckOption(dbConnection));
		}
		if (isReadCheckOption()) {
			String title = LocalStrings.getString("MediaPoolDialog.Pane_Read_check");
			Icon icon = null;
			Component component = getAutoReadCheckPanel();
			String tip = null;
			int index = 1;
			// The read-check tab goes at index 1, right after the media pool tab at index 0.
			getTabbedPane().insertTab(title, icon, component, tip, index);
			getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					changed = true;
				}
			});
			getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					changed = true;
				}
			});
			getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					changed = true;
				}
			});
		}

		// The buttons are enabled only after loading finishes, so Apply never runs with empty
		// combos or a missing pool id.
		setButtons(true);;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public MediaPoolNew()
	{
		// Leaves dbConnection null, so any data access made later would be built without a
		// connection.
		this((Frame) null);
	}

	public MediaPoolNew(Frame parent, String mediaPoolName, String iconName, TabTree panel, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		this.iconName = iconName;
		// In no-master mode the title is just the pool name; otherwise the server name and a
		// closing bracket are added after the localized server label.
		if (ServerConnectionManager.isNoMasterMode()) {
		setTitle(mediaPoolName);
		} else
		setTitle(mediaPoolName + LocalStrings.getString("MediaPoolNew.Title_Server_") + dbConnection.serverName + "]");
		setName(LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"));
		// Replaces the name set on the line above, so the component name ends up as the pool name.
		setName(mediaPoolName);
		// An icon name other than the three known ones leaves the icon unset.
		if ("mediapool_datastore".equals(iconName))
		{
			setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		}
		else if ("mediapool".equals(iconName))
		{
			setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
		}
		else if ("mediapool_off".equals(iconName))
		{
			setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
		}
		this.treePanel = panel;
	}

	public MediaPoolNew(Frame parent, DataStoreDialog dataStoreDialog, LocalDBConns dbConnection)
	{
		// Passes a null tree panel, so a successful Apply adds no tree node here; the datastore
		// icon is set below because iconName is null when the delegated constructor runs.
		this(parent, LocalStrings.getString("ScheduleMediaDates._New_media_pool"), null, null, dbConnection);
		this.dataStoreDialog = dataStoreDialog;
		// Remove check box "inactive"
		getMediaPoolPanel().getCBInactive().setVisible(false);
		this.iconName = "mediapool_datastore";
		setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	public void centerScreen()
	{
		java.awt.Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centers using integer division: on a 1920x1080 screen a 513x322 dialog is placed at
		// (703, 379).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	@Override
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Treats the size set in the constructor as the content size and adds the insets; with
		// insets of 30 at the top and 8 on the other sides, 513x322 becomes 529x360.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	private boolean checkName()
	{
		// Accepts the name only if at least one of its last five characters is a letter:
		// "POOL12345" ends in "12345" and fails, while "pool1" passes; an empty name has no
		// characters and fails.
		String cName = getMediaPoolPanel().getTFPoolName().getText();
		String label;
		if (cName.length() >= 5)
		{
			label = cName.substring(cName.length() - 5, cName.length());
		}
		else
		{
			label = cName;
		}
		for (int i = 0; i < label.length(); i++)
		{
			if (Character.isLetter(label.charAt(i)))
			{
				return true;
			}
		}
		return false;
	}


	void fillComboBoxes()
	{

		// Without a datastore dialog all drive groups are loaded as two separate arrays;
		// switchVisibility matches names to IDs by position.
		if (dataStoreDialog == null)
		{
			String[] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
			grpIDCBModel.setItems(grpIds);
			String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
			grpNameCBModel.setItems(grpNames);
		}
		else
		{
			// For a datastore, only DISK_STORE drive groups are listed, added in pairs so that
			// name and ID stay at the same index, and the datastore's own group is preselected if
			// it has one.
			DriveGroup drivegroup[] = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
			for (int i = 0; i < drivegroup.length; i++)
			{
				grpNameCBModel.addElement(drivegroup[i].getGrpName());
				grpIDCBModel.addElement(drivegroup[i].getGrpId());
			}
			String grpName = dataStoreDialog.getDrivegroupName();
			if (grpName != null)
			{
				grpNameCBModel.setSelectedItem(grpName);
			}
		}
	}

	void fillDialog()
	{

		int newID = 0;

		// The new pool id is one above the current maximum, so a maximum of 12 gives "13"; it is
		// written to the hidden id field, which Apply stores and uses for the tree node.
		newID = getDataAccess().getMaxPoolIdFromMediaPools();

		Integer ln = new Integer(newID);
		int i = ln.intValue();
		i++;// um 1 hochzählen
		ln = new Integer(i);
		getMediaPoolPanel().getTFPoolId().setText(ln.toString());

	}

	/**
	 * Sends each button click to its handler by comparing the event source with the panel's
	 * buttons.
	 */
	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == getButtonPanel().getOk())
				Ok_actionPerformed(event);
			else if (object == getButtonPanel().getCancel())
				Cancel_actionPerformed(event);
			else if (object == getButtonPanel().getApply())
				Apply_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(ActionEvent event)
	{

		// Closes only when Apply returns true, so failed validation or a failed insert keeps the
		// dialog open.
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (Apply_actionPerformed(event))
			doDisposeAction();
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/** Insert a new media pool in table */
	boolean Apply_actionPerformed(ActionEvent event)
	{
		if (!changed)
		{
			return true;
		}
		// The ID combo is filled only by switchVisibility, so until a drive group has been
		// selected this is null and the form is rejected.
		String selectedGrpID = (String) getMediaPoolPanel().getCBGrpID().getSelectedItem();
		// Prüfen ob alle Input-Felder gefuellt sind
		if ((selectedGrpID == null) || getMediaPoolPanel().getTFPoolName().getText().equals("")
				|| (getMediaPoolPanel().getTFDirectory().isVisible() && getMediaPoolPanel().getTFDirectory().getText().equals(""))
				|| (getMediaPoolPanel().getTFCapacity().isVisible() && getMediaPoolPanel().getTFCapacity().getText().equals("")))
		{
			// Ausgabe Dialog
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaPoolNew.Dialog_Please_enter_all_input_fields"), LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JXOptionPane.INFORMATION_MESSAGE);
			getMediaPoolPanel().getTFPoolName().requestFocus();
			return false;
		}

		if (!checkName())
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits") + LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits2"), LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JXOptionPane.INFORMATION_MESSAGE);
			getMediaPoolPanel().getTFPoolName().requestFocus();
			return false;
		}

		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The stored name is run through standardStringFilter, while the tree label and the group
		// lookup below use the raw field text.
		String str = StringControl.standardStringFilter(getMediaPoolPanel().getTFPoolName().getText());
		MediaPool mediaPool = new MediaPool();
		mediaPool.setName(str);
		mediaPool.setPoolId(getMediaPoolPanel().getTFPoolId().getText());
		mediaPool.setDescript(getMediaPoolPanel().getTFDescript().getText());
		mediaPool.setDriveGrp(selectedGrpID);
		mediaPool.setMediaStrg(getMediaPoolPanel().getTFMediaStrgTF().getText());
		mediaPool.setMediaChg(getMediaPoolPanel().getTFMediaChgTF().getText());
		mediaPool.setEol(getMediaPoolPanel().getSpinnerEol().getValue().toString());
		mediaPool.setDiskCapac(getMediaPoolPanel().getTFCapacity().getText());
		mediaPool.setDiskDir(getMediaPoolPanel().getTFDirectory().getText().trim());
		// Automatic read checks of media pool contents
		if (isReadCheckOption()) {
			mediaPool.setReadcheckLimit(getAutoReadCheckPanel().getSpinnerReadCheckLimit().getValue().toString());
			mediaPool.setReadcheckRepeatRate(getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().getValue().toString());
			mediaPool.setReadcheckOverdue(getAutoReadCheckPanel().getSpinnerReadCheckOverdue().getValue().toString());
		} else {
			mediaPool.setReadcheckLimit("");
			mediaPool.setReadcheckRepeatRate("");
			mediaPool.setReadcheckOverdue("");
		}

		// Returns whether the insert succeeded, and resets changed only on success.
		boolean sucessfull = getDataAccess().insertMediaPool(mediaPool);
		if (sucessfull)
		{
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// After a successful insert, an adjust command naming the new pool is sent through the
			// remote shell.
			srs.makeCommandString("A", "adjust", "", "", "", mediaPool.getName(), "", "", "", "");
			srs.callRemoteShel();
			String mediapoolsName = getMediaPoolPanel().getTFPoolName().getText();
			String grpName = getDataAccess().getGrpNameFromMediaPools(mediapoolsName);
			if (grpName != null)
			{
				// The tree label adds the drive group in parentheses, for example "pool1 (group)"
				// when a group name is found.
				mediapoolsName = mediapoolsName + " (" + grpName + ")";
			}
			if (treePanel != null)
			{
				treePanel.addObject(treePanel.getSelectionPathNode(), mediapoolsName, "mediapool", getMediaPoolPanel().getTFPoolId().getText());
			}
		}
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (sucessfull)
		{
			changed = false;
		}
		return sucessfull;
	}

	void Cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Sends typed keys to per-field handlers by event source; the directory and capacity checks
	 * form a separate if chain, but since each source matches only one field, just one handler
	 * runs.
	 */
	class SymKey extends KeyAdapter
	{
		@Override
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == getMediaPoolPanel().getTFPoolName())
			{
				name_keyTyped(event);
			}
			else if (object == getMediaPoolPanel().getTFPoolId())
				pool_id_keyTyped(event);
			else if (object == getMediaPoolPanel().getTFDescript())
				descript_keyTyped(event);
			if (object == getMediaPoolPanel().getTFDirectory())
				directory_keyTyped(event);
			else if (object == getMediaPoolPanel().getTFCapacity())
				capacity_keyTyped(event);
		}
	}

	/**
	 * Erstellt einen neuen Pool-Name sicher das der String nicht länger als 16
	 * zeichen ist und keine sonder Zeichen enthält
	 *
	 * @param event
	 *          KeyEvent
	 */

	void name_keyTyped(KeyEvent event)
	{
		// Once the name has 16 or more characters, every key except backspace is consumed, and so
		// is any character for which umlautStringControl returns true.
		int i;
		i = getMediaPoolPanel().getTFPoolName().getText().length();
		boolean flagNumber = true;
		char c = event.getKeyChar();
		boolean flagCharacter = StringControl.umlautStringControl(c);
		if (flagCharacter || ((i >= 16) && (c != KeyEvent.VK_BACK_SPACE)))
		{
			event.consume();
		}
		else
		{
			// On an empty field the character is consumed unless digitStringControl returns true
			// for it; changed is still set either way.
			if (i == 0)
			{
				// the first character must not be a digit
				flagNumber = !StringControl.digitStringControl(c);
				if (flagNumber)
					event.consume();
			}
			changed = true;
		}

	}

	void pool_id_keyTyped(KeyEvent event)
	{

		changed = true;
	}

	void descript_keyTyped(KeyEvent event)
	{

		changed = true;

	}

	// Enables OK and Apply only if the EOL value, extended by the typed character, is a non-zero number
	void vCheckValidEOL(char cCheck)
	{
		// Appends a typed digit or minus sign to the spinner text and tries to parse the result:
		// value 7 with '3' gives 73, so the buttons are enabled; with '-' it gives "7-", which
		// fails to parse, counts as 0 and disables them; any other character leaves "7".
		String check = "";
		boolean bEnableFlag = true;
		int iEol = 0;

		if (getMediaPoolPanel().getSpinnerEol().getValue().toString() != null)
		{
			check = getMediaPoolPanel().getSpinnerEol().getValue().toString();
			if (cCheck != '\0')
			{
				if ((cCheck >= '0') && (cCheck <= '9') || (cCheck == '-'))
				{
					check += cCheck;
				}
			}
		}

		try
		{
			iEol = Integer.parseInt(check);
		}
		catch (Exception e)
		{
			// The number is not valid, so set it to 0.
			iEol = 0;
		}
		if (iEol == 0)
		{
			bEnableFlag = false;
		}
		getButtonPanel().getOk().setEnabled(bEnableFlag);
		getButtonPanel().getApply().setEnabled(bEnableFlag);
	}

	void directory_keyTyped(KeyEvent event)
	{

		changed = true;

	}

	/**
	 * prüft ob wirklich Integer eingegeben wurden wenn nicht wird die Eingabe
	 * schon im Ansatz unterdrückt
	 *
	 * @param event
	 *          KeyEvent
	 */
	void capacity_keyTyped(KeyEvent event)
	{
		// Consumes the key when digitStringControl returns true, or when 16 characters are already
		// present and the key is not backspace; otherwise it counts as an edit.
		int i;
		i = getMediaPoolPanel().getTFCapacity().getText().length();
		boolean flagNumber = StringControl.digitStringControl(event.getKeyChar());
		if (flagNumber || ((i >= 16) && (event.getKeyChar() != KeyEvent.VK_BACK_SPACE)))
		{
			event.consume();
		}
		else
		{
			changed = true;

		}
	}

	/**
	 * Only selection changes of the group name combo are acted on.
	 */
	class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == getMediaPoolPanel().getCBGrpName())
			{
				grpNameCB_itemStateChanged(event);
			}
		}
	}

	void grpNameCB_itemStateChanged(ItemEvent event)
	{

		// Combo boxes fire a DESELECTED event as well as a SELECTED one; acting only on SELECTED
		// avoids running the database lookups twice.
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			switchVisibility();

			changed = true;
		}
	}

	private void switchVisibility()
	{
		int countHwDrives = 0;

		getMediaPoolPanel().showCapacityFields(false);

		try
		{
			// Copies the name's index to the hidden ID combo; if the index has no ID, the
			// exception is ignored and the previous ID selection remains.
			getMediaPoolPanel().getCBGrpID().setSelectedIndex(getMediaPoolPanel().getCBGrpName().getSelectedIndex());

		}
		catch (Exception e1)
		{

		}
		String selectedGrpID = (String) getMediaPoolPanel().getCBGrpID().getSelectedItem();
		countHwDrives = getDataAccess().getHwDrivesCount(selectedGrpID);
		String grpName = (String) getMediaPoolPanel().getCBGrpName().getSelectedItem();
		String typ = getDataAccess().getTypFromDriveGroups(grpName);
		// Groups that have hardware drives show the directory, capacity and storage-pool fields,
		// except that DISK_STORE groups hide the directory and storage-pool fields.
		if (countHwDrives > 0)
		{
			getMediaPoolPanel().showDirectoryFields(true);
			getMediaPoolPanel().showCapacityFields(true);
			getMediaPoolPanel().getCBUseStoragePools().setVisible(true);
			if (typ != null && typ.equals("DISK_STORE"))
			{
				getMediaPoolPanel().showDirectoryFields(false);
				getMediaPoolPanel().getCBUseStoragePools().setVisible(false);
			}
		}
		else
		{
			getMediaPoolPanel().showDirectoryFields(false);
			getMediaPoolPanel().showCapacityFields(false);
			getMediaPoolPanel().getCBUseStoragePools().setVisible(false);
			// Clearing the hidden fields keeps old values out of the pool, since Apply only
			// requires fields that are visible.
			getMediaPoolPanel().getTFDirectory().setText("");
			getMediaPoolPanel().getTFCapacity().setText("");

		}

		// DISK_STORE groups ask for a capacity only while no DISK_STORE drive exists in the group;
		// for example a group with 2 hardware drives and 1 disk store shows neither directory nor
		// capacity.
		if (typ != null && typ.equals("DISK_STORE"))
		{
			String mpDriveGrpId = (String) getMediaPoolPanel().getCBGrpID().getSelectedItem();
			int countDiskStores = getDataAccess().getCountDrivesByDriveTypeAndDriveGroupId(mpDriveGrpId, "DISK_STORE");
			if (countDiskStores > 0)
			{
				getMediaPoolPanel().showCapacityFields(false);
			}
			else
			{
				getMediaPoolPanel().showCapacityFields(true);
			}

		}
	}

	/**
	 * Handles only this dialog's own open and close events.
	 */
	class SymWindow extends WindowAdapter
	{
		@Override
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MediaPoolNew.this)
				MediaPoolNew_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MediaPoolNew.this)
				MediaPoolNew_windowClosing(event);
		}
	}

	void MediaPoolNew_windowOpened(WindowEvent event)
	{
		try
		{
			// Starts loading in the background, so the dialog appears before the combos are
			// filled; exceptions are ignored here.
			start();
		}
		catch (Exception e)
		{
		} // Runner starten

		try
		{ // Cursor für NAME setzen
			getMediaPoolPanel().getTFPoolName().requestFocus();
		}
		catch (Exception e)
		{
		}
	}

	void MediaPoolNew_windowClosing(WindowEvent event)
	{
		try
		{
			// Stops the loader before disposing so it doesn't keep filling a closed dialog.
			stop();
			doDisposeAction();
		}
		catch (Exception e)
		{
		}
	}

	private void doDisposeAction() {
		try {
			// Saves the bounds before disposing so the constructor's retrieveBounds can restore
			// them next time.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	String getCVSId()
	{
		// Returns a fixed identifier string.
		return "$Id: MediaPoolNew.java,v 1.52 2011/08/02 15:27:48 wf Exp $";
	}
	/**
	 * @return Returns the dataAccess.
	 */
	public MediaPoolDataAccess getDataAccess()
	{
		// Created on first use with whatever connection is current at that moment.
		if (dataAccess == null)
		{
			dataAccess = new MediaPoolDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	/**
	 * @return Returns the serverConnection.
	 */
	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}
	/**
	 * @param serverConnection
	 *          The serverConnection to set.
	 */
	public void setServerConnection(LocalDBConns serverConnection)
	{
		this.dbConnection = serverConnection;
		// Clears the cached data access so the next getDataAccess call builds one on the new
		// connection.
		setDataAccess(null);
	}

	/**
	 * @param dataAccess
	 *          The dataAccess to set.
	 */
	public void setDataAccess(MediaPoolDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}

	/**
	 * Returns the readCheckOption.
	 *
	 * @return Returns the readCheckOption.
	 */
	public boolean isReadCheckOption() {
		return readCheckOption;
	}

	/**
	 * Set the readCheckOption.
	 *
	 * @param readCheckOption
	 *          The value for readCheckOption.
	 */
	public void setReadCheckOption(boolean readCheckOption) {
		this.readCheckOption = readCheckOption;
	}

	public String getTitleOfActiveTab() {
		// Reads the title of the selected tab: the media pool tab, or the read-check tab if it was
		// inserted.
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}
}
