/*
 * Shows a modal two-tab dialog that starts one backup at once for either a single task or a task
 * group, then sends the settings to the server as an ImmediateBackupDto. The constructors only
 * record the preset task, group or task event. The window-opened listener runs initDialog, which
 * fills the combo boxes first and attaches listeners only afterwards. Choosing a task, group,
 * media pool or drive cascades through item handlers that refill the dependent combos and
 * re-evaluate the SSDD checkbox. The Start button collects both tabs, checks write access on each
 * referenced object and calls startImmediateBackup. canShow is a separate pre-check of execute
 * rights and client activation that works from the preset names alone.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.InterfacesDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The two panels own the widgets, and this class wires their events together and holds the dialog
 * state. Window bounds are saved through Placer on window closing, on Cancel and after a start
 * attempt that reaches the end of Ok_actionPerformed.
 */
public class RunBackupDialog extends JDialog {

    private static final long serialVersionUID = 595892130052664173L;
    private final String sTitle = I18n.get("RunBackupDialog.Title.ImmediateStartBackup");
    /**
     * True when the task combo held at least one item after its last fill. While it is false,
     * taskCB_itemStateChanged ignores every event.
     */
    private boolean taskCBIsFilled;
    /**
     * Same rule as taskCBIsFilled, for the task group combo and taskgroupCB_itemStateChanged.
     */
    private boolean taskgroupCBIsFilled;
    private final LocalDBConns connection;
    /**
     * Set only at the end of initDialog. Until then, selecting a task or group in its combo does
     * not also select the matching radio button.
     */
    private boolean initDone;
    /**
     * Preset names from the constructors, read by fillComboboxes, fillDialog and canShow; the
     * combos themselves are filled later.
     */
    private String taskName;
    private String taskGroupName;
    /**
     * Chosen by the constructors; canShow uses it to decide whether to check all tasks of the
     * group or the single task.
     */
    private boolean useGroup;
    private TaskItems taskItems;
    /**
     * True only for the task-event constructor. It makes initDialog select the event's task or
     * group, pool and type, and close the dialog when the task or group is missing.
     */
    private boolean useTaskEvent;
    private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    private RunStartPanel runStartPanel;
    private RunBackupPanel runBackupPanel;
    private DefaultButtonPanel buttonPanel;
    private TaskEvents taskEvent;
    /**
     * Presets from the task-event constructor; null means no preset. The online flag and drive are
     * applied in initDialog and the interface in setSelectedInterfaces.
     */
    private OnlineFlag _hotColdBackup;
    private HwDrives _driveSet;
    private Interfaces _interfaceName;

    /**
     * @param parent owner window
     * @param dbConnection must not be null
     */
    public RunBackupDialog(final Window parent, final LocalDBConns dbConnection)
    {
        super(parent);
        this.connection = dbConnection;
        // Checked only when assertions are enabled; otherwise a null connection fails at the first
        // getDataAccess call.
        assert dbConnection != null;
        // Builds only the layout and places the window; no server data is read until the window
        // opens.
        initialize();
        customInit();
    }

    /**
     * @param parent owner window
     * @param useGroup true=use task group, false=use task
     * @param name name OF task OR task group
     * @param dbConnection must not be null
     */
    public RunBackupDialog(final Window parent, final boolean useGroup, final String name, final LocalDBConns dbConnection)
    {
        this(parent, dbConnection);
        // Only the name and the radio button are preset here. The combos are still empty and are
        // filled when the window opens.
        setUseGroup(useGroup);
        if (useGroup) {
            getRunBackupPanel().getTaskgroupRB().setSelected(true);
            setTaskGroupName(name);
        }
        else {
            getRunBackupPanel().getTaskRB().setSelected(true);
            setTaskName(name);
        }
    }

    /**
     * useGroup=false
     * @param parent owner window
     * @param name
     * @param dbConnection must not be null
     */
    public RunBackupDialog(final Window parent, final String name, final LocalDBConns dbConnection)
    {
        this(parent, false, name, dbConnection);
    }

    /**
     * Open Backup dialog from GUI events
     * @param parent owner window
     * @param taskEvent must not be null
     * @param onlineFlag
     * @param driveNumSet
     * @param interfaceName
     * @param dbConnection must not be null
     * @param ssddFlag if &lt;<code>true</code>&gt; SSDD should be preselected
     */
    public RunBackupDialog(final Window parent,
            final TaskEvents taskEvent,
            final OnlineFlag onlineFlag, final HwDrives driveNumSet,
            final Interfaces interfaceName, final Boolean ssddFlag, final LocalDBConns dbConnection)
    {
        this(parent, dbConnection);
        this.taskEvent = taskEvent;
        // The event's group flag picks group or task mode, and its object becomes the preset name
        // for that mode.
        setUseGroup(taskEvent.getGrpFlag());
        if (isUseGroup()) {
            getRunBackupPanel().getTaskgroupRB().setSelected(true);
            setTaskGroupName(taskEvent.getObject());
        }
        else {
            getRunBackupPanel().getTaskRB().setSelected(true);
            setTaskName(taskEvent.getObject());
        }
        // Boolean.TRUE.equals treats a null flag as false, so the checkbox is left as it is.
        if (Boolean.TRUE.equals(ssddFlag)) {
            runBackupPanel.getChckbxSSDDFlag().setSelected(true);
        }
        // Setting these after the delegating constructor is in time, because initDialog reads them
        // only once the window has opened.
        useTaskEvent = true;
        _hotColdBackup = onlineFlag;
        _driveSet = driveNumSet;
        _interfaceName = interfaceName;
    }

