package de.dorrora.sesam.gui.client.wizard;

import com.fasterxml.jackson.core.JsonProcessingException;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.model.Labels;
import de.dorrora.sesam.model.SavesetTrees;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableModel;

@SuppressWarnings({"serial", "unchecked"})
public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	public boolean useGivenRestoreTask = false;

	public static LocalDBConns dbConnection;

	private String restoreOptions = "";
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	private DefaultComboBoxModel<Savesets> preferredPoolsCBModel = new DefaultComboBoxModel<Savesets>();

	private boolean dumpFlag = false;
	public boolean showRestoreDeep = false;

	/*
	 * erstellt die Label-Liste zum ausgew. Saveset. Auswertung des Saveset-Baums (sm_sesam "saveset_tree").
	 */
	public void fillLabelListViaSavesetsDao() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

		if (tm.getRowCount() == 0)
			return;

		// Column 17 of the first row holds the saveset name. Only row 0 is read, so for a
		// multi-row selection the first row decides.
		String savesetName = tm.getValueAt(0, 17).toString();

		String preferredMediaPool = null;

		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		ExeInfo info = null;
		String jsonText = null;

		// The media pool argument is always null here, so the tree is requested without a
		// preferred pool.
		info = exeDataAccess.executeSmSesam("S", "saveset_tree", savesetName, preferredMediaPool);
		jsonText = info.getRetVal();

		// The reply has a trailing "STATUS=..." part that the JSON parser cannot read, so
		// everything from it onward is cut off. A reply that starts with "STATUS=" (index 0) is
		// left whole.
		int endIndex = jsonText.indexOf("STATUS=");
		if (endIndex > 0)
			jsonText = jsonText.substring(0, endIndex);

		SavesetTrees savesetTree = null;
		try {
			savesetTree = JsonUtil.read(jsonText, SavesetTrees.class);
		} catch (JsonProcessingException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		} catch (IOException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		}

		// auszuwertende Label fuer eine evtl. notwendige Label-Anzeige
		Vector<String> v = new Vector<String>();

		// If the reply could not be parsed, the method returns without touching the media combo.
		// That combo keeps whatever it held before.
		if (savesetTree == null)
			return;

		boolean mediaPoolIsDataStoreMedia = false;
		boolean allNamesAreDataStoreMedia = true;

		boolean addEmpty = true;
		for (Savesets saveset : savesetTree.getSavesettree()) {
			List<Savesets> savesetsList = saveset.getSavesets();
			if (savesetsList != null && !savesetsList.isEmpty()) {
				for (Savesets set : savesetsList) {
					// The first entry in the pool combo has an empty id. It carries the pool and
					// labels of the first saveset found.
					if (addEmpty) {
						Savesets emptyElement = new Savesets();
						emptyElement.setId("");
						emptyElement.setPool(set.getPool());
						emptyElement.setLabels(set.getLabels());
						preferredPoolsCBModel.addElement(emptyElement);
						addEmpty = false;
					}
					String pool = set.getPool();
					// The id is overwritten with the pool name, so the loop below drops duplicates
					// by pool. A pool that appears in several savesets gets one combo entry.
					set.setId(pool);
					boolean alreadyExist = false;
					for (int i = 0; i < preferredPoolsCBModel.getSize(); i++) {
						if (preferredPoolsCBModel.getElementAt(i).getId().equals(set.getId())) {
							alreadyExist = true;
							break;
						}
					}
					if (!alreadyExist)
						preferredPoolsCBModel.addElement(set);
				}
				// Labels come only from the first saveset of each list. Later savesets add pools
				// to the combo but add no labels.
				Savesets firstSet = savesetsList.get(0);
				List<Labels> listLabels = firstSet.getLabels();
				String reason = firstSet.getReason();
				mediaPoolIsDataStoreMedia = ("DATA_STORE".equals(reason));
				if (!mediaPoolIsDataStoreMedia)
					allNamesAreDataStoreMedia = false;
				for (Labels labels : listLabels) {
					String sLabel = labels.getLabel();
					String sBarcode = labels.getBarcode();
					// For data store media the shown barcode is replaced by "DATA_STORE", even
					// when the media has a barcode of its own.
					if (mediaPoolIsDataStoreMedia)
						sBarcode = "DATA_STORE";
					if (sBarcode != null)
						sLabel += " | " + sBarcode; //$NON-NLS-1$
					v.addElement(sLabel);
				}
			}
		}

		String[] items = v.toArray(new String[v.size()]);
		usedMediaCBModel.setItems(items);
		// The first label is selected only if there is one. An empty list leaves the selection
		// unchanged.
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getCBAndUsedMediaPanel().getUsedMediaCB().setSelectedIndex(0);
	}

	// fill the label list.
	public void fillLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString(); // Original oder M
		Date date = (Date) tm.getValueAt(0, 2);
		DateUtils.dateToTableFormat(date);
		String exists = null;

		Result result = getDataAccess().getResult(saveset);
		if (result != null) {
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		// An exists flag starting with 'M' sends the lookup through the original saveset. The
		// labels are then read from the saveset found that way, if one exists.
		if (exists != null && exists.charAt(0) == 'M') {
			String originalSaveset = saveset;
			Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
			if (info != null)
				saveset = info.getSaveset();
		}

		if (saveset != null) {
			Vector labelVector = new Vector();
			labelVector = getDataAccess().getLabelFromResultLbls(saveset);
			fillUsedMediaCBModel(labelVector);
		}
	}

	public void fillGenerationLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString(); // Original oder M

		Vector labelVector = getDataAccess().getGenerationLabels(saveset);
		fillUsedMediaCBModel(labelVector);
	}

	void fillUsedMediaCBModel(Vector labelVector) {
		// A null vector leaves the combo as it was. An empty vector clears it.
		if (labelVector == null)
			return;
		int anz = labelVector.size();
		String[] labels = new String[anz];
		String label = null;
		String barcode = null;
		for (int i = 0; i < anz; i++) {
			label = (String) labelVector.elementAt(i);
			barcode = getBarcode(label);
			if (barcode == null)
				labels[i] = label;
			else
				labels[i] = label + " | " + barcode; //$NON-NLS-1$
		}
		usedMediaCBModel.setItems(labels);
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getUseMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
	}

	String getBarcode(String label) {
		Media media = getDataAccess().getMedia(label);
		if (media == null)
			return null;
		return media.getBarcode();
	}

	public void fillRestoreOption() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		// Column 1 of the first row holds the task name.
		String taskString = tm.getValueAt(0, 1).toString();
		Task task = getDataAccess().getTask(taskString);
		// If the task is not found, restoreOptions keeps the value from an earlier call. It is not
		// reset.
		if (task != null) {
			restoreOptions = task.getRestoreOptions();
			setRPrePost(task.getRPrepost());
		}
		if (restoreOptions == null)
			restoreOptions = ""; //$NON-NLS-1$
		if (getRPrePost() == null)
			setRPrePost("nnnn"); //$NON-NLS-1$

	}

	/*
	 * Methode die je nach ausgwertetem Backup-Typ die entspr. GUI Komponenten sichtbar macht oder deaktiviert.
	 * Voraussetzung: die Ergebnistabelle muss mindestens eine Zeile enthalten
	 */
	public void switchBackupTypeDependingFields() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Voraussetzung: die Tabelle muss mindestens eine Zeile enthalten
		if (tm.getRowCount() == 0)
			return;
		// Column 4 holds the backup kind letter and column 11 the backup type name.
		String fdiType = tm.getValueAt(0, 4).toString(); // 'I',
														// 'D'...
		String backupType = tm.getValueAt(0, 11).toString();

		if (isPathFlag() && !backupType.equals("Path"))
			setResultsBackupType(0);
		else
			setResultsBackupType(1);

		// This runs before the type branches below. Those branches may switch the target panel
		// again, and the last call wins.
		switchUserAndFolderRBs(backupType);

		// The order of these branches matters. VMware vSphere goes to the path branch when the
		// path flag is set, and to its own branch only without the dump and path flags. With only
		// the dump flag set, it falls through to switchDBBackupTypes. The same holds for Exchange
		// Server 2003.
		if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP")
				|| backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")) {
			switchOpenBackupTypes(fdiType);
		} else if (backupType.equals("Path") || backupType.equals("ORACLE") || backupType.equals("SAP/R3")
				|| backupType.equals("SAP HANA")
				|| (backupType.equals("VMware vSphere") && isPathFlag())) {
			switchPathBackupTypes(backupType, fdiType);
		} else if (backupType.equals("MySQL") || backupType.equals("PostgreSQL")) {
			switchSQLBackupTypes();
		} else if (backupType.equals("GroupWise")) {
			switchGroupWiseBackupTypes(fdiType);
		} else if (backupType.equals("ESX Server")) {
			switchESXServerBackupTypes();
		} else if (backupType.equals("Citrix XenServer")) {
			switchXenServerBackupTypes();
		} else if (backupType.equals("Scalix")) {
			switchScalixBackupTypes();

		} else if ((backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))) {
			switchExchangeBackupTypes();
		} else if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag()) {
			switchVMWareVSphereTypes();
		} else if (backupType.equals("Exchange Server 2003") && !isDumpFlag() && !isPathFlag()) {
			switchExchange2003BackupTypes();
		} else {
			switchDBBackupTypes(fdiType);
		}

		// ESX and Xen handling already hides the shadow generation checkbox, so it is not
		// re-evaluated for them.
		if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer"))
			switchGenerationCB(fdiType);
	}

	private void switchVMWareVSphereTypes() {
		// Falls VMDK-Restore wird das Panel VMDK eingeblendet
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			getStartPage().showRAWVMDKPanel();
			String[] tempString = new String[2];
			tempString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
			tempString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
			overCBModel.setItems(tempString);
		} else {
			getStartPage().showTargetVMPanel();
		}
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// A given restore task keeps its own deep restore setting.
		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);

		if (getRWComponents().getShadowDiskinfoRB().isSelected())
			getRWComponents().getTransactionCB().setVisible(true);
		else
			getRWComponents().getTransactionCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);

	}

	public boolean isVMTaskPageControllerPanelVisible() {
		return getRWComponents().getVMTaskPageControllerPanel().isVisible();
	}

	public boolean isAttachToVMFlag() {
		// The checkbox counts only while its panel is visible. A hidden but selected checkbox
		// reads as false.
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getAttachToVMCb().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getMountToVMCb().isSelected();
	}

	private void switchScalixBackupTypes() {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();

			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToNewTargetRB().setVisible(true);
			getRWComponents().getTargetRestorePath().setVisible(true);

			getRWComponents().getShadowGenerationCB().setVisible(false);
			getRWComponents().getR2TextField().setVisible(false);
			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (showRestoreDeep)
				getRWComponents().getDeepCB().setSelected(true);
			getRWComponents().getTransactionCB().setVisible(true);
		}
	}

	private void switchExchangeBackupTypes() {
		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);
		getRWComponents().getShadowGenerationCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		if (showRestoreDeep)
			getRWComponents().getDeepCB().setSelected(true);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchExchange2003BackupTypes() {
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getTransactionCB().setVisible(false);
		// Deep restore is always selected here, whatever useGivenRestoreTask says. It is locked
		// when restoring to the original target.
		getRWComponents().getDeepCB().setSelected(true);
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);
	}

	private void switchXenServerBackupTypes() {
		// ESXServer und XenServer sind gleich
		switchESXServerBackupTypes();
	}

	private void switchESXServerBackupTypes() {
		if (dumpFlag == true)
			getStartPage().showTargetDumpfilePanel();
		else
			getStartPage().showTargetPathPanel();

		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);
		getRWComponents().getShadowGenerationCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// Unlike the DB branch, this selects deep restore even for a given restore task.
		getRWComponents().getDeepCB().setSelected(true);

		getRWComponents().getTransactionCB().setVisible(true);

	}

	private void switchGenerationCB(String fdiType) {
		if (getRWComponents().getGenRestoreCB().isSelected()) {
			getRWComponents().getShadowGenerationCB().setVisible(true);
		} else {
			// The checkbox is unselected as well as hidden, so no generation restore stays
			// selected behind a hidden control.
			getRWComponents().getShadowGenerationCB().setSelected(false);
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}
		// The checkbox is only shown for 'I' and 'D' backups. For those, it follows the enabled
		// state of the generation restore checkbox.
		if (!fdiType.equals("I") && !fdiType.equals("D")) {
			getRWComponents().getShadowGenerationCB().setVisible(false);
		} else {
			getRWComponents().getShadowGenerationCB().setEnabled(getRWComponents().getGenRestoreCB().isEnabled());
		}
	}

	private void switchGroupWiseBackupTypes(String fdiType) {
		switchDBBackupTypes(fdiType);
		// This must come after switchDBBackupTypes, which may leave deep restore enabled.
		getRWComponents().getDeepCB().setEnabled(false);
	}

	private void switchDBBackupTypes(String fdiType) {

		if (!useGivenRestoreTask) {
			getRWComponents().getDeepCB().setSelected(true);
			if (getRWComponents().getToOriginalTargetRB().isSelected())
				getRWComponents().getDeepCB().setEnabled(false);
		}
	}

	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setEnabled(false);
		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
		overCBModel.setItems(tmpString);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchPathBackupTypes(String backupType, String fdiType) {
		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			// A path restore from a vSphere backup cannot go to the original target. The new
			// target is forced and the path field is cleared.
			getRWComponents().getToOriginalTargetRB().setVisible(false);
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getToNewTargetRB().requestFocus();
			getRWComponents().getTargetRestorePath().setText("");
		} else {
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToOriginalTargetRB().setSelected(true);
		}
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// This check depends on the target radio buttons set above, so it must stay after them.
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);
		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);
		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324")); //$NON-NLS-1$
		if (getRWComponents().getShadowDiskinfoRB().isSelected())
			getRWComponents().getTransactionCB().setVisible(true);
		else
			getRWComponents().getTransactionCB().setVisible(false);

		getRWComponents().getR2TextField().setVisible(false);

	}

	private void switchOpenBackupTypes(String fdiType) {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();

			// OX: restricted resources, only alternative recovery
			String[] tempString = new String[5];
			tempString[0] = "0"; //$NON-NLS-1$
			tempString[1] = "2"; //$NON-NLS-1$
			tempString[2] = "6"; //$NON-NLS-1$
			tempString[3] = "1"; //$NON-NLS-1$
			tempString[4] = "3"; //$NON-NLS-1$
			// The row count equals the item count, so all five values show without scrolling.
			// Index 4 selects "3".
			getRWComponents().getTransactionCB().setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(4);

			getRWComponents().getDeepCB().setVisible(false);
			getRWComponents().getDeepCB().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();

			// restricted resources
			String[] tempString = new String[3];
			tempString[0] = "0"; //$NON-NLS-1$
			tempString[1] = "2"; //$NON-NLS-1$
			tempString[2] = "6"; //$NON-NLS-1$
			// All three values show without scrolling. Index 2 selects "6".
			getRWComponents().getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(2);

			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask)
				getRWComponents().getDeepCB().setSelected(true);
		}
		getRWComponents().getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
		overCBModel.setItems(tmpString);
		getRWComponents().getR2TextField().setVisible(true);
	}

	private void switchUserAndFolderRBs(String backupType) {
		if (backupType.equals("Scalix")) {
			if (isAlternateViewRequestMode()) {
				getStartPage().showTargetMailPanel();

				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode")); //$NON-NLS-1$
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode")); //$NON-NLS-1$
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz")); //$NON-NLS-1$
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz")); //$NON-NLS-1$
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (backupType.equals("Zarafa")) {
			getRWComponents().getNewMailFolderRB().setEnabled(false);
			getRWComponents().getNewMailUserRB().setEnabled(false);
			getRWComponents().getNewMailFolder().setEnabled(false);
			getRWComponents().getNewMailUser().setEnabled(false);

		} else if (backupType.equals("ESX Server")) {
			getStartPage().showTargetPathPanel();
		} else if (backupType.equals("Citrix XenServer")) {
			// ESX Server and Citrix XenServer are the same
			getStartPage().showTargetPathPanel();
		} else if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
		} else if (backupType.equals("VMware vSphere") && !isAttachToVMFlag()) {
			getStartPage().showTargetVMPanel();
		} else if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag()) {
			getStartPage().showTargetVMPanel();
		} else {
			if (getStartPage().isTargetMailPanelActive()) {
				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97")); //$NON-NLS-1$
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99")); //$NON-NLS-1$
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101")); //$NON-NLS-1$
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Detects and sets the visibility of the feature "Restore broken backups"
	 * 
	 * @return boolean, the current value of the feature
	 */
	public boolean checkBrokenBackupsFeature() {
		boolean retVal = false;

		String key = "provide_broken_backups"; //$NON-NLS-1$
		String userName = "sesam"; //$NON-NLS-1$
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);

		// Only the exact value "1" turns the feature on. Any other value, or no value, hides the
		// checkbox.
		if (result != null && "1".equals(result)) //$NON-NLS-1$
			retVal = true;

		getRWComponents().getBrokenBackupsCB().setVisible(retVal);

		return retVal;
	}

	private int switchLuceneDependentComponents() {
		int luceneMode = getLuceneMode();
		if (luceneMode == 0)
			getRWComponents().getByIndexRB().setVisible(false);
		return luceneMode;
	}

	public int getLuceneMode() {
		int luceneMode = 0;
		String result = DefaultsAccess.getDefaultLuceneOption(getDbConnection());
		// Any non-empty default gives mode 1. A null or empty default gives mode 0.
		if (result == null || result.length() == 0)
			luceneMode = 0;
		else
			luceneMode = 1;

		return luceneMode;
	}

}
