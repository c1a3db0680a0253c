package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.MigrationDataAccess;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.util.Vector;

/**
 * This class is a datacontainer and delegate for dataaccess.
 * Helper class for MigrationTaskPanel and MigrationEventPanel
 *	   
 */
public class MigrationData {

	/**
	 * The blank entry is a single space, not the empty string. The drive models test for it with
	 * equals, while the client, task and iName models use "" as their blank entry instead.
	 */
	public static String COMBOBOX_EMPTY_FIELD = " ";
	
	//additional informations
	
	/**
	 * Parent-component of the panel
	 */
	protected Component parentComponent = null;
	/**
	 * Dbconnection to be used in this panel	
	 */
	protected LocalDBConns dbConnection = null;
	/**
	 * if editing mode: name of the task which is edited
	 */
	private String givenTaskName = null;
	private String context = null;
	/**
	 * actual migration task instance
	 */
	private MigrationTask migrationTask = null;
	
	private MigrationEvent migrationEvent = null;
	
	/**
	 * Indicate if the migration task is changed int the GUI
	 */
	private boolean changed = false;
	
	//End: additional attributes

	//values for drop down menus	
	/**
	 * value for migration task is based on calendar days
	 */
	public static final String CALENDAR_DAYS = LocalStrings.getString("MigrationTaskPanel.Calendar_days");
	/**
	 * value for migration task is based on sichtage between sesam days
	 */
	public static final String SESAM_DAYS = LocalStrings.getString("MigrationTaskPanel.Sesam_days");
		
	/**
	 * Each name list is loaded on first use and never reloaded. setServerConnection resets only
	 * the data access object, so these lists keep the names read through the earlier connection.
	 */
	private String[] allMediaPoolsNames = null;
	private String[] allClientNames = null;	
	private String[] allTaskNames = null;
	private String[] allTaskGroupNames = null;
	private String[] allMigrationTaskNames = null;

	//End: data bufferd from/to database
	
	private MigrationDataAccess dataAccess = null;
	
	//Start: comboboxmodels
	protected StringComboBoxModel sourcePoolCBModel   = new StringComboBoxModel();	
	protected StringComboBoxModel sourceDriveCBModel  = new StringComboBoxModel();	
	protected StringComboBoxModel targetPoolCBModel   = new StringComboBoxModel();	
	protected StringComboBoxModel targetDriveCBModel  = new StringComboBoxModel();	
	protected StringComboBoxModel iNameCBModel        = new StringComboBoxModel();	
	protected StringComboBoxModel clientCBModel       = new StringComboBoxModel();	
	protected StringComboBoxModel startMediaCBModel   = new StringComboBoxModel();	
	protected StringComboBoxModel savesetCBModel      = new StringComboBoxModel();	
	protected StringComboBoxModel taskCBModel         = new StringComboBoxModel();	
	protected StringComboBoxModel taskGroupCBModel    = new StringComboBoxModel();	
	protected StringComboBoxModel migrationTaskNamesCBModel     = new StringComboBoxModel();	
	
	protected StringComboBoxModel migrationTaskBasedOnCBModel     = new StringComboBoxModel();	
	
	//End: comboboxmodels
	
