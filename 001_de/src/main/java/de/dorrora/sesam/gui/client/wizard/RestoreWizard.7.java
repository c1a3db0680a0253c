package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipTreeTable;
import java.awt.print.Printable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/** Merkt sich, ob die Startseite geupdated werden muß*/
	private boolean mustUpdateStartPage = true;
	/** Wird true gesetzt, wenn das Update der Task-CB übersprungen werden soll*/
	private boolean skipUpdateTaskCB = false;
	/** Merkt sich, ob die Tasktabelle geändert wurde*/
	private boolean  tasksTableChanged = true;
	/** Merkt sich, ob der Taskbaum geändert wurde*/
	private boolean taskTreeChanged = false;
	/** Wizard wird direkt über Frame aufgerufen*/
	private boolean directCallViaFrame = true;
	private final Vector					allData					= new Vector();

	/** Aufrufer des Wizards*/
	private Frame					caller;
	/** die Dbconnection des Wizards*/
	public static LocalDBConns				dbConnection;
	private String					restoreName				= null;

	private String					backupSource			= "";
	private String					restoreOptions			= "";
	private String					rPrePost				= "";
	private String					relocationString		= "";
	private String					targetPath				= "";
	private String					oldTargetPath			= "/";
	private int						resultsBackupType		= -1;
	private boolean					useRelocation			= false;
	private boolean					alternateViewRequestMode	= false;
	private boolean					isOverwriteMailBackup	= false;
	RWItemListener					lSymItem;
	private static	String			_serverName;
	StringComboBoxModel				fromCBModel				= new StringComboBoxModel();
	StringComboBoxModel				interfaceCBModel		= new StringComboBoxModel();	// Daten für interfaceCB

	StringComboBoxModel				vmInterfaceCBModel		= new StringComboBoxModel();
	private String					subType;

	/**
	 * writeToDirectTables legt für einen Sofort-Restore einen Schedule (falls noch nicht vorhanden),
	 * einen Term und ein RestoreEvent an.
	 */
	public void writeToDirectTables() {
		String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");
		Schedule schedule = new Schedule();
		RestoreEvent restoreEvent = new RestoreEvent();
		Term term = new Term();
		int id = 0;
		IDCalculator idc = null;
		idc = new IDCalculator(dbConnection);
		// One ID from the wizard's static connection is used for both the restore event and the
		// term, which ties the two rows together.
		id = idc.getNextID();

		String sId = new Integer(id).toString();

		// The current time comes from the connection registered for _serverName, which need not be
		// the one held in dbConnection.
		LocalDBConns localDBConns = ServerConnectionManager.getConnection(_serverName);
		TimeService fdate = new CajoTimeAccess(localDBConns);
		String sStartDate = "";
		String sStartTime = "";
		Date d = null;
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		// If the server time string cannot be parsed, start keeps the client's own clock from its
		// initialisation, so the restore is then scheduled by local time.
		try {
			d = DateUtils.varStrToDateTime(fdate.currentDateTime());
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Seconds are dropped because the date is rebuilt from minute, hour, day, month and year
		// only. A server time of 14:05:37 gives a start of 14:05.
		start.set(Calendar.SECOND, 0);
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DATE));
		// month +1, da das GregorianCalendar Januar intern als Monat 0 behandelt
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		sStartTime = TimeUtils.convertTime(min, hou);

		// d is parsed back from the converted string, so the schedule start date, nextExec and
		// nextEnd all derive from the same minute-truncated time.
		d = DateUtils.timeStampStrToDate(converted);
		sStartDate = DateUtils.dateToTableFormat(d);
		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		schedule.setDuration("01:00");
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		restoreEvent.setId(sId);
		restoreEvent.setObject(this.getRestoreName());
		restoreEvent.setSchedule(immediateScheduleName);
		// The event gets the current highest priority among existing restore events, not a value
		// above it.
		restoreEvent.setPriority(getMaxPrio().toString());
		// The owner is the operating system user running this client.
		restoreEvent.setOwner(System.getProperty("user.name"));
		Savesets saveset = (Savesets) getRWComponents().getPreferredMediaPoolCB().getSelectedItem();
		if (saveset == null)
			restoreEvent.setMediaPools(null); // saveset null; entspricht Not specified
		else {
			String mediaPool = saveset.getPool();
			// A media pool is passed only when both the pool name and the saveset ID are
			// non-empty. Otherwise null stands for "not specified".
			if (StringUtils.isNotEmpty(mediaPool) && StringUtils.isNotEmpty(saveset.getId()))
				restoreEvent.setMediaPools(mediaPool);
			else
				restoreEvent.setMediaPools(null); // not specified
		}
		String nextExec = DateUtils.dateToTableFormat(d);
		// The term ends three hours after its start, e.g. 14:05 gives 17:05, independent of the
		// schedule duration "01:00".
		Date nextEndDate = DateUtils.addHoursToDate(d, 3);
		String nextEnd = DateUtils.dateToTableFormat(nextEndDate);
		term.setId(sId);
		term.setNextExec(nextExec);
		term.setNextEnd(nextEnd);
		term.setSchedule(immediateScheduleName);
		term.setType("R");
		boolean success = false;
		// The immediate schedule is shared by name and created only when none exists yet. The
		// restore event and the term are inserted on every call.
		int count = getDataAccess().getScheduleCount(immediateScheduleName);
		if (count == 0) {
			success = getDataAccess().insertSchedule(schedule);
		}
		success = getDataAccess().insertRestoreEvent(restoreEvent);
		success = getDataAccess().insertTerm(term);
	}

	Integer getMaxPrio() {
		int prio = 1;
		// The initial 1 is always overwritten by the database value.
		prio = getDataAccess().getMaxPrioFromRestoreEvents();

		Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	/**
	 * transferRestoreOptions übernimmt die Restoreoptionen und einige Komponentendaten
	 * in den Wizard und befüllt anschließend die Zielknoten-CB neu.
	 *
	 * @param option
	 * @param rprepost
	 * @param restoreFilter
	 * @param relocationString
	 * @param doRelocate
	 * @param resultsBackupType
	 * @param intEOL
	 */
	public void transferRestoreOptions(String option, String rprepost, String relocationString,
									   String restoreFilter, boolean doRelocate,
									   int resultsBackupType, int intEOL, boolean dumpFlag, Boolean pathFlag,
									   boolean completeRbIsSelected, boolean notCompleteRbIsSelected,
									   boolean diskinfoRbIsSelected, boolean generationCbIsSelected) {
		setRestoreOptions(option);
		setRPrePost(rprepost);
		setRestoreFilter(restoreFilter);
		setRelocationString(relocationString);
		setUseRelocation(doRelocate);
		setResultsBackupType(resultsBackupType);
		setEol(intEOL);

		if (useRelocation) {
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetPathPanelNB().repaint();
			// The item listener is detached while the relocation checkbox is ticked here, so this
			// programmatic change does not fire lSymItem. It must be added back afterwards, or the
			// checkbox stops reacting to the user.
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);
		}
		setDumpFlag(dumpFlag);
		
		// A null pathFlag leaves the previously set value in place.
		if(pathFlag != null){
			setPathFlag(pathFlag);
		}
		
		getRWComponents().getShadowCompleteRB().setSelected(completeRbIsSelected);
		getRWComponents().getShadowNotCompleteRB().setSelected(notCompleteRbIsSelected);
		getRWComponents().getShadowDiskinfoRB().setSelected(diskinfoRbIsSelected);
		getRWComponents().getShadowGenerationCB().setSelected(generationCbIsSelected);
		refillTargetNodeCB(resultsBackupType);
	}// end transferRestoreOptions

	/**
	 * refillTargetNodeCB befüllt die Zielknoten-CB passend zum Backuptyp neu
	 * @param type
	 */
	private void refillTargetNodeCB(int type){
		// Column 17 of row 0 holds the saveset of the selected task.
		String saveset = (String)getRWComponents().getSelectedTaskTable().getModel().getValueAt( 0, 17 );
		// hole das entsprechende Result
		Result result = getDataAccess().getResult(saveset);
		// hole den Interpreter des Results
		String interpreter = result.getInterpreter();
		// starte die Befüllung der node CB mit den entsprechenden Nodes

		if( !getBackupType().equals("VMware vSphere")){
			// getBackupType appends "_mount" or "_attach" when those flags are set. A VMware task
			// in mount or attach mode therefore takes this branch with the raw type from column
			// 11.
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String backupType = tm.getValueAt(0, 11).toString();
			fillTargetNodeCB(backupType, interpreter);

			return;
		}else if( type == 0 )
			fillTargetNodeCB("VMware vSphere", interpreter);
		else if( type == 2 ) {
			// Apart from type 0, every result type fills the VMware node list without an
			// interpreter.
			fillTargetNodeCB("VMware vSphere", null);
		}else
			fillTargetNodeCB("VMware vSphere", null);
	}

	private void setRelocationString(String relocationString) {
		this.relocationString = relocationString;
	}

	public String getRelocationString() {
		return relocationString;
	}

	/**
	 * transferSelection
	 * übergibt die selektierten Zeilen an den Browser.
	 * Wir erwarten im vSelectedRows einen Vector of Strings
	 */
	public void transferSelection(Vector<String> vSelectedRows) {
		// A null or empty selection returns before the waiting cursor is shown.
		if (vSelectedRows == null || vSelectedRows.size() == 0)
			return;
		beginWaitingCursor();
		getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);
		endWaitingCursor();
	}

	/**
	 * getTask liefert den Task des selektierten Restore-Tasks als String zurück
	 *
	 * @return String
	 */
	public String getTask() {
		String result = null;
		// An empty selected-task table yields null instead of an exception. getSaveset behaves the
		// same way and also returns null for an empty cell.
		try {
			result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			;
		}
		return result;
	}

	public String getSaveset() {
		String result = null;
		try {
			Object o = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
			if (o != null)
				result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			;
		}
		return result;
	}

	/**
	 * @return ToolTipTreeTable the task table
	 */
	public ToolTipTreeTable getTaskTable() {
		return getRWComponents().getTasksTable();
	}

	/**
	 * getStartTim gibt die Startzeit des selektierten restore-task zurück
	 *
	 * @return String
	 */
	private String getStartTim() {
		// These accessors read row 0 of the selected-task table: column 1 task, 2 start time, 3
		// counter, 8 date, 11 backup type, 17 saveset. Columns 2 and 8 must hold Date values for
		// the cast.
		return DateUtils.dateToTableFormat((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 2));
	}

	/**
	 * getCnt gibt den Zähler des selektierten restore-task zurück
	 *
	 * @return String
	 */
	public String getCnt() {
		return getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3).toString();
	}

	/**
	 * getDatum gibt das Datum des selektierten restore-task zurück
	 *
	 * @return String: Datum im Tabellenformat
	 */
	public String getDatum() {
		return DateUtils.dateToTableFormat((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8));
	}

	/**
	 * getBackupType gibt den Backuptype (Multible Task, DB Backup usw) des selektierten restore-tasks zurück
	 *
	 * @return String
	 */
	public String getBackupType() {
		TableModel selectedModel = getRWComponents().getSelectedTaskTable().getModel();
		int rowCount = selectedModel.getRowCount();
		// Returns an empty string instead of failing when no task is selected or the type value is
		// null.
		if (rowCount < 1)
			return "";
		int colCount = selectedModel.getColumnCount();
		if (11 > colCount)
			return "";
		Object val = selectedModel.getValueAt(0, 11);
		if (val == null)
			return "";
		String type = (String) val;
		// Mount takes precedence over attach, and a suffix is never appended twice. For example,
		// "VMware vSphere" becomes "VMware vSphere_mount".
		if( isMountToVMFlag() ) {
			if( !type.endsWith("_mount") )
				type = type + "_mount";
		}else if( isAttachToVMFlag() ) {
			if( !type.endsWith("_attach"))
				type = type + "_attach";
		}
		return type;
	}

	/**
	 * @return the sub type of the backup type
	 * The sub type is determined once and then cached.
	 */
	public String getSubBackupType() {
		if( subType == null ) {
			// An already loaded result supplies the sub type. Otherwise the result is looked up by
			// the saveset in column 17. A null sub type leaves the cache empty, so the lookup
			// repeats on the next call.
			if( getResult() == null ) {
				TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
				String saveset = tm.getValueAt( 0, 17 ).toString();
				Result result = getDataAccess().getResult(saveset);
				subType = result.getSubType();
			}else
				subType = getResult().getSubType();

		}
		return subType;
	}

	public void setResultsBackupType(int type) {
		resultsBackupType = type;
	}

	public int getResultsBackupType() {
		return resultsBackupType;
	}

	public String getRestoreOptions() {
		return restoreOptions;
	}

	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	/**
	 * isTasksTableChanged
	 *
	 * @return boolean
	 */
	public boolean isTasksTableChanged() {
		return tasksTableChanged;
	}

	/**
	 * setTasksTableChanged
	 * Setzt tasksTableChanged entsprechend
	 *
	 * @param tasksTableChanged boolean value
	 */
	public void setTasksTableChanged(boolean tasksTableChanged) {
		this.tasksTableChanged = tasksTableChanged;
	}

	/**
	 * isDirectCallViaFrame
	 *
	 * @return boolean
	 */
	public boolean isDirectCallViaFrame() {
		return directCallViaFrame;
	}

	/**
	 * setDirectCallViaFrame setzt directCallViaFrame
	 *
	 * @param directCallViaFrame
	 */
	private void setDirectCallViaFrame(boolean directCallViaFrame) {
		this.directCallViaFrame = directCallViaFrame;
	}

	public JButton getStoreButton() {
		return getRestoreWizardDialog().getStoreButton();
	}

	public JButton getStartButton() {
		return getRestoreWizardDialog().getStartButton();
	}

	/**
	 * @return Returns the weiterButton.
	 */
	public JButton getWeiterButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("NEXT");
	}

	/**
	 * @return Returns the abbrechenButton.
	 */
	public JButton getAbbrechenButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
	}

	/**
	 * Returns the same "CANCEL" button as getAbbrechenButton.
	 */
	public JButton getCancelButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
	}

	/**
	 * @return Returns the hilfeButton.
	 */
	public JButton getHilfeButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("HELP");
	}

	/**
	 * @return Returns the caller.
	 */
	public Frame getCaller() {
		return caller;
	}

	/**
	 * Initialisiert den caller
	 *
	 * @param caller
	 */
	private void setCaller(Frame caller) {
		this.caller = caller;
	}

	/**
	 * getDbConnection
	 *
	 * @return LocalDBConns
	 */
	public static LocalDBConns getDbConnection() {
		return dbConnection;
	}

	/**
	 * setDbConnection
	 */
	private static void setDbConnection(LocalDBConns dbConnection) {
		// The connection is static, so setting it affects every wizard instance.
		RestoreWizard.dbConnection = dbConnection;
	}

	/**
	 * getRPrePost Method getRPrePost.
	 *
	 * @return String
	 */
	public String getRPrePost() {
		return this.rPrePost;
	}

	/**
	 * setRPrePost setzt rPrePost
	 *
	 * @param prePost
	 */
	public void setRPrePost(String prePost) {
		this.rPrePost = prePost;
	}

	/**
	 * @return the taskTreeChanged
	 * @see RestoreWizard#taskTreeChanged
	 */
	public boolean isTaskTreeChanged() {
		return taskTreeChanged;
	}

	/**
	 * Sets the taskTreeChanged
	 *
	 * @param taskTreeChanged the taskTreeChanged to set
	 * @see RestoreWizard#taskTreeChanged
	 */
	public void setTaskTreeChanged(boolean taskTreeChanged) {
		this.taskTreeChanged = taskTreeChanged;
	}

	/**
	 * @return Returns the backupSource.
	 */
	public String getBackupSource() {
		return backupSource;
	}

	/**
	 * @param backupSource The backupSource to set.
	 */
	private void setBackupSource(String backupSource) {
		this.backupSource = backupSource;
	}

	/**
	 * @return Returns the alternateViewRequestMode.
	 */
	public boolean isAlternateViewRequestMode() {
		return alternateViewRequestMode;
	}

	/**
	 * @param mode The alternateViewRequestMode to set.
	 */
	public void setAlternateViewRequestMode(boolean mode) {
		this.alternateViewRequestMode = mode;
	}

	/**
	 * Sets the alternateViewRequestMode depending on the given backup type.
	 *
	 * @param backupType the backup type
	 */
	public void setAlternateViewBackup(String backupType) {
		// Matching is exact and case-sensitive. Any other name resets the mode to false, and
		// backupType must not be null.
		if (backupType.equals("Citrix XenServer")
			|| backupType.equals("Cyrus IMAP")
			|| backupType.equals("Dovecot IMAP")
			|| backupType.equals("Courier IMAP")
			|| backupType.equals("ESX Server")
			|| backupType.equals("Open-Exchange Server")
			|| backupType.equals("Scalix")
			|| backupType.equals("SuSE Linux Openexchange Server")
			|| backupType.equals("Zarafa")
			|| backupType.equals("Exchange Server")
			|| backupType.equals("Exchange Server DAG")
			|| backupType.equals("SharePoint Sites")
			|| backupType.equals("SharePoint Server"))
			setAlternateViewRequestMode(true);
		else
			setAlternateViewRequestMode(false);
	}

	/**
	 * @return Returns the targetPath.
	 */
	public String getTargetPath() {
		return targetPath;
	}

	/**
	 * @param targetPath The targetPath to set.
	 */
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * @return Returns the isOverwriteMailBackup.
	 */
	public boolean isOverwriteMailBackup() {
		return isOverwriteMailBackup;
	}

	/**
	 * @param isOverwriteMailBackup The isOverwriteMailBackup to set.
	 */
	public void setOverwriteMailBackup(boolean isOverwriteMailBackup) {
		this.isOverwriteMailBackup = isOverwriteMailBackup;
	}

	/**
	 * @return Returns the oldTargetPath.
	 */
	public String getOldTargetPath() {
		return oldTargetPath;
	}

	/**
	 * @param oldTargetPath The oldTargetPath to set.
	 */
	public void setOldTargetPath(String oldTargetPath) {
		this.oldTargetPath = oldTargetPath;
	}

	/**
	 * @return Returns the skipUpdateTaskCB.
	 */
	public boolean isSkipUpdateTaskCB() {
		return skipUpdateTaskCB;
	}

	/**
	 * @param skipUpdateTaskCB The skipUpdateTaskCB to set.
	 */
	private void setSkipUpdateTaskCB(boolean skipUpdateTaskCB) {
		this.skipUpdateTaskCB = skipUpdateTaskCB;
	}

	/**
	 * @param mustUpdateStartPage : true, wenn die Startseite neu geupdated
	 * werden muß
	 */
	public void setMustUpdateStartPage(boolean mustUpdateStartPage) {
		this.mustUpdateStartPage = mustUpdateStartPage;
	}

	/**
	 * mustUpdateStartPage
	 * Fragt ab, ob Startpage geupdated werden muß
	 */
	public boolean mustUpdateStartPage() {
		return mustUpdateStartPage;
	}
	/**
	 * @return Returns the interfaceCBModel.
	 */
	StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * @return Returns the vmInterfaceCBModel.
	 */
	StringComboBoxModel getVmInterfaceCBModel() {
		return vmInterfaceCBModel;
	}
	/**
	 * @return the fromCBModel
	 */
	public StringComboBoxModel getFromCBModel() {
		return fromCBModel;
	}

	/**
	 * @return the allData
	 */
	public Vector getAllData() {
		return allData;
	}

	/**
	 * @return the restoreName
	 */
	public String getRestoreName() {
		return restoreName;
	}

	/**
	 * @param restoreName the restoreName to set
	 */
	public void setRestoreName(String restoreName) {
		this.restoreName = restoreName;

	}

	/**
	 * getSelectionValues
	 *
	 * <ul>
	 * <li>greift auf die Datenbank zu und holt die Restoretasks</li>
	 * <li>die Vectoren speichern für jeden Task den Restore-Task, den Task und einen Date-String</li>
	 * </ul>
	 */
	private Vector<Vector<String>> getSelectionValues() {
		Vector<String> data;
		String sTask;
		String sKey;
		String sZeit;

		RestoreTask[] items = getDataAccess().getAllRTasksFromRestoreTasks();
		Vector<Vector<String>> vModel = new Vector<Vector<String>>();

		// Any failure while converting a row, such as a missing make stamp, discards the whole
		// list and returns null. Callers must therefore handle null as well as an empty list.
		try {
			for (RestoreTask item : items) {
				// Each row holds the restore task, the task and the formatted creation time, in
				// that order.
				data = new Vector<String>();
				sTask = item.getRTask();		// TASKS
				data.add(sTask);
				sKey = item.getTask(); // KEY
				data.add(sKey);
				sZeit = item.getMakeStamp();	// make_stamp
				// Underscores are stripped from the make stamp before it is parsed.
				sZeit = sZeit.replaceAll("_", "");
				// für die Date-Spalte
				Date date = DateUtils.luceneDateStrToDate(sZeit);
				String d = DateUtils.dateToDateTimeStr(date);
				data.add(d);

				vModel.add(data);
			}
			return vModel;
		} catch (Exception e) {
			sesamLogger.warn("RestoreWizard.getSelectionValues: " + e.getMessage());
			return null;
		}

		} // getSelectionValues
}
