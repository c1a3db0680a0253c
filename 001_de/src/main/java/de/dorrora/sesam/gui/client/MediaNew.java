/*
 * Modal Swing dialog that gathers a drive, media pool, media type, label mode and storage
 * location, then starts introducing a new medium through ExeDataAccess.executeSMArch. When the
 * window opens, the pool combo is filled. Choosing a pool either switches to data-store mode or
 * refills the drive and location combos, and a drive selection then refills the loader fields and
 * media types. Start checks the inputs, runs the command, reports the new label to whichever owner
 * was given, shows a timed notice and closes the dialog, saving its bounds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.datastore.DataStoreFrame;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The combo box models are package-visible fields, so the fill methods change the lists in place
 * while the panel's combos keep showing them.
 */
public class MediaNew extends JDialog
{
	private static final long serialVersionUID = 669059963545168698L;

	/**
	 * Provides the connection for lazy MediaDataAccess creation and for ExeDataAccess in start,
	 * and supplies the server name for the title outside no-master mode.
	 */
	private LocalDBConns dbConnection;

	/**
	 * When set, start reports the new label through addNewEntry, and treePanel is then ignored.
	 */
	private ComponentMedia father;

	/**
	 * Supplies the default pool name, taken as the first space-separated token of the selected
	 * node, and receives a new child node after start.
	 */
	private TabTree treePanel;

	/**
	 * Created on first use by getDataAccess and reused afterwards, so it stays bound to the
	 * dbConnection present at that moment.
	 */
	private MediaDataAccess dataAccess = null;

	/**
	 * When non-null, poolReferencesToDataStore preselects and locks this store, and windowOpened
	 * preselects the pool.
	 */
	private String _dataStoreName;

    /**
     * Listeners are registered only at the end, so setting models and selections here fires no
     * handlers. The locations combo starts visible and the storage-pool combo hidden, and start
     * picks its location value from whichever of the two is visible.
     */
    public MediaNew(Frame parent)
    {
        super(parent);
		setModal(true);
		getContentPane().add(tabbedPane);
		getContentPane().add(buttonPanel);		
		tabbedPane.add(panel);
		buttonPanel.add(start);
		buttonPanel.add(Cancel);		
		tabbedPane.setBounds(9,2,342,370);
		panel.setBounds(2,27,595,413);
		buttonPanel.setBounds(14,380,325,35);
		start.setBounds(163,5,73,25);
		Cancel.setBounds(241,5,79,25);
	
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		panel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		start.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// With a null layout the setBounds calls above are the final positions, so moving any
		// component means editing those numbers.
		getContentPane().setLayout(null);
		panel.setLayout(null);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		panel.getDriveNumCB().setModel(driveNumCBModel);
		panel.getStoragePoolCB().setModel(storagePoolCBModel);
		panel.getMediapoolLocationsCB().setModel(mediapoolLocationsCBModel);
		panel.getMediaTypeCB().setModel(mediaTypeCBModel);
		panel.getMediaPoolCB().setModel(mediaPoolCBModel);

		tabbedPane.setSelectedComponent(panel);
		tabbedPane.setSelectedIndex(0);
		setSize(358,420);
		start.setText(LocalStrings.getString("MediaNew.Button_Start"));
		Cancel.setText(LocalStrings.getString("MediaNew.Button_Cancel"));
		tabbedPane.setTitleAt(0,LocalStrings.getString("MediaNew.Pane_New_media"));
		setVisible(false);
		panel.setVisible(false);
		panel.getStoragePoolCB().setVisible(false);
		panel.getMediapoolLocationsCB().setVisible(true);

		// Centering uses the 358x420 size set above, because the bounds are only restored when
		// Placer has none stored.
		if (!Placer.retrieveBounds(this)) {
    		centerScreen();
		}
		
		// Each listener instance dispatches by comparing the event source with the panel's
		// components.
		SymItem symItem = new SymItem();
		panel.getDriveNumCB().addItemListener(symItem);
		panel.getMediaPoolCB().addItemListener(symItem);
		panel.getNextFreeRB().addItemListener(symItem);
		panel.getFromCodeRB().addItemListener(symItem);
		panel.getMediapoolLocationsCB().addItemListener(symItem);
		panel.getStoragePoolCB().addItemListener(symItem);
		SymAction symAction = new SymAction();
		Cancel.addActionListener(symAction);
		start.addActionListener(symAction);
		SymWindow symWindow = new SymWindow();
		addWindowListener(symWindow); 
		SymKey symKey = new SymKey();
		panel.getLabel().addKeyListener(symKey);
    }
    