	public MigrationData(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	/**
	 * Each insert goes to index 0, so "*" is pushed down by "". A client list of {a, b} ends up as
	 * {"", "*", a, b}, and the task and task group lists are built the same way.
	 */
	public void fillIndependentModels() {
		sourcePoolCBModel.setItems(getAllMediaPoolsNames());
		clientCBModel.setItems(getAllClientNames());
		clientCBModel.insertElementAt("*", 0);
		clientCBModel.insertElementAt("",0);
		taskCBModel.setItems(getAllTaskNames());
		taskCBModel.insertElementAt("*", 0);
		taskCBModel.insertElementAt("",0);
		taskGroupCBModel.setItems(getAllTaskGroupNames());
		taskGroupCBModel.insertElementAt("*", 0);
		taskGroupCBModel.insertElementAt("",0);
		migrationTaskNamesCBModel.setItems(getAllMigrationTaskNames());
		
		String[] basedOnStrings = { CALENDAR_DAYS, SESAM_DAYS }; 
		migrationTaskBasedOnCBModel.setItems(basedOnStrings);
	}

	/**
	 * Diese Methode ruft alle Savesets von Media ab, welche den Barcode label haben
	 * 
	 * @see MigrationDataAccess#getSavesetsFromResultLbls(String)
	 */
	protected void fillSavesetCBModel(String label) {
		// A null label leaves the saveset list exactly as it was.
		if (label == null) {
			return;
		}
		String savesets[] = getDataAccess().getSavesetsFromResultLbls(label);
		savesetCBModel.setItems(savesets);
		// allow to select all savesets
		savesetCBModel.insertElementAt("*", 0);
	}
	
	/**
	 * checks if there are jobs which would currently problem when deleting
	 * a data migration task
	 * 
	 * @return true if there are jobs refering to the data migration task
	 * 
	 * */
	protected boolean isReferencing(){
		
		// Only meaningful when givenTaskName is set, which is the editing mode. The checks stop at
		// the first non-zero count, so the later queries run only when the earlier ones found
		// nothing.
		boolean references=false;
		int count=0;
		
		// which refering jobs exists ?
		
		// look if this Datamigtask is part of TaskGroups
		count=getDataAccess().getTaskGroupRelationsCount(givenTaskName);
		if (count>0){
			references=true;
		}
		
		if(!references){
			// of course a data migration task may have restore jobs refering to them ..
			count=getDataAccess().getRestoreUsersCount(givenTaskName);
			if (count>0){
				references=true;
			}
		}
		
		if(!references){
			// data migration task may trigger jobs depending on their data migration ...
			count=getDataAccess().getMigrationEventsCount(givenTaskName);
			
			if (count>0){
				references=true;
			}
		}		

		return references;
	}
	
	/**
	 * Liefert ein String Array zurueck, welches alle Eintraege des übergebenen Arrays enthaelt,
	 * ausser der als zweiten uebergebenen String enthalten ist
	 * 
	 * @param allItems
	 * @param omittedItem
	 * @return
	 */
	private String[] getFilteredItems(String[] allItems, String omittedItem) {
		// A null or empty omittedItem returns the very same array instance, not a copy. Otherwise
		// every entry that matches it exactly is removed.
		if (omittedItem == null || omittedItem.length() == 0) {
			return allItems;
		} else {
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < allItems.length; i++) {
				if (allItems[i].compareTo(omittedItem) != 0)
					v.add(allItems[i]);
			}
			String[] items = v.toArray(new String[v.size()]);
			return items;
		}
	}
	
	
	/**
	 * Liefert ein String Array zurueck, welches alle Eintraege des übergebenen Arrays enthaelt,
	 * die nicht den Namen der als zweiten uebergebenen MediaPool enthalten
	 * 
	 * @param allItems
	 * @param omittedItem 
	 * @return
	 */
	private String[] getFilteredMediaPoolItems(String[] allItems, String omittedItem) {
		// Drops the source pool itself. A pool on the same drive group as the source is kept only
		// when that group has more than one drive, so source and target can still use different
		// drives. Example: a group with 1 drive drops its other pools, while a group with 2 drives
		// keeps them. If omittedItem names no known pool, the result is empty.
		if (omittedItem == null || omittedItem.length() == 0 || omittedItem.equals(COMBOBOX_EMPTY_FIELD)) {
			return allItems;
		} else {
			Vector<String> v = new Vector<String>();
			MediaPool[] pools = getDataAccess().getMediaPools(allItems);
			MediaPool pool    = getDataAccess().getMediaPool(omittedItem);
			if (pool != null) {
				int count=getDataAccess().getHwDrivesCountByGrpId(pool.getDriveGrp());
				for (int i = 0; i < pools.length; i++) {
					MediaPool item = pools[i];
					if (item.getName().compareTo(pool.getName()) != 0
							&&
							(!item.getDriveGrp().equals(pool.getDriveGrp()) || count > 1))
						v.add(item.getName());
				}
			}
			String[] items = v.toArray(new String[v.size()]);
			return items;
		}
	}
	
	
	/**
	 * 
	 * @return the names of all MediaPools in the DB
	 * nur aktive Pools sind erwuenscht!
	 * der SPARE Pool ist per Definitionem nicht zugewiesen
	 */
	private String[] getAllMediaPoolsNames() {
		if ( allMediaPoolsNames == null ) {
			// The SPARE pool and inactive pools are never offered.
			String excludePoolsList = "SPARE";
			boolean excludeInactivePools = true;
			allMediaPoolsNames = getDataAccess().getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		}
		return allMediaPoolsNames;
	}
	
	private String[] getAllClientNames() {
		if ( allClientNames == null ) {
			allClientNames = getDataAccess().getClientNames();
		}
		return allClientNames;
	}
		
	private String[] getAllTaskNames() {
		if ( allTaskNames == null ) {
			allTaskNames = getDataAccess().getTaskNames();
		}
		return allTaskNames;
	}
	
	private String[] getAllTaskGroupNames() {
		if ( allTaskGroupNames == null ) {
			allTaskGroupNames = getDataAccess().getTaskGroupNames();
		}
		return allTaskGroupNames;
	}
	
	private String[] getAllMigrationTaskNames() {
		if ( allMigrationTaskNames == null ) {
			allMigrationTaskNames = getDataAccess().getMigrationTaskNames();
		}
		return allMigrationTaskNames;
	}
		
