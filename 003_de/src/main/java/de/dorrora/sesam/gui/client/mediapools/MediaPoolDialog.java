/*
 * Edits one media pool's settings and, optionally, its storage-pool relations in a modal dialog,
 * reading and writing through a lazily created MediaPoolDataAccess bound to the dialog's database
 * connection. The constructor hides most fields and wires listeners; when the window opens,
 * start() launches a thread whose run() fills the drive-group combo boxes and then the pool
 * fields. Edits set one of two dirty flags, mediaPoolsChanged for pool fields and relationsChanged
 * for storage-pool relations, and Apply writes only the parts whose flag is set before clearing
 * both. The relations and locations arrays are shared working state between the storage-pool tab
 * listeners, saveRelations and updateLocations, which rebuild and replace the arrays rather than
 * resizing them in place.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaPoolsDelDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog lets the user edit a media pool and its storage pool relations.
 * It implements Runnable so that the fields are filled in a separate thread
 * once the dialog has been opened.
 */
public class MediaPoolDialog extends TabbedDialogVE implements Runnable {

	private static final long serialVersionUID = -899319250867852470L;

	/**
	 * Working copy sent to updateMediaPool. fillDialog stores only the original name here, because
	 * it reads the loaded pool into a local of the same name. updateMediaPools overwrites every
	 * field from the panel and, after a successful save, makes the current name the new original
	 * name.
	 */
	MediaPool mediaPool = new MediaPool();

	private String mediaName;
	private String sTitle;
	private TabTree treePanel;
	/**
	 * Dirty flags that are read by Apply and Ok; Apply resets both to false after each run,
	 * whether or not the writes succeeded.
	 */
	private boolean mediaPoolsChanged = false;
	private boolean relationsChanged = false;

	Frame parent;
	LocalDBConns dbConnection;
	/**
	 * Disk directory and capacity as loaded by fillDialog, kept so that switchVisibility can put
	 * them back when a drive group with drives is selected again.
	 */
	private String dir = null, cap = null;
	/**
	 * Fill thread; non-null while it exists, so start() creates at most one until stop() clears
	 * it.
	 */
	Thread runner;
	/**
	 * Created on first use by getStoragePoolTab; checkStoragePoolsInUse treats null as meaning the
	 * tab has not been added yet.
	 */
	private StoragePoolTab storagePanel = null;

	// data retrieval
	private MediaPoolDataAccess dataAccess = null;
	/**
	 * Relations of this pool as loaded in populateStoragePoolTab and then edited in memory; each
	 * change replaces the whole array.
	 */
	private MediapoolRelation[] relations;
	private MediapoolLocation[] locations;
	/**
	 * Relation last shown in the relation panel; while non-null, the next list selection first
	 * writes the panel's info back into relations.
	 */
	private MediapoolRelation lastInfo = null;

	/**
	 * Single listener instances, registered on the chooser and the priority spinner when the
	 * storage-pool tab is added.
	 */
	ListSelection listSelection = new ListSelection();
	SymChange lSymChange = new SymChange();

	public MediaPoolDialog(Frame parent) {
		super(parent);
		this.setModal(true);
		// 513x331 is the size before addNotify grows it by the window insets.
		this.setSize(513, 331);

		getPanel().getPoolName().setEditable(false);

		// set models for comboboxes
		// NOTE: 
		// String combo boxes are filled in fillComboBoxes(),
		// the numeric EOL spinner is initialized HERE
		getPanel().getPoolId().setVisible(false);

		getPanel().getGrpName().setModel(grpNameCBModel);

		getPanel().getMediaStrg().setVisible(false);
		getPanel().getMediaChg().setVisible(false);
		
		// EOL starts at 7 and steps by 1 within 1..9999; fillDialog later replaces the value with
		// the stored one.
		SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);

		getPanel().getEol().setModel(eolModel);
		
		getPanel().getGrpID().setModel(grpIdCBModel);
		getPanel().getGrpID().setVisible(false);
		getPanel().getDirectoryLabel().setVisible(false);
		getPanel().getCapacityLabel().setVisible(false);
		getPanel().getDirectory().setVisible(false);
		getPanel().getCapacity().setVisible(false);
		getPanel().getUseStoragePools().setVisible(false);
		getButtonPanel().getNew().setVisible(false);
		getButtonPanel().getCopy().setVisible(false);
		getButtonPanel().getButtonStoragePools().setVisible(false);

		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonStoragePools().addActionListener(lSymAction);
		
		SymKey aSymKey = new SymKey(this);
		getPanel().getPoolId().addKeyListener(aSymKey);
		getPanel().getDescript().addKeyListener(aSymKey);
		getPanel().getCapacity().addKeyListener(aSymKey);
		getPanel().getDirectory().addKeyListener(aSymKey);
		
