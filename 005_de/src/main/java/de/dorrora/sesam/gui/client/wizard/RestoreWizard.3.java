package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.Defaults;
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
import de.dorrora.sesam.restapi.dto.Labels;
import de.dorrora.sesam.restapi.dto.SavesetTrees;
import de.dorrora.sesam.restapi.dto.Savesets;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.table.TableModel;

import org.codehaus.jackson.JsonProcessingException;

public class RestoreWizard implements Printable {

	/**
	 * Logger for the client side <br>
	 */
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * if the restore was called from another window there is already a restore task
	 * and it should not be exchanged by a new one
	 */
	public boolean useGivenRestoreTask = false;
	/**
	 * Static, so every wizard instance shares one connection.
	 */
	public static LocalDBConns dbConnection;
	/**
	 * Starts empty so fillRestoreOption never leaves it null.
	 */
	private String restoreOptions = "";
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	private boolean dumpFlag = false;

	public boolean showRestoreDeep = false;

	public void fillLabelListViaSavesetsDao() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		// Only the first row of the selected task table is read. Column 17 holds the saveset.
		String sSaveset = tm.getValueAt(0, 17).toString();

		String sCallingUser = null;
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		
		String jsonText = null;
		ExeInfo info = exeDataAccess.executeSmSesam("S", "saveset_tree", sSaveset, sCallingUser);
		jsonText = info.getRetVal();
		// cut off the trailing status line
		int endIndex = jsonText.indexOf("STATUS=");
		// If "STATUS=" is missing (-1) or starts the text (0), the text is kept whole and handed
		// to the JSON parser unchanged.
		if(endIndex>0){
			jsonText = jsonText.substring(0,endIndex);
		}
		SavesetTrees savesetTree = null;
		try {
			savesetTree = JsonUtil.read(jsonText, SavesetTrees.class);
		} catch (JsonProcessingException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		} catch (IOException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		}
		Vector<String> v = new Vector<>();
		// A parse failure is only logged, and the used-media list keeps its previous items because
		// the model is not cleared.
		if (savesetTree == null)
			return;

		List<Savesets> savesets = savesetTree.getSavesettree();
		for (Savesets saveset : savesets) {
			List<Savesets> listSavesets = saveset.getSavesets();
			if (listSavesets != null && !listSavesets.isEmpty()) {
				// Only the labels of the first nested saveset of each tree entry are listed.
				// Entries without nested savesets add nothing.
				Savesets set = listSavesets.get(0);
				List<Labels> listLabels = set.getLabels();
				for (Labels labels : listLabels) {
					String sLabel = labels.getLabel();
					String sBarcode = labels.getBarcode();
					if (sBarcode != null)
						sLabel += " | " + sBarcode;
					v.addElement(sLabel);
				}
			}
		}

