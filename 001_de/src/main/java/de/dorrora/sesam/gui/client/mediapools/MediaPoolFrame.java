/*
 * A Swing window that creates a new media pool or edits an existing one, and also edits the pool's
 * links to storage locations. The constructors pick edit or new mode and a refresh target: a tree
 * panel, a data store frame or the older data store dialog. When the window opens, start()
 * launches a thread whose run() fills the drive group lists and the form and adds the read check
 * and options tabs. Listeners set the dirty flags mediaPoolsChanged, relationsChanged and changed.
 * Ok and Apply then validate the form, write through MediaPoolDataAccess, run an "adjust" command
 * through ExeDataAccess and refresh the refresh target.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaPoolsDelDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.datastore.DataStoreDialog;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MediaPoolFrame extends javax.swing.JFrame implements Runnable {
	private static final long serialVersionUID = -899319250867852470L;
	/**
	 * Starts as an empty pool; the edit constructors replace it with the stored pool, and
	 * updateMediaPools writes the form back into this object. New-mode saves build their own
	 * MediaPool instead.
	 */
	private MediaPool mediaPool = new MediaPool();
	/**
	 * Name of the pool being edited, used by fillDialogForEdit and Delete; the new-mode
	 * constructor only sets a local variable of the same name, so here it stays null.
	 */
	private String mediaPoolName;
	/**
	 * The value "mediapool_datastore" makes run() skip the options tab and the stored read check
	 * default, and Apply keep that icon for the tree node.
	 */
	private String iconName = "";
	/**
	 * Title for the failure dialogs in informFailed; only the two edit-mode constructors assign
	 * it.
	 */
	private String sTitle;
	/**
	 * When non-null, a successful save or delete updates this tree's current node; otherwise one
	 * of the two data store targets refreshes its table.
	 */
	private TabTree treePanel = null;
	/**
	 * When this or olderDataStoreDialog is set, new mode lists only DISK_STORE drive groups and
	 * preselects the group that dialog reports.
	 */
	private DataStoreFrame dataStoreDialog = null;
	/** The older data store dialog (datastore.DataStoreDialog), which opens this frame as its media pool dialogs. */
	private DataStoreDialog olderDataStoreDialog = null;
	/**
	 * Set by edits to the pool fields; Apply updates the pool only while it is true and clears it
	 * afterwards.
	 */
	private boolean mediaPoolsChanged = false;
	/**
	 * Set by edits on the storage pool tab; Apply saves the relations only while it is true.
	 */
	private boolean relationsChanged = false;
	private Frame parent;
	private LocalDBConns dbConnection;
	/**
	 * Directory and capacity as loaded in edit mode; switchVisibilityForEdit writes them back into
	 * the fields when the chosen group has hardware drives.
	 */
	private String dir = null;
	private String cap = null;
	/**
	 * Thread that runs run(); it is non-null while a run is in progress or has finished, which
	 * keeps start() from launching a second one.
	 */
	private Thread runner;
	/**
	 * Stays null until the storage pool tab is first needed; checkStoragePoolsInUse tests it so
	 * that the tab and its listeners are added only once.
	 */
	private StoragePoolTab storagePanel = null;
	/**
	 * Built lazily from dbConnection; setServerConnection sets it back to null so that the next
	 * call rebuilds it.
	 */
	private MediaPoolDataAccess dataAccess = null;
	/**
	 * Relation entries for this pool. The helper methods replace the whole array rather than
	 * change it in place, and they read its length, so they expect populateStoragePoolTab to have
	 * filled it first.
	 */
	private MediapoolRelation[] relations;
	/**
	 * Every known storage location, used to fill the available list and to build new relations.
	 */
	private MediapoolLocation[] locations;
	/**
	 * Relation last shown in the relation panel; while it is set, each selection change first
	 * writes the panel's info back into relations.
	 */
	private MediapoolRelation lastInfo = null;

	ListSelection listSelection = new ListSelection();

	SymChange lSymChange = new SymChange();
	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JTabbedPane tabbedPane = null;
	private MainButtonPanel buttonPanel = null;

	private MediaPoolMainPanel mediaPoolMainPanel = null;

	private MediaPoolOptionsPanel mediaPoolOptionsPanel = null;

	private AutoReadCheckPanel autoReadCheckPanel = null;

	/**
	 * Loaded from the defaults in run() unless the frame is a data store pool; it decides whether
	 * the read check tab is shown and whether the read check values are saved or cleared.
	 */
	private boolean readCheckOption = false;
	/**
	 * True only for the two constructors that create a pool; it picks the fill, visibility, apply
	 * and button behaviour throughout.
	 */
	private boolean newMediaPoolMode = false;
	/**
	 * Set in run() before fillDialog so that setMediaPoolOptionsToPanel and
	 * setMediaPoolOptionsFromPanel are active for every pool that is not a data store pool.
	 */
	private boolean useOptionsPanel = false;
	/**
	 * New-mode dirty flag, set by typing a name and by the new-mode read check spinners; while it
	 * is false, Apply in new mode saves nothing and Ok skips the duplicate name check.
	 */
	private boolean changed = false;

	/**
	 * Names and ids of the drive groups at matching indexes; switchVisibility picks the id at the
	 * index of the chosen name, so the two lists must stay in step.
	 */
	StringComboBoxModel grpNameCBModel = new StringComboBoxModel();
	StringComboBoxModel grpIdCBModel = new StringComboBoxModel();

	/**
	 * Every other constructor chains to this one. It builds the tabs and buttons, hides the fields
	 * that depend on the drive group and registers the listeners; the data is loaded later, in
	 * run().
	 */
	public MediaPoolFrame(Frame parent) {
		this.parent = parent;
		// The later setSize(513, 331) replaces this size, and Placer may then replace the bounds
		// again.
		setSize(new java.awt.Dimension(567, 386));
		setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setContentPane(getJContentPane());
		setSize(513, 331);
		// EOL spinner starts at 7 and accepts 1 to 9999 in steps of 1.
		SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
		// The id combo shares grpIdCBModel but stays hidden; only the group names are shown and
		// the ids follow them by index.
		getMediaPoolMainPanel().getCBGrpID().setModel(grpIdCBModel);
		getMediaPoolMainPanel().getCBGrpID().setVisible(false);
		getMediaPoolMainPanel().getCBGrpName().setModel(grpNameCBModel);
		getMediaPoolMainPanel().getCBMediaChg().setVisible(false);
		getMediaPoolMainPanel().getCBMediaStrg().setVisible(false);
		getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
		getMediaPoolMainPanel().getCapacityLabel().setVisible(false);
		getMediaPoolMainPanel().getSpinnerEol().setModel(eolModel);
		getMediaPoolMainPanel().getTFCapacity().setVisible(false);
		getMediaPoolMainPanel().getTFPoolId().setVisible(false);
		getMediaPoolMainPanel().showDirectoryFields(false);
		getButtonPanel().getButtonStoragePools().setVisible(false);
		getButtonPanel().getCopy().setVisible(false);
		getButtonPanel().getNew().setVisible(false);
		// A single SymAction serves all five buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonStoragePools().addActionListener(lSymAction);

		SymKey aSymKey = new SymKey();
		getMediaPoolMainPanel().getTFPoolName().addKeyListener(aSymKey);
		getMediaPoolMainPanel().getTFPoolId().addKeyListener(aSymKey);
		getMediaPoolMainPanel().getTFDescript().addKeyListener(aSymKey);
		getMediaPoolMainPanel().getTFDirectory().addKeyListener(aSymKey);
		getMediaPoolMainPanel().getTFCapacity().addKeyListener(aSymKey);
		getMediaPoolMainPanel().getSpinnerEol().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});

		// Only a SELECTED event reacts, so unticking the box neither runs the check nor marks the
		// pool changed, and the setSelected(false) inside checkStoragePoolsInUse does not loop
		// back here.
		getMediaPoolMainPanel().getCBUseStoragePools().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					checkStoragePoolsInUse();
					setMediaPoolsChanged(true);
				}
			}
		});

		getMediaPoolMainPanel().getCBInactive().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// When Placer reports no stored bounds, the frame is centred on screen instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		// Selects the main pool tab, the only tab that exists at this point.
		getTabbedPane().setSelectedIndex(0);

	}

	/**
	 * With at least one location defined, or with none defined but a Yes to the prompt, this adds
	 * the storage pool tab, fills its lists and wires its listeners, once only. After a Yes the
	 * Storage Pools button is clicked so the user can define locations. After a No or a closed
	 * prompt the checkbox is unticked and the button hidden.
	 */
	protected void checkStoragePoolsInUse()
	{
		boolean isPoolDefined = getStoragePoolsCount() > 0;
		// Short-circuit: the prompt appears only when the location count is zero.
		boolean doConfig = !isPoolDefined && showNoStoragePoolsMessage();
		if (isPoolDefined || doConfig) {
			// storagePanel is still null only if the tab has never been added, because
			// getStoragePoolTab creates it lazily.
			if (storagePanel == null) {
				getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Storage_Pools"), getStoragePoolTab());
				getButtonPanel().getButtonStoragePools().setVisible(true);
				populateStoragePoolTab();
				getStoragePoolTab().getStoragePoolChooser().addListSelectionListener(listSelection);
				getStoragePoolTab().getStoragePoolChooser().addListChooserEventListener(new ListChooserEventListener() {

					@Override
					public void handleEvent(ListChooserEvent e) {
						setRelationsChanged(true);
					}
				});

				RelationPanel relationPanel = getStoragePoolTab().getRelationPanel();
				// A caret event also fires when the caret only moves, so the comment is copied and
				// relationsChanged is set even without a text change.
				relationPanel.getKomment().addCaretListener(new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						String komment = getStoragePoolTab().getRelationPanel().getKomment().getText();
						getStoragePoolTab().getRelationPanel().getInfo().setComment(komment);
						setRelationsChanged(true);
					}

				});
				relationPanel.getPrio().addChangeListener(lSymChange);
			}
			if (doConfig) {
				// Deferred so the button click happens after the current item event has
				// finished.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getButtonPanel().getButtonStoragePools().doClick();
					}
				});
			}
		} else {
			getMediaPoolMainPanel().getCBUseStoragePools().setSelected(false);
			getButtonPanel().getButtonStoragePools().setVisible(false);
		}
	}

	/**
	 * Rebuilds the relations array, putting changedInfo in place of each entry with an equal
	 * location name. For example [A, B] with a changed B becomes [A, B']; when no name matches,
	 * the contents stay the same.
	 */
	protected void updateRelationInfo(MediapoolRelation changedInfo) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i = 0; i < getRelations().length; i++) {
			MediapoolRelation info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(changedInfo.getMediapoolLocation()) == 0) {
				v.add(changedInfo);
			} else {
				v.add(info);
			}
		}
		MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
		setRelations(infos);
	}

	/**
	 * Returns the first relation whose location name equals the argument, or null when there is
	 * none.
	 */
	protected MediapoolRelation findRelationInfo(String location) {
		MediapoolRelation info = null;
		for (int i = 0; i < getRelations().length; i++) {
			info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(location) == 0) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Loads the relations for the name now in the pool name field, and all locations. Related
	 * locations go into the selected list and the remaining ones into the available list. For
	 * example, locations L1, L2 and L3 with one relation to L2 give selected [L2] and available
	 * [L1, L3].
	 */
	private void populateStoragePoolTab() {

		String poolName = getMediaPoolMainPanel().getTFPoolName().getText();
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
				if (!selectedListModel.contains(location.getName())) {
					availableListModel.addElement(location.getName());
				}
			}
		}
	}

	/**
	 * Returns true only for Yes, option index 0. No, option index 1, or closing the dialog returns
	 * false, and the default button is No.
	 */
	private boolean showNoStoragePoolsMessage() {
		String yes = LocalStrings.getString("TaskDialog._Yes");
		String no = LocalStrings.getString("TaskDialog._No");

		Component parentComponent = this;
		Object message = LocalStrings.getString("MediaPoolsDialog.No_Storage_Pools_Jet");
		String title = LocalStrings.getString("MediaPoolDialog.Storage_Pools");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		Object initialValue = no;

		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
		// yes == 0
		if (reply == 1 || reply == JOptionPane.CLOSED_OPTION) {
			// Canceled
			return false;
		}
		// Add storage panes
		return true;
	}

	private int getStoragePoolsCount() {
		int count = getDataAccess().getMediapoolLocationsCount();
		return count;
	}

	/**
	 * Lazily creates the storage pool tab object; creating it does not add it to the tabbed pane.
	 */
	protected StoragePoolTab getStoragePoolTab() {
		if (storagePanel == null) {
			storagePanel = new StoragePoolTab();
		}
		return storagePanel;
	}

	/**
	 * Does nothing while runner is set, so repeated window-opened events do not start a second
	 * load.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaPoolFrame.runner");
			runner.start();
		}
	}

	/**
	 * Clears runner after stopping it, so that a later start() can create a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Runs on the runner thread. The order matters: useOptionsPanel must be set before fillDialog
	 * reads it; the combos are filled before fillDialog selects from them; and SymItem is added
	 * only afterwards, so loading a group does not trigger switchVisibility. In edit mode
	 * fillDialog runs while readCheckOption is still false and zeroes the read check spinners,
	 * then fillMediaReadCheckTab loads the stored values once the option is known.
	 */
	@Override
	public void run() {
		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		if (!"mediapool_datastore".equals(iconName)) {
			useOptionsPanel = true;
		}
		fillComboBoxes();
		fillDialog();
		SymItem lSymItem = new SymItem();
		getMediaPoolMainPanel().getCBGrpName().addItemListener(lSymItem);
		if (!"mediapool_datastore".equals(iconName)) {
			this.setReadCheckOption(DefaultsAccess.getMediaReadCheckOption(dbConnection));
		}
		if (isReadCheckOption()) {
			// In new mode the read check spinners set the new-mode changed flag; in edit mode they
			// set mediaPoolsChanged instead.
			if (newMediaPoolMode) {
				String title = LocalStrings.getString("MediaPoolDialog.Pane_Read_check");
				Icon icon = null;
				Component component = getAutoReadCheckPanel();
				String tip = null;
				// Index 1 places the read check tab directly after the main pool tab.
				int index = 1;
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
			} else {
				String title = LocalStrings.getString("MediaPoolDialog.Pane_Read_check");
				Icon icon = null;
				Component component = getAutoReadCheckPanel();
				String tip = null;
				int index = 1;
				getTabbedPane().insertTab(title, icon, component, tip, index);
				setupReadCheckChangeListeners();
				fillMediaReadCheckTab();
			}
		}
		if (!"mediapool_datastore".equals(iconName)) {
			getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool_options"), getMediaPoolOptionsPanel());
			setupMediaPoolOptionsListeners();
		}
		// Also reenables Ok and Apply after the data store constructor disabled them; for an
		// existing pool vCheckValidEOL may then disable them again when the EOL value is 0.
		setButtons(true);
		if (!newMediaPoolMode) {
			vCheckValidEOL((char) 0);
		}
		// Clears the flag that the item and change listeners set while the form was being filled,
		// so only user edits count.
		setMediaPoolsChanged(false);

		this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Only strings made of digits are applied. For example, "30" sets the spinner to 30, while
	 * null, "" or "3d" leave it unchanged.
	 */
	private void fillMediaReadCheckTab() {
		String limit = mediaPool.getReadcheckLimit();
		if (limit != null && limit.matches("[0-9]+")) {
			getAutoReadCheckPanel().getSpinnerReadCheckLimit().setValue(Integer.parseInt(limit));
		}
		String overdue = mediaPool.getReadcheckOverdue();
		if (overdue != null && overdue.matches("[0-9]+")) {
			getAutoReadCheckPanel().getSpinnerReadCheckOverdue().setValue(Integer.parseInt(overdue));
		}
		String repeatRate = mediaPool.getReadcheckRepeatRate();
		if (repeatRate != null && repeatRate.matches("[0-9]+")) {
			getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().setValue(Integer.parseInt(repeatRate));
		}
	}

	private void setupReadCheckChangeListeners() {
		getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});
		getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});
		getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
		});
	}

	private void setupMediaPoolOptionsListeners() {
		MediaPoolOptionsListener mediaPoolOptionsListener = new MediaPoolOptionsListener();
		getMediaPoolOptionsPanel().getCbAcceptEmpty().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbAcceptEol().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbAcceptOther().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbAcceptSpare().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbAllowMove().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbCloseOnInit().addItemListener(mediaPoolOptionsListener);
		getMediaPoolOptionsPanel().getCbCloseOnInitGroup().addItemListener(mediaPoolOptionsListener);
	}

	/**
	 * Builds an empty frame with no parent, connection or pool.
	 */
	public MediaPoolFrame() {
		this((Frame) null);
	}

	/**
	 * Edit mode, opened from the tree. dbConnection is assigned before getDataAccess so that the
	 * lazily built data access uses it. When the name is null or empty, the empty MediaPool from
	 * the field initialiser is kept. Outside no-master mode the title adds the server name and a
	 * closing bracket.
	 */
	public MediaPoolFrame(Frame parent, String mediaPoolName, String iconName, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.mediaPoolName = mediaPoolName;
		if (mediaPoolName != null && !mediaPoolName.isEmpty()) {
			this.mediaPool = getDataAccess().getMediaPool(mediaPoolName);
		}
		this.iconName = iconName;
		if (ServerConnectionManager.isNoMasterMode()) {
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
		} else {
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName + LocalStrings.getString("MediaPoolDialog.Title_Server_")
					+ dbConnection.getServerName() + "]";
		}
		setTitle(sTitle);
		setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
		if ("mediapool_datastore".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		} else if ("mediapool".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
		} else if ("mediapool_off".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
		}
		treePanel = panel;
		newMediaPoolMode = false;
	}

	/**
	 * Edit mode for a pool of a data store frame; the pool is always loaded by name. Ok and Apply
	 * stay disabled until run() reenables them, and Delete is hidden.
	 */
	public MediaPoolFrame(Frame _parent, DataStoreFrame dataStoreDialog, String mediaPoolName, LocalDBConns dbConnection) {
		this(_parent);
		this.dbConnection = dbConnection;
		this.dataStoreDialog = dataStoreDialog;
		this.mediaPoolName = mediaPoolName;
		mediaPool = getDataAccess().getMediaPool(mediaPoolName);
		if (ServerConnectionManager.isNoMasterMode()) {
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
		} else {
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName + LocalStrings.getString("MediaPoolDialog.Title_Server_")
					+ dbConnection.getServerName() + "]";
		}
		setTitle(sTitle);
		setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
		iconName = "mediapool_datastore";
		this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		getTabbedPane().setTitleAt(0, LocalStrings.getString("MediaPoolNew.Pane_Media_pool"));
		getButtonPanel().getOk().setEnabled(false);
		getButtonPanel().getApply().setEnabled(false);
		getButtonPanel().getDelete().setVisible(false);
		newMediaPoolMode = false;
	}

	/**
	 * New mode, opened from the tree; the localised "new media pool" text fills the title and the
	 * component name, and the second setName call overrides the first.
	 */
	public MediaPoolFrame(Frame parent, String iconName, TabTree panel, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.iconName = iconName;
		String mediaPoolName = LocalStrings.getString("ScheduleMediaDates._New_media_pool");
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(mediaPoolName);
		} else {
			setTitle(mediaPoolName + LocalStrings.getString("MediaPoolNew.Title_Server_") + dbConnection.getServerName() + "]");
		}

		setName(LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"));
		setName(mediaPoolName);
		if ("mediapool_datastore".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		} else if ("mediapool".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
		} else if ("mediapool_off".equals(iconName)) {
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
		}
		treePanel = panel;
		newMediaPoolMode = true;
	}

	/**
	 * The form for the older data store dialog (its media pool properties dialog, joined into this
	 * frame): as for a data store frame.
	 */
	public MediaPoolFrame(Frame _parent, DataStoreDialog dataStoreDialog, String mediaPoolName, LocalDBConns dbConnection) {
		this(_parent, (DataStoreFrame) null, mediaPoolName, dbConnection);
		this.olderDataStoreDialog = dataStoreDialog;
	}

	/**
	 * The form for the older data store dialog (its new media pool dialog, joined into this frame):
	 * as for a data store frame.
	 */
	public MediaPoolFrame(Frame _parent, DataStoreDialog dataStoreDialog, LocalDBConns dbConnection) {
		this(_parent, (DataStoreFrame) null, dbConnection);
		this.olderDataStoreDialog = dataStoreDialog;
	}

	/**
	 * New mode for a data store frame: the inactive checkbox is hidden, and the data store icon
	 * name makes run() leave out the options tab.
	 */
	public MediaPoolFrame(Frame _parent, DataStoreFrame dataStoreDialog, LocalDBConns dbConnection) {
		this(_parent, (String) null, (TabTree) null, dbConnection);
		this.dataStoreDialog = dataStoreDialog;
		getMediaPoolMainPanel().getCBInactive().setVisible(false);
		iconName = "mediapool_datastore";
		this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		newMediaPoolMode = true;
	}

	/**
	 * For example, a 1920 by 1080 screen and a 513 by 331 frame give the location (703, 374) after
	 * integer division.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * In new mode the Delete button is left alone because windowOpened hides it.
	 */
	private void setButtons(boolean b) {
		getButtonPanel().getOk().setEnabled(b);
		getButtonPanel().getApply().setEnabled(b);
		if (!newMediaPoolMode) {
			getButtonPanel().getDelete().setEnabled(b);
		}
	}

	/**
	 * Three paths fill the combos. New mode from the tree loads all group ids and names. New mode
	 * for a data store adds only DISK_STORE groups, in pairs, and preselects the group the data
	 * store reports. Edit mode loads all groups and selects the first one, which fillDialogForEdit
	 * then replaces with the pool's own group.
	 */
	void fillComboBoxes() {
		if (newMediaPoolMode) {
			if (dataStoreDialog == null && olderDataStoreDialog == null) {
				String[] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
				grpIdCBModel.setItems(grpIds);
				String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
				grpNameCBModel.setItems(grpNames);
			} else {
				DriveGroup[] drivegroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
				for (DriveGroup drivegroup : drivegroups) {
					grpNameCBModel.addElement(drivegroup.getGrpName());
					grpIdCBModel.addElement(drivegroup.getGrpId());
				}
				String grpName = dataStoreDialog != null ? dataStoreDialog.getDrivegroupName()
						: olderDataStoreDialog.getDrivegroupName();
				if (grpName != null) {
					grpNameCBModel.setSelectedItem(grpName);
				}
			}
		} else {
			String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
			grpNameCBModel.setItems(grpNames);
			if (!grpNameCBModel.isEmpty()) {
				getMediaPoolMainPanel().getCBGrpName().setSelectedIndex(0);
			}
			String[] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
			grpIdCBModel.setItems(grpIds);
			if (!grpIdCBModel.isEmpty()) {
				getMediaPoolMainPanel().getCBGrpID().setSelectedIndex(0);
			}
		}
	}

	void fillDialog() {

		if (newMediaPoolMode) {
			fillDialogForNew();
		} else {
			fillDialogForEdit();
		}
	}

	/**
	 * Proposes the highest stored pool id plus one; for example, a maximum of 12 puts "13" in the
	 * hidden id field. The name field stays empty.
	 */
	void fillDialogForNew() {
		int newID = 0;
		newID = getDataAccess().getMaxPoolIdFromMediaPools();
		Integer ln = new Integer(newID);
		int i = ln.intValue();
		i++;
		ln = new Integer(i);
		getMediaPoolMainPanel().getTFPoolId().setText(ln.toString());
	}

	/**
	 * The local mediaPool read here hides the field. The form, including the options, is filled
	 * from this copy, while only setOriginalName at the start reaches the field. Element 0 of the
	 * vector is the pool and element 1 its drive group.
	 */
	void fillDialogForEdit() {
		getMediaPoolMainPanel().getTFPoolName().setText(mediaPoolName);
		mediaPool.setOriginalName(mediaPoolName);
		Vector<?> v = getDataAccess().getMediaPoolsAndDriveGroups(mediaPoolName);
		if (v != null) {
			MediaPool mediaPool = (MediaPool) v.elementAt(0);
			DriveGroup driveGroup = (DriveGroup) v.elementAt(1);

			getMediaPoolMainPanel().getTFPoolId().setText(mediaPool.getPoolId());
			getMediaPoolMainPanel().getCBGrpName().setSelectedItem(driveGroup.getGrpName());
			getMediaPoolMainPanel().getCBGrpID().setSelectedItem(mediaPool.getDriveGrp());
			// In this branch the local pool is used; the mediaPool field keeps the copy the
			// constructor loaded.
			getMediaPoolMainPanel().getTFDescript().setText(mediaPool.getDescript());
			getMediaPoolMainPanel().getTFMediaStrgTF().setText(mediaPool.getMediaStrg());
			getMediaPoolMainPanel().getTFMediaChgTF().setText(mediaPool.getMediaChg());
			String s = mediaPool.getEol();
			getMediaPoolMainPanel().getSpinnerEol().setValue(new Integer(s));
			dir = mediaPool.getDiskDir();
			cap = mediaPool.getDiskCapac();
			getMediaPoolMainPanel().getTFDirectory().setText(dir);
			getMediaPoolMainPanel().getTFCapacity().setText(cap);

			s = mediaPool.getReadcheckRepeatRate();
			// A stored repeat rate of "0" selects the "unlimited" option on the read check panel.
			if (s != null && s.equals("0")) {
				getRbUnlimited().setSelected(true);
			}

			s = mediaPool.getUseStoragepools();
			// Ticking this box fires its item listener, which runs checkStoragePoolsInUse and may
			// add the storage pool tab during loading.
			if (s != null && s.equalsIgnoreCase("y")) {
				getMediaPoolMainPanel().getCBUseStoragePools().setSelected(true);

			}

			s = mediaPool.getInactive();
			if (s != null && s.startsWith("y")) {
				getMediaPoolMainPanel().getCBInactive().setSelected(true);
			}

			// The selections are read back from the combos so that the drive counts match what the
			// combos actually show.
			String grpId = (String) getMediaPoolMainPanel().getCBGrpID().getSelectedItem();
			String grpName = (String) getMediaPoolMainPanel().getCBGrpName().getSelectedItem();
			int count = getDataAccess().getHwDrivesCount(grpId);

			String type = getDataAccess().getTypFromDriveGroups(grpName);

			// Visibility is decided in steps: hardware drives in the group show the directory,
			// capacity and storage pool controls. A DISK_STORE group hides the directory and the
			// checkbox again, and its capacity fields show only when the count returned for this
			// pool and DISK_STORE is zero.
			if (count > 0) {
				getMediaPoolMainPanel().showDirectoryFields(true);
				getMediaPoolMainPanel().showCapacityFields(true);
				getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
			}

			if (type != null && type.equals("DISK_STORE")) {
				getMediaPoolMainPanel().showDirectoryFields(false);
				getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
			}

			if (isReadCheckOption()) {
				setSpinnerValue(mediaPool.getReadcheckLimit(), getAutoReadCheckPanel().getSpinnerReadCheckLimit());
				setSpinnerValue(mediaPool.getReadcheckRepeatRate(), getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
				setSpinnerValue(mediaPool.getReadcheckOverdue(), getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
			} else {
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckLimit());
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
			}
			if (type != null && type.equals("DISK_STORE")) {
				int countDiskStores = getDataAccess().getDataStoreDriveInGrpCountMediaPools(mediaPool.getName(), "DISK_STORE");
				if (countDiskStores > 0) {
					getMediaPoolMainPanel().showCapacityFields(false);
				} else {
					getMediaPoolMainPanel().showCapacityFields(true);
				}
			}

			setMediaPoolOptionsToPanel(mediaPool);

		}
	}

	/**
	 * A stored "y", in either case, ticks the box; any other value, or null, unticks it. This does
	 * nothing for data store pools.
	 */
	private void setMediaPoolOptionsToPanel(MediaPool mediaPool) {
		if (!useOptionsPanel) {
			return;
		}
		boolean b = false;
		String str = null;
		str = mediaPool.getAcceptEmpty();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbAcceptEmpty().setSelected(b);
		str = mediaPool.getAcceptEol();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbAcceptEol().setSelected(b);
		str = mediaPool.getAcceptOther();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbAcceptOther().setSelected(b);
		str = mediaPool.getAcceptSpare();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbAcceptSpare().setSelected(b);
		str = mediaPool.getAllowMove();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbAllowMove().setSelected(b);
		str = mediaPool.getCloseOnInit();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbCloseOnInit().setSelected(b);
		str = mediaPool.getCloseOnInitGrp();
		b = str != null && str.equalsIgnoreCase("y");
		getMediaPoolOptionsPanel().getCbCloseOnInitGroup().setSelected(b);
	}

	/**
	 * A null or non-numeric string gives 0. For example, "abc" sets the spinner to 0 and "14" sets
	 * it to 14.
	 */
	private void setSpinnerValue(String str, JSpinner spinner) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			;
		}
		spinner.setValue(new Integer(i));
	}

	void switchVisibility() {
		if (newMediaPoolMode) {
			switchVisibilityForNew();
		} else {
			switchVisibilityForEdit();
		}
	}

	/**
	 * Called when a drive group is chosen in new mode. Any exception from mirroring the name index
	 * onto the id combo is swallowed. When the group has no hardware drives, the directory and
	 * capacity text is cleared as well as hidden. For a DISK_STORE group the capacity fields show
	 * only when the group has no drives of that type.
	 */
	private void switchVisibilityForNew() {
		int countHwDrives = 0;
		String selectedGrpID;
		getMediaPoolMainPanel().showCapacityFields(false);
		try {
			getMediaPoolMainPanel().getCBGrpID().setSelectedIndex(getMediaPoolMainPanel().getCBGrpName().getSelectedIndex());
		} catch (Exception e) {
			;
		}
		selectedGrpID = (String) getMediaPoolMainPanel().getCBGrpID().getSelectedItem();
		countHwDrives = getDataAccess().getHwDrivesCount(selectedGrpID);
		String grpName = (String) getMediaPoolMainPanel().getCBGrpName().getSelectedItem();
		String type = getDataAccess().getTypFromDriveGroups(grpName);
		if (countHwDrives > 0) {
			getMediaPoolMainPanel().showDirectoryFields(true);
			getMediaPoolMainPanel().showCapacityFields(true);
			getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
			if (type != null && type.equals("DISK_STORE")) {
				getMediaPoolMainPanel().showDirectoryFields(false);
				getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
			}
		} else {
			getMediaPoolMainPanel().showDirectoryFields(false);
			getMediaPoolMainPanel().showCapacityFields(false);
			getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
			getMediaPoolMainPanel().getTFDirectory().setText("");
			getMediaPoolMainPanel().getTFCapacity().setText("");
		}
		if (type != null && type.equals("DISK_STORE")) {
			String mpDriveGrpId = (String) getMediaPoolMainPanel().getCBGrpID().getSelectedItem();
			int countDiskStores = getDataAccess().getCountDrivesByDriveTypeAndDriveGroupId(mpDriveGrpId, "DISK_STORE");
			if (countDiskStores > 0) {
				getMediaPoolMainPanel().showCapacityFields(false);
			} else {
				getMediaPoolMainPanel().showCapacityFields(true);
			}
		}
	}

	/**
	 * Edit-mode twin of switchVisibilityForNew. It takes the id straight from the model at the
	 * name's index and restores the loaded dir and cap values instead of clearing the fields. The
	 * DISK_STORE count here is taken for the pool's name.
	 */
	void switchVisibilityForEdit() {
		int countHwDrives = 0;
		String selectedGrpID;
		selectedGrpID = grpIdCBModel.getElementAt(getMediaPoolMainPanel().getCBGrpName().getSelectedIndex());
		grpIdCBModel.setSelectedItem(selectedGrpID);
		countHwDrives = getDataAccess().getHwDrivesCount(selectedGrpID);
		String grpName = (String) getMediaPoolMainPanel().getCBGrpName().getSelectedItem();
		String type = getDataAccess().getTypFromDriveGroups(grpName);
		if (countHwDrives > 0) {
			getMediaPoolMainPanel().showDirectoryFields(true);
			getMediaPoolMainPanel().showCapacityFields(true);
			getMediaPoolMainPanel().getCBUseStoragePools().setVisible(true);
			getMediaPoolMainPanel().getTFDirectory().setText(dir);
			getMediaPoolMainPanel().getTFCapacity().setText(cap);
			if (type != null && type.equals("DISK_STORE")) {
				getMediaPoolMainPanel().showDirectoryFields(false);
				getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
			}
		} else {
			getMediaPoolMainPanel().showDirectoryFields(false);
			getMediaPoolMainPanel().showCapacityFields(false);
			getMediaPoolMainPanel().getCBUseStoragePools().setVisible(false);
		}
		if (type != null && type.equals("DISK_STORE")) {
			int countDiskStores = getDataAccess().getDataStoreDriveInGrpCountMediaPools(mediaPool.getName(), "DISK_STORE");
			if (countDiskStores > 0) {
				getMediaPoolMainPanel().showCapacityFields(false);
			} else {
				getMediaPoolMainPanel().showCapacityFields(true);
			}
		}
	}

	/**
	 * Buttons are told apart by identity against the panel's own components.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk()) {
				Ok_actionPerformed(event);
			} else if (object == getButtonPanel().getApply()) {
				Apply_actionPerformed(event);
			} else if (object == getButtonPanel().getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == getButtonPanel().getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonStoragePools()) {
				StoragePools_actionPerformed(event);
			}
		}
	}

	/**
	 * In new mode an existing pool with the typed name stops the save and returns focus to the
	 * name field. In edit mode, disposing when nothing changed does not return: control still
	 * reaches Apply, which with both flags clear only refreshes the target before disposing again.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		if (newMediaPoolMode) {
			String mpname = getMediaPoolMainPanel().getTFPoolName().getText();
			MediaPool pool = getDataAccess().getMediaPool(mpname);
			if (pool != null && changed) {
				String message = LocalStrings.getString("MediaPoolDialog.Message_mediapool_name") + mpname
						+ LocalStrings.getString("ClientNew.Dialog_Enter_A_Different_Name");
				JXOptionPane.showMessageDialog(this, message, LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JOptionPane.INFORMATION_MESSAGE);
				tabbedPane.setSelectedComponent(getMediaPoolMainPanel());
				getMediaPoolMainPanel().getTFPoolName().requestFocus();
				return;
			}
		} else {
			vCheckValidEOL((char) '\0');
			if (!isMediaPoolsChanged() && !isRelationsChanged()) {
				doDisposeAction();
			}
		}
		this.getButtonPanel().getOk().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		// The frame closes only when Apply reports success; a false result leaves it open for
		// correction.
		if (Apply_actionPerformed(event))
			doDisposeAction();
		this.getButtonPanel().getOk().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		if (newMediaPoolMode) {
			return Apply_actionPerformedForNew(event);
		}

		return Apply_actionPerformedForEdit(event);
	}

	/**
	 * Returns true without saving when nothing was typed into the name field and no new-mode
	 * spinner was touched. If the id combo has no selection, it first copies the name combo's
	 * index across. A directory or capacity field counts as required only while it is visible.
	 */
	boolean Apply_actionPerformedForNew(java.awt.event.ActionEvent event) {
		if (!changed) {
			return true;
		}
		String selectedGrpID;
		selectedGrpID = (String) getMediaPoolMainPanel().getCBGrpID().getSelectedItem();
		if (selectedGrpID == null) {
			try {
				getMediaPoolMainPanel().getCBGrpID().setSelectedIndex(getMediaPoolMainPanel().getCBGrpName().getSelectedIndex());
				selectedGrpID = (String) getMediaPoolMainPanel().getCBGrpID().getSelectedItem();
			} catch (Exception e) {
				;
			}
		}
		if (selectedGrpID != null && (!getMediaPoolMainPanel().getTFPoolName().getText().equals("")) && (!getMediaPoolMainPanel().getTFDirectory().isVisible() || (!getMediaPoolMainPanel().getTFDirectory().getText().equals("")))
				&& (!getMediaPoolMainPanel().getTFCapacity().isVisible() || (!getMediaPoolMainPanel().getTFCapacity().getText().equals("")))) {
			if (!checkName()) {
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits") + LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits2"),
						LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JOptionPane.INFORMATION_MESSAGE);
				getMediaPoolMainPanel().getTFPoolName().requestFocus();
				return false;
			}
			getButtonPanel().getApply().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			// The stored name is filtered through StringControl, while the tree label below uses
			// the unfiltered text from the field.
			String str = StringControl.standardStringFilter(getMediaPoolMainPanel().getTFPoolName().getText());
			MediaPool mediaPool = new MediaPool();
			mediaPool.setName(str);
			mediaPool.setPoolId(getMediaPoolMainPanel().getTFPoolId().getText());
			mediaPool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
			mediaPool.setDriveGrp(selectedGrpID);
			mediaPool.setMediaStrg(getMediaPoolMainPanel().getTFMediaStrgTF().getText());
			mediaPool.setMediaChg(getMediaPoolMainPanel().getTFMediaChgTF().getText());
			mediaPool.setEol(getMediaPoolMainPanel().getSpinnerEol().getValue().toString());
			mediaPool.setDiskCapac(getMediaPoolMainPanel().getTFCapacity().getText());
			mediaPool.setDiskDir(getMediaPoolMainPanel().getTFDirectory().getText().trim());

			setMediaPoolAutoReadCheckFromPanel(mediaPool);

			setMediaPoolOptionsFromPanel(mediaPool);

			// do db insert
			boolean success = getDataAccess().insertMediaPool(mediaPool);

			if (success) {
				ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
				// After a successful insert, an "adjust" command is run with this pool as the only
				// argument that is set.
				exeDataAccess.executeSMArch(false, "adjust", null, MediaPool.toMediaPools(mediaPool), null, null, null, null, null, null, null, null, null, null);
				mediaPool.setOriginalName(mediaPool.getName());

				String mediapoolsName = getMediaPoolMainPanel().getTFPoolName().getText();
				// The tree label has the form "name (group)", with the group looked up from the
				// stored pool; without a group it is just the name.
				String grpName = getDataAccess().getGrpNameFromMediaPools(mediapoolsName);
				if (grpName != null) {
					mediapoolsName += " (" + grpName + ")";
				}
				if (treePanel != null)
					treePanel.addObject(treePanel.getSelectionPathNode(), mediapoolsName, "mediapool", getMediaPoolMainPanel().getTFPoolId().getText());
			} else {
				getButtonPanel().getApply().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				informUpdateMediaPoolsFailed();
				return false;
			}
			getButtonPanel().getApply().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			changed = false;
			return true;
		}
		JXOptionPane.showMessageDialog(this, LocalStrings.getString("MediaPoolNew.Dialog_Please_enter_all_input_fields"), LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"),
				JOptionPane.INFORMATION_MESSAGE);
		getMediaPoolMainPanel().getTFPoolName().requestFocus();
		return false;
	}

	/**
	 * Each option box is stored as "y" when ticked and "n" otherwise; data store pools keep their
	 * existing values.
	 */
	private void setMediaPoolOptionsFromPanel(MediaPool mediaPool) {
		if (!useOptionsPanel) {
			return;
		}
		if (getMediaPoolOptionsPanel().getCbAcceptEmpty().isSelected()) {
			mediaPool.setAcceptEmpty("y");
		} else {
			mediaPool.setAcceptEmpty("n");
		}
		if (getMediaPoolOptionsPanel().getCbAcceptEol().isSelected()) {
			mediaPool.setAcceptEol("y");
		} else {
			mediaPool.setAcceptEol("n");
		}
		if (getMediaPoolOptionsPanel().getCbAcceptOther().isSelected()) {
			mediaPool.setAcceptOther("y");
		} else {
			mediaPool.setAcceptOther("n");
		}
		if (getMediaPoolOptionsPanel().getCbAcceptSpare().isSelected()) {
			mediaPool.setAcceptSpare("y");
		} else {
			mediaPool.setAcceptSpare("n");
		}
		if (getMediaPoolOptionsPanel().getCbAllowMove().isSelected()) {
			mediaPool.setAllowMove("y");
		} else {
			mediaPool.setAllowMove("n");
		}
		if (getMediaPoolOptionsPanel().getCbCloseOnInit().isSelected()) {
			mediaPool.setCloseOnInit("y");
		} else {
			mediaPool.setCloseOnInit("n");
		}
		if (getMediaPoolOptionsPanel().getCbCloseOnInitGroup().isSelected()) {
			mediaPool.setCloseOnInitGrp("y");
		} else {
			mediaPool.setCloseOnInitGrp("n");
		}
	}

	/**
	 * The pool and the relations are saved independently; a failure of either is only reported
	 * through a timed dialog. The method returns true in every path, so Ok also closes the frame
	 * after a reported failure. Both flags are cleared either way.
	 */
	boolean Apply_actionPerformedForEdit(java.awt.event.ActionEvent event) {

		getButtonPanel().getApply().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		if (isMediaPoolsChanged()) {
			vCheckValidEOL((char) 0);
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

		String iconString;
		if ("mediapool_datastore".equals(iconName)) {
			iconString = iconName;
		} else {
			// The icon comes from the mediaPool field, which updateMediaPools refreshed only if
			// the pool fields had changed.
			String data = mediaPool.getInactive();
			if (data != null && data.startsWith("y"))
				iconString = "mediapool_off";
			else
				iconString = "mediapool";
		}
		if (treePanel != null) {
			String pool = getMediaPoolMainPanel().getTFPoolName().getText() + " (" + getMediaPoolMainPanel().getCBGrpName().getSelectedItem() + ")";
			treePanel.modifyCurrentNode(pool, iconString);
		} else if (dataStoreDialog != null) {
			dataStoreDialog.fillMediapoolTable();
		} else if (olderDataStoreDialog != null) {
			olderDataStoreDialog.fillMediapoolTable();
		}
		getButtonPanel().getApply().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Accepts the name when at least one of its last five characters is a letter, or any character
	 * of a shorter name. For example, "pool12345" fails because its tail is "12345", while "12ab"
	 * passes.
	 */
	private boolean checkName() {
		String cName;
		String label;
		cName = getMediaPoolMainPanel().getTFPoolName().getText();
		// only the last five characters are checked for a letter
		if (cName.length() >= 5) {
			label = cName.substring((cName.length() - 5), cName.length());
		} else {
			label = cName;
		}
		for (int i = 0; i < label.length(); i++) {
			if (Character.isLetter(label.charAt(i)))
				return true;
		}
		return false;
	}

	/**
	 * Copies the form into the mediaPool field, takes the group id from grpIdCBModel and stores
	 * the two checkboxes as "y" or "n". After a successful update it runs "adjust" and records the
	 * current name as the original name.
	 */
	private boolean updateMediaPools() {

		mediaPool.setName(getMediaPoolMainPanel().getTFPoolName().getText());
		mediaPool.setPoolId(getMediaPoolMainPanel().getTFPoolId().getText());
		mediaPool.setDescript(getMediaPoolMainPanel().getTFDescript().getText());
		mediaPool.setDriveGrp(grpIdCBModel.getSelectedItem());
		mediaPool.setMediaStrg(getMediaPoolMainPanel().getTFMediaStrgTF().getText());
		mediaPool.setMediaChg(getMediaPoolMainPanel().getTFMediaChgTF().getText());
		mediaPool.setEol(getMediaPoolMainPanel().getSpinnerEol().getValue().toString());
		mediaPool.setDiskCapac(getMediaPoolMainPanel().getTFCapacity().getText());
		mediaPool.setDiskDir(getMediaPoolMainPanel().getTFDirectory().getText().trim());

		if (getMediaPoolMainPanel().getCBUseStoragePools().isSelected()) {
			mediaPool.setUseStoragepools("y");
		} else {
			mediaPool.setUseStoragepools("n");
		}

		if (getMediaPoolMainPanel().getCBInactive().isSelected()) {
			mediaPool.setInactive("y");
		} else {
			mediaPool.setInactive("n");
		}

		setMediaPoolAutoReadCheckFromPanel(mediaPool);

		setMediaPoolOptionsFromPanel(mediaPool);
		// do db update
		boolean success = getDataAccess().updateMediaPool(mediaPool);
		if (success) {
			ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
			exeDataAccess.executeSMArch(false, "adjust", null, MediaPool.toMediaPools(mediaPool), null, null, null, null, null, null, null, null, null, null);
			mediaPool.setOriginalName(mediaPool.getName());

		}
		return success;
	}

	/**
	 * When the read check option is off, the three read check fields are stored as empty strings
	 * rather than as the spinner values.
	 */
	private void setMediaPoolAutoReadCheckFromPanel(MediaPool mediaPool) {
		if (isReadCheckOption()) {
			mediaPool.setReadcheckLimit(getAutoReadCheckPanel().getSpinnerReadCheckLimit().getValue().toString());
			mediaPool.setReadcheckRepeatRate(getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().getValue().toString());
			mediaPool.setReadcheckOverdue(getAutoReadCheckPanel().getSpinnerReadCheckOverdue().getValue().toString());
		} else {
			mediaPool.setReadcheckLimit("");
			mediaPool.setReadcheckRepeatRate("");
			mediaPool.setReadcheckOverdue("");
		}
	}

	private void informUpdateMediaPoolsFailed() {
		String message = LocalStrings.getString("MediaPoolDialog.Dialog_Update_mediapools_failed");
		informFailed(message);
	}

	private void informSaveRelationsFailed() {
		String message = LocalStrings.getString("MediaPoolDialog.Dialog_Save_relations_failed");
		informFailed(message);
	}

	/**
	 * Shows an error dialog with the pool title that closes itself after a timeout of 3, in the
	 * units TimedJOptionPane uses.
	 */
	private void informFailed(String message) {
		Component parentComponent = this;
		String title = sTitle;
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		int timeout = 3;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, timeout);
	}

	/**
	 * Builds the list sent to saveMediapoolRelations. A selected name with an existing relation is
	 * marked update; one found only among the locations gets a new relation marked insert. Each
	 * handled name is removed from the relations field, so whatever remains afterwards was
	 * deselected and is marked delete. After a successful save the relations field holds the kept
	 * entries with their insert and update marks cleared.
	 */
	private boolean saveRelations() {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		Vector<MediapoolRelation> kept = new Vector<MediapoolRelation>();

		JList selectedList = getStoragePoolTab().getStoragePoolChooser().getSelectedList();
		ListModel lm = selectedList.getModel();
		int size = lm.getSize();
		for (int i = 0; i < size; i++) {
			// Entries of the selected list are location names.
			Object o = lm.getElementAt(i);
			String name = o.toString();
			MediapoolRelation info = selectFromRelations(name);
			if (info != null) {
				info.setUpdate(true);
			} else {
				info = getFromLocations(name);
				if (info != null) {
					info.setInsert(true);
				}
			}

			if (info != null) {
				v.add(info);
				kept.add(info);
			}
			// The name is removed from relations even when no relation could be found or built, so
			// it cannot also be marked for delete below.
			removeFromRelations(name);
		}

		// whatever is left in the relations was deselected
		for (int i = 0; i < getRelations().length; i++) {
			MediapoolRelation info = getRelations()[i];
			info.setDelete(true);
			v.add(info);
		}

		// The saved array lists the kept entries first and the deletions after them. For example,
		// relations [A, B] with the selected list [B, C] save B as update, C as insert and A as
		// delete, and leave relations as [B, C].
		MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
		boolean success = getDataAccess().saveMediapoolRelations(infos);
		if (success) {
			for (MediapoolRelation info : kept) {
				info.setInsert(false);
				info.setUpdate(false);
			}
			setRelations(kept.toArray(new MediapoolRelation[kept.size()]));
		}
		return success;
	}

	/**
	 * Appends info to a copy of relations; a null info leaves the array unchanged.
	 */
	private void addToRelations(MediapoolRelation info) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i = 0; i < getRelations().length; i++) {
			MediapoolRelation relation = getRelations()[i];
			v.add(relation);
		}
		if (info != null) {
			v.add(info);
			MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
			setRelations(infos);
		}
	}

	/**
	 * Drops every entry with the given location name; the array is replaced only when at least one
	 * entry matched.
	 */
	private void removeFromRelations(String name) {
		MediapoolRelation info = null;
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i = 0; i < getRelations().length; i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0) {
				info = relation;
			} else {
				v.add(relation);
			}
		}
		if (info != null) {
			MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
			setRelations(infos);
		}
	}

	/**
	 * Returns the last matching relation, whereas findRelationInfo returns the first.
	 */
	private MediapoolRelation selectFromRelations(String name) {
		MediapoolRelation info = null;
		for (int i = 0; i < getRelations().length; i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0) {
				info = relation;
			}
		}
		return info;
	}

	/**
	 * Builds a fresh relation from the first location whose name matches. It uses the pool name
	 * from the form, priority "1" and the location's comment, and returns null when no location
	 * matches.
	 */
	private MediapoolRelation getFromLocations(String name) {
		MediapoolRelation info = null;

		for (int i = 0; i < getLocations().length; i++) {
			MediapoolLocation location = getLocations()[i];
			if (location.getName().compareTo(name) == 0) {
				info = new MediapoolRelation();
				info.setMediapool(getMediaPoolMainPanel().getTFPoolName().getText());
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
	 * Any reference, whether events, task events, restore events, media or location relations,
	 * hands the deletion over to the modal MediaPoolsDelDialog and leaves this frame open. Without
	 * references a Yes/No prompt appears with No as the default. After Yes the frame closes even
	 * if the delete failed.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		String mediapool;
		getButtonPanel().getDelete().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		mediapool = mediaPoolName;

		boolean references = false;

		int count = 0;
		count = getDataAccess().getMediapoolsEventsCount(mediapool);
		if (count > 0)
			references = true;
		count = getDataAccess().getMediapoolInTaskEventsCount(mediapool);
		if (count > 0)
			references = true;
		count = getDataAccess().getMediapoolInRestoreEventsCount(mediapool);
		if (count > 0)
			references = true;
		count = getDataAccess().getMediaCount(mediapool);
		if (count > 0)
			references = true;
		String[] locations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
		if (locations != null && locations.length > 0)
			references = true;

		if (references) {
			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, dbConnection);
			medpoolDelDlg.setModal(true);
			medpoolDelDlg.setVisible(true);
		} else {
			String string1 = LocalStrings.getString("MediaPoolDialog.Button_Yes");
			String string2 = LocalStrings.getString("MediaPoolDialog.Button_No");

			Component parentComponent = this;
			String str = LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_media_pool");
			// The localised text is used as a format string with the pool name as its single
			// argument.
			String message = String.format(str, mediapool);
			String title = LocalStrings.getString("MediaPoolDialog.Dialog_Delete_media_pool_");
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.QUESTION_MESSAGE;
			Icon icon = null;
			Object[] options = { string1, string2 };
			Object initialValue = string2;

			int n = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
			if (n == 0) {
				boolean success = getDataAccess().deleteMediaPool(mediapool);
				if (success) {
					if (treePanel != null) {
						treePanel.removeCurrentNode();
					} else if (dataStoreDialog != null) {
						dataStoreDialog.fillMediapoolTable();
						dataStoreDialog.getButtonPanel().getOk().setEnabled(true);
					} else if (olderDataStoreDialog != null) {
						olderDataStoreDialog.fillMediapoolTable();
						olderDataStoreDialog.getButtonPanel().getOk().setEnabled(true);
					}
				}
				doDisposeAction();
			}
		}
		getButtonPanel().getDelete().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();

	}

	/**
	 * Opens the locations dialog; checkStoragePoolsInUse also clicks this button after the user
	 * agrees to define locations.
	 */
	void StoragePools_actionPerformed(java.awt.event.ActionEvent event) {
		showLocationsDialog();
	}

	class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == getMediaPoolMainPanel().getTFPoolName()) {
				name_keyTyped(event);
			} else if (object == getMediaPoolMainPanel().getTFPoolId()) {
				pool_id_keyTyped(event);
			} else if (object == getMediaPoolMainPanel().getTFDescript()) {
				descript_keyTyped(event);
			} else if (object == getMediaPoolMainPanel().getTFCapacity()) {
				capacity_keyTyped(event);
			} else if (object == getMediaPoolMainPanel().getTFDirectory()) {
				directory_keyTyped(event);
			}
		}
	}

	/**
	 * Characters flagged by umlautStringControl are dropped. Beyond 16 characters only backspace,
	 * char 8, gets through; for example, at length 16 a letter is dropped. For the first character
	 * a key is also dropped when digitStringControl returns false, the opposite of the test in
	 * capacity_keyTyped. Both dirty flags are still set in that case.
	 */
	void name_keyTyped(java.awt.event.KeyEvent event) {
		int i;
		boolean invalidChar;
		char c;

		i = getMediaPoolMainPanel().getTFPoolName().getText().length();
		c = event.getKeyChar();
		invalidChar = StringControl.umlautStringControl(c);
		if ((!invalidChar) && ((i < 16) || (c == 8))) {
			if (i == 0) {
				invalidChar = !StringControl.digitStringControl(c);
				if (invalidChar)
					event.consume();
			}
			setMediaPoolsChanged(true);
			changed = true;
		} else {
			event.consume();
		}
	}

	void pool_id_keyTyped(java.awt.event.KeyEvent event) {

		setMediaPoolsChanged(true);

	}

	void descript_keyTyped(java.awt.event.KeyEvent event) {

		setMediaPoolsChanged(true);
	}

	/**
	 * Appends cCheck to the spinner text when it is a digit or '-' and parses the result; a value
	 * of 0, or text that does not parse, disables Ok and Apply. For example, 7 with '5' gives 75
	 * and enables them, and 7 with '-' gives "7-" and disables them. The callers here pass 0, so
	 * nothing is appended.
	 */
	void vCheckValidEOL(char cCheck) {
		String check = "";
		int iEol = 0;
		boolean bEnableFlag = true;

		if (getMediaPoolMainPanel().getSpinnerEol().getValue().toString() != null) {
			check = getMediaPoolMainPanel().getSpinnerEol().getValue().toString();
			if (cCheck != 0) {
				if (((cCheck >= '0') && (cCheck <= '9')) || (cCheck == '-')) {
					check = check + cCheck;
				}
			}
			try {
				iEol = Integer.parseInt(check);
			} catch (Exception e) {
				iEol = 0;
			}
			if (iEol == 0) {
				bEnableFlag = false;
			}
		}
		getButtonPanel().getOk().setEnabled(bEnableFlag);
		getButtonPanel().getApply().setEnabled(bEnableFlag);
	}

	/**
	 * A key flagged by digitStringControl is dropped, and so is any key once the field holds 16
	 * characters, except backspace.
	 */
	void capacity_keyTyped(java.awt.event.KeyEvent event) {
		int i;
		boolean invalidChar;
		char c;

		i = getMediaPoolMainPanel().getTFCapacity().getText().length();
		c = event.getKeyChar();
		invalidChar = StringControl.digitStringControl(c);
		if ((!invalidChar) && ((i < 16) || (c == 8))) {
			setMediaPoolsChanged(true);
		} else {
			event.consume();
		}
	}

	void directory_keyTyped(java.awt.event.KeyEvent event) {

		setMediaPoolsChanged(true);
	}

	/**
	 * Shared listener for all seven option boxes.
	 */
	class MediaPoolOptionsListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			setMediaPoolsChanged(true);
		}

	}

	/**
	 * Registered only at the end of run()'s loading, so the initial group selection does not
	 * change visibility.
	 */
	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == getMediaPoolMainPanel().getCBGrpName()) {
				grpName_itemStateChanged(event);
			}
		}
	}

	/**
	 * Only SELECTED events count, so the deselect half of a combo change does not run
	 * switchVisibility twice.
	 */
	void grpName_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			switchVisibility();
			setMediaPoolsChanged(true);
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaPoolFrame.this)
				MediaPoolDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaPoolFrame.this)
				MediaPoolDialog_windowClosing(event);
		}
	}

	/**
	 * Starts loading on the runner thread, while this method continues on the event thread. In new
	 * mode media change and media strategy are fixed to "TIME" and "OLD", and Delete is hidden. In
	 * edit mode the pool name becomes read-only. Exceptions in either step are swallowed.
	 */
	void MediaPoolDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			this.start();
		} catch (Exception e) {
		}
		try {
			if (newMediaPoolMode) {
				getMediaPoolMainPanel().getTFMediaChgTF().setEditable(false);
				getMediaPoolMainPanel().getTFMediaChgTF().setText("TIME");
				getMediaPoolMainPanel().getTFMediaStrgTF().setEditable(false);
				getMediaPoolMainPanel().getTFMediaStrgTF().setText("OLD");
				getButtonPanel().getDelete().setVisible(false);
				getMediaPoolMainPanel().getTFPoolName().requestFocus();
			} else {
				getMediaPoolMainPanel().getTFPoolName().setEditable(false);
				getButtonPanel().getCancel().requestFocus();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the runner before disposing so that loading does not continue on a closed frame.
	 */
	void MediaPoolDialog_windowClosing(java.awt.event.WindowEvent event) {
		try {
			this.stop();
			doDisposeAction();
		} catch (Exception e) {
		}
	}

	/**
	 * Saves the bounds first, so that the next frame's constructor can restore them with
	 * Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * The locations dialog receives this frame and the current connection.
	 */
	public void showLocationsDialog() {

		LocationsDialog locationsDialog = new LocationsDialog(parent, this, getServerConnection());
		locationsDialog.setVisible(true);

	}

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
		setDataAccess(null); // force reinitialisation
	}

	/**
	 * Applies each changed location to the two lists. A deleted name is removed from whichever
	 * list holds it. An inserted name that neither list holds joins the available list and the
	 * locations with its flags cleared. An updated name that neither list holds is added to the
	 * locations, and its original name is renamed in place. For example, L1 renamed to L9 while L1
	 * is selected replaces L1 with L9 in the selected list and marks the relations changed.
	 */
	public void updateLocations(MediapoolLocation[] changedInfos) {
		// the location infos can be changed in
		// a) the foreign key columns, e.g. mpl_name == MediapoolLocation.getName
		// b) the delete flag

		StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
		StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();

		for (MediapoolLocation info : changedInfos) {
			String locationName = info.getName();
			if (selectedListModel.contains(locationName)) {
				if (info.isDelete()) {
					selectedListModel.removeElement(locationName);
					getStoragePoolTab().getStoragePoolChooser().setSelectedListModel(selectedListModel);
				}
			} else if (availableListModel.contains(locationName)) {
				if (info.isDelete()) {
					availableListModel.removeElement(locationName);
					getStoragePoolTab().getStoragePoolChooser().setAvailableListModel(availableListModel);
				}
			} else if (info.isInsert()) {
				availableListModel.addElement(locationName);
				info.setUpdate(false);
				info.setInsert(false);
				addLocation(info);
			} else if (info.isUpdate()) {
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

	/**
	 * Appends info to a copy of locations; a null array is treated as empty.
	 */
	private void addLocation(MediapoolLocation info) {
		Vector<MediapoolLocation> v = new Vector<MediapoolLocation>();
		MediapoolLocation[] mli = getLocations();
		if (mli != null) {
			for (int i = 0; i < getLocations().length; i++) {
				MediapoolLocation location = getLocations()[i];
				v.add(location);
			}
		}
		v.add(info);
		MediapoolLocation[] infos = v.toArray(new MediapoolLocation[v.size()]);
		setLocations(infos);
	}

	/**
	 * Keeps the relation panel in step with the chooser. It skips events while the selection is
	 * still adjusting and writes the panel's possibly edited info back before switching. A
	 * location picked in the available list without a relation gets a new relation with the insert
	 * flag set, which is added to relations at once.
	 */
	class ListSelection implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			if (lastInfo != null) // update relation info for a changed prio or a changed comment
			{
				RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
				MediapoolRelation possibleChangedInfo = theRelationPanel.getInfo();
				updateRelationInfo(possibleChangedInfo);
			}
			JListChooser theChooser = getStoragePoolTab().getStoragePoolChooser();
			MediapoolRelation info = null;
			Object source = e.getSource();
			if (source.equals(getStoragePoolTab().getStoragePoolChooser().getAvailableList())) {
				int indexAvailable = theChooser.getAvailableList().getSelectedIndex();
				if (indexAvailable > -1) {
					// selected value == available location
					Object value = theChooser.getAvailableList().getSelectedValue();
					if (value != null) {
						info = findRelationInfo(value.toString());
					}
					if (info == null) {
						info = getFromLocations(value.toString());
						info.setInsert(true);
						addToRelations(info);
					}
				}
			} else if (source.equals(getStoragePoolTab().getStoragePoolChooser().getSelectedList())) {
				int indexSelected = theChooser.getSelectedList().getSelectedIndex();
				if (indexSelected > -1) {
					// selected value == relation
					Object value = theChooser.getSelectedList().getSelectedValue();
					if (value != null) {
						info = findRelationInfo(value.toString());
					}
				}
			}

			if (info != null) {
				getStoragePoolTab().getRelationPanel().setInfo(info);
				lastInfo = info;
			}

		}

	}

	/**
	 * The priority spinner value is stored in the shown relation as a string, and the relations
	 * are marked changed.
	 */
	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
			Integer value = (Integer) theRelationPanel.getPrio().getValue();
			theRelationPanel.getInfo().setPriority(value.toString());
			setRelationsChanged(true);
		}
	}

	/**
	 * Callers receive the array itself; the helper methods in this class replace it instead of
	 * changing its elements' positions.
	 */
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

	public void setRelationsChanged(boolean relationsChanged) {
		this.relationsChanged = relationsChanged;
	}

	public void setDataAccess(MediaPoolDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public void setReadCheckOption(boolean readCheckOption) {
		this.readCheckOption = readCheckOption;
	}

	public boolean isReadCheckOption() {
		return readCheckOption;
	}

	/**
	 * Returns the title of the selected tab; the main pool tab at index 0 is always present.
	 */
	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The tabs fill the centre and the button row sits at the bottom.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new java.awt.Dimension(365, 218));
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes tabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	protected JTabbedPane getTabbedPane() {
		// Only the main pool tab is created here; the read check tab is inserted at index 1 and
		// the options and storage pool tabs are appended later.
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_12));
			tabbedPane.addTab(LocalStrings.getString("MediaPoolDialog.Pane_Media_pool"), getMediaPoolMainPanel());

		}
		return tabbedPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.mediapools.MainButtonPanel
	 */
	protected MainButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new MainButtonPanel();

		}
		return buttonPanel;
	}

	/**
	 * This method initializes mediaPoolMainPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.mediapools.MediaPoolMainPanel
	 */
	protected MediaPoolMainPanel getMediaPoolMainPanel() {
		if (mediaPoolMainPanel == null) {
			mediaPoolMainPanel = new MediaPoolMainPanel();
			mediaPoolMainPanel.setName("mediaPoolMainPanel");
		}
		return mediaPoolMainPanel;
	}

	/**
	 * This method initializes mediaPoolOptionsPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.mediapools.MediaPoolOptionsPanel
	 */
	protected MediaPoolOptionsPanel getMediaPoolOptionsPanel() {
		if (mediaPoolOptionsPanel == null) {
			mediaPoolOptionsPanel = new MediaPoolOptionsPanel();
			mediaPoolOptionsPanel.setName("mediaPoolOptionsPanel");
		}
		return mediaPoolOptionsPanel;
	}

	/**
	 * This method initializes autoReadCheckPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.mediapools.AutoReadCheckPanel
	 */
	protected AutoReadCheckPanel getAutoReadCheckPanel() {

		if (autoReadCheckPanel == null) {
			autoReadCheckPanel = new AutoReadCheckPanel();
			autoReadCheckPanel.setName("autoReadCheckPanel");
		}
		return autoReadCheckPanel;
	}

	/**
	 * Returns the "unlimited" radio button of the read check panel
	 * 
	 * @return javax.swing.JRadioButton
	 */
	protected JRadioButton getRbUnlimited() {
		// fillDialogForEdit selects this when the stored repeat rate is "0".
		return getAutoReadCheckPanel().getRbUnlimited();
	}

}