    private void initialize() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        setMinimumSize(UIFactory.verifyDimension(new Dimension(720, 600)));
        // Application modal: the other windows of the application are blocked while this dialog is
        // open.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        tabbedPane.addTab(I18n.get("Label.Settings"), getRunBackupPanel());
        tabbedPane.addTab(I18n.get("Column.ExecutionTime"), getRunStartPanel());

        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
    }

    private void customInit() {
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // Reuses the saved bounds when Placer has any for this dialog, otherwise centers it.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
    }

    /**
     * Runs from initDialog after the combos are filled, so the initial fills cannot reach these
     * handlers.
     */
    private void initListener() {
        SymItem lSymItem = new SymItem();

        getRunBackupPanel().getTaskRB().addItemListener(lSymItem);
        getRunBackupPanel().getTaskgroupRB().addItemListener(lSymItem);
        getRunBackupPanel().getTaskCB().addItemListener(lSymItem);
        getRunBackupPanel().getTaskgroupCB().addItemListener(lSymItem);
        getRunBackupPanel().getMediaPoolCB().addItemListener(lSymItem);
        // Group, drive, interface and migration task fields are shown only to users with the ADMIN
        // permission type. Ok_actionPerformed still reads their selected values either way.
        getRunBackupPanel().getGroupLabel().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getGruppeTextField().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getDriveCB().addItemListener(lSymItem);
        getRunBackupPanel().getDriveLabel().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getDriveCB().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getInterfaceLabel().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getInterfaceCB().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getMigrationTaskLabel().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
        getRunBackupPanel().getMigrationTasksCB().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));

        getDelayTimeCheckBox().addItemListener(lSymItem);
        getEndTimeCheckBox().addItemListener(lSymItem);
        getStartSpinner().addItemListener(lSymItem);
        getEndTimeAbsSpinner().addItemListener(lSymItem);

        // The relative end time and delay spinners report through ChangeListener rather than
        // ItemListener.
        SymChangeListener lSymChange = new SymChangeListener();
        getEndTimeRelSpinner().addChangeListener(lSymChange);
        getDelayTimeSpinner().addChangeListener(lSymChange);

        SymAction lSymAction = new SymAction();
        getButtonPanel().getButtonStart().addActionListener(lSymAction);
        getButtonPanel().getButtonCancel().addActionListener(lSymAction);

        // Sets the note's visibility for the initial end-time state.
        updateEndTimeNote();
    }

    /**
     * Rebuilds the backup type combo and keeps the previous choice where possible. The task type's
     * allowed list is used when the type has a missing-type rule; otherwise COPY, FULL, DIFF and
     * INCR are offered.
     */
    private void fillTypesCB(final TaskTypes type) {
        List<Cfdi> types = new ArrayList<>();

        // Read before setItems replaces the entries, so it can be restored afterwards.
        Cfdi selected = getRunBackupPanel().getTypeCB().getSelected();
        if (type != null && type.getMissingCfdi() != null) {
            types = type.getMissingCfdi().buildListAllowedCfdi();
        }
        else {
            types.add(Cfdi.COPY);
            types.add(Cfdi.FULL);
            types.add(Cfdi.DIFF);
            types.add(Cfdi.INCR);
        }

        getRunBackupPanel().getTypeCB().setItems(types);
        if (selected != null) {
            getRunBackupPanel().getTypeCB().setSelected(selected);
        }

        // When nothing is selected after the restore, for example because there was no previous
        // choice, the first entry is taken.
        if (getRunBackupPanel().getTypeCB().getSelectedIndex() < 0) {
            getRunBackupPanel().getTypeCB().setSelectedIndex(0);
        }
    }

    /**
     * Runs from windowOpened, and the order matters. fillComboboxes loads tasks, groups, pools and
     * types, fillDialog shows the preset type, and initListener attaches the handlers. Only then
     * are the task-event presets selected, so those selections do run the cascading handlers.
     */
    public void initDialog() {
        fillComboboxes();
        fillDialog();
        initListener();

        if (useTaskEvent) {
            // Returns false only when the event's task or group is not in its combo; the dialog is
            // then disposed.
            if (!selectCBItemsForTaskEvent()) {
                dispose();
            }
        }

        // Start is enabled as soon as either combo has a selection, whichever radio is chosen.
        getButtonPanel().getButtonStart().setEnabled(getRunBackupPanel().getTaskCB().getSelected() != null || getRunBackupPanel().getTaskgroupCB().getSelected() != null);

        // Each radio button is usable only when its combo has items, and each combo only when its
        // radio is also selected.
        getRunBackupPanel().getTaskRB().setEnabled(getRunBackupPanel().getTaskCB().getItemCount() > 0);
        getRunBackupPanel().getTaskCB().setEnabled(getRunBackupPanel().getTaskCB().getItemCount() > 0 && getRunBackupPanel().getTaskRB().isSelected());
        getRunBackupPanel().getTaskgroupRB().setEnabled(getRunBackupPanel().getTaskgroupCB().getItemCount() > 0);
        getRunBackupPanel().getTaskgroupCB().setEnabled(getRunBackupPanel().getTaskgroupCB().getItemCount() > 0 && getRunBackupPanel().getTaskgroupRB().isSelected());

        getRunBackupPanel().getTypeCB().setEnabled(true);
        getRunBackupPanel().getMediaPoolCB().setEnabled(true);
        getRunBackupPanel().getDriveCB().setEnabled(true);
        getRunBackupPanel().getInterfaceCB().setEnabled(true);

        // These presets are applied after the pool selection above has refilled the drive combo,
        // so the preset drive is chosen from the current list.
        if (_hotColdBackup != null) {
            getRunBackupPanel().getOnoffCB().setSelectedItem(_hotColdBackup);
        }

        if (_driveSet != null) {
            getRunBackupPanel().getDriveCB().setSelected(_driveSet);
        }

        // Both store flags are passed as false here. updateSSDDFlagEnablement, when queued by a
        // handler, sets the tooltip again with the real flags.
        setTooltipForSSIDCB(false, false);

        repaint();
        initDone = true;
    }

    /**
     * Uses only the preset names from the constructors, not the combos, so it needs no filled
     * widgets. It returns false after telling the user why.
     */
    public final boolean canShow() {
        boolean canExecute = true;
        boolean isTaskGroup = isUseGroup();
        String taskOrTaskGroupName = null;
        try {
            // In group mode every task of the group must be executable, and the loop stops at the
            // first task that is not.
            if (isTaskGroup) {
                taskOrTaskGroupName = taskGroupName;
                List<Tasks> tasks = getDataAccess().getTasksByGroup(taskOrTaskGroupName);
                if (tasks != null) {
                    for (Tasks t : tasks) {
                        canExecute = getDataAccess().getAclsDao().canExecute(t, TasksDao.class.getSimpleName());
                        if (!canExecute) {
                            break;
                        }
                    }
                }
            }
            else {
                taskOrTaskGroupName = taskName;
                Tasks t = getDataAccess().getTask(taskOrTaskGroupName);
                if (t != null) {
                    canExecute = getDataAccess().getAclsDao().canExecute(t, TasksDao.class.getSimpleName());
                }
            }
        }
        catch (ServiceException e) {}
        // A ServiceException leaves canExecute at its value so far, which is true unless an
        // earlier task of the group was refused. On refusal the dialog is disposed and the message
        // is shown over the owner window.
        if (!canExecute) {
            dispose();
            JXOptionPane.showMessageDialog(getOwner(),
                    I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Start"),
                            isTaskGroup ? I18n.get("Acl.Object.TaskGroup") : I18n.get("Acl.Object.Task"),
                            taskOrTaskGroupName != null ? taskOrTaskGroupName : ""),
                    I18n.get("Acl.Title.PermissionDenied"),
                    JOptionPane.INFORMATION_MESSAGE);
            return  false;
        }

        // The client check needs a preset task name; in group mode with no task name it is
        // skipped.
        Tasks task = StringUtils.isNotBlank(taskName) ? getDataAccess().getTask(taskName) : null;
        if (task != null && task.getClient() != null) {
            Clients client = getDataAccess().getClient(task.getClient().getId());
            // for virtual backups look up the VM client by VM host and VM name
            if (client == null && task.getType() != null && task.getType().getBackupType() != null && task.getType().getBackupType().isVirtual()) {
                String taskClientName = task.getClient().getName();
                // Takes the first client whose VM host equals the task's client name and whose VM
                // name equals the task's source.
                Optional<Clients> candidate = getDataAccess().getAllClients().stream()
                        .filter(c -> Strings.CS.equals(c.getVmHost(), taskClientName))
                        .filter(c -> Strings.CS.equals(c.getVmName(), task.getSource()))
                        .findFirst();
                if (candidate.isPresent()) {
                    client = candidate.get();
                }
            }
            // Passes only when the resolved client's exec value is exactly 1. A missing client
            // counts as 0, so exec 0, exec null and an unresolved client are all reported as
            // deactivated.
            if (!Long.valueOf(1L).equals(client != null ? client.getExec() : Long.valueOf(0L))) {
                String message = I18n.get("RunBackupDialog.Message.ClientIsDeactivated",
                        client != null ? client.getName() : StringUtils.isNotBlank(task.getClient().getName()) ? task.getClient().getName() : task.getClient().getId());
                JXOptionPane.showMessageDialog(this, message, sTitle, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the preset task's type name. Later, taskCB_itemStateChanged writes the type's display
     * label into the same field.
     */
    private void fillDialog() {
        Tasks task = StringUtils.isNotBlank(taskName) ? getDataAccess().getTask(taskName) : null;
        if (task != null && task.getType() != null) {
            getRunBackupPanel().getTfTaskType().setText(task.getType().getName());
        }
    }

    /**
     * Selects the event's task or group, then its media pool and FDI type. It returns false only
     * when the task or group label is not in its combo; a missing pool only warns and falls back.
     */
    private boolean selectCBItemsForTaskEvent() {
        String resultObj = taskEvent.getObjectLabel();
        String title = I18n.get("RunBackupDialog.Message.CancelImmediateStart");

        // für die TaskgroupCB
        if (taskEvent.getGrpFlag()) {
            getRunBackupPanel().getTaskgroupRB().setSelected(true);
            if (getRunBackupPanel().getTaskgroupCB().getIndexOf(resultObj) == -1) {
                JideOptionPane.showMessageDialog(
                        null,
                        I18n.get("RunBackupDialog.Message.TaskNotExist",
                                resultObj), title,
                                JOptionPane.ERROR_MESSAGE);
                return false;
            }
            getRunBackupPanel().getTaskgroupCB().setSelectedLabel(resultObj);
        }
        else {
            // für die TaskCB
            if (getRunBackupPanel().getTaskCB().getIndexOf(resultObj) == -1) {
                JideOptionPane.showMessageDialog(
                        null,
                        I18n.get("RunBackupDialog.Message.TaskNotExist",
                                resultObj), title,
                                JOptionPane.WARNING_MESSAGE);
                return false;
            }
            getRunBackupPanel().getTaskCB().setSelectedLabel(resultObj);
        }

        // MediaPools durchsuchen und markieren
        MediaPools resultMediaPool = new MediaPools(taskEvent.getMediaPool());
        if (getRunBackupPanel().getMediaPoolCB().getIndexOf(resultMediaPool) == -1) {
            // A blank name or a failed lookup gives the "not exist" warning; a pool that exists
            // but is not offered gives the "inactive" warning.
            MediaPools mp = !StringUtils.isBlank(resultMediaPool.getName())
                    ? getDataAccess().getMediaPool(resultMediaPool.getName()) : null;
            if (mp == null) {
                JideOptionPane.showMessageDialog(
                        null,
                        I18n.get("RunBackupDialog.Message.MediapoolNotExist",
                                resultObj), title,
                                JOptionPane.WARNING_MESSAGE);
            }
            else {
                JideOptionPane.showMessageDialog(
                        null,
                        I18n.get("RunBackupDialog.Message.MediapoolInactive",
                                resultObj), title,
                                JOptionPane.WARNING_MESSAGE);
            }
            // use last mediapool
            String memorizedMediaPool = getMemorizedMediaPool();
            // Falls back to the user's memorized pool when it is in the combo. Otherwise
            // resultMediaPool becomes null and the first entry is selected.
            if (StringUtils.isNotBlank(memorizedMediaPool)
                    && getRunBackupPanel().getMediaPoolCB().getIndexOf(memorizedMediaPool) > -1
                    ) {
                resultMediaPool = new MediaPools(memorizedMediaPool);
            }
            else {
                resultMediaPool = null;
            }
        }
        if (resultMediaPool != null) {
            getRunBackupPanel().getMediaPoolCB().setSelected(resultMediaPool);
        }
        else {
            getRunBackupPanel().getMediaPoolCB().selectFirstItem();
        }
        // FDI type
        if (taskEvent.getFdiType() != null) {
            getRunBackupPanel().getTypeCB().setSelected(taskEvent.getFdiType().getCfdi());
        }
        return true;
    }

    private String getMemorizedMediaPool() {
        // The user's last remembered media pool name, read from the user settings on each call.
        return getDataAccess().getUserSettings().getMediaPool();
    }

    /**
     * Fills the task, task group, media pool and type combos in that order, because the pool and
     * type lists depend on the task chosen first.
     */
    private void fillComboboxes() {
        // A fresh TaskItems per fill. The preset task is selected only when contains() finds it
        // among these items.
        taskItems = new TaskItems(connection);
        taskItems.populate(false);

        fillTaskCB();
        Tasks task = StringUtils.isNotBlank(getTaskName()) ? getDataAccess().getTask(getTaskName()) : null;
        if (task != null && taskItems.contains(task)) {
            getRunBackupPanel().getTaskCB().setSelected(task);
            getRunBackupPanel().getTaskRB().setSelected(true);
        }

        fillTaskGroupCB();
        // The group is selected by name through setSelectedItem, and its radio button is selected
        // too.
        if (getTaskGroupName() != null) {
            getRunBackupPanel().getTaskgroupCB().setSelectedItem(getTaskGroupName());
            getRunBackupPanel().getTaskgroupRB().setSelected(true);
        }

        // Pools are filtered for the preset task's type, or with a null type as for a group when
        // no task is preset.
        fillCbMediaPools(task != null ? task.getType() : null);

        // The type list follows the task combo only in task mode; in group mode the default list
        // is built.
        Tasks selectedTask = getRunBackupPanel().getTaskRB().isSelected() ? getRunBackupPanel().getTaskCB().getSelected() : null;
        fillTypesCB(selectedTask != null ? selectedTask.getType() : null);
        // COPY is forced as the starting type, regardless of what fillTypesCB restored.
        getRunBackupPanel().getTypeCB().setSelected(Cfdi.COPY);
    }

    /**
     * Fill the MediaPool JComboBox.
     */
    private void fillCbMediaPools(final TaskTypes type) {
        // Saved before removeAllItems clears the combo.
        MediaPools selectedItem = getRunBackupPanel().getMediaPoolCB().getSelected();
        getRunBackupPanel().getMediaPoolCB().removeAllItems();

        // no spare pools at all
        List<MediaPools> pools = connection.getAccess().getMediaPoolsDao().getAllPools("SPARE_", true);
        if (CollectionUtils.isNotEmpty(pools)) {
            ListIterator<MediaPools> iterator = pools.listIterator();
            while (iterator.hasNext()) {
                MediaPools pool = iterator.next();
                // remove pools of type CLONE and READ
                if (MediaPoolType.CLONE.equals(pool.getType())
                        || MediaPoolType.READ.equals(pool.getType())) {
                    iterator.remove();
                }
                else if (MediaPoolType.SNAP_NETAPP.equals(pool.getType())
                        && (type == null || !type.getName().equals(BackupType.NET_APP.getTypeName()))) {
                    iterator.remove();
                }
                else {
                    // Pools whose drive group lies on a cloud bank data store are removed.
                    DataStoreTypes dsType = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
                    if (dsType != null && dsType.isHPECloudBankStore()) {
                        iterator.remove();
                    }
                    else { // hide mediapools that are not allowed for backup
                        boolean canWrite = true;
                        try {
                            // A ServiceException keeps canWrite true, so the pool stays listed.
                            canWrite = connection.getAccess().getAclsDao().canWrite(pool, MediaPoolsDao.class.getSimpleName());
                        }
                        catch (ServiceException e) {}
                        if (!canWrite) {
                            iterator.remove();
                        }
                    }
                }
            }
            getRunBackupPanel().getMediaPoolCB().setItems(pools);
            if (getRunBackupPanel().getMediaPoolCB().getRenderer() instanceof MediaPoolsComboBoxTooltipRenderer) {
                ((MediaPoolsComboBoxTooltipRenderer) getRunBackupPanel().getMediaPoolCB().getRenderer()).clear();
            }
        }

        // Nothing is selected or replayed when no pool survives the filters. The selection order
        // is the previous pool if still listed, then the memorized pool, then the first entry.
        if (getRunBackupPanel().getMediaPoolCB().getItemCount() > 0) {
            if (selectedItem != null && getRunBackupPanel().getMediaPoolCB().getIndexOf(selectedItem) > -1) { // selectedItem is in list?
                getRunBackupPanel().getMediaPoolCB().setSelected(selectedItem);
            }
            else {
                String memorizedMediaPool = getMemorizedMediaPool();
                if (StringUtils.isNotBlank(memorizedMediaPool)
                        && getRunBackupPanel().getMediaPoolCB().getIndexOf(memorizedMediaPool) > -1) {
                    getRunBackupPanel().getMediaPoolCB().setSelectedLabel(memorizedMediaPool);
                }
                else {
                    getRunBackupPanel().getMediaPoolCB().selectFirstItem();
                }
            }
            // The handler is called directly rather than through a listener, because during
            // initDialog no listener is attached yet. It also enables Start.
            ItemEvent event = new ItemEvent(getRunBackupPanel().getMediaPoolCB(), 1, getRunBackupPanel().getMediaPoolCB().getSelected(), ItemEvent.SELECTED);
            mediaPoolCB_itemStateChanged(event);
        }
    }

    /**
     * Fill the TaskJComboBox
     */
    private void fillTaskCB()
    {
        // Also records whether the combo ended up non-empty, which gates taskCB_itemStateChanged.
        getRunBackupPanel().getTaskCB().setItems(taskItems.getItems());
        taskCBIsFilled = getRunBackupPanel().getTaskCB().getItemCount() > 0;
    }

    /**
     * Fill the TaskGroupJComboBox
     */
    private void fillTaskGroupCB()
    {
        // Records non-emptiness for taskgroupCB_itemStateChanged.
        getRunBackupPanel().getTaskgroupCB().setItems(connection.getAccess().getTaskGroups());
        taskgroupCBIsFilled = getRunBackupPanel().getTaskgroupCB().getItemCount() > 0;
    }

    /**
     * True when any task of the group has a type marked backupOnline. A null or blank group, or a
     * group with no tasks, gives false.
     */
    private boolean hasOnlineTask(final TaskGroups group) {
        if (group != null && StringUtils.isNotBlank(group.getName())) {
            List<Tasks> tasks = getDataAccess().getTasksByGroup(group.getName());
            if (tasks != null) {
                for (Tasks t : tasks) {
                    if (Boolean.TRUE.equals(t.getType().getBackupOnline())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the task's type is marked backupOnline; this decides whether the online/offline
     * combo is enabled for a single task.
     */
    private boolean isSlox(final Tasks task) {
        return task != null && task.getType() != null && Boolean.TRUE.equals(task.getType().getBackupOnline());
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Listeners
    /////////////////////////////////////////////////////////////////////////////////////

    private class SymWindow extends WindowAdapter {
        @Override
        public void windowClosing(final WindowEvent event) {
            // Saves the window bounds when the user closes the window.
            runBackupDialog_windowClosing();
        }

        @Override
        public void windowOpened(final WindowEvent event) {
            // Server data is loaded only from here, once the window is actually open.
            runBackupDialog_windowOpened();
        }
    }

    private void runBackupDialog_windowOpened() {
        assert connection != null;
        // In no-master mode the plain title is used; otherwise the server name is added.
        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(sTitle);
        }
        else {
            setTitle(I18n.get("RunBackupDialog.TitleServer", sTitle, connection.getServerName()));
        }

        initDialog();
        // Focus goes to Cancel rather than Start.
        getButtonPanel().getButtonCancel().requestFocus();
    }

    /**
     * One listener serves all item sources and dispatches by comparing the event source with each
     * widget in turn.
     */
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            Object object = event.getSource();
            if (getRunBackupPanel().getMediaPoolCB().equals(object)) {
                mediaPoolCB_itemStateChanged(event);
            }
            else if (getRunBackupPanel().getTaskCB().equals(object)) {
                taskCB_itemStateChanged(event);
            }
            else if (getRunBackupPanel().getTaskgroupCB().equals(object)) {
                taskgroupCB_itemStateChanged(event);
            }
            else if (getRunBackupPanel().getTaskgroupRB().equals(object)) {
                taskgroupRB_itemStateChanged(event);
            }
            else if (getRunBackupPanel().getTaskRB().equals(object)) {
                taskRB_itemStateChanged(event);
            }
            else if (getRunBackupPanel().getDriveCB().equals(object)) {
                driveCB_itemStateChanged(event);
            }
            else if (getDelayTimeCheckBox().equals(object)) {
                delayTimeCheckBox_itemStateChanged(event);
            }
            else if (getEndTimeCheckBox().equals(object)) {
                endTimeCheckBox_itemStateChanged(event);
            }
            else if (getStartSpinner().equals(object)) {
                startSpinner_itemStateChanged(event);
            }
            else if (getEndTimeAbsSpinner().equals(object)) {
                endTimeAbsSpinner_itemStateChanged(event);
            }
        }
    }

    private void mediaPoolCB_itemStateChanged(final ItemEvent event) {
        // DESELECTED events are ignored; only the new selection drives the cascade.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        // The order matters: setDriveGroup writes the drive group name into the group text field,
        // which setInterfaces then reads to look up interfaces.
        mediaPoolCB_itemStateChanged_setDriveGroup(event);
        mediaPoolCB_itemStateChanged_setDrives(event);
        mediaPoolCB_itemStateChanged_setInterfaces(event);
        mediaPoolCB_itemStateChanged_setMigrationTasks(event);

        // Queued so it runs after the current event has finished and reads the settled selections.
        SwingUtilities.invokeLater(this::updateSSDDFlagEnablement);

        getButtonPanel().getButtonStart().setEnabled(true);
    }

    private void updateSSDDFlagEnablement() {
        MediaPools pool = (MediaPools) getRunBackupPanel().getMediaPoolCB().getSelected();
        if (pool != null) {
            DataStoreTypes dsType = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
            boolean si3 = dsType != null && dsType.isSepSI3();
            boolean hpe = dsType != null && (dsType.isHPEStore() || dsType.isHPECloudBankStore());
            SesamVersion currentClientVersion = getClientVersion(hpe);
            boolean compatibleGuiVersion = (currentClientVersion != null
                    && (SesamVersion.compareVersion(currentClientVersion.getValue(), hpe ? "4.4.3.77" : "4.4.3") >= 0))
                    ;
            runBackupPanel.getChckbxSSDDFlag().setEnabled((si3 || hpe) && compatibleGuiVersion);
            // Hpe stores use the label key with the ".HPE" suffix; other stores use the plain key.
            runBackupPanel.getChckbxSSDDFlag().setText(I18n.get("TaskEventPanel.Checkbox.SourceSideDeduplication" + (hpe ? ".HPE" : "")));
            setTooltipForSSIDCB(si3, hpe);
        }
    }

    /**
     * Returns the version that decides SSDD support. For a task the order is the task's data
     * mover, then the client's data mover when the client uses PROXY access, then the client's own
     * version. A data mover counts only when checkByClientOS accepts it.
     */
    private SesamVersion getClientVersion(final boolean hpe) {
        SesamVersion retVal = null;
        boolean group = false;
        Tasks task = null;
        Clients taskDM = null;
        Clients clientDM = null;
        Clients client = null;
        if (getRunBackupPanel().getTaskRB().isSelected()) {
            if (getRunBackupPanel().getTaskCB().getSelected() != null) {
                task = getRunBackupPanel().getTaskCB().getSelected();
            }
        }
        else if (getRunBackupPanel().getTaskgroupRB().isSelected()) {
            group = true;
        }
        // A group returns the required version itself, so the >= comparison in the callers always
        // passes for groups.
        if (group) {
            return new SesamVersion(hpe ? "4.4.3.77" : "4.4.3"); // we assume, task group can execute SSIDD, if DATASTORE and Media Pool support it
        }
        // With no task selected in task mode, task stays null and the result is null.
        if (task != null) {
            taskDM = getDataAccess().getClientByName(task.getDataMover());
            clientDM = task.getClient() != null ? getDataAccess().getClientByName(task.getClient().getDataMover()) : null;
            if (task.getClient() != null) {
                if (task.getClient().getId() != null) {
                    client = getDataAccess().getClient(task.getClient().getId());
                }
                else if (StringUtils.isNotBlank(task.getClient().getName()) ){
                    client = getDataAccess().getClientByName(task.getClient().getName());
                }
            }
        }
        boolean isProxy = client != null && AccessMode.PROXY.equals(client.getAccessmode());
        // Without a resolved client or its OS, null is returned even if a data mover exists.
        if (client != null && client.getOperSystem() != null) {
            String clientPlatform = client.getOperSystem().getPlatform();
            if (taskDM != null) {
                // CASE have a DM version use it
                retVal = checkByClientOS(clientPlatform, taskDM);
            }
            if (retVal == null) {
                // CASE no Version found, use DM HOST
                if (clientDM != null && isProxy) {
                    retVal = checkByClientOS(clientPlatform, clientDM);
                }
            }
            if (retVal == null) {
                retVal = client.getSesamVersion();
            }
        }
        return retVal;
    }

    /**
     * For a WINDOWS client platform the data mover's version is used as it is, even when null.
     * Otherwise it is used only when its text contains "server" in any case. For example, a
     * non-WINDOWS client with mover version "4.4.3 server" gets that version, while "4.4.3" gives
     * null and getClientVersion tries its next source.
     */
    private SesamVersion checkByClientOS(final String clientPlatform, final Clients dataMover) {
        if (dataMover == null) {
            return null;
        }
        if (Strings.CS.equals(clientPlatform, "WINDOWS")) {
            return dataMover.getSesamVersion();
        }
        if (dataMover.getSesamVersion() != null && dataMover.getSesamVersion().getValue() != null) {
            if (dataMover.getSesamVersion().getValue().toLowerCase().contains("server")) {
                return dataMover.getSesamVersion();
            }
        }
        return null;
    }

    /**
     * Picks the SSDD tooltip. With no task or group selected it asks the user to select one. For
     * hpe or si3 stores, an incompatible version gets the client message, a null version gets the
     * package message, and a compatible one gets no tooltip. Any other store shows the media pool
     * hint.
     */
    private void setTooltipForSSIDCB(final boolean si3, final boolean hpe) {
        String tooltip = null;
        Tasks task = null;
        TaskGroups group = null;
        if (getRunBackupPanel().getTaskRB().isSelected() && getRunBackupPanel().getTaskCB().getSelected() != null) {
            task = getRunBackupPanel().getTaskCB().getSelected();
        }
        else if (getRunBackupPanel().getTaskgroupRB().isSelected()) {
            group = getRunBackupPanel().getTaskgroupCB().getSelected();
        }
        if (task == null && group == null) {
            tooltip = I18n.get("TaskEventPanel.Tooltip.SelectTask");
        }
        else {
            SesamVersion version = getClientVersion(hpe);
            String requiredVersion = hpe ? "4.4.3.77" : "4.4.3";
            boolean compatible = (version != null
                    && SesamVersion.compareVersion(version.getValue(), requiredVersion) >= 0);
            if (hpe) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", requiredVersion);
                    }
                    else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", requiredVersion);
                    }
                }
            }
            else if (si3) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", requiredVersion);
                    }
                    else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", requiredVersion);
                    }
                }
            }
            else {
                tooltip = I18n.get("TaskEventPanel.Tooltip.MediaPoolHint");
            }
        }
        runBackupPanel.getChckbxSSDDFlag().setToolTipText(tooltip);
    }

    /**
     * Writes the selected pool's drive group name into the group text field. The text is left
     * unchanged when the pool or the group cannot be resolved.
     */
    private void mediaPoolCB_itemStateChanged_setDriveGroup(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            MediaPools pool = getRunBackupPanel().getMediaPoolCB().getItem(event);
            DriveGroups driveGroup = pool != null ? getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId()) : null;
            if (pool != null && driveGroup != null) {
                String backupType = driveGroup.getName();
                getRunBackupPanel().getGruppeTextField().setText(backupType);
            }
        }
    }

    /**
     * Rebuilds the drive list from the pool's drive group, dropping snapshot drives and
     * READ-access drives and sorting the rest with HwDrives.sorter(). When the pool has no drive
     * group, the combo stays empty.
     */
    private void mediaPoolCB_itemStateChanged_setDrives(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            HwDrives selectedDrive = getRunBackupPanel().getDriveCB().getSelected();
            getRunBackupPanel().getDriveCB().removeAllItems();
            MediaPools mediaPools = getRunBackupPanel().getMediaPoolCB().getItem(event);
            if (mediaPools != null && mediaPools.getDriveGroupId() != null) {
                List<HwDrives> driveNums = getDataAccess().getHwDrivesByDriveGroup(mediaPools.getDriveGroupId());
                if (CollectionUtils.isNotEmpty(driveNums)) {
                    Iterator<HwDrives> it = driveNums.iterator();
                    while (it.hasNext()) {
                        HwDrives hwDrives = it.next();
                        if (hwDrives.getDriveType() != null && hwDrives.getDriveType().isSnap()) {
                            it.remove();
                        }
                        else if (HwDriveAccessMode.READ.equals(hwDrives.getAccessMode())) {
                            it.remove();
                        }
                    }
                    driveNums.sort(HwDrives.sorter());
                }
                getRunBackupPanel().getDriveCB().setItems(driveNums);
                // Re-selects the drive chosen before the refill.
                getRunBackupPanel().getDriveCB().setSelected(selectedDrive);
            }
        }
    }

    private void mediaPoolCB_itemStateChanged_setInterfaces(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            MediaPools mediaPoolName = getRunBackupPanel().getMediaPoolCB().getItem(event);
            setSelectedInterfaces(null, mediaPoolName);
        }
    }

    /**
     * Without a drive, interfaces are looked up by the group name in the text field; with a drive,
     * only that drive's interfaces are used. The selection order is the drive group's default
     * interface, then the task-event preset, then an interface of the first drive's client, then
     * the first one without "://".
     */
    private void setSelectedInterfaces(final HwDrives hwDrives, final MediaPools mediaPool) {

        String grpName = getRunBackupPanel().getGruppeTextField().getText();
        List<Interfaces> model = null;

        if (hwDrives == null) {
            model = getDataAccess().getINamesFromInterfaces(grpName);
        }
        else {
            model = getDataAccess().getINamesFromInterfacesAndHwDrives(Collections.singletonList(hwDrives));
        }

        getRunBackupPanel().getInterfaceCB().setItems(model);
        if (getRunBackupPanel().getInterfaceCB().getItemCount() > 0) {
            DriveGroups driveGroup = null;
            if (mediaPool != null) {
                driveGroup = getDataAccess().getDriveGroupByGrpId(mediaPool.getDriveGroupId());
            }
            if (driveGroup != null && StringUtils.isNotBlank(driveGroup.getDefaultInterface())) {
                getRunBackupPanel().getInterfaceCB().setSelected(new Interfaces(driveGroup.getDefaultInterface()));
            }
            else {
                // Reached only when the pool's drive group has no default interface.
                if (_interfaceName != null && StringUtils.isNotBlank(_interfaceName.getName())) {
                    getRunBackupPanel().getInterfaceCB().setSelected(_interfaceName);
                }
                else {
                    Interfaces firstFound = null;

                    //try to find the installed client
                    if (driveGroup != null && driveGroup.getDrives() != null && !driveGroup.getDrives().isEmpty()) {
                        HwDrives drive = driveGroup.getDrives().get(0);
                        Clients client = drive.getClient();
                        if (client != null && client.getId() != null) {
                            for (int i = 0; i < getRunBackupPanel().getInterfaceCB().getItemCount(); i++) {
                                Interfaces iface = getRunBackupPanel().getInterfaceCB().getItemAt(i);
                                if (iface != null && iface.getClientId() != null && iface.getClientId().equals(client.getId())) {
                                    firstFound = iface;
                                    break;
                                }
                            }
                        }
                    }

                    //try to find the best solution
                    if (firstFound == null) {
                        firstFound = getFirstInterfaceWithoutHTTP();
                    }

                    //select fallback interface
                    if (firstFound != null && getRunBackupPanel().getInterfaceCB().getSelected() == null) {
                        getRunBackupPanel().getInterfaceCB().setSelected(firstFound);
                    }
                }
            }
        }
    }

    private Interfaces getFirstInterfaceWithoutHTTP() {
        for (int i = 0; i < getRunBackupPanel().getInterfaceCB().getItemCount(); i++) {
            Interfaces item = getRunBackupPanel().getInterfaceCB().getItemAt(i);
            if (!item.getName().contains("://")) {
                return item;
            }
        }
        return null;
    }

    /**
     * Refills the migration tasks for the selected pool and re-selects the previous one.
     */
    private void mediaPoolCB_itemStateChanged_setMigrationTasks(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            MediaPools selectedMediaPool = getRunBackupPanel().getMediaPoolCB().getItem(event);

            MigrationTasks selectedMigrationTask = getRunBackupPanel().getMigrationTasksCB().getSelected();

            List<MigrationTasks> migrationTasks = getDataAccess().getMigrationTasks();
            List<MigrationTasks> items = new ArrayList<>();

            if (selectedMediaPool != null) {
                for (MigrationTasks migrationTask : migrationTasks) {
                    // Only unbound migration tasks, with no client, task or group, whose source
                    // pool resolves to the selected pool's id are offered.
                    if (migrationTask.getClient() == null && migrationTask.getTask() == null && migrationTask.getTaskGroup() == null) {
                        MediaPools pool = getDataAccess().getMediaPool(migrationTask.getSourcePool());
                        if (pool != null && pool.getId() != null && pool.getId().equals(selectedMediaPool.getId())) {
                            items.add(migrationTask);
                        }
                    }
                }
            }
            else {
                // With no pool selected, every migration task is offered.
                items.addAll(migrationTasks);
            }

            getRunBackupPanel().getMigrationTasksCB().setItems(items);
            getRunBackupPanel().getMigrationTasksCB().setSelected(selectedMigrationTask);
        }
    }

    private void taskCB_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (!taskCBIsFilled) {
            return;
        }

        // Online task types enable the on/off combo and reset it to its first entry; other types
        // disable it, though Ok_actionPerformed still reads its selected item.
        if (isSlox(getRunBackupPanel().getTaskCB().getSelected())) {
            getRunBackupPanel().getOnoffCB().setEnabled(true);
            getRunBackupPanel().getOnoffCB().setSelectedIndex(0);
        }
        else {
            getRunBackupPanel().getOnoffCB().setEnabled(false);
        }

        // Once initialized, picking a task also switches to task mode.
        if (initDone) {
            getRunBackupPanel().getTaskRB().setSelected(true);
        }

        Tasks task = getRunBackupPanel().getTaskCB().getItem(event);
        if (task != null) {
            // The types and pools follow the chosen task's type, and the pool refill replays the
            // pool cascade.
            TaskTypes taskTypes = task.getType();
            fillTypesCB(taskTypes);
            fillCbMediaPools(taskTypes);
            getRunBackupPanel().getTfTaskType().setText(taskTypes.getDisplayLabel());
        }
        SwingUtilities.invokeLater(this::updateSSDDFlagEnablement);
        getButtonPanel().getButtonStart().setEnabled(true);
    }

    private void taskgroupCB_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (!taskgroupCBIsFilled) {
            return;
        }

        // Enables on/off when any task of the group is online, and resets it to the first entry.
        TaskGroups group = getRunBackupPanel().getTaskgroupCB().getItem(event);
        if (hasOnlineTask(group)) {
            getRunBackupPanel().getOnoffCB().setEnabled(true);
            getRunBackupPanel().getOnoffCB().setSelectedIndex(0);
        }
        else {
            getRunBackupPanel().getOnoffCB().setEnabled(false);
        }

        // Once initialized, picking a group also switches to group mode.
        if (initDone) {
            getRunBackupPanel().getTaskgroupRB().setSelected(true);
        }
        // Pools are refilled with a null type, so snapshot pools tied to a task type drop out.
        fillCbMediaPools(null);
        SwingUtilities.invokeLater(this::updateSSDDFlagEnablement);
        getButtonPanel().getButtonStart().setEnabled(true);
    }

    private void driveCB_itemStateChanged(final ItemEvent event) {
        // Choosing a drive narrows the interfaces to those of that drive; DESELECTED events and a
        // null drive are ignored.
        HwDrives hwDrives = getRunBackupPanel().getDriveCB().getItem(event);
        if (hwDrives != null && event.getStateChange() == ItemEvent.SELECTED) {
            MediaPools mediaPools = getRunBackupPanel().getMediaPoolCB().getSelected();
            setSelectedInterfaces(hwDrives, mediaPools);
        }
    }

    /**
     * The panel switches its delay widgets on or off to match the checkbox.
     */
    private void delayTimeCheckBox_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            getRunStartPanel().deselectDelay();
        }
        else if (event.getStateChange() == ItemEvent.SELECTED) {
            getRunStartPanel().selectDelay();
        }
    }

    /**
     * Besides the panel update, the note is refreshed because its visibility depends on this
     * checkbox.
     */
    private void endTimeCheckBox_itemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            getRunStartPanel().deselectEndTime();
        }
        else if (event.getStateChange() == ItemEvent.SELECTED) {
            getRunStartPanel().selectEndTime();
        }
        updateEndTimeNote();
    }

    /**
     * Keeps the absolute end time in range. It is set to the date the panel derives from the new
     * start, with the start as minimum and calculateMaxEndTime as maximum.
     */
    private void startSpinner_itemStateChanged(final ItemEvent event) {
        Calendar startCal = getStartSpinner().getCalendar();
        Date date = getRunStartPanel().changedStartTimeSpinner(startCal);
        getEndTimeAbsSpinner().setDate(date);

        getEndTimeAbsSpinner().setMinDate(startCal);
        getEndTimeAbsSpinner().setMaxDate(getRunStartPanel().calculateMaxEndTime(startCal));
    }

    /**
     * Mirrors the absolute end time into the relative spinner. A value that already matches to the
     * minute, by day, year, hour and minute, is not written back; writing it would fire the other
     * spinner's handler again.
     */
    private void endTimeAbsSpinner_itemStateChanged(final ItemEvent event) {
        Date date = getRunStartPanel().changedEndTimeAbsSpinner();
        Date currentDate = (Date) getEndTimeRelSpinner().getValue();
        boolean dayAndYearEqual = HumanDate.compareDayAndYear(date, currentDate);
        boolean hoursAndMinutesEqual = HumanDate.compareHoursAndMinutes(date, currentDate);
        if (dayAndYearEqual && hoursAndMinutesEqual) {
            return;
        }
        getEndTimeRelSpinner().setValue(date);
        updateEndTimeNote();
    }

    /**
     * The note shows the relative day count only when the relative spinner is visible and the
     * end-time checkbox is ticked; otherwise it is hidden.
     */
    private void updateEndTimeNote() {
        if (getRunStartPanel().getEndTimeRelSpinner().isVisible() && getRunStartPanel().getEndTimeCheckBox().isSelected()) {
            getRunBackupPanel().getLabelNote().setText(
                    I18n.get("RunStartPanel.Label.BackupCanceled",
                            I18n.get("RunStartPanel.Label.Backup"),
                            getRunStartPanel().getRelDays()));
            getRunBackupPanel().getLabelNote().setVisible(true);
        }
        else {
            getRunBackupPanel().getLabelNote().setVisible(false);

        }
    }

    /**
     * Sources are matched by identity against the two spinners.
     */
    private class SymChangeListener implements ChangeListener {

        @Override
        public void stateChanged(final ChangeEvent event) {
            Object object = event.getSource();
            if (object == getEndTimeRelSpinner()) {
                endTimeRelSpinner_stateChanged(event);
            }
            else if (object == getDelayTimeSpinner()) {
                delayTimeSpinner_stateChanged(event);
            }
        }
    }

    /**
     * Mirrors the relative end time into the absolute spinner, with the same to-the-minute guard
     * as endTimeAbsSpinner_itemStateChanged.
     */
    private void endTimeRelSpinner_stateChanged(final ChangeEvent event) {
        Date date = getRunStartPanel().changedEndTimeRelSpinner();
        Date currentDate = getEndTimeAbsSpinner().getDate();
        boolean dayAndYearEqual = HumanDate.compareDayAndYear(date, currentDate);
        boolean hoursAndMinutesEqual = HumanDate.compareHoursAndMinutes(date, currentDate);
        if (dayAndYearEqual && hoursAndMinutesEqual) {
            return;
        }
        getEndTimeAbsSpinner().setDate(date);
    }

    private void delayTimeSpinner_stateChanged(final ChangeEvent event) {
        // all the logic is inside the panel
        getRunStartPanel().changedDelayTimeSpinner();
    }

    /**
     * Dispatches Start and Cancel by comparing the event source.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            if (getButtonPanel().getButtonCancel().equals(object)) {
                Cancel_actionPerformed(event);
            }
            else if (getButtonPanel().getButtonStart().equals(object)) {
                Ok_actionPerformed(event);
            }
        }
    }

    /**
     * Saves the bounds before closing, as windowClosing does.
     */
    private void Cancel_actionPerformed(final ActionEvent event) {
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Builds the ImmediateBackupDto from both tabs, checks write access, then starts the backup.
     * The button shows a wait cursor and stays disabled meanwhile, and the finally block restores
     * it on every path. Early returns keep the dialog open. It is saved and closed only after a
     * start attempt that did not throw ObjectNotFoundException.
     */
    private void Ok_actionPerformed(final ActionEvent event) {
        getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getButtonPanel().getButtonStart().setEnabled(false);
        try {
            // check Task for NULL
            if (getRunBackupPanel().getTaskCB().getSelected() == null && getRunBackupPanel().getTaskRB().isSelected()) {
                // This warning does not return. Flow continues until the task-name step, which
                // returns with focus on the empty combo.
                JOptionPane.showMessageDialog(null, I18n.get("RunBackupDialog.Button.TaskWarning"), "", JOptionPane.WARNING_MESSAGE);
            }

            // check TaskGroup for NULL
            else if (getRunBackupPanel().getTaskgroupCB().getSelected() == null && getRunBackupPanel().getTaskgroupRB().isSelected()) {
                JOptionPane.showMessageDialog(null, I18n.get("RunBackupDialog.Button.TaskGroupWarning"), "", JOptionPane.WARNING_MESSAGE);
            }
            else if (getRunBackupPanel().getTaskgroupCB().getSelected() != null && getRunBackupPanel().getTaskgroupRB().isSelected()) {
                // A group with no tasks stops here, and the dialog stays open.
                List<Tasks> tasks = getDataAccess().getTasksByGroup(getRunBackupPanel().getTaskgroupCB().getSelected().getName());
                if (tasks == null || tasks.isEmpty()) {
                    JOptionPane.showMessageDialog(null, I18n.get("RunBackupDialog.Button_Taks_Group_Without_Task"), "", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            ImmediateBackupDto backup = new ImmediateBackupDto();

            // get the start time
            backup.setStartDate(getStart());

            // getStart returns null after showing its own date error.
            if (backup.getStartDate() == null) {
                return;
            }

            // get the delay time
            Long duration = null;
            // Delay and lifetime are sent only when their checkboxes are ticked, and stay null
            // otherwise.
            if (getDelayTimeCheckBox().isSelected()) {
                duration = getRunStartPanel().getDelayTimeMinutes();
            }
            backup.setDuration(duration);

            // get the lifetime
            Long lifeTime = null;
            if (getEndTimeCheckBox().isSelected()) {
                lifeTime = getRunStartPanel().getRelEndTimeMinutes();
            }
            backup.setLifeTime(lifeTime);

            // get the drive
            backup.setDrive(getRunBackupPanel().getDriveCB().getSelected());

            // get the fdi type
            CfdiType cfdiType = new CfdiType();
            cfdiType.setCfdi(getRunBackupPanel().getTypeCB().getSelected());
            // A null or NONE type is not sent.
            if (cfdiType.getCfdi() != null && cfdiType.getCfdi() != Cfdi.NONE) {
                backup.setCfdiType(cfdiType);
            }

            // get the online flag
            if (getRunBackupPanel().getOnoffCB().getSelectedItem() != null) {
                String onoff = getRunBackupPanel().getOnoffCB().getSelectedItem().toString();
                // HOT maps to true and any other parsed value to false; with no selection the flag
                // is left unset.
                backup.setOnlineFlag(OnlineFlag.HOT.equals(OnlineFlag.fromString(onoff)));
            }

            // get task or task group name

            if (getRunBackupPanel().getTaskRB().isSelected()) {
                if (getRunBackupPanel().getTaskCB().getSelected() == null) {
                    getRunBackupPanel().getTaskCB().requestFocus();
                    return;
                }
                backup.setTaskName(getRunBackupPanel().getTaskCB().getSelected().getName());
            }
            else {
                if (getRunBackupPanel().getTaskgroupCB().getSelected() == null) {
                    getRunBackupPanel().getTaskgroupCB().requestFocus();
                    return;
                }
                backup.setTaskGroupName(getRunBackupPanel().getTaskgroupCB().getSelected().getName());
            }

            // get the mediapool name
            if (getRunBackupPanel().getMediaPoolCB().getSelected() == null) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("RunBackupDialog.Message.SelectMediaPool"),
                        I18n.get("Common.Title.Error"),
                        JXOptionPane.ERROR_MESSAGE);
                getRunBackupPanel().getMediaPoolCB().requestFocus();
                return;
            }
            backup.setMediaPoolName(
                    getRunBackupPanel().getMediaPoolCB().getSelected() != null ? getRunBackupPanel().getMediaPoolCB().getSelected().getName() : null);
            // The owner is the current GUI user.
            backup.setOwner(LocalGuiSettings.get().getUser());

            // interface
            backup.setIface(getRunBackupPanel().getInterfaceCB().getSelected());

            // migration task
            backup.setMigrationTaskName(getRunBackupPanel().getMigrationTasksCB().getSelected() != null ? getRunBackupPanel().getMigrationTasksCB().getSelected().getName() : null);

            // SSDD
            if (runBackupPanel.getChckbxSSDDFlag().isEnabled()) {
                backup.setSsddFlag(runBackupPanel.getChckbxSSDDFlag().isSelected());
            }

            // follow up
            String followUp = getFollowUpContent().getText();
            // An empty follow-up text is sent as null.
            if (followUp.equals("")) {
                followUp = null;
            }
            backup.setFollowUp(followUp);

            // Write access is checked in the order task, group, drive, interface, pool, schedule
            // and migration task. Each check runs only while all previous ones passed, so the
            // message names the first refused object. A ServiceException ends the checks with
            // canWrite at its value so far.
            boolean canWrite = true;
            String aclObject = null;
            String aclObjectName = null;
            try {
                IAclEntity<?> entity = null;
                // task
                entity = StringUtils.isNotBlank(backup.getTaskName()) ? getDataAccess().getTask(backup.getTaskName()) : null;
                if (entity != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(entity, TasksDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.Task");
                        aclObjectName = backup.getTaskName();
                    }
                }
                // taskgroup
                entity = StringUtils.isNotBlank(backup.getTaskGroupName()) ? getDataAccess().getTaskGroup(backup.getTaskGroupName()) : null;
                if (canWrite && entity != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(entity, TaskGroupsDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.TaskGroup");
                        aclObjectName = backup.getTaskGroupName();
                    }
                }
                // hwdrive
                if (canWrite && backup.getDrive() != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(backup.getDrive(), HwDrivesDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.Drive");
                        aclObjectName = backup.getDrive().getName();
                    }
                }
                // interface
                if (canWrite && backup.getIface() != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(backup.getIface(), InterfacesDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.Interface");
                        aclObjectName = backup.getIface().getName();
                    }
                }
                // mediapool
                entity = StringUtils.isNotBlank(backup.getMediaPoolName()) ? getDataAccess().getMediaPool(backup.getMediaPoolName()) : null;
                if (canWrite && entity != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(entity, MediaPoolsDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.MediaPool");
                        aclObjectName = backup.getMediaPoolName();
                    }
                }
                // Schedule
                entity = StringUtils.isNotBlank(backup.getScheduleName()) ? getDataAccess().getSchedule(backup.getScheduleName()) : null;
                if (canWrite && entity != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(entity, SchedulesDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.Schedule");
                        aclObjectName = backup.getScheduleName();
                    }
                }
                // MigrationTask
                entity = StringUtils.isNotBlank(backup.getMigrationTaskName()) ? getDataAccess().getMigrationTask(backup.getMigrationTaskName()) : null;
                if (canWrite && entity != null) {
                    canWrite = getDataAccess().getAclsDao().canWrite(entity, MigrationTasksDao.class.getSimpleName());
                    if (!canWrite) {
                        aclObject = I18n.get("Acl.Object.MigrationTask");
                        aclObjectName = backup.getMigrationTaskName();
                    }
                }
            }
            catch (ServiceException e) {}
            if (!canWrite) {
                JXOptionPane.showMessageDialog(this,
                        I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Persist"), aclObject, aclObjectName),
                        I18n.get("Acl.Title.PermissionDenied"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            try {
                // True shows a timed info message, false a timed error message; in both cases the
                // dialog closes afterwards.
                if (getDataAccess().startImmediateBackup(backup)) {
                    TimedJOptionPane.showTimeoutDialog(this, I18n.get("RunBackupDialog.Dialog.ImmediateBackupStarted"),
                            sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
                }
                else {
                    TimedJOptionPane.showTimeoutDialog(this, I18n.get("RunBackupDialog.Dialog.ImmediateBackupFailed"),
                            sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, 6);
                }
            }
            catch (ObjectNotFoundException e) {
                JXOptionPane.showMessageDialog(this, I18n.get("RunBackupDialog.Message.ObjectNotFound", e.getMessage()),
                        I18n.get("Common.Title.Error"),
                        JXOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        finally {
            getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            getButtonPanel().getButtonStart().setEnabled(true);
        }

        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Converts the start spinner's date with serverTime into the connection's calendar and sets
     * the seconds to zero, so 10:15:42 becomes 10:15:00. Any exception shows a date-format
     * message, restores Start and returns null.
     */
    private Date getStart() {
        GregorianCalendar start = connection.getCalendar();
        try {
            Date d = getStartSpinner().getDate();
            start.setTime(connection.getAccess().serverTime(d));
        }
        catch (Exception e) {
            JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getStartSpinner().requestFocus();
            getButtonPanel().getButtonStart().setEnabled(true);
            getButtonPanel().getButtonStart().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return null;
        }

        // reset seconds
        start.set(Calendar.SECOND, 0);
        return start.getTime();
    }

    /**
     * Closing with the window control saves the bounds but does not start anything.
     */
    private void runBackupDialog_windowClosing() {
        Placer.saveBounds(this);
    }

    /**
     * On selection, on/off follows whether the selected group has an online task, and is disabled
     * with no group. The pools are then refilled with a null type, as for any group.
     */
    void taskgroupRB_itemStateChanged(final ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            boolean enableOnOff = false;
            TaskGroups selectedTaskGroupItem = getRunBackupPanel().getTaskgroupCB().getSelected();
            if (selectedTaskGroupItem != null) {
                enableOnOff = hasOnlineTask(selectedTaskGroupItem);
            }
            getRunBackupPanel().getOnoffCB().setEnabled(enableOnOff);
            fillCbMediaPools(null);
        }
    }

    /**
     * On selection, on/off follows the selected task's online flag. The pool refill runs on both
     * selection and deselection whenever a task is selected in the combo.
     */
    void taskRB_itemStateChanged(final ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getRunBackupPanel().getOnoffCB().setEnabled(isSlox(getRunBackupPanel().getTaskCB().getSelected()));
        }
        if (getRunBackupPanel().getTaskCB().getSelected() != null) {
            fillCbMediaPools(getRunBackupPanel().getTaskCB().getSelected().getType());
        }
    }

    //////////////////////////////////////////////////
    // Getters and setters
    //////////////////////////////////////////////////

    private String getTaskName() {
        return taskName;
    }

    private void setTaskName(final String name) {
        taskName = name;
    }

    private String getTaskGroupName() {
        return taskGroupName;
    }

    private void setTaskGroupName(final String name) {
        taskGroupName = name;
    }

    private boolean isUseGroup() {
        return useGroup;
    }

    private void setUseGroup(final boolean useGroup) {
        this.useGroup = useGroup;
    }

    /**
     * Every server lookup in this class goes through the connection passed to the constructor.
     */
    private RMIDataAccess getDataAccess() {
        return connection.getAccess();
    }

    /**
     * Created on first use; initialize calls this first, so later calls share the same panel.
     */
    private RunBackupPanel getRunBackupPanel() {
        if (runBackupPanel == null) {
            runBackupPanel = new RunBackupPanel();
        }
        return runBackupPanel;
    }

    /**
     * Created on first use with the connection, which the panel uses for its own time
     * calculations.
     */
    private RunStartPanel getRunStartPanel() {
        if (runStartPanel == null) {
            runStartPanel = new RunStartPanel(connection);
        }
        return runStartPanel;
    }

    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            // start and cancel buttons
            int[] buttons = new int[] { 6, 5 };
            buttonPanel = new DefaultButtonPanel(buttons);
        }
        return buttonPanel;
    }

    /**
     * These getters delegate to the run start panel, so the listeners and handlers reach its
     * widgets through one place.
     */
    private MinMaxDateSpinnerComboBox getStartSpinner() {
        return getRunStartPanel().getStartSpinner();
    }

    private JCheckBox getDelayTimeCheckBox() {
        return getRunStartPanel().getDelayTimeCheckBox();
    }

    private DateSpinner getDelayTimeSpinner() {
        return getRunStartPanel().getDelayTimeSpinner();
    }

    private JCheckBox getEndTimeCheckBox() {
        return getRunStartPanel().getEndTimeCheckBox();
    }

    private MinMaxDateSpinnerComboBox getEndTimeAbsSpinner() {
        return getRunStartPanel().getEndTimeAbsSpinner();
    }

    private DateSpinner getEndTimeRelSpinner() {
        return getRunStartPanel().getEndTimeRelSpinner();
    }

    private JTextArea getFollowUpContent() {
        return getRunStartPanel().getFollowUpContent();
    }

}
