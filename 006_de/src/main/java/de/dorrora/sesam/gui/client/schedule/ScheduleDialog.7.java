package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.terms.TermCalculator;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@SuppressWarnings({ "serial", "nls" })
public class ScheduleDialog extends JDialog implements IACLPanelContainer {

	private final Window parent;

	/** a panel that holds basic schedule criteria. */
	private SchedulePanel schedulePanel;

	boolean isEventHasSchedule		= true;							// true, if schedule can be used

	private TaskEventPanel taskEventPanel;
	private MediaEventPanel mediaEventPanel;
	private CommandSettingsPanel cmdSettingsPanel;
	private MigrationEventPanel migrationTaskPanel;
	private MigrationEventPanel migrationEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private DefaultButtonPanel buttonPanel;
	private NextExecPanel nextExecPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;
	private final ACLPanel aclPanel = new ACLPanel(this);

	// Created empty on first access. setSchedule may replace it with null, and the next get then
	// creates a new one.
	private Schedules _schedule;

	/** the newday event */
	private NewdayEvents newdayEvent;

	/** the restore event */
	private RestoreEvents restoreEvent;

	/** the task event */
	private TaskEvents taskEvent;

	private final ContextLogger logger = new ContextLogger(getClass());

	// Until this is set, calculateNextExec computes nothing for the daily, once and other
	// non-weekly, non-calendar tabs.
	boolean isFillDialogFinished		;								// true, if fill dialog has called / finished

	private boolean dayOffset;							// true, if endsOfDaytimeEnabled

	private final boolean immediateStart;							// true, if Start is pressed

	private String _defaultMediaPool;

	private String currentScheduleName;  // internal key for text entry of schedule name


	/** dialog type */
	private final ScheduleDialogTypes dialogType;

	Long selectedID;

	private String selectedItemName;

	// Localized label that serves both as a combo entry and as a marker for "no schedule".
	// setCurrentScheduleName turns it into a null name.
	final String LBL_WITHOUT_SCHEDULE = I18n.get("Label.WithoutSchedule");

	private boolean canWrite = true ;

	/** flag, whether no further executions are scheduled */
	private boolean noFurtherExecutionsScheduled;

