package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.model.VMResourcePoolDto;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;
import java.awt.Window;
import java.awt.print.Printable;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;
import org.apache.commons.lang3.StringUtils;

public class RestoreWizard implements Printable {
  private RestoreTasks restoreTask;


  private RWItemListener lSymItem;

  /** Fenster von dem aus der Restore gestartet wurde.*/
  private Window caller = null;

  public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent");

  private String restoreOptions = "";
  private String restoreSrvOptions = "";
  private boolean restoreOptionsSet;
  private boolean restoreSrvOptionsSet;

  private boolean alternateViewRequestMode = false;

  private boolean dumpFlag = false;

  private boolean hyperVMount = false;

  private boolean isOverwriteMailBackup = false;

  private boolean mustUpdateStartPage = true;

  private boolean useRelocation = false;
  private boolean pathFlag = false;

  private boolean skipUpdateTaskCB=false;
  
  private LocalDBConns dbConnection;

  private final StringComboBoxModel fromCBModel = new StringComboBoxModel();
  private final LabelComboBoxModel<Interfaces> interfaceCBModel = new LabelComboBoxModel<>(Interfaces.sorter());
  private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<>(HwDrives.sorter());

  private boolean vmAttach = false;
  private boolean vmMount = false;
  
  private String retrieveUserName(){
    String userName = LocalGuiSettings.get().getUser();
    return userName;
  }
 
  private boolean retrievePathFlag(){
    BackupType backupType = getBackupType();
    // An explicitly set pathFlag always wins. Otherwise only vSphere backups consult isPathFlag();
    // every other type yields false.
    if(pathFlag) {
      return true;
    }
    if(BackupType.VM_WARE_VSPHERE.equals(backupType)){
      return isPathFlag();
    }
    return false;
  }
  
  private boolean retrieveDumpFlag(){
    if(dumpFlag) {
      return true;
    }
    // The dump flag is true if it was set in the options dialog or if the start page's dumpfile
    // target panel is active.
    return getStartPage().isTargetDumpfilePanelActive();
  }

  private HwDrives retrieveDriveNum(){
    HwDrives hwDrive = restoreDriveCBModel.getSelectedItem();
    BackupType backupType = getBackupType();
    if(BackupType.VM_WARE_VSPHERE.equals(backupType)){
      // For vSphere, the drive combo on the used-media panel overrides restoreDriveCBModel.
      hwDrive = (HwDrives) getRWComponents().getCBAndUsedMediaPanel().getCbRestoreDrive().getSelected();
    }
    if(isAttachToVMFlag()){
      HwDrives drive = getDataAccess().getHwDrive(restoreTask.getResult().getDriveNum());
      // When attaching to a VM, the drive comes from the result's drive number. It is used only if
      // it exists and its access mode is not WRITE; otherwise no drive is returned.
      hwDrive = (drive != null && !HwDriveAccessMode.WRITE.equals(drive.getAccessMode())) ? drive : null;
    }
    return hwDrive;
  }
  
  private String retrieveIName(){
    if(isAttachToVMFlag()){
      // Attach mode reads the interface from the NFS interface combo, not from interfaceCBModel.
      return (String) getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem();
    }
    return getInterfaceCBModel().getSelectedItem() != null ? getInterfaceCBModel().getSelectedItem().getName() : null;
  }
  
  private String retrieveFilter(){
    String filter = getRestoreFilter();
    if(StringUtils.isBlank(filter)){
      filter = null;
    }
    return filter;
  }
  
  private String retrieveRelocSource(){
    // With relocation off, this returns an empty string, not null.
    String relocSource = "";
    if(useRelocation){
      relocSource = getRelocationString();
    }
    return relocSource;
  }

