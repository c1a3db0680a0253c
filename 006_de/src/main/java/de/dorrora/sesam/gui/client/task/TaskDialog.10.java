package de.dorrora.sesam.gui.client.task;
import com.jidesoft.filter.EqualFilter;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RequiredType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Objects;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@SuppressWarnings("serial")
public class TaskDialog extends JDialog implements IACLPanelContainer {
  private final ContextLogger	logger				= new ContextLogger(getClass());

  private Clients				parentClient;
  private Clients				virtualizationServer;

  private JTabbedPane			tabbedPane;

  /**
   * "nnnn" means all four pre/post flags are off.
   */
  private PrePost				prePostBuffer			= new PrePost("nnnn");
  private PrePost				rPrePostBuffer			= new PrePost("nnnn");
  private final Filter<?>		externalBackupFilter	= new EqualFilter<>(I18n.get("Label.WithoutSchedule"));

  private Tasks					task;

  private boolean				isVSSSnapshotFlagSet;
  private boolean				useEncryption;
  private boolean				userChangedTaskName;

  private boolean				fillDialogInProgress;

  private TaskTypes				previousTaskType;

  private final String			AES256					= I18n.get("TaskDialog.aes256");
  private final String			BF64					= I18n.get("TaskDialog.bf64");
  private final String			NO						= I18n.get("Label.No");
  private final String			NONE					= I18n.get("TaskDialog.none");
  private final String			YES						= I18n.get("Label.Yes");

  private final SymItem			aSymItem				= new SymItem();

  private static final int		MAX_EXCLUDE_LIST_LENGTH;
  private static final int		MAX_SOURCE_LENGTH;

