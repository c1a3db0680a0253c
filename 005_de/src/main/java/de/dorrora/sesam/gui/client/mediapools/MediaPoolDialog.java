/*
 * Shows a modal dialog that edits one media pool's settings and the storage-pool locations linked
 * to it, reading and writing them through MediaPoolDataAccess. The constructors build and wire the
 * widgets, and opening the window starts a background thread (run) that fills the drive-group
 * combo boxes, loads the pool record into the fields and, if enabled, inserts the read-check tab.
 * Edits set one of two dirty flags, mediaPoolsChanged for the pool record and relationsChanged for
 * the location links, and Apply writes only the flagged parts and then refreshes either the tree
 * node or the data store table. The storage-pool tab is built lazily and keeps the loaded
 * relations and all locations in two array fields. Its list-selection listener merges the relation
 * panel's edits back into that array, and saveRelations turns the chosen list into insert, update
 * and delete records.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaPoolsDelDialog;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.MediaPoolDataAccess;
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

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.ListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MediaPoolDialog extends TabbedDialogVE implements Runnable
{
	private static final long serialVersionUID = -899319250867852470L;
    /**
     * Record that updateMediaPools fills from the widgets and sends to the server; the data-store
     * constructor replaces it with the fetched record, while fillDialog loads into a local
     * variable of the same name and only sets the original name on this field.
     */
    private MediaPool mediaPool = new MediaPool();
	/**
	 * Name used to load the record, build the title and check references before deletion; the pool
	 * name field shows it read-only.
	 */
	private String		mediaPoolName;
	/**
	 * Selects the frame icon, and run skips the read-check default lookup when it is
	 * "mediapool_datastore".
	 */
	private String		iconName	= "";
	private String		sTitle;

	/**
	 * At most one of treePanel and dataStoreDialog is set by the constructor used; Apply and
	 * Delete refresh the tree node if present, else the data store table.
	 */
	private TabTree			treePanel	= null;
	private DataStoreDialog	dataStoreDialog	= null;

	/**
	 * Dirty flags: mediaPoolsChanged covers the pool record, relationsChanged the storage-pool
	 * links; Apply saves each part only when its flag is set and then clears both.
	 */
	private boolean mediaPoolsChanged = false;
	private boolean relationsChanged = false;
	private Frame parent;
    private LocalDBConns dbConnection;
	/**
	 * Directory and capacity as loaded by fillDialog, written back into the fields by
	 * switchVisibility when a group with hardware drives is chosen again.
	 */
	private String		dir		= null;
	private String		cap		= null;
	/**
	 * Loader thread; start creates it only while this is null.
	 */
	private Thread		runner;

	private StoragePoolTab		storagePanel	= null;
	private MediaPoolDataAccess	dataAccess = null;
    /**
     * Relations of this pool as loaded, then edited in memory; saveRelations removes each entry it
     * keeps, so afterwards only the entries flagged for deletion remain.
     */
    private MediapoolRelation[] relations;
    /**
     * All known locations; addLocation appends inserted or renamed ones so getFromLocations can
     * build relations for them.
     */
    private MediapoolLocation[] locations;

	/**
	 * Relation last shown in the relation panel; once set, every new list selection first merges
	 * the panel's copy back into relations.
	 */
	private MediapoolRelation	lastInfo	= null;

    /**
     * One listener instance serves both lists of the chooser; it tells them apart by event source.
     */
    ListSelection listSelection = new ListSelection();
    SymChange lSymChange = new SymChange();

	/**
	 * Set in run before fillDialog, which decides from it whether the read-check spinners get the
	 * stored values or zero.
	 */
	private boolean	readCheckOption	= false;
	
	/**
	 * Builds the widgets for an existing pool: the name is read-only, the ID, media fields,
	 * directory, capacity and storage-pool controls start hidden, and New and Copy are hidden, so
	 * only OK, Apply, Delete and Cancel are wired.
	 */
	public MediaPoolDialog(SepFrame parent) {
		super(parent);
		initialize();
		this.setModal(true);
		this.setSize(513, 331);
		getMediaPoolPanel().getTFPoolName().setEditable(false);
		getMediaPoolPanel().getTFPoolId().setVisible(false);
		getMediaPoolPanel().getCBGrpName().setModel(grpNameCBModel);
		getMediaPoolPanel().getCBMediaStrg().setVisible(false);
		getMediaPoolPanel().getCBMediaChg().setVisible(false);
		// End-of-life spinner starts at 7 and accepts 1 to 9999 in steps of 1; vCheckValidEOL
		// disables OK and Apply if it ever reads 0.
		SpinnerNumberModel eolModel = new SpinnerNumberModel(7, 1, 9999, 1);
		getMediaPoolPanel().getSpinnerEol().setModel(eolModel);
		getMediaPoolPanel().getCBGrpID().setModel(grpIdCBModel);
		getMediaPoolPanel().getCBGrpID().setVisible(false);
		getMediaPoolPanel().showDirectoryFields(false);
		getMediaPoolPanel().getCapacityLabel().setVisible(false); 
		getMediaPoolPanel().getTFCapacity().setVisible(false);
		getMediaPoolPanel().getCBUseStoragePools().setVisible(false);
		getButtonPanel().getNew().setVisible(false);
		getButtonPanel().getCopy().setVisible(false);
		getButtonPanel().getButtonStoragePools().setVisible(false);
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonStoragePools().addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		getMediaPoolPanel().getTFPoolId().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFDescript().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFCapacity().addKeyListener(aSymKey);
		getMediaPoolPanel().getTFDirectory().addKeyListener(aSymKey);
		getMediaPoolPanel().getSpinnerEol().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
			
		});
		// Only a change to checked triggers the check and the dirty flag; unchecking, including
		// the reset in checkStoragePoolsInUse, changes nothing here.
		getMediaPoolPanel().getCBUseStoragePools().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					checkStoragePoolsInUse();
					setMediaPoolsChanged(true);
				}
			}
			
		});
		getMediaPoolPanel().getCBInactive().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setMediaPoolsChanged(true);
			}
			
		});
		
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		// Restores the last saved bounds if Placer has them; otherwise the dialog is centered.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		this.getTabbedPane().setSelectedIndex(0);
	}

	private void initialize()
	{
		this.setSize(new Dimension(567, 386));
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	}

	/**
	 * Runs when "use storage pools" is checked: if any location exists on the server, the
	 * storage-pool tab is added once, because storagePanel stays set after the first
	 * addStoragePoolTab; if none exist, the user is asked whether to configure them, and on No the
	 * checkbox is cleared and the storage pools button hidden again.
	 */
	protected void checkStoragePoolsInUse() {
		boolean isPoolDefined = (getStoragePoolsCount() > 0);
		if (isPoolDefined) {
			if (storagePanel == null) {
				addStoragePoolTab();
			}
		}
		else {
			boolean doConfig = this.showNoStoragePoolsMessage();
			if (doConfig) {
				// Deferred with invokeLater so the tab is added and the locations dialog opened
				// after the current item event and the question dialog have finished.
				SwingUtilities.invokeLater(new Runnable()
				{
					
					@Override
					public void run()
					{
						addStoragePoolTab();
						MediaPoolDialog.this.getButtonPanel().getButtonStoragePools().doClick();
					}
				});
			}
			else {
				// Clearing the box fires a deselect event, which the item listener ignores, so
				// this does not loop back here.
				getMediaPoolPanel().getCBUseStoragePools().setSelected(false);
				getButtonPanel().getButtonStoragePools().setVisible(false);
			}
		}
	}

	/**
	 * Adds the storage pools tab, fills it and registers its listeners.
	 */
	private void addStoragePoolTab() {
		this.getTabbedPane().addTab(LocalStrings.getString("MediaPoolDialog.Storage_Pools"),getStoragePoolTab());	//$NON-NLS-1$
		getButtonPanel().getButtonStoragePools().setVisible(true);
		populateStoragePoolTab();
	    getStoragePoolTab().getStoragePoolChooser().addListSelectionListener(listSelection);
	    getStoragePoolTab().getStoragePoolChooser().addListChooserEventListener(new ListChooserEventListener() {

			@Override
			public void handleEvent(ListChooserEvent e)
			{
				MediaPoolDialog.this.setRelationsChanged(true);
			}
	    	
	    });
	    RelationPanel relationPanel = getStoragePoolTab().getRelationPanel();
	    // A caret event fires on every caret move, so merely clicking into the comment field also
	    // copies the text into the panel's relation and sets relationsChanged.
	    relationPanel.getKomment().addCaretListener(new CaretListener() {

	    	@Override
			public void caretUpdate(CaretEvent e)
			{
	    		String komment = getStoragePoolTab().getRelationPanel().getKomment().getText();
	    		getStoragePoolTab().getRelationPanel().getInfo().setComment(komment);
	    		setRelationsChanged(true);
			}
	    	
	    });
	    relationPanel.getPrio().addChangeListener(lSymChange);
	}

	/**
	 * Rebuilds the relations array with changedInfo in place of every entry whose location name
	 * equals its own; if none match, the array keeps the same entries and changedInfo is not
	 * added. Example: relations [A, B] and a changed B give [A, B'].
	 */
	protected void updateRelationInfo(MediapoolRelation changedInfo) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for(int i=0; i<getRelations().length;i++) {
			MediapoolRelation info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(changedInfo.getMediapoolLocation()) == 0) {
				v.add(changedInfo);
			}
			else {
				v.add(info);
			}
		}
		MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
		setRelations(infos);
	}

	/**
	 * Returns the first relation whose location name equals the argument, or null if none does.
	 */
	protected MediapoolRelation findRelationInfo(String location) {
		MediapoolRelation info = null;
		for(int i=0; i < getRelations().length;i++) {
			info = getRelations()[i];
			if (info.getMediapoolLocation().compareTo(location) == 0) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Loads the pool's relations and all locations, puts each related location name into the
	 * chosen list and every other location into the available list; the models are appended to,
	 * not cleared. Example: relations {A} and locations {A, B, C} give chosen [A] and available
	 * [B, C].
	 */
	private void populateStoragePoolTab() {
		String poolName = getMediaPoolPanel().getTFPoolName().getText();
		setRelations(getDataAccess().getRelations(poolName));
		setLocations(getDataAccess().getLocations());
		StringListModel selectedListModel = getStoragePoolTab().getSelectedListModel();
		StringListModel availableListModel = getStoragePoolTab().getAvailableListModel();
		if (getRelations() != null) {
			for (int i=0; i<getRelations().length;i++) {
				MediapoolRelation relation = getRelations()[i];
				selectedListModel.addElement(relation.getMediapoolLocation());
			}
		}
		if (getLocations() != null) {
			for (int i=0; i<getLocations().length;i++) {
				MediapoolLocation location = getLocations()[i];
				if (!selectedListModel.contains(location.getName())) {
					availableListModel.addElement(location.getName());
				}
			}
		}
	}
	
	/**
	 * Returns true only for Yes; No and closing the window both give false, and No is the
	 * preselected option.
	 */
	private boolean showNoStoragePoolsMessage() {
		String yes = LocalStrings.getString("TaskDialog._Yes");	//$NON-NLS-1$
		String no = LocalStrings.getString("TaskDialog._No");	//$NON-NLS-1$
		Component parentComponent = this;
		Object message = LocalStrings.getString("MediaPoolsDialog.No_Storage_Pools_Jet");	//$NON-NLS-1$
		String title = LocalStrings.getString("MediaPoolDialog.Storage_Pools");	//$NON-NLS-1$
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = new Object[] {yes,no};
		Object initialValue = no;
		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
		// Yes sits at index 0 and No at index 1 of options, matching YES_OPTION 0 and NO_OPTION 1,
		// so the reply can be compared with these constants.
		if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) 
			return false;
		else 
			return true;
	}

	/**
	 * Number of locations defined on the server; zero makes checkStoragePoolsInUse ask whether to
	 * configure some.
	 */
	private int getStoragePoolsCount() {
		int count = getDataAccess().getMediapoolLocationsCount();
		return count;
	}

	/**
	 * Created on first use; addStoragePoolTab, the listeners and updateLocations all share this
	 * one instance.
	 */
	protected StoragePoolTab getStoragePoolTab() {
		if (storagePanel == null) {
			storagePanel = new StoragePoolTab();
		}
		return storagePanel;
	}

	/**
	 * Starts the loader only once per dialog; runner is not cleared when run ends, so later calls
	 * do nothing until stop resets it.
	 */
	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.setName("MediaPoolDialog.runner");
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

	/**
	 * Order matters: the combo boxes are filled before fillDialog selects entries in them, the
	 * read-check option is read before fillDialog uses it, and the group-name listener is added
	 * only afterwards so loading does not trigger switchVisibility.
	 */
	@Override
	public void run()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillComboBoxes();
		// For data-store pools the server default is not consulted and readCheckOption keeps its
		// current value, false unless set from outside.
		if (!"mediapool_datastore".equals(this.iconName)) {
			setReadCheckOption(Defaults.getMediaReadCheckOption(dbConnection));
		}
		fillDialog();
		SymItem lSymItem = new SymItem();
		getMediaPoolPanel().getCBGrpName().addItemListener(lSymItem);
		if (isReadCheckOption())
		{
			// Inserted at index 1, right after the first tab.
			getTabbedPane().insertTab(	LocalStrings.getString("MediaPoolDialog.Pane_Read_check"), null,
										getAutoReadCheckPanel(), null, 1);
			setupReadCheckChangeListeners();
		}
		setButtons(true);
		// Passing 0 checks only the spinner's current value; OK and Apply end up disabled if it
		// parses to 0.
		this.vCheckValidEOL((char)0);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Any change to the three read-check spinners marks the pool record dirty; registered only
	 * after fillDialog has set their loaded values.
	 */
	private void setupReadCheckChangeListeners()
	{
		getAutoReadCheckPanel().getSpinnerReadCheckLimit().addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				setMediaPoolsChanged(true);
			}
			
		});
		getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				setMediaPoolsChanged(true);
			}
			
		});
		getAutoReadCheckPanel().getSpinnerReadCheckOverdue().addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				setMediaPoolsChanged(true);
			}
			
		});
	}

	/**
	 * Delegates to the basic constructor with no parent; no pool name or connection is set.
	 */
	public MediaPoolDialog()
	{
		this((Frame) null);
	}

	/**
	 * Dialog opened from the tree: dbConnection must be assigned before the first getDataAccess
	 * call, because the data access object is created once from the connection current at that
	 * moment.
	 */
	public MediaPoolDialog(Frame parent, String mediaPoolName, String iconName, TabTree panel, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		this.mediaPoolName = mediaPoolName;
		this.iconName = iconName;
		// Without a master server the title is the pool name only; otherwise the server name and a
		// closing bracket follow it.
		if (ServerConnectionManager.isNoMasterMode())
		{
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
		}
		else
		{
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName + LocalStrings.getString("MediaPoolDialog.Title_Server_") + dbConnection.getServerName() + "]";
		}
		this.setTitle(sTitle);
		this.setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
		// Only the three known icon names change the frame icon; any other value keeps the
		// default.
		if ("mediapool_datastore".equals(iconName))
		{
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
		}
		else if ("mediapool".equals(iconName))
		{
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool.gif").getImage());
		}
		else if ("mediapool_off".equals(iconName))
		{
			this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_off.gif").getImage());
		}
		treePanel = panel;
	}

	/**
	 * Dialog opened from a data store dialog: the connection is set first so getDataAccess can
	 * fetch the pool record into mediaPool right away.
	 */
	public MediaPoolDialog(Frame parent, DataStoreDialog dataStoreDialog, String mediaPoolName, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		this.dataStoreDialog = dataStoreDialog;
		this.mediaPoolName = mediaPoolName;
		mediaPool = getDataAccess().getMediaPool( mediaPoolName );
		if (ServerConnectionManager.isNoMasterMode())
		{
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName;
		}
		else
		{
			sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool_") + mediaPoolName + LocalStrings.getString("MediaPoolDialog.Title_Server_") + dbConnection.getServerName() + "]";
		}
		this.setTitle(sTitle);
		this.setName(LocalStrings.getString("MediaPoolDialog.Title_Media_pool_"));
		this.iconName = "mediapool_datastore";
		this.setIconImage(SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif").getImage());
	}

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/* Center dialog on screen */
	public void centerScreen()
	{
		// Centers the current bounds on the screen, e.g. a 513x331 dialog on a 1280x1024 screen is
		// placed at (383, 346).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	} // centerScreen

	/**
	 * Enables or disables OK, Apply and Delete together; run enables them after loading.
	 */
	private void setButtons(boolean b)
	{
		getButtonPanel().getOk().setEnabled(b);
		getButtonPanel().getApply().setEnabled(b);
		getButtonPanel().getDelete().setEnabled(b);
	}

	/**
	 * The size set before this was meant for the content, so once the peer exists and the insets
	 * are known the window grows by them; e.g. 513x331 with insets of 30 top and 4 elsewhere
	 * becomes 521x365.
	 */
	@Override
	public void addNotify()
	{
		Dimension size = getSize();

		super.addNotify();

		// frameSizeAdjusted makes the growth happen only once, even if addNotify runs again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	} // addNotify

	private boolean						frameSizeAdjusted	= false;
	/**
	 * Names and IDs are used as parallel lists: switchVisibility takes the ID at the same index as
	 * the selected name, so both must come back from data access in the same order.
	 */
	StringComboBoxModel		grpNameCBModel				= new StringComboBoxModel();
	StringComboBoxModel		grpIdCBModel				= new StringComboBoxModel();

	/**
	 * Fills both models from the drive groups and selects the first entry of each, if any.
	 */
	void fillComboBoxes()
	{
		String[] grpNames = getDataAccess().getGrpNamesFromDriveGroups();
		grpNameCBModel.setItems(grpNames);
		if (!grpNameCBModel.isEmpty())
			getMediaPoolPanel().getCBGrpName().setSelectedIndex(0);

		String[] grpIds = getDataAccess().getGrpIdsFromDriveGroups();
		grpIdCBModel.setItems(grpIds);
		if (!grpIdCBModel.isEmpty())
			getMediaPoolPanel().getCBGrpID().setSelectedIndex(0);

	}

	/**
	 * Loads the pool and its drive group (elements 0 and 1 of the returned vector) into the
	 * fields; when the vector is null the fields keep their defaults.
	 */
	void fillDialog()
	{

		getMediaPoolPanel().getTFPoolName().setText(mediaPoolName);
		mediaPool.setOriginalName(mediaPoolName);
		Vector<?> v = getDataAccess().getMediaPoolsAndDriveGroups(mediaPoolName);

		if (v != null)
		{
			MediaPool mediaPool = (MediaPool)v.elementAt(0);
			DriveGroup driveGroup = (DriveGroup)v.elementAt(1);

			getMediaPoolPanel().getTFPoolId().setText(mediaPool.getPoolId());
			getMediaPoolPanel().getCBGrpName().setSelectedItem(driveGroup.getGrpName());
			getMediaPoolPanel().getCBGrpID().setSelectedItem(mediaPool.getDriveGrp());
			getMediaPoolPanel().getTFDescript().setText(mediaPool.getDescript());
			getMediaPoolPanel().getTFMediaStrgTF().setText(mediaPool.getMediaStrg());
			getMediaPoolPanel().getTFMediaChgTF().setText(mediaPool.getMediaChg());
			String s = mediaPool.getEol();
			// Setting the spinner fires its change listener, so loading also sets
			// mediaPoolsChanged.
			getMediaPoolPanel().getSpinnerEol().setValue(new Integer(s));
			dir = mediaPool.getDiskDir();
			cap = mediaPool.getDiskCapac();
			getMediaPoolPanel().getTFDirectory().setText(dir);
			getMediaPoolPanel().getTFCapacity().setText(cap);
			s = mediaPool.getReadcheckRepeatRate();
			// A stored repeat rate of "0" selects the unlimited radio button.
			if (s != null && s.equals("0"))
				getRbUnlimited().setSelected(true);

			s = mediaPool.getUseStoragepools();
			// The storage-pool flag accepts "y" in any case; because the item listener is already
			// registered, checking the box here also runs checkStoragePoolsInUse and marks the
			// record dirty.
			if (s != null && s.equalsIgnoreCase("y"))
				getMediaPoolPanel().getCBUseStoragePools().setSelected(true);

			s = mediaPool.getInactive();
			// The inactive flag counts only values starting with lower-case "y".
			if (s != null && s.startsWith("y"))
				getMediaPoolPanel().getCBInactive().setSelected(true);

			String grpId = (String)getMediaPoolPanel().getCBGrpID().getSelectedItem();
			String grpName = (String)getMediaPoolPanel().getCBGrpName().getSelectedItem();
			int count = getDataAccess().getHwDrivesCount(grpId);
			String type = getDataAccess().getTypFromDriveGroups(grpName);

			// Directory and capacity fields are shown only for groups with hardware drives, and a
			// DISK_STORE group then hides the directory and storage-pool controls again.
			if (count > 0)
			{
				getMediaPoolPanel().showDirectoryFields(true);
				getMediaPoolPanel().showCapacityFields(true);
				getMediaPoolPanel().getCBUseStoragePools().setVisible(true);
			}
			if (type != null && type.equals("DISK_STORE"))
			{
				getMediaPoolPanel().showDirectoryFields(false);
				getMediaPoolPanel().getCBUseStoragePools().setVisible(false);
			}

			if (isReadCheckOption())
			{
				setSpinnerValue(mediaPool.getReadcheckLimit(), getAutoReadCheckPanel().getSpinnerReadCheckLimit());
				setSpinnerValue(mediaPool.getReadcheckRepeatRate(), getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
				setSpinnerValue(mediaPool.getReadcheckOverdue(), getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
			}
			else
			{
				// Without the read-check option the spinners show 0, and updateMediaPools later
				// writes "null" for these values.
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckLimit());
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate());
				setSpinnerValue("0", getAutoReadCheckPanel().getSpinnerReadCheckOverdue());
			}

			// For DISK_STORE groups capacity stays visible only if no data-store drive of the
			// group counts for this pool; a count of 2 hides it, 0 shows it.
			if (type != null && type.equals("DISK_STORE"))
			{
				int countDiskStores = getDataAccess().getDataStoreDriveInGrpCountMediaPools(mediaPool.getName(), "DISK_STORE");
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
	}

	/**
	 * Non-numeric or null text sets the spinner to 0, since parseInt throws NumberFormatException
	 * for both; e.g. "12" gives 12 and "abc" gives 0.
	 */
	private void setSpinnerValue(String str, JSpinner spinner)
	{
		int i = 0;
		try
		{
			i = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
		}
		spinner.setValue(new Integer(i));
	}

	/**
	 * Runs after the user picks another drive group: syncs the hidden ID combo to the same index,
	 * then shows or hides directory, capacity and storage-pool controls by hardware drive count
	 * and group type, as fillDialog does.
	 */
	void switchVisibility()
	{
		int countHwDrives = 0;
		String selectedGrpID = (String)grpIdCBModel.getElementAt(getMediaPoolPanel().getCBGrpName().getSelectedIndex());
		grpIdCBModel.setSelectedItem(selectedGrpID);
		countHwDrives = getDataAccess().getHwDrivesCount(selectedGrpID);
		String grpName = (String)getMediaPoolPanel().getCBGrpName().getSelectedItem();
		String type = getDataAccess().getTypFromDriveGroups(grpName);

		if (countHwDrives > 0)
		{
			getMediaPoolPanel().showDirectoryFields(true);
			getMediaPoolPanel().showCapacityFields(true);
			getMediaPoolPanel().getCBUseStoragePools().setVisible(true);
			// Restores the directory and capacity loaded by fillDialog.
			getMediaPoolPanel().getTFDirectory().setText(dir);
			getMediaPoolPanel().getTFCapacity().setText(cap);
			if (type != null && type.equals("DISK_STORE"))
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
		}
		if (type != null && type.equals("DISK_STORE"))
		{
			int countDiskStores = getDataAccess().getDataStoreDriveInGrpCountMediaPools(mediaPool.getName(), "DISK_STORE");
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
	 * Routes button clicks to the handler for the button that fired.
	 */
	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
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
	 * Checks the end-of-life value, saves the changed parts through Apply, then saves the window
	 * bounds and closes.
	 */
	void Ok_actionPerformed(ActionEvent event)
	{
		vCheckValidEOL((char)0);
		if (!isMediaPoolsChanged() && !isRelationsChanged()) {
			doDisposeAction();
		}
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Apply_actionPerformed(event);
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Saves only the parts whose dirty flag is set and shows a timed error for each failed save;
	 * both flags are cleared even after a failure.
	 */
	void Apply_actionPerformed(ActionEvent event)
	{
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isMediaPoolsChanged()) {
			vCheckValidEOL((char)0);
			boolean success = updateMediaPools();
			if (!success)
				informUpdateMediaPoolsFailed();
		}
		if (isRelationsChanged()) {
			boolean success = saveRelations();
			if (!success)
				informSaveRelationsFailed();
		}
		setMediaPoolsChanged(false);
		setRelationsChanged(false);
		// The tree icon follows the inactive value on mediaPool, which updateMediaPools sets to
		// "y" or "n" from the checkbox.
		String data = mediaPool.getInactive();
        String string;
        if (data != null && data.startsWith("y")) {
			string = "mediapool_off";
		}
        else {
			string = "mediapool";
		}
        if (treePanel != null){
        	// Tree label is the pool name followed by the group name in parentheses, e.g. "POOL1
        	// (GROUP1)".
        	String pool = getMediaPoolPanel().getTFPoolName().getText() + " (" + getMediaPoolPanel().getCBGrpName().getSelectedItem() + ")";  //$NON-NLS-1$//$NON-NLS-2$
        	treePanel.modifyCurrentNode(pool, string);
        }
        else if (dataStoreDialog != null) {
			dataStoreDialog.fillMediapoolTable();
		}
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Copies every field into mediaPool and sends it; on success a remote "adjust" command is
	 * issued for the pool, and originalName is set to the current name so later saves refer to it.
	 */
	private boolean updateMediaPools() {
		mediaPool.setName(getMediaPoolPanel().getTFPoolName().getText());
		mediaPool.setPoolId(getMediaPoolPanel().getTFPoolId().getText());
		mediaPool.setDescript(getMediaPoolPanel().getTFDescript().getText());
		mediaPool.setDriveGrp((String)grpIdCBModel.getSelectedItem());
		mediaPool.setMediaStrg(getMediaPoolPanel().getTFMediaStrgTF().getText());
		mediaPool.setMediaChg(getMediaPoolPanel().getTFMediaChgTF().getText());
		mediaPool.setEol(getMediaPoolPanel().getSpinnerEol().getValue().toString());
		mediaPool.setDiskCapac(getMediaPoolPanel().getTFCapacity().getText());
		mediaPool.setDiskDir(getMediaPoolPanel().getTFDirectory().getText().trim());
		if (isReadCheckOption())
		{
			mediaPool.setReadcheckLimit(getAutoReadCheckPanel().getSpinnerReadCheckLimit().getValue().toString());
			mediaPool.setReadcheckRepeatRate(getAutoReadCheckPanel().getSpinnerReadCheckRepeatRate().getValue().toString());
			mediaPool.setReadcheckOverdue(getAutoReadCheckPanel().getSpinnerReadCheckOverdue().getValue().toString());
		}
		else
		{
			// With the read-check option off, the three limits are sent as the string "null".
			mediaPool.setReadcheckLimit("null");
			mediaPool.setReadcheckRepeatRate("null");
			mediaPool.setReadcheckOverdue("null");
		}
		if (getMediaPoolPanel().getCBUseStoragePools().isSelected())
			mediaPool.setUseStoragepools("y");
		else
			mediaPool.setUseStoragepools("n");
		if (getMediaPoolPanel().getCBInactive().isSelected())
			mediaPool.setInactive("y");
		else
			mediaPool.setInactive("n");
		// The remote command and the originalName update happen only when the update succeeded.
		boolean success = getDataAccess().updateMediaPool(mediaPool);
		if (success)
		{
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			srs.makeCommandString("A", "adjust", "", "", "", mediaPool.getName(), "", "", "", "");
			srs.callRemoteShel();
			mediaPool.setOriginalName(mediaPool.getName());
		}
		return success;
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
	 * Shows an error message with the dialog title and no custom buttons; TimedJOptionPane is
	 * given a timeout argument of 3.
	 */
	private void informFailed(String message) {
		Component parentComponent = this;
		String title = sTitle;
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, 3);
	}

	/**
	 * Turns the chosen list into change records: a name with an existing relation is flagged
	 * update, a name found only among locations becomes a new relation flagged insert, and each
	 * handled name is dropped from relations; what remains there is flagged delete. Example:
	 * relations {A, B} and chosen [A, C] give A update, C insert, B delete.
	 */
	private boolean saveRelations() {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		JList selectedList = getStoragePoolTab().getStoragePoolChooser().getSelectedList();
		ListModel lm = selectedList.getModel();
		int size = lm.getSize();
		for (int i=0; i<size;i++) {
			Object o = lm.getElementAt(i);
			String name = o.toString();
			MediapoolRelation info = selectFromRelations(name);
			if (info != null) {
				info.setUpdate(true);
			}
			else {
				info = getFromLocations(name);
				if (info != null) {
					info.setInsert(true);
				}
			}
			if (info != null) {
				v.add(info);
			}
			// Removing the name here is what leaves only the relations to delete for the second
			// loop.
			removeFromRelations(name);
		}
		for(int i=0; i<getRelations().length;i++) {
			MediapoolRelation info = getRelations()[i];
			info.setDelete(true);
			v.add(info);
		}
		MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
		return getDataAccess().saveMediapoolRelations(infos);
	}

	/**
	 * Appends info to a copy of relations; a null info leaves the array unchanged.
	 */
	private void addToRelations(MediapoolRelation info) {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for (int i=0; i<getRelations().length; i++) {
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
	 * Drops every relation with this location name; the array is replaced only if at least one
	 * matched.
	 */
	private void removeFromRelations(String name) {
		MediapoolRelation info = null;
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();
		for(int i=0; i<getRelations().length;i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0) {
				info = relation;
			}
			else {
				v.add(relation);
			}
		}
		if (info != null) {
			MediapoolRelation[] infos = v.toArray(new MediapoolRelation[v.size()]);
			setRelations(infos);
		}
	}

	/**
	 * Returns the last relation with this location name, or null.
	 */
	private MediapoolRelation selectFromRelations(String name) {
		MediapoolRelation info = null;
		for(int i=0; i<getRelations().length;i++) {
			MediapoolRelation relation = getRelations()[i];
			if (relation.getMediapoolLocation().compareTo(name) == 0) {
				info = relation;
			}
		}		
		return info;
	}

	/**
	 * Builds a new relation from the location of that name with priority "1", the location's
	 * comment, and this pool as both pool and original pool; returns null if no location has the
	 * name.
	 */
	private MediapoolRelation getFromLocations(String name) {
		MediapoolRelation info = null;
		for(int i=0; i<getLocations().length;i++) {
			MediapoolLocation location = getLocations()[i];
			if (location.getName().compareTo(name) ==0) {
				info = new MediapoolRelation();
				info.setMediapool(getMediaPoolPanel().getTFPoolName().getText());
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
	 * If the pool has events, task or restore events, media or location links, deletion goes
	 * through MediaPoolsDelDialog; otherwise the user confirms, No being preselected, and on Yes
	 * the pool is deleted and the dialog closed, even when the delete failed.
	 */
	void Delete_actionPerformed(ActionEvent event)
	{
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String mediapool = mediaPoolName;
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

		if (references == true)
		{
			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, mediapool, dbConnection);
			medpoolDelDlg.setModal(true);
			medpoolDelDlg.setVisible(true);
		}
		else
		{
			
			// Yes at index 0 and No at index 1, so n equals YES_OPTION only when the first button
			// is pressed.
			Object[] options =
			{	LocalStrings.getString("MediaPoolDialog.Button_Yes"), LocalStrings.getString("MediaPoolDialog.Button_No")};
			int n = JXOptionPane.showOptionDialog(	this,
									LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_this_media_pool"),
									LocalStrings.getString("MediaPoolDialog.Dialog_Delete_media_pool_") + mediapool,
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null, options, options[1]);
			if (n == JOptionPane.YES_OPTION)
			{
				boolean success = getDataAccess().deleteMediaPool(mediapool);
				if (success) {
					// On success either the tree node is removed or the data store table is
					// refilled and its OK button enabled.
					if (treePanel != null) {
						treePanel.removeCurrentNode();
					}
					else if (dataStoreDialog != null) {
						dataStoreDialog.fillMediapoolTable();
						dataStoreDialog.getButtonPanel().getOk().setEnabled(true);
					}
				}
				doDisposeAction();
			}
		}
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}
	
	void StoragePools_actionPerformed(ActionEvent event)
	{
		showLocationsDialog();
	}

	/**
	 * Routes typed keys from the registered text fields to their handlers.
	 */
	class SymKey extends KeyAdapter
	{
		@Override
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == getMediaPoolPanel().getTFPoolName())
				name_keyTyped(event);
			else if (object == getMediaPoolPanel().getTFPoolId())
				pool_id_keyTyped(event);
			else	if (object == getMediaPoolPanel().getTFDescript())
				descript_keyTyped(event);
			else	if (object == getMediaPoolPanel().getTFCapacity())
				capacity_keyTyped(event);
			else	if (object == getMediaPoolPanel().getTFDirectory())
				directory_keyTyped(event);
		}

	}

	void name_keyTyped(KeyEvent event)
	{
		setMediaPoolsChanged(true);
	}

	void pool_id_keyTyped(KeyEvent event)
	{
		setMediaPoolsChanged(true);
	}

	void descript_keyTyped(KeyEvent event)
	{
		setMediaPoolsChanged(true);
	}

	/**
	 * Checks the end-of-life value, optionally with one typed character appended: a digit or '-'
	 * is added, other characters are ignored. A result of 0 or one that does not parse disables OK
	 * and Apply. Example: value 7 with '3' gives 73 and enables them.
	 */
	void vCheckValidEOL(char cCheck)
	{
		String check = "";
		int iEol = 0;
		boolean bEnableFlag = true;
		if (getMediaPoolPanel().getSpinnerEol().getValue().toString() != null)
		{
			check = getMediaPoolPanel().getSpinnerEol().getValue().toString();
			if (cCheck != (char)0)
			{
				if ((cCheck >= '0' && cCheck <= '9') || cCheck == '-')
					check += cCheck;
			}
			try
			{
				iEol = Integer.parseInt(check);
			}
			catch (Exception e)
			{
				iEol = 0;
			}
			if (iEol == 0)
			{
				bEnableFlag = false;
			}
		}
		getButtonPanel().getOk().setEnabled(bEnableFlag);
		getButtonPanel().getApply().setEnabled(bEnableFlag);
	}

	/**
	 * Rejects characters that digitStringControl reports as invalid and, once the field holds 16
	 * characters, every key except backspace; accepted keys mark the record dirty.
	 */
	void capacity_keyTyped(KeyEvent event)
	{
		int i = getMediaPoolPanel().getTFCapacity().getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar || (i >= 16 && c != '\b'))
			event.consume();
		else
			setMediaPoolsChanged(true);
	}

	void directory_keyTyped(KeyEvent event)
	{
		setMediaPoolsChanged(true);
	}

	/**
	 * Forwards item events from the group-name combo; registered in run after loading.
	 */
	class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == getMediaPoolPanel().getCBGrpName())
				grpName_itemStateChanged(event);
		}
	}

	/**
	 * A combo selection change fires a deselect for the old item and a select for the new one;
	 * only the select is handled, so the visibility update runs once.
	 */
	void grpName_itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			switchVisibility();
			setMediaPoolsChanged(true);
		}
	}

	/**
	 * Starts loading when the window opens and stops the loader and closes when the window is
	 * closed.
	 */
	class SymWindow extends WindowAdapter
	{
		@Override
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MediaPoolDialog.this)
				MediaPoolDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MediaPoolDialog.this)
				MediaPoolDialog_windowClosing(event);
		}
	}

	/**
	 * Exceptions from starting the loader and from focusing Cancel are ignored, so the dialog
	 * still opens.
	 */
	void MediaPoolDialog_windowOpened(WindowEvent event)
	{
		try
		{
			start();
		}
		catch (Exception e)
		{
		}
		try
		{
			getButtonPanel().getCancel().requestFocus();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Stops the loader before disposing so it does not keep filling a closed dialog.
	 */
	void MediaPoolDialog_windowClosing(WindowEvent event)
	{
		try
		{
			stop();
			doDisposeAction();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Saves the bounds before disposing so Placer.retrieveBounds can restore them the next time;
	 * exceptions are ignored.
	 */
	private void doDisposeAction()
	{
		try
		{
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception e)
		{
		}
	}

	String getCVSId()
	{
		return "$Id: MediaPoolDialog.java,v 1.67 2011/08/02 15:27:48 developer Exp $";
	}
	
	/** 
	 * Diese Methode startet den Dialog zur Pflege der Lokationen 
	 */
	public void showLocationsDialog()
	{
		// The locations dialog is modal, so this call returns only after it has been closed.
		LocationsDialog locationsDialog = new LocationsDialog(parent, this, getServerConnection());
		locationsDialog.setModal(true);
		locationsDialog.setVisible(true);
	}

	/**
	 * Created once from the connection current at that time; setServerConnection clears it so the
	 * next call uses the new connection.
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
	 * Applies location changes to both lists: a deleted name is removed from whichever list holds
	 * it. A name in neither list is either a new location, added to the available list and to
	 * locations with its flags cleared, or a renamed one, whose old name is replaced by the new
	 * one at the end of the list. Renaming a chosen location also marks the relations changed.
	 */
	public void updateLocations(MediapoolLocation[] changedInfos) {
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
	 * Appends info to a copy of locations; a null array is treated as empty.
	 */
	private void addLocation(MediapoolLocation info) {
		Vector<MediapoolLocation> v = new Vector<MediapoolLocation>();
		MediapoolLocation[] mli = getLocations();
		if (mli != null) {
			for (int i=0;i<getLocations().length;i++) {
				MediapoolLocation location = getLocations()[i];
				v.add(location);
			}
		}
		v.add(info);
		MediapoolLocation[] infos = v.toArray(new MediapoolLocation[v.size()]);
		setLocations(infos);		
	}

    /**
     * Before showing the newly selected location, merges the relation panel's current copy back
     * into relations. An available location without a relation gets a new one flagged insert and
     * appended, so its priority and comment edits are kept; a chosen location is only looked up.
     */
    class ListSelection implements ListSelectionListener {

          @Override
          public void valueChanged(ListSelectionEvent e) {
              // Ignores intermediate events while a selection is still being made, so each change
              // is handled once.
              if (e.getValueIsAdjusting())
                  return;
              if (lastInfo != null) {
                  MediapoolRelation possibleChangedInfo = getStoragePoolTab().getRelationPanel().getInfo();
            	  updateRelationInfo(possibleChangedInfo);
              }
              JListChooser theChooser = getStoragePoolTab().getStoragePoolChooser();

              MediapoolRelation info = null;
              Object source = e.getSource();
              if (source.equals(getStoragePoolTab().getStoragePoolChooser().getAvailableList())) {
           	   	  int indexAvailable = theChooser.getAvailableList().getSelectedIndex();
                  if (indexAvailable > -1) {
                      Object value = theChooser.getAvailableList().getSelectedValue();
                      if (value != null) {
                    	  info = findRelationInfo(value.toString());
                      }
                      if (info == null){
                    	  info = getFromLocations(value.toString());
                    	  info.setInsert(true);
                    	  addToRelations(info);
                      }
                  }
              }
              else if (source.equals(getStoragePoolTab().getStoragePoolChooser().getSelectedList())) {
                  int indexSelected = theChooser.getSelectedList().getSelectedIndex();
                  if (indexSelected > -1) {
                      Object value = theChooser.getSelectedList().getSelectedValue();
                      if (value != null){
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
     * Copies the priority spinner's value into the relation shown in the panel and marks the
     * relations dirty.
     */
    class SymChange implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent event) {
			RelationPanel theRelationPanel = getStoragePoolTab().getRelationPanel();
            Integer value = (Integer)theRelationPanel.getPrio().getValue();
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

	public void setRelationsChanged(boolean relationsChanged) {
		this.relationsChanged = relationsChanged;
	}

	public void setDataAccess(MediaPoolDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}

	public void setReadCheckOption(boolean readCheckOption)
	{
		this.readCheckOption = readCheckOption;
	}

	public boolean isReadCheckOption()
	{
		return readCheckOption;
	}

	public String getTitleOfActiveTab()
	{
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}
}
