package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.PreferredMode;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.swing.JXOptionPane;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog for creating and editing backup tasks.
 */
public class TaskDialog extends JDialog implements IACLPanelContainer {

	private final ContextLogger logger = new ContextLogger(this.getClass());

	private Clients clients;
	private Clients parentClient;
	private Clients virtualizationServer;
	/**
	 * Both buffers start as "nnnn" and are replaced when an existing task is loaded.
	 */
	private PrePost prePostBuffer = new PrePost("nnnn");
	private PrePost rPrePostBuffer = new PrePost("nnnn");
	private String _exchangePassword;

	private Tasks task;
	private Tasks originalTask;

	private boolean canWrite = true;

	private boolean isFilesystem;
	private boolean isNetwareMode;
	private boolean isNfsMount;
	private boolean useCompression;
	private boolean useEncryption;

	private final String AES256 = I18n.get("TaskDialog.aes256");
	private final String BF64 = I18n.get("TaskDialog.bf64");
	private final String NO = I18n.get("Label.No");
	private final String YES = I18n.get("Label.Yes");

	// pure numeric version, optionally followed by a release suffix like " R2"
	private static final Pattern SBC_VERSION_MATCHER = Pattern.compile("([0-9]+)(\\sR[0-9]+.*)?");

	/**
	 * Fill TaskDialog for a new task
	 */
	private void fillDialogforNewTask() {
		Clients client = null;
		if(clients != null) {
			client = this.clients;
			// A client missing from the combo model is not forced in; the first entry is selected
			// and client is cleared so the lookup below reads the combo's selection.
			if(this.getClientCBModel().indexOf(this.clients) != -1) getClientCBModel().setSelectedItem(this.clients);
			else {
				getClientCBModel().setFirst();
				client = null;
			}
		}else{
			getClientNameCB().setSelectedIndex(0);
		}

		showCbSnapshotDependsOnOS(); // show snapshot checkbox depending on the operating system

		if(client == null) client = (Clients) this.getClientCBModel().getSelectedItem();
		this.getTypeCB().fillModel(client, parentClient, virtualizationServer);
		// fill Combo before setting the selectedIndex
		boolean b = getTypeCB().existsType(BackupType.PATH);
		if(b) {
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.PATH));
		} else if(getTypeCB().existsType(BackupType.NDMP)){
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.NDMP));
		} else if(getTypeCB().existsType(BackupType.NSS_FILE_SYSTEM)){
			getTypeCB().setSelectedItem(new TaskTypes(BackupType.NSS_FILE_SYSTEM));
		} else {
			getTypeCB().setSelectedItem((String)null);
		}
	    // When no preferred type exists and none is selected, a one-item list selects index 0 and
	    // a two-item list selects index 1; longer lists stay unselected.
	    if(getTypeCB().getSelectedItem() == null && (getTypeCB().getItemCount() == 1 || getTypeCB().getItemCount() == 2)){
	    	getTypeCB().setSelectedIndex(getTypeCB().getItemCount() == 1 ? 0 : 1);
        }
		if(getTypeCB().getSelected() == null){
			// Fallback: the type comes from the virtualization server only when the parent client
			// is virtual and the chosen client is that server.
			if(parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) && client.equals(virtualizationServer)){
				BackupType serverType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
				if(serverType != null){
					getTypeCB().setSelectedItem(new TaskTypes(serverType));
				}
			}
		}
		TaskTypes taskType = getTypeCB().getSelected();

		getTaskPanel().getTaskTextField().requestFocus();
		setLastSelectedCompressState(NO);

		final OperSystems operSystem = client.getOperSystem();

		switchCompressionPanel(operSystem);
		ExcludeType excludeType = retrieveExcludeType(client.getSesamVersion(), operSystem, taskType);
		setExcludeTypeInRbs(excludeType);
		boolean isDefaultBackupAsImage = false;
		if(getDbConnection() != null) {
			isDefaultBackupAsImage = DefaultsAccess.getDefaultVSphereBackupAsImage(getDbConnection());
		}
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(isDefaultBackupAsImage);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(false);
		boolean isDefaultBackupWithRct = false;
		boolean isEnableBackupWithRct = false;
		if(getDbConnection() != null) {
			isDefaultBackupWithRct = DefaultsAccess.getDefaultHyperVBackupWithRct(getDbConnection());
			isEnableBackupWithRct = DefaultsAccess.getEnableHyperVBackupWithRct(getDbConnection());
		}
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);
		// RCT is preselected only when both the default and the enable setting are on, but it
		// stays hidden for a new task.
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(isDefaultBackupWithRct && isEnableBackupWithRct);
		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		// Snapshot is preselected on every OS except Windows XP.
		if(operSystem.getType() != OperatingSystemType.WINDOWS_XP) {
			// Snapshot, but not Windows XP
			getCbSnapshot().setSelected(true);
		}

		// Netware mode
		switchNetwareMode(getTypeCB().getSelected());

		// Users without ADMIN permission may not create a second task of the same virtual type for
		// the VM. A task matches when its source equals the parent's VM name, compared
		// case-sensitively.
		if (taskType != null && taskType.getBackupType() != null && taskType.getBackupType().isVirtual() &&
				LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN) &&
				parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) &&
				client.equals(virtualizationServer)){
			TasksFilter filter = new TasksFilter();
			filter.setBackupTypes(taskType.getBackupType());
			filter.setClientNames(new String[]{client.getName()});
			List<Tasks> candidates = null;
			try {
				// A ServiceException leaves candidates null, which is treated as no existing task,
				// so the dialog stays open.
				candidates = getDataAccess().getTasksDao().filter(filter);
			} catch (ServiceException e) {
			}
			Tasks task = null;
			if(CollectionUtils.isNotEmpty(candidates)){
				String clientVmName = parentClient.getVmName();
				Optional<Tasks> candidate = candidates.stream().filter(t -> Strings.CS.equals(t.getSource(), clientVmName)).findFirst();
				if(candidate.isPresent()){
					task = candidate.get();
				}
			}
			if(task != null){
				JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Message.TaskOfSameTypeExist", taskType.getBackupType().getTypeName(), parentClient.getVmName()), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				// The dialog is closed right after the error message, so no duplicate task can be
				// entered.
				this.dispose();
			}
		}
	}

	/**
	 * Fill TaskDialog for an existing task
	 */
	private void fillDialogForExistingTask(final Tasks task) {
		if(task == null){
			return;
		}
		@SuppressWarnings("unused")
		String method = "fillDialogForExistingTask";
		// The clone is taken before any field is filled, so it holds the task as loaded.
		originalTask = JsonUtil.cloneModel(task);

		// reset the exclude mode radio buttons
		getTaskPanel().getRbPatternExclude().setSelected(false);
		getTaskPanel().getRbRegExpExclude().setSelected(false);
		getTaskPanel().getRbRegExpSplitExclude().setSelected(false);

		Clients client = task.getClient();
		TaskTypes type = task.getType();

		if(type != null &&( BackupType.EXCHANGE_SERVER_2007_2010.equals(type.getBackupType()) || BackupType.EXCHANGE_SERVER_DAG.equals(type.getBackupType()))
				&& task.getUserName() != null && task.getUserName().length() > 0)  {
			// The Exchange password is decrypted only when a user name is set.
			_exchangePassword = EncryptUtils.getInstance().decrypt(task.getPassword());
		}

		// general tasks data
		getTaskPanel().getTaskTextField().setText(task.getName());
		// disable TaskName if Task active
		getTaskPanel().getTaskTextField().setEnabled(!StateType.ACTIVE.equals(task.getResultsSts()));
		getTaskPanel().getTaskTextField().setToolTipText(StateType.ACTIVE.equals(task.getResultsSts()) ? I18n.get("TaskDialog.Tooltip.TaskActive") : null);
		getClientCBModel().setSelectedItem(client);

		if(type != null && BackupType.VM_WARE_VSPHERE.equals(type.getBackupType())) {
			TasksSubType subtype = task.getSubType();
			// Subtype mapping: MAIN or IMAGE ticks image backup, CONFIG ticks config, null ticks
			// copy single saveset, CBS ticks single saveset.
			getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(TasksSubType.MAIN.equals(subtype) || TasksSubType.IMAGE.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(TasksSubType.CONFIG.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(subtype == null);
			getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setSelected(TasksSubType.CBS.equals(subtype));
			getTaskPanel().getPanelVMOptions().getCbQuiescence().setSelected(this.isQuiescenceEnabled(task.getBackupOptions()));
		}
		boolean backupWithRctSupported = this.isBackupWithRctSupported(client, type);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(backupWithRctSupported);
		if(type != null && BackupType.HYPERV.equals(type.getBackupType())) {
			getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(TasksSubType.RCT.equals(task.getSubType()));
		}

		if(type != null && BackupType.PROXMOX.equals(type.getBackupType())) {
			getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(true);
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(true);

			getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(TasksSubType.LVM.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(TasksSubType.RBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbNbd().setSelected(TasksSubType.NBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(TasksSubType.VZD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(TasksSubType.ZFS.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(TasksSubType.ZFSBDA.equals(task.getSubType()));
		}
		// set TaskPanel's source and exclude fields
		getTaskPanel().getCBSource().setSelectedItem(task.getSource());
		getTaskPanel().getCBExclude().setSelectedItem(task.getExclude());
		ExcludeType excludeType = task.getExcludeType();

		setExcludeTypeInRbs(excludeType);

		// This unbraced if governs the whole chain below. "local_vms" wins over "clustered_vms".
		// The token is removed and one trailing comma stripped, e.g. "C:\tmp,local_vms" becomes
		// "C:\tmp".
		if(StringUtils.isNotBlank(task.getExclude()))
		if (task.getExclude().contains("local_vms")) {
			this.getRbHyperVExcludeLocalVM().setSelected(true);
			String item = task.getExclude().replaceAll("local_vms", "");
			if(item.endsWith(",")) {
				item = item.substring(0, item.length() - 1);
			}
			this.getTaskPanel().getCBExclude().setSelectedItem(item);
		} else if (task.getExclude().contains("clustered_vms")) {
			this.getRbHyperVExcludeClusteredVM().setSelected(true);
			String item = task.getExclude().replaceAll("clustered_vms", "");
			if(item.endsWith(",")) {
				item = item.substring(0, item.length() - 1);
			}
			this.getTaskPanel().getCBExclude().setSelectedItem(item);
		}
		getTfUserComment().setText(task.getUsercomment());

		getTypeCB().fillModel(client, parentClient, virtualizationServer);
		TaskTypes taskTyp = task.getType();
		if(taskTyp == null) {
			// A task without a type is shown as PATH.
			taskTyp = this.getDataAccess().get(BackupType.PATH);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering backup_type 'Path'.");
		}
		// A type the combo does not offer but the data access knows is added, so the stored type
		// can still be selected.
		if(!getTypeCB().existsType(taskTyp.getBackupType()) && this.getDataAccess().get(taskTyp.getBackupType()) != null) {
			getTypeCB().addItem(taskTyp);
		}
		getTypeCB().setSelectedItem(taskTyp);
		// If the stored type still cannot be selected, its name is written into the editor and the
		// combo is locked, so the task keeps its type.
		if(getTypeCB().getSelected() == null || !getTypeCB().getSelected().getName().equals(taskTyp.getName())) {
			((JTextField)getTypeCB().getEditor().getEditorComponent()).setText(taskTyp.getName());
			getTypeCB().setEnabled(false);  // not modifiable
			String message = I18n.get("TaskDialog.Message.InvalidTasktyp", taskTyp.getName());
			String title = I18n.get("TaskDialog.Title.InvalidTasktyp");
			JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}

		// set TaskPanel's options panel fields
		getOptionsPanel().getBackupOptions().setText(BackupType.VM_WARE_VSPHERE.equals(taskTyp.getBackupType()) ? getBackupOptionsNoQuiescence(task.getBackupOptions()) : task.getBackupOptions());
		getOptionsPanel().getBackupServerOptions().setText(task.getBackupSrvOptions());
		getOptionsPanel().getRestoreOptions().setText(task.getRestoreOptions());
		getOptionsPanel().getRestoreServerOptions().setText(task.getRestoreSrvOptions());
		prePostBuffer = task.getPrepost();
		if (prePostBuffer == null) {
			prePostBuffer = new PrePost("nnnn");
			// A missing prepost is replaced by "nnnn", and the dialog is marked changed so the
			// recovered value gets saved.
			this.setChanged(true);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering prepost 'nnnn'.");
		}
		rPrePostBuffer = task.getrPrepost();
		if (rPrePostBuffer == null) {
			rPrePostBuffer =  new PrePost("nnnn");
			this.setChanged(true);
			logger.debug("fillDialogForExistingTask", "TaskDialog: recovering r_prepost 'nnnn'.");
		}
		// A null NFS mount flag counts as false, as does the filesystem flag below.
		isNfsMount = Boolean.TRUE.equals(task.getNfsMount());
		this.getNfsMountCheckBox().setSelected(isNfsMount);
		boolean isLVMModul = false;
		TasksSnapshotFlags sFlags = task.getSnapshotFlags();
		// Both LVM and TM snapshot flags tick the LVM module box.
		if(sFlags == TasksSnapshotFlags.LVM || sFlags == TasksSnapshotFlags.TM) isLVMModul = true;
		getTaskPanel().getCbLVMModule().setSelected(isLVMModul);

		// isFileSystem
		isFilesystem = Boolean.TRUE.equals(task.getFilesystem());
		getFileSysCheckBox().setSelected(isFilesystem);

         final OperSystems operSystem = client.getOperSystem();
         switchCompressionPanel(operSystem);

		if (this.useEncryption) {
			final CryptFlagType cryptFlag = task.getCryptFlag();
			if (cryptFlag != null) {
				if (cryptFlag == CryptFlagType.BF64) {
					this.getCryptCB().setSelectedItem(this.BF64);

					String data = task.getCryptKey();
					if (StringUtils.isNotBlank(data)) {
						// set a dummy key text to field
						this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.AKeywordIsSet"));
						// decrypt the key and fill the crypt panels field
						String pw = EncryptUtils.getInstance().decrypt(data);
						// The decrypted key fills both key and repeat fields so the two match
						// without being typed again.
						this.getCryptCompPanel().getCryptKey().setText(pw);
						this.getCryptCompPanel().getRepeat().setText(pw);
						encodingCryptKey_keyTyped(null); // to button disabled/enabled
					}
				} else if (cryptFlag == CryptFlagType.AES256) {
					this.getCryptCB().setSelectedItem(this.AES256);
					String data = task.getCryptKey();
					if (StringUtils.isNotBlank(data)) {
						// set a dummy key text to field
						this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.AKeywordIsSet"));
						// decrypt the key and fill the crypt panels field
						String pw = EncryptUtils.getInstance().decrypt(data);
						this.getCryptCompPanel().getCryptKey().setText(pw);
						this.getCryptCompPanel().getRepeat().setText(pw);
						encodingCryptKey_keyTyped(null); // to button
															// disabled/enabled
					}
				} else {
					this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.NoKeywordSet"));
				}
			}
			// The edit button shows only when a key is present; the crypt panel stays editable
			// only when there is no key.
			this.getCryptCompPanel().getBtnEdit().setVisible(StringUtils.isNotBlank(String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword())));
			this.getCryptCompPanel().getBtnEdit().setEnabled(this.isEditable());
			this.getCryptCompPanel().enableCryptPanel(!this.getCryptCompPanel().getBtnEdit().isVisible());
		}

		// compress
        if (this.useCompression) {
             final Boolean compressFlag = task.getCompressFlag();

            // Only a true compress flag selects "yes"; null or false leaves the combo as is and
            // records NO.
            if (compressFlag != null && compressFlag) {
                 getCompressCB().setSelectedIndex(0); // 'yes'
                 this.setLastSelectedCompressState(YES);
            } else {
                this.setLastSelectedCompressState(NO);
            }
        }

        // Must run after prePostBuffer and rPrePostBuffer are loaded above, or the checkboxes
        // would show the previous buffers.
        this.transferBuffersToCheckBoxes();

        // Netware mode
        this.switchNetwareMode(this.getTypeCB().getSelected());

        if (this.isNetwareMode) {
			this.getNetwarePanel().getUserAccount().setText(task.getUserName());

			String data = task.getPassword();
			if (StringUtils.isNotBlank(data)) {
				// decrypt the key and fill the crypt panels field
				String source = EncryptUtils.getInstance().decrypt(data);
				this.getNetwarePanel().getCryptKey().setText(source);
				this.getNetwarePanel().getRepeat().setText(source);
			}
		}
		if(task != null) {
			getCbCryptSavekeyFlag().setSelected(Boolean.TRUE.equals(task.getCryptSavekeyFlag()));
		}

		this.getButtonPanel().getButtonDelete().setEnabled(this.canWrite);
		this.getButtonPanel().getButtonCancel().requestFocus();
		TasksSnapshotFlags vssString = task.getSnapshotFlags();
		// Overrides any earlier snapshot selection: only the VSS flag ticks it.
		this.getCbSnapshot().setSelected(vssString == TasksSnapshotFlags.VSS);

		// vSphere-CBT- backup option
		getTaskPanel().getPanelVMOptions().activateCBT(this.isCBTEnabled());

		String options = task.getBackupOptions();
		// Null options or "granularity=none" select DB. Otherwise mailbox, all, folder are tried
		// in that order; if none is found, the combo keeps its current item.
		if (options != null && !options.contains("granularity=none")) {
			if (options.contains("granularity=mailbox")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_MAILBOX);
			}  else if (options.contains("granularity=all")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_ALL);
			} else if (options.contains("granularity=folder")) {
				getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_FOLDER);
			}
		} else {
			getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_DB);
		}

		// Strings.CS.contains returns false for null options, so this check needs no null guard.
		if(Strings.CS.contains(options, "ignore_finderr=ALL"))  {
			getTaskPanel().getCbIgnoreError().setSelected(true);
		}

		// Preferred mode
		if(type != null && (type.getBackupType() == BackupType.EXCHANGE_SERVER_DAG  || type.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010)) {

			PreferredMode preferredMode = getPreferredMode(task.getPreferredMode());
			Boolean allowOtherMode = task.getAllowOtherMode();
			MatchingMode matchingMode = MatchingMode.fromValues(preferredMode,allowOtherMode);
			getCbPreferredMode().setSelectedItem(matchingMode);
			// Only an explicit FALSE node flag ticks the box; null leaves it unticked.
			getCbxAllowOtherNode().setSelected(Boolean.FALSE.equals(task.getNodeFlag()));
		}

		// Locked is ticked only when exec is explicitly FALSE; null leaves it unticked.
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbLocked().setSelected(Boolean.FALSE.equals(task.getExec()));
	}

	/**
	 * Checks whether backup with RCT is supported for the given client and task type.
	 */
	private boolean isBackupWithRctSupported(final Clients client, final TaskTypes type) {
		boolean isEnableBackupWithRct = false;
		if(getDbConnection() != null) {
			isEnableBackupWithRct = DefaultsAccess.getEnableHyperVBackupWithRct(getDbConnection());
		}
		// RCT needs the global Hyper-V RCT enable flag and a HYPERV task type; without either, the
		// client is not examined.
		boolean backupWithRctSupported = isEnableBackupWithRct && type != null && BackupType.HYPERV.equals(type.getBackupType());
		if(backupWithRctSupported) {
			// Reset so that only a Windows Server label of 2016 or later can turn RCT support back
			// on.
			backupWithRctSupported = false; // assume no RCT support at first
			if(client != null && client.getOperSystem() != null && Strings.CS.startsWith(client.getOperSystem().getDisplayLabel(), "Windows Server ")) {
				int version = 0;
				try {
					String v = StringUtils.trim(Strings.CS.removeStart(client.getOperSystem().getDisplayLabel(), "Windows Server "));
					if (StringUtils.isNotBlank(v)) { // something like "2019" or "2019 R2 (1903)"
						final Matcher matcher = SBC_VERSION_MATCHER.matcher(v);
						assert matcher != null;
						if (matcher.matches()) {
							// Only labels like "2019" or "2019 R2 (1903)" match the pattern; here
							// group(1) gives "2019". A label such as "2019 Datacenter" does not
							// match, is passed whole to Integer.decode, fails and leaves version
							// at 0, so RCT stays off.
							v = matcher.group(1); // the prefix before " R.." if there is one, or the whole version
												  // label if not
						}
					}
					version = Integer.decode(v);
				} catch (NumberFormatException e) {
					// no numeric version
				}
				// Worked example: "Windows Server 2012 R2" gives 2012, so no RCT; "Windows Server
				// 2016" gives 2016, so RCT is supported.
				backupWithRctSupported = version >= 2016;
			}
			if(backupWithRctSupported && client != null && StringUtils.isNotBlank(client.getSbcVersion())) {
				int version = 0;
				try {
					// Only the major part before the first dot counts: "5.1.2" gives 5
					// (supported), "4.4.3" gives 4 (not supported). A non-numeric major part
					// leaves 0 and turns RCT off. A blank SBC version skips this check, so the OS
					// result stands.
					version = Integer.decode(StringUtils.trim(StringUtils.substringBefore(client.getSbcVersion(), ".")));
				} catch (NumberFormatException e) {
					// no numeric version
				}
				backupWithRctSupported = version >= 5; // RCT will work with sesam.client version 5.0.0 or higher
			}
		}
		return backupWithRctSupported;
	}
}
