/*
 * Routes item events from the restore wizard's check boxes, radio buttons and combo boxes to one
 * private handler per component, and each handler writes back into the shared RestoreWizard state.
 * itemStateChanged matches the event source by equals in two separate if/else chains, so one event
 * can reach at most one handler from each chain. Handlers set wizard flags (task table or tree
 * changed, path flag, alternate view), refill combo models, keep paired radio buttons opposite,
 * and enable or disable the Next button. For the VM target fields, the original placement passed
 * to setOriginalData is compared by dataChanged with the current selections, and vmConfigChanged
 * is only signalled when they differ. Components are looked up again through the wizard dialog on
 * every access, never cached.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import com.jidesoft.combobox.TreeComboBox;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardStrings;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.VMwithOS;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.VmServerType;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

/**
 * This class implements the item listener. All components
 * (ro/cb) in the Wizard are listened to changes.
 */
public class RWItemListener implements ItemListener {

	/**
	 * Wizard whose flags, models and buttons every handler reads and writes; it also supplies the
	 * dialog from which getRWComponents fetches the components on each call.
	 */
	private RestoreWizard restoreWizard = null;
	/**
	 * Original VM placement values under keys such as "org_vcenter" and "org_network-1"; starts
	 * empty, so until setOriginalData is called every key yields null in dataChanged.
	 */
	private Map<String, String> mOriginalData = new HashMap<>();
	/**
	 * Localized labels of the special entries in the task, drive and from-date combo boxes;
	 * selecting one triggers a reload or reopens the popup instead of the normal handling. Being
	 * static final, they are resolved once when the class loads.
	 */
	private static final String andererAuftrag = I18n.get("RestoreWizard.andererAuftrag");
	private static final String anderesLaufwerk = I18n.get("RestoreWizard.anderesLW");
	private static final String anderesDatum = I18n.get("RestoreWizard.anderesDatum");

	/**
	 * Constructor
	 * @param restoreWizard
	 */
	public RWItemListener(RestoreWizard restoreWizard) {
		// Only stores the wizard; its dialog must already exist when the first event arrives,
		// since getRWComponents dereferences it for every source comparison.
		this.restoreWizard = restoreWizard;
	}

	/**
	 * Override itemStateChanged
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Each handler is picked by equals against a freshly fetched component, so a source that
		// is not listed here is ignored without error.
		Object source = e.getSource();

		// First chain: the first matching branch wins; the target node combo and the VM target
		// node combo share one handler.
		if (source.equals(getRWComponents().getRbAlternateView()))
			this.rbMailbox_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbAsPath()))
			this.cbAsPath_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbBrokenBackups()))
			this.cbBrokenTasks_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbShowAllResults()))
			this.cbShowAllResults_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbDisasterRestore()))
			this.cbDisasterRestore_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbGenRestore()))
			this.cbGenRestore_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbHideMigrated()))
			this.cbHideMigrated_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbPreferredMediaPool()))
			this.cbPreferredMediaPool_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbRestoreDrive()))
			this.cbRestoreDrive_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbTask()))
			this.cbTask_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbTargetNode()) || source.equals(getRWComponents().getCbTargetNodeVM()))
			this.cbTargetNode_itemStateChanged(e);
		else if (source.equals(getRWComponents().getListUsedMedia()))
			this.cbUsedMedia_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbFiles()))
			this.rbFiles_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbFrom()))
			this.cbFrom_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCbTo()))
			this.cbTo_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbToNewTarget()))
			this.rbToNewTarget_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbToOriginalTarget()))
			this.rbToOriginalTarget_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbToNewVM()))
			this.rbToNewVM_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbToOriginalVM()))
			this.rbToOriginalVM_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbNewMailFolder()))
			this.rbNewMailFolder_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbNewMailUser()))
			this.rbNewMailUser_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbOriginalMailFolder()))
			this.rbOriginalMailFolder_itemStateChanged(e);
		else if (source.equals(getRWComponents().getRbOriginalMailUser()))
			this.rbOriginalMailUser_itemStateChanged(e);

		// Second chain, evaluated after the first one regardless of its outcome; the three shadow
		// radio buttons share rbComplete and the four mount/attach check boxes share mountAttach.
		if (source.equals(getRWComponents().getRbShadowComplete())
				|| source.equals(getRWComponents().getRbShadowDiskInfo())
				|| source.equals(getRWComponents().getRbShadowNotComplete()))
			this.rbComplete_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbShadowGeneration()))
			this.cbGeneration_itemStateChanged(e);

		else if (source.equals(getRWComponents().getTargetPanel().getCbClients()))
			this.cbVMClients_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder()))
			this.cbFolder_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork()))
			this.cbNetwork_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getCbVMHost()))
			this.cbVMHost_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getCbVMNames()))
			this.cbVMNames_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools()))
			this.cbVMResourcePools_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getCkbImportToOriginalDB()))
			this.ckbImportToOriginalDB_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getCkbWithRelocation()))
			this.ckbWithRelocation_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter()))
			this.cbDataCenter_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer()))
			this.cbESXServer_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVC()))
			this.cbVC_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs()))
			this.rbViaAutoGeneratedRecoveryDBs_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs()))
			this.rbToExistingRecoveryDBs_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs()))
			this.rbViaExistingRecoveryDBs_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getRbOverrideOriginalDB()))
			this.rbOverrideOriginalDBs_itemStateChanged(e);
		else if (source.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore()))
			this.cbTargetStore_itemStateChanged(e);
		else if (source.equals(getRWComponents().getCkbAttachToVM()) || source.equals(getRWComponents().getCkbMountExchange())
				|| source.equals(getRWComponents().getCkbMountSaveset()) || source.equals(getRWComponents().getCkbMountToVM()))
			this.mountAttach_itemStateChanged(e);
	}

	/**
	 * Counterpart of rbFiles: only SELECTED events act, switching to the alternate view with
	 * mail-backup overwrite off, then forcing the task tree and start page to be rebuilt and
	 * reinitializing the browser panel.
	 */
	private void rbMailbox_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The event carries only the item, so the button's own state is checked again before
			// the view mode is changed.
			if (getRWComponents().getRbAlternateView().isSelected()) {
				// alternative Ansicht
				restoreWizard.setAlternateViewRequestMode(true);
				restoreWizard.setOverwriteMailBackup(false);
				if (restoreWizard.getBackupType().isExchangeServer()) {
					// For Exchange backups the alternate view also turns the path flag off;
					// rbFiles turns it back on.
					restoreWizard.setPathFlag(false);
				}
			}
			// Auftragsbaum neu anlegen, auch alle Knoten markiert
			restoreWizard.setTaskTreeChanged(true);
			restoreWizard.setMustUpdateStartPage(true);