    /**
     * Leaves dbConnection, treePanel and father null, so no new entry is reported anywhere after
     * start.
     */
    public MediaNew() {
		this((Frame)null);
    }

    /**
     * Outside no-master mode the title appends dbConnection.serverName and a closing bracket, so
     * dbConnection must be non-null here.
     */
    public MediaNew(Frame parent,TabTree treePanel,LocalDBConns dbConnection) {
		this(parent);
		this.treePanel=treePanel;
		this.dbConnection=dbConnection;
		
		if(ServerConnectionManager.isNoMasterMode())
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
		}
		else
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_server_")+dbConnection.serverName+"]");
		}
		
		setName(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
    }

    /**
     * Same setup as the tree variant, but start reports the label to father instead.
     */
    public MediaNew(Frame parent,ComponentMedia father,LocalDBConns dbConnection) {
		this(parent);
		this.father=father;
		this.dbConnection=dbConnection;

		if(ServerConnectionManager.isNoMasterMode())
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
		}
		else
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_server_")+dbConnection.serverName+"]");
		}
		
		setName(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
    }
	
	/**
	 * A non-null mediaPool fixes the pool, so getMediapoolName returns it and the pool combo is
	 * disabled so the user cannot change it.
	 */
	public MediaNew(DataStoreFrame dataStoreDialog, String dataStore, String mediaPool,	LocalDBConns serverConnection) 
	{
		this((Frame) null);
		_mediaPoolName = mediaPool;
		dbConnection = serverConnection;
		_dataStoreName = dataStore;

	 	if(_mediaPoolName != null) {
	 		panel.getMediaPoolCB().setEnabled(false);
	 	}

	 	if(ServerConnectionManager.isNoMasterMode())
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
		}
		else
		{
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_server_")+dbConnection.serverName+"]");
		}
		
		setName(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_"));
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
    }

    /**
     * Centers on the whole screen, e.g. a 1920x1080 screen and a 358x420 dialog give location
     * (781, 330).
     */
    public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height
			) / 2);
		requestFocus();
    }

    /**
     * The size is read before super.addNotify because the insets are only known once the native
     * peer exists.
     */
    @Override
    public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag keeps the insets from being added again if addNotify runs a second time, e.g.
		// 358x420 with insets 4/4/23/4 becomes 366x447 only once.
		if (frameSizeAdjusted)
		    return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top +
			insets.bottom + size.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

	JTabbedPane tabbedPane = new JTabbedPane();
	MediaNewPanel panel = new MediaNewPanel();

    StringComboBoxModel driveNumCBModel = new StringComboBoxModel();
    StringComboBoxModel storagePoolCBModel = new StringComboBoxModel();
    StringComboBoxModel mediapoolLocationsCBModel = new StringComboBoxModel();
    StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();
    StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();

	JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * Takes precedence over the tree selection in getMediapoolName, and its presence disables the
	 * pool combo.
	 */
	private String _mediaPoolName;

    /**
     * Rebuilds the drive list for the selected pool. If selecting index 0 changes the selection,
     * the drive listener fires and cascades into fillEditFields and fillMediaTypeComboBox.
     */
    void fillDriveNumComboBox() {
		driveNumCBModel.removeAllElements();
		String name = (String)panel.getMediaPoolCB().getSelectedItem();
		String[] driveNums = getDataAccess().getDriveNumsByMediaPoolsName(name);
		driveNumCBModel.setItems(driveNums);
		// An empty list leaves index -1, which start rejects with the select-drive message.
		if(driveNumCBModel.isEmpty())
		{
			panel.getDriveNumCB().setSelectedIndex(-1);
		}
		else
		{
			panel.getDriveNumCB().setSelectedIndex(0);
		}
    }

    void fillMediapoolLocationsCB() {
		mediapoolLocationsCBModel.removeAllElements();
		String mediapool = (String)panel.getMediaPoolCB().getSelectedItem();
		String[] mediapoolLocations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
		mediapoolLocationsCBModel.setItems(mediapoolLocations);
		if (mediapoolLocationsCBModel.isEmpty()) {
			panel.getMediapoolLocationsCB().setSelectedIndex(-1);
		} else {
			panel.getMediapoolLocationsCB().setSelectedIndex(0);
		}
    }

    /**
     * Lists the media types of the selected drive, then preselects the first type already used in
     * the current pool. If the pool has none, the selection is whatever setItems left.
     */
    void fillMediaTypeComboBox() {
		mediaTypeCBModel.removeAllElements();
		String driveNum = (String)panel.getDriveNumCB().getSelectedItem();
		String[] mediaTypes = getDataAccess().getMediatypesByHwDrivesNum(driveNum);
		mediaTypeCBModel.setItems(mediaTypes);
		String poolname=getMediapoolName();
		MediaType[] mediaInPool = getDataAccess().getMediaTypesByMediaPoolName(poolname);
		if(mediaInPool != null && mediaInPool.length > 0)
		{
		  mediaTypeCBModel.setSelectedItem(mediaInPool[0].getMediaType());
		}
    }

    /**
     * Uses an empty exclusion list and leaves out inactive pools.
     */
    void fillMediaPoolComboBox() {
		mediaPoolCBModel.removeAllElements();
		String excludePoolsList = "";
		boolean excludeInactivePools = true;
		String[] names = getDataAccess().getDataStoreFreeMediaPoolNames(excludePoolsList, excludeInactivePools);
		mediaPoolCBModel.setItems(names);
    }

    /**
     * Copies loader number, type, device and client from the returned array in that order. A null
     * result keeps the previous texts, which mediaPool_itemStateChanged later reads for the disk
     * check.
     */
    void fillEditFields() {
		String driveNum = (String)panel.getDriveNumCB().getSelectedItem();
		String[] model = getDataAccess().getLoaderInfoByHwDriveNum(driveNum);
		if(model  != null)
		{
			panel.getLoaderNum().setText(model[0]);
			panel.getTyp().setText(model[1]);
			panel.getDevice().setText(model[2]);
			panel.getClient().setText(model[3]);
		}
    }

    /**
     * Resolution order: the fixed pool name, then the tree node's first token, else null. For
     * example, node "POOL1 (tape)" yields "POOL1", and a blank node text has no tokens and is
     * returned as is.
     */
    private String getMediapoolName() {
    	if(_mediaPoolName != null)
    	{
    	 return _mediaPoolName;	
    	}
    	
    	if(treePanel == null)
    	{
    	 return null;
    	}	
    	
    	String itemName = (String)treePanel.getSelectionPathNode().getUserObject();
		String mediapool = itemName;
		StringTokenizer tok = new StringTokenizer(itemName, " ");
		if (tok.hasMoreTokens()) {
		    mediapool = tok.nextToken();
		}
		return mediapool;
    }

