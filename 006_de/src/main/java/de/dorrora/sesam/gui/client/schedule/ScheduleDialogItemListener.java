/*
 * Turns item events from the schedule dialog's widgets into dialog updates: recomputing the next
 * execution time, enabling or disabling dependent controls, and refilling combo boxes that depend
 * on another choice (task → media pools, media pool → drives, loader → pools and media types,
 * drive → interfaces). The constructor registers this object as ItemListener on the dialog's
 * widgets, and itemStateChanged dispatches each event by its source to one private handler. All
 * panels and data access are reached through the one ScheduleDialog, so every handler reads and
 * writes that dialog's live state. Nothing runs until the dialog reports isFillDialogFinished, so
 * filling the dialog programmatically does not trigger these handlers. As an Observer it also
 * accepts media-event radio button events and a "setDefMediaPool" command forwarded through an
 * Observable.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.MediaEventPanelController;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Acts both as the Swing ItemListener for the dialog's widgets and as an Observer for events
 * relayed through an Observable; both paths end in the same private handlers.
 */
public class ScheduleDialogItemListener implements ItemListener, Observer {
    /**
     * Owning dialog; every panel getter below reads through it on each call, so handlers always
     * see the dialog's current panels.
     */
    private final ScheduleDialog scheduleDialog;
    /**
     * Stays null unless the dialog had showingMediaEventTab set when this listener was built, so
     * getController can return null.
     */
    private MediaEventPanelController controller;

    /**
     * The MediaEventPanelController is created and initialised before customInit runs, so
     * ItemEvents raised during initDialog are not delivered through the registrations this class
     * makes later.
     */
    public ScheduleDialogItemListener(final ScheduleDialog scheduleDialog) {
        assert scheduleDialog != null;
        this.scheduleDialog = scheduleDialog;
        if (scheduleDialog.showingMediaEventTab) {
            controller = new MediaEventPanelController(getMediaEventPanel(), scheduleDialog);
            controller.initDialog();
        }

        customInit();
    }

    /**
     * Returns null when the media event tab was not shown at construction time.
     */
    public MediaEventPanelController getController() {
        return controller;
    }

    /**
     * Registers this listener on the recurrence panels, the schedule panel, the media event, task
     * event and restore task event panels. A widget added here also needs a branch in
     * itemStateChanged; without one, its events only trigger the end/lifetime spinner check at the
     * top of that method.
     */
    private void customInit() {
        getBaseTabbedPane().getDailyPanel().getDailyDaysRB().addItemListener(this);
        getBaseTabbedPane().getDailyPanel().getDailyHoursRB().addItemListener(this);
        getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().addItemListener(this);
        getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().addItemListener(this);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().addItemListener(this);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().addItemListener(this);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().addItemListener(this);
        getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelRB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().addItemListener(this);
        getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().addItemListener(this);

        // The user-defined calendar combo drives the calendar UUID stored in the schedule, see
        // cbCalendar_itemStateChanged.
        getBaseTabbedPane().getUserDefPanel().getCbCalendars().addItemListener(this);

        getMediaEventPanel().getCbDrive().addItemListener(this);

        // Schedule panel controls: schedule selection, begin/end date handling, lifetime,
        // sub-interval units, cycle, duration and lock.
        getSchedulePanel().getScheduleCB().addItemListener(this);
        getSchedulePanel().getUseEndCheckBox().addItemListener(this);
        getSchedulePanel().getUseLifeTimeCheckBox().addItemListener(this);
        getSchedulePanel().getBeginDateComboBox().addItemListener(this);
        getSchedulePanel().getEndDateComboBox().addItemListener(this);
        getSchedulePanel().getSubHoursRB().addItemListener(this);
        getSchedulePanel().getSubMinutesRB().addItemListener(this);
        getSchedulePanel().getCbActivateCycle().addItemListener(this);
        getSchedulePanel().getCBActivateDuration().addItemListener(this);
        getSchedulePanel().getChckbxLocked().addItemListener(this);

        getTaskEventPanel().getTaskDriveCB().addItemListener(this);

        // The five media event radio buttons; each has its own handler, and the same handlers are
        // also reached through update().
        getMediaEventPanel().getRbImport().addItemListener(this);
        getMediaEventPanel().getRbInit().addItemListener(this);
        getMediaEventPanel().getRbCloseTape().addItemListener(this);
        getMediaEventPanel().getRbReadCheck().addItemListener(this);
        getMediaEventPanel().getRbArchivAdjustment().addItemListener(this);

        getMediaEventPanel().getCbLoader().addItemListener(this);
        getMediaEventPanel().getCbMediaPool().addItemListener(this);
        getMediaEventPanel().getCbDrive().addItemListener(this);
        getMediaEventPanel().getCbAutoIni().addItemListener(this);

        getTaskEventPanel().getTaskMedienPoolCB().addItemListener(this);
        getTaskEventPanel().getTaskFdicCB().addItemListener(this);
        getTaskEventPanel().getTaskAuftragCB().addItemListener(this);
        getTaskEventPanel().getTaskAuftragsgruppeCB().addItemListener(this);
        getTaskEventPanel().getCbEnforceFull().addItemListener(this);
        getTaskEventPanel().getCbEnforceFullWhenFailed().addItemListener(this);

        // Restore task controls: the task name and both selection-mode radio buttons share one
        // handler.
        getRestoreTaskEventPanel().getCbRestoreTaskName().addItemListener(this);
        getRestoreTaskEventPanel().getRbCustomSelection().addItemListener(this);
        getRestoreTaskEventPanel().getRbSelectionDefinedByTask().addItemListener(this);
        getRestoreTaskEventPanel().getCbMediaPools().addItemListener(this);
    }


