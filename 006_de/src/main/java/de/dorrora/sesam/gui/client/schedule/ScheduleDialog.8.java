package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStoreTypes;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import lombok.Generated;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 *
 * Schedule dialog Calendar management
 *
 */
public class ScheduleDialog extends JDialog implements IACLPanelContainer {

    private JPanel jContentPane;
    private JPanel panelMain;
    private SchedulePanel schedulePanel;
    private MigrationEventPanel migrationTaskPanel;
    private MigrationEventPanel migrationEventPanel;

    private JTabbedPane tabbedPane;



    private CommandEvents commandEvent;
    private Terms term;
    private MediapoolsEvents mediapoolsEvent;
    private MigrationEventData migrationEventData;
    private MigrationTaskData migrationTaskData;
    private MigrationMethods migrationEventMethods;
    private MigrationMethods migrationTaskMethods;


    private LocalDBConns connection;
    private ScheduleCalculator scheduleCalculator;
    private ScheduleInitializer scheduleInitializer;
    private boolean newlyCalculated;
    private boolean recalculate = true;
    private final boolean commandsView;
    private boolean usingSuppressColumn;
    private String currentScheduleName;

    private final ScheduleDialogTypes dialogType;
    private String memSchedule = "";
    private final String sTitle;
    private final Object selectedObject;
    private final String selectedIconName;
    private boolean canWrite = true;
    private boolean noFurtherExecutionsScheduled;

    private final ScheduleDialogItemListener itemListener;

    public CommandEvents getCommandEvent() {
        if (commandEvent == null) {
            commandEvent = new CommandEvents();
        }
        return commandEvent;
    }

    public void setCommandEvent(final CommandEvents commandEvent) {
        this.commandEvent = commandEvent;
        if (commandEvent != null) {
            boolean changed = false;
            if (StringUtils.isNotBlank(commandEvent.getCommandName())) {
                Commands command = getDataAccess().getCommand(commandEvent.getCommandName());
                if (command != null && StringUtils.isNotBlank(commandEvent.getCommand())) {
                    commandEvent.setCommand(null);
                    changed = true;
                }
            }
            if (commandEvent.getClientId() == null && StringUtils.isNotBlank(commandEvent.getHost())) {
                Clients client = getDataAccess().getClientByName(commandEvent.getHost());
                if (client != null && client.getId() != null) {
                    commandEvent.setClientId(client.getId());
                    commandEvent.setHost(null);
                    changed = true;
                }
            }
            if (StringUtils.isNotBlank(commandEvent.getOwner())) {
                if (StringUtils.isBlank(commandEvent.getUserName())) {
                    commandEvent.setUserName(commandEvent.getOwner());
                    changed = true;
                } else if (!Strings.CI.equals(commandEvent.getOwner(), commandEvent.getUserName())) {
                    commandEvent.setOwner(commandEvent.getUserName());
                    changed = true;
                }
            }
            if (changed) {
                try {
                    getDataAccess().getCommandEventsDao().persist(commandEvent);
                } catch (ServiceException e) {
                }
            }

        }
    }

    public MediapoolsEvents getMediapoolsEvent() {
        if (mediapoolsEvent == null) {
            mediapoolsEvent = new MediapoolsEvents();
        }
        return mediapoolsEvent;
    }

    public void setMediapoolsEvent(final MediapoolsEvents mediapoolsEvent) {
        this.mediapoolsEvent = mediapoolsEvent;
    }

    public Terms getTerm() {
        if (term == null) {
            term = new Terms();
        }
        return term;
    }

    public RMIDataAccess getDataAccess() {
        if (connection == null) {
            if (ServerConnectionManager.isNoMasterMode()) {
                connection = ServerConnectionManager.getMasterConnection();
            } else {
                String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
                connection = ServerConnectionManager.getConnection(serverName);
            }
        }
        return connection.getAccess();
    }

    public ScheduleCalculator getScheduleCalculator() {
        if (scheduleCalculator == null) {
            scheduleCalculator = new ScheduleCalculator(this);
        }
        return scheduleCalculator;
    }

    public ScheduleInitializer getScheduleInitializer() {
        if (scheduleInitializer == null) {
            scheduleInitializer = new ScheduleInitializer(this);
        }
        return scheduleInitializer;
    }

    public MigrationTaskData getMigrationTaskData() {
        return migrationTaskData;
    }

    public MigrationEventData getMigrationEventData() {
        return migrationEventData;
    }


    public ScheduleDialogTypes getDialogType() {
        return dialogType;
    }


    private boolean isRecalculate() {
        return recalculate;
    }


    public void setRecalculate(final boolean recalculate) {
        this.recalculate = recalculate;
    }


    boolean isNewlyCalculated() {
        return newlyCalculated;
    }