		String[] items = v.toArray(new String[v.size()]);
		usedMediaCBModel.setItems(items);
	}

	public void fillLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString();
		Date date = (Date) tm.getValueAt(0, 2);
		DateUtils.dateToTableFormat(date);
		String exists = null;

		Result result = getDataAccess().getResult(saveset);
		if (result != null) {
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		if (exists != null) {
			// A saveset-exist value starting with 'M' makes the labels come from the saveset found
			// by original saveset. If none is found, the first saveset is kept.
			if (exists.charAt(0) == 'M') {
				String originalSaveset = saveset;
				Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
				if (info != null)
					saveset = info.getSaveset();
			}
		}

		// The saveset can be null when the result record holds none, and then the list is left
		// unchanged.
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

		String saveset = tm.getValueAt(0, 17).toString();
		Vector labelVector = getDataAccess().getGenerationLabels(saveset);
		fillUsedMediaCBModel(labelVector);
	}

	/**
	 * A null vector leaves the model untouched. Otherwise the items are replaced and the first one
	 * is selected when the list is not empty.
	 */
	void fillUsedMediaCBModel(Vector labelVector) {
		if (labelVector == null)
			return;
		int anz = labelVector.size();
		String[] labels = new String[anz];
		String label, barcode;
		label = barcode = null;
		for (int i = 0; i < anz; i++) {
			label = (String) labelVector.elementAt(i);
			// One media lookup is done per label to add its barcode.
			barcode = getBarcode(label);
			if (barcode == null)
				labels[i] = label;
			else
				labels[i] = label + " | " + barcode;
		}
		usedMediaCBModel.setItems(labels);
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getUsedMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
	}

	String getBarcode(String label) {
		Media media = getDataAccess().getMedia(label);
		// No media record means the label is shown without a barcode.
		if (media == null)
			return null;
		return media.getBarcode();
	}

	/**
	 * get Restore Pre/Post Command and fill restoreOptions. If restoreOptions is null it is set to "". If no
	 * pre/post command is there, restoreOptions is set to "nnnn" (4x "n").
	 */
	public void fillRestoreOption() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;
		String taskString = tm.getValueAt(0, 1).toString();
		Task task = getDataAccess().getTask(taskString);
		if (task != null) {
			restoreOptions = task.getRestoreOptions();
			setRPrePost(task.getRPrepost());
		}
		if (restoreOptions == null)
			restoreOptions = "";
		// This check runs after the null check, so a missing pre/post command replaces even a
		// value read from the task with "nnnn". If no task is found, both fields keep their values
		// from the previous call.
		if (getRPrePost() == null)
			restoreOptions = "nnnn";
	}

	/**
	 * <p>
	 * switches on or off several components depending on the backup type.
	 * <p>
	 * Corresponding wizard pane is: Wizardpage - Start
	 */
	public void switchBackupTypeDependingFields() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String fdiType = tm.getValueAt(0, 4).toString();
		String backupType = tm.getValueAt(0, 11).toString();

		// Backup type result is 0 when the path flag is set for a non-"Path" backup type,
		// otherwise 1.
		if (isPathFlag() && !backupType.equals("Path")) { // vmware vSphere
			setResultsBackupType(0);
		} else
			setResultsBackupType(1);

		// for all:
		switchUserAndFolderRBs(backupType);

		// Order matters in this chain: "VMware vSphere" with the path flag set is caught by the
		// path branch before the vSphere branch, and vSphere with the dump flag but no path flag
		// falls through to the default switchDBBackupTypes.
		if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server")
				|| backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP"))
			switchOpenBackupTypes(fdiType);
		else {// if not one of all above:
			if (backupType.equals("Path") || backupType.equals("ORACLE") || backupType.equals("SAP/R3")
					|| (backupType.equals("VMware vSphere") && isPathFlag()))
				switchPathBackupTypes(backupType, fdiType);
			else {// if not one of all above:
				if (backupType.equals("MySQL") || backupType.equals("PostgreSQL"))
					switchSQLBackupTypes();
				else {// if not one of all above:
					if (backupType.equals("GroupWise"))
						switchGroupWiseBackupTypes(fdiType);
					else {// if not one of all above:
						if (backupType.equals("ESX Server"))
							switchESXServerBackupTypes();
						else {// if not one of all above:
							if (backupType.equals("Citrix XenServer"))
								switchXenServerBackupTypes();
							else {// if not one of all above:
								if (backupType.equals("Scalix"))
									switchScalixBackupTypes();
								else {// if not one of all above:
									if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))
										switchExchangeBackupTypes();
									else { // if not one of all above:
										if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag())
											switchVMWareVSphereTypes();
										else
											// DEFAULT
											switchDBBackupTypes(fdiType);
									}
								}
							}
						}
					}
				}
			}
		}

		// ESX and XenServer hide the generation checkbox in their own switch method, so they skip
		// this step.
		if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer"))
			switchGenerationCB(fdiType);
	}

	private void switchVMWareVSphereTypes() {
		// Each of these flags is true only while the VM task controller panel is visible.
		if (isAttachToVMFlag() || isMountToVMFlag() || isInstanceRecoveryVMFlag()) {
			getStartPage().showRAWVMDKPanel();
			String[] sDs = new String[2];
			sDs[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
			sDs[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
			overCBModel.setItems(sDs);
		} else
			getStartPage().showTargetVMPanel();

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// A restore task handed over from another window keeps its deep setting.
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
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getAttachToVMCb().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getMountToVMCb().isSelected();
	}

	public boolean isInstanceRecoveryVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getInstanceRecoveryVMCb().isSelected();
	}

	private void switchScalixBackupTypes() {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();
			// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToNewTargetRB().setVisible(true);
			getRWComponents().getTargetRestorePath().setVisible(true);

			getRWComponents().getShadowGenerationCB().setVisible(false);

			// ausblenden optionen, die für Scalix irrelevant sind
			getRWComponents().getR2TextField().setVisible(false);
			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (showRestoreDeep)
				getRWComponents().getDeepCB().setSelected(true);
			getRWComponents().getTransactionCB().setVisible(true);
		}
	}

	private void switchExchangeBackupTypes() {
		// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);

		getRWComponents().getShadowGenerationCB().setVisible(false);

		// ausblenden optionen, die für Exchange irrelevant sind
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		if (showRestoreDeep)
			getRWComponents().getDeepCB().setSelected(true);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchXenServerBackupTypes() {
		// XenServer gets exactly the same components as ESX Server.
		switchESXServerBackupTypes();
	}

	private void switchESXServerBackupTypes() {
		// switch dumpfile or path restore panel
		if (dumpFlag)
			getStartPage().showTargetDumpfilePanel();
		else
			getStartPage().showTargetPathPanel();

		// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);

		getRWComponents().getShadowGenerationCB().setVisible(false);

		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// Unlike the other types, deep is selected here even when useGivenRestoreTask is set.
		getRWComponents().getDeepCB().setSelected(true);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchGenerationCB(String fdiType) {
		if (getRWComponents().getGenRestoreCB().isSelected())
			getRWComponents().getShadowGenerationCB().setVisible(true);
		else {
			getRWComponents().getShadowGenerationCB().setSelected(false);
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}

		// Generation restore only applies to fdi types "I" and "D". For any other type the
		// checkbox is hidden, whatever GenRestoreCB shows.
		if (fdiType.equals("I") || fdiType.equals("D")) {
			// Generationswiederherstellung fuer Image- und Verzeichnis-Incremental-Backups
			getRWComponents().getShadowGenerationCB().setEnabled(getRWComponents().getGenRestoreCB().isEnabled());
		} else {
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}
	}

	private void switchGroupWiseBackupTypes(String fdiType) {
		switchDBBackupTypes(fdiType);
		// Same defaults as the DB types, then deep is disabled in every case.
		getRWComponents().getDeepCB().setEnabled(false);
	}

	private void switchDBBackupTypes(String fdiType) {
		// nur greifen, wenn nicht von anderer Page aufgerufen wurde
		if (!useGivenRestoreTask) {
			// setzen der default-einstellungen
			getRWComponents().getDeepCB().setSelected(true);
			// Deep is disabled for an original-target restore but is not re-enabled here
			// otherwise.
			if (getRWComponents().getToOriginalTargetRB().isSelected())
				getRWComponents().getDeepCB().setEnabled(false);
		}
	}

	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setEnabled(false);

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchPathBackupTypes(String backupType, String fdiType) {
		// For a vSphere directory restore only a new target is allowed. The original target button
		// is hidden and the target path cleared.
		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			getRWComponents().getToOriginalTargetRB().setVisible(false);
			// allow only new target for vSphere dir restore
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getToNewTargetRB().requestFocus();
			getRWComponents().getTargetRestorePath().setText("");
		} else {
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToOriginalTargetRB().setSelected(true); // default
		}

		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// Runs after the target selection above, so the original-target default disables deep.
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);

		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324"));

		if (getRWComponents().getShadowDiskinfoRB().isSelected())
		{
			getRWComponents().getTransactionCB().setVisible(true);
		}
		else
		{
			getRWComponents().getTransactionCB().setVisible(false);
		}
		getRWComponents().getR2TextField().setVisible(false);
	}

	private void switchOpenBackupTypes(String fdiType) {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
			// Setze die ListenEinträge der RestoreOptions
			String[] tempString = new String[5];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";

			getRWComponents().getTransactionCB().setMaximumRowCount(5);
			// Items must be set before the index is selected, so that the index exists in the
			// model.
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(4);
			getRWComponents().getDeepCB().setVisible(false);
			getRWComponents().getDeepCB().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();

			String[] tempString = new String[3];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";

			getRWComponents().getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(2);

			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask)
				getRWComponents().getDeepCB().setSelected(true);
		}
		
		getRWComponents().getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getRWComponents().getR2TextField().setVisible(true);
	}

	private void switchUserAndFolderRBs(String backupType) {
		if (backupType.equals("Scalix")) {
			if (isAlternateViewRequestMode()) {
				// bei der Alternativ-Ansicht sind die Namen nicht die gleichen,
				// darum werden die Namen der RB's bei Sloxview geändert
				getStartPage().showTargetMailPanel();
				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode"));
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode"));
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz"));
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz"));
			} else {
				getStartPage().showTargetPathPanel();

			}
		} else {
			if (backupType.equals("Zarafa")) {
				getRWComponents().getNewMailFolderRB().setEnabled(false);
				getRWComponents().getNewMailUserRB().setEnabled(false);
				getRWComponents().getNewMailFolder().setEnabled(false);
				getRWComponents().getNewMailUser().setEnabled(false);
			} else {
				if (backupType.equals("ESX Server"))
					getStartPage().showTargetPathPanel();
				else {
					if (backupType.equals("Citrix XenServer"))
						getStartPage().showTargetPathPanel();
					else {
						if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))
							getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
						else {
							// Reached for vSphere only when attach or instance recovery is
							// selected. The mount flag alone does not stop the VM panel from being
							// shown here.
							if (backupType.equals("VMware vSphere") && !(isAttachToVMFlag() || isInstanceRecoveryVMFlag()))
								getStartPage().showTargetVMPanel();
							else {
								// Reached for vSphere with attach or instance recovery. The VM
								// panel is shown only if neither the dump nor the path flag is
								// set.
								if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag())
									getStartPage().showTargetVMPanel();
								else{
									// Puts back the default radio button texts, which the Scalix
									// alternate view replaces, but only while the mail panel is
									// active.
									if (getStartPage().isTargetMailPanelActive()) {
										// default texts:
										getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
										getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
										getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101"));
										getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103"));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public boolean checkBrokenBackupsFeature(){
		boolean retVal = false;
		String key = "provide_broken_backups";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);
		// Only the exact value "1" turns the feature on. The checkbox visibility follows the
		// result.
		if(result!=null && "1".equals(result))
			retVal = true;
		getRWComponents().getBrokenBackupsCB().setVisible(retVal);
		return retVal;
	}
	
	private int switchLuceneDependentComponents(){
		int luceneMode = getLuceneMode();
		// Mode 0 hides the restore-by-index option.
		if(luceneMode==0)
			getRWComponents().getByIndexRB().setVisible(false);
		return luceneMode;
	}
	
	public int getLuceneMode(){
		int luceneMode = 0;
		String result = Defaults.getDefaultLuceneOption(getDbConnection());
		// Mode is 1 for any non-empty Lucene default option, 0 for null or empty.
		if(result!=null && result.length()!=0)
			luceneMode = 1;
		else
			luceneMode = 0;
		return luceneMode;
	}


	public void checkSloxViewFeature() {

		String key = "change_slox_view";
		String userName = "sesam";
		String backupType = getBackupType();

		String result = getDataAccess().getDefaultsValue(key, userName);

		// Only the first character is checked, so "1" and "10" both turn the feature on.
		if (result != null && result.charAt(0) == '1') {
			// Exchange, Exchange DAG and Zarafa are not switched to the alternate view here.
			if (!backupType.equals("Exchange Server") && !backupType.equals("Exchange Server DAG") && !backupType.equals("Zarafa")) {
				getRWComponents().getAlternateViewRB().setEnabled(true);
				getRWComponents().getFilesRB().setEnabled(true);
				getRWComponents().getAlternateViewRB().setSelected(true);
			}

			if (backupType.equals("SuSE Linux Openexchange Server")) {
				try {
					// A failing text update is ignored so that the rest of the view switch still
					// runs.
					getRWComponents().getNewMailUser().setText("restore.");
				} catch (IllegalStateException e) {
					// ignore
				}
			}
		} else {
			getRWComponents().getAlternateViewRB().setEnabled(false);
			getRWComponents().getFilesRB().setEnabled(false);
			// The mode flag is cleared together with forcing the files view, so later switches use
			// the path panels.
			setAlternateViewRequestMode(false);
			getRWComponents().getFilesRB().setSelected(true);
		}
	}
}
