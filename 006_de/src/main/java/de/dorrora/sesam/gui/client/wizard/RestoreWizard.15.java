package de.dorrora.sesam.gui.client.wizard;
import com.jidesoft.combobox.TreeComboBox;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferNetworkSummaryObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.wizard.model.VMResourcePoolDto;
import de.dorrora.sesam.gui.client.wizard.model.VMStore;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetStatus;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;
import java.awt.print.Printable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

	private RestoreWizardDialog _restoreWizardDialog = null;

	public RestoreWizardMountWorker mountWorker;
	@Getter
	@Setter
	private StartDto startDto = null;
	private final List<VMStore> lDataStores = new ArrayList<>();
	private List<Defaults> defaults;
	@Getter
	@Setter
	private boolean showRestoreAsPath = false;
	/**
	 * Set elsewhere; consumed and reset by isMountExchangeFlagChanged.
	 */
	boolean mountExchangeFlagChanged = false;

	private final StringComboBoxModel overCBModel = new StringComboBoxModel();
	private final StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	@Getter
	@Setter
	private Clients virtualizationServer;

	/**
	 * Fills the datastore combo box for a restore to targetClient and preselects a store. A blank
	 * target changes nothing.
	 */
	public void initVirtualType(final String targetClient) {
		if (StringUtils.isBlank(targetClient)) {
			return;
		}
		beginWaitingCursor();
		VMStore selectedStore = null;
		boolean isDefaultStore = false;

		try {
			ExeInfo exeInfo = getServerConnection().getAccess().getInfoService().browsePathMore("dir", null,
					getSaveset(), getTaskType().getBackupType().toString(), null, "restore", targetClient,
					getTaskType().getBackupType().toString() + ":", null, null, null);
			List<VMStore> dataStores = new ArrayList<>();
			if (exeInfo != null && StringUtils.isNotBlank(exeInfo.getRetVal())) {
				StringTokenizer st = new StringTokenizer(exeInfo.getRetVal(), "\n");
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					// Only lines starting with a double quote are parsed as entries; all other
					// output lines are ignored.
					if (token.startsWith("\"")) {
						LisInfo lisInfo = new LisInfo("", token);
						if (lisInfo.getType().equals("dD")) {
							boolean isSelectable = !lisInfo.hasKeyValuePair("not_selectable");
							if (isSelectable) {
								// The "<type>:" prefix is removed from the path, so "X:ds1"
								// becomes "ds1". This is the name later used to select the store
								// in the combo box.
								String item = lisInfo.getPath()
										.replaceFirst(getTaskType().getBackupType().toString() + ":", "");
								VMStore store = new VMStore(item);
								store.setCapacity(lisInfo.getCapacity() != null ? lisInfo.getCapacity().longValue() : null);
								store.setUsed(lisInfo.getUsed());
								store.setFree(lisInfo.getFree() != null ? lisInfo.getFree().longValue() : null);
								store.setUsedPercent(lisInfo.getUsedPercent());
								dataStores.add(store);
								if (lisInfo.hasKeyValuePair("is_default_store")) {
									selectedStore = store;
									isDefaultStore = true;
									// A store flagged is_default_store always becomes the
									// selection, and isDefaultStore then blocks every later host
									// match; stores after it are still listed.
									continue;
								}
								if (!isDefaultStore && lisInfo.hasKeyValuePair("hostSystem")) {
									String hostSystem = lisInfo.getKeyValuePair("hostSystem");
									// Only writable stores with free space on the target host (or a shared one
									// while nothing is selected yet) qualify
									if (((Strings.CI.equals(hostSystem, targetClient)
											|| Strings.CI.startsWith(targetClient, hostSystem + "."))
											|| (selectedStore == null && Strings.CI.equals(hostSystem, "shared")))
											&& !Strings.CI.equals(store.getAccessMode(), "readOnly")
											&& (store.getFree() == null || 0 != store.getFree().longValue())) {

										// The first qualifying store is taken. A later match
										// replaces it unless the current selection's host list
										// already contains this hostSystem, so one host's first
										// store is kept.
										if (selectedStore == null) {
											selectedStore = store;
										} else {
											if (!CollectionUtils.isEmpty(selectedStore.getHost())
													&& CollectionUtils.containsAny(selectedStore.getHost(), hostSystem)) {
												continue;
											}
											selectedStore = store;
										}
									}
								}
							}
						}
					}
				}
			}
			// The list is cleared even when nothing was parsed, so stores from an earlier target
			// client do not stay selectable.
			lDataStores.clear();
			if (CollectionUtils.isNotEmpty(dataStores)) {
				lDataStores.addAll(dataStores);
			}
			BackupType backupType = getBackupType();
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lDataStores, backupType);
			// If the default or host-matched store was found it is selected by name; otherwise the
			// first entry is selected. An empty combo box gets no selection.
			if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getItemCount() > 0) {
				if (selectedStore != null) {
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore()
							.setSelectedItem(selectedStore.getName());
				} else {
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedIndex(0);
				}
			}
			if (BackupType.NUTANIX.equals(backupType)) {
				getRWComponents().getTargetPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.StorageContainer"));
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getLblDataStore()
						.setText(I18n.get("TargetVMPanelNB.Label.StorageContainer"));
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		// This runs after the catch, so the data mover choices are filled even when the datastore
		// lookup failed.
		fillDataMoverCBModel();
		endWaitingCursor();
	}

	public void showAllOptions() {
		int index = getRWComponents().getTasksTable().getSelectedRow();
		if (index == -1) {
			return;
		}
		BackupType resultsBackupType = (BackupType) getRWComponents().getTasksTable().getModel().getValueAt(index, 0);
		EventFlag fdiType = new EventFlag((String) getRWComponents().getTasksTable().getModel().getValueAt(index, 4));
		BackupType backupType = getBackupType();

		defaults = getServerConnection().getAccess().getDefaults("sesam");

		// When several entries carry the key, the last one wins. If gui.enable.rw.all.options is
		// true, no option is removed.
		boolean show = false;
		for (Defaults def : defaults) {
			if (def.getKey() == null) {
				continue;
			}
			if (def.getKey().equals("gui.enable.rw.all.options")) {
				show = DefaultsUtil.toBool(def.getValue());
			}
		}

		if (!show) {
			// Removals change the shared combo models; nothing in this method adds the entries
			// back.
			if (!(BackupType.PATH.equals(backupType) || BackupType.PATH_ALL.equals(backupType))) {
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			}

			if (BackupType.HYPERV.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.create_new_version"));
			} else if (BackupType.KVM_QEMU.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items"));
				transactionCBModel.removeElement("o");
			} else if (BackupType.RHEV.equals(backupType) || BackupType.ORACLE_VM.equals(backupType)) {
				transactionCBModel.removeElement("o");
			} else if (BackupType.KOPANO.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.create_new_version"));
			} else if (BackupType.CITRIX_XEN_SERVER.equals(resultsBackupType)
					&& Cfdi.COPY.equals(fdiType.getCfdiType().getCfdi())) {
				String str = HtmlUtils.wrapBody("<b>" + I18n.get("VMTaskPageControllerPanel.Border_text")
						+ "</b>&nbsp;&nbsp; - &nbsp;&nbsp;" + HtmlUtils.span(
								I18n.get("VMTaskPageControllerPanel.NotAvailableForCopy"), null,
								UIManager.getColor("Sesam.Color.Blue")),
						true);
				getRWComponents().getVMTaskPageControllerPanel().getLblVMTaskPage().setText(str);
				getRWComponents().getVMTaskPageControllerPanel().getCkbMountToVM().setEnabled(false);
			}
		}

	}

	/**
	 * Check if a saveSet exists in database.
	 *
	 * @return <code>true</code> when the saveSet exists.
	 */
	public boolean checkIfSavesetExists() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Column 14 of the first row holds the saveset name. A missing or blank name counts as not
		// existing.
		if (tm.getValueAt(0, 14) != null) {
			String saveset = tm.getValueAt(0, 14).toString();
			if (StringUtils.isNotBlank(saveset)) {
				Results result = getDataAccess().getResult(saveset);
				return (result != null);
			}
		}
		return false;
	}

	public void showNoSavesetAvailableMessage() {
		Component parentComponent = getRestoreWizardDialog();
		Object message = I18n.get("RestoreWizard.No_saveset_available");
		String title = I18n.get("RestoreWizard.Title_Restore_not_possible");
		int messageType = JOptionPane.ERROR_MESSAGE;

		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 *
	 * @param rowData to check
	 * @return <code>true</code> when saveset is valid.
	 */
	public boolean checkValidSaveset(final Vector<Object> rowData) {
		String saveset = (String) rowData.get(14);
		EventFlag fdiType = new EventFlag((String) rowData.get(4));
		// Only DIFF and INCR savesets depend on a chain, so FULL and COPY savesets are always
		// accepted.
		if (Cfdi.DIFF.equals(fdiType.getCfdiType().getCfdi()) || Cfdi.INCR.equals(fdiType.getCfdiType().getCfdi())) {
			SavesetTree savesetTree;
			savesetTree = getDataAccess().getSavesetTree(saveset, null);
			if ((savesetTree != null) && (savesetTree.getStatus() != null)
					&& (SavesetStatus.StatusType.ERROR.equals(savesetTree.getStatus().getStatus()))) {
				String title = I18n.get("RestoreWizard.Title_broken_FDI_chain");
				String message = I18n.get("RestoreWizard.Message_Broken_FDI_chain");
				if (StringUtils.isNotBlank(savesetTree.getStatus().getMessage())) {
					// When the server reports a reason, it is added to the message as a possible
					// cause.
					message = I18n.get("Common.PossibleCause", message, savesetTree.getStatus().getMessage());
				}
				JXOptionPane.showMessageDialog(getRestoreWizardDialog(), message, title, JOptionPane.OK_OPTION);
				return false;
			}
		}
		return true;
	}

	/**
	 * This reads and resets the flag, so it returns true only once after each change.
	 */
	public boolean isMountExchangeFlagChanged() {
		if (mountExchangeFlagChanged) {
			mountExchangeFlagChanged = false;
			return true;
		} else {
			return false;
		}
	}

	public boolean isRowEnabled(final int rowIndex) {
		return getRWComponents().getTasksTable().isRowEnabled(rowIndex);
	}

	public List<String> getVMDKFiles() {
		List<String> retVal = new ArrayList<>();
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		final Results result = getDataAccess().getResult(saveset);
		if (result.getBackupSubType() != null && (!BackupSubType.NONE.equals(result.getBackupSubType())
				|| !Cfdi.COPY.equals(result.getFdiType().getCfdiType().getCfdi()))) {
			ResultsFilter resultsFilter = new ResultsFilter();
			// This collects every result sharing the saveset's session id, since the disks can be
			// spread over several results.
			resultsFilter.setSessionId(result.getName());
			List<Results> results = getDataAccess().getResultsFiltered(resultsFilter);

			List<VMDKSorter> vmdkSorter = new ArrayList<>();

			for (Results res : results) {
				try {
					String s = res.getSource();
					// Semicolon separators are normalised to commas before tokenising.
					if (Strings.CS.contains(s, ";")) {
						s = Joiner.on(',').join(StringUtils.split(s, ";"));
					}
					// For DIFF, INCR and FULL the source is a comma list, and each item is decoded
					// on its own. For example "a%20b.vmdk;\"c.vmdk\"" gives "a b.vmdk" and
					// "c.vmdk". Other types are decoded as a single entry.
					if (Cfdi.DIFF.equals(result.getFdiType().getCfdiType().getCfdi()) || Cfdi.INCR.equals(result.getFdiType().getCfdiType().getCfdi()) || Cfdi.FULL.equals(result.getFdiType().getCfdiType().getCfdi()) ) {
						StringTokenizer st = new StringTokenizer(s, ",");
						while (st.hasMoreTokens()) {
							String vmdk = URLDecoder.decode(st.nextToken(), "UTF-8").replaceAll("\"", "");
							vmdkSorter.add(new VMDKSorter(vmdk, res.getStartTime()));
						}
					} else {
						vmdkSorter.add(new VMDKSorter(URLDecoder.decode(s, "UTF-8").replaceAll("\"", ""),
								res.getStartTime()));
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			// Entries are ordered by start time, oldest first. The sort is stable, so entries of
			// one result keep their source order.
			Collections.sort(vmdkSorter, (p0, p1) -> p0.creationDate.compareTo(p1.creationDate));
			for (VMDKSorter elem : vmdkSorter) {
				retVal.add(elem.vmdk);
			}
		}
		return retVal;
	}

	public void markExcludedVMDKs() {
		String vmdk = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedVMDKDataWithUrlEncoded();
		setRestoreFilter(vmdk);
	}

	public boolean showNDMPOnlySupportWithOverwriteWarning(final boolean start) {
		String message = I18n
				.get("RestoreWizard.MessageNDMPOnlySupportWithOverwrite", start ? 1 : 0);
		String strYes = I18n.get("RestoreWizard.Ja");
		String strNo = I18n.get("RestoreWizard.Nein");
		String title = I18n.get("RestoreWizard.TitleNDMPOnlySupportWithOverwrite");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { strYes, strNo };
		// No is preselected. Only the first option (Yes, index 0 = YES_OPTION) returns true.
		Object initialValue = strNo;
		int answer = JXOptionPane.showHTMLOptionDialog(_restoreWizardDialog, message, title, optionType, messageType,
				icon, options, initialValue);
		return (answer == JOptionPane.YES_OPTION);
	}

	/**
	 *
	 * @param server to use
	 * @param host to use
	 */
	public void fillNetworkModel(final String server, final String host) {
		// If the server or host is missing, the network list is emptied instead of queried.
		if (StringUtils.isEmpty(server) || StringUtils.isEmpty(host)) {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().removeAllItems();
			return;
		}
		List<DefaultBufferNetworkSummaryObject> vmNetworkDtos = mountWorker.retrieveVMNetworks(server,
				host);
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().setItems(vmNetworkDtos);
	}

	/**
	 *
	 * @param server to use
	 * @param datacenter to use
	 */
	public void fillFolderModel(final String server, final String datacenter) {
		List<IBufferFolderSummaryObject> lFolders = mountWorker.retrieveVMFolders(server, datacenter);
		TreeComboBox cbFolder = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder();
		IconNode node = generateTreeData(lFolders);
		DefaultTreeModel model = new DefaultTreeModel(node);
		cbFolder.setTreeModel(model);
	}

	private IconNode generateTreeData(final List<IBufferFolderSummaryObject> lFolders) {
		IconNode node = new IconNode();
		node.setIconName("root");
		// An empty user object gives the root node no visible name.
		node.setUserObject("");
		Map<String, IconNode> mAddedFolders = new HashMap<String, IconNode>();
		if (lFolders != null && !lFolders.isEmpty()) {
			for (IBufferFolderSummaryObject f : lFolders) {
				IconNode parent = node;
				StringBuilder key = new StringBuilder();
				// Tree nodes are keyed by their dotted path built across all parent names. With
				// parent names ["dc.vm", "sub"] the keys are "dc", "dc.vm" and "dc.vm.sub". A key
				// seen before is reused and becomes the parent for the following tokens.
				for (String path : f.getParentNames()) {
					StringTokenizer st = new StringTokenizer(path, ".");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						IconNode child = new IconNode();
						child.setUserObject(token);
						if (!key.toString().isEmpty()) {
							key.append(".");
						}
						key.append(token);
						child.setIconValue(key.toString());
						IconNode subParent = mAddedFolders.get(key.toString());
						if (subParent == null) {
							parent.add(child);
							mAddedFolders.put(key.toString(), child);
						} else {
							parent = subParent;
						}
					}
				}
			}
		}
		return node;
	}

	/**
	 *
	 * @param server to use
	 * @param host to use
	 */
	public void fillVMResourcePoolModel(final String server, final String host) {
		List<IBufferResourcePoolSummaryObject> lRPs = mountWorker.retrieveVMResourcePools(server,
				host);
		List<IBufferVirtualAppSummaryObject> lVapps = mountWorker.retrieveVMVApps(server, host);
		ArrayList<VMResourcePoolDto> pools = new ArrayList<VMResourcePoolDto>();
		if (CollectionUtils.isNotEmpty(lRPs)) {
			// Resource pools are listed first and vApps after them; the flag is false for pools
			// and true for vApps. Entries with blank names are dropped.
			pools.addAll(lRPs.stream().filter(o -> StringUtils.isNotBlank(o.getName()))
					.map(o -> new VMResourcePoolDto(o.getName(), false)).collect(Collectors.toList()));
		}
		if (CollectionUtils.isNotEmpty(lVapps)) {
			pools.addAll(lVapps.stream().filter(o -> StringUtils.isNotBlank(o.getName()))
					.map(o -> new VMResourcePoolDto(o.getName(), true)).collect(Collectors.toList()));
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setItems(pools);
	}

	/**
	 * Pairs a disk entry with the start time of its result so the list can be ordered by time.
	 */
	private class VMDKSorter {

		String vmdk;
		Date creationDate;

		public VMDKSorter(final String vmdk, final Date creationDate) {
			this.vmdk = vmdk;
			this.creationDate = creationDate;
		}

		@Override
		public String toString() {
			return "vmdk=" + vmdk + "," + "startDate=" + creationDate.toString();
		}
	}
}