    void setNewlyCalculated(final boolean newlyCalculated) {
        this.newlyCalculated = newlyCalculated;
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getPanelMain(), BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    private JPanel getPanelMain() {
        if (panelMain == null) {
            panelMain = UIFactory.createJPanel();
            panelMain.setLayout(new BorderLayout());
            panelMain.add(getTabbedPane(), BorderLayout.CENTER);
            panelMain.add(getNextExecPanel(), BorderLayout.SOUTH);
        }
        return panelMain;
    }


    public JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = UIFactory.createJTabbedPane();
        }
        return tabbedPane;
    }


    public String getMemSchedule() {
        return memSchedule;
    }


    public String getsTitle() {
        return sTitle;
    }

    public String getSelectedIconName() {
        return selectedIconName;
    }



    public boolean isUsingSuppressColumn() {
        return usingSuppressColumn;
    }

    public SepComboBox<Media> getBandLabelCB() {
        return getMediaEventPanel().getCbMedia();
    }

    void refillMediaPoolCB(final int action) {
        if (itemListener != null && itemListener.getController() != null) {
            itemListener.getController().initDialog();
        }
    }

    private String getMemorizedMediaPool() {
        return getDataAccess().getUserSettings().getMediaPool();
    }

    public String getTitleOfActiveTab() {
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    public void setDefMediaPool() {
        MediaPools newMediaPool = null;
        // get mediapool
        switch (getDialogType()) {
            case MEDIAPOOLS_NEW:
            case MEDIAPOOLS_NEW_COMPONENT:
            case MEDIAPOOLS_PROP:
            case MEDIAPOOLS_PROP_COMPONENT:
                newMediaPool = (MediaPools) getMediaEventPanel().getCbMediaPool().getSelected();
                break;
            case TASK_NEW:
            case TASK_NEW_AUFTRAG:
            case TASK_PROP:
            case TASK_PROP_AUFTRAG:
                newMediaPool = (MediaPools) getTaskEventPanel().getTaskMedienPoolCB().getSelected();
                break;
            default:
                break;
        }
        if (newMediaPool == null) {
            return;
        }

        // get user settings Default MediaPool
        setDefaultMediaPool(ScheduleMethods.readDefaultMediaPool(getDataAccess()));

        if (newMediaPool != null && newMediaPool.getName().equals(getDefaultMediaPool())) {
            JXOptionPane.showMessageDialog(this, I18n.get("SetDefaultMediapoolAction.Text.SameValue", getDefaultMediaPool()), I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            String yesText = I18n.get("Label.Yes");
            String noText = I18n.get("Label.No");
            Object[] options = { yesText, noText };
            int reply = JOptionPane.showOptionDialog(this, I18n.get("SetDefaultMediapoolAction.Text.NewValue", StringUtils.isBlank(getDefaultMediaPool()) ? 0 : 1, getDefaultMediaPool(), newMediaPool.getName()), I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);
            if (reply == JOptionPane.YES_OPTION) {
                getDataAccess().getUserSettings().setMediaPool(newMediaPool.getName());
            }
        }
    }

    public void updateBandLabelCB(final String pool) {
        LabelComboBoxModel<Media> model = getBandLabelCB().model();
        assert model != null;
        Media selectedMedia = model.getSelectedItem();
        model.clear();
        model.addDeselectEntry(new Media(), "");
        if (StringUtils.isNotBlank(pool)) {
            MediaFilter filter = new MediaFilter();
            filter.setPool(pool);
            filter.setFilterDeprecated(true);
            List<Media> infos = getDataAccess().filterMedia(filter);
            if (infos != null) {
                model.setItems(infos);
            }
        }
        if (selectedMedia != null && model.contains(selectedMedia)) {
            model.setSelectedItem(selectedMedia);
        } else {
            model.setFirst();
        }
    }

    public String getFollowUp() {
        String followUp = null;
        switch (dialogType) {
            case COMMAND_NEW:
            case COMMAND_PROP:
                followUp = getCommandPanel().getTfFollowUp().getText();
                break;
            case TASK_NEW:
            case TASK_NEW_AUFTRAG:
            case TASK_PROP:
            case TASK_PROP_AUFTRAG:
                followUp = getTaskEventPanel().getTaskFollowUpCB().getText();
                break;
            default:
                break;
        }
        if (!StringUtils.isBlank(followUp) && !Strings.CI.equals(followUp, "null")) {
            return followUp;
        } else {
            return null;
        }
    }

    public String getOriginalSchedule() {
        return currentScheduleName;
    }

    private void handleTaskNameUpdate(final MigrationTasks item) {
        getMigrationEventPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        getMigrationTaskData().setGivenTaskName(item.getName());
        migrationTaskMethods.fillMigrationPanel(this, getMigrationTaskPanel(), getMigrationTaskData(), null);
        getMigrationEventData().setGivenTaskName(item.getName());
        migrationEventMethods.fillMigrationPanel(this, getMigrationEventPanel(), getMigrationEventData(), null);

        getOk().setEnabled(canWrite);
        getMigrationEventPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void updateDataModel() {
        migrationEventData.updateEvent(migrationEventPanel);

        switch (getDialogType()) {
            case MIGRATE_MEDIA:
            case MIGRATE_SAVESET:
            case MIGRATE_SAVESET_GROUP:
            case MIGRATION_START:
            case REPLICATION_START:
                break;
            default:
                migrationTaskData.update(migrationTaskPanel);
                break;
        }
    }

    public JButton getOk() {
        return getButtonPanel().getButtonOk();
    }

    public void showSpinnerEndLifeTime(final boolean enable) {
        getSchedulePanel().setCycleEnabled(enable && getSchedulePanel().getCbActivateCycle().isSelected());
        getSchedulePanel().checkEndTimeAdjusterValue();
    }

    public Boolean getSSDDFlag() {
        Boolean retVal = null;
        retVal = getTaskEventPanel().getChckbxSSDDFlag().isVisible() && getTaskEventPanel().getChckbxSSDDFlag().isSelected();
        return retVal;
    }

    public void updateUserDefinedCalendarsCB(Calendars item) {
        if (item != null && item.getName() == null && StringUtils.isNotBlank(item.getUuid())) {
        	try {
				item = getDataAccess().getCalendarsDao().get(item.getUuid());
			} catch (ServiceException e) {
			}
        }
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().model().clear();
        List<Calendars> items = getDataAccess().getAllCalendars();
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().setItems(items);
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().model().addDeselectEntry(new Calendars());
        if (item != null && Strings.CS.contains(items.toString(), item.toString())) {
            getBaseTabbedPane().getUserDefPanel().getCbCalendars().setSelectedLabel(item.getName());
            boolean editable = false;
            for (Calendars calendar : items) {
                if (calendar.getName().equals(item.getName())) {
                    editable = !this.schedulePanel.getChckbxLocked().isSelected() && isEditable();
                    break;
                }
            }

            if (editable) {
                getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(true);
                getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(true);
            }
        } else {
            getBaseTabbedPane().getUserDefPanel().getCbCalendars().setSelectedIndex(0);
            getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(false);
            getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(false);
        }
        setButtons();
    }

    public Calendars getSelectedUserCalendar() {
        return (Calendars) getBaseTabbedPane().getUserDefPanel().getCbCalendars().getSelected();
    }

    protected void updateSSDDFlagEnablement(final MediaPools pool) {
        if (pool != null) {
            final DataStoreTypes dsType = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
            final boolean si3 = dsType != null && dsType.isSepSI3();
            final boolean hpe = dsType != null && (dsType.isHPEStore() || dsType.isHPECloudBankStore());
            final SesamVersion currentClientVersion = getClientVersion(hpe);
            final boolean compatibleGuiVersion = currentClientVersion != null
                    && SesamVersion.compareVersion(currentClientVersion.getValue(), hpe ? "4.4.3.77" : "4.4.3") >= 0;
            getTaskEventPanel().getChckbxSSDDFlag().setEnabled((si3 || hpe) && compatibleGuiVersion);
            getTaskEventPanel().getChckbxSSDDFlag().setText(I18n.get("TaskEventPanel.Checkbox.SourceSideDeduplication" + (hpe ? ".HPE" : "")));
            setTooltipForSSIDCB(si3, hpe);
        }
    }

    private SesamVersion getClientVersion(final boolean hpe) {
        SesamVersion retVal = null;
        boolean group = false;
        Tasks task = null;
        Clients taskDM = null;
        Clients clientDM = null;
        Clients client = null;
        if (getTaskEventPanel().getTaskAuftragRB().isSelected() && getTaskEventPanel().getTaskAuftragCB().getSelected() != null) {
            task = (Tasks) getTaskEventPanel().getTaskAuftragCB().getSelected();
        } else if (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected()) {
            group = true;
        }
        if (group) {
            // a task group is reported with the required version
            return new SesamVersion(hpe ? "4.4.3.77" : "4.4.3");
        }
        if (task != null) {
            taskDM = getDataAccess().getClientByName(task.getDataMover());
            clientDM = getDataAccess().getClientByName(task.getClient().getDataMover());
            client = task.getClient() != null ? getDataAccess().getClientByName(task.getClient().getId() != null ? String.valueOf(task.getClient().getId().longValue()) : task.getClient().getName()) : null;
        }
        final boolean isProxy = client != null && AccessMode.PROXY.equals(client.getAccessmode());
        if (client != null && client.getOperSystem() != null) {
            final String clientPlatform = client.getOperSystem().getPlatform();
            if (taskDM != null) {
                retVal = checkByClientOS(clientPlatform, taskDM);
            }
            if (retVal == null && clientDM != null && isProxy) {
                retVal = checkByClientOS(clientPlatform, clientDM);
            }
            if (retVal == null && client != null) {
                retVal = client.getSesamVersion();
            }
        }
        return retVal;
    }

    private SesamVersion checkByClientOS(final String clientPlatform, final Clients dataMover) {
        if (dataMover == null) {
            return null;
        }
        if (Strings.CS.equals(clientPlatform, "WINDOWS")) {
            return dataMover.getSesamVersion();
        } else {
            if (dataMover.getSesamVersion() != null && dataMover.getSesamVersion().getValue() != null) {
                if (dataMover.getSesamVersion().getValue().toLowerCase().contains("server")) {
                    return dataMover.getSesamVersion();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    private void setTooltipForSSIDCB(final boolean si3, final boolean hpe) {
        String tooltip = null;
        Tasks task = null;
        TaskGroups group = null;
        if (getTaskEventPanel().getTaskAuftragRB().isSelected() && getTaskEventPanel().getTaskAuftragCB().getSelected() != null) {
            task = (Tasks) getTaskEventPanel().getTaskAuftragCB().getSelected();
        } else if (getTaskEventPanel().getTaskAuftragsgruppeRB().isSelected()) {
            group = (TaskGroups) getTaskEventPanel().getTaskAuftragsgruppeCB().getSelected();
        }
        if (task == null && group == null) {
            tooltip = I18n.get("TaskEventPanel.Tooltip.SelectTask");
        } else {
            final SesamVersion version = getClientVersion(hpe);
            final String requiredVersion = hpe ? "4.4.3.77" : "4.4.3";
            final boolean compatible = version != null && SesamVersion.compareVersion(version.getValue(), requiredVersion) >= 0;
            if (hpe) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", new Object[] { requiredVersion });
                    } else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", new Object[] { requiredVersion });
                    }
                }
            } else if (si3) {
                if (!compatible) {
                    if (version != null) {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClient", new Object[] { requiredVersion });
                    } else {
                        tooltip = I18n.get("TaskEventPanel.Tooltip.IncompatibeClientPackage", new Object[] { requiredVersion });
                    }
                }
            } else {
                // Not SI3 and not HPE
                tooltip = I18n.get("TaskEventPanel.Tooltip.MediaPoolHint");
            }
        }
        getTaskEventPanel().getChckbxSSDDFlag().setToolTipText(tooltip);
    }

    public void checkValidNextExec() {
        if (noFurtherExecutionsScheduled) {
            Date nextExec = HumanDate.toDate(getNextExecPanel().getNextExecDate().getText());
            if (nextExec == null || nextExec.getTime() == HumanDate.getInvalidDate().getTime()) {
                if (nextExec == null) {
                    nextExec = HumanDate.getInvalidDate();
                }
                nextExec = null;
                String title = I18n.get("Label.Info");
                String message = I18n.get("ScheduleDialog.Message.NoFurtherExecutionsScheduled");
                JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    @Override
    public IEntity<?> getEntity() {
        assert getSchedule() != null;
        return getSchedule();
    }

    @Override
    public String getObjectOrigin() {
        return SchedulesDao.class.getSimpleName();
    }

    @Override
    public final boolean isEditable() {
        return canWrite && !commandsView;
    }

    /**
     * @return the commandsView
     */
    public final boolean isCommandsView() {
        return commandsView;
    }

    void fillTaskTypesFdicCB(final TaskTypes type) {
        List<Cfdi> types = new ArrayList<Cfdi>();
        if (type != null && type.getMissingCfdi() != null) {
            types = type.getMissingCfdi().buildListAllowedCfdi();
        } else {
            types.add(Cfdi.COPY);
            types.add(Cfdi.FULL);
            types.add(Cfdi.DIFF);
            types.add(Cfdi.INCR);
        }
        getTaskEventPanel().getTaskFdicCB().setItems(types);
        if (getTaskEventPanel().getTaskFdicCB().getSelected() == null) {
            // if nothing has been selected, set first
            getTaskEventPanel().getTaskFdicCB().setSelectedIndex(0);
        }
    }

    /**
     * @return the connection
     */
    @Generated
    public LocalDBConns getConnection() {
        return connection;
    }

    /**
     * @param connection the connection to set
     */
    @Generated
    public void setConnection(final LocalDBConns connection) {
        this.connection = connection;
    }

    /**
     * @return the selectedObject
     */
    @Generated
    public Object getSelectedObject() {
        return selectedObject;
    }

}
