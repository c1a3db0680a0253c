package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable {
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public boolean useGivenRestoreTask = false;

	public static LocalDBConns dbConnection;

	private String restoreName = null;

	/** Eintrag fuer die Auswahl eines anderen Laufwerks */
	private static final String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6");

	/** Eintrag fuer Auswahl des Interpreters "MTF" */
	private static final Object INTERPRETER_MTF;
	/** Eintrag fuer Auswahl des Interpreters "CPIO" */
	private static final Object INTERPRETER_CPIO;
	/** Eintrag fuer Auswahl des Interpreters "SDIF" */
	private static final Object INTERPRETER_SDIF;

	private String p2 = "";

	private String _restoreDriveNum = null;

	/** ComboBox-Model fuer die Auswahl des Laufwerks */
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();

	/** ComboBox-Model fuer die Zielknoten, auf denen restoriert werden soll */
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();

	/** ComboBox-Model fuer den Media-Pool, in dem die Media liegen */
	StringComboBoxModel mediaPoolsCBModel = new StringComboBoxModel();

	/** ComboBox-Model fuer die Target-IDs des Clients */
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();

	private boolean dumpFlag = false;

	private String restoreTaskMakeStamp;

	/**
	 * Zeigt je nach Sicherungstyp das passende Zielfeld-Panel an.
	 */
	public void switchTargetFields(boolean isAlternateViewRequestMode) {
		// Branch order matters. For "VMware vSphere", attach plus instance recovery wins first. If
		// both the path and dump flags are set, no vSphere branch matches, and the generic
		// path/mail branch at the end is used.
		if (!getBackupType().equals("Exchange Server")
				&& !getBackupType().equals("Exchange Server DAG")) {
			if (getBackupType().equals("SharePoint Server")) {
				// SharePoint Server shares the Exchange panel in alternate view mode; otherwise
				// the dump flag picks dumpfile over path.
				if (isAlternateViewRequestMode) {
					getStartPage().showTargetExchangeServerPanel(
							isAlternateViewRequestMode, true);
				} else if (dumpFlag) {
					getStartPage().showTargetDumpfilePanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			} else if (getBackupType().equals("SharePoint Sites")
					|| getBackupType().equals("Citrix XenServer")
					|| getBackupType().equals("ESX Server")) {
				if (dumpFlag) {
					getStartPage().showTargetDumpfilePanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			} else if (getBackupType().equals("VMware vSphere")
					&& isAttachToVMFlag() && isInstanceRecoveryVMFlag()) {
				getStartPage().showRAWVMDKPanel();
			} else if (getBackupType().equals("VMware vSphere") && isPathFlag()
					&& !isDumpFlag()) {
				getStartPage().showTargetPathPanel();
			} else if (getBackupType().equals("VMware vSphere") && isDumpFlag()
					&& !isPathFlag()) {
				getStartPage().showTargetDumpfilePanel();
			} else if (getBackupType().equals("VMware vSphere")
					&& !isDumpFlag() && !isPathFlag()) {
				getStartPage().showTargetVMPanel();
			} else {
				sesamLogger.debug("restoreWizard.switchTargetFields("
						+ isAlternateViewRequestMode + ")");
				if (isAlternateViewRequestMode) {
					getStartPage().showTargetMailPanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			}
		} else {
			getStartPage().showTargetExchangeServerPanel(
					isAlternateViewRequestMode, true);
		}
	}

	public String makeRestoreName() {
		String generatedName = null;
		if (restoreName == null) {
			beginWaitingCursor();
			StringBuffer sb = new StringBuffer();
			sb.append(getTask());
			sb.append("-");
			// The server time stamp is fetched once and kept, so rebuilding the name reuses the
			// same stamp.
			if (restoreTaskMakeStamp == null) {
				restoreTaskMakeStamp = getTimeStamp();
			}
			sb.append(restoreTaskMakeStamp);
			// The name is built only once per wizard. Later calls return the cached name even if
			// the task changes. The result is cut to 49 characters, so a 60-character "task-stamp"
			// keeps its first 49, and a long task name can lose part or all of the stamp.
			generatedName = sb.toString();
			final int max = 49;
			if (generatedName.length() > max)
				generatedName = generatedName.substring(0, max);
			restoreName = generatedName;

			endWaitingCursor();
		}
		return restoreName;
	}

    /**
     * Uses the server's clock, not the local one. On a parse error the stamp is empty, and the
     * name then ends in "-".
     */
    private String getTimeStamp() {
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        final String timeVar = fdate.currentDateTime();

        StringBuffer sb = new StringBuffer();
        try {
            Date d = DateUtils.varStrToDateTime(timeVar);
            sb.append(DateUtils.dateToFileNameStr(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

	/**
	 * If the server string fails the primary parse, a day-first pattern is tried. If both fail,
	 * the raw server string is returned unformatted.
	 */
	private String getTimeStamp(boolean tableDateFormat) throws Exception {
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		final String timeVar = fdate.currentDateTime();

		Date d = null;

		StringBuffer sb = new StringBuffer();
		try {
			d = DateUtils.varStrToDateTime(timeVar);
		} catch (ParseException e) {
			DateFormat df = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss");
			try {
				d = df.parse(timeVar);
			} catch (ParseException e1) {
				ExceptionHandler.handleException(e1);
				return timeVar;
			}
		}
		sesamLogger.info("Retrieve current time '" + timeVar + "' of server");
		String currentTime = null;

		if (tableDateFormat) {
			currentTime = DateUtils.dateToTableFormat(d);
		} else {
			currentTime = DateUtils.dateToFileNameStr(d);
		}

		sesamLogger.info("Set restore_tasks.make_stamp=" + currentTime);
		sb.append(currentTime);
		return sb.toString();
	}

	/**
	 * Returns null if remote access cannot be initialised or the write fails, otherwise the full
	 * .sel path. The waiting cursor is ended on both paths.
	 */
	public String writeTreeToFile() {
		beginWaitingCursor();
		String data = getRWComponents().getPanelBrowser().getFileTableModel()
				.getSelectedRowsData();

		String fullRestoreName = makeFullRestoreName();
		boolean success = false;
		CajoExeAccess access = new CajoExeAccess(getDbConnection());
		if (access.isInitSucessful()) {
			success = access.writeFile(fullRestoreName, data, false);
		}
		endWaitingCursor();
		if (!success)
			return null;
		return fullRestoreName;
	}

	public boolean checkIfSelFileExist() {
		String fileName = getRestoreName() + ".sel";

		CajoInfoAccess access = new CajoInfoAccess(dbConnection);
		return access.getRemoteFile("gv_rw_sel", fileName) != null;
	}

	/**
	 * The directory is concatenated as is, so it must end with a separator, e.g. "/sel/" +
	 * "task-stamp" + ".sel". On an ini error the directory is empty and only the bare file name
	 * remains.
	 */
	private String makeFullRestoreName() {
		StringBuffer urlBuf = new StringBuffer();
		String selDir = "";

		IniService remoteIni = new CajoIniAccess(getDbConnection());
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_sel");
		}
		urlBuf.append(selDir);
		urlBuf.append(getRestoreName());
		urlBuf.append(".sel");

		return urlBuf.toString();
	}

	/** Fuellt die Laufwerksauswahlliste */
	public void fillRestoreDriveCB() {
		// Zuerst alten Inhalt der ComboBox loeschen
		restoreDriveCBModel.removeAllElements();

		// Needs _restoreDriveNum, set by fillTargetComboboxes, to name a known drive; a null drive
		// would throw here.
		HwDrive drive = getDataAccess().getHWDriveByDriveNum(_restoreDriveNum);
		String driveType = drive.getDriveType();
		String dataStore = drive.getDataStore();

		String[] driveNums;
		
		if ("DISK_STORE".equals(driveType)) {
			driveNums = getDataAccess().getDriveNumsByDataStore(dataStore);
		} else if ("DISK_HARD".equals(driveType)) {
			driveNums = getDataAccess().getDriveNumsForDiskHardDriveType(_restoreDriveNum);
		} else {
			driveNums = getDataAccess().getDriveNumsForTapeDriveType(_restoreDriveNum);
		}
		
		driveNums = getDataAccess().getDriveNumsFromHwDrives();
		
		restoreDriveCBModel.setItems(driveNums);

	}

	/**
	 * Drives auswaehlen und - falls die Laufwerksnr. bekannt ist - per default
	 * selectieren im Combobox-Feld. Ebenfalls die Zielrechner erfragen und ins
	 * Feld uebertragen.
	 */
	public void fillTargetComboboxes() {
		beginWaitingCursor();
		// Only row 0 of the selected task table is read. Columns 1, 8 and 3 must all be non-empty;
		// column 17 holds the saveset, 11 the backup type.
		final int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
		// With no row, only the store button is disabled; the combo models keep their old content.
		if (rows == 0) {
			getStoreButton().setEnabled(false);
		} else {
			targetNodeCBModel.removeAllElements();
			targetIDCBModel.removeAllElements();
			mediaPoolsCBModel.removeAllElements();

			getStoreButton().setEnabled(true);

			final String firstValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();

			final String secondValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8).toString();

			final String thirdValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3).toString();

			/** Das ausgewaehlte Laufwerk */
			String restoreDriveNum = "";

			/** Zielrechner */
			String targetNode = "";

			/** saveset */
			String saveset = null;

			/** being a majority or a member? */
			String exists = null;

			/** Sicherungstyp */
			String backupType = null;

			/** Name des Interpreters (Fuer Recovery) */
			String interpreter = null;

			String originalSaveset = null;

			if (firstValue.length() > 0 && secondValue.length() > 0 && thirdValue.length() > 0) {
				// ein/e komplette sicherung ausgesucht
				saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

				Result result = getDataAccess().getResult(saveset);

				if (result != null) {

					restoreDriveNum = result.getDriveNum();
					// When attaching to or mounting into a VM, the target is the chosen client,
					// not the client of the backup.
					if (isAttachToVMFlag() || isMountToVMFlag()) {
						// Attach File Systems or Mount Container Volumes to VM
						targetNode = retrieveClient();
					} else {
						targetNode = result.getClient();
					}
					setBackupSource(result.getSource());
					TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
					backupType = tm.getValueAt(0, 11).toString();
					setTargetPath(getBackupSource());
					saveset = result.getSaveset();
					exists = result.getSavesetExist();
					interpreter = result.getInterpreter();

					fillTargetNodeCB(backupType, interpreter);
					fillMediaPoolsCB();
				}

				// A flag starting with 'M' replaces drive, client and source with those of the
				// result whose original saveset is this one. A non-null empty flag would throw at
				// charAt(0).
				if (exists != null) {
					if (exists.charAt(0) == 'M') {
						originalSaveset = saveset;
						Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
						if (info != null) {
							restoreDriveNum = info.getDriveNum();
							targetNode = info.getClient();
							setBackupSource(info.getSource());
							setTargetPath(getBackupSource());
						}
					}
				}

				// Kept so fillRestoreDriveCB can look up the backup's drive.
				_restoreDriveNum = restoreDriveNum;
				restoreDriveCBModel.removeAllElements();
				String defString = getDefaultDrive();
				if (useGivenRestoreTask && getRestoreTask() != null) {
					defString = getRestoreTask().getDriveNum();
				}
				try {
					String[] tempString;
					// Drive list order: the user default first if it differs from the backup
					// drive, then the backup drive, then the "other drive" entry last. Index 0 is
					// selected. Example: default "2", backup "5" gives ["2","5",other]; default
					// empty or "5" gives ["5",other].
					if ((defString == null || defString.length() == 0)
							|| defString.equals(restoreDriveNum)) {
						tempString = new String[2];
						tempString[0] = restoreDriveNum;
						tempString[1] = anderesLaufwerk;
					} else {
						tempString = new String[3];
						tempString[0] = defString;
						tempString[1] = restoreDriveNum;
						tempString[2] = anderesLaufwerk;
					}

					restoreDriveCBModel.setItems(tempString);
					getRWComponents().getRestoreDriveCB().setSelectedIndex(0);
					getRWComponents().getRestoreDriveCB().repaint();
				} catch (Exception e) {
				}

				if (!targetNodeCBModel.isEmpty()) {
					if (targetNode != null && targetNode.length() > 0) {
						getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);
						// If the backup's client is not in the list, nothing is selected, and
						// start and store stay disabled so the restore cannot be started or saved.
						if (getRWComponents().getTargetNodeCB().getSelectedIndex() == -1) {
							getRestoreWizardDialog().getStartButton().setEnabled(false);
							getRestoreWizardDialog().getStoreButton().setEnabled(false);
						}
					} else {
						getRWComponents().getTargetNodeCB().setSelectedIndex(0);
					}
				}
				getRWComponents().getTargetNodeCB().repaint();

				// shadow_diskinfo deaktivieren falls kein */disk_info
				// Laufwerk
				if (getTargetPath() != null
						&& getTargetPath().indexOf("disk_info") != -1) {
					getRWComponents().getShadowDiskinfoRB().setEnabled(true);
					getRWComponents().getShadowDiskinfoRB().setVisible(true);
				}
				else {
					getRWComponents().getShadowDiskinfoRB().setEnabled(false);
					getRWComponents().getShadowDiskinfoRB().setVisible(false);
					getRWComponents().getShadowDiskinfoRB().setSelected(false);
				}

				// indexOf > 0 means a wildcard or comma in the first position is not treated
				// specially. A mail spool list like "/spool/a,/spool/b" becomes "/spool/a", but
				// only for Scalix and Exchange; other types with a comma leave the text field
				// unchanged.
				if (getTargetPath() != null
						&& (getTargetPath().indexOf("*") > 0 || getTargetPath().indexOf("?") > 0)) {
					// bei Wildcards immer alles restaurieren
					setTargetPath("/");
				} else if(getTargetPath() != null && getTargetPath().indexOf(",") > 0){
				    // bei mehreren Mail-Spool-Pfaden nur den ersten als Ziel uebernehmen
			        if("Scalix".equals(backupType) || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			            String t = getTargetPath().substring(0, getTargetPath().indexOf(","));
			            if (t != null)
			                try {
			                    getRWComponents().getTargetRestorePath().setText(t);
			                }
			                catch (IllegalStateException ignore) {
			                }
	                } 
			    } else {
                    // sonst: kein Kuerzen noetig
			        String t = getTargetPath();
			        if (t != null)
			            try {
			                getRWComponents().getTargetRestorePath().setText(t);
			            }
			            catch (IllegalStateException ignore) {
			            }
				}
			}

			// restore mode feld belegen
			String overwriteFlag = Defaults.getDefaultRestoremodeOverwriteSetting(getDbConnection());
			sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
			// Only the value "1" switches the overwrite combo to index 1; any other value leaves
			// its current selection.
			if (overwriteFlag != null && overwriteFlag.equals("1"))
				getRWComponents().getOverCB().setSelectedIndex(1);
		}

		endWaitingCursor();
	}

	/**
	 * Reads the saveset from column 17 and the client id from column 10 of row 0. If the result
	 * has no client OS, the OS of the first client with that name is used.
	 */
	void fillTargetNodeCB(String backupType, String interpreter) {
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
		String clientId = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
		Result result = getDataAccess().getResult(saveset);

		/** Zielrechner */
		String targetNode = result.getClient();
		String clientOs = result.getClientOs();
		Client[] clients = null;
		if (clientOs == null) {
			clients = getDataAccess().getClientsByName(targetNode);
			if (clients != null && clients.length > 0) {
				clientOs = clients[0].getOs();
			}
		}

		// A results backup type of 2 takes precedence over every backup-type rule below.
		if (getResultsBackupType() == 2) {
			clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
		} else if (backupType.equals("VMware vSphere") && isPathFlag()) {
			if (interpreter != null && interpreter.equals(INTERPRETER_CPIO)) {
				clients = getDataAccess().getClientsByPlatform("UNIX");
			} else if (interpreter != null && interpreter.equals(INTERPRETER_MTF)) {
				clients = getDataAccess().getClientsWithWindowsOS();
			} else if (interpreter != null && interpreter.equals(INTERPRETER_SDIF)) {
				clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
			} else {
				clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
			}
		} else if ("GroupWise".equals(backupType)
				|| "NSS File System".equals(backupType)) {
			clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
		} else if ("VMware vSphere".equals(backupType) && (isAttachToVMFlag() || isMountToVMFlag() || isInstanceRecoveryVMFlag())) {
			// Without a selected proxy, the method returns and the target lists keep their
			// previous content.
			clients = fillVMAttachMountTargetNode();
			if (clients == null) return;
		} else {
			clients = getDataAccess().getClientsViaBackupType(clientId, backupType, clientOs);
		}

		// A null client array also leaves both target models unchanged.
		if (clients != null) {
			setClientsToTargetNode(clients);
		}
	}

	/**
	 * Returns null when no proxy is selected. The proxy name must match at least one client, since
	 * element 0 is taken. Without a selected drive, an OS name starting with "Windows" selects WNT
	 * clients, anything else UNIX.
	 */
	public Client[] fillVMAttachMountTargetNode() {
		String proxy = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		if( proxy == null ) return null;
		Client client = getDataAccess().getClientsByName(proxy)[0];
		String clientOs = client.getOs();
		String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		Client[] clients;
		if( driveNum == null ) {
			if( clientOs.startsWith("Windows") )
				clients = getDataAccess().getClientsByPlatform("WNT");
			else
				clients = getDataAccess().getClientsByPlatform("UNIX");
		} else {
			clients = getTargetNodeByDriveNum(driveNum);
		}
		return clients;
	}

	/**
	 * Names and ids are added in the same order, so index i of the target node model and of the
	 * target id model refer to the same client.
	 */
	private void setClientsToTargetNode(Client[] clients) {
		Vector<String> clientNamesVector = new Vector<String>();
		Vector<String> clientIdsVector = new Vector<String>();
		for(Client client : clients) {
		    clientNamesVector.add(client.getName());
		    clientIdsVector.add(client.getClientId());
		}	

		String[] clientNames = clientNamesVector
				.toArray(new String[clientNamesVector.size()]);
		targetNodeCBModel.setItems(clientNames);

		String[] clientIds = clientIdsVector
				.toArray(new String[clientIdsVector.size()]);
		targetIDCBModel.setItems(clientIds);
	}

	public void fillTargetNodeByDriveNum(String driveNum) {
		Client[] clients = getTargetNodeByDriveNum(driveNum);
		setClientsToTargetNode(clients);
	}

	/**
	 * An unknown drive yields an empty array. Otherwise the OS of the drive's client decides
	 * between WNT and UNIX clients.
	 */
	public Client[] getTargetNodeByDriveNum(String driveNum) {
		Client [] clients;
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		if (hwDrive == null)
			return new Client[0];
		String cId = hwDrive.getClientId();
		Client client = getDataAccess().getClient(cId);
		String cOs = client.getOs();
		if( cOs.startsWith("Windows") )
			clients = getDataAccess().getClientsByPlatform("WNT");
		else
			clients = getDataAccess().getClientsByPlatform("UNIX");
		return clients;
	}
	
	/**
	 * Returns null for an unknown drive.
	 */
	public Client retrieveTargetNodeByDriveNum(String driveNum) {
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		if (hwDrive == null)
			return null;
		String cId = hwDrive.getClientId();
		return getDataAccess().getClient(cId);
	}

	/**
	 * Medien-Pool anhand der in der Datenbank vorhandenen Werten erfragen und
	 * eintragen
	 */
	private void fillMediaPoolsCB() {
 		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;
		String saveset = tm.getValueAt(0, 17).toString();
		String names[] = getDataAccess().getMediaFromResultLbls(saveset);
		// With fewer than two media names the pool combo is hidden, but the model is still filled
		// below.
		if (names == null || names.length < 2) {
			getRWComponents().getCBAndUsedMediaPanel().setMediapoolCBWithLabelVisible(false);
		}

		Vector<String> vMediaPoolNames = new Vector<String>();

		/**
		 * Datastore-Flag => bei Datastore-Medien die Auswahl der benutzten
		 * Medien ausblenden
		 */
		boolean dsMPool = false;
		// The leading empty entry makes the first choice blank.
		vMediaPoolNames.add("");
		if (names != null) {

			for (String name : names) {
				// Once one datastore medium is found, the remaining media are not checked, and the
				// used-media combo is hidden.
				if (!dsMPool) {
					// Wenn true, bleibt's dabei, sonst naechstes Medium pruefen
					dsMPool = getDataAccess().isDataStoreMedia(name);
				}

				vMediaPoolNames.addElement(name);
			}
			if (dsMPool) {
				getRWComponents().getCBAndUsedMediaPanel().setUsedMediaCBWithLabelVisible(false);
			}
			String[] pools = vMediaPoolNames.toArray(new String[vMediaPoolNames
					.size()]);
			if (names != null)
				mediaPoolsCBModel.setItems(pools);
		}
		if (!mediaPoolsCBModel.isEmpty()) {
			// gemerkten Medienpool des Nutzers vorauswaehlen, falls vorhanden
			String memorizedMediaPool = getDataAccess().getDefaultsValue("media_pool", ClipHandler.getClipped("user"));
			// The user's remembered pool is preselected; otherwise the blank first entry.
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0) {
				getRWComponents().getMediaPoolsCB().setSelectedItem(memorizedMediaPool);
			} else {
				getRWComponents().getMediaPoolsCB().setSelectedIndex(0);
			}
		}
	}

	/** Liefert das Standard-Laufwerk des angemeldeten Nutzers */
	private String getDefaultDrive() {
		// The default drive is stored per user under the key "drive_num" in the defaults table.
		String key = "drive_num";
		String userName = ClipHandler.getClipped("user");
		String defaultDrive = getDataAccess().getDefaultsValue(key, userName);
		return defaultDrive;
	}

	/**
	 * Laesst den Nutzer per OptionDialog bestaetigen, ob der aktuelle Wert fuer
	 * die Auswahl des Laufwerks der neue Default werden soll und aktualisiert
	 * ggf. den Key 'drive_num' in der Tabelle 'defaults'. Der Login des Nutzern
	 * ist der Wert des Feldes 'user_name'.
	 */
	public void setDefaultDrive() {
		String newDrive = "";
		newDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		String defaultDrive = getDefaultDrive();
		// Falls der eingestellte Default-Wert mit dem gewaehlten uebereinstimmt -
		// nur Hinweis, keine Aktion
		if (newDrive.equals(defaultDrive)) {
			JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.Aktueller_Wert_____251") + defaultDrive + "'",
							RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"),
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String strYes = RWStrings.getString("RestoreWizard.Ja_254");
		String strNo = RWStrings.getString("RestoreWizard.Nein_255");
		Object[] options = { strYes, strNo };
		// "No" is the preselected answer.
		int reply = JXOptionPane
				.showOptionDialog(
						getRestoreWizardDialog(),
						RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256")
								+ defaultDrive
								+ "'\n'"
								+ newDrive
								+ RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"),
						RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, strNo);

		if (reply == JOptionPane.YES_OPTION) {
			Default info = new Default();
			info.setKey("drive_num");
			info.setValue(newDrive);
			info.setUserName(ClipHandler.getClipped("user"));
			// The original key and user equal the new ones, so the existing row for this user is
			// addressed.
			info.setOriginalKey(info.getKey());
			info.setOriginalUserName(info.getUserName());
			// No stored default means the row is inserted; otherwise it is updated.
			if (defaultDrive == null) {
				sesamLogger.debug("inserting newDrive='" + newDrive + "'");
				info.setInsert(true);
				getDataAccess().insertDefault(info);
			} else {
				sesamLogger.debug("updating newDrive='" + newDrive + "'");
				info.setUpdate(true);
				getDataAccess().updateDefault(info);
			}
		}
	}

	String getSaveset(String task, String cnt, String startTim) {
		String saveset = null;
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Returns null when no task row is selected, without querying the results.
		if (tm.getRowCount() == 0) {
			return null;
		}
		saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);
		return saveset;
	}

}