    /**
     * Single entry point for all registered widgets. Events are dropped until the dialog has
     * finished filling; after that, each event first updates the end/lifetime spinner visibility
     * and then goes to exactly one handler, chosen by the first matching branch.
     */
    @Override
	public void itemStateChanged(final ItemEvent e) {
        if (!scheduleDialog.isFillDialogFinished) {
            return;
        }
        // True when the daily panel is visible with the days interval selected, or when any of the
        // weekly, monthly, yearly, user-defined or once panels is visible. Example: only the daily
        // panel visible with the hours radio button selected gives false.
        boolean b = (getBaseTabbedPane().getDailyPanel().isVisible() &&
                getBaseTabbedPane().getDailyPanel().getDailyDaysRB().isSelected())
                || getBaseTabbedPane().getWeeklyPanel().isVisible()
                || getBaseTabbedPane().getMonthlyPanel().isVisible()
                || getBaseTabbedPane().getYearlyPanel().isVisible()
                || getBaseTabbedPane().getUserDefPanel().isVisible()
                || getBaseTabbedPane().getOncePanel().isVisible();
        scheduleDialog.showSpinnerEndLifeTime(b);

		// Plain buttons and checkboxes are matched by identity (== or equals). The custom label
		// combo boxes are matched through isEvent, which is handed the whole event rather than
		// compared with the source.
		Object o = e.getSource();
		if (o == getBaseTabbedPane().getDailyPanel().getDailyDaysRB()) {
			dailyDaysRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getDailyPanel().getDailyHoursRB()) {
			dailyHoursRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getDailyPanel().getDailyMinutesRB()) {
			dailyMinutesRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB()) {
			weeklyMoCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB()) {
			weeklyDiCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB()) {
			weeklyMiCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB()) {
			weeklyDoCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB()) {
			weeklyFrCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB()) {
			weeklySaCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB()) {
			weeklySoCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB()) {
			yearlyAbsMonatCB_itemStateChanged(e);
		} else if (getTaskEventPanel().getTaskMedienPoolCB().isEvent(e)) {
			taskMedienPoolCB_itemStateChanged(e);
		} else if (getMediaEventPanel().getCbDrive().isEvent(e)) {
			getLaufwerkCB_itemStateChanged(e);
		} else if (o == getSchedulePanel().getScheduleCB()) {
			scheduleCB_itemStateChanged(e);
		} else if (o == getSchedulePanel().getUseEndCheckBox()) {
			useEndCheckBox_itemStateChanged(e);
		} else if (o == getSchedulePanel().getUseLifeTimeCheckBox()) {
			useLifeTimeCheckBox_itemStateChanged(e);
		} else if (o == getSchedulePanel().getBeginDateComboBox()) {
			useBeginDateComboBox_itemStateChanged(e);
		} else if (o == getSchedulePanel().getEndDateComboBox()) {
			useEndDateComboBox_itemStateChanged(e);
		} else if (o == getSchedulePanel().getSubHoursRB()) {
			subHoursRB_itemStateChanged(e);
		} else if (o == getSchedulePanel().getSubMinutesRB()) {
			subMinutesRB_itemStateChanged(e);
		} else if (o == getSchedulePanel().getCbActivateCycle()) {
			chckbxActivateCycle_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB()) {
			yearlyAbsRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyRelRB()) {
			yearlyRelRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB()) {
			monthlyTagRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB()) {
			monthlyMonatRB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB()) {
			monthlyAmErstenZweitenCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB()) {
			monthlyAmWochentagCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB()) {
			yearlyRelErstenZweitenCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB()) {
			yearlyRelWochentagCB_itemStateChanged(e);
		} else if (o == getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB()) {
			yearlyRelMonatCB_itemStateChanged(e);
		} else if (getTaskEventPanel().getTaskDriveCB().isEvent(e)) {
			taskDriveCB_itemStateChanged(e);
		} else if (getMediaEventPanel().getRbImport().equals(o)) {
			rbImport_itemStateChanged(e);
		} else if (getMediaEventPanel().getRbInit().equals(o)) {
			rbInit_itemStateChanged(e);
		} else if (getMediaEventPanel().getRbCloseTape().equals(o)) {
			rbCloseTape_itemStateChanged(e);
		} else if (getMediaEventPanel().getRbReadCheck().equals(o)) {
			rbReadCheck_itemStateChanged(e);
		} else if (getMediaEventPanel().getRbArchivAdjustment().equals(o)) {
			rbArchiveAdjustment_itemStateChanged(e);
		} else if (getMediaEventPanel().getCbLoader().isEvent(e)) {
			cbLoader_itemStateChanged(e);
		} else if (getMediaEventPanel().getCbMediaPool().isEvent(e)) {
			cbMediaPool_itemStateChanged(e);
        } else if (o == getMediaEventPanel().getCbAutoIni()) {
            cbAutoIni_itemStateChanged(e);
        } else if (getTaskEventPanel().getTaskFdicCB().isEvent(e)) {
            cbTaskFdic_itemStateChanged(e);
        } else if (o == getBaseTabbedPane().getUserDefPanel().getCbCalendars()) {
            cbCalendar_itemStateChanged(e);
        } else if (o == getTaskEventPanel().getTaskAuftragCB()) {
            taskAuftragCB_itemStateChanged(e);
        } else if (o == getTaskEventPanel().getTaskAuftragsgruppeCB()) {
            taskAuftragGruppeCB_itemStateChanged(e);
        } else if (o == getTaskEventPanel().getCbEnforceFull()) {
            enforceFullCB_itemStateChanged(e);
        } else if (o == getTaskEventPanel().getCbEnforceFullWhenFailed()) {
            enforceFullWhenFailedCB_itemStateChanged(e);
        } else if (o == getSchedulePanel().getCBActivateDuration()) {
            activateDuration_itemStateChanged(e);
        } else if (getSchedulePanel().getChckbxLocked().equals(o)) {
        	// The lock checkbox toggles which controls are editable before the next execution is
        	// recomputed, so the recomputation sees the new editable state.
        	BaseTabbedPaneMethods.switchEditableObjects(scheduleDialog);
            scheduleDialog.calculateNextExec();
        } else if (o == getRestoreTaskEventPanel().getCbRestoreTaskName()) {
            // The task name combo and both selection radio buttons use one handler, and it acts
            // only on SELECTED. Switching radio buttons therefore refreshes once, for the newly
            // selected button, not for the deselected one.
            cbRestoreTaskName_itemsStateChanged(e);
        } else if (o == getRestoreTaskEventPanel().getRbCustomSelection()) {
            cbRestoreTaskName_itemsStateChanged(e);
        } else if (o == getRestoreTaskEventPanel().getRbSelectionDefinedByTask()) {
            cbRestoreTaskName_itemsStateChanged(e);
        } else if (o == getRestoreTaskEventPanel().getCbMediaPools()) {
            cbMediaPools_itemsStateChanged(e);
        }
    }