/**
 * Routes the Cancel and start button clicks to their handlers by source.
 */
class SymAction implements ActionListener {
@Override
public void actionPerformed(ActionEvent event) {
    Object object = event.getSource();
    if (object == Cancel)
	cancel_actionPerformed(event);
    else if (object == start)
	start_actionPerformed(event);
}
}

    void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
    }

    /**
     * Checks run in order (drive, media type only while its combo is visible, label only in
     * from-code mode). The first failure shows an error, focuses the field and leaves the dialog
     * open.
     */
    void start_actionPerformed(ActionEvent event) {
		start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (panel.getDriveNumCB().getSelectedIndex() < 0) {
			JXOptionPane.showMessageDialog(this,
							 LocalStrings.getString("MediaNew.Dialog_Please_select_drive"),
							 LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"),
							 JOptionPane.ERROR_MESSAGE);
							 panel.getDriveNumCB().requestFocus();
		}
		else if (panel.getMediaTypeCB().isVisible() &&
			 panel.getMediaTypeCB().getSelectedIndex() < 0) {
			JXOptionPane.showMessageDialog(this,
							 LocalStrings.getString("MediaNew.Dialog_Please_select_a_media_type"),
							 LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"),
							 JOptionPane.ERROR_MESSAGE);
			panel.getMediaTypeCB().requestFocus();
		}
		else if (panel.getFromCodeRB().isSelected() &&
			 panel.getLabel().getText().trim().equals("")) {
			JXOptionPane.showMessageDialog(this,
							 LocalStrings.getString("MediaNew.Dialog_Please_enter_a_label_no"),
							 LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"),
							 JOptionPane.ERROR_MESSAGE);
			panel.getLabel().requestFocus();
		} else {
			String sDriveNum		= (String)panel.getDriveNumCB().getSelectedItem();
			String sMediaType	= (String)panel.getMediaTypeCB().getSelectedItem();
			// A missing media type is sent as a single space, not null.
			if (sMediaType == null) {
			    sMediaType = " ";
			}
			// Stays null when neither introduce-mode radio is selected and is passed on as null.
			String sAutoIniString  = null;
			if(panel.getIntromodeTakeRB().isSelected())
				sAutoIniString  = "take";
			else if(panel.getIntromodeOverRB().isSelected())
				sAutoIniString  = "overwrite";
			String label		= "";
			String pool		= "";
			// Next-free mode sends the pool with an empty label. From-code mode sends an empty
			// pool and a label built from the pool name.
			if (panel.getNextFreeRB().isSelected())
			{
				pool = (String)panel.getMediaPoolCB().getSelectedItem();
			}
			else
			{
				// pad the entered number with leading zeros to five digits
				String sMask = "00000";
				int maxLen = sMask.length();
				String sInput = panel.getLabel().getText().trim();
				int inputLen = sInput.length();
				// Pads the typed number to five digits behind the pool name, e.g. pool "POOL" and
				// input "42" give mask "000" and label "POOL00042". Input of five or more
				// characters, e.g. pasted text, gets no padding.
				sMask = sMask.substring(0, Math.max(0, maxLen-inputLen));
				label = (String)panel.getMediaPoolCB().getSelectedItem() + sMask + sInput;
			}
			// The locations combo is checked first. mediaPool_itemStateChanged shows it in normal
			// mode and shows the storage-pool combo in data-store mode.
			String sStoragePool = null;
			if(panel.getMediapoolLocationsCB().isVisible())
			{
				sStoragePool = (String)panel.getMediapoolLocationsCB().getSelectedItem();
			}
			else if(panel.getStoragePoolCB().isVisible())
			{
				sStoragePool = (String)panel.getStoragePoolCB().getSelectedItem();
			}

			String
				sync = "A",
				action = "intro",
				driveNum = sDriveNum,
				introduceMode = sAutoIniString,
				externalIdentifier = "",
				introduceOption = "",
				mediaType = sMediaType,
				c = "",
				barcode = "",
				mpLocation = sStoragePool,
				saveset = "",
				verbose = "";
			ExeDataAccess  access = new ExeDataAccess(dbConnection);

			// No outcome of the call is inspected, so the owner is notified and the dialog closes
			// in every case.
			access.executeSMArch(sync, action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label, mediaType, c, barcode, mpLocation, saveset, verbose);

		// Reports the trimmed text of the label field, not the padded label sent above, so in
		// next-free mode this may be empty.
		if (father != null) {
		    String labelFromMedia=panel.getLabel().getText().trim();
		    father.addNewEntry(labelFromMedia);
		} else if (treePanel != null) {
		    String id="???";
		    treePanel.addObject(
			treePanel.getSelectionPathNode(),
			panel.getLabel().getText().trim(),
			"media",
			id);
		}
		TimedJOptionPane.showTimeoutDialog(this,
					 LocalStrings.getString("MediaNew.Dialog_Initialization_of_new_media_started"),
					 LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"),
					 -1,JOptionPane.INFORMATION_MESSAGE,null,null,3);
			// Closes only on the success path, so the validation branches keep the dialog open for
			// correction.
			doDisposeAction();
	}
	// Reached on every path, so the wait cursor set at the start is always reset.
	start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * The drive check is a separate if, so drive events also run through the following else-if chain,
 * where nothing else matches them.
 */
class SymItem implements ItemListener{
@Override
public void itemStateChanged(ItemEvent event) {
    Object object = event.getSource();
    if (object == panel.getDriveNumCB())
	driveNum_itemStateChanged(event);
	if (object == panel.getMediaPoolCB())
	mediaPool_itemStateChanged(event);
    else if (object == panel.getNextFreeRB())
	nextFreeRB_itemStateChanged(event);
    else if (object == panel.getFromCodeRB())
	fromCodeRB_itemStateChanged(event);
    else if (object == panel.getMediapoolLocationsCB())
	mediapoolLocationsCB_itemStateChanged(event);
    else if (object == panel.getStoragePoolCB())
	storagePoolCB_itemStateChanged(event);
}
}

    /**
     * Reacts only to SELECTED. Loader fields are filled before media types, matching their order
     * in the pool handler's later checks.
     */
    void driveNum_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			fillEditFields();
			fillMediaTypeComboBox();
		}
    }

    void mediapoolLocationsCB_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	}
    }

    /**
     * Selects the drive at the same index as the chosen store, so both lists are expected in the
     * same order.
     */
    void storagePoolCB_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
		int idx = panel.getStoragePoolCB().getSelectedIndex();
		panel.getDriveNumCB().setSelectedIndex(idx);
	}
    }

    /**
     * A pool backed by a data store locks the drive combo, shows the store combo and forces
     * DISK-STORE. Otherwise the drive and location lists are refilled from the pool.
     */
    void mediaPool_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			if(poolReferencesToDataStore())
			{
				panel.getDriveNumCB().setEnabled(false);
				panel.getStoragePoolCB().setVisible(true);
				panel.getMediapoolLocationsCB().setVisible(false);
				panel.setConfigElementsForDataStore(true);
				panel.getMediaTypeCB().setSelectedItem("DISK-STORE");
			}
			else
			{
				panel.getDriveNumCB().setEnabled(true);
				panel.getStoragePoolCB().setVisible(false);
				panel.getMediapoolLocationsCB().setVisible(true);
				fillDriveNumComboBox();
				fillMediapoolLocationsCB();
				// A single type is selected directly. Several types select the first unless the
				// loader type text contains DISK or DISC. E.g. "Disk Loader" with three types
				// clears the selection, so start asks for a type.
				if (panel.getMediaTypeCB().getItemCount() == 1) {
					panel.getMediaTypeCB().setSelectedIndex(0);
				}
				else if ((!panel.getTyp().getText().toUpperCase().matches(".*DISK.*|.*DISC.*")) && (panel.getMediaTypeCB().getItemCount() >= 1)) {
					panel.getMediaTypeCB().setSelectedIndex(0);
				}
				else {
					panel.getMediaTypeCB().setSelectedItem(null);
				}
				panel.setConfigElementsForDataStore(false);
			}
		}
    }

    /**
     * Has side effects: when it returns true it has replaced the drive and store models. E.g.
     * drives (1,S1), (2,S1), (3,"") give stores [S1] and drives [1,2]. A null array or no drive
     * numbers returns false with the models untouched.
     */
    private boolean poolReferencesToDataStore()
    {
    	String name = (String)panel.getMediaPoolCB().getSelectedItem();
    	HwDrive[] drives = getDataAccess().getHWDrivesByMediaPoolName(name);
    	if(drives == null) return false;
    	Vector<String> vStoreNames = new Vector<String>();
    	Vector<String> vDriveNums = new Vector<String>();
    	for(HwDrive hwDrive : drives)
    	{
    		String storeName = hwDrive.getDataStore();
    		if(storeName != null && storeName.length() > 0)
    		{
    			if(!vStoreNames.contains(storeName))
    				vStoreNames.add(storeName);
        		String driveNum = hwDrive.getDriveNum();
        		if(driveNum != null && driveNum.length() != 0 && !vDriveNums.contains(driveNum))
        			vDriveNums.add(driveNum);
    		}
    	}
    	if(vDriveNums.size() == 0)
    	{
        	return false;
    	}
		driveNumCBModel.removeAllElements();
		String[] driveNums = vDriveNums.toArray(new String[vDriveNums.size()]);
		driveNumCBModel.setItems(driveNums);
		storagePoolCBModel.removeAllElements();
		String[] storeNames = vStoreNames.toArray(new String[vStoreNames.size()]);
		storagePoolCBModel.setItems(storeNames);
		// A fixed store is selected and locked. Otherwise the first store is selected, which may
		// fire storagePoolCB_itemStateChanged.
		if(_dataStoreName != null)
		{
			panel.getStoragePoolCB().setSelectedItem(_dataStoreName);
			panel.getStoragePoolCB().setEnabled(false);
		}
		else
		{
			panel.getStoragePoolCB().setSelectedIndex(0);
		}
		return true;
    }
	
    /**
     * Greys the label to show it is unused in next-free mode. Any exception from the colour change
     * is ignored.
     */
    void nextFreeRB_itemStateChanged(ItemEvent event) {
		try
		{
			panel.getLabel().setForeground(SystemColor.textInactiveText);
		}
		catch (Exception ex)
		{}
    }

    /**
     * Moves focus to the label field and restores its normal text colour.
     */
    void fromCodeRB_itemStateChanged(ItemEvent event) {
		panel.getLabel().requestFocus();
		try
		{
			panel.getLabel().setForeground(SystemColor.textText);
		}
		catch (Exception ex)
		{}
    }

