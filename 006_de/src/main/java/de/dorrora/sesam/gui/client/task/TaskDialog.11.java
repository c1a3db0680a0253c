package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.NetwarePanel;
import de.dorrora.sesam.gui.client.TaskDatamoverPanel;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.BackupSourceBrowserCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.HanaCredentialsPanel;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The dialog creates each sub-panel and combo box model lazily, on first access through its
 * getter. Fields should be read through those getters rather than directly.
 */
@SuppressWarnings("serial")
public class TaskDialog extends JDialog implements IACLPanelContainer {

    private final ContextLogger logger = new ContextLogger(getClass());

    private Window parent;

    private LabelComboBoxModel<Clients> clientCBModel;
    private LabelComboBoxModel<Clients> vmDataMoverCBModel;
    private LocalDBConns dbConnection;

    private NetwarePanel netwarePanel;
    private BackupSourceBrowserCredentialsPanel credentialsPanel;
    private HanaCredentialsPanel hanaCredentialsPanel;
    private String givenTaskName;
    private String lastSelectedCompressState;
    private StringComboBoxModel compressCBModel;
    private StringComboBoxModel cryptCBModel;
    private TDCryptCompPanel cryptCompPanel;
    private TDOptionsPanel optionsPanel;
    private TDTaskPanel taskPanel;
    private TaskDatamoverPanel dataMoverPanel;
    private TaskEventsTableModel eventTableModel;
    private TaskGroupPanel taskGroupPanel;
    private boolean isFilesystem;
    private boolean isNewTask;
    private boolean isNfsMount;
    private boolean isVSSSnapshotFlagSet;
    private boolean taskGroupTableChanged;
    private boolean vssSnapshotAvailable;
    private boolean changed;