    /**
     * Refills the pool restriction combo first, then the drive list with a null pool argument, for
     * the restore task event.
     */
    private void cbRestoreTaskName_itemsStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.fillPoolRestrictionCB();
            scheduleDialog.fillDriveCBModelRestoreTaskEvent(null);
        }
    }

    /**
     * Passes the selected pool item's string form to the drive list refill, or null when the event
     * carries no item.
     */
    private void cbMediaPools_itemsStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.fillDriveCBModelRestoreTaskEvent(e.getItem() != null ? e.getItem().toString() : null);
        }
    }

    /**
     * The duration adjuster's enabled state follows the checkbox on both check and uncheck.
     */
    private void activateDuration_itemStateChanged(final ItemEvent e) {
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        getSchedulePanel().getDurationAdjuster().setEnabled(selected);
    }

    /**
     * Spinner and label both follow the enforce-full checkbox; the checkbox's own value is read
     * elsewhere.
     */
    private void enforceFullCB_itemStateChanged(final ItemEvent e) {
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        getTaskEventPanel().getSpinnerEnforceFull().setEnabled(selected);
        getTaskEventPanel().getLabelEnforceFull().setEnabled(selected);
    }

    /**
     * Only the label follows this checkbox; the checkbox itself stays enabled.
     */
    private void enforceFullWhenFailedCB_itemStateChanged(final ItemEvent e) {
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(selected);
    }

    /**
     * On selecting a task group, loads the group's tasks. Only when the group has at least one
     * task does it queue the SSDD flag update and the task event name calculation. The pool handed
     * to the queued code is the one selected now, before the media pool combo is refilled below.
     */
    private void taskAuftragGruppeCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            TaskGroups taskGroups = getTaskEventPanel().getTaskAuftragsgruppeCB().getItem(e);
            if (taskGroups != null) {
                List<Tasks> tasks = scheduleDialog.getDataAccess().getTasksByGroup(taskGroups.getName());
                if (tasks != null && !tasks.isEmpty()) {
                    MediaPools pool = scheduleDialog.getTaskEventPanel().getTaskMedienPoolCB().getSelected();
                    SwingUtilities.invokeLater(() -> {
                        scheduleDialog.updateSSDDFlagEnablement(pool);
                        scheduleDialog.calculateTaskEventName(e);
                    });
                }
            }
            // Runs for every SELECTED event, including a null group, and refills the media pool
            // combo with no task type and no preset pool.
            scheduleDialog.fillMediaPoolCB(null, null);
        }
    }

    /**
     * On selecting a task, replaces the combo item with the record loaded by name; a blank name
     * keeps the combo item as it is. A null task ends the handler without touching the combos.
     * Otherwise the FDIC type combo and media pool combo are refilled for the task's type.
     */
    private void taskAuftragCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Tasks aTask = getTaskEventPanel().getTaskAuftragCB().getItem(e);
            if (aTask != null && StringUtils.isNotBlank(aTask.getName())){
                aTask = getDataAccess().getTask(aTask.getName());
            }
            if (aTask == null) {
                return;
            }
            MediaPools pool = scheduleDialog.getTaskEventPanel().getTaskMedienPoolCB().getSelected();
            // Called on the event dispatch thread, this queued code runs after this handler
            // returns, so after the FDIC and media pool refills below; the pool it uses was
            // captured before those refills.
            SwingUtilities.invokeLater(() -> {
                scheduleDialog.updateSSDDFlagEnablement(pool);
                scheduleDialog.calculateTaskEventName(e);
            });
        	scheduleDialog.fillTaskTypesFdicCB(aTask.getType());
        	scheduleDialog.fillMediaPoolCB(aTask.getType() , null);
        }
    }

    /**
     * The calendar UUID, next execution and button states are updated in queued code, so they are
     * computed after this event has been handled. The synchronous part only sets the user-defined
     * panel buttons.
     */
    private void cbCalendar_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            SwingUtilities.invokeLater(() -> {
                Calendars calendars = scheduleDialog.getSelectedUserCalendar();
                // Stores a null UUID when no user calendar is selected.
                scheduleDialog.getSchedule().setCalendarUuid(calendars != null ? calendars.getUuid() : null);
                scheduleDialog.calculateNextExec();
                scheduleDialog.setButtons();
            });
            Object o = e.getItem();
            // A null item disables OK together with the four calendar buttons. A non-null item
            // enables the four buttons but leaves OK to setButtons in the queued code.
            if (o == null) {
                scheduleDialog.getOk().setEnabled(false);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(false);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(false);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(false);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(false);
            } else {
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnChange().setEnabled(true);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnImport().setEnabled(true);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnExport().setEnabled(true);
                scheduleDialog.getBaseTabbedPane().getUserDefPanel().getBtnDelete().setEnabled(true);
            }
        }
    }

    /**
     * Handles both check and uncheck: the cycle fields are enabled or disabled, then the end time
     * adjuster is checked, and only then is the next execution recomputed, so it uses the adjusted
     * value.
     */
    private void chckbxActivateCycle_itemStateChanged(final ItemEvent e) {
        scheduleDialog.getSchedulePanel().setCycleEnabled(e.getStateChange() == ItemEvent.SELECTED);
        scheduleDialog.getSchedulePanel().checkEndTimeAdjusterValue();
        scheduleDialog.calculateNextExec();
    }

    /**
     * No state check here, so moving the selection between the two sub-interval radio buttons runs
     * a recomputation for both the DESELECTED and the SELECTED event.
     */
    private void subMinutesRB_itemStateChanged(final ItemEvent e) {
        scheduleDialog.calculateNextExec();
    }

    private void subHoursRB_itemStateChanged(final ItemEvent e) {
        scheduleDialog.calculateNextExec();
    }

    /**
     * There is no SELECTED check, so this runs for deselect events too, using whatever the combo's
     * getItem returns for that event. FULL or COPY clears and disables both enforce-full options.
     * Any other value re-enables both checkboxes but re-enables the spinner and labels only when
     * their checkbox is still ticked.
     */
    private void cbTaskFdic_itemStateChanged(final ItemEvent e) {
        Cfdi cfdiType = scheduleDialog.getTaskEventPanel().getTaskFdicCB().getItem(e);
        if (cfdiType == Cfdi.FULL || cfdiType == Cfdi.COPY) {
            getTaskEventPanel().getCbEnforceFull().setSelected(false);
            getTaskEventPanel().getCbEnforceFull().setEnabled(false);
            getTaskEventPanel().getSpinnerEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFull().setEnabled(false);
            getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(false);
            getTaskEventPanel().getCbEnforceFullWhenFailed().setSelected(false);
            getTaskEventPanel().getCbEnforceFullWhenFailed().setEnabled(false);
        } else {
            getTaskEventPanel().getCbEnforceFull().setEnabled(true);
            if (getTaskEventPanel().getCbEnforceFull().isSelected()) {
                getTaskEventPanel().getSpinnerEnforceFull().setEnabled(true);
                getTaskEventPanel().getLabelEnforceFull().setEnabled(true);
            }
            getTaskEventPanel().getCbEnforceFullWhenFailed().setEnabled(true);
            if (getTaskEventPanel().getCbEnforceFullWhenFailed().isSelected()) {
                getTaskEventPanel().getLabelEnforceFullWhenFailed().setEnabled(true);
            }
        }
    }

    /**
     * Reads the checkbox's current state rather than the event's state change; intro mode buttons,
     * media type label and media type combo all follow it together.
     */
    private void cbAutoIni_itemStateChanged(final ItemEvent e) {
        if (getMediaEventPanel().getCbAutoIni().isSelected()) {
            getMediaEventPanel().getRBIntromodeOver().setEnabled(true);
            getMediaEventPanel().getRBIntromodeTake().setEnabled(true);
            getMediaEventPanel().getLblMediaType().setEnabled(true);
            getMediaEventPanel().getCbMediaType().setEnabled(true);
        } else {
            getMediaEventPanel().getRBIntromodeOver().setEnabled(false);
            getMediaEventPanel().getRBIntromodeTake().setEnabled(false);
            getMediaEventPanel().getLblMediaType().setEnabled(false);
            getMediaEventPanel().getCbMediaType().setEnabled(false);
        }

    }

    /**
     * On selecting a media pool, rebuilds the drive combo from that pool's drive group. The drive
     * model is cleared first, so a null pool leaves it empty and ends the handler. Without a drive
     * group, the drive group text field keeps its previous text and the combo gets only the
     * deselect entry.
     */
    private void cbMediaPool_itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			LabelComboBoxModel<HwDrives> driveCBModel = getMediaEventPanel().getCbDrive().model();
			driveCBModel.clear();
            MediaPools pool = getMediaEventPanel().getCbMediaPool().getItem(e);
            if (pool == null) {
                return;
            }
			DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
            if (driveGroup != null) {
                getMediaEventPanel().getTfDriveGroup().setText(driveGroup.getName());
                List<HwDrives> driveNums = driveGroup.getDrives();
                if (driveNums != null && !driveNums.isEmpty()) {
                    // Sorts the list returned by the drive group in place with HwDrives.sorter()
                    // before handing it to the combo.
                    driveNums.sort(HwDrives.sorter());
                    driveCBModel.setItems(driveNums);
                }
            }
			// The blank deselect entry is added after the drives, and the model's first element is
			// then selected.
			driveCBModel.addDeselectEntry(new HwDrives(), "");
            if (!driveCBModel.isEmpty()) {
                driveCBModel.setSelectedItem(driveCBModel.firstElement());
            }
            scheduleDialog.updateBandLabelCB(pool.getName());

            // Updates the task event interfaces for the new pool and passes along the interface
            // selected now.
            TaskEventMethods.setSelectedInterfaces(getTaskEventPanel(),
                    pool,
                    getDataAccess(),
                    getTaskEventPanel().getTaskInterfaceCB().getSelected());
            SwingUtilities.invokeLater(() -> scheduleDialog.updateSSDDFlagEnablement(pool));

        }
    }

	/**
	 * On selecting a loader, rebuilds the media type combo, the media pool combo and the drive
	 * combo in that order. A null loader, or a loader combo that is disabled, ends the handler
	 * with nothing changed.
	 */
	public void cbLoader_itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
            HwLoaders loader = getMediaEventPanel().getCbLoader().getItem(e);
            if (loader == null || !getMediaEventPanel().getCbLoader().isEnabled()) {
                return;
            }
            List<MediaPools> pools = null;
            try {
                pools = scheduleDialog.getConnection().getAccess().getMediaPoolsDao().getByLoader(loader.getId());
            } catch (ServiceException e1) {
                ExceptionHandler.handleException(e1);
                return;
            }
            List<MediaTypes> mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loader.getId());
            getMediaEventPanel().getCbMediaType().setItems(mediaTypes);
            // Selects the first media type whenever the list is not empty.
            if (!getMediaEventPanel().getCbMediaType().isEmpty()) {
                getMediaEventPanel().getCbMediaType().setSelectedIndex(0);
            }

            // Clone-Medienpools aus der Auswahl entfernen.
            if (pools != null) {
                // Removal goes through the ListIterator so the list can shrink while it is being
                // walked; the pool list passed to the combo is modified in place.
                ListIterator<MediaPools> iterator = pools.listIterator();
                while (iterator.hasNext()) {
                    MediaPools pool = iterator.next();
                    if (MediaPoolType.CLONE.equals(pool.getType())) {
                        iterator.remove();
                    }
                }
            }
            getMediaEventPanel().getCbMediaPool().model().clear();
            getMediaEventPanel().getCbMediaPool().setItems(pools);
            if (!getMediaEventPanel().getCbMediaPool().isEmpty()) {
                MediaPools data = null;
                // Prefers the pool named in the dialog's media pools event when that name is
                // non-blank and resolves to a pool; otherwise the first pool in the rebuilt list
                // is selected.
                if (StringUtils.isNotBlank(scheduleDialog.getMediapoolsEvent().getPoolName())) {
                    data = getDataAccess().getMediaPool(scheduleDialog.getMediapoolsEvent().getPoolName());
                }
                if (data != null) {
                    getMediaEventPanel().getCbMediaPool().setSelectedItem(data);
                } else {
                    getMediaEventPanel().getCbMediaPool().setSelectedItem(getMediaEventPanel().getCbMediaPool().model().firstElement());
                }
            }
			MediaPools pool = getMediaEventPanel().getCbMediaPool().getSelected();
            // With no pool selected, the drive combo only gets the deselect entry and is not
            // cleared here.
            if (pool == null) {
                getMediaEventPanel().getCbDrive().model().addDeselectEntry(new HwDrives(), "");
                return;
            }
			DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
            if (driveGroup != null) {
				getMediaEventPanel().getTfDriveGroup().setText(driveGroup.getName());
				List<HwDrives> driveNums = driveGroup.getDrives();
				// A drive group with no drives ends the handler before the deselect entry is added
				// or a drive is selected, so the drive combo keeps its previous contents.
				if (driveNums == null || driveNums.isEmpty()) {
					return;
				}
				driveNums.sort(HwDrives.sorter());
				getMediaEventPanel().getCbDrive().setItems(driveNums);
            }
			getMediaEventPanel().getCbDrive().model().addDeselectEntry(new HwDrives(), "");
            if (!getMediaEventPanel().getCbDrive().isEmpty()) {
                getMediaEventPanel().getCbDrive().setSelectedItem(getMediaEventPanel().getCbDrive().model().firstElement());
            }
		}
	}

    private MinMaxDateSpinnerComboBox getBeginCB() {
        return scheduleDialog.getSchedulePanel().getBeginDateComboBox();
    }

    private MinMaxDateSpinnerComboBox getEndCB() {
        return scheduleDialog.getSchedulePanel().getEndDateComboBox();
    }

    /**
     * Re-entry guard shared by the begin and end date handlers. Any item event that reaches either
     * handler while one of them is running is dropped, including events raised by the setMinDate
     * and setMaxDate calls inside them. The finally blocks reset the guard even when a call
     * throws.
     */
    private boolean adjusting;
    /**
     * Recomputes the next execution first. While an end date is in use, the end combo's minimum
     * follows the begin date; otherwise the begin combo's maximum is removed.
     */
    private void useBeginDateComboBox_itemStateChanged(final ItemEvent e) {
        if (adjusting) {
            return;
        }
        adjusting = true;
        try {
        	scheduleDialog.calculateNextExec();
            if (scheduleDialog.getSchedulePanel().getUseEndCheckBox().isSelected()) {
                getEndCB().setMinDate(getBeginCB().getCalendar());
            } else {
                getBeginCB().setMaxDate(null);
            }
        } finally {
            adjusting = false;
        }
    }


    /**
     * Recomputes the next execution, then caps the begin combo at the end date so the begin date
     * cannot move past it.
     */
    private void useEndDateComboBox_itemStateChanged(final ItemEvent e) {
        if (adjusting) {
            return;
        }

        adjusting = true;

        try {
        	scheduleDialog.calculateNextExec();
            getBeginCB().setMaxDate(getEndCB().getCalendar());
        } finally {
            adjusting = false;
        }
    }

    /**
     * The daily interval radio buttons react only to SELECTED, so a switch between them triggers
     * one recomputation.
     */
    private void dailyDaysRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	scheduleDialog.calculateNextExec();
        }
    }

    private void dailyHoursRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	scheduleDialog.calculateNextExec();
        }
    }

    private void dailyMinutesRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	scheduleDialog.calculateNextExec();
        }
    }

    /**
     * Each weekday checkbox recomputes on both tick and untick, then refreshes the dialog buttons
     * because the set of ticked days has changed.
     */
    private void weeklyMoCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklyDiCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklyMiCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklyDoCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklyFrCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklySaCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    private void weeklySoCB_itemStateChanged(final ItemEvent e) {
    	scheduleDialog.calculateNextExec();
    	scheduleDialog.setButtons();
    }

    /**
     * Only the newly selected month triggers a recomputation; the deselect event of the previous
     * month is ignored.
     */
    private void yearlyAbsMonatCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	scheduleDialog.calculateNextExec();
        }
    }

    /**
     * Without a restore event, the drive group and interfaces are refilled with a null pool on
     * every state change, select or deselect. With a restore event, only SELECTED acts: the drive
     * combo, drive group and interfaces, and migration tasks are filled for the chosen pool, and
     * the SSDD flag update is queued.
     */
    private void taskMedienPoolCB_itemStateChanged(final ItemEvent e) {
		if (scheduleDialog.getRestoreEvent() == null) {
			TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), scheduleDialog, null);
		} else if (e.getStateChange() == ItemEvent.SELECTED) {
            MediaPools mediaPool = getTaskEventPanel().getTaskMedienPoolCB().getItem(e);
			TaskEventMethods.fillTaskDriveCB(getTaskEventPanel(), scheduleDialog, mediaPool);
            TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), scheduleDialog, mediaPool);
			TaskEventMethods.fillMigrationTasks(getTaskEventPanel(), scheduleDialog, mediaPool);

            SwingUtilities.invokeLater(() -> scheduleDialog.updateSSDDFlagEnablement(mediaPool));
		}
	}

    /**
     * Each of the five media event radio handlers enables OK according to editability, hides the
     * drive group and passes its own code to refillMediaPoolCB: import 4, init 0, close tape 1,
     * read check 2, archive adjustment 3.
     */
    private void rbImport_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            getButtonPanel().getButtonOk().setEnabled(scheduleDialog.isEditable());
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().showOptions();
            getMediaEventPanel().hideLoader();
            scheduleDialog.refillMediaPoolCB(4);
        }
    }

    private void rbInit_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            getButtonPanel().getButtonOk().setEnabled(scheduleDialog.isEditable());
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().showOptions();
            getMediaEventPanel().hideLoader();
            scheduleDialog.refillMediaPoolCB(0);
        }
    }

    private void rbCloseTape_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            getButtonPanel().getButtonOk().setEnabled(scheduleDialog.isEditable());
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().showOptions();
            getMediaEventPanel().hideLoader();
            scheduleDialog.refillMediaPoolCB(1);
        }
    }

    /**
     * Read check is the only mode that hides and also clears the options, and it syncs the loader
     * field from the drive while keeping the loader hidden.
     */
    private void rbReadCheck_itemStateChanged(final ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED) {
            getButtonPanel().getButtonOk().setEnabled(scheduleDialog.isEditable());
            getMediaEventPanel().hideDriveGroup();

            getMediaEventPanel().hideAndClearOptions();
            getMediaEventPanel().hideLoader();
            updateLaderField(scheduleDialog);
            scheduleDialog.refillMediaPoolCB(2);
        }
    }

    /**
     * Archive adjustment is the only mode that shows the loader; the loader field is synced from
     * the selected drive before the pool refill.
     */
    public void rbArchiveAdjustment_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            getButtonPanel().getButtonOk().setEnabled(scheduleDialog.isEditable());
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().showOptions();
            getMediaEventPanel().showLoader();
            updateLaderField(scheduleDialog);
            scheduleDialog.refillMediaPoolCB(3);
        }
    }

    /**
     * Keeps the loader field in step with the newly selected drive; deselect events are ignored.
     */
    public void getLaufwerkCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateLaderField(scheduleDialog);
        }
    }

    /**
     * Does nothing unless the dialog uses a loader. With a selected drive that has a loader
     * number, selects the loader looked up by that number; otherwise sets the loader combo's
     * selection to null. Being static, it can be called for any dialog, not only the one this
     * listener holds.
     */
    public static void updateLaderField(final ScheduleDialog scheduleDialog) {
        if (scheduleDialog.isLoaderUsed()) {
            HwDrives drive = scheduleDialog.getMediaEventPanel().getCbDrive().getSelected();
            if (drive != null && drive.getLoaderNum() != null) {
                scheduleDialog.getMediaEventPanel().getCbLoader().setSelectedItem(scheduleDialog.getDataAccess().getHwLoader(drive.getLoaderNum()));
            } else {
                scheduleDialog.getMediaEventPanel().getCbLoader().setSelectedItem(null);
            }
        }
    }

    /**
     * On choosing a schedule, the dialog is marked defined and the name is stored.
     * isEventHasSchedule becomes false only when the "without schedule" label is chosen. The
     * schedule tab is then refilled for that name.
     */
    private void scheduleCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED && scheduleDialog.isFillDialogFinished) {
        	scheduleDialog.isDefined = true;
            String scheduleName = (String) getSchedulePanel().getScheduleCB().getSelectedItem();
            scheduleDialog.setCurrentScheduleName(scheduleName);
            scheduleDialog.isEventHasSchedule = !scheduleDialog.LBL_WITHOUT_SCHEDULE.equals(scheduleName);
            scheduleDialog.fillScheduleTab();
            // For migration and replication property dialogs, the migration event data is flagged
            // as changed.
            if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.MIGRATION_PROP)
                    || scheduleDialog.getDialogType().equals(ScheduleDialogTypes.REPLICATION_PROP)) {
                scheduleDialog.getMigrationEventData().setChanged(true);
            }
            // Rewrites the title only when the selected item name is non-blank and differs from
            // the new schedule name; every case-sensitive occurrence is replaced. Example: title
            // "Edit daily", item name "daily", new name "weekly" gives "Edit weekly".
            if (StringUtils.isNotBlank(scheduleDialog.getSelectedItemName()) && !Strings.CS.equals(scheduleDialog.getSelectedItemName(), scheduleName)) {
                scheduleDialog.setTitle(Strings.CS.replace(scheduleDialog.getsTitle(), scheduleDialog.getSelectedItemName(), scheduleName));
            }
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * Runs only after the dialog is filled. When ticked, the end date is read before setMinDate
     * and written back afterwards, then the begin combo is capped at the end date. When unticked,
     * the end combo is disabled and the begin combo's cap is removed.
     */
    private void useEndCheckBox_itemStateChanged(final ItemEvent e) {
        if (scheduleDialog.isFillDialogFinished) {
            if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
                getSchedulePanel().getEndDateComboBox().setEnabled(true);
                Date endDate = getSchedulePanel().getEndDateComboBox().getDate();
                getSchedulePanel().getEndDateComboBox().setMinDate(getSchedulePanel().getBeginDateComboBox().getCalendar());
                getSchedulePanel().getEndDateComboBox().setDate(endDate);
                getSchedulePanel().getBeginDateComboBox().setMaxDate(getSchedulePanel().getEndDateComboBox().getCalendar());
            } else {
                getSchedulePanel().getEndDateComboBox().setEnabled(false);
                getBeginCB().setMaxDate(null);
            }
            // Reads the begin date without a null check, so the begin combo must hold a date here.
            // A missing end date, or a begin date later than the end date, resets the end date to
            // the begin date. Example: begin on day 10 and end on day 5 makes the end day 10.
            if (getEndCB().getDate() == null || getBeginCB().getDate().after(getEndCB().getDate())) {
                getEndCB().setDate(getBeginCB().getDate());
            }
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * The lifetime adjuster and both lifetime labels are enabled and shown only when the lifetime
     * checkbox is ticked and the schedule is not locked; in every other case they are disabled and
     * hidden.
     */
    private void useLifeTimeCheckBox_itemStateChanged(final ItemEvent e) {
        if (scheduleDialog.isFillDialogFinished) {
            if (getSchedulePanel().getUseLifeTimeCheckBox().isSelected()
                    && !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected()) {
                getSchedulePanel().getLifeTimeAdjuster().setEnabled(true);
                getSchedulePanel().getLblResultingLifeTime().setEnabled(true);
                getSchedulePanel().getLblResultingLifeTime().setVisible(true);
                getSchedulePanel().getLblCalculateDateLifeEndTime().setEnabled(true);
                getSchedulePanel().getLblCalculateDateLifeEndTime().setVisible(true);
            } else {
                getSchedulePanel().getLifeTimeAdjuster().setEnabled(false);
                getSchedulePanel().getLblResultingLifeTime().setEnabled(false);
                getSchedulePanel().getLblResultingLifeTime().setVisible(false);
                getSchedulePanel().getLblCalculateDateLifeEndTime().setEnabled(false);
                getSchedulePanel().getLblCalculateDateLifeEndTime().setVisible(false);
            }
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * Switching between absolute and relative yearly mode passes the chosen mode, an enabled flag
     * that is true only when the schedule is unlocked and the dialog editable, and the dialog's
     * day offset setting to switchYearly.
     */
    private void yearlyAbsRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable();
            getBaseTabbedPane().switchYearly(true, enabled, scheduleDialog.isDayOffset());
            scheduleDialog.calculateNextExec();
        }
    }

    private void yearlyRelRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable();
            getBaseTabbedPane().switchYearly(false, enabled, scheduleDialog.isDayOffset());
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * Same pattern as the yearly switch, but through switchMonthly; true selects the day-based
     * monthly mode.
     */
    private void monthlyTagRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable();
            getBaseTabbedPane().switchMonthly(true, enabled, scheduleDialog.isDayOffset());
            scheduleDialog.calculateNextExec();
        }
    }

    private void monthlyMonatRB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable();
            getBaseTabbedPane().switchMonthly(false, enabled, scheduleDialog.isDayOffset());
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * The remaining monthly and yearly combos only recompute, and only for the newly selected
     * value.
     */
    private void monthlyAmErstenZweitenCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.calculateNextExec();
        }
    }

    private void monthlyAmWochentagCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.calculateNextExec();
        }
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.calculateNextExec();
        }
    }

    private void yearlyRelWochentagCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.calculateNextExec();
        }
    }

    private void yearlyRelMonatCB_itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            scheduleDialog.calculateNextExec();
        }
    }

    /**
     * On selecting a task drive, rebuilds the interface list for that drive with a deselect entry
     * added before the loaded interfaces.
     */
    private void taskDriveCB_itemStateChanged(final ItemEvent e) {
        assert e != null;
        HwDrives selectedTaskDrive = getTaskEventPanel().getTaskDriveCB().getSelected();
        if (selectedTaskDrive != null && e.getStateChange() == ItemEvent.SELECTED) {
            HwDrives taskDrive = getTaskEventPanel().getTaskDriveCB().getSelected();
            LabelComboBoxModel<Interfaces> model = getTaskEventPanel().getTaskInterfaceCB().model();
            List<Interfaces> models = getDataAccess().getINamesFromInterfacesAndHwDrives(Arrays.asList(taskDrive));
            model.addDeselectEntry(new Interfaces(""));
            model.setItems(models);
            if (!model.isEmpty()) {
                // The drive group field's text is used as a media pool name. The default interface
                // of that pool's drive group is selected when there is one; otherwise the model's
                // first entry is selected.
                String grpName = getTaskEventPanel().getDriveGroupField().getText();
                MediaPools mp = getDataAccess().getMediaPool(grpName);
                DriveGroups driveGroup = null;
                if (mp != null) {
                    driveGroup = getDataAccess().getDriveGroupByGrpId(mp.getDriveGroupId());
                }
                if (driveGroup == null) {
                    model.setFirst();
                } else if (driveGroup.getDefaultInterface() == null) {
                    model.setFirst();
                } else {
                    model.setSelectedItem(driveGroup.getDefaultInterface());
                }
            }
        }
    }

    /**
     * These getters read through the dialog on every call and cache nothing.
     */
    private SchedulePanel getSchedulePanel() {
        return scheduleDialog.getSchedulePanel();
    }

    private MediaEventPanel getMediaEventPanel() {
        return scheduleDialog.getMediaEventPanel();
    }

    private TaskEventPanel getTaskEventPanel() {
        return scheduleDialog.getTaskEventPanel();
    }

    private BaseTabbedPane getBaseTabbedPane() {
        return scheduleDialog.getBaseTabbedPane();
    }

    private RMIDataAccess getDataAccess() {
        return scheduleDialog.getDataAccess();
    }

    private DefaultButtonPanel getButtonPanel() {
        return scheduleDialog.getButtonPanel();
    }

    public RestoreTaskEventPanel getRestoreTaskEventPanel() {
        return scheduleDialog.getRestoreTaskEventPanel();
    }

    /**
     * Observer entry for events relayed through an Observable. Unlike itemStateChanged, it does
     * not check isFillDialogFinished.
     */
    @Override
	public void update(final Observable o, final Object arg) {
		if (arg instanceof ItemEvent) {
			ItemEvent e = (ItemEvent) arg;
			Object src = e.getSource();
			if (src == getMediaEventPanel().getRbImport()) {
				rbImport_itemStateChanged(e);
			} else if (src == getMediaEventPanel().getRbInit()) {
				rbInit_itemStateChanged(e);
			} else if (src == getMediaEventPanel().getRbCloseTape()) {
				rbCloseTape_itemStateChanged(e);
			} else if (src == getMediaEventPanel().getRbReadCheck()) {
				rbReadCheck_itemStateChanged(e);
			} else if (src == getMediaEventPanel().getRbArchivAdjustment()) {
				rbArchiveAdjustment_itemStateChanged(e);
			}
            // Runs after any ItemEvent argument, whether or not it matched a radio button. It
            // overrides the OK state the radio handler just set, so OK is enabled only when a
            // media pool is selected and the dialog is editable.
            MediaPools item = getMediaEventPanel().getCbMediaPool().getSelected();
			getButtonPanel().getButtonOk().setEnabled(item != null && scheduleDialog.isEditable());
		} else if (arg instanceof String && arg.equals("setDefMediaPool")) {
        	scheduleDialog.setDefMediaPool();
        }
	}

}