/**
 * Forwards opened and closing events of this dialog only.
 */
class SymWindow extends WindowAdapter {
	@Override
	public void windowOpened(WindowEvent event) {
		Object object = event.getSource();
		if (object == MediaNew.this)
		MediaNew_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		if (object == MediaNew.this)
		MediaNew_windowClosing(event);
	}
}

    /**
     * Pools are filled before the preselection so setSelectedItem can match a listed name, which
     * can fire the pool handler. The data-store count then forces DISK-STORE config when positive.
     */
    void MediaNew_windowOpened(WindowEvent event) {
		fillMediaPoolComboBox();
		if ((treePanel != null) || (_dataStoreName != null))
		{
			String mediapoolName = getMediapoolName();
	    	panel.getMediaPoolCB().setSelectedItem(mediapoolName);
	    	try {
	    		panel.getDriveNumCB().requestFocus();
	    	} catch(Exception ex) {}
			int count = getDataAccess().getDataStoreDriveInGrpCountMediaPools(mediapoolName, "DISK_STORE");
			if(count > 0)
			{
				panel.setConfigElementsForDataStore(true);
				panel.getMediaTypeCB().setSelectedItem("DISK-STORE");
			}
		}
    }

    void MediaNew_windowClosing(WindowEvent event) {
		doDisposeAction();
    }