			getRWComponents().getPanelBrowser().filesPageInit(restoreWizard, BrowserMethods.BrowserType.UNDEFINED, true, null, true, null);
		}
	}

	/**
	 * Mirrors the check box into the wizard's path flag, but only while the source is a visible
	 * Component; changes to a hidden box leave the flag as it was.
	 */
	private void cbAsPath_itemStateChanged(ItemEvent e) {
		boolean isAsPathSelected = e.getStateChange() == ItemEvent.SELECTED;
		if (e.getSource() instanceof Component && ((Component) e.getSource()).isVisible()) {
			if (isAsPathSelected) {
				restoreWizard.setPathFlag(true);
			} else {
				restoreWizard.setPathFlag(false);
			}
		}
	}

	/**
	 * Marks the task table stale and reloads it at once, including external results when "show all
	 * results" is ticked.
	 */
	private void cbBrokenTasks_itemStateChanged(ItemEvent e) {
		restoreWizard.setTasksTableChanged(true);
		boolean fillExternRestore = getRWComponents().getCkbShowAllResults().isSelected();
		boolean isFilled = restoreWizard.fillAllData(fillExternRestore);
		// Weiter-Button nur freigeben, wenn die Ergebnisse-Tabelle nicht leer ist
		int cnt = getRWComponents().getTasksTable().getSelectedColumnCount();
		// Next stays enabled only while the tasks table reports at least one selected column; a
		// count of zero disables it.
		restoreWizard.getWeiterButton().setEnabled(cnt > 0);
		// Table neu darstellen
		if (isFilled) {
			getRWComponents().getTasksTable().repaint();
		} else {
			// When fillAllData returns false, the wizard is stepped back by a programmatic click
			// on the back button instead of repainting.
			restoreWizard.getBackwardButton().doClick();
		}
	}

	/**
	 * Only flags the task table as stale; the reload happens wherever the wizard next checks that
	 * flag.
	 */
	private void cbShowAllResults_itemStateChanged(ItemEvent e) {
		// Backuptyp und VM umsetzen auf Wert der Filter
		restoreWizard.setTasksTableChanged(true);
	}

	/**
	 * Couples disaster restore to complete restore: ticking it forces the complete-restore box on,
	 * locks it and selects overwrite; unticking unlocks it, clears it and selects
	 * do-not-overwrite.
	 */
	private void cbDisasterRestore_itemStateChanged(ItemEvent e) {
		// Nur itemState Changes zulassen, wenn die eigentliche Funktion betroffen ist
		if (e.getItem() == null)
			return;

		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getCkbCompleteRestoreOfSelectedTask().setSelected(true);
			getRWComponents().getCkbCompleteRestoreOfSelectedTask().setEnabled(false);
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
		} else {
			getRWComponents().getCkbCompleteRestoreOfSelectedTask().setSelected(false);
			getRWComponents().getCkbCompleteRestoreOfSelectedTask().setEnabled(true);
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
		}
		// Tree neu strukturieren, wenn bereits ein Auftrag selektiert ist
		int cnt = getRWComponents().getTasksTable().getSelectedColumnCount();
		// The task tree is only marked for rebuild when a task is already selected, since
		// otherwise there is no tree to restructure.
		if (cnt > 0) {
			restoreWizard.setTaskTreeChanged(true);
		}
	}

	/**
	 * Copies the generation-restore state into the shadow generation check box; any exception from
	 * that call is swallowed, per the comment below.
	 */
	private void cbGenRestore_itemStateChanged(ItemEvent e) {
		try {
			getRWComponents().getCkbShadowGeneration().setSelected(getRWComponents().getCkbGenRestore().isSelected());
		} catch (Exception ex) {
			// Kann am Anfang auftreten
		}
		int i = getRWComponents().getTasksTable().getSelectedRowCount();
		// With at least one selected task row, a button event with code 3301 and command "NEXT" is
		// fired on the tasks page.
		if (i > 0) {
			restoreWizard.getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT");
		}
	}

	/**
	 * Reloads the task data, then hides or shows model column 9 of the tasks table by its width,
	 * and finally applies the same Next/back rules as cbBrokenTasks.
	 */
	private void cbHideMigrated_itemStateChanged(ItemEvent event) {
		// Backuptyp und VM umsetzen auf Wert der Filter
		restoreWizard.setTasksTableChanged(true);
		boolean fillExternRestore = getRWComponents().getCkbShowAllResults().isSelected();
		boolean isFilled = restoreWizard.fillAllData(fillExternRestore);
		TableColumn column = null;
		try {
			// convertColumnIndexToView maps model column 9 to its view position, e.g. 7 if two
			// columns before it are hidden; -1 means it is not in the view and the widths stay
			// untouched.
			int idx = getRWComponents().getTasksTable().convertColumnIndexToView(9);
			if (idx != -1) {
				column = getRWComponents().getTasksTable().getColumnModel().getColumn(idx);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// column not available, leave its width unchanged
		}
		if (column != null) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Min, preferred and max all at 0 collapse the column so the user cannot drag it
				// open; deselecting restores a preferred width of 220 with a cap of 440.
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			} else {
				column.setMinWidth(0);
				column.setPreferredWidth(220);
				column.setMaxWidth(440);
			}
		}

		// Weiter-Button nur freigeben, wenn die Sicherungen-Tabelle nicht leer ist
		int cnt = getRWComponents().getTasksTable().getSelectedColumnCount();
		restoreWizard.getWeiterButton().setEnabled(cnt > 0);
		// Table neu darstellen
		if (isFilled) {
			getRWComponents().getTasksTable().repaint();
		} else {
			restoreWizard.getBackwardButton().doClick();
		}
	}

	private void cbPreferredMediaPool_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The pool model resolves the event to a Saveset, and the used-media and drive combos
			// are refilled for it.
			Saveset saveset = restoreWizard.preferredPoolsCBModel.getItem(e);
			restoreWizard.refillUseMediaAndDriveCB(saveset);
		}
	}

	/**
	 * On selecting a drive, updates the target node for attach or mount modes and either reopens
	 * the popup for the special entry or refreshes the interface combo.
	 */
	private void cbRestoreDrive_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Attach-to-VM takes precedence; the drive number is only read when a mount-to-VM or
			// mount-saveset flag is set instead.
			if (restoreWizard.isAttachToVMFlag()) {
				// Ziel-VM
				restoreWizard.fillVMAttachMountTargetNode();
			} else if (restoreWizard.isMountToVMFlag() || restoreWizard.isMountSavesetFlag()) {
				Long driveNum = null;
				// Items may be HwDrives objects or plain values; the latter go through
				// SEPUtils.toLong, and a null result skips the target node refresh.
				if (e.getItem() instanceof HwDrives) {
					driveNum = ((HwDrives) e.getItem()).getId();
				} else {
					driveNum = SEPUtils.toLong(e.getItem());
				}
				if (driveNum != null) {
					restoreWizard.fillTargetNodeByDriveNum(driveNum);
				}
			}

			if (e.getItem() != null && e.getItem().equals(anderesLaufwerk)) {
				// Auswahlliste der Laufwerke öffnen
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getRWComponents().getCbRestoreDrive().showPopup();
					}
				});
			} else {
				// For any ordinary drive the interface models are rebuilt first, and
				// selectInterfaceFromResult then picks an entry in them, so this order matters.
				restoreWizard.fillInterfaceCBModels(null);
				restoreWizard.selectInterfaceFromResult();
			}
		}
	}

	/**
	 * Handles selection of a task: null items are ignored, the special entry reloads the task list
	 * from the database and reopens the popup, and any other task refreshes the time-span and
	 * source fields.
	 */
	private void cbTask_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getItem() == null) {
				return;
			}
			// The waiting cursor only spans the synchronous part; work posted with invokeLater
			// below runs after endWaitingCursor.
			restoreWizard.beginWaitingCursor();
			if (e.getItem().equals(andererAuftrag)) {
				/* over DB auffüllen */
				restoreWizard.fillTaskCB();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getRWComponents().getCbTask().showPopup();
					}
				});
			} else {
				// Dropdown mit Zeitspanne auffüllen
				if (!restoreWizard.isSkipUpdateTaskCB()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							restoreWizard.fillFromCB();
							restoreWizard.fillToCB();
							restoreWizard.fillSourceTextField();
						}
					});
				}
			}

			restoreWizard.endWaitingCursor();
			// Tasktabelle kann sich aendern
			restoreWizard.setTasksTableChanged(true);
		}
	}

	/**
	 * Runs for both SELECTED and DESELECTED events: it updates the VM target label, decides
	 * whether Next is enabled and may signal a VM configuration change.
	 */
	private void cbTargetNode_itemStateChanged(ItemEvent e) {
		Object itemFrom = e.getSource();
		Object item = e.getItem();

		// For Virtual Backups, setting target node in target panel

		if (itemFrom.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbTargetNodeVM())) {
			// The VM node combo may hold Clients objects or plain strings; both are shown by name.
			if (item instanceof Clients) {
				getRWComponents().getTargetPanel().getLblTargetNodeData().setText(((Clients) item).getName());
			} else {
				getRWComponents().getTargetPanel().getLblTargetNodeData().setText((String) item);
			}
		}
		// Die Auswahl des Items in der Client-List und damit die Auswahl des zu
		// verwendenden Ziel-Clients


		if (restoreWizard.getStartPage().isTargetDBRecoveryPanelActive()
				&& !restoreWizard.getStartPage().getRBViaAutoGeneratedRecoveryDbs().isSelected()
				&& !restoreWizard.getStartPage().getRbViaExistingRecoveryDbs().isSelected()
				&& !restoreWizard.getStartPage().getRbToExistingRecoveryDbs().isSelected()
				&& (restoreWizard.getTaskType().getBackupType().isExchangeServer())) {
			restoreWizard.setEnabledNextButton(false);
		} else if (item == null || item.equals("__UNINITIALIZED__")) {
			restoreWizard.setEnabledNextButton(false);
		} else {
			// Next is disabled if a new target is chosen with a blank path, or a new VM with a
			// blank name; e.g. path panel active, new target selected and path "  " gives isBlank
			// true and disables Next.
			if ((restoreWizard.getStartPage().isTargetPathPanelActive() && getRWComponents().getRbToNewTarget().isSelected()
					&& StringUtils.isBlank(getRWComponents().getTfTargetRestorePath().getText()))
					|| (restoreWizard.getStartPage().isTargetVMPanelActive() && getRWComponents().getRbToNewVM().isSelected()
					&& StringUtils.isBlank(getRWComponents().getTfTargetVM().getText()))) {
				restoreWizard.setEnabledNextButton(false);
			} else {
				restoreWizard.setEnabledNextButton(true);
			}

			String targetNode = null;
			// Spalte 14 enthält das Saveset
			String saveset = null;
			// Row 0 of the selected task table is used, and the result looked up from its saveset
			// gives the client the backup was taken from.
			saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
			final Results result = restoreWizard.getDataAccess().getResult(saveset);
			targetNode = result.getClient();

			BackupType backupType = restoreWizard.getBackupType();
			// For RHEV, Citrix Xen Server and Proxmox backups with the VM panel active, the
			// virtual type is re-initialised from the chosen node's text.
			if ((BackupType.RHEV.equals(backupType) || BackupType.CITRIX_XEN_SERVER.equals(backupType) || BackupType.PROXMOX.equals(backupType))
					&& restoreWizard.getStartPage().isTargetVMPanelActive()) {
				restoreWizard.initVirtualType(item.toString());
			}
			// set the cluster combo box if necessary
			Clients client = restoreWizard.getClientByName((String) item);
			if(client.getVmServerType().equals(VmServerType.HYPER_V_CLUSTER)) {
				getRWComponents().getCbClusterVM().setVisible(true);
			} else {
				getRWComponents().getCbClusterVM().setVisible(false);
			}


			// Choosing a node other than the backup's own client (except for vSphere) marks the
			// target panel initialised and signals a VM configuration change.
			if (targetNode != null && (!item.equals(targetNode) && !BackupType.VM_WARE_VSPHERE.equals(backupType))) {
				// event is triggerd by unselecting for virtual backups.
				getRWComponents().getTargetPanel().setInitDone(true);
				getRWComponents().getTargetPanel().vmConfigChanged();
			}
		}
	}

	private void cbUsedMedia_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The used-media list holds Media items; the drive combo is refilled for the chosen
			// medium.
			Media selectedMedia = (Media) e.getItem();
			restoreWizard.refillDriveCB(selectedMedia);
		}
	}

	/**
	 * Counterpart of rbMailbox: selecting the file view leaves alternate view mode, allows
	 * overwriting the mail backup and, for Exchange, sets the path flag again.
	 */
	private void rbFiles_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (getRWComponents().getRbFiles().isSelected()) {
				// Nicht alternative Ansicht
				restoreWizard.setAlternateViewRequestMode(false);
				// Backup ueberschreiben eigentlich nur bei Maildatenbanken verfuegbar
				restoreWizard.setOverwriteMailBackup(true);
				if (restoreWizard.getBackupType().isExchangeServer()) {
					restoreWizard.setPathFlag(true);
				}
			}
			// Auftragsbaum neu anlegen, auch alle Knoten markiert
			restoreWizard.setTaskTreeChanged(true);
			restoreWizard.setMustUpdateStartPage(true);

			getRWComponents().getPanelBrowser().filesPageInit(restoreWizard, BrowserMethods.BrowserType.UNDEFINED, true, null, true, null);
		}

	}

	/**
	 * Every change, in either direction, marks the task table stale.
	 */
	private void cbFrom_itemStateChanged(ItemEvent e) {
		// Tasktabelle kann sich aendern
		restoreWizard.setTasksTableChanged(true);
		// Muessen die Daten nochmal von der DB aufgerufen werden
		if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals(anderesDatum)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					restoreWizard.fillFromCB_viaDB();
					// The to-combo is refilled right after the from-combo; if the reloaded
					// from-model is empty Next is disabled, otherwise the from popup reopens so
					// the user can pick a date.
					restoreWizard.fillToCB();
					if (restoreWizard.getFromCBModel().isEmpty())
						restoreWizard.getWeiterButton().setEnabled(false);
					else
						getRWComponents().getCbFrom().showPopup();
				}
			});
		}
	}

	private void cbTo_itemStateChanged(ItemEvent e) {
		// Tasktabelle kann sich aendern
		restoreWizard.setTasksTableChanged(true);
	}

	/**
	 * Keeps the new/original target pair opposite: selecting clears the partner, deselecting
	 * selects it, and the partner's handler then runs in turn until both states match.
	 */
	private void rbToNewTarget_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getRbToOriginalTarget().setSelected(false);
			// Deep restore is only selectable for a new target when the wizard's showRestoreDeep
			// allows it; focus moves to the path field for typing.
			getRWComponents().getCkbDeep().setEnabled(restoreWizard.showRestoreDeep);

			restoreWizard.setAlternateViewRequestModeByType();
			getRWComponents().getTfTargetRestorePath().requestFocus();
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbToOriginalTarget().setSelected(true);
		}
	}

	/**
	 * Selecting the original target locks deep restore and pre-ticks it unless a given restore
	 * task is in use, then resets the view mode by backup type.
	 */
	private void rbToOriginalTarget_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getRbToNewTarget().setSelected(false);
			getRWComponents().getCkbDeep().setEnabled(false);
			// "Tiefe Suche" nur vorbelegen, wenn kein vorgegebener Restore-Auftrag verwendet wird
			if (!restoreWizard.useGivenRestoreTask) {
				getRWComponents().getCkbDeep().setSelected(true);
			}
			restoreWizard.setAlternateViewRequestModeByType();
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbToNewTarget().setSelected(true);
		}
	}

	/**
	 * Selecting a new VM unlocks the name field; Hyper-V shows the data store text or a default
	 * folder label, and Proxmox keeps the name read-only.
	 */
	private void rbToNewVM_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			BackupType backupType = restoreWizard.getBackupType();
			getRWComponents().getRbToOriginalVM().setSelected(false);
			getRWComponents().getTfTargetVM().setEnabled(true);

			if (BackupType.HYPERV.equals(backupType)) {
				if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText().isEmpty()) {
					getRWComponents().getTargetPanel().getLblDSData().setText(I18n.get("TargetVMPanelNB.Label_Default_HyperV_Folder"));
				} else {
					getRWComponents().getTargetPanel().getLblDSData().setText(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText());
				}
			} else if (BackupType.PROXMOX.equals(backupType)) {
				// target vm name is not editable for Proxmox
				getRWComponents().getTfTargetVM().setEditable(false);
			}
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			BackupType backupType = restoreWizard.getBackupType();
			// For Proxmox, the new-VM button is set selected again right after its partner is
			// selected.
			getRWComponents().getRbToOriginalVM().setSelected(true);
			if (BackupType.PROXMOX.equals(backupType)) {
				getRWComponents().getRbToNewVM().setSelected(true);
			}
		}
	}

	/**
	 * Selecting the original VM locks the name field and restores the original placement,
	 * collapsing the VM options pane afterwards.
	 */
	private void rbToOriginalVM_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getRbToNewVM().setSelected(false);
			getRWComponents().getTfTargetVM().setEnabled(false);
			BackupType backupType = restoreWizard.getBackupType();
			if (BackupType.HYPERV.equals(backupType)) {
				// For Hyper-V the data store label shows the original-location text and the data
				// store field is emptied.
				getRWComponents().getTargetPanel().getLblDSData().setText(I18n.get("TargetVMPanelNB.Label_Original_Location"));
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().setText("");
			}

			if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
				// For vSphere the VM panel is only refilled when dataChanged reports a difference
				// from the original values; other types always refill the target combos.
				if (dataChanged()) {
					restoreWizard.fillVMPanel();
					// setInitDone(false) before vmConfigChanged, unlike the true used by the VM
					// field handlers further down.
					getRWComponents().getTargetPanel().setInitDone(false);
					getRWComponents().getTargetPanel().vmConfigChanged();
				}
			} else {
				restoreWizard.fillTargetComboboxes();
				getRWComponents().getTargetPanel().setInitDone(false);
				getRWComponents().getTargetPanel().vmConfigChanged();
			}
			getRWComponents().getTargetPanel().getCpVMOptions().collapse(true);
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbToNewVM().setSelected(true);
		}
	}

	/**
	 * Same opposite-pair logic for the new/original mail folder buttons; selecting the new folder
	 * also moves focus to its text field.
	 */
	private void rbNewMailFolder_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getTfNewMailFolder().requestFocus();
			getRWComponents().getRbOriginalMailFolder().setSelected(false);
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbOriginalMailFolder().setSelected(true);
		}
	}

	/**
	 * Same opposite-pair logic for the new/original mail user buttons, with focus on the new user
	 * field.
	 */
	private void rbNewMailUser_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getTfNewMailUser().requestFocus();
			getRWComponents().getRbOriginalMailUser().setSelected(false);
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbOriginalMailUser().setSelected(true);
		}
	}

	/**
	 * Partner of rbNewMailFolder; selecting one button deselects the other and vice versa.
	 */
	private void rbOriginalMailFolder_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getRbNewMailFolder().setSelected(false);
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbNewMailFolder().setSelected(true);
		}
	}

	/**
	 * Partner of rbNewMailUser, with the same opposite-pair rule.
	 */
	private void rbOriginalMailUser_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getRbNewMailUser().setSelected(false);
		}
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			getRWComponents().getRbNewMailUser().setSelected(true);
		}
	}

	/**
	 * @param e
	 */
	private void rbComplete_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			BackupType backupType = restoreWizard.getBackupType();
			restoreWizard.setTargetPath(getRWComponents().getTfTargetRestorePath().getText());
			String text;
			// Path read back from the field; if it is still the disk-info path, the saved path
			// replaces it before any other branch runs.
			if (restoreWizard.getTargetPath().equals("/tmp/disk_info")) {
				restoreWizard.setTargetPath(restoreWizard.getOldTargetPath());
			}
			// Zielpfad zuruecksetzen, nur bei Disksig nicht !
			if (getRWComponents().getRbShadowComplete().isSelected()) {
				// A complete restore with backup source "all" (any case) also leaves alternate
				// view mode.
				if (restoreWizard.getBackupSource().equalsIgnoreCase("all"))
					restoreWizard.setAlternateViewRequestMode(false);
				text = getRWComponents().getRbShadowComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
			} else if (getRWComponents().getRbShadowNotComplete().isSelected()) {
				// Partial restore switches to the alternate view by backup type, except for
				// Exchange and SharePoint.
				if (!backupType.isExchangeServer() && !BackupType.SHAREPOINT_SERVER.equals(backupType)) {
					restoreWizard.setAlternateViewBackup(backupType);
				}
				text = getRWComponents().getRbShadowNotComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
			} else if (getRWComponents().getRbShadowDiskInfo().isSelected()) {
				// The path in the field is stored first, so returning from disk info can restore
				// it.
				restoreWizard.setOldTargetPath(getRWComponents().getTfTargetRestorePath().getText());
				restoreWizard.setTargetPath("/tmp/disk_info");
				text = getRWComponents().getRbShadowDiskInfo().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
			} else {
				// If none of the three is selected, only the plain description is set, and the
				// return skips the field updates below.
				text = RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
				return;
			}

			// Writes the resulting target path into the field, then rearranges target and
			// type-specific fields for the current view mode.
			getRWComponents().getTfTargetRestorePath().setText(restoreWizard.getTargetPath());
			// Teilfelder Ziel umsetzen
			restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
			// Zieltypspezifische Daten ausgeblendet
			restoreWizard.switchBackupTypeDependingFields();
		}
	}

	/**
	 * Shadow Generation
	 * @param e
	 */
	private void cbGeneration_itemStateChanged(ItemEvent e) {
		// Like disaster restore, the shadow tree is only marked for rebuild when a task is already
		// selected.
		int cnt = getRWComponents().getTasksTable().getSelectedColumnCount();
		if (cnt > 0) {
			// Shadow-Tree muss neu angelegt werden
			restoreWizard.setTaskTreeChanged(true);
		}
	}

	private void cbVMClients_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Items are plain strings here; the matching VM name is selected in the wizard.
			String vm = (String) e.getItem();
			restoreWizard.selectVMName(vm);
		}
	}

	/**
	 * Turns the selected folder TreePath into a slash path and writes it back into the combo. E.g.
	 * "[Datacenter, vm, prod]" loses its brackets and becomes "Datacenter/vm/prod"; a single
	 * leading slash is dropped.
	 */
	private void cbFolder_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem() instanceof TreePath) {
				TreeComboBox cbFolder = (TreeComboBox) e.getSource();
				TreePath selectedPath = (TreePath) cbFolder.getSelectedItem();
				if (selectedPath != null) {
					String absPath = selectedPath.toString();
					absPath = absPath.substring(1, absPath.length() - 1);
					absPath = absPath.replaceAll(", ", "/");
					if (absPath.startsWith("/")) {
						absPath = absPath.substring(1);
					}
					// set the path text without re-triggering this listener
					ItemListener l = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getItemListeners()[0];
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().removeItemListener(l);
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().setSelectedItem(absPath);
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().addItemListener(l);
					// The configuration change is only signalled for a non-empty item whose
					// placement differs from the original values.
					if (e.getItem() != null && !e.getItem().equals("")) {
						if (dataChanged()) {
							getRWComponents().getTargetPanel().setInitDone(true);
							getRWComponents().getTargetPanel().vmConfigChanged();
						}
					}
				}
			}
		}
	}

	private void cbNetwork_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Re-selects the event's item in the network combo, then signals a change only when
			// dataChanged reports one.
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().setSelectedItem(e.getItem());
			if (e.getItem() != null && !e.getItem().equals("")) {
				if (dataChanged()) {
					getRWComponents().getTargetPanel().setInitDone(true);
					getRWComponents().getTargetPanel().vmConfigChanged();
				}
			}
		}
	}

	private void cbVMHost_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String item = (String) e.getItem();
			// The host string is passed on so the VM name model lists that host's VMs.
			restoreWizard.refreshVmNameModel(item);
		}
	}

	private void cbVMNames_itemStateChanged(ItemEvent e) {
		// wenn ein anderer Name gewählt wird, müssen ggf. die vm-options neu gesetzt werden
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Items are VMwithOS; the client model is filled by that VM and its guest OS.
			VMwithOS item = (VMwithOS) e.getItem();
			restoreWizard.fillClientModelByOS(item.getVm(), item.getGuestOS());
		}
	}

	/**
	 * Resource pool changes count only for non-empty items and only when dataChanged differs from
	 * the original values.
	 */
	private void cbVMResourcePools_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getItem() != null && !e.getItem().equals("")) {
				if (dataChanged()) {
					getRWComponents().getTargetPanel().setInitDone(true);
					getRWComponents().getTargetPanel().vmConfigChanged();
				}
			}
		}
	}

	/**
	 * The relocation check box is only visible while importing into the original database is
	 * ticked.
	 */
	private void ckbImportToOriginalDB_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.getRWComponents().getTargetPanel().getCkbWithRelocation().setVisible(true);
		} else {
			restoreWizard.getRWComponents().getTargetPanel().getCkbWithRelocation().setVisible(false);
		}

	}
	/**
	 * Only selection acts, setting the relocation flag and opening the expert options dialog;
	 * deselecting leaves the flag unchanged.
	 */
	private void ckbWithRelocation_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			restoreWizard.setUseRelocation(true);
			restoreWizard.showRelocationExpertOptsDialog();
		}
	}

	/**
	 * @param e
	 */
	private void cbDataCenter_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object item = e.getItem();
			getRWComponents().getTargetPanel().getLblDCData().setText((String) item);
			String datacenter = (String) e.getItem();
			// call in top virtual center list.
			String vsServer = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVC().getSelectedLabel();
			if (vsServer != null) {
				try {
					restoreWizard.fillEsxModel(vsServer, datacenter);
					// Read after fillEsxModel, so the data store fill uses the ESX selection of
					// the refreshed model; a RemoteException skips the rest of this block.
					vsServer = (String) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedItem();
					restoreWizard.fillDatastoreModel(vsServer);
				} catch (RemoteException ex) {
					// nothing to do.
				}
			}
			if (item != null && !item.equals("")) {
				if (dataChanged()) {
					getRWComponents().getTargetPanel().setInitDone(true);
					getRWComponents().getTargetPanel().vmConfigChanged();
				}
			}
		}
	}

	/**
	 * @param e
	 */
	private void cbESXServer_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object item = e.getItem();
			getRWComponents().getTargetPanel().getLblESXData().setText((String) item);
			String server = (String) e.getItem();
			try {
				// A RemoteException from either fill is ignored and the change check below still
				// runs.
				String vCenter =(String)restoreWizard.getCbVC().getSelectedItem();
				restoreWizard.fillDatastoreModel(server);
				restoreWizard.fillNetworkModel(vCenter, server);

			} catch (RemoteException ex) {
				// nothing to do.
			}
			if (e.getItem() != null) {
				if (dataChanged()) {
					getRWComponents().getTargetPanel().setInitDone(true);
					getRWComponents().getTargetPanel().vmConfigChanged();
				}
			}
		}
	}

	/**
	 * @param e
	 */
	private void cbVC_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object item = e.getItem();
			if (item instanceof Clients) {
				getRWComponents().getTargetPanel().getLblVCData().setText(((Clients) item).getName());
			} else {
				getRWComponents().getTargetPanel().getLblVCData().setText((String) item);
			}
			String vCenter = (String) e.getItem();
			restoreWizard.fillAllVMData(vCenter);
			restoreWizard.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(null);
		}
		// Outside the SELECTED block, so this change check also runs for DESELECTED events.
		if (e.getItem() != null) {
			if (dataChanged()) {
				getRWComponents().getTargetPanel().setInitDone(true);
				getRWComponents().getTargetPanel().vmConfigChanged();
			}
		}
	}

	/**
	 * First of four mutually exclusive DB restore options: overwrite is selected, transaction
	 * index 1 is set, and the other three buttons are cleared at the end.
	 */
	private void rbViaAutoGeneratedRecoveryDBs_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			BackupType backupType = restoreWizard.getTaskType().getBackupType();
			if (!backupType.isExchangeServer() && !BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				// The browser stays disabled except for Exchange and SharePoint, which also take
				// their database paths from the browser.
				getRWComponents().getTargetPanel().enableBrowser(false);
			} else {
				getRWComponents().getTargetPanel().enableBrowser(true);
			}
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);
			if (backupType.isExchangeServer() || BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				restoreWizard.setDBPathesFromBrowser();
			}
			// Next is enabled only for Exchange, undoing the block cbTargetNode applies while no
			// recovery option is chosen.
			if (restoreWizard.getTaskType().getBackupType().isExchangeServer()) {
				restoreWizard.setEnabledNextButton(true);
			}
			// sonstige Buttons ausschalten
			getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbOverrideOriginalDB().setSelected(false);
		}
	}

	/**
	 * Selecting this option enables the browser and sets overwrite, or "create new version" when
	 * the transaction combo has more than two entries; Next is enabled for Exchange.
	 */
	private void rbToExistingRecoveryDBs_itemStateChanged(ItemEvent e) {
		// analog ViaExisting, aber ohne verschieben und mit den gefüllten Path-FieldsTargetPanel
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getTargetPanel().enableBrowser(true);
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			if (getRWComponents().getFlexiPanel().getCbTransaction().getModel().getSize() > 2) {
				// Besitzt auch einen anderen Typ als < offline > bzw. online
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.create_new_version"));
			}
			if (restoreWizard.getTaskType().getBackupType().isExchangeServer()) {
				restoreWizard.setEnabledNextButton(true);
			}
			// sonstige Buttons ausschalten
			getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbOverrideOriginalDB().setSelected(false);
		}
	}

	/**
	 * Enables the browser, selects overwrite and transaction index 1, enables Next for Exchange
	 * and clears the other three options.
	 */
	private void rbViaExistingRecoveryDBs_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			getRWComponents().getTargetPanel().enableBrowser(true);
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);
			if (restoreWizard.getTaskType().getBackupType().isExchangeServer()) {
				restoreWizard.setEnabledNextButton(true);
			}
			// sonstige Buttons ausschalten
			getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbOverrideOriginalDB().setSelected(false);
		}
	}

	/**
	 * Overwriting the original databases disables the browser and sets the same overwrite and
	 * transaction choices, without touching Next.
	 */
	private void rbOverrideOriginalDBs_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Browser disablen
			getRWComponents().getTargetPanel().enableBrowser(false);
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);
			// sonstige Buttons ausschalten
			getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().setSelected(false);
			getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().setSelected(false);
		}
	}

	/**
	 * Shows the chosen data store. Outside vSphere a change means any selection after index 0,
	 * e.g. index 0 gives false; vSphere uses dataChanged instead.
	 */
	private void cbTargetStore_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String selectedDataStore = (String) e.getItem();
			getRWComponents().getTargetPanel().getLblDSData().setText(selectedDataStore);
			boolean dataChanged = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getSelectedIndex() > 0;
			if (BackupType.VM_WARE_VSPHERE.equals(restoreWizard.getTaskType().getBackupType())) {
				dataChanged = dataChanged();
			}
			if (dataChanged) {
				getRWComponents().getTargetPanel().setInitDone(true);
				getRWComponents().getTargetPanel().vmConfigChanged();
			}
		}
	}

	/**
	 * Any change of the four mount or attach boxes re-evaluates whether complete restore may be
	 * enabled.
	 */
	private void mountAttach_itemStateChanged(ItemEvent e) {
		// Die Mountstatus koennen sich aendern
		restoreWizard.updateCkbCompleteRestoreEnabledState();
	}

	/**
	 * Compares with current data from target panel, in order to show changes from within the field.
	 *
	 * @return		True if data in the fields are changed
	 */
	public boolean dataChanged() {
		// An absent key yields null, and StringUtils.equals treats null and null as equal, so a
		// null original matches only a null current value.
		String vCenter = mOriginalData.get("org_vcenter");
		String datacenter = mOriginalData.get("org_datacenter");
		String server = mOriginalData.get("org_server");
		// The data store is compared with the wizard's selected data store rather than a combo;
		// "org_folder" is not read here.
		String datastore = mOriginalData.get("org_datastore");
		String rPool = mOriginalData.get("org_resourcepool");
		String network = mOriginalData.get("org_network-1");
		// Returns false only if all six values match. E.g. every original equal except resource
		// pool "PoolA" against label "PoolB" gives true; no resource pool selection compares as
		// "", so a null original then counts as changed.
		if ((StringUtils.equals(vCenter, (String) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVC().getSelectedItem()))
				&& (StringUtils.equals(datacenter, (String) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedItem()))
				&& (StringUtils.equals(server, (String) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedItem()))
				&& (StringUtils.equals(datastore, restoreWizard.getSelectedDatastore()))
				&& (StringUtils.equals(rPool, getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().getSelectedItem() == null ? ""
						: getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().getSelectedLabel()))
				&& (StringUtils.equals(network, Objects.toString(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().getSelectedItem(), null)))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sets the original data.
	 *
	 * The map may contain:
	 * <p>
	 * org_vcenter, org_datacenter, org_server, org_folder, org_datastore,
	 * org_resourcepool, org_network-1 (only one entry)
	 *
	 * @param mOrgData                       The map with the original data
	 */
	public void setOriginalData(Map<String, String> mOrgData) {
		// The caller's map is stored by reference, so later changes to it are seen by dataChanged.
		mOriginalData = mOrgData;
	}

	private RWComponents getRWComponents() {
		// Looked up through the dialog on each call, so a dialog that replaces its components is
		// picked up without re-registering this listener.
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}