	protected LocalDBConns getDbConnection() {
		return dbConnection;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public MigrationTask getMigrationTask() {
		// Never returns null. A blank MigrationTask is created on demand.
		if(this.migrationTask==null) this.migrationTask=new MigrationTask();
		return migrationTask;
	}

	public void setMigrationTask(MigrationTask migrationTask) {
		this.migrationTask = migrationTask;
	}

	public String getGivenTaskName() {
		return givenTaskName;
	}

	public void setGivenTaskName(String givenTaskName) {
		this.givenTaskName = givenTaskName;
	}
	
	
	/**
	 * @param bool
	 *            information to migrationtaskpanel:
	 *            value of a item in the panel has changed.
	 */
	public void setChanged(boolean bool) {
		this.changed = bool;
	}
	
	/**
	 * @return info to the caller: was the panel changed 
	 */	
	public boolean isChanged() {
		return this.changed;
	}

	MigrationDataAccess getDataAccess() {
		if(dataAccess==null){
			// Built from the connection current at first use. setServerConnection clears it, so
			// the next call picks up the new connection.
			dataAccess=new MigrationDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	protected LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns aConnection) {
		this.dbConnection = aConnection;
		setDataAccess(null);
	}
	
	private void setDataAccess(MigrationDataAccess access) {
		this.dataAccess = access;
	}

	/**
	 * Diese Methode setzt alle target mediapools, die nicht der source mediapool sind
	 * 
	 * @see #getFilteredMediaPoolItems(String[], String)
	 * @param sourcepoolName
	 */
	protected void fillTargetPoolCBModel(String sourcepoolName) {
		// Cleared first so the old targets go away even when the filtered list is empty.
		targetPoolCBModel.clear();
		String[] pools = getFilteredMediaPoolItems(getAllMediaPoolsNames(), sourcepoolName);
		targetPoolCBModel.setItems(pools);
	}
	
	/**
	 * Diese Methode setzt alle Startbaender des uebergebenen mediapools
	 * 
	 * @see MigrationDataAccess#getLabelsFromMedia(String)
	 * @param sourcepoolName
	 */
	protected void fillStartMediaCBModel(String sourcepoolName) {
		String labels[] = getDataAccess().getLabelsFromMedia(sourcepoolName);
		startMediaCBModel.setItems(labels);
		// allow to select all startbands
		startMediaCBModel.insertElementAt("*", 0);
	}
	
	/**
	 * Diese Methode ruft alle Laufwerke_ABK, die zu dem uebergebenen Sourcepool gehoeren, insofern dieser existiert.
	 * 
	 * @see MigrationDataAccess#getDriveNumByMediaPoolName(String)
	 * @param sourcepoolName
	 */
	protected void fillSourceDriveCBModel(String sourcepoolName) {
		String[] sourceDrives = getDataAccess().getDriveNumByMediaPoolName(sourcepoolName);
		
		sourceDriveCBModel.setItems(sourceDrives);
	}
	
	/**
	 * Diese Methode liefert alle HWPools, die zu der uebergebenen i_key id gehoeren
	 * 
	 * @see MigrationDataAccess#getINamesFromInterfacesAndHwDrives(String)
	 * @param driveNum
	 */
	protected void fillINameCBModel(String driveNum) {
		// A null or blank drive leaves the previous iName entries in place.
		if (driveNum == null || driveNum.trim().isEmpty() ) {
			return;
		}	
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		iNameCBModel.setItems(iNames);
		//allow to select the empty value
		iNameCBModel.insertElementAt("", 0);
	}
	
	/**
	 * Diese Methode setzt die Target HWDrives, die zu dem uebergebenen TargetMediaPool gehoeren, 
	 * immer mit Ausnahme des Sourcedrives. 
	 * 
	 * @param sourcePool
	 * @param targetPool
	 * @param sourceDrive
	 */
	protected void fillTargetDriveCBModel(String sourcePool, String targetPool, String sourceDrive) {
		// A null pool name, an unknown pool or a pool without a drive group counts as "different
		// drive groups".
		boolean isMediapoolsUseSameDriveGroup=false;
		if (sourcePool!=null&&targetPool!=null){
			MediaPool targetMediaPoolObject=getDataAccess().getMediaPool(targetPool);
			MediaPool sourceMediaPoolObject=getDataAccess().getMediaPool(sourcePool);
			
			String sourcePoolDriveGrp = null;
			String targetPoolDriveGrp = null; 
			
			if(sourceMediaPoolObject != null){
				sourcePoolDriveGrp = sourceMediaPoolObject.getDriveGrp();
			}
			
			if(targetMediaPoolObject != null){
				targetPoolDriveGrp = targetMediaPoolObject.getDriveGrp();
			}
			if ((sourcePoolDriveGrp!=null)&&(targetPoolDriveGrp!=null)&&(sourcePoolDriveGrp.equals(targetPoolDriveGrp))){
				isMediapoolsUseSameDriveGroup=true;
			}
		}
		
		String[] targetDrives=getDataAccess().getDriveNumByMediaPoolName(targetPool);
		// The chosen source drive is never offered as a target drive.
		String[] drives=getFilteredItems(targetDrives, sourceDrive);
		targetDriveCBModel.setItems(drives);
		// With different drive groups, a blank entry is put in front of both drive lists. The
		// check on element 0 keeps repeated calls from adding it twice.
		if(!isMediapoolsUseSameDriveGroup){
			if (targetDriveCBModel.getSize()>0){
				if (!targetDriveCBModel.getElementAt(0).equals(COMBOBOX_EMPTY_FIELD)){
					targetDriveCBModel.add(0, COMBOBOX_EMPTY_FIELD);
					
				}
			}
			if (sourceDriveCBModel.getSize()>0){
				if (!sourceDriveCBModel.getElementAt(0).equals(COMBOBOX_EMPTY_FIELD)){
					sourceDriveCBModel.add(0, COMBOBOX_EMPTY_FIELD);
				}	
			}
		}else{
			if (sourceDriveCBModel.getSize()>0 && COMBOBOX_EMPTY_FIELD.equals(sourceDriveCBModel.getElementAt(0))){
				sourceDriveCBModel.removeElementAt(0);
			
			}
		}
	
	}
	
	public MigrationEvent getMigrationEvent() {
		if(this.migrationEvent==null) this.migrationEvent=new MigrationEvent();
		return migrationEvent;
	}
	
	/**
	 * Read from the database on every call. The held migrationEvent is neither used nor updated.
	 */
	public MigrationEvent getMigrationEvent(String id) {
		// returning the DB - object
		return getDataAccess().getMigrationEvent(id);
	}

	public void setMigrationEvent(MigrationEvent migrationEvent) {
		this.migrationEvent=migrationEvent;
	}
	
	/**
	 * Read from the database on every call. The held migrationTask is neither used nor updated.
	 */
	public MigrationTask getMigrationTask(String taskName) {
		// returning the DB - object
		return getDataAccess().getMigrationTask(taskName);
	}

	/**
	 * @param aMigrationTask
	 */
	public boolean insertMigrationTask(MigrationTask aMigrationTask) {
		return getDataAccess().insertMigrationTask(aMigrationTask);
	}

	/**
	 * @param aMigrationTask
	 */
	public boolean updateMigrationTask(MigrationTask aMigrationTask) {
		return getDataAccess().updateMigrationTask(aMigrationTask);
	}

	/**
	 * @param aMigrationTask
	 */
	public boolean removeMigrationTask(MigrationTask aMigrationTask) {
		return getDataAccess().removeMigrationTask(aMigrationTask);
	}

	/**
	 * @param aMigrationEvent
	 */
	public boolean insertMigrationEvent(MigrationEvent aMigrationEvent) {
		return getDataAccess().insertMigrationEvent(aMigrationEvent);
	}

	/**
	 * @param aMigrationEvent
	 */
	public boolean updateMigrationEvent(MigrationEvent aMigrationEvent) {
		return getDataAccess().updateMigrationEvent(aMigrationEvent);
	}

	/**
	 * @param aMigrationEvent
	 */
	public boolean removeMigrationEvent(MigrationEvent aMigrationEvent) {
		return getDataAccess().removeMigrationEvent(aMigrationEvent);
	}
	
	public String[] getINamesFromInterfacesAndHwDrives(String targetDrive) {
		return getDataAccess().getINamesFromInterfacesAndHwDrives(targetDrive);
	}
	
	public String getDefaultEol() {
		String defaultEOL = "0";
		
		defaultEOL =  getDataAccess().getMigrationTaskEol();
		
		return defaultEOL;
	}
	
	/**
	 * Unlike fillTargetDriveCBModel, there is no null handling here. Both pools must exist and the
	 * source pool must have a drive group, or a NullPointerException is thrown.
	 */
	public boolean isUseSameDriveGroup(String sourcePool, String targetPool) {
		boolean useSameDriveGroup = false;
		MediaPool targetMediaPoolObject=getDataAccess().getMediaPool(targetPool);
		MediaPool sourceMediaPoolObject=getDataAccess().getMediaPool(sourcePool);
		final String sourcePoolDriveGrp = sourceMediaPoolObject.getDriveGrp();
		final String targetPoolDriveGrp = targetMediaPoolObject.getDriveGrp(); 
		
		if (sourcePoolDriveGrp.equals(targetPoolDriveGrp)) {
			useSameDriveGroup=true;
			}
			
		return useSameDriveGroup;
	}
		
}
