/*
 * Dialog for creating one new media pool. The constructor hides the fields that do not apply to a
 * new pool and disables OK and Apply. Opening the window starts a worker thread that fills the
 * drive group combos, proposes the next pool ID and then enables the buttons. The key, spinner and
 * combo listeners set the shared changed flag. Apply checks the inputs, inserts a MediaPool
 * through the lazily created data access and adds a node to the tree panel. OK runs Apply and
 * closes only when it succeeds, and closing saves the window bounds through Placer.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MediaPoolNew extends TabbedDialogVE implements Runnable {

	private static final long serialVersionUID = 5422624214351334011L;
	/**
	 * Set by the input listeners and read by Apply, so an untouched dialog inserts nothing; Apply
	 * clears it only after a successful insert.
	 */
	boolean changed = false;
	// true, if particular item was modified

	TabTree treePanel;

	String mediaName;
	
	/**
	 * Must be set before the window opens, because getDataAccess builds its data access from it on
	 * first use, which happens in the worker thread.
	 */
	LocalDBConns dbConnection;

	// worker thread filling the dialog
	Thread runner;

	public MediaPoolNew(Frame parent) {
		super(parent);
		setModal(true);
		this.setSize(513, 322);

		// ----------------------

		// Hide some GUI Components
		getPanel().getPoolId().setVisible(false);
		getPanel().getGrpName().setModel(grpNameCBModel);
		getPanel().getMediaStrg().setVisible(false);
		getPanel().getMediaChg().setVisible(false);

		// The end-of-life spinner starts at 7 and accepts 1 to 9999 in steps of 1; Apply stores
		// its value as a string.
		SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
		getPanel().getEol().setModel(eolModel);

		// hidden group ID combo, kept in sync with the group name combo
		getPanel().getGrpID().setModel(grpIDCBModel);

		getPanel().getGrpID().setVisible(false);
		getPanel().getDirectoryLabel().setVisible(false);
		getPanel().getCapacityLabel().setVisible(false);

		// ----------------------

		// hide Capacity
		getPanel().getCapacity().setVisible(false);

		// setting inputs -----------
		getPanel().getMediaStrgTF().setEditable(false);
		// The storage and change fields stay hidden but keep these fixed texts, which Apply copies
		// into the new pool.
		getPanel().getMediaStrgTF().setText("OLD");
		getPanel().getMediaChgTF().setEditable(false);
		getPanel().getMediaChgTF().setText("TIME");
		//--------------------------

		// hide Directory and storage pool selection
		getPanel().getDirectory().setVisible(false);
		getPanel().getUseStoragePools().setVisible(false);

		// Replaces the generic tab title that TabbedDialogVE sets with the title for a new pool.
		getTabbedPane()
				.setTitleAt(
						0,
						LocalStrings.getString("MediaPoolNew.Pane_Media_pool"));

		// deactivate ok/apply buttons
		getButtonPanel().getOk().setEnabled(false);
		getButtonPanel().getApply().setEnabled(false);
		// For a new pool only OK, Apply and Cancel remain on the button panel.
		getButtonPanel().getDelete().setVisible(false);
		getButtonPanel().getButtonStoragePools().setVisible(false);
		getButtonPanel().getNew().setVisible(false);
		getButtonPanel().getCopy().setVisible(false);

		//--------------------------------

		if (!Placer.retrieveBounds(this))
			centerScreen();

		// Event Management ---------
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);

		// One key listener dispatches by event source; each handler marks the dialog changed, and
		// the name and capacity handlers also filter keys.
		SymKey aSymKey = new SymKey(this);
		getPanel().getPoolName().addKeyListener(aSymKey);
		getPanel().getPoolId().addKeyListener(aSymKey);
		getPanel().getDescript().addKeyListener(aSymKey);
		getPanel().getDirectory().addKeyListener(aSymKey);
		getPanel().getCapacity().addKeyListener(aSymKey);
		// The spinner is not among the key-listened fields, so its value changes are tracked here
		// instead.
		getPanel().getEol().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changed = true;
			}
		});

		// Selecting a group name moves the hidden ID combo and decides whether directory and
		// capacity are shown.
		SymItem lSymItem = new SymItem();
		getPanel().getGrpName().addItemListener(lSymItem);

		// Opening the window starts the worker; closing stops it and disposes the dialog.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}

	private void setButtons(boolean b) {
		getButtonPanel().getOk().setEnabled(b);
		getButtonPanel().getApply().setEnabled(b);
	}

	/**
	 * Start the worker thread.
	 */

	public void start() {
		// Only one worker runs at a time; a second call while runner is set does nothing.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Stop the worker thread.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			// Clearing runner lets a later start() create a fresh thread.
			runner = null;
		}
	}

	/**
	 * Runs on the worker thread: the combos and pool ID are filled before the buttons are enabled,
	 * because Apply reads the selected group ID and the ID field.
	 */
	public void run() {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// fill info in dialog
		fillComboBoxes();
		fillDialog();

		// control buttons

		setButtons(true);

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public MediaPoolNew() {
		this(null);
	}

	//-------------------
	public MediaPoolNew(Frame parent, String sTitle, TabTree panel,
			LocalDBConns dbConnection) {
		// this(parent) builds and wires the whole dialog first; dbConnection is assigned
		// afterwards but before the window opens, which is when the data access is first created.
		this(parent);
		this.dbConnection = dbConnection;
		mediaName = sTitle;

		// In the non-"0" branch the title includes the server name of dbConnection, so dbConnection must
		// be non-null there.
		if ("0".equals(Globals.getClipped("masterMode")))
			setTitle(sTitle);
		else {
			setTitle(sTitle + LocalStrings.getString("MediaPoolNew.Title_Server") + dbConnection.getServerName() + "]");
		}

		// Tree that Apply adds the new pool node to, under its currently selected node.
		treePanel = panel;
	}
	// -------------------------------
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Halves the free space on each axis: a 513x322 dialog on a 1920x1080 screen lands at
		// (703, 379) after integer division.
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Insets are only known once super.addNotify has created the native peer, so the size is read
	 * before and the grown size set after; insets of 30 on top and 8 on the other sides turn
	 * 513x322 into 529x360.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		// The flag keeps the window from growing again each time it is made displayable.
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	/**
	 * Field initializers run before the constructor body, so these models exist when the
	 * constructor installs them; grpNameCB_itemStateChanged pairs a name with its ID by index
	 * across the two models.
	 */
	StringComboBoxModel grpNameCBModel = new StringComboBoxModel();
	StringComboBoxModel grpIDCBModel = new StringComboBoxModel();

	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon imageIcon1 = new ImageIcon(imageIcons
			.getImage("mediapooldialog"));

	/**
	 * Accepts the pool name only if its last five characters, or all of it when shorter, contain a
	 * letter: "POOL12345" is rejected because "12345" has none, while "POOL1234A" and "ab" pass;
	 * an empty name returns false.
	 */
	private boolean checkName() {
		String cName = getPanel().getPoolName().getText();
		String label;
		if (cName.length() >= 5)
			label = cName.substring(cName.length() - 5, cName.length());
		else
			label = cName;
		for (int i = 0; i < label.length(); i++) {
			if (Character.isLetter(label.charAt(i)))
				return true;
		}
		return false;
	}
	
	/**
	 * Loads group IDs and names into the two combo models that the name selection later matches by
	 * index.
	 */
	void fillComboBoxes() {

		// fill the DriveGrp ID Combo
		String[] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
		grpIDCBModel.setItems(grpIds);

		String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
		grpNameCBModel.setItems(grpNames);
	}

	void fillDialog() {

		// Proposes the highest existing pool ID plus one, so a maximum of 41 gives "42"; the field
		// is hidden, but Apply sends its text as the pool ID and as the tree node key.
		int newID = 0; // automatically increment pool_ID
		// get max number from pool_id
		newID = getDataAccess().getMaxPoolIdFromMediaPools();
		// get increased id value
		Integer newIdValue = Integer.valueOf(newID);
		int nextId = newIdValue.intValue();
		nextId++;
		newIdValue = Integer.valueOf(nextId);
		getPanel().getPoolId().setText(newIdValue.toString());

	}

	// --------------------------------------

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk())
				Ok_actionPerformed(event);
			else if (object == getButtonPanel().getCancel())
				Cancel_actionPerformed(event);
			else if (object == getButtonPanel().getApply())
				Apply_actionPerformed(event);
		}
	}

	/**
	 * Closes only when Apply returns true, so a failed check or insert keeps the dialog open with
	 * the inputs intact.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		this.getButtonPanel().getOk()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event))
			doDisposeAction();
		this.getButtonPanel().getOk()
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns true with no insert when nothing changed, so Ok then just closes. After an insert
	 * attempt it returns whether the insert succeeded. Only a successful insert adds a tree node
	 * and resets changed, which stops a second Apply without edits from inserting the same pool
	 * again.
	 */
	boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		if (!changed) // true, if any input was done
			return true;

		// Check, if all input fields are filled
		if (getPanel().getGrpID().getSelectedItem() == null
				|| getPanel().getPoolName().getText().equals("")
				|| getPanel().getDirectory().getText().equals("")
				|| getPanel().getCapacity().getText().equals("")) {
			// Directory and capacity count as filled when they hold the single space that
			// grpNameCB_itemStateChanged writes for groups without hardware drives.
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("MediaPoolNew.Dialog_Please_enter_all_input_fields"),
							LocalStrings
									.getString("MediaPoolNew.Dialog_New_Mediapool"),
							JXOptionPane.INFORMATION_MESSAGE);
			getPanel().getPoolName().requestFocus();
			return false;
		}
		
		if (!checkName()) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("MediaPoolNew.Dialog_not_five_digits")
									+ LocalStrings
											.getString("MediaPoolNew.Dialog_not_five_digits2"),
							LocalStrings
									.getString("MediaPoolNew.Dialog_New_Mediapool"),
							JXOptionPane.INFORMATION_MESSAGE);
			getPanel().getPoolName().requestFocus();
			return false;
		}
		
		this.getButtonPanel().getApply()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Only the stored name passes through standardStringFilter; the group lookup and the tree
		// label below use the raw field text.
		String poolName = StringControl.standardStringFilter(getPanel()
				.getPoolName().getText());
		
		MediaPool mediaPool = new MediaPool();
		mediaPool.setName(poolName);
		mediaPool.setPoolId(getPanel().getPoolId().getText());
		mediaPool.setDescript(getPanel().getDescript().getText());
		mediaPool.setDriveGrp((String) getPanel().getGrpID().getSelectedItem());
		mediaPool.setMediaStrg(getPanel().getMediaStrgTF().getText());
		mediaPool.setMediaChg(getPanel().getMediaChgTF().getText());
		mediaPool.setEol(getPanel().getEol().getValue().toString());
		mediaPool.setDiskCapac(getPanel().getCapacity().getText());
		mediaPool.setDiskDir(getPanel().getDirectory().getText());

		// On failure nothing else changes and changed stays true, so the user can retry with
		// Apply.
		boolean success = getDataAccess().insertMediaPool(mediaPool);
		if (success) {
			// add new MediaPool treenode
			String mediapoolsName = getPanel().getPoolName().getText();
			// The group name is looked up by pool name; when one is found the label becomes, for
			// example, "Daily (Group1)", otherwise it is just the name.
			String grpName = getDataAccess().getGrpNameFromMediaPools(
					mediapoolsName);
			if (grpName != null) {
				mediapoolsName = mediapoolsName + " (" + grpName + ")";
			}
			treePanel.addObject(treePanel.getSelectionPathNode(), mediapoolsName, "mediapool",
					getPanel().getPoolId().getText());
		}

		this.getButtonPanel().getApply()
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (success) {
			changed = false;
		}
		return success;
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	// --------------------------------------

	static class SymKey extends java.awt.event.KeyAdapter {
		private final MediaPoolNew owner;

		SymKey(MediaPoolNew owner) {
			this.owner = owner;
		}

		/**
		 * Routes each key event to the handler for the field it came from.
		 */
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == owner.getPanel().getPoolName())
				owner.name_keyTyped(event);
			else if (object == owner.getPanel().getPoolId())
				owner.pool_id_keyTyped(event);
			else if (object == owner.getPanel().getDescript())
				owner.descript_keyTyped(event);
			if (object == owner.getPanel().getDirectory())
				owner.directory_keyTyped(event);
			else if (object == owner.getPanel().getCapacity())
				owner.capacity_keyTyped(event);
		}
	}

	/**
	 * i is the length before the typed key is inserted, and a consumed key never reaches the
	 * field.
	 */
	void name_keyTyped(java.awt.event.KeyEvent event) {
		int i = getPanel().getPoolName().getText().length();

		// name is limited to 16 characters
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(c);
		// Keys flagged by umlautStringControl are consumed at any length; at 16 or more characters
		// every key except backspace is consumed as well.
		if (invalidChar || i >= 16 && c != '\b')
			event.consume();
		else {
			if (i == 0) {
				// first character must not be a digit
				invalidChar = !StringControl.digitStringControl(c);
				if (invalidChar)
					event.consume();
			}
			changed = true;
		}
	}

	void pool_id_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}

	void descript_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}

	/**
	 * Previews the EOL value with a typed digit or minus appended, and disables OK and Apply when
	 * the result is 0 or fails to parse: value 7 with '5' gives "75" and enables them, while with
	 * '-' it gives "7-", which fails and disables them; cCheck 0 checks the current value alone.
	 */
	void vCheckValidEOL(char cCheck) {
		String check = "";
		boolean bEnableFlag = true;
		int iEol = 0;

		if (getPanel().getEol().getValue().toString() != null) {
			check = getPanel().getEol().getValue().toString();
			if (cCheck != 0 && (cCheck >= '0' && cCheck <= '9' || cCheck == '-'))
				check += cCheck;
		}
		try {
			iEol = Integer.parseInt(check);
		} catch (Exception e) {
			iEol = 0;
		}

		if (iEol == 0)
			bEnableFlag = false; // not ok, because no value defined!

		getButtonPanel().getOk().setEnabled(bEnableFlag);
		getButtonPanel().getApply().setEnabled(bEnableFlag);
	}

	void directory_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}

	/**
	 * Uses the same 16-character limit as the name; keys that digitStringControl flags are
	 * consumed, and only accepted keys mark the dialog changed.
	 */
	void capacity_keyTyped(java.awt.event.KeyEvent event) {
		// --capacity must be numeric-----------------------
		int i = getPanel().getCapacity().getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar || i >= 16 && c != '\b')
			event.consume();
		else
			changed = true;
	}

	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getPanel().getGrpName())
				grpNameCB_itemStateChanged(event);
		}
	}

	void grpNameCB_itemStateChanged(java.awt.event.ItemEvent event) {
		// Only SELECTED events are handled, since a combo also fires DESELECTED for the item it
		// leaves.
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			int count = 0;

			getPanel().getDirectoryLabel().setVisible(false);
			getPanel().getCapacityLabel().setVisible(false);
			getPanel().getDirectory().setVisible(false);
			getPanel().getCapacity().setVisible(false);
			
			// Any failure to select the ID at the same index, such as an index past the end of the
			// ID list, is ignored.
			try {
				// keep the hidden ID combo in sync with the name combo
				getPanel().getGrpID().setSelectedIndex(getPanel().getGrpName().getSelectedIndex());
			} catch (Exception e) {
			}
			
			// ID of the selected drive group
			String selectedGrpID = (String) getPanel().getGrpID().getSelectedItem();
			// directory and capacity are only shown for groups with hardware drives
			count = getDataAccess().getHwDrivesCount(selectedGrpID);
			// With hardware drives the fields become visible and a placeholder space is cleared so
			// the user starts from empty; without them the fields stay hidden and get a single
			// space, which satisfies Apply's required-field check.
			if (count > 0) {
				getPanel().getDirectoryLabel().setVisible(true);
				getPanel().getCapacityLabel().setVisible(true);
				getPanel().getDirectory().setVisible(true);
				getPanel().getCapacity().setVisible(true);
				if (getPanel().getDirectory().getText().equals(" "))
					getPanel().getDirectory().setText("");
				if (getPanel().getCapacity().getText().equals(" "))
					getPanel().getCapacity().setText("");
			}
			else {
				getPanel().getDirectory().setText(" ");
				getPanel().getCapacity().setText(" ");
			}

			// Choosing a group counts as an edit even when no key was typed.
			changed = true;
		}
	}

	// --------------------------------

	static class SymWindow extends java.awt.event.WindowAdapter {
		private final MediaPoolNew owner;

		SymWindow(MediaPoolNew owner) {
			this.owner = owner;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.MediaPoolNew_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.MediaPoolNew_windowClosing(event);
		}
	}

	/**
	 * Exceptions from starting the worker or from focusing are discarded, so the dialog still
	 * opens.
	 */
	void MediaPoolNew_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
		}
		try {
			getPanel().getPoolName().requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the worker first, then saves the bounds and disposes; any exception is discarded.
	 */
	void MediaPoolNew_windowClosing(java.awt.event.WindowEvent event) {
		try {
			stop();
			doDisposeAction();
		} catch (Exception e) {
		}
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so that the next dialog restores them through
			// Placer.retrieveBounds in the constructor.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	String getCVSId() {
		return "$Id: MediaPoolNew.java,v 1.24 2008/12/10 15:20:55 wf Exp $";
	}

	private MediaPoolDataAccess dataAccess = null;
	/**
	 * Created on the first call from the current connection and reused afterwards;
	 * setServerConnection clears it so the next call uses the new connection.
	 */
	public MediaPoolDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaPoolDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	String serverName = null;
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(MediaPoolDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
