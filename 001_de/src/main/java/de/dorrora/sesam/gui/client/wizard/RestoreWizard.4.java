package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private String s;
	public boolean useGivenRestoreTask = false;
	private BufferedReader in;
	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<>();

	/**
	 * Headline der Titelleiste. Wird z.B. benutzt, wenn ein Dialog-Popups
	 * angezeigt werden.
	 */
	public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$
	private static final String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7"); //$NON-NLS-1$
	private String allowedClients = null;
	RestoreTask restoreTask;
	private static String _serverName;

	private String _preferredDateItem = null;
	private TaskTableModel _taskTableModel = new TaskTableModel();

	/**
	 * Adds one row per result. A VMware vSphere result whose source starts with VSPHERE_MAIN: or
	 * VSPHERE_IMG: is followed by its child rows. The children are fetched using the result's
	 * saveset as session ID and are also kept in mVMDKChildData under that ID.
	 */
	void fillRows(Result[] results) {
		for (Result result : results) {
			// parent -> null in case of not VMDK
			Vector data = fillDataVectorFromResult(result, null);
			getAllData().addElement(data);
			if (result.getBackupType().equals("VMware vSphere")
					&& (result.getSource().startsWith("VSPHERE_MAIN:") || result.getSource().startsWith("VSPHERE_IMG:"))) {
				// get VMDKs belonging to this VSPHERE_... result
				// based on common session ID
				String sessionId = result.getSaveset();
				if(sessionId != null && !sessionId.isEmpty()){
					Result[] resultChilds = getDataAccess().getResultsBySessionId( sessionId );
					Vector<Vector<String>> items = new Vector<>();
					if (resultChilds != null){
						// for all childs fill row
						for (Result resultChild : resultChilds) {
							data = fillDataVectorFromResult(resultChild, sessionId);
							items.add(data);
						}
						// add childs to result
						getAllData().addAll(items);
						// A second parent with the same session ID replaces the earlier entry in
						// the map.
						mVMDKChildData.put(sessionId, items);
					}
				}
			}
		}
	}

	/**
	 * Builds one table row of 20 columns, indexed 0 to 19. The order must match TaskTableColumns,
	 * and fillAllData reads the saveset back from index 17. Column 19 holds the parent session ID
	 * for VMDK child rows and null for top-level rows.
	 */
	private Vector fillDataVectorFromResult(Result result, String parent) {
		Vector data = new Vector();
		// Column 0: backup type
		String backupType = result.getBackupType();
		data.addElement(backupType);
		// Column 1: Task
		data.addElement(result.getTask());
		// Column 2: start time
		String value = result.getStartTime();
		Date startTimeDate;
		// An empty or missing start time gives a null date in column 2.
		if (result.getStartTime() != null && result.getStartTime().length() != 0) 
		{
			startTimeDate = DateUtils.timeStampStrToDate(value);
		}	else
		{
			startTimeDate = null;
		}
		data.addElement(startTimeDate);
		try {
			// Column 3: number of files
			Integer cntInt = new Integer(result.getCnt());
			data.addElement(cntInt);
		} catch (NumberFormatException e) {
			data.addElement(new Integer(0));
		}
		// Column 4: FDI type
		data.addElement(result.getFdiType());
		try {
			// Column 5: number of labels
			Integer lblInt = new Integer(result.getLblCnt());
			data.addElement(lblInt);
		} catch (Exception e) {
			data.addElement(new Integer(0));
		}
		// Column 6: size (float)
		try {
			// A missing or non-numeric size becomes 0.0.
			if (result.getDataSize() == null) {
				data.add(new Double(0));
			} else {
				Double dataSize = Double.parseDouble(result.getDataSize());
				data.addElement(dataSize);
			}
		} catch (NumberFormatException e) {
			data.add(new Double(0));
		}
		// Column 7: client
		data.addElement(result.getClient());
		// Column 8: date
		Timestamp datum = TimeUtils.makeTimestamp(result.getSesamDate());
		data.addElement(datum);
		// Column 9: State
		String state = result.getState();
		value = StateString.getStateString( state );
		data.addElement(value);
		// Column 10: Client ID
		data.addElement(result.getClientId());
		// Column 11: backup type
		value = result.getBackupType();
		data.addElement(value);
		// Column 12: Original Saveset
		value = result.getOriginalSaveset();
		// Columns 12 to 16 store "" instead of null.
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 13: Krypt-Flag
		value = result.getCryptFlag();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 14: Krypt-Key
		value = result.getCryptKey();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 15: Client-Typ
		value = result.getClientOs();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		//Column 16: Media pool
		value = result.getMediaPool();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		//Column 17: Saveset
		data.addElement(result.getSaveset());
		//Column 18: source
		data.addElement(result.getSource());
		//Column 19: parent
		data.addElement(parent);

		return data;

	}

	/**
	 * Table model of the selected tasks, created lazily.
	 */
	private ObjectTableModel selectedTaskTableModel;

	/**
	 * Created once over the shared row vector, so later changes to getAllData show in this model.
	 */
	private ObjectTableModel getSelectedTaskTableModel() {
		if (selectedTaskTableModel == null) {
			selectedTaskTableModel = new ObjectTableModel(getAllData(), TaskTableColumns.getColumnNames());
		}
		return selectedTaskTableModel;
	}

	/**
	 * Sets the renderers to a given table.
	 *
	 * @param table
	 *            The table to which the renderers should be set
	 */
	public void setRenderers(JTable table) {
		table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
	}

	/******************* Vorbelegung von Combo's **********************/

	/**
	 * Model der Auswahlbox der Sicherungsaufträge.
	 */
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();

	/**
	 * The server default "change_slox_view" for user "sesam" is on when its first character is
	 * '1'. Then the alternate and files views become selectable, and alternate view is
	 * preselected, except for the Exchange types and Zarafa. Otherwise both choices are disabled
	 * and files view is forced.
	 */
	public void checkSloxViewFeature() {
		String key = "change_slox_view";
		String userName = "sesam";
		String backupType = getBackupType();
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null && result.charAt(0) == '1') {
			if (backupType.equals("Exchange Server")) {
			} else if (backupType.equals("Exchange Server DAG")) {
			} else if (backupType.equals("Zarafa")) 
			{
				//do nothing
			} else {
				getRWComponents().getAlternateViewRB().setEnabled(true);
				getRWComponents().getFilesRB().setEnabled(true);
				getRWComponents().getAlternateViewRB().setSelected(true);
			}
			if (backupType.equals("SuSE Linux Openexchange Server")) {
				try {
					getRWComponents().getNewMailUser().setText("restore."); //$NON-NLS-1$
				} catch (IllegalStateException px) {
				}
			}
		} else {
			getRWComponents().getAlternateViewRB().setEnabled(false);
			getRWComponents().getFilesRB().setEnabled(false);
			setAlternateViewRequestMode(false);
			getRWComponents().getFilesRB().setSelected(true);
		}
	}

	/**
	 * show correct "target" card panel depending of selected restore path.
	 */
	public void showNextTargetCardPanel() {
		boolean isAlternativeView = this.isAlternateViewRequestMode();
		String backupType = this.getBackupType();
		String subType = getSubBackupType();
		if (!useGivenRestoreTask
				&& (subType != null && subType.equals("Exchange 2013") || backupType.startsWith("Exchange Server"))) {
			this.getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().setSelected(true);
		}
		if( backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") ) {
			getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
		} else if( backupType.equals("SuSE Linux Openexchange Server") 
				|| backupType.equals("Open-Exchange Server") 
				|| backupType.equals("Cyrus IMAP")
				|| backupType.equals("Scalix")
				|| backupType.equals("Zarafa")
				|| backupType.equals("Dovecot IMAP")
				|| backupType.equals("Courier IMAP")) {
			if( isAlternativeView==true ) {
				// Alternative View gewählt: Restore der Mails
				getStartPage().showTargetMailPanel();
			} else {
				// Files View gewählt: Restore in einen Zielpfad
				getStartPage().showTargetPathPanel();
			}
		} else if( isAttachToVMFlag() || isMountToVMFlag()) 
		{
			getStartPage().showRAWVMDKPanel();
		} else if( backupType.equals("ESX Server") || backupType.equals("Citrix XenServer")) 
		{
			// ESX Server or Citrix XenServer in files view leaves the current target card
			// unchanged.
			if( isAlternativeView ) {
				getStartPage().showTargetPathPanel();
			}
		} else if( backupType.equals("VMware vSphere") && !isAttachToVMFlag() )
		{
			getStartPage().showRAWVMDKPanel();
		} else if( backupType.equals("VMware vSphere") && isDumpFlag())
		{
			getStartPage().showTargetDumpfilePanel();
		} else if( backupType.equals("VMware vSphere") && !isPathFlag() )
		{
			getStartPage().showTargetVMPanel();
		}else
		{
			getStartPage().showTargetPathPanel();
		}
	}

	public void firstFillTaskCB() {
		fillTaskCB();
		String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);
		// Attaching or mounting to a VM always uses the task of the current result, overriding the
		// clipped one.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			clippedTask = getResult().getTask();
		}
		// If the clipped task is not in the combo, the selection stays null and falls back to "*".
		if (clippedTask != null) {
			getRWComponents().getTaskCB().setSelectedItem(clippedTask);
			if (getRWComponents().getTaskCB().getSelectedItem() == null) {
				getRWComponents().getTaskCB().setSelectedItem("*"); //$NON-NLS-1$
			}
		}
		// Deferred to the event queue, so the date combos and source field read the task selection
		// after this call has set it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillFromCB();
				fillToCB();
				fillSourceTextField();
			}
		});
	}

	/**
	 * Returns the client names from the results, each single-quoted and comma-joined. For example,
	 * clients alpha and beta give "'alpha','beta'". With no clients it returns "''", which
	 * fillTaskCB treats as "nothing available".
	 */
	private String getAllowedClients() {
		String client = ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		boolean setComma = false;
		String[] clients = getDataAccess().getClientsFromResults();
		if (clients != null) {
			for (String client2 : clients) {
				client = client2;
				if (setComma) {
					sb.append(","); //$NON-NLS-1$
				} else {
					setComma = true;
				}
				sb.append("'"); //$NON-NLS-1$
				sb.append(client);
				sb.append("'"); //$NON-NLS-1$
			}
		}
		if (sb.length() == 0) {
			sb.append("''"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	public void fillTaskCB() {
		String available = null;
		String user = ClipHandler.getClipped("user");
		String fromHost = null;
		try {
			fromHost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
		}
		String mess = "RestoreWizard.fillTaskCB user='" + user + "', fromHost='" + fromHost + "'";
		sesamLogger.debug(mess);
		IExtendedPermissionService perm = null;
		try {
			perm = new CajoExtendedPermissionAccess(getDbConnection());
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		// Without the extended permission service, every client that has results is allowed. An
		// admin is allowed the same. Any other user gets the service's per-user list.
		available = perm.isAvailable();
		if (available == null) {
			sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");
			allowedClients = getAllowedClients();
			sesamLogger.debug("Extended Permission not available! Allowed clients: " + allowedClients);
		} else {
			if (perm.isAdmin(user, fromHost)) {
				allowedClients = getAllowedClients();
			} else {
				sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");
				try {
					allowedClients = perm.getAllowedClients(user, fromHost);
				} catch (NullPointerException npx) {
				}
			}
		}
		sesamLogger.debug("Allowed clients for user '" + user + "' from GUI client '" + fromHost + "': " + allowedClients + "'");

		String star = "*"; //$NON-NLS-1$
		String[] items = getDataAccess().getTasksFromResults(allowedClients);
		// The skip flag brackets the model rewrite so that task selection listeners ignore the
		// intermediate changes.
		setSkipUpdateTaskCB(true);
		if (items != null) {
			try {
				taskCBModel.setItems(items);
				// "*" is put at index 0 as the "all tasks" entry.
				taskCBModel.add(0, star);
			} catch (Exception e) {
				sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage()); //$NON-NLS-1$
			}
		}
		if (!taskCBModel.isEmpty()) {
			String clippedTask = ClipHandler
					.getClipped("clippedBTask_" + getDbConnection().serverName); //$NON-NLS-1$
			if (clippedTask == null) {
				getRWComponents().getTaskCB().setSelectedItem(star);
			} else {
				getRWComponents().getTaskCB().setSelectedItem(clippedTask);
			}
		}
		setSkipUpdateTaskCB(false);
		// Both null and the "''" marker mean no saveset is reachable for this host.
		if (allowedClients == null || allowedClients.compareTo("''") == 0) {
			sesamLogger.warn("WARNING: There is no saveset available for client '" + fromHost);
			JXOptionPane
			.showMessageDialog(
					getRestoreWizardDialog(),
					RWStrings.getString("RestoreWizard.For_client") + fromHost + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Zero-pads day and month to dd.MM.yyyy. Day 5 and month 3 give "05.03." followed by the year.
	 */
	private String convertDate(Integer day, Integer month, Integer year) {
		String sMonth = month.toString();
		if (month.intValue() < 10) {
			sMonth = "0" + month.toString();
		} else {
			sMonth = month.toString();
		}
		String sDay = day.toString();
		if (day.intValue() < 10) {
			sDay = "0" + day.toString();
		} else {
			sDay = day.toString();
		}
		// format dd.MM.yyyy
		String retS = sDay + "."
				+ sMonth + "."
				+ year.toString();
		return retS;
	}

	public void fillFromCB() {
		this.fillFromCB_viaDB();
	}

	void fillFromCB_viaCalendar() {
		try {
			getFromCBModel().removeAllElements();
		} catch (Exception px) {
		}
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		// This instance is replaced at once by the server's current calendar, so the dates follow
		// server time.
		GregorianCalendar greg = new GregorianCalendar();
		greg = fdate.currentGregorianCalendar();
		Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, hence +1.
		Integer mon = new Integer(greg.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(greg.get(Calendar.YEAR));
		// Find last 7 days
		int count = 7;
		String dates[] = new String[count];
		for (int k = 0; k < count; k++) {
			day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(greg.get(Calendar.MONTH) + 1);
			yea = new Integer(greg.get(Calendar.YEAR));
			dates[k] = convertDate(day, mon, yea);
			greg.add(Calendar.DATE, -1);
		}
		// List them in reverse order
		for (int k = count - 1; k > -1; k--) {
			getFromCBModel().addElement(dates[k]);
		}
		if (!getFromCBModel().isEmpty()) {
			getRWComponents().getFromCB().setSelectedIndex(count - 2);
			getWeiterButton().setEnabled(true);
		}
		// Appended after the selection so the "other date" entry is never preselected.
		getFromCBModel().addElement(anderesDatum);
	}

	/**
	 * Setzt die Combo Box auf die Sicherungsdaten des gewählten Auftrags aus
	 * der Datenbank.
	 */
	public void fillFromCB_viaDB() {
		String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
		try {
			getFromCBModel().removeAllElements();
		} catch (Exception px) {
		}
		try {
			boolean includeBroken = checkBrokenBackupsFeature();
			String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);
			FormatedDate fd = new FormatedDate();
			if (items != null) {
				for (String item : items) {
					try {
						String stringToAdd = fd.toGUI( item );
						getFromCBModel().addElement(stringToAdd);
					} catch (Exception px) {
					}
				}
			}
			if (!getFromCBModel().isEmpty()) {
				int count = getRWComponents().getFromCB().getModel().getSize();
				// With several dates, the preferred item is chosen if set, otherwise the first. A
				// single date is simply selected.
				if (count > 1) {
					if (_preferredDateItem == null) {
						getRWComponents().getFromCB().setSelectedIndex(0);
					}else {
						getRWComponents().getFromCB().setSelectedItem(_preferredDateItem);
					}
				} else {
					getRWComponents().getFromCB().setSelectedItem(getFromCBModel().lastElement());
				}
				getWeiterButton().setEnabled(true);
			} else {
				if (auftrag == "*") {
					JXOptionPane
					.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381") + RWStrings.getString("RestoreWizard.gefunden._382"), //$NON-NLS-1$
							sTitle, JOptionPane.ERROR_MESSAGE);
				} else {
					JXOptionPane
					.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.For_task") + auftrag + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
							sTitle, JOptionPane.ERROR_MESSAGE);
				}
				// Without a usable date the wizard cannot move forward.
				getWeiterButton().setEnabled(false);
			}
		} catch (Exception px) {
			sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: " + px.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * The to-list mirrors the from-list without the "other date" entry. It defaults to the last
	 * date, so the range spans the whole list unless a preferred item is set.
	 */
	public void fillToCB() {
		toCBModel.setItems(getFromCBModel().getItems());
		toCBModel.removeElement(anderesDatum);
		if (!toCBModel.isEmpty()) {
			if (_preferredDateItem == null) {
				getRWComponents().getToCB().setSelectedItem(toCBModel.lastElement());
			} else {
				getRWComponents().getToCB().setSelectedItem(_preferredDateItem);
			}
		}
	}

	/**
	 * Diese Methode setzt den Quellpfad, basierend auf dem ausgewählten
	 * Auftrag.
	 */
	public void fillSourceTextField() {

		String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
		if (auftrag == "*") //$NON-NLS-1$
		{
			getRWComponents().getSourceTextField().setText(""); //$NON-NLS-1$
		} else {
			String task = auftrag;
			// Quelle in diesem Auftrag herausfinden und im Textfield setzen
			String source = getDataAccess().getSourceFromResults(task);
			if (source != null) {
				getRWComponents().getSourceTextField().setText(source);
			} else {
				getRWComponents().getSourceTextField().setText(""); //$NON-NLS-1$
			}
		}
		// If mode is "directcallviaframe", then target path has to be set in order
		// not to restore into "null"
		if (this.isDirectCallViaFrame()) {
			String text = this.getRWComponents().getSourceTextField().getText();
			try {
				this.getRWComponents().getTargetRestorePath().setText(text);
			} catch (IllegalStateException px) {
			}
		}
		getRWComponents().getSourceTextField().repaint();
	}

	public boolean fillAllData(boolean showAllResults) {
		LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(_serverName);
		setServerConnection(dbConnection);
		// Rebuilds the rows only when the tasks table is marked changed. Otherwise it returns true
		// without touching the data.
		if (isTasksTableChanged()) {
			beginWaitingCursor();
			if (getAllData() != null) {
				getAllData().removeAllElements();
			}
			String task = null;
			task = (String) getRWComponents().getTaskCB().getSelectedItem();

			if (getRWComponents().getByTasknameRB().isSelected()) {
				String from = null;
				String to = null;
				try {
					String selectedFromItem = (String) getRWComponents().getFromCB().getSelectedItem();
					if (selectedFromItem != null) {
						Date d = DateUtils.varStrToDate((String) getRWComponents().getFromCB().getSelectedItem());
						from = DateUtils.dateToTableFormat(d);
					}

					String selectedToItem = (String) getRWComponents().getToCB().getSelectedItem();
					if (selectedToItem != null) {
						Date d = DateUtils.varStrToDate((String) getRWComponents().getToCB().getSelectedItem());
						to = DateUtils.dateToTableFormat(d);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				boolean hideMigrated = getRWComponents().getHideMigratedCB().isSelected();
				// The broken-backups option only counts while its checkbox is visible.
				boolean brokenBackups = getRWComponents().getBrokenBackupsCB().isVisible() && getRWComponents().getBrokenBackupsCB().isSelected();
				Result[] results = null;
				results = getDataAccess().getResults( task, from, to, allowedClients, hideMigrated, brokenBackups, showAllResults);

				if (results != null) {
					fillRows(results);
				}
			} else {
				if (getRWComponents().getTaskCB().getSelectedItem().equals("*")) //$NON-NLS-1$
				{
					String ja = RWStrings.getString("RestoreWizard.Ja_416"); //$NON-NLS-1$
					String nein = RWStrings.getString("RestoreWizard.Nein_417"); //$NON-NLS-1$
					Object[] options = { ja, nein };
					int n = JOptionPane
							.showOptionDialog(
									getRestoreWizardDialog(),
									RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") //$NON-NLS-1$
									+ RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") //$NON-NLS-1$
									+ RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"), //$NON-NLS-1$
									RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options,
									options[1]);
					// Index 1 is "Nein", which is also the default button. Choosing it aborts, and
					// the changed flag stays set.
					if (n == 1) {
						getRWComponents().getTaskCB().requestFocus();
						endWaitingCursor();
						return false;
					}
				}
				String from = (String) getRWComponents().getFromCB().getSelectedItem();
				String to = (String) getRWComponents().getToCB().getSelectedItem();
				// A blank replaces a missing date. If it cannot be parsed, the blank is passed on
				// unchanged.
				if (from == null) {
					from = " ";
				}
				if (to == null) {
					to = " ";
				}
				try {
					Date d = DateUtils.varStrToDate(from);
					from = DateUtils.dateToSepDateFormat(d);
					d = DateUtils.varStrToDate(to);
					to = DateUtils.dateToSepDateFormat(d);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				String searchPattern = getRWComponents().getSearchPatternTextField().getText();
				if (searchPattern.length() < 1) {
					searchPattern = "*"; //$NON-NLS-1$
				}
				ExeDataAccess access = new ExeDataAccess(getDbConnection());
				String sync = "S"; //$NON-NLS-1$
				String result = access.executeSMSearchLis(sync, searchPattern, from, to, task);
				Vector<String> v = new Vector<String>();
				String saveset;
				int elementCount = 0;
				try {
					in = new BufferedReader(new StringReader(result));
					while ((s = in.readLine()) != null) {
						// Only output lines starting with ">" name a saveset, and the marker is
						// stripped: ">X" yields "X".
						if (s.startsWith(">")) {
							v.addElement(s.substring(1));
							++elementCount;
						} // if

					} // while
				} // try
				catch (IOException e) {

				}
				if (v.isEmpty()) {
					endWaitingCursor();
					// The message and the step back run after the current event. The method
					// returns false at once, leaving the changed flag set.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							JXOptionPane.showMessageDialog(null,
									RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433") + "'" +
											getRWComponents().getSearchPatternTextField().getText() + "'\n" +
											RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"),
											RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
							getBackwardButton().doClick();
						}
					});
					return false;
				}
				for (int i = 0; i < elementCount; i++) {
					saveset = v.elementAt(i);
					Result[] results = getDataAccess().getResultsByLblsSaveset(
							saveset, allowedClients);
					if (results != null) {
						fillRows(results);
					}
				}
			}

			// The child map lets the table model group VMDK rows under their vSphere parent.
			_taskTableModel.setDataVector(getAllData(), mVMDKChildData, TaskTableColumns.getColumnNames());
			// In mode "a", the row whose saveset in column 17 matches the given restore task is
			// selected. The wizard then advances automatically with a deferred NEXT event.
			if (restoreTask != null && restoreTask.getMode().equals("a")) {
				String saveset = restoreTask.getSaveset();
				for (int i = 0; i < this.getTaskTable().getRowCount(); i++) {
					String item = (String) this.getTaskTable().getModel().getValueAt(i,
							17);
					if (item
							.equals(saveset)) {
						getTaskTable().setSelectedRow(getTaskTable().getRowAt(i));
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT");
							}
						});
					}
				}
			}
			endWaitingCursor();
			// Cleared only after a complete reload, so an aborted search reloads on the next call.
			setTasksTableChanged(false);
		}
		return true;
	}

}
