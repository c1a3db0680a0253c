package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.gui.client.wizard.listener.RWActionListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.nb.NeverVisibleFrame;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.client.wizard.nb.TargetPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.Window;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements java.awt.print.Printable {
  private RestoreWizardDialog _restoreWizardDialog = null;

  private RestoreTasks restoreTask;

  private RWActionListener lSymAction = null;

  private RWItemListener lSymItem;

  private Window caller;

  private LocalDBConns dbConnection;

  private TaskTypes _taskType;

  /**
   * 'Mark for restore'-table
   */
  private SelFiles _filesToMark = new SelFiles();

  public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent");

  private String restoreFilter = "";

  private boolean dumpFlag = false; // true, wenn gedumpt wird

  private boolean pathFlag = false; // true, wenn bei path finder

  private boolean useVcenterForBackup;

  //set relocation flag for start dialog
  private boolean useRelocation = false;

  /**
   * When true, fillRawVMDKPanel takes the attach target from the given restore task.
   */
  public boolean useGivenRestoreTask = false;

  private long eol = 0L;

  private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<>(HwDrives.sorter());

  public LabelComboBoxModel<Saveset> preferredPoolsCBModel = new LabelComboBoxModel<>();

  private Vector<String> getMissingTapesInLoader() {
    Vector<String> v = new Vector<>();
    // Nothing is reported for a single tape drive or for a selected drive without a loader (null
    // or 0); with no selected drive the check still runs.
    if (useSingleTapeDrive()) {
      return v;
    }
    HwDrives hwDrive = this.restoreDriveCBModel.getSelectedItem();
    if (hwDrive != null) {
      Long loaderNum = hwDrive.getLoaderNum();
      if (loaderNum == null || loaderNum.longValue() == 0L) {
        return v;
      }
    }

    DefaultListModel<Media> usedMediaListModel = getRWComponents().getListUsedMedia().model();
    assert usedMediaListModel != null;
    for (int i = 0; i < usedMediaListModel.getSize(); i++) {
      String usedMedia = (usedMediaListModel.getElementAt(i)
          .getName());
      String label = usedMedia;
      // Cuts a display name like "TAPE01 | pool" down to the label "TAPE01"; the split happens
      // only when the separator starts at index 2 or later.
      if (usedMedia.indexOf(" | ") > 1) {
        label = usedMedia.substring(0, usedMedia.indexOf(" | "));
      }
      Media media = getDataAccess().getMedia(label);
      // A medium counts as missing only when it is in no loader and its drive is not a DISK type.
      if (media != null && media.getLoaderNum() == null) {
        HwDrives drive = getDataAccess().getHwDrive(media.getDriveNum());
        if (drive != null && drive.getDriveType() != null && !drive.getDriveType().getName().startsWith("DISK")) {
          v.add(label);
        }
      }
    }
    return v;
  }

  int getScalixUserNumber() {
    int scalixUserNumber = getDataAccess().getSystemSettings().getScalixUserNumber();
    int gwUserNumber = getDataAccess().getSystemSettings().getGwUserNumber();
    // The larger of the Scalix and GW user counts is used.
    return Math.max(scalixUserNumber, gwUserNumber);
  }

  public void fillInterfaceCBModels(HwDrives hwDrive) {
    if (hwDrive == null) {
      hwDrive = this.restoreDriveCBModel.getSelectedItem();
    }
    List<Interfaces> interfaces = null;
    if (hwDrive != null && hwDrive.getId() != null) {
      interfaces = getDataAccess().getINamesFromInterfacesAndHwDrives(Arrays.asList(new HwDrives[] { hwDrive }));
    } else {
      Saveset saveset = this.preferredPoolsCBModel.getSelectedItem();
      // With no drive and no pool selected, the entry at index 1 is used, skipping the first one;
      // if neither branch applies, the model gets null items.
      if (saveset == null && this.preferredPoolsCBModel.size() > 1) {
        saveset = this.preferredPoolsCBModel.getElementAt(1);
        String pool = saveset.getPool();
        if (StringUtils.isNotBlank(pool)) {
          interfaces = getDataAccess().getINamesFromInterfacesByMediaPool(pool);
        }
      }
    }
    getInterfaceCBModel().setItems(interfaces);
    Interfaces selected = getInterfaceCBModel().firstElement();

    // Preference for the interface: the previous result's interface if listed and the result has
    // no original saveset, else the interface of the original saveset's result if listed, else the
    // first entry.
    if (this.restoreTask != null && this.restoreTask.getResult() != null
        && StringUtils.isNotBlank(this.restoreTask.getResult().getIfaceName())) {
      if (getInterfaceCBModel().contains(this.restoreTask.getResult().getIfaceName())
          && StringUtils.isBlank(this.restoreTask.getResult().getOriginalSaveset())) {
        selected = new Interfaces(this.restoreTask.getResult().getIfaceName());
      } else if (this.restoreTask != null && this.restoreTask.getResult() != null
          && StringUtils.isNotBlank(this.restoreTask.getResult().getOriginalSaveset())) {
        Results r = getDataAccess().getResult(this.restoreTask.getResult().getOriginalSaveset());
        if (r != null && StringUtils.isNotBlank(r.getIfaceName()) && getInterfaceCBModel().contains(r.getIfaceName())) {
          selected = new Interfaces(r.getIfaceName());
        }
      }
    }
    getInterfaceCBModel().setSelectedItem(selected);
  }

  public RMIDataAccess getDataAccess() {
    return getServerConnection().getAccess();
  }

  public LocalDBConns getServerConnection() {
    return this.dbConnection;
  }


  public void setServerConnection(final LocalDBConns dbConnection) {
    this.dbConnection = dbConnection;
  }

  public RestoreTasks getRestoreTask() {
    // Created lazily as a full restore without transaction, so callers never see null here.
    if (this.restoreTask == null) {
      this.restoreTask = new RestoreTasks();
      this.restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE));
    }
    return this.restoreTask;
  }

  public void setRestoreTask(final RestoreTasks restoreTask) {
    this.restoreTask = restoreTask;
  }

  private long getDefaultEol() {
    return getDataAccess().getRestEolFromParamsFix();
  }

  public long getEol() {
    return this.eol;
  }

  public void setEol(final long eol) {
    this.eol = eol;
  }

  /**
   * @return the useRelocation
   */
  public boolean isUseRelocation() {
    return this.useRelocation;
  }

  /**
   * @param useRelocation the useRelocation to set
   */
  public void setUseRelocation(final boolean useRelocation) {
    this.useRelocation = useRelocation;
  }

  public StartPage getStartPage() {
    return getRestoreWizardDialog().getStartPage();
  }

  public RWActionListener getLSymAction() {
    if (this.lSymAction == null) {
      this.lSymAction = new RWActionListener(this);
    }
    return this.lSymAction;
  }

  public boolean isDumpFlag() {
    return this.dumpFlag;
  }

  public void setDumpFlag(final boolean dumpFlag) {
    this.dumpFlag = dumpFlag;
  }

  public boolean isPathFlag() {
    return this.pathFlag;
  }

  public void setPathFlag(final boolean pathFlag) {
    this.pathFlag = pathFlag;
  }

  public String getRestoreFilter() {
    return this.restoreFilter;
  }

  public void setRestoreFilter(final String restoreFilter) {
    this.restoreFilter = restoreFilter;
  }

  public Vector<String> getFilesToMark() {
    return this._filesToMark.getSelPathesAsVector();
  }

  public SelFiles getSelFilesManager() {
    return this._filesToMark;
  }

  public void setFilesToMark(final SelFiles filesToMark) {
    this._filesToMark = filesToMark;
  }

  public boolean proveCrypt() {
    // Row 0 of the selected task table carries the crypt flag in column 10 and the stored key in
    // column 11.
    CryptFlagType _cryptFlag = CryptFlagType.fromString((String) getRWComponents().getSelectedTaskTable().getModel()
        .getValueAt(0, 10));
    String _cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 11);

    // Only BF64 or AES256 backups without a stored key prompt for a password; every other case
    // returns true without asking.
    if ((CryptFlagType.BF64.equals(_cryptFlag) || CryptFlagType.AES256.equals(_cryptFlag))
        && (_cryptKey == null || _cryptKey.equals(""))) {
      Object[] retVal = AuthorizeWithPasswordDialog.authorize(getRestoreWizardDialog(), null,
          I18n.get("RestoreWizard.Info.BackupEncryptionPassword"));
      int response = ((Integer) retVal[0]).intValue();
      String password = (String) retVal[1];
      // Closing, cancelling or entering a blank password aborts with false, and the restore task
      // is left unchanged.
      if (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.CANCEL_OPTION || StringUtils.isBlank(password)) {
        return false;
      }

      // The password is stored on the restore task only in encrypted form, together with the flag
      // that required it.
      _cryptKey = EncryptUtils.getInstance().encrypt(password);

      this.restoreTask.setCryptFlag(_cryptFlag);
      this.restoreTask.setCryptKey(_cryptKey);
    }
    return true;
  }



  /**
   * @return the taskType
   */
  public TaskTypes getTaskType() {
    return this._taskType;
  }

  /**
   * @param taskType the taskType to set
   */
  public void setTaskType(final TaskTypes taskType) {
    this._taskType = taskType;
  }

  public RestoreWizardDialog getRestoreWizardDialog() {
    // Created once on first use, owned by a never-visible frame tied to the caller window.
    if (this._restoreWizardDialog == null) {
      NeverVisibleFrame dummyFrame = new NeverVisibleFrame(sTitle, this.caller);
      this._restoreWizardDialog = new RestoreWizardDialog(this, dummyFrame, sTitle);
    }
    return this._restoreWizardDialog;
  }

  public boolean isUseVcenterForBackup() {
    return this.useVcenterForBackup;
  }

  public void fillRawVMDKPanel() {
    TargetPanel panel = getRWComponents().getTargetPanel();
    // VM parameters are reset before fillMapVMParameter fills them from the source below.
    setVmParameter(new HashMap<>());

    TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    String saveset = tm.getValueAt(0, 14).toString();
    Results result = getDataAccess().getResult(saveset);
    panel.getTfSSID().setText(result.getDisplayLabel());

    DefaultComboBoxModel<String> nfsInterfaceModel = new DefaultComboBoxModel<>();
    // The empty first entry allows choosing no NFS interface; "_LOCAL_" is never offered.
    nfsInterfaceModel.addElement("");

    HwDrives drive = getDataAccess().getHwDrive(result.getDriveNum());
    List<Interfaces> iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(Arrays.asList(new HwDrives[] { drive }));
    for (Interfaces iName : iNames) {
      if (!iName.getName().equals("_LOCAL_")) {
        nfsInterfaceModel.addElement(iName.getName());
      }
    }
    panel.getCbNfsInterface().setModel(nfsInterfaceModel);

    Object o = tm.getValueAt(0, 18);
    String parent = null;
    if (o != null) {
      // Column 18 holds the parent saveset; when the parent row has a non-empty source, that
      // source replaces the result's own.
      parent = (String) o;
    }
    String source = result.getSource();
    if (parent != null) {
      String parentSource = getSourceOfParentRow(parent);
      if (StringUtils.isNotEmpty(parentSource)) {
        source = getSourceOfParentRow(parent);
      }
    }

    DefaultComboBoxModel<String> vmHostModel = createVMHostModel();
    // Cleared so no VM host is preselected until one is derived from the saveset source or the
    // given restore task.
    vmHostModel.setSelectedItem(null);
    panel.getCbVMHost().setModel(vmHostModel);

    fillMapVMParameter(false, source);
    String vmData = getVmParameter().get("vm");
    String vmHost = getVMHost();
    String dataCenter = getVmParameter().get("datacenter");

    if (vmHost != null) {
      panel.getCbVMHost().setSelectedItem(vmHost);
    }
    if (vmData != null) {
      Clients client = getDataAccess().getClientsDao().getClientByVmName(vmHost, dataCenter, vmData);
      if (client != null) {
        panel.getCbClients().setSelectedItem(client.getName());
      }
    }

    if (this.useGivenRestoreTask && isAttachToVMFlag()) {
      panel.getCbVMHost().setSelectedItem(this.restoreTask.getTargetServer());
      Interfaces iface = StringUtils.isNotBlank(this.restoreTask.getIfaceName()) ? new Interfaces(
          this.restoreTask.getIfaceName()) : null;
      panel.getCbNfsInterface().setSelectedItem(iface);
      // Deferred to the event queue so it runs after the current handler, including whatever the
      // host and interface selections above set off, and these choices are not overwritten by
      // them.
      SwingUtilities.invokeLater(() -> {
        panel.getCbClients().setSelectedItem(this.restoreTask.getDataMover());
        for (int i = 0; i < panel.getCbVMNames().getItemCount(); ++i) {
          VMwithOS vMwithOS = panel.getCbVMNames().getItemAt(i);
          if (vMwithOS.getVm().equals(this.restoreTask.getAttachClient())) {
            panel.getCbVMNames().setSelectedIndex(i);
            break;
          }
        }
      });
    }

    // Column 3 of the selected task row is the server whose saved attach configuration is looked
    // up.
    String server = tm.getValueAt(0, 3).toString();
    String value = getDataAccess().getUserSettings().getAttachConfig(server);

    // A saved attach configuration for this server is applied last, so it overrides both the
    // source-derived and the given-task selections made above.
    if (StringUtils.isNotBlank(value)) {
      AttachConfig attachConfig = new AttachConfig(value);
      panel.getCbClients().setSelectedItem(attachConfig.getClient());
      for (int i = 0; i < panel.getCbVMNames().getItemCount(); ++i) {
        VMwithOS vMwithOS = panel.getCbVMNames().getItemAt(i);
        if (vMwithOS.getVm().equals(attachConfig.getVm())) {
          panel.getCbVMNames().setSelectedIndex(i);
          break;
        }
      }
      panel.getCbNfsInterface().setSelectedItem(attachConfig.getNfsInterface());
    }
  }



  public void fillClientModelByOS(final String vm, final String os) {
    TargetPanel panel = getRWComponents().getTargetPanel();

    TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    String saveset = tm.getValueAt(0, 14).toString();
    Results result = getDataAccess().getResult(saveset);
    panel.getTfSSID().setText(result.getName());

    Clients clientOfTask = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;

    Vector<Vector<String>> data = null;

    String host = (String) panel.getCbVMHost().getSelectedItem();

    // Windows and Unix/Linux task clients get the same LINUX/WINDOWS candidates; any other or
    // unknown client gets all clients.
    if (clientOfTask != null && clientOfTask.getOperSystem() != null
        && Strings.CS.equals("WINDOWS", clientOfTask.getOperSystem().getPlatform())) {
      data = fillClientModelVector(getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS"), host);
    } else if (clientOfTask != null
        && clientOfTask.getOperSystem() != null
        && (Strings.CS.equals("UNIX", clientOfTask.getOperSystem().getPlatform()) || Strings.CS.equals(
            "LINUX", clientOfTask.getOperSystem().getPlatform()))) {
      data = fillClientModelVector(getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS"), host);
    } else {
      data = fillClientModelVector(getDataAccess().getAllClients(), host);
    }

    String selectedItem = (String) panel.getCbClients().getSelectedItem();
    panel.getCbClients().setItems(data);

    if (panel.getCbClients().getItemCount() > 0) {
      if (selectedItem != null) {
        // The item listener is detached while the previous choice is restored, so putting back the
        // same client does not fire the client-change handling again.
        panel.getCbClients().removeItemListener(this.lSymItem);
        panel.getCbClients().setSelectedItem(selectedItem);
        panel.getCbClients().addItemListener(this.lSymItem);
      } else {
        panel.getCbClients().setSelectedIndex(0);
      }
    }
  }

  public void refreshVmNameModel(final String host) {
    if (StringUtils.isBlank(host)) {
      return;
    }
    Clients client = getDataAccess().getClientByName(host);

    // Blank host, unknown client or a client without a VM server type leave the current VM name
    // model untouched.
    if (client == null || client.getVmServerType() == null || VmServerType.NONE.equals(client.getVmServerType())) {
      return;
    }

    DefaultComboBoxModel<VMwithOS> vmModel = new DefaultComboBoxModel<>();
    List<IBufferVirtualMachineSummaryObject> vms = VirtualMachinesServiceUtils.listAllVirtualMachines(
        getDataAccess().getVirtualMachinesService(), client.getVmServerType(), null);

    if (CollectionUtils.isNotEmpty(vms)) {
      vms.forEach(vm -> {
        // The guest OS name is null when the VM reports no guest OS.
        VMwithOS vMwithOS = new VMwithOS(vm.getName(), vm.getGuestOs() != null ? vm.getGuestOs().getFullName() : null,
            vm.getHostSystem(), vm.getDatacenter());
        vmModel.addElement(vMwithOS);
      });
    }
    vmModel.setSelectedItem(null);
    getRWComponents().getTargetPanel().getCbVMNames().setModel(vmModel);

    if (getRWComponents().getTargetPanel().getCbVMNames().getItemCount() > 0) {
      getRWComponents().getTargetPanel().getCbVMNames().setSelectedIndex(0);
    }
  }

  DefaultComboBoxModel<String> createVMHostModel() {
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();

    List<Clients> clients = getDataAccess().getAllClients();
    for (Clients client : clients) {
      // Only vCenter and ESX server clients can serve as VM hosts.
      if (VmServerType.V_CENTER.equals(client.getVmServerType())
          || VmServerType.ESX_SERVER.equals(client.getVmServerType())) {
        model.addElement(client.getName());
      }
    }
    return model;
  }

  private Vector<Vector<String>> fillClientModelVector(final List<Clients> clients, final String host) {
    Vector<Vector<String>> obj = new Vector<>();
    Vector<String> elem = new Vector<>();
    // The first row is always a blank name/OS pair, so the combo offers an empty choice and index
    // 0 selects it.
    elem.addElement("");
    elem.addElement("");
    obj.addElement(elem);

    for (Clients client : clients) {
      // Only SSH or SMSSH clients with a VM name whose VM host equals host are listed; a null host
      // matches none.
      if ((AccessMode.SMSSH.equals(client.getAccessmode()) || AccessMode.SSH.equals(client.getAccessmode()))
          && client.getVmHost() != null && client.getVmName() != null && !client.getVmName().isEmpty()
          && client.getVmHost().equals(host)) {
        elem = new Vector<>();
        elem.addElement(client.getName());
        elem.addElement(client.getOperSystem().getName());
        obj.addElement(elem);
      }
    }

    return obj;
  }



  public void selectSimilarItemAtCBClients(final String item) {
    int count = getRWComponents().getTargetPanel().getCbClients().getItemCount();
    if (count == 0) {
      return;
    }

    int index = 0;
    int pos = 0;
    char[] vmName = item.toCharArray();

    // Picks the client with the longest common prefix; ties keep the earlier entry and index 0
    // stays selected when nothing matches. Example: "web01" against "", "web02", "db01" scores 0,
    // 4, 0 and selects index 1.
    for (int i = 0; i < count; i++) {
      String client = (String) getRWComponents().getTargetPanel().getCbClients().getItemAt(i);
      int compare = compareStrings(vmName, client.toCharArray());
      if (compare > pos) {
        pos = compare;
        index = i;
      }
    }
    getRWComponents().getTargetPanel().getCbClients().setSelectedIndex(index);
  }

  public Clients retrieveClientByVMName(final String host, final String datacenter, final String vm) {

    Clients client = null;
    client = getDataAccess().getClientsDao().getClientByVmName(host, datacenter, vm);
    if (client != null) {
      return client;
    }
    // Fallback when no client is registered for the VM: the client of the selected saveset's
    // result, from column 14.
    String saveset = null;

    saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
    if (StringUtils.isBlank(saveset)) {
      // No saveset selected: the waiting cursor is ended here because the caller gets null.
      endWaitingCursor();
      return null;
    }
    Results result = getDataAccess().getResult(saveset);
    if (result != null) {
      client = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;
    }

    return client;
  }

  /**
   * Counts leading characters that match, stopping at the first difference or at the end of either
   * array; "abcd" against "abx" gives 2.
   */
  private int compareStrings(final char[] vmName, final char[] charArray) {
    int pos = 0;
    for (int i = 0; i < vmName.length; i++) {
      char c = vmName[i];
      if (charArray.length <= i) {
        break;
      }
      if (c != charArray[i]) {
        break;
      }
      pos++;
    }
    return pos;
  }

  public void selectVMName(final String clientName) {
    if (StringUtils.isBlank(clientName)) {
      return;
    }
    Clients client = getDataAccess().getClientByName(clientName);
    String vmName = client.getVmName();
    if (vmName == null || vmName.isEmpty()) {
      return;
    }
    // Everything up to and including the first "/" is dropped, so "dc1/vm7" is matched as "vm7";
    // without an exact match the selection is left as it was.
    if (vmName.contains("/")) {
      vmName = vmName.substring(vmName.indexOf("/") + 1);
    }
    for (int i = 0; i < getRWComponents().getTargetPanel().getCbVMNames().getItemCount(); i++) {
      VMwithOS vmWithOS = getRWComponents().getTargetPanel().getCbVMNames().getItemAt(i);
      String vm = vmWithOS.getVm();
      if (vm != null && vm.equals(vmName)) {
        getRWComponents().getTargetPanel().getCbVMNames().setSelectedIndex(i);
        return;
      }
    }
  }

  private String getSourceOfParentRow(final String saveset) {
    String source = null;
    // Searches column 14 of the tasks table for the saveset and returns its column 17 source, or
    // null if no row matches.
    for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
      String ssid = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
      if (saveset.equals(ssid)) {
        source = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 17);
        break;
      }
    }
    return source;
  }


}