  private String retrieveOptions() {
    BackupType backupType = getBackupType();
    // An option is added only for JIRA backups with a selected entry in the options combo.
    if (BackupType.JIRA.equals(backupType) && getRWComponents().getCbOptions().getSelectedItem() != null) {
      if (getRWComponents().getCbOptions().getSelectedItem()
          .equals(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"))) {
        addOption("rename_testing");
      } else if (getRWComponents().getCbOptions().getSelectedItem()
          .equals(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"))) {
        addOption("rename_development");
      }
    } else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && !isDumpFlag() && !isPathFlag()) {
      // restoreOptions can be null after transferRestoreOptions. Normalising it to "" keeps the +=
      // below from producing the text "null".
      if (restoreOptions == null) {
        restoreOptions = "";
      }
      if(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().getSelected()!=null){
      // Virtual Network
      if (restoreOptions != null && restoreOptions.contains("-a \"portgroup=")) {
        // Any earlier portgroup option is removed before the new one is appended. Repeated calls,
        // such as going back and forth in the wizard, therefore leave only one "-a
        // \"portgroup=...\"" entry.
        restoreOptions = restoreOptions.replaceAll("-a \"portgroup=[^\"]*\"", "").trim();
      }
      String vmNetwork = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().getSelectedLabel();
      if (StringUtils.isNotBlank(vmNetwork)) {
          restoreOptions += " -a \"portgroup=" + vmNetwork + "\"";
        restoreTask.setTargetNetwork("portgroup=" + vmNetwork);
      }
      }
      // FolderView
      String vmFolder = null;

      if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem() != null) {
        Object selected = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem();
        if (selected instanceof TreePath) {
          String path = selected.toString();
          // A TreePath prints as "[a, b, c]". Removing spaces and brackets and then turning commas
          // into slashes gives "a/b/c". Spaces inside node names are removed as well.
          path = path.replaceAll("[ \\[\\]]", "");
          path = path.replaceAll(",", "/");
          vmFolder = path;
        } else if (selected instanceof String) {
          vmFolder = (String) selected;
        }

        if (restoreOptions != null && restoreOptions.contains("-a \"folder=")) {
          // This has the same purpose as the portgroup removal. The pattern also eats leading
          // blanks, so the remaining options stay single-spaced.
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"folder=[^\"]*\"", "").trim();
        }
        if (StringUtils.isNotBlank(vmFolder)) {
          restoreOptions += " -a \"folder=" + vmFolder + "\"";
          restoreTask.setTargetFolder("folder=" + vmFolder);
        }
      }

      // Resource Pool
      VMResourcePoolDto pool = (VMResourcePoolDto) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().getSelected();
      if (pool != null) {
        if (restoreOptions != null) {
          // A resource pool and a vApp are alternatives. Both kinds of option are stripped before
          // exactly one of them is appended below.
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"resourcepool=[^\"]*\"", "").trim();
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"vapp=[^\"]*\"", "").trim();
        }
        if (StringUtils.isNotBlank(pool.getName())) {
          if (pool.isVapp()) {
            restoreOptions += " -a \"vapp=" + pool.getName() + "\"";
            restoreTask.setTargetResource("vapp=" + pool.getName());
          } else {
            restoreOptions += " -a \"resourcepool=" + pool.getName() + "\"";
            restoreTask.setTargetResource("resourcepool=" + pool.getName());
          }
        }
      }
    }
    
    // Both null and "" come back as null, so callers only need to test for null.
    String options = restoreOptions;
    if(options == null || options.isEmpty()){
      options = null;
    }
    return options;
  }

  private String retrieveSrvOptions(){
    String options = restoreSrvOptions;
    // This applies the same null-for-empty rule to the server options.
    if(options == null || options.isEmpty()){
      options = null;
    }
    return options;
  }

  private void addOption(String option) {
    // The blank check avoids a leading space. With "" and "rename_testing" the result is
    // "rename_testing"; with "x" it is "x rename_testing".
    if (StringUtils.isBlank(restoreOptions)) {
      restoreOptions = option;
    } else {
      restoreOptions += " " + option;
    }
  }

  private String retrieveComment(){
    String comment = getRWComponents().getTfComment().getText();
    return comment;
  }

  private String retrieveAttachClient(){
    String attachClient = null;
    if(isAttachToVMFlag()){
      VMwithOS vMwithOS = (VMwithOS) getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
      // The attach client is built as "<datacenter>/<vm>". A VM must be selected in the combo at
      // this point.
      attachClient = vMwithOS.getDataCenter() + "/" + vMwithOS.getVm();
    }else if(isMountToVMFlag()){
    }
    return attachClient;
  }
  public void showNoTargetClientAvailableMessage() {
    // The main frame serves as the parent while the wizard dialog does not exist yet.
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    Object message = I18n.get("RestoreWizard.No_target_client_available");
    String title = I18n.get("RestoreWizard.Missing_arguments");
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
  }

  private void showNoResultAvailableMessage() {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    Object message = I18n.get("RestoreWizard.No_result_available");
    String title = I18n.get("RestoreWizard.Missing_data_for_restore");
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
  }
  
  private void showSelFileNotMoreExistAndStopRestore(final String selFile) {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    String message = I18n.get("RestoreWizard.Message.MissingSelFile", selFile);
    JOptionPane.showMessageDialog(parentComponent, message, sTitle, JOptionPane.ERROR_MESSAGE);
    // The wizard is closed once the user dismisses the error, since the restore cannot go on
    // without the selection file.
    getRestoreWizardDialog().doDisposeAction();
  }

  private void showRestoreTaskNotMoreExistAndStopRestore(final String restoreTask) {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    String message = I18n.get("RestoreWizard.Restore_task_not_more_exist_1", restoreTask);
    JXOptionPane.showMessageDialog(parentComponent, message, sTitle, JOptionPane.ERROR_MESSAGE);
    // The wizard is closed for the same reason, since the restore task is gone.
    getRestoreWizardDialog().doDisposeAction();
  }

  /**
   * Übernimmt die in den Optionen-Dialogen gesetzten Werte in den Assistenten.
   */
  public void transferRestoreOptions(String option,
      String srvOption,
      PrePost rprepost,
      String relocationString,
      String filter,
      boolean doRelocate,
      ResultsBackupType resultsBackupType,
      long eol,
      boolean dumpFlag,
      Boolean pathFlag,
      boolean completeRbIsSelected,
      boolean notCompleteRbIsSelected,
      boolean diskinfoRbIsSelected,
      boolean generationCbIsSelected,
      StartDto startDto) {

    setRestoreOptions(option);
    // The options are marked as set even when empty, so an empty choice in the dialog counts as a
    // deliberate one.
    setRestoreOptionsSet(true);
    setRestoreSrvOptions(srvOption);
    setRestoreSrvOptionsSet(true);
    setRPrePost(rprepost);
    setRestoreFilter(filter);
    setRelocationString(relocationString);
    setUseRelocation(doRelocate);
    setResultsBackupType(resultsBackupType);
    setEol(eol);
    setStartDto(startDto);
    
    if(useRelocation){
      getRWComponents().getRbToNewTarget().setSelected(true);
      getRWComponents().getTargetPanel().getTargetPathPanelNB().repaint();
      // The listener is detached while the checkbox is set in code, so lSymItem does not handle
      // this change as a user action. It is re-attached right after.
      getRWComponents().getTargetPanel().getCkbWithRelocation().removeItemListener(lSymItem);
      getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
      getRWComponents().getTargetPanel().getCkbWithRelocation().addItemListener(lSymItem);
      if(isMountSavesetFlag() && StringUtils.isNotBlank(relocationString)){
        // The relocation string may hold two parts joined by "==::==". The second part becomes the
        // target path, or the only part if there is no separator. For example, "src==::==/tmp/x"
        // gives "/tmp/x".
        String[] parts = StringUtils.splitByWholeSeparator(relocationString, "==::==");
        if(parts != null && parts.length > 0){
          getRWComponents().getTfTargetRestorePath().setText(parts.length > 1 ? parts[1] : parts[0]);
        }
      }
    }
    setDumpFlag(dumpFlag);
    if(pathFlag != null){
      this.setPathFlag(pathFlag);
    }
    getRWComponents().getRbShadowComplete().setSelected(completeRbIsSelected);
    getRWComponents().getRbShadowNotComplete().setSelected(notCompleteRbIsSelected);
    getRWComponents().getRbShadowDiskInfo().setSelected(diskinfoRbIsSelected);
    getRWComponents().getCkbShadowGeneration().setSelected(generationCbIsSelected);

    // The target node combo is refilled last, after relocation, dump and path flags are in place.
    refillTargetNodeCB(resultsBackupType);
  }

  private void refillTargetNodeCB(ResultsBackupType type){
    BackupType backupType = getBackupType();
    // Row 0 of the selected-task table carries the result. Column 14 holds the saveset, column 0
    // the backup type and column 1 the task name.
    String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
    Results result = getDataAccess().getResult(saveset);
    if (!BackupType.VM_WARE_VSPHERE.equals(backupType)) {
      TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
      BackupType backupTypeCol = (BackupType) tm.getValueAt(0, 0);
      fillTargetNodeCB(backupTypeCol,result.getInterpreter());
      return;
    }
    // For vSphere, only path-style results pass the interpreter on. All other result types fill
    // the target nodes with a null interpreter.
    if (ResultsBackupType.AS_PATH.equals(type)) {
      fillTargetNodeCB(BackupType.VM_WARE_VSPHERE,result.getInterpreter());
    } else {
      fillTargetNodeCB(BackupType.VM_WARE_VSPHERE, null);
    }
  }
  
  private String relocationString = "";

  private void setRelocationString(final String relocationString) {
    this.relocationString = relocationString;
  }

  public String getRelocationString() {
    return relocationString;
  }


  /**
   * Übergibt die gewählten Sessions an den Browser-Panel.
   *
   * @param vSelectedRows Vector mit den Sessions deren File restored werden sollen.
   */
  public void transferSelection(final Vector<String> vSelectedRows) {
    // Ohne Auswahl gibt es nichts zu tun
    if ((vSelectedRows == null) || (vSelectedRows.size() == 0))
      return;

    beginWaitingCursor();

    // Fuellen der Tabelle mit den gewaehlten Sessions
    getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);

    endWaitingCursor();
  }

  public Tasks getTask()
  {
    String name = null;
    try
    {
      // An empty table raises ArrayIndexOutOfBoundsException, which is swallowed, so the method
      // returns null.
      name = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    if ( name == null )
    {
      return null;
    }
    return dbConnection.getAccess().getTask(name);
  }

  public EventFlag getFdiType()
  {
    EventFlag fdiType = null;
    try
    {
      // The fdi type is read from column 4 of the tasks table. It is null when that table has no
      // rows.
      fdiType = new EventFlag((String) getRWComponents().getTasksTable().getModel().getValueAt(0, 4));
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    return fdiType;
  }

  public String getSaveset()
  {
    String result = null;
    try
    {
      // The result is null when the table is empty or column 14 holds null.
      Object o = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
      if ( o != null )
      {
        result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14).toString();
      }
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    return result;
  }

  private String getStartTim()
  {
    // There is no guard here. The selected-task table needs at least one row, and column 2 must
    // hold a Date.
    return DateUtils.dateToTableFormatStr((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 2));
  }

  public String getCnt()
  {
    // The count is read from column 15 of row 0 and requires a non-null value there.
    return getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 15).toString();
  }

  public String getDatum()
  {
    // The date is read from column 6 of row 0 and requires a row to exist.
    return DateUtils.dateToTableFormatStr((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 6));
  }

  public BackupType getBackupType()
  {
    TableModel selectedModel = getRWComponents().getSelectedTaskTable().getModel();
    int rowCount = selectedModel.getRowCount();
    // An empty selection yields NONE instead of an exception.
    if (rowCount < 1) {
      return BackupType.NONE;
    }
    final int colCount = selectedModel.getColumnCount();
    if (0 > colCount)
    {
      return BackupType.NONE;
    }

    // A null type cell also falls back to NONE.
    BackupType type = (BackupType) selectedModel.getValueAt(0, 0);
    if (type == null)
    {
      return BackupType.NONE;
    }


    // This getter has side effects. It sets vmMount, vmAttach or hyperVMount, never clears them,
    // and sets at most one per call. Mount wins over attach, and the HYPERV flag is set only when
    // neither applies.
    if ( isMountToVMFlag() )
    {
      vmMount = true;
    }
    else if ( isAttachToVMFlag() )
    {
      vmAttach = true;
    }else if(BackupType.HYPERV.equals(type)){
      hyperVMount = true;
    }
    return type;
  }

  private BackupSubType subType;
  public BackupSubType getSubBackupType()
  {
    // The sub type is fetched from restoreTask's result on first use and cached. Later changes to
    // that result are not picked up.
    if ( subType == null )
    {
      subType = restoreTask.getResult().getBackupSubType();
    }
    return subType;
  }

  public String getRestoreOptions() {
    return restoreOptions;
  }

  public void setRestoreOptions(String restoreOptions) {
    this.restoreOptions = restoreOptions;
  }

  public boolean isRestoreOptionsSet() {
    return restoreOptionsSet;
  }

  public void setRestoreOptionsSet(boolean value) {
    restoreOptionsSet = value;
  }

  public String getRestoreSrvOptions() {
    return restoreSrvOptions;
  }

  public void setRestoreSrvOptions(String restoreSrvOptions) {
    this.restoreSrvOptions = restoreSrvOptions;
  }
  public boolean isRestoreSrvOptionsSet() {
    return restoreSrvOptionsSet;
  }

  public void setRestoreSrvOptionsSet(boolean value) {
    restoreSrvOptionsSet = value;
  }

  private boolean tasksTableChanged = true;
  public boolean isTasksTableChanged()
  {
    return tasksTableChanged;
  }

  public void setTasksTableChanged(boolean tasksTableChanged)
  {
    this.tasksTableChanged = tasksTableChanged;
  }

  public JButton getStoreButton() {
    return getRestoreWizardDialog().getStoreButton();
  }

  public JButton getStoreAsTemplateButton() {
    return getRestoreWizardDialog().getStoreAsTemplateButton();
  }

  public JButton getStartButton() {
    return getRestoreWizardDialog().getStartButton();
  }
  public JButton getUMountExchangeButton(){
    return getRestoreWizardDialog().getUMountExchangeButton();
  }
  public JButton getWeiterButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("NEXT");
  }

  public JButton getCancelButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
  }

  public JButton getHilfeButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("HELP");
  }


  public Window getCaller() {
    return caller;
  }

  private void setCaller(Window caller) {
    this.caller = caller;
  }

  /**
   * Until the options dialog supplies a value, the default is the PrePost built from "nnnn".
   */
  private PrePost rPrePost = new PrePost("nnnn");

  public PrePost getRPrePost() {
    return rPrePost;
  }

  public void setRPrePost(PrePost prePost) {
    this.rPrePost = prePost;
  }

  private boolean taskTreeChanged = false;

  public boolean isTaskTreeChanged() {
    return taskTreeChanged;
  }

  public void setTaskTreeChanged(boolean taskTreeChanged) {
    this.taskTreeChanged = taskTreeChanged;
  }

  private String backupSource = "";
  public String getBackupSource() {
    return backupSource;
  }
  private void setBackupSource(String backupSource) {
    this.backupSource = backupSource;
  }

  private final Vector<Vector<?>> allData = new Vector<>();

  public boolean isAlternateViewRequestMode() {
    return alternateViewRequestMode;
  }

  public void setAlternateViewRequestMode(boolean mode) {
    alternateViewRequestMode = mode;
  }

  public void setAlternateViewBackup(BackupType backupType) {
    // Alternate view mode is on only for the listed mail, groupware and SharePoint types. Any
    // other type switches it off.
    setAlternateViewRequestMode(BackupType.CYRUS_IMAP.equals(backupType)
        || BackupType.DOVECOT_IMAP.equals(backupType)
        || BackupType.COURIER_IMAP.equals(backupType)
        || BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
        || BackupType.SCALIX.equals(backupType)
        || BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
        || BackupType.ZARAFA.equals(backupType)
        || BackupType.KOPANO.equals(backupType)
        || BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
        || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)
        || BackupType.SHAREPOINT_SITES.equals(backupType)
        || BackupType.SHAREPOINT_SERVER.equals(backupType));
  }


  /**
   * Name des Ziel-Verzeichnisses des Restores
   */
  private String targetPath = "";

  /**
   * @return the targetPath
   */
  public String getTargetPath() {
    return targetPath;
  }

  /**
   * @param targetPath
   *          the targetPath to set
   */
  public void setTargetPath(String targetPath) {
    this.targetPath = targetPath;
  }

  public boolean isOverwriteMailBackup() {
    return isOverwriteMailBackup;
  }

  public void setOverwriteMailBackup(boolean isOverwriteMailBackup) {
    this.isOverwriteMailBackup = isOverwriteMailBackup;
  }

  private String oldTargetPath = "/";

  public String getOldTargetPath() {
    return oldTargetPath;
  }


  public void setOldTargetPath(String oldTargetPath) {
    this.oldTargetPath = oldTargetPath;
  }

  public boolean isSkipUpdateTaskCB() {
    return skipUpdateTaskCB;
  }

  private void setSkipUpdateTaskCB(boolean skipUpdateTaskCB) {
    this.skipUpdateTaskCB = skipUpdateTaskCB;
  }

  public void setMustUpdateStartPage(boolean mustUpdateStartPage) {
    this.mustUpdateStartPage = mustUpdateStartPage;
  }

  public boolean mustUpdateStartPage() {
    return mustUpdateStartPage;
  }

  LabelComboBoxModel<Interfaces> getInterfaceCBModel() {
    return interfaceCBModel;
  }

  public StringComboBoxModel getFromCBModel() {
    return fromCBModel;
  }

  private Vector<Vector<?>> getAllData() {
    return allData;
  }
}