    private void btnEdit_actionPerformed(ActionEvent e) {
        // The dialog returns an array whose index 0 holds the response code and index 1 holds the
        // typed text. Only response 0 continues to the key check.
        Object[] retVal = AuthorizeWithPasswordDialog.authorize(this, I18n.get("TaskDialog.Title.EncryptionKeyRequired"),
                I18n.get("TaskDialog.Message.EnterEncryptionKey"), null, null, null,
                I18n.get("Label.EncryptionKey"));
        int response = (int) retVal[0];
        String typedPassword = (String) retVal[1];

        if (response == 0) {
            String origCryptKey = String.valueOf(getCryptCompPanel().getCryptKey().getPassword());

            // The comparison is case-sensitive and null-safe. The encryption settings become
            // editable only when the typed key matches the stored key exactly.
            if (Strings.CS.equals(origCryptKey, typedPassword)) {
                getCryptCompPanel().enableCryptPanel(true);
            } else {
                JXOptionPane.showMessageDialog(this, I18n.get("TaskDialog.Message.EnterKeyDoesNotMatch"),
                        I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Each pre/post command checkbox enables its matching "always" checkbox only while it is
     * ticked.
     */
    private void preExe1CBox_itemStateChanged(ItemEvent e) {
        getBackupAlwaysCBox().setEnabled(getPreExe1CBox().isSelected());
        setChanged(true);
    }

    private void postExe1CBox_itemStateChanged(ItemEvent e) {
        getPostAlwaysCBox().setEnabled(getPostExe1CBox().isSelected());
        setChanged(true);
    }

    private void preExe2CBox_itemStateChanged(ItemEvent e) {
        getRestoreAlwaysCBox().setEnabled(getPreExe2CBox().isSelected());
        setChanged(true);
    }

    private void postExe2CBox_itemStateChanged(ItemEvent e) {
        getPostAlways2CBox().setEnabled(getPostExe2CBox().isSelected());
        setChanged(true);
    }

    /**
     * A null event is allowed, so this can be called directly just to clear the message label.
     */
    private void encodingCryptKey_keyTyped(KeyEvent e) {
        if (e != null) {
            char c = e.getKeyChar();

            // Backspace and delete are consumed and do not mark the dialog as changed. Every other
            // typed character does.
            if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                setChanged(true);
            } else {
                e.consume();
            }
        }

        // The message is cleared and hidden on every call, including calls with a null event.
        getCryptCompPanel().getLblMessage().setText("");
        getCryptCompPanel().getLblMessage().setVisible(false);
        getCryptCompPanel().getLblMessage().invalidate();
    }

    /**
     * This follows the same key rule as the encryption key field, but there is no message label to
     * reset.
     */
    private void netwareCryptKey_keyTyped(KeyEvent e) {
        if (e != null) {
            char c = e.getKeyChar();

            if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                setChanged(true);
            } else {
                e.consume();
            }
        }
    }

    private void switchFileSysPanel() {
        final String method = "switchFileSysPanel";

        // sbcIsCapable stays true when no client or OS is selected. In that case the whole client
        // block is skipped and only configureFileSysPanel runs.
        Clients client = (Clients) getClientCBModel().getSelectedItem();
        TaskTypes taskType = getTypeCB().getSelected();

        // Die Verschl&uuml;sselungsoption wird nur angezeigt, wenn die SBC-Version dies unterst&uuml;tzt
        boolean sbcIsCapable = true;

        if (client != null && client.getOperSystem() != null) {
            logger.debug(method, "client.getOperSystem().getPlatform()) = " + client.getOperSystem().getPlatform());
            sbcIsCapable = calculateCapable(client.getSbcVersion());

            if (client.getOperatingSystemType() == OperatingSystemType.MAC) {
                getTaskPanel().getCbLVMModule().setText(I18n.get("TaskDialog.Checkbox.MacBackupWithLvm"));
            } else {
                getTaskPanel().getCbLVMModule().setText(I18n.get("TaskDialog.Checkbox.BackupWithLvm"));
            }

            // Any platform other than exactly "UNIX" or "LINUX" (case-sensitive) takes this
            // branch. This includes WINDOWS and a null platform.
            if (!Strings.CS.equals("UNIX", client.getOperSystem().getPlatform())
                    && !Strings.CS.equals("LINUX", client.getOperSystem().getPlatform())) {
                if (taskType != null && (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2003
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2010
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_5_X
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG
                        || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX)) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                } else if (isNewTask && taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (isNewTask && taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (taskType != null && !"WINDOWS".equals(client.getOperSystem().getPlatform())
                        && taskType.getBackupType() == BackupType.PATH) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    getNfsMountCheckBox().setSelected(false);
                    getNfsMountCheckBox().setVisible(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                }
            } else {
                if (taskType != null && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE
                        || taskType.getBackupType() == BackupType.KVM_QEMU
                        || taskType.getBackupType() == BackupType.OPEN_NEBULA
                        || taskType.getBackupType() == BackupType.PROXMOX)) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                } else if (sbcIsCapable) {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);
                    // The Linux options are shown again, and the checkboxes are restored from the
                    // stored isFilesystem and isNfsMount flags rather than cleared.
                    getFileSysCheckBox().setSelected(isFilesystem);
                    getNfsMountCheckBox().setSelected(isNfsMount);
                    getTaskPanel().getCbLVMModule().setVisible(true);
                    getTaskPanel().getCbIgnoreError().setVisible(true);
                } else {
                    getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
                    getFileSysCheckBox().setSelected(false);
                    getNfsMountCheckBox().setSelected(false);
                    getTaskPanel().getCbLVMModule().setVisible(false);
                    getTaskPanel().getCbIgnoreError().setVisible(false);
                }
            }

            // This runs after the platform branches, so vSphere and LINUX_BSR tasks always hide
            // the Linux options, whatever was decided above.
            if (taskType != null && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE
                    || taskType.getBackupType() == BackupType.LINUX_BSR)) {
                getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);
            }

            if (sbcIsCapable) {
                getCryptCompPanel().showCryptPanel(true);
            } else {
                // The key text is cleared before the panel is hidden, so a key typed earlier is
                // not kept for a client that cannot encrypt.
                getCryptCompPanel().getCryptKey().setText("");
                getCryptCompPanel().showCryptPanel(false);
            }

            boolean dagFlag = taskType != null && (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG
                    || taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010);

            getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(dagFlag);

            boolean sysFlag = taskType != null && (taskType.getBackupType() == BackupType.SYSTEM_STATE
                    || taskType.getBackupType() == BackupType.SYSTEM_RECOVERY);

            getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(sysFlag);
        }

        // This runs even when no client is selected, as long as a task type with a backup type is
        // chosen.
        if (taskType != null && taskType.getBackupType() != null) {
            configureFileSysPanel(taskType.getBackupType());
        }

        getTaskPanel().getFileSysPanel().invalidate();
        getTaskPanel().getFileSysPanel().repaint();
    }

    /**
     * Pr&uuml;ft anhand der SBC-Versionsbezeichnung, ob der Client die Verschl&uuml;sselung unterst&uuml;tzt.
     *
     * @param kst Versionsbezeichnung des Clients
     * @return boolean true bei leerer Version, bei einer Version gr&ouml;&szlig;er 1.6 oder bei 1.6 mit Build
     *         gr&ouml;&szlig;er 3, sonst false
     */
    private boolean calculateCapable(String kst) {
        // Without a version string the client is assumed to support encryption, so the crypt panel
        // stays visible.
        if (StringUtils.isBlank(kst)) {
            return true;
        }

        boolean result = false;
        String majorNumber = "";
        String minorNumber = "";

        // Worked examples of the parsing that follows: "1R53" splits on R/A into major "1" and
        // build "53". "2A10" gives major "2" and is accepted. "1.6.4" splits on dots into major
        // "1.6" and build "4".
        if (Strings.CS.containsAny(kst, new String[] { "R", "A" })) { /* the modell provides strings like 1R53, 1R60 but 1.6,3 */
            // A single trailing comma is removed before splitting. Each letter R and A acts as a
            // separator, so only the first two tokens are used.
            StringTokenizer st = new StringTokenizer(Strings.CS.removeEnd(kst, ","), "RA");
            try {
                majorNumber = st.nextToken(); // versionsnummer
                // If a second token is missing, the exception is swallowed and minorNumber stays
                // "". The major part is still compared on its own.
                minorNumber = st.nextToken(); // buildnumber
            } catch (NoSuchElementException ex) {
            }
        } else {
            StringTokenizer st = new StringTokenizer(Strings.CS.removeEnd(kst, ","), ".");
            try {
                // The first two dot-separated tokens are joined back into a decimal major number.
                // For "1.7" this gives 1.7, and the later nextToken() throws, leaving the build
                // empty.
                majorNumber = st.nextToken() + (st.hasMoreTokens() ? "." + st.nextToken() : "");
                minorNumber = st.nextToken();
            } catch (NoSuchElementException ex) {
            }
        }

        // Any major or build value that does not parse as a float ends up here and yields false.
        // The same happens when the build is needed but empty.
        try {
            float fj = Float.parseFloat(majorNumber);
            float gj = Float.parseFloat("1.6");

            // Example: 1.7 > 1.6 returns true without looking at the build. "1.6.3" returns false
            // because the build must be strictly greater than 3.
            if (fj > gj) { // wenn wir mehr als 1.6 haben muessen wir nicht weiter forschen
                result = true;
            } else if (fj >= gj) { // ich muss die buildnummer pruefen (groesser drei)
                float fm = Float.parseFloat(minorNumber);
                float gm = Float.parseFloat("3");

                if (fm > gm) {
                    result = true;
                }
            }
        } catch (NumberFormatException e) {
        }

        return result;
    }

    private JComboBox<Clients> getClientNameCB() {
        return getTaskPanel().getClientNameCB();
    }

    private JTextArea getTfUserComment() {
        return getTaskPanel().getTFUserComment();
    }

    private JButton getCliBroButton() {
        return getTaskPanel().getCliBroButton();
    }

    private JCheckBox getFileSysCheckBox() {
        return getTaskPanel().getFileSysCheckBox();
    }

    private JCheckBox getNfsMountCheckBox() {
        return getTaskPanel().getNfsMountCheckBox();
    }

    /**
     * The current connection is pushed into the combo box on every call, so callers always get it
     * bound to dbConnection.
     */
    public TaskTypesComboBox getTypeCB() {
        TaskTypesComboBox cb = getTaskPanel().getTypeCB();
        cb.setServerConnection(dbConnection);
        return cb;
    }

    private JTextField getBackupType() {
        return getTaskPanel().getBackupType();
    }

    private TDTaskPanel getTaskPanel() {
        if (taskPanel == null) {
            taskPanel = new TDTaskPanel();
        }
        return taskPanel;
    }

    private TDOptionsPanel getOptionsPanel() {
        if (optionsPanel == null) {
            optionsPanel = new TDOptionsPanel();
        }
        return optionsPanel;
    }

    private TDCryptCompPanel getCryptCompPanel() {
        if (cryptCompPanel == null) {
            // The crypt panel receives this dialog so that it can call back into it.
            cryptCompPanel = new TDCryptCompPanel(this);
        }
        return cryptCompPanel;
    }

    private NetwarePanel getNetwarePanel() {
        if (netwarePanel == null) {
            netwarePanel = new NetwarePanel();
            // Fields not used in the task dialog are hidden.
            netwarePanel.getRepeatLabel().setVisible(false);
            netwarePanel.getRepeat().setVisible(false);
            netwarePanel.getDataMoverLabel().setVisible(false);
            netwarePanel.getDataMoverCB().setVisible(false);
        }
        return netwarePanel;
    }

    private TaskDatamoverPanel getDataMoverPanel() {
        if (dataMoverPanel == null) {
            dataMoverPanel = new TaskDatamoverPanel();
        }
        return dataMoverPanel;
    }

    private BackupSourceBrowserCredentialsPanel getCredentialsPanel() {
        if (credentialsPanel == null) {
            // Each credentials panel gets its own CredentialsPanelContainer instance.
            credentialsPanel = new BackupSourceBrowserCredentialsPanel(new CredentialsPanelContainer());
        }
        return credentialsPanel;
    }

    private HanaCredentialsPanel getHanaCredentialsPanel() {
        if (hanaCredentialsPanel == null) {
            hanaCredentialsPanel = new HanaCredentialsPanel(new CredentialsPanelContainer());
        }
        return hanaCredentialsPanel;
    }

    private RMIDataAccess getDataAccess() {
        return getServerConnection().getAccess();
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private LocalDBConns getDbConnection() {
        return dbConnection;
    }

    private void setDbConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    private boolean isChanged() {
        return changed;
    }

    /**
     * This only ever enables the Apply button. Calling setChanged(false) resets the flag but
     * leaves the button as it is.
     */
    private void setChanged(boolean changed) {
        this.changed = changed;

        if (changed) {
            getButtonPanel().getButtonApply().setEnabled(true);
        }
    }

    private String getGivenTaskName() {
        return givenTaskName;
    }

    private void setGivenTaskName(String givenTaskName) {
        this.givenTaskName = givenTaskName;
    }

    private JComboBox<String> getCryptCB() {
        return getCryptCompPanel().getCryptCB();
    }

    private JCheckBox getCbCryptSavekeyFlag() {
        return getCryptCompPanel().getCbCryptSavekeyFlag();
    }

    private JComboBox<String> getCompressCB() {
        return getCryptCompPanel().getCompressCB();
    }

    private JTextField getCryptKeyIsSet() {
        return getCryptCompPanel().getCryptKeyIsSet();
    }

    private JPasswordField getRepeat() {
        return getCryptCompPanel().getRepeat();
    }

    private JLabel getCompressLabel() {
        return getCryptCompPanel().getCompressLabel();
    }

    private LabelComboBoxModel<Clients> getClientCBModel() {
        if (clientCBModel == null) {
            clientCBModel = new LabelComboBoxModel<>();
        }
        return clientCBModel;
    }

    private StringComboBoxModel getCompressCBModel() {
        if (compressCBModel == null) {
            compressCBModel = new StringComboBoxModel();
        }
        return compressCBModel;
    }

    private LabelComboBoxModel<Clients> getVMDataMoverModelCB() {
        if (vmDataMoverCBModel == null) {
            vmDataMoverCBModel = new LabelComboBoxModel<>();
        }
        return vmDataMoverCBModel;
    }

    private SepComboBox<Clients> getVSphereDataMoverCB() {
        return getDataMoverPanel().getDataMoverCB();
    }

    private StringComboBoxModel getCryptCBModel() {
        if (cryptCBModel == null) {
            cryptCBModel = new StringComboBoxModel();
        }
        return cryptCBModel;
    }

    private String getLastSelectedCompressState() {
        return lastSelectedCompressState;
    }

    private void setLastSelectedCompressState(String lastSelectedCompressState) {
        this.lastSelectedCompressState = lastSelectedCompressState;
    }

    private JCheckBox getPreExe1CBox() {
        return getOptionsPanel().getPreExe1CBox();
    }

    private JCheckBox getPostExe1CBox() {
        return getOptionsPanel().getPostExe1CBox();
    }

    private JCheckBox getPostAlwaysCBox() {
        return getOptionsPanel().getPostAlwaysCBox();
    }

    private JCheckBox getBackupAlwaysCBox() {
        return getOptionsPanel().getBackupAlwaysCBox();
    }

    private JCheckBox getPreExe2CBox() {
        return getOptionsPanel().getPreExe2CBox();
    }

    private JCheckBox getPostExe2CBox() {
        return getOptionsPanel().getPostExe2CBox();
    }

    private JCheckBox getRestoreAlwaysCBox() {
        return getOptionsPanel().getRestoreAlwaysCBox();
    }

    private JCheckBox getPostAlways2CBox() {
        return getOptionsPanel().getPostAlways2CBox();
    }

    private JCheckBox getCbSnapshot() {
        return getTaskPanel().getCbSnapshot();
    }

    private JButton getCbSnapshotShadow() {
        return getTaskPanel().getCbSnapshotShadow();
    }

    /**
     * @return boolean True, wenn die Checkboxen f&uuml;r VSS-Snapshot angezeigt werden,
     *         und false wenn nicht.
     */

    private boolean showCbSnapshotDependsOnOS() {
        // VSS options are shown only for a VSS-conformant client with a PATH task. Every other
        // case hides them and returns false.
        boolean vssReady = getVSSSnapshotFlag();

        if (vssReady) {
            TaskTypes type = getTypeCB().getSelected();

            if (type != null && type.getBackupType() == BackupType.PATH) {
                setVSSOptionVisible(true);
                return true;
            } else if (type != null && type.getBackupType().isExchangeServer()) {
                getOptionsPanel().getCbGranularity().setSelectedItem(TDOptionsPanel.GRANULARITY_DB);
            }
        }

        setVSSOptionVisible(false);
        return false;
    }

    /**
     * Es wird ermittelt, ob der Client, dem der Task zugeordnet ist, VSS-konform ist.
     *
     * @return boolean True, wenn VSSSnapshot verf&uuml;gbar f&uuml;r diesen Client,
     *         sonst false
     */

    private boolean getVSSSnapshotFlag() {
        // The server is asked only once per dialog. After that, the cached vssSnapshotAvailable
        // value is returned.
        if (!isVSSSnapshotFlagSet) { // Das Ergebnis wird nur einmal ermittelt
            Clients client = (Clients) getClientCBModel().getSelectedItem();

            // With no client selected, false is returned without setting the flag. This lets a
            // later call query the server once a client is chosen.
            if (client == null) {
                return false;
            }

            vssSnapshotAvailable = getDataAccess().isVSSConformByClientName(client.getName());
            isVSSSnapshotFlagSet = true;
        }

        return vssSnapshotAvailable;
    }

    /**
     * Returns the title of the active tab
     *
     * @return title of the active tab
     */
    public String getTitleOfActiveTab() {
        // This needs a selected tab. With no selection, getSelectedIndex() returns -1 and
        // getTitleAt throws.
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    private TaskGroupPanel getTaskGroupPanel() {
        if (taskGroupPanel == null) {
            taskGroupPanel = new TaskGroupPanel();
        }
        return taskGroupPanel;
    }

    private JTable getTaskGroupTable() {
        return getTaskGroupPanel().getTaskGroupTable();
    }

    private TaskGroupsTableModel getTaskGroupTableModel() {
        return getTaskGroupPanel().getTaskGroupTableModel();
    }

    private TaskEventsTableModel getEventTableModel() {
        if (eventTableModel == null) {
            eventTableModel = new TaskEventsTableModel();
        }
        return eventTableModel;
    }

    /**
     * This listener reacts only to presses on the task group table. Presses on any other component
     * are ignored.
     */
    class TableMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            Object source = e.getSource();

            if (source == getTaskGroupTable()) {
                taskGroupTable_mousePerformed(e);
            }
        }
    }

    private void taskGroupTable_mousePerformed(MouseEvent e) {
        Point p = e.getPoint();
        int columnIndex = getTaskGroupTable().columnAtPoint(p);
        int rowIndex = getTaskGroupTable().rowAtPoint(p);

        // Any press on the table marks the task groups and the dialog as changed. This happens
        // before the mouse button or click count is checked.
        taskGroupTableChanged = true;
        setChanged(true);

        if (SwingUtilities.isLeftMouseButton(e)) {
            ModelTableModel<TaskGroups> model = getTaskGroupTableModel();

            // A double-click outside the "name" column only enables Apply and consumes the event.
            // A double-click on "name" opens that group's dialog instead.
            if (e.getClickCount() > 1) {
                if (!model.getColumnField(columnIndex).equals("name")) {
                    getButtonPanel().getButtonApply().setEnabled(true);
                    e.consume();
                    return;
                }

                TaskGroups taskgroup = model.get(rowIndex);
                TaskGroupDialog dlg = new TaskGroupDialog(parent, taskgroup, getServerConnection());

                // The group dialog opens on its second tab (index 1) rather than its first.
                dlg.setActiveTab(1);
                dlg.setVisible(true);
            } else if (e.getClickCount() == 1 && !model.getColumnField(columnIndex).equals("name")) {
                getButtonPanel().getButtonApply().setEnabled(true);
            }
        } else if (SwingUtilities.isRightMouseButton(e)) {
            /* select row and display context menu */
            getTaskGroupTable().setRowSelectionInterval(rowIndex, rowIndex);
            getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

}