  //region Initialization
  public void switchExternalBackupOptions(final TaskTypes taskType) {
    // selected tasktype: configure the dialog accordingly
    if (taskType != null && ((taskType.getSuitablePlatform() != null && taskType.getSuitablePlatform().isExtern()) || Boolean.TRUE.equals(taskType.getBackupExtern()))) {
      logger.debug("switchExternalBackupOptions", taskType.getName(), true);
      // extern backup
      removeTab(getOptionsPanel());
      if (BackupType.ORACLE.equals(taskType.getBackupType())) {
        addTab(I18n.get("TaskDialog.Pane.Options2"), getCryptCompPanel());
      } else {
        removeTab(getCryptCompPanel());
      }
      // external backups have no task group
      removeTab(getTaskGroupPanel());
      // In external mode, the schedules tab is kept only if the server defaults allow events
      // without a schedule.
      if (!DefaultsAccess.getEventsWithoutScheduleMode(getServerConnection())) {
        removeTab(getTaskEventPanel());
      } else {
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
      }
      // the command line backup button is only enabled for Oracle
      getCliBroButton().setEnabled(BackupType.ORACLE.equals(taskType.getBackupType()));
    }
    else {
      // NDMP on a non-NETAPP client gets no crypt/compression tab, and its exclude field is
      // hidden.
      if (taskType != null && taskType.getName().equals("NDMP") && !((Clients) getClientNameCB().getSelectedItem()).getOperatingSystemType().equals(OperatingSystemType.NETAPP)) {
        // NDMP on a client other than NETAPP
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          // restore & backup function for options
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        getTaskPanel().setExcludeVisible(false);
      } else if (taskType != null && taskType.getBackupType() == BackupType.SYSTEM_RECOVERY) {
        // restore & backup function for options
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        getTaskPanel().setExcludeVisible(false);
      } else {
        // intern backup
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
          // restore & backup function for options
          addTab(I18n.get("Label.Options"), getOptionsPanel());
        }
        addTab(I18n.get("TaskDialog.Pane.Options2"), getCryptCompPanel());
        addTab(I18n.get("TaskDialog.Pane.Taskgroup"), getTaskGroupPanel());
        if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)) {
          addTab(I18n.get("Label.Schedules"), getTaskEventPanel());
        }
        // the command line backup button follows the state of the source field
        getCliBroButton().setEnabled(getTaskPanel().getCBSource().isEnabled());
      }
    }

    if (taskType != null) {
      final String TAB_TITLE_HANA = BackupType.SAP_HANA.toString();
      if (BackupType.SAP_HANA.equals(taskType.getBackupType())) {
        final LoginType loginType = taskType.getLoginType();
        if (loginType != null && (loginType.getUser() == RequiredType.REQUIRED || loginType.getUser() == RequiredType.OPTIONAL || loginType.getPassword() == RequiredType.REQUIRED)) {
          // The HANA tab goes before the OS access tab if that tab is present, else before the
          // task group, else before the schedules tab. It must be inserted before the credentials
          // panel is removed, because that panel is the preferred anchor.
          final JComponent o = tabbedPane.indexOfComponent(getCredentialsPanel()) >= 0 ? getCredentialsPanel() : tabbedPane.indexOfComponent(getTaskGroupPanel()) >= 0 ? getTaskGroupPanel() : getTaskEventPanel();
          addTabBefore(TAB_TITLE_HANA, getHanaCredentialsPanel(), o);
        }
        // Removed only after the HANA tab is placed, so the anchor is still in the tabbed pane at
        // insertion time.
        removeTab(getCredentialsPanel());
        getCliBroButton().setEnabled(true);
      } else { // other task types than SAP HANA
        if (BackupType.PATH.equals(taskType.getBackupType()) || BackupType.PATH_ALL.equals(taskType.getBackupType())) {
          // The OS access tab takes the HANA tab's place when one is shown. The HANA panel is
          // removed afterwards for the same anchor reason.
          final JComponent o = tabbedPane.indexOfComponent(getHanaCredentialsPanel()) >= 0 ? getHanaCredentialsPanel() : tabbedPane.indexOfComponent(getTaskGroupPanel()) >= 0 ? getTaskGroupPanel() : getTaskEventPanel();
          addTabBefore(I18n.get("Label.OsAccess"), getCredentialsPanel(), o);
        }
        removeTab(getHanaCredentialsPanel());
      }
    }
    // While adjusting is set, the table does not re-filter after each change. It filters once at
    // refresh. All filters are cleared first, so leaving external mode shows every row again.
    final IFilterableTableModel m = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTaskEventTable().getModel(), IFilterableTableModel.class);
    if (m != null) {
      m.setAdjusting(true);
      m.removeAllFilters();
      if (taskType != null && ((taskType.getSuitablePlatform() != null && taskType.getSuitablePlatform().isExtern()) || Boolean.TRUE.equals(taskType.getBackupExtern()))) {
        // For external backups, the schedules table shows only rows whose column 1 equals the
        // localized "without schedule" label.
        m.addFilter(1, externalBackupFilter);
        m.setFiltersApplied(true);
      }
      m.setAdjusting(false);
      m.refresh();
    }

  }

  /**
   * Deselecting the snapshot box clicks the shadow box as a user would, firing its listeners.
   * doClick toggles the box rather than clearing it, so the result depends on the shadow box's
   * current state.
   */
  private void cbSnapshot_itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      getCbSnapshotShadow().doClick();
    }
    setChanged(true);
  }

  private class SymKey extends java.awt.event.KeyAdapter {
    @Override
    public void keyTyped(java.awt.event.KeyEvent event) {
      Object object = event.getSource();
      // Each editor is matched against the event source. Any other source just marks the dialog
      // changed.
      if (getTaskPanel().getCBSource().getEditor().getEditorComponent().equals(object)) {
        sourceTextField_keyTyped(event);
      } else if (getTaskPanel().getCBExclude().getEditor().getEditorComponent().equals(object)) {
        excludeTextField_keyTyped(event);
      } else if (getCryptCompPanel().getCryptKey().equals(object)) {
        encodingCryptKey_keyTyped(event);
      } else if (getNetwarePanel().getCryptKey().equals(object)) {
        netwareCryptKey_keyTyped(event);
      } else if (getTaskPanel().getTaskTextField().equals(object)) {
        // Tracks whether the user typed a name. Blanking the field lets the name be generated
        // again.
        userChangedTaskName = StringUtils.isNotBlank(getTaskPanel().getTaskTextField().getText());
        setChanged(true);
      } else {
        setChanged(true);
      }
    }
  }

  /**
   * @return <code>true</code> if the comparison of the password has been positive</br>
   *         <code>false</code> otherwise
   */
  private boolean checkNetworkPanelRepeatIsSameLikeCryptKey() {
    // deepEquals compares the two char arrays by content. Focus is deferred until after the modal
    // error dialog has been dismissed.
    if (!Objects.deepEquals(getNetwarePanel().getRepeat().getPassword(), getNetwarePanel().getCryptKey().getPassword())) {
      JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Citrix_Password_AndRepeatPassword_DoNotMatch"), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
      SwingUtilities.invokeLater(() -> getRepeat().requestFocus());
      return false;
    }
    return true;
  }

  private void sourceTextField_keyTyped(java.awt.event.KeyEvent event) {
    // keyTyped sees the text before the typed character is inserted. Consuming the event keeps the
    // character out. With a limit of 8, a ninth key is dropped except backspace, and the text is
    // cut back to 8 characters.
    int iTaskLenLimit = MAX_SOURCE_LENGTH;
    final String sourceString = ((JTextComponent) getTaskPanel().getCBSource().getEditor().getEditorComponent()).getText();
    // Blank text skips both the limit check and the Hyper-V exclude refresh.
    if (StringUtils.isBlank(sourceString)) {
      setChanged(true);
      return;
    }
    int i = sourceString.length();
    char c = event.getKeyChar();
    if (i >= iTaskLenLimit && c != KeyEvent.VK_BACK_SPACE) {
      event.consume();
      String value = sourceString.substring(0, MAX_SOURCE_LENGTH);
      getTaskPanel().getCBSource().setSelectedItem(value);
    } else {
      setChanged(true);
    }
    // Runs after the keystroke is processed, but with the text captured before it.
    SwingUtilities.invokeLater(() -> showPanelHyperVExclude(getTypeCB().getSelected().getBackupType(), sourceString));
  }

  private void excludeTextField_keyTyped(java.awt.event.KeyEvent event) {
    // Reads the combo's selected item, not the editor text. A blank value returns without marking
    // the dialog changed.
    final String label = (String) getTaskPanel().getCBExclude().getSelectedItem();
    if (StringUtils.isBlank(label)) {
      return;
    }
    int i = label.length();
    char c = event.getKeyChar();
    if (i >= MAX_EXCLUDE_LIST_LENGTH && c != KeyEvent.VK_BACK_SPACE) {
      event.consume();
      String value = label.substring(0, MAX_EXCLUDE_LIST_LENGTH);
      getTaskPanel().getCBExclude().setSelectedItem(value);
    } else {
      setChanged(true);
    }
  }

  /**
   * The listener is detached around setSelected so this handler is not run again by its own
   * change.
   */
  private void cryptSavekeyFlag_itemStateChanged(java.awt.event.ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      getCbCryptSavekeyFlag().removeItemListener(aSymItem);
      getCbCryptSavekeyFlag().setSelected(true);
      getCbCryptSavekeyFlag().addItemListener(aSymItem);
    }
  }

  private void taskTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
    TaskTypes taskType = getTypeCB().getSelected();
    // The event's item wins when the event comes from the type combo. Otherwise, for example when
    // called from the client handler or with null, the current selection is used.
    if (event != null && getTypeCB().equals(event.getSource())) {
      taskType = (TaskTypes) event.getItem();
    }
    setChanged(true);
    BackupType backupType = BackupType.NONE;
    if (taskType != null) {
      backupType = taskType.getBackupType();
    }
    // Seeded from the stored task, so the first call with the task's own type does not overwrite
    // its saved options.
    if (previousTaskType == null && task != null) {
      previousTaskType = task.getType();
    }
    configureGUIElements(backupType);
    switchFileSysPanel();
    switchNetwareMode(taskType);
    switchExternalBackupOptions(taskType);

    // validate source button only for path backups, if enabled in the system settings
    final boolean visible = ServerConnectionManager.getMasterConnection().getSystemSettings().isEnableGuiCheckSourceForExistence() && BackupType.PATH.equals(backupType);
    getButtonPanel().getButtonValidateSource().setVisible(visible);

    getTaskPanel().invalidate();
    getTaskPanel().repaint();
    registerTaskEventTableEditors(taskType);
    // Options are reset only for a new task or an actual type change. The stored task's own
    // non-blank options win when the type matches the task's saved type.
    if (taskType != null && (task == null || !taskType.equals(previousTaskType))) {
      getOptionsPanel().getBackupOptions().setText(taskType.getBackupOptions());
      if (task != null && taskType.equals(task.getType()) && StringUtils.isNotBlank(task.getBackupOptions())) {
        getOptionsPanel().getBackupOptions().setText(task.getBackupOptions());
      }
      getOptionsPanel().getRestoreOptions().setText(taskType.getRestoreOptions());
      if (task != null && taskType.equals(task.getType()) && StringUtils.isNotBlank(task.getRestoreOptions())) {
        getOptionsPanel().getRestoreOptions().setText(task.getRestoreOptions());
      }
      previousTaskType = taskType;
    }
    // While the dialog is being filled, the task name is left alone. Otherwise a name the user did
    // not type is cleared and regenerated.
    if (!fillDialogInProgress) {
      if (!userChangedTaskName && StringUtils.isBlank(getGivenTaskName())) {
        getTaskPanel().getTaskTextField().setText("");
      }
      generateTaskName();
    }
  }

  private void clientNameCB_itemStateChanged(java.awt.event.ItemEvent event) {
    // fill task type model
    isVSSSnapshotFlagSet = false;
    setChanged(true);

    final TaskTypes oldItem = getTypeCB().getSelected();
    final Clients client = (Clients) getClientCBModel().getSelectedItem();
    // Refilling the type model drops the selection, so the previous type is reselected. If it is
    // gone, the path backup entry is tried, then the first entry.
    getTypeCB().fillModel(client, parentClient, virtualizationServer);
    getTypeCB().setSelectedItem(oldItem);
    // if the previous task type is no longer in the model, fall back to path backup or the first entry
    if (getTypeCB().getSelectedIndex() < 0 && getTypeCB().getItemCount() > 0) {
      getTypeCB().setSelectedItem(I18n.get("TaskDialog.Dialog.PathBackup"));
      if (getTypeCB().getSelectedIndex() < 0) {
        getTypeCB().setSelectedIndex(0);
      }
    }
    // The client event's source is not the type combo, so the type handler takes the current type
    // selection.
    taskTypeCB_itemStateChanged(event);
    switchCompressionPanel(client != null ? client.getOperSystem() : null);

    if (Strings.CS.equals(((Clients) event.getItem()).getOperSystem().getPlatform(), "NDMP")) {
      getTaskPanel().setExcludeVisible(((Clients) event.getItem()).getOperatingSystemType().equals(OperatingSystemType.NETAPP));
    }

    // Selecting the virtualization server itself forces the task type that matches that entity.
    if (client != null && client.equals(virtualizationServer)) {
      BackupType backupType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
      if (backupType != null) {
        getTypeCB().setSelectedItem(new TaskTypes(backupType));
      }
    }
  }

  private void switchCompressionPanel(OperSystems operSystem) {
    // fill other components
    if (operSystem != null) {
      // Only Windows clients may choose compression, and they get their last choice back. Other
      // platforms are forced to "No" with the control disabled.
      if (Strings.CS.equals("WINDOWS", operSystem.getPlatform()) ) {
        getCompressCB().setSelectedItem(getLastSelectedCompressState());
        getCompressCB().setEnabled(true);
        getCompressLabel().setEnabled(true);
        getCryptCompPanel().showSingleFileRestoreNotSupported(false);
        getCryptCompPanel().showCompressionInfo(false);
      } else {
        getCompressCB().setSelectedItem(NO);
        getCompressCB().setEnabled(false);
        getCompressLabel().setEnabled(false);
        getCryptCompPanel().showCompressionInfo(true);
      }
    }
    getCryptCompPanel().enableCryptPanel(true);
    // A synthetic SELECTED event reruns the crypt handler to refresh the key fields and notices.
    // This also clears any entered key.
    cryptCB_itemStateChanged(new ItemEvent(getCryptCB(), 0, getCryptCB().getSelectedItem(), ItemEvent.SELECTED));
  }

  private class SymWindow extends java.awt.event.WindowAdapter {
    @Override
    public void windowClosing(java.awt.event.WindowEvent event) {
      doDisposeAction();
    }

    @Override
    public void windowOpened(java.awt.event.WindowEvent event) {
      // On first display, the type combo replaces the backup type control before the one-time
      // setup runs.
      getBackupType().setVisible(false);
      getTypeCB().setVisible(true);
      runOnce();
      getTaskPanel().getFileSysPanel().getPanelMainOptions().setSnapshotToolTip();
      getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setSystemStateToolTip();
    }
  }
  //endregion

  //region Classes
  private class ClientCBCellRenderer extends JLabel implements ListCellRenderer<Clients> {
    private static final long serialVersionUID = 2914091663432709819L;

    public ClientCBCellRenderer() {
      setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Clients value, int index, boolean isSelected, boolean cellHasFocus) {

      if (isSelected) {
        setForeground(list.getSelectionForeground());
        setBackground(list.getSelectionBackground());
      } else {
        setForeground(list.getForeground());
        setBackground(list.getBackground());
      }

      Icon icon = null;
      // A null entry renders as blank text with no icon.
      if (value == null) {
        setText("");
      } else {
        setText(value.getDisplayLabel());
        icon = ImageRegistry.getInstance().getImageIcon("client", 16);
      }
      setIcon(icon);
      return this;
    }
  }

  //endregion

  //region Misc. Methods
  private void transferBuffersToCheckBoxes() {
    transferStringsToCheckboxes(prePostBuffer, rPrePostBuffer);
  }

  /**
   * Four spaces are appended so indexes 0 to 3 always exist, even when the text is shorter. A
   * padded space counts as "not y". For example, "yn" becomes "yn    ", which turns on only the
   * pre box.
   */
  private void transferStringsToCheckboxes(PrePost prePost, PrePost rPrePost) {
    StringBuilder prePostSB = new StringBuilder();
    prePostSB.append(prePost).append("    ");
    getPreExe1CBox().setSelected(prePostSB.charAt(0) == 'y');
    if (prePostSB.charAt(1) == 'y') {
      getBackupAlwaysCBox().setSelected(true);
      getBackupAlwaysCBox().setEnabled(true);
    } else {
      getBackupAlwaysCBox().setSelected(false);
    }
    getPostExe1CBox().setSelected(prePostSB.charAt(2) == 'y');
    if (prePostSB.charAt(3) == 'y') {
      getPostAlwaysCBox().setSelected(true);
      getPostAlwaysCBox().setEnabled(true);
    } else {
      getPostAlwaysCBox().setSelected(false);
    }

    StringBuilder rPrePostSB = new StringBuilder();
    rPrePostSB.append(rPrePost).append("    ");
    getPreExe2CBox().setSelected(rPrePostSB.charAt(0) == 'y');
    if (rPrePostSB.charAt(1) == 'y') {
      getRestoreAlwaysCBox().setSelected(true);
      getRestoreAlwaysCBox().setEnabled(true);
    } else {
      getRestoreAlwaysCBox().setSelected(false);
    }
    getPostExe2CBox().setSelected(rPrePostSB.charAt(2) == 'y');
    if (rPrePostSB.charAt(3) == 'y') {
      getPostAlways2CBox().setSelected(true);
      getPostAlways2CBox().setEnabled(true);
    } else {
      getPostAlways2CBox().setSelected(false);
    }
  }

  /**
   * Builds the four-character backup flag string: 0 pre, 1 backup-always, 2 post, 3 post-always.
   * An always flag becomes 'y' only if its box is both selected and enabled. With pre and post
   * selected and both always boxes disabled, the result is "ynyn".
   */
  private String prePostCheckboxesToString() {
    StringBuilder sb = new StringBuilder("nnnn");
    if (getPreExe1CBox().isSelected()) {
      sb.setCharAt(0, 'y');
    }
    if (getBackupAlwaysCBox().isSelected() && getBackupAlwaysCBox().isEnabled()) {
      sb.setCharAt(1, 'y');
    }
    if (getPostExe1CBox().isSelected()) {
      sb.setCharAt(2, 'y');
    }
    if (getPostAlwaysCBox().isSelected() && getPostAlwaysCBox().isEnabled()) {
      sb.setCharAt(3, 'y');
    }
    return sb.toString();
  }

  /**
   * Same layout as the backup flags, using the restore boxes.
   */
  private String rPrePostCheckboxesToString() {
    StringBuilder sb = new StringBuilder("nnnn");
    if (getPreExe2CBox().isSelected()) {
      sb.setCharAt(0, 'y');
    }
    if (getRestoreAlwaysCBox().isSelected() && getRestoreAlwaysCBox().isEnabled()) {
      sb.setCharAt(1, 'y');
    }
    if (getPostExe2CBox().isSelected()) {
      sb.setCharAt(2, 'y');
    }
    if (getPostAlways2CBox().isSelected() && getPostAlways2CBox().isEnabled()) {
      sb.setCharAt(3, 'y');
    }
    return sb.toString();
  }

  private void compressCB_itemStateChanged(java.awt.event.ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      setChanged(true);
      // Remembered so it can be reapplied when a Windows client is selected.
      setLastSelectedCompressState((String) getCompressCB().getSelectedItem());
      boolean compressSelected = YES.equals(event.getItem());
      boolean cryptSelected = !NONE.equals(getCryptCB().getSelectedItem());
      // The single-file restore notice shows whenever compression or encryption is active.
      getCryptCompPanel().showSingleFileRestoreNotSupported(compressSelected || cryptSelected);
    }
  }

  private void cryptCB_itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.SELECTED) {
      setChanged(true);
      // A key is needed only for YES, BF64 or AES256. Any change of selection clears both key
      // fields.
      boolean enable = (getCryptCB().getSelectedItem().equals(YES)) || (getCryptCB().getSelectedItem().equals( BF64)) || (getCryptCB().getSelectedItem().equals(AES256));
      getCryptCompPanel().getCryptKey().setEnabled(enable);
      // clear the passwords, so no old content is stored.
      getCryptCompPanel().getCryptKey().setText(null);
      getRepeat().setText(null);
      encodingCryptKey_keyTyped(null); // refresh status fields
      // after clearing it.
      if (useEncryption) {
        if (getCryptCB().getSelectedItem().equals(YES) || getCryptCB().getSelectedItem().equals(BF64) || getCryptCB().getSelectedItem().equals(AES256)) {
          getCryptKeyIsSet().setText(I18n.get("TaskDialog.Dialog.PleaseEnterANewKeyword"));
        } else {
          getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.NoKeywordSet"));
        }
      }
      getRepeat().setEnabled(enable);
      getCbCryptSavekeyFlag().setEnabled(enable);
      boolean compressSelected = YES.equals(getCompressCB().getSelectedItem());
      getCryptCompPanel().showSingleFileRestoreNotSupported(enable || compressSelected);
    }
  }
  //endregion
}