		// Any change of the EOL value, typed or set by code, marks the pool as changed.
		getPanel().getEol().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});

		// Fires for both selection and deselection, so every toggle marks the pool changed. Only a
		// selection triggers the storage-pool check, which may add the tab or ask the user.
		getPanel().getUseStoragePools().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					checkStoragePoolsInUse();
				}
				setMediaPoolsChanged(true);
			}
		});

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// Reuses the bounds saved by doDisposeAction when a previous instance was closed; if none
		// are available, centers the dialog instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		
		
		
	}

	/**
	 * If any storage-pool location exists, adds the tab once. Otherwise asks the user: Yes defers
	 * adding the tab and clicking the storage-pool button, which opens the locations dialog; No or
	 * closing the question unselects the checkbox again (firing its listener with DESELECTED) and
	 * hides the button.
	 */
	protected void checkStoragePoolsInUse() {
		boolean isPoolDefined = getStoragePoolsCount() > 0;
		if (isPoolDefined) {
			if(storagePanel == null) {
				addStoragePoolTab();
			}
		} else {
			boolean doConfig = showNoStoragePoolsMessage();
			if (doConfig) {
				// invokeLater queues this to run after the current item event has finished being
				// handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						addStoragePoolTab();
						getButtonPanel().getButtonStoragePools().doClick();
					}
				});
			}
			else {
				getPanel().getUseStoragePools().setSelected(false);
				getButtonPanel().getButtonStoragePools().setVisible(false);
			}
		}
	}

	/**
	 * Adds the storage pools tab, fills it and registers its listeners.
	 */
	private void addStoragePoolTab() {
		// Populates both lists before the chooser and relation listeners are registered, then
		// hooks up selection tracking, chooser moves, comment edits and priority changes, each of
		// which marks the relations as changed.
		getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Storage_Pools"),getStoragePoolTab());
		getButtonPanel().getButtonStoragePools().setVisible(true);
		populateStoragePoolTab();
		getStoragePoolTab().getStoragePoolChooser().addListSelectionListener(listSelection);
		getStoragePoolTab().getStoragePoolChooser().addListChooserEventListener(new ListChooserEventListener() {
			public void handleEvent(ListChooserEvent e) {
				setRelationsChanged(true);
			}
		});
		RelationPanel relationPanel = getStoragePoolTab().getRelationPanel();
		// Runs on every caret move, including a click without typing, and each time copies the
		// whole comment text into the panel's current relation.
		relationPanel.getKomment().addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				String komment = getStoragePoolTab().getRelationPanel().getKomment().getText();
				getStoragePoolTab().getRelationPanel().getInfo().setComment(komment);
				setRelationsChanged(true);
			}
		});
		relationPanel.getPrio().addChangeListener(lSymChange);
	}

	/**
	 * Rebuilds relations, swapping in changedInfo for each entry whose location name equals its
	 * location name. For example, [A, B, C] with a changed B' becomes [A, B', C]. With no match,
	 * the contents stay the same. relations must be non-null.
	 */
	protected void updateRelationInfo(MediapoolRelation changedInfo) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for(int i=0;i<getRelations().length;i++) {
			MediapoolRelation info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(changedInfo.getMediapoolLocation()) == 0) {
				v.add(changedInfo);
			}
			else {
				v.add(info);
			}
		}
		MediapoolRelation [] infos = (MediapoolRelation[]) v.toArray(new MediapoolRelation[v.size()]);
		setRelations(infos);
	}

	/**
	 * Returns the first relation whose location name equals the given name, or null if none does.
	 */
	protected MediapoolRelation findRelationInfo(String location) {
		MediapoolRelation info = null;
		for (int i=0;i<getRelations().length;i++) {
			info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(location) == 0)
				return info;
		}
		return null;
	}

	/**
	 * Loads the relations for the name in the pool-name field and all locations. Each related
	 * location goes to the selected list, and each remaining location goes to the available list.
	 * For example, locations A, B and C with a relation to B give selected [B] and available [A,
	 * C]. A related name missing from the locations still shows in the selected list.
	 */
	private void populateStoragePoolTab() {
		String poolName = getPanel().getPoolName().getText();
		setRelations(getDataAccess().getRelations(poolName));
		setLocations(getDataAccess().getLocations());
		StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
		StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();
		if (getRelations() != null) {
			for (int i = 0; i < getRelations().length; i++) {
				MediapoolRelation relation = getRelations()[i];
				selectedListModel.addElement(relation.getMediapoolLocation());
				
			}
		}
		if (getLocations() != null) {
			for (int i = 0; i < getLocations().length; i++) {
				MediapoolLocation location = getLocations()[i];
				if (!selectedListModel.contains(location.getName()))
					availableListModel.addElement(location.getName());
			}
		}
	}

	/**
	 * The custom options return their index, so Yes is 0 (YES_OPTION) and No is 1 (NO_OPTION).
	 * Only Yes yields true. No is the preselected button.
	 */
	private boolean showNoStoragePoolsMessage() {
		String yes = LocalStrings.getString("TaskDialog._Yes");
		String no = LocalStrings.getString("TaskDialog._No");
		Component parentComponent = this;
		Object message = LocalStrings.getString("MediaPoolsDialog.No_Storage_Pools_Jet");
		String title = LocalStrings.getString("MediaPoolDialog.Storage_Pools");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType=JOptionPane.QUESTION_MESSAGE;
		Icon icon=null;
		Object[] options=new Object[] {yes,no};
		Object initialValue=no;
		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
		if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION)
			return false;
		else
			return true;
	}

	/**
	 * Number of storage-pool locations known to the data access. checkStoragePoolsInUse uses zero
	 * as its "none defined yet" case.
	 */
	private int getStoragePoolsCount() {
		int count = getDataAccess().getMediapoolLocationsCount();
		return count;
	}

	protected StoragePoolTab getStoragePoolTab() {
		if (storagePanel == null) {
			storagePanel = new StoragePoolTab();
		}
		return storagePanel;
	}

	/**
	 * The dialog itself is the Runnable, so a second call while runner is set does nothing.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Clears runner so that a later start() can create a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Runs on the fill thread. The combo boxes are filled before fillDialog because fillDialog
	 * selects items in those models.
	 */
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// setup fields
		fillComboBoxes();
		fillDialog();
		// add item listener
		SymItem lSymItem = new SymItem();
		this.getPanel().getGrpName().addItemListener(lSymItem);
		setButtons(true);

		// '\0' means no typed key: only the current EOL value is checked, and OK and Apply are
		// disabled again if it parses to zero.
		vCheckValidEOL('\0');

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public MediaPoolDialog() {
		this((Frame)null);

	}

	/**
	 * Main constructor. The connection must be set before the fill thread runs, because
	 * getDataAccess builds its access object from it. treePanel is needed by Delete.
	 */
	public MediaPoolDialog( Frame parent, String mediaName,
							TabTree panel,
							LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.mediaName = mediaName;
		if (Globals.getClipped("masterMode") == "0") {
			sTitle = (LocalStrings.getString("MediaPoolDialog.Title_Media_pool") + mediaName);
		} else {
			// The second branch appends the server name of the connection and a closing bracket to
			// the title.
			sTitle = (LocalStrings.getString("MediaPoolDialog.Title_Media_pool") + mediaName + LocalStrings.getString("MediaPoolDialog.Title_Server") +
					dbConnection.getServerName() + "]");
		}
		this.setTitle(sTitle);
		this.treePanel = panel;

	}

	public void setVisible( boolean b ) {
		super.setVisible(b);
	}

	/**
	 * For example, a 1280x1024 screen and a 513x331 dialog give the location (383, 346), because
	 * integer division drops the halves.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				  (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * The Cancel button is left alone. vCheckValidEOL may afterwards disable OK and Apply again.
	 */
	private void setButtons( boolean b) {
		getButtonPanel().getOk().setEnabled(b);
		getButtonPanel().getApply().setEnabled(b);
		getButtonPanel().getDelete().setEnabled(b);
	}

	boolean frameSizeAdjusted = false;

	/**
	 * The size is read before super.addNotify makes the insets known, and the dialog then grows by
	 * them only once. For example, insets of 4, 4, 23 and 4 turn 513x331 into 521x358. The flag
	 * stops later addNotify calls from growing it again.
	 */
	public void addNotify() {
		// adjust size of frame according to the insets
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width,
			   insets.top + insets.bottom + size.height);
	}

	// combo box models for the drive group names and ids,
	// filled according to the database connection
	StringComboBoxModel grpNameCBModel = new StringComboBoxModel();
	StringComboBoxModel grpIdCBModel = new StringComboBoxModel();

	/**
	 * Loads drive-group names and ids and selects the first entry of each when the list is not
	 * empty. This runs before SymItem is registered.
	 */
	void fillComboBoxes() {

		String [] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
		grpNameCBModel.setItems(grpNames);
		if (!grpNameCBModel.isEmpty())
			getPanel().getGrpName().setSelectedIndex(0);

		String [] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
		grpIdCBModel.setItems(grpIds);
		if (!grpIdCBModel.isEmpty())
			getPanel().getGrpID().setSelectedIndex(0);
	}

	void fillDialog() {
		// this method fills the dialog with data from
		// the mediapool table and the hw_drivegroups table
		// ... BUT ONLY in the case of a mediapool selected earlier
		// and displayed trough a TreePanel instance
		// OTHERWISE the drivegroup will be set to the first entry
		// of the selectable drivegroups!
		// the disk fields are shown only if the drive group has drives

		this.getPanel().getPoolName().setText(mediaName);
		mediaPool.setOriginalName(mediaName);
		// A non-null result holds the MediaPool at index 0 and its DriveGroup at index 1; on null,
		// every field keeps its default.
		Vector model = getDataAccess().getMediaPoolsAndDriveGroups(mediaName);

		if(model != null) {
			MediaPool mediaPool = (MediaPool) model.elementAt(0);
			DriveGroup driveGroup = (DriveGroup) model.elementAt(1);

			getPanel().getPoolId().setText(mediaPool.getPoolId());
			getPanel().getGrpName().setSelectedItem(driveGroup.getGrpName());
			getPanel().getGrpID().setSelectedItem(mediaPool.getDriveGrp());
			getPanel().getDescript().setText(mediaPool.getDescript());
			getPanel().getMediaStrgTF().setText(mediaPool.getMediaStrg());
			getPanel().getMediaChgTF().setText(mediaPool.getMediaChg());

			String s = mediaPool.getEol();
			// The stored EOL text must parse as an int; otherwise new Integer throws
			// NumberFormatException and the rest of the fill is skipped.
			getPanel().getEol().setValue(new Integer(s));


			dir = mediaPool.getDiskDir();
			cap = mediaPool.getDiskCapac();
			getPanel().getDirectory().setText(dir);
			getPanel().getCapacity().setText(cap);
			s = mediaPool.getUseStoragepools();
			// "y" in any case selects the checkbox. The checkbox listener from the constructor is
			// already active, so this also runs checkStoragePoolsInUse.
			if (s!=null && s.equalsIgnoreCase("y")) {
				getPanel().getUseStoragePools().setSelected(true);
			}

			// The disk fields start hidden; this only reveals them, when the loaded drive group
			// has at least one drive.
			String grpId = (String) getPanel().getGrpID().getSelectedItem();
			int count = getDataAccess().getHwDrivesCount(grpId);
			if (count > 0) {
				getPanel().getDirectoryLabel().setVisible(true);
				getPanel().getCapacityLabel().setVisible(true);
				getPanel().getDirectory().setVisible(true);
				getPanel().getCapacity().setVisible(true);
				getPanel().getUseStoragePools().setVisible(true);
			}
		}
	}

	/**
	 * Maps the selected name index to the id at the same index. For example, names [g1, g2] and
	 * ids ["1", "2"] with index 1 selected give id "2". Then the disk fields are shown or hidden
	 * by that group's drive count.
	 */
	void switchVisibility() {
		// according to the selection of the grpName combobox select
		// the matching grpID item - also make some
		// fields visible
		int count=0;

		String s =
			(String)grpIdCBModel.getElementAt(
			getPanel().getGrpName().getSelectedIndex());
		grpIdCBModel.setSelectedItem(s);

		count = getDataAccess().getHwDrivesCount(s);
		if (count > 0) {
			getPanel().getDirectoryLabel().setVisible(true);
			getPanel().getCapacityLabel().setVisible(true);
			getPanel().getDirectory().setVisible(true);
			getPanel().getCapacity().setVisible(true);
			// Restores the loaded directory and capacity, replacing any text typed into those
			// fields since loading.
			getPanel().getDirectory().setText(dir);
			getPanel().getCapacity().setText(cap);
			getPanel().getUseStoragePools().setVisible(true);
		}

		else {
			getPanel().getDirectoryLabel().setVisible(false);
			getPanel().getCapacityLabel().setVisible(false);
			getPanel().getDirectory().setVisible(false);
			getPanel().getCapacity().setVisible(false);
			getPanel().getUseStoragePools().setVisible(false);
		}
	}

	/**
	 * Routes each button click by comparing the event source with each button instance.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk())
				Ok_actionPerformed(event);
			else if (object == getButtonPanel().getApply())
				Apply_actionPerformed(event);
			else if (object == getButtonPanel().getDelete())
				Delete_actionPerformed(event);
			else if (object == getButtonPanel().getCancel())
				Cancel_actionPerformed(event);
			else if (object == getButtonPanel().getButtonStoragePools())
				StoragePools_actionPerformed(event);
		}
	}

	/**
	 * When neither flag is set, the dialog is disposed before Apply runs; Apply then writes
	 * nothing, since both flags are false, and the dialog is disposed again.
	 */
	void Ok_actionPerformed(ActionEvent event) {
		// check if EOL works
		// if true, make the update to the database
		vCheckValidEOL('\0');
		if (!isMediaPoolsChanged() && !isRelationsChanged()) {
			doDisposeAction();
		}
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Apply_actionPerformed(event);
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Writes the pool and then the relations, each only if its flag is set. A failure shows a
	 * timed error message. Both flags are cleared afterwards even on failure, so a later Apply
	 * does not resend the change unless it is edited again.
	 */
	void Apply_actionPerformed(ActionEvent event) {
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isMediaPoolsChanged()) {
			vCheckValidEOL('\0');
			boolean success = updateMediaPools();
			if (!success) {
				informUpdateMediaPoolsFailed();
			}
		}
		if (isRelationsChanged()) {
			boolean success = saveRelations();
			if (!success) {
				informSaveRelationsFailed();
			}
		}
		setMediaPoolsChanged(false);
		setRelationsChanged(false);
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Copies every panel field into mediaPool, hidden ones included. The drive group comes from
	 * the id model, not the name box, and the checkbox becomes "y" or "n".
	 */
	private boolean updateMediaPools() {
		mediaPool.setName(getPanel().getPoolName().getText());
		mediaPool.setPoolId(getPanel().getPoolId().getText());
		mediaPool.setDescript(getPanel().getDescript().getText());
		mediaPool.setDriveGrp((String)grpIdCBModel.getSelectedItem());
		mediaPool.setMediaStrg(getPanel().getMediaStrgTF().getText());
		mediaPool.setMediaChg(getPanel().getMediaChgTF().getText());
		mediaPool.setEol(getPanel().getEol().getValue().toString());
		mediaPool.setDiskCapac(getPanel().getCapacity().getText());
		mediaPool.setDiskDir(getPanel().getDirectory().getText());
		if (getPanel().getUseStoragePools().isSelected()) {
			mediaPool.setUseStoragepools("y");
		} else {
			mediaPool.setUseStoragepools("n");
		}
		boolean success = getDataAccess().updateMediaPool(mediaPool);

		// After a successful update, the stored name is the current one, so the next save uses it
		// as the original name.
		if (success) {
			mediaPool.setOriginalName(mediaPool.getName());
		}
		return success;
	}

	private void informUpdateMediaPoolsFailed() {
		String message =LocalStrings.getString("MediaPoolDialog.Dialog_Update_mediapools_failed");
		informFailed(message);
	}

	private void informSaveRelationsFailed() {
		String message = LocalStrings.getString("MediaPoolDialog.Dialog_Save_relations_failed");
		informFailed(message);
	}

	/**
	 * Error dialog titled with the dialog title; 3 is the timeout value passed to
	 * TimedJOptionPane.
	 */
	private void informFailed(String message){
		Component parentComponent = this;
		String title         	  = this.sTitle;
		int optionType           = JOptionPane.DEFAULT_OPTION;
		int messageType          = JOptionPane.ERROR_MESSAGE;
		Object[] options         = null;
		Object initialValue      = null;
		int timeout = 3;

		TimedJOptionPane.showTimeoutDialog(
				parentComponent,
		   		message,
			    title,
				optionType,
				messageType,
				options,
				initialValue,
				timeout);
	}

	/**
	 * Builds the change list for saveMediapoolRelations. Each entry of the selected list becomes
	 * an update if a relation already exists for it, or an insert built from the locations. It is
	 * then removed from relations, so whatever is left in relations afterwards is no longer
	 * selected and is sent as a delete. Afterwards relations holds the saved entries, or the
	 * previous entries if saving failed.
	 */
	private boolean saveRelations() {
		// Held so that the relations can be restored if the save fails.
		MediapoolRelation[] original = getRelations();
		Vector<MediapoolRelation> kept = new Vector<MediapoolRelation>();
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		JList selectedList = getStoragePoolTab().getStoragePoolChooser().getSelectedList();
		ListModel lm = selectedList.getModel();
		int size = lm.getSize();
		for (int i=0;i<size;i++) {
			Object o = lm.getElementAt(i);
			String name = o.toString();
			// For example, with relations [A, B] and selected [B, C], B is sent as an update, C as
			// an insert, and A is left over and sent as a delete.
			MediapoolRelation info = selectFromRelations(name);
			if (info != null) {
				info.setUpdate(true);
			}
			else {
				info = getFromLocations( name);
				if (info != null) {
					info.setInsert(true);
				}
			}
			if (info != null) {
				v.add(info);
				kept.add(info);
			}
			// Removed even when no relation or location matched, so only relations that are no
			// longer selected remain for the delete loop.
			removeFromRelations(name);
		}
		for (int i=0;i<getRelations().length;i++) {
			MediapoolRelation info = getRelations()[i];
			info.setDelete(true);
			v.add(info);
		}
		MediapoolRelation [] infos = (MediapoolRelation[]) v.toArray(new MediapoolRelation[v.size()]);
		boolean success = getDataAccess().saveMediapoolRelations(infos);
		if (success) {
			// On success, the insert and update flags are cleared on the kept entries, which
			// become the new relations; dropped entries are left out.
			for (int i=0;i<kept.size();i++) {
				kept.get(i).setInsert(false);
				kept.get(i).setUpdate(false);
			}
			setRelations((MediapoolRelation[]) kept.toArray(new MediapoolRelation[kept.size()]));
		} else {
			setRelations(original);
		}
		return success;
	}

	/**
	 * Appends info to a copy of relations; null leaves relations unchanged.
	 */
	private void addToRelations(MediapoolRelation info) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i=0;i<getRelations().length;i++) {
			MediapoolRelation relation = getRelations()[i];
			v.add(relation);
		}
		if (info != null) {
			v.add(info);
			MediapoolRelation [] infos = (MediapoolRelation[]) v.toArray(new MediapoolRelation[v.size()]);
			setRelations(infos);
		}
	}

	/**
	 * Drops every relation with this location name. The array is replaced only when at least one
	 * matched.
	 */
	private void removeFromRelations(String name) {
		MediapoolRelation info = null;
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i=0;i<getRelations().length;i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0)
				info = relation;
			else 
				v.add(relation);
		}
		if (info != null) {
			MediapoolRelation [] infos = (MediapoolRelation[]) v.toArray(new MediapoolRelation[v.size()]);
			setRelations(infos);
		}
	}

	/**
	 * Unlike findRelationInfo, returns the last match rather than the first.
	 */
	private MediapoolRelation selectFromRelations(String name) {
		MediapoolRelation info = null;
		for (int i=0;i<getRelations().length;i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0)
				info = relation;
		}
		return info;
	}

	/**
	 * Builds a new relation to the named location, with priority "1", the location's comment, and
	 * the pool name from the field as both pool and original pool. Returns null if no location has
	 * that name. locations must be non-null.
	 */
	private MediapoolRelation getFromLocations(String name) {
		MediapoolRelation info = null;
		for(int i=0;i<getLocations().length;i++) {
			MediapoolLocation location = getLocations()[i];
			if (location.getName().compareTo(name) == 0) {
				info = new MediapoolRelation();
				info.setMediapool(getPanel().getPoolName().getText());
				info.setMediapoolLocation(location.getName());
				info.setPriority("1");
				info.setComment(location.getComment());
				info.setOriginalPool(info.getMediapool());
				return info;
			}
		}
		return info;
	}

	/**
	 * Takes the name from the tree's selected node. If events, task events, restore events, media
	 * or storage-pool relations refer to the pool, it opens MediaPoolsDelDialog instead of
	 * deleting. Otherwise it asks for confirmation with No preselected.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String mediapool = getMediapoolName();
		int count =0, optionNumber;
		boolean references = false;

		count = getDataAccess().getMediapoolsEventsCount(mediapool);
		if (count >0)
			references =true;
		count = getDataAccess().getMediapoolInTaskEventsCount(mediapool);
		if (count >0)
			references =true;
		count = getDataAccess().getMediapoolInRestoreEventsCount(mediapool);
		if (count >0)
			references =true;
		count = getDataAccess().getMediaCount(mediapool);
		if (count >0)
			references =true;
		String[] locations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
		if (locations!=null && locations.length>0)
			references =true;

		if (references) {
			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, dbConnection);
		    medpoolDelDlg.setModal(true);
		    medpoolDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("MediaPoolDialog.Button_Yes");
			String string2 = LocalStrings.getString("MediaPoolDialog.Button_No");
			Object[] options = {string1, string2};
			optionNumber = JXOptionPane.showOptionDialog(this,
					LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_this_media_pool"),
					mediapool + LocalStrings.getString("MediaPoolDialog.Dialog_Delete"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
			// Index 0 is Yes. The tree node is removed only if the delete succeeded, but the
			// dialog is disposed either way.
			if (optionNumber == 0) {
				boolean success = getDataAccess().deleteMediaPool(mediapool);
				if (success) {
					treePanel.removeCurrentNode();
				}
				doDisposeAction();
			}
		}
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns the first space-separated token of the node text; for example, "POOL1 (disk)" gives
	 * "POOL1". Text with no tokens is returned unchanged.
	 */
	private String getMediapoolName() {
		String itemName = treePanel.getSelectedNodeString();
		StringTokenizer tok = new StringTokenizer(itemName, " ");
		String mediapool = itemName;
		if (tok.hasMoreTokens()){
			mediapool = tok.nextToken();
		}
		return mediapool;
	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	void StoragePools_actionPerformed(ActionEvent event) {
		showLocationsDialog();
	}

	/**
	 * Static adapter holding its dialog explicitly and routing typed keys by source field.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		private final MediaPoolDialog owner;

		SymKey(MediaPoolDialog owner) {
			this.owner = owner;
		}

		public void keyTyped( java.awt.event.KeyEvent event ) {
			Object object = event.getSource();
			if (object == owner.getPanel().getPoolName())
				owner.name_keyTyped(event);
			else if (object == owner.getPanel().getPoolId())
				owner.pool_id_keyTyped(event);
			else if (object == owner.getPanel().getDescript())
				owner.descript_keyTyped(event);
			else if (object == owner.getPanel().getCapacity())
				owner.capacity_keyTyped(event);
			else if (object == owner.getPanel().getDirectory())
				owner.directory_keyTyped(event);
		}
	}

	void name_keyTyped(KeyEvent event) {
		setMediaPoolsChanged(true);
	}

	void pool_id_keyTyped(KeyEvent event) {
		setMediaPoolsChanged(true);
	}

	void descript_keyTyped(KeyEvent event) {
		setMediaPoolsChanged(true);
	}

	/**
	 * cCheck is appended only for '0'..'9' (48..57) or '-'. For example, value 7 with '\0' checks
	 * "7"; with '3', it checks "73". Text that does not parse counts as 0, and 0 disables OK and
	 * Apply; any other value enables both.
	 */
	void vCheckValidEOL(char cCheck) {
		String check="";
		int iEol=0;
		boolean bEnableFlag = true;

		if (getPanel().getEol().getValue().toString() != null) {
			check = getPanel().getEol().getValue().toString();

			if(cCheck != '\0' && (cCheck>=48 && cCheck <=57 || cCheck=='-' ) )    // test einer gedrueckten Taste
				check += cCheck;

			try {
				iEol = Integer.parseInt(check);
			} catch (Exception e) {
				iEol=0;    // keine Eintragungen erlaubt
			}
			if (iEol == 0)
				bEnableFlag = false;    // OK-Button disablen
		}
		getButtonPanel().getOk().setEnabled(bEnableFlag);
		getButtonPanel().getApply().setEnabled(bEnableFlag);
	}

	/**
	 * The length is read before the typed character is inserted, so text grows to at most 16
	 * characters; backspace is always let through. A key is accepted when digitStringControl
	 * returns false; otherwise it is consumed and never reaches the field.
	 */
	void capacity_keyTyped(KeyEvent event) {
		//which key was pressed:
		int i = getPanel().getCapacity().getText().length();
		char c = event.getKeyChar();
		//check whether the char is invalid
		boolean invalidChar = StringControl.digitStringControl(c);
		if(!invalidChar && ((i < 16) || (c == KeyEvent.VK_BACK_SPACE))) {
			setMediaPoolsChanged(true);
		} else {
			event.consume();
		}
	}

	void directory_keyTyped(KeyEvent event) {
		setMediaPoolsChanged(true);
	}

	/**
	 * Reacts only to item events from the group-name combo box.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getPanel().getGrpName())
				grpName_itemStateChanged(event);
		}
	}

	/**
	 * A selection change fires a DESELECTED and a SELECTED event; only SELECTED is handled, so
	 * each change runs once.
	 */
	void grpName_itemStateChanged(ItemEvent event) {
		if (event.getStateChange()==ItemEvent.SELECTED) {
			switchVisibility();
			setMediaPoolsChanged(true);
		}
	}

	/**
	 * Static adapter that forwards open and close events only when the source is its own dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final MediaPoolDialog owner;

		SymWindow(MediaPoolDialog owner) {
			this.owner = owner;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.MediaPoolDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.MediaPoolDialog_windowClosing(event);
		}
	}

	/**
	 * Starts the fill thread and moves focus to Cancel; an exception in either step is ignored so
	 * the other still runs.
	 */
	void MediaPoolDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {}
		// focus on the CANCEL Button
		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {}
	}

	/**
	 * Stops the fill thread before disposing, so the fill does not continue into a closed dialog.
	 */
	void MediaPoolDialog_windowClosing(java.awt.event.WindowEvent event) {
		try {
			stop();
			doDisposeAction();
		} catch (Exception e) {}
	}

	/**
	 * Bounds are saved before dispose so that the next dialog's constructor can restore them with
	 * retrieveBounds.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {}
	}

	String getCVSId() {
		return "$Id: MediaPoolDialog.java,v 1.34 2008/12/10 15:20:55 dev Exp $";
	}

	///////////////////// STORAGE-POOLS - stuff /////////////////////

	public void showLocationsDialog() {
		// Modal, so show() blocks until the locations dialog is closed; it gets this dialog and
		// the same connection.
		LocationsDialog locationsDialog = new LocationsDialog(parent, this ,getServerConnection());
		locationsDialog.setModal(true);
	    locationsDialog.show();
	}

	/**
	 * Created on first use with the current connection; setServerConnection resets it so the next
	 * call uses the new connection.
	 */
	public MediaPoolDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaPoolDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}	

	/**
	 * A name already in either list is only removed, and only when it is flagged for deletion. A
	 * new name is added to the available list when it is an insert; when it is an update, it is
	 * treated as a rename. For example, "A" renamed to "B" has original name A, so A is replaced
	 * by B in whichever list holds it, and moving it in the selected list marks the relations
	 * changed.
	 */
	public void updateLocations(MediapoolLocation [] changedInfos) {
		StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
		StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();
		for (int i=0;i<changedInfos.length;i++) {
			MediapoolLocation info = changedInfos[i];
			String locationName = info.getName();
			if (selectedListModel.contains(locationName)) {
				if (info.isDelete()) {
					selectedListModel.removeElement(locationName);
					getStoragePoolTab().getStoragePoolChooser().setSelectedListModel(selectedListModel);
				}
			}
			else if (availableListModel.contains(locationName)) {
				if (info.isDelete()) {
					availableListModel.removeElement(locationName);
					getStoragePoolTab().getStoragePoolChooser().setAvailableListModel(availableListModel);
				}
			}
			else {
				if (info.isInsert()) {
					availableListModel.addElement(locationName);
					// Flags are cleared before storing, so the stored location is not treated as a
					// pending insert again.
					info.setUpdate(false);
					info.setInsert(false);
					addLocation(info);
				}
				else if (info.isUpdate()) {
					MediapoolLocation newNameInfo = new MediapoolLocation(info);
					addLocation(newNameInfo);
					if (selectedListModel.contains(info.getOriginalName())) {
						setRelationsChanged(true);
						selectedListModel.removeElement(info.getOriginalName());
						selectedListModel.addElement(info.getName());
					}
					if (availableListModel.contains(info.getOriginalName())) {
						availableListModel.removeElement(info.getOriginalName());
						availableListModel.addElement(info.getName());
					}
					getStoragePoolTab().getStoragePoolChooser().setSelectedListModel(selectedListModel);
					getStoragePoolTab().getStoragePoolChooser().setAvailableListModel(availableListModel);
				}
			}
		}
	}

	/**
	 * Appends info to a copy of locations; a null locations array is treated as empty.
	 */
	private void addLocation(MediapoolLocation info) {
		Vector<MediapoolLocation> v = new Vector<MediapoolLocation>();
		MediapoolLocation[] mli = getLocations();
		if (mli != null ) {
			for(int i=0; i<getLocations().length; i++) {
				MediapoolLocation location = getLocations()[i];
				v.add(location);
			}
		}
		v.add(info);
		MediapoolLocation [] infos = (MediapoolLocation[]) v.toArray(new MediapoolLocation[v.size()]);
		setLocations(infos);
	}

	/**
	 * Skips adjusting events. Before switching, writes the relation panel's info back into
	 * relations. Selecting an unrelated location in the available list creates an insert relation
	 * and appends it, so its priority and comment can be edited before it is moved.
	 */
	class ListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			MediapoolRelation info = null;

			if (e.getValueIsAdjusting())
				return;

			if (lastInfo != null) {
				// update information in relation table
				RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
				MediapoolRelation possibleChangedInfo = theRelationPanel.getInfo();
				updateRelationInfo(possibleChangedInfo);
			}
			JListChooser theChooser = getStoragePoolTab().getStoragePoolChooser();
			int indexAvailable;
			int indexSelected;
			Object value = null;
			Object source = e.getSource();
			if (source.equals(getStoragePoolTab().getStoragePoolChooser().getAvailableList())) {
				indexAvailable = theChooser.getAvailableList().getSelectedIndex();
				if (indexAvailable > -1) {
					value = theChooser.getAvailableList().getSelectedValue();
					if (value != null) {
						info = findRelationInfo(value.toString());
					}
					if (info == null) {
						info = getFromLocations(value.toString());
						info.setInsert(true);
						addToRelations(info);
					}
				}
			}
			else if (source.equals(getStoragePoolTab().getStoragePoolChooser().getSelectedList())) {
				indexSelected = theChooser.getSelectedList().getSelectedIndex();
				if (indexSelected > -1) {
					value = theChooser.getSelectedList().getSelectedValue();
					if (value != null) {
						info = MediaPoolDialog.this.findRelationInfo(value.toString());
					}
				}
			}
			// set(up) relation panel
			if (info != null) {
				getStoragePoolTab().getRelationPanel().setInfo(info);
				lastInfo = info;
			}
		}
	}

	/**
	 * Copies the priority spinner's Integer, as text, into the relation shown in the panel.
	 */
	class SymChange implements ChangeListener {
		public void stateChanged (ChangeEvent event) {
			RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
			Integer value = (Integer) theRelationPanel.getPrio().getValue();
			theRelationPanel.getInfo().setPriority(value.toString());
			setRelationsChanged(true);
		}
	}

	public MediapoolRelation[] getRelations() {
		return relations;
	}
	public void setRelations(MediapoolRelation[] relations) {
		this.relations = relations;
	}
	public MediapoolLocation[] getLocations() {
		return locations;
	}
	public void setLocations(MediapoolLocation[] locations) {
		this.locations = locations;
	}
	public boolean isMediaPoolsChanged() {
		return mediaPoolsChanged;
	}
	public void setMediaPoolsChanged(boolean mediaPoolsChanged) {
		this.mediaPoolsChanged = mediaPoolsChanged;
	}
	public boolean isRelationsChanged() {
		return relationsChanged;
	}
	public void setRelationsChanged(boolean b) {
		this.relationsChanged = b;
	}

	/**
	 * Passing null makes getDataAccess build a new instance on its next call.
	 */
	public void setDataAccess(MediaPoolDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