	/**
	 * sets the enabled state of OK and Apply Button.
	 */
	void setButtons() {
		// Deactivate OK & Apply if weekly panel is being selected and no weekday is selected
		// or if user defined panel is being selected and no calendar is selected
			if ((getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel()
				&& ((!getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected()
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected())
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected()))
					&& (!getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected())))
				|| (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getUserDefPanel()
					&& getBaseTabbedPane().getUserDefPanel().getCbCalendars().getSelected() == null)) {
			getOk().setEnabled(false);
			getButtonPanel().getButtonApply().setEnabled(false);
		} else {

			// On the user-defined tab a selected calendar also needs a non-blank name.
			if (( (getSelectedUserCalendar() != null && !StringUtils.isBlank(getSelectedUserCalendar().getName()))
						|| getBaseTabbedPane().getSelectedComponent() != getBaseTabbedPane().getUserDefPanel())) {
						getOk().setEnabled(canWrite);
						getButtonPanel().getButtonApply().setEnabled(true);
			} else {
				getOk().setEnabled(false);
				getButtonPanel().getButtonApply().setEnabled(false);
			}
		}
	}

	/**
	 * Controlled next exec state handling for panel invalidation to calculate the next execution time of a schedule.
	 */
	void calculateNextExec() {
		 final String method = "calculateNextExec";
		 // The recalculation can be switched off. In that case the labels keep their last values.
		 if (!isRecalculate()) {
				 return;
			 }
			 logger.debug(method, "start");

			 noFurtherExecutionsScheduled = false;
			 getNextExecPanel().getNextExecDate().setToolTipText(null);

			 // Events without a schedule never run, so all three labels show "Never".
			 if (!isEventHasSchedule ) {
				 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
				 setFinishOfEndTime(null);
				 setFinishOfLifeTime(null);
				 return;
			 }

			 // Works on a fresh Schedules built from the GUI, so the stored schedule is left
			 // unchanged while the user edits.
			 final Schedules schedule = new Schedules();
			 ScheduleDialogBase.fillScheduleFromGui(this, schedule);

			 // The cycle checkbox may be used only when the schedule is not locked and the dialog
			 // is editable. Hourly and minute repeats then override this below.
			 getSchedulePanel().getCbActivateCycle().setEnabled(!getSchedulePanel().getChckbxLocked().isSelected() && isEditable());
			 // if hours or minutes are selected, always deselect and disable the cycle checkbox
				 if (getBaseTabbedPane().getDailyPanel().getDailyHoursRB().isSelected()
						 || getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().isSelected()) {
									getSchedulePanel().getCbActivateCycle().setSelected(false);
									getSchedulePanel().getCbActivateCycle().setEnabled(false);
				 }
				// Check if weekday is selected or not.
				if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel() && !schedule.isWeekDaySelected()) {
					 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
				 }
				 Date nextExec = null;
				 Calendar end = getDataAccess().currentCalendar();
				 final boolean useNextEnd = getSchedulePanel().getCbActivateCycle().isSelected();

				 // A cycle counts only when its checkbox is ticked and its count is above zero.
				 // Otherwise end time, count and base are all cleared so TermCalculator ignores
				 // them.
				 if  (!useNextEnd || schedule.getpSubCount() == null ||  schedule.getpSubCount() == 0L )  {
						schedule.setEndTime(null);
							schedule.setpSubCount(null);
					 schedule.setpSubBase (null );
				 }
				 // Disable the input fields whose checkboxes are not selected.
				 if(!getSchedulePanel().getUseEndCheckBox().isSelected()) {
					 getSchedulePanel().getEndDateComboBox().setEnabled(false);
				 }
				 if(!getSchedulePanel().getCBActivateDuration().isSelected()) {
					 getSchedulePanel().getDurationAdjuster().setEnabled(false);
				 }
				 if(!getSchedulePanel().getUseLifeTimeCheckBox().isSelected()) {
					 getSchedulePanel().getLifeTimeAdjuster().setEnabled(false);
				 }
				 if (getBaseTabbedPane().getUserDefPanel().equals(getBaseTabbedPane().getSelectedComponent()))
				 {
					 final CalendarEventsFilter calendarEventsFilter = new CalendarEventsFilter();
					 List<CalendarEvents> events = null;
					 if (getSelectedUserCalendar() != null && Boolean.TRUE.equals(getSelectedUserCalendar().getActive()))
					 {
						 calendarEventsFilter.setCalendar(getSelectedUserCalendar().getUuid());
						 calendarEventsFilter.orderBy = "date_start";
						 calendarEventsFilter.setActive(true);
						 // Only the first element is set, to now. The second stays null.
						 final Date[] dateEnd = new Date[2];
						 dateEnd[0] = new Date(System.currentTimeMillis());
						 calendarEventsFilter.setDateEnd(dateEnd);
						 try {
							 events = getDataAccess().getCalendarsDao().events(calendarEventsFilter);
						 } catch (final ServiceException e) {
							 // no events available
						 }
						 // Each event's start is aligned with the schedule's start time before
						 // TermCalculator uses it. A failed query leaves events null, and the
						 // calculation still runs.
						 if (CollectionUtils.isNotEmpty(events)) {
							 final Date scheduledStartTime = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
							 for (final CalendarEvents event : events) {
								 final Date start = event.getDateStart();
								 if (start != null) {
									 CalendarDialog.setDateStart(event, scheduledStartTime, start);
								 }
							 }
						 }
					 }
					 nextExec = TermCalculator.nextCalendarExec(schedule, end, events);
					 // Both null and the invalid-date value from HumanDate mean the calendar has
					 // no later run. The tooltip and the noFurtherExecutionsScheduled flag record
					 // that case.
					 if (nextExec == null || nextExec.getTime() == HumanDate.getInvalidDate().getTime()) {
						 nextExec = null;
						 final String message = I18n.get("ScheduleDialog.Message.NoFurtherExecutionsScheduled");
						 getNextExecPanel().getNextExecDate().setToolTipText(message);
						 noFurtherExecutionsScheduled = true;
					 }
				 } else if (getBaseTabbedPane().getSelectedComponent() == getBaseTabbedPane().getWeeklyPanel() || isFillDialogFinished) {
					 // With immediate start, the next execution is the entered start date and
					 // time, used as is.
					 if (immediateStart) {
						 nextExec = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
					 } else
						 {
							 nextExec = TermCalculator.nextExec(schedule, end);
						 }
				 }
			 // A schedule whose exec flag is explicitly false never runs, whatever the tab
			 // computes. A null flag does not count as false.
			 if (Boolean.FALSE.equals(schedule.getExec())) {
						 nextExec = null;
					 }


				 final Date date = new Date(System.currentTimeMillis());

				 // A once-only schedule whose time is already past shows "Never"; other schedule
				 // types still show a past next execution.
				 if (nextExec == null || (nextExec.before(date) && getBaseTabbedPane().getOncePanel().equals(getBaseTabbedPane().getSelectedComponent()))) {
					 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
					 setFinishOfEndTime(null);
					 setFinishOfLifeTime(null);
				 } else {
					 getTerm().setNextExec(nextExec);
					 getNextExecPanel().getNextExecDate().setForeground(UIManager.getColor("Sesam.Color.Blue").darker());

					 boolean isValid = false;

					 if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
						 final Date d = getSchedulePanel().getEndDateComboBox().getDate();
						 // With the end checkbox ticked but no date picked, the method stops here,
						 // so the finish labels, next end and buttons keep their earlier state.
						 if(d == null ) {
							 return;
						 }
						 end.setTime(d);

						 // The end date is valid until the end of that day.
						 final int endHour	=	23 ;
						 final int endMin	=	59 ;
						 final int endSec	=	59 ;
						 end.set(Calendar.HOUR_OF_DAY, 	endHour);
						 end.set(Calendar.MINUTE, 		endMin);
						 end.set(Calendar.SECOND, 		endSec);

						 if (nextExec.before(end.getTime())) {
							 isValid = true;
						 }

					 } else {
						 isValid = true;
					 }

					 if (isValid) {
						 getNextExecPanel().getNextExecDate().setText(DateUtils.dateToDateTimeStr(nextExec));
						 try {
							 setFinishOfEndTime(nextExec);
							 setFinishOfLifeTime(nextExec);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					 } else {
						 getNextExecPanel().getNextExecDate().setText(I18n.get("Label.Never"));
						 setFinishOfEndTime(null);
						 setFinishOfLifeTime(null);
					 }

					 final Date duration = HumanDate.getTime((Date) getSchedulePanel().getDurationAdjuster().getValue());
					 // Next end is next execution plus duration. Example: 10:00 plus a duration of
					 // 02:30 gives 12:30. A zero duration clears the next end.
					 if (duration.getTime() > 0) {
						 final Date next_end = new Date(nextExec.getTime() + duration.getTime());
						logger.debug(method, "doCalculate() converted next_end date: " + next_end);
						 getTerm().setNextEnd(next_end);
					 } else {
						 getTerm().setNextEnd(null);
					 }
					setNewlyCalculated(true);
					 // Activate OK button, except for media pool and migration dialogs
					 if (dialogType != ScheduleDialogTypes.MEDIAPOOLS_NEW
							 && dialogType != ScheduleDialogTypes.MIGRATE_MEDIA
							 && dialogType != ScheduleDialogTypes.MIGRATE_SAVESET
							 && dialogType != ScheduleDialogTypes.MIGRATE_SAVESET_GROUP
							 && dialogType != ScheduleDialogTypes.MIGRATION_START ) {
						 getOk().setEnabled(canWrite);
					 }
					 // Activate Apply button (if editable)
					 getButtonPanel().getButtonApply().setEnabled(canWrite);
				}
	}

	/**
	 * Sets the finish time on GUI Start date+ END+time..
	 * @param startTime the start of the execution, or null
	 */
	public void setFinishOfEndTime(final Date startTime) {
		// A null start shows "Never". A null adjuster value leaves the label unchanged.
		if ( startTime == null ) {
			getSchedulePanel().getLblCalculateDateEndTime().setText(I18n.get("Label.Never"));	return;	}

		if ( getSchedulePanel().getEndTimeAdjuster().getValue() == null ) {
			return ;
		}
		// calculate of end time in minutes
		final int lifeTimeHours	= ScheduleCalculator.getSpinnerHours((Date) getSchedulePanel().getEndTimeAdjuster().getValue());
		final int lifeTimeMinutes= ScheduleCalculator.getSpinnerMinutes((Date) getSchedulePanel().getEndTimeAdjuster().getValue());

		// Example: start 10:17:42 and an end time of 01:30 give 90 minutes, so the label shows
		// 11:47:00. Seconds and milliseconds are always cleared.
		final Long lifeTimeTotalMinutes = lifeTimeHours * 60L + lifeTimeMinutes;

		// Calculate Duration in Milliseconds of start-date:
		final Long startMillis= startTime.getTime();
		// Calculate new Milliseconds of or Dateend:
		final Long endMillis= startMillis + lifeTimeTotalMinutes * 60L * 1000L;

		// Calculate new Date of enddate:
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( new Date(endMillis));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date value = calendar.getTime();
		final String text =  DateUtils.dateToDateTimeStr(value);
		getSchedulePanel().getLblCalculateDateEndTime().setText(text );
	}

	/**
	 * Sets the finish time on GUI Start date+ LIFE+time..
	 * @param startTime the start of the execution, or null
	 */
	public void setFinishOfLifeTime(final Date startTime) {
		// A null start shows "Never". A null adjuster value leaves the label unchanged.
		if ( startTime == null ) {
			getSchedulePanel().getLblCalculateDateLifeEndTime().setText(I18n.get("Label.Never"));	return;	}

		if ( getSchedulePanel().getLifeTimeAdjuster().getValue() == null ) {
			return ;
		}
		// calculate of LifeTime in minutes
		final int lifeTimeHours	= ScheduleCalculator.getSpinnerHours((Date) getSchedulePanel().getLifeTimeAdjuster().getValue());
		final int lifeTimeMinutes= ScheduleCalculator.getSpinnerMinutes((Date) getSchedulePanel().getLifeTimeAdjuster().getValue());

		// Example: a lifetime of 2 h 15 min is 135 minutes, or 8,100,000 ms added to the start.
		// Seconds and milliseconds are then cleared.
		final Long lifeTimeTotalMinutes = lifeTimeHours * 60L + lifeTimeMinutes;

		// Calculate Duration in Milliseconds of start-date:
		final Long startMillis= startTime.getTime();
		// Calculate new Milliseconds of or Dateend:
		final Long endMillis= startMillis + lifeTimeTotalMinutes * 60L * 1000L;

		// Calculate new Date of enddate:
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( new Date(endMillis));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		final Date value = calendar.getTime();
		final String text =  DateUtils.dateToDateTimeStr(value);
		getSchedulePanel().getLblCalculateDateLifeEndTime().setText(text );
	}

	/**
	 * @return the current date / time
	 */
	Date today() {
		final Date d = getDataAccess().currentTime();
		return d;
	}

	@SuppressWarnings("boxing")
	private String makeMigrationTaskName() {
		final StringBuilder sb = new StringBuilder();
		// The name is "MIG-" plus the unique id. If no id is returned, the current timestamp is
		// used instead.
		sb.append("MIG-");
		final String uniqueId = getDataAccess().getUniqueId();
		if (StringUtils.isNotBlank(uniqueId)) {
			sb.append(uniqueId);
		} else {
			sb.append(DateUtils.dateToTimestampStr(new Date()));
		}
		return sb.toString();
	}

	/**
	 * Fills the combo box of already known cycles.
	 */
	private void fillScheduleCB() {
		StringComboBoxModel model = new StringComboBoxModel();
		List<Schedules> names = new ArrayList<>();

		// add an entry for events without schedule
		if (DefaultsAccess.getEventsWithoutScheduleMode(getConnection())) {

			if (ScheduleDialogTypes.NEWDAY_NEW.equals(dialogType)
					|| ScheduleDialogTypes.NEWDAY_PROP.equals(dialogType)) {
				// no action
			} else {
				Schedules sdw = new Schedules(LBL_WITHOUT_SCHEDULE);
				names.add(sdw);
			}

		}
		// New and start dialogs offer only schedules the user may write. Other dialog types list
		// all schedules.
		boolean excludeReadOnly = (dialogType != null) && (dialogType.name().contains("_NEW") || dialogType.name().contains("_START"));
		List<Schedules> candidates;
		if (excludeReadOnly) {
			final SchedulesFilter filter = new SchedulesFilter();
			filter.excludeNotWritable = true;
			candidates = getDataAccess().getSchedulesFiltered(filter);
		} else {
			candidates = getDataAccess().getSchedules();
		}
        // A null result from data access leaves only the optional "without schedule" entry.
        if (candidates != null) {
            names.addAll(candidates);
        }
        model.setItemsByLabel(names);

        // Create a model to fill data inside Schedule Combo item
        getSchedulePanel().setScheduleCBModel(model);

        // Reading Schedule Combo item.
        getSchedulePanel().getScheduleCB().setModel(getSchedulePanel().getScheduleCBModel());

        // Select first entry by default
        if (getSchedulePanel().getScheduleCB().getItemCount() > 0) {
        	getSchedulePanel().getScheduleCB().setSelectedIndex(0);
        }

	}

	/**
	 * @return true, if loader specified
	 */
	boolean isLoaderUsed() {
		// A loader counts as used whenever its combo box is visible, whatever is selected in it.
		return getMediaEventPanel().getCbLoader().isVisible();
	}

	protected boolean isImmediateStart() {
        return immediateStart;
    }

    /**
	 * Save the Bounds and clean up when the dialog is closed.
	 */
	void doDisposeAction() {
		// Bounds are saved before dispose, while the window still has its size and position.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * @param b true, schedule has applied endsOfDaytime
	 */
	void setDayOffset(boolean b) {
		dayOffset = b;
	}

	/**
	 * @returns true, if a schedule is provided with endsOfDaytime
	 */
	public boolean isDayOffset() {
		return dayOffset;
	}

	public Long getSelectedID() {
		return selectedID;
	}

	public void setSelectedID(Long selectedID) {
		this.selectedID = selectedID;
	}

	public String getSelectedItemName() {
		return selectedItemName;
	}

	public void setSelectedItemName(String selectedItemName) {
		this.selectedItemName = selectedItemName;
	}
	/**
	 * Suppress-checkbox state
	 * @return boolean
	 */
	 boolean getSuppress() {

		//      Task panel
		boolean suppress = (getTaskEventPanel().getTaskSuppressCB().isSelected()) ? true : false;
		return suppress;
	}

	 HwDrives getDrive() {
		return (HwDrives) getTaskEventPanel().getTaskDriveCB().getSelected();
	}

	Interfaces getInterface() {
		return (Interfaces) getTaskEventPanel().getTaskInterfaceCB().getSelected();
	}



	 	public String getDefaultMediaPool() {
			 return _defaultMediaPool ;
		 }

		 public void setDefaultMediaPool(String defaultMediaPool) {
			 _defaultMediaPool = defaultMediaPool;
		 }


	/*
	 * Lazy getters
	 */

	 public RestoreTaskEventPanel getRestoreTaskEventPanel() {
		 if (this.restoreTaskEventPanel == null) {
			 this.restoreTaskEventPanel = new RestoreTaskEventPanel(parent, this, getConnection());
		 }
		 return this.restoreTaskEventPanel;
	 }

	 public TaskEventPanel getTaskEventPanel() {
		 if (taskEventPanel == null) {
			 this.taskEventPanel = new TaskEventPanel();
		 }
		 return this.taskEventPanel;
	 }

	public MediaEventPanel getMediaEventPanel() {
		if (this.mediaEventPanel == null) {
			this.mediaEventPanel = new MediaEventPanel();
		}
		return this.mediaEventPanel;
	}

	public CommandSettingsPanel getCommandPanel() {
		if (cmdSettingsPanel == null) {
			cmdSettingsPanel = new CommandSettingsPanel(CommandSettingsPanel.MODE.SCHEDULE);
		}
		return cmdSettingsPanel;
	}

	public MigrationEventPanel getMigrationEventPanel() {
		if (migrationEventPanel == null) {
			// REPLICATION_ dialog types, matched case-insensitively, open the panel in replication
			// mode. Only the event panel also gets this dialog.
			migrationEventPanel = new MigrationEventPanel("forEvent", getDialogType() != null
					&& Strings.CI.startsWith(getDialogType().name(), "REPLICATION_"), this);
		}
		return migrationEventPanel;
	}

	public MigrationEventPanel getMigrationTaskPanel() {
		if (migrationTaskPanel == null) {
			migrationTaskPanel = new MigrationEventPanel("forTask", getDialogType() != null
					&& Strings.CI.startsWith(getDialogType().name(), "REPLICATION_"));
		}
		return migrationTaskPanel;
	}

	NewdayEventPanel getNewdayEventPanel() {
		if (newdayEventPanel == null) {
			newdayEventPanel = new NewdayEventPanel();
		}
		return newdayEventPanel;
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			final int[] buttons = { 7, 4, 1, 2, 5, 20 };
			this.buttonPanel = new DefaultButtonPanel(buttons);
			this.buttonPanel.getButtonInfo().addActionListener(e -> {
				String key = null;
				Component component = getTabbedPane().getSelectedComponent();
				// Tabs may wrap a panel in a scroll pane. The view is unwrapped so the equality
				// checks below can match.
				if (component instanceof JScrollPane) {
					component = ((JScrollPane)component).getViewport().getView();
				}
				// These checks go through the lazy getters, so a panel not yet built is created
				// here just for the comparison. If nothing matches, the key stays null.
				if (getNewdayEventPanel().equals(component)) {
					key = "newday";
				} else if (getTaskEventPanel().equals(component)) {
					key = "backup";
				} else if (getRestoreTaskEventPanel().equals(component)) {
					key = "restore";
				} else if (getMigrationEventPanel().equals(component)) {
					key = "migration";
					// Replication dialogs share the migration panel but use their own help key.
					if( getDialogType() == ScheduleDialogTypes.REPLICATION_COPY
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_NEW
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_PROP
							|| getDialogType() == ScheduleDialogTypes.REPLICATION_START ) {
							key = "replication";
						}
				} else
					if (getCommandPanel().equals(component)) {
						key = "command";
					}  else if (getMediaEventPanel().equals(component)) {
						key = "media";
					}
				// open help tag
				DockablePanelFactory.createComponentExternalBrowser(null, null,
						ProgramExecuter.getHelpTagUrl(ScheduleDialog.class, key), null, (String[]) null);
			});
		}
		return this.buttonPanel;
	}

	NextExecPanel getNextExecPanel() {
		if (nextExecPanel == null) {
			nextExecPanel =  new NextExecPanel();
		}
		return nextExecPanel;
	}

	public BaseTabbedPane getBaseTabbedPane() {
			return getSchedulePanel().getBaseTabbedPane();
		}

	SchedulePanel getSchedulePanel() {
		if (this.schedulePanel == null) {
			this.schedulePanel = new SchedulePanel(this);
		}
		return this.schedulePanel;
	}

	String getCurrentScheduleName() {
		// A missing name while the event has no schedule reads back as the "without schedule"
		// label.
		if (currentScheduleName == null && !isEventHasSchedule) {
			return LBL_WITHOUT_SCHEDULE;
		}
		return currentScheduleName;
	}

	void setCurrentScheduleName(String name) {
		// Blank input is stored as null and other input is trimmed. The "without schedule" label
		// also maps to null, while the text field shows the name exactly as given.
		currentScheduleName = (StringUtils.isNotBlank(name)) ? StringUtils.trim(name) : null;
		if (LBL_WITHOUT_SCHEDULE.equals(currentScheduleName)) {
			currentScheduleName = null;
		}
		getSchedulePanel().getScheduleTextField().setText(name);
	}

	public Schedules getSchedule() {
		if (this._schedule == null) {
			this._schedule = new Schedules();
		}
		return this._schedule;
	}

	public void setSchedule(Schedules schedules) {
		this._schedule = schedules;
	}

    public ACLPanel getAclPanel() {
        return this.aclPanel;
    }

	// These event getters never return null. Each creates an empty event on first access.
	public TaskEvents getTaskEvent() {
		if (taskEvent == null) {
			taskEvent = new TaskEvents();
		}
		return taskEvent;
	}

	public void setTaskEvent(TaskEvents taskEvent) {
		this.taskEvent = taskEvent;
	}

	public NewdayEvents getNewdayEvent() {
		if (newdayEvent == null) {
			newdayEvent = new NewdayEvents();
		}
		return newdayEvent;
	}

	public void setNewdayEvent(NewdayEvents newdayEvent) {
		this.newdayEvent = newdayEvent;
	}

	public RestoreEvents getRestoreEvent() {
		if (restoreEvent == null) {
			restoreEvent = new RestoreEvents();
		}
		return restoreEvent;
	}

	public void setRestoreEvent(RestoreEvents restoreEvent) {
		this.restoreEvent = restoreEvent;
	}

}