/**
 * Any key typed in the label field, even one that is then rejected, switches to from-code mode
 * before filtering.
 */
class SymKey extends KeyAdapter {
@Override
public void keyTyped(KeyEvent event) {
    Object object = event.getSource();
    if (object == panel.getLabel()) {
	panel.getFromCodeRB().setSelected(true);
	panel.getLabel().setEnabled(true);
	label_keyTyped(event);
    }
}
}

    // only digits (at most five) plus backspace and delete are accepted
    void label_keyTyped(KeyEvent event) {
	// The length is read before the key lands, so with "12345" typing '6' beeps and is consumed.
	// Character codes 8 and 127 always pass.
	int labelLength = panel.getLabel().getText().length() ;
	char c = event.getKeyChar();
	if ((c < '0' || c > '9' || labelLength >= 5) &&
	    c != 8 && c != 127) {
	    getToolkit().beep();
	    event.consume();
	}
    }

    /**
     * Bounds are saved before dispose so the next dialog can restore them through
     * Placer.retrieveBounds. Exceptions from either step are ignored.
     */
    private void doDisposeAction() {
    	try {
			Placer.saveBounds(this);
			dispose();
    	}
    	catch(Exception ex) {}
	}

    /**
     * Created on first call from the current connection and cached afterwards.
     */
    private MediaDataAccess getDataAccess()
    {
    	if(dataAccess == null) dataAccess = new MediaDataAccess(getServerConnection());
    	return dataAccess;
    }

    private LocalDBConns getServerConnection() {
		return dbConnection;
    }
	
	/**
	 * Returns the title of the selected tab, and the constructor adds only one tab.
	 */
	public String getTitleOfActiveTab(){
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

}
