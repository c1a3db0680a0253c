package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.SwingUtilities;

public class ScheduleDialog
	extends UpdateableJDialog
{
	private String memSchedule = "";
	private String sTitle;
	
	/**
	 * @uml.property  name="selectedID"
	 */
	private String selectedID;
	/**
	 * @uml.property  name="dialogType"
	 */
	private String dialogType;
	private boolean isFillDialogFinished;
	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingMigrationEventTab = false;
	private boolean showingNewdayEventTab = false;
	
	
	private Schedule schedule = null;
	private RestoreEvent restoreEvent = null;
	private Term term = null;
	
	/**
	 * @uml.property  name="parent"
	 */
	private Frame parent;
	/**
	 * @uml.property  name="dbConnection"
	 */
	private LocalDBConns dbConnection;
	
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	private static boolean gbUseUDSD = true;
	/**
	 * This is the localized placeholder name for a schedule not yet stored. It is compared by
	 * equals throughout.
	 */
	private static String gNewSchedule = LocalStrings.getString("ScheduleDialog._New_schedule"); //$NON-NLS-1$
	
	/**
	 * @uml.property  name="cmdEventActionListener"
	 * @uml.associationEnd  
	 */
	private CmdEventActionListener cmdEventActionListener = null;
	/**
	 * This listener reacts only to the command panel's Auswahl button.
	 */
	class CmdEventActionListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cmdEventPanel.getButtonAuswahl())
			{
				Auswahl_actionPerformed(event);
			}
		}
	}
	
	/**
	 * @uml.property  name="migrationEventActionListener"
	 * @uml.associationEnd  
	 */
	private MigrationEventActionListener migrationEventActionListener = null;
	/**
	 * This listener reacts only to the migration panel's Detail button.
	 */
	class MigrationEventActionListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getMigrationEventPanel().getButtonDetail())
			{
				Detail_actionPerformed(event);
			}
		}
	}
	
	/**
	 * @uml.property  name="largeWidth"
	 */
	private int largeWidth = 678;
	
	/**
	 * @uml.property  name="largeHeight"
	 */
	private int largeHeight = 558;
	
/**
	 * @uml.property  name="sesamLogger"
	 * @uml.associationEnd  
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private void propDialogForTask()
	{
		sesamLogger.debug("ScheduleDialog.taskPropDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(selectedID));
		// The task name is cut out of the dialog title in three steps: after the first ')', then
		// after the first blank, then up to the first quote. The title text must keep these
		// separators for the lookup below to find the task.
		String task = StringUtils.getQuery(sTitle, ')', 1);
		task = StringUtils.getQuery(task, ' ', 1);
		task = StringUtils.getQuery(task, '\'', 0);
		
		String backupType = getDataAccess().getBackupTypeFromTasks(task);
		// A null backup type becomes "", so the equals checks cannot throw and an unknown type
		// still shows the on/off controls.
		if (backupType == null) backupType = "";
		// The on/off controls are shown for every backup type except "Path" and "win32-unicode".
		if (!backupType.equals("Path") && !backupType.equals("win32-unicode")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
		}
		
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		
		// The name is captured after the fill calls, so it reflects any replacement that
		// fillScheduleTab made.
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
	}
	
	private void propDialogForRestore()
	{
		sesamLogger.debug("ScheduleDialog.restorePropDialog()");
		
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		
		
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
		
		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);
		getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(selectedID));
		
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		// The drive models are filled before the drive and interface selections below, so those
		// selections can find their items.
		fillDriveCBModel();
		fillDriveGrp_and_Interfaces();
		// restoreEvent is dereferenced directly, so it must be non-null by this point.
		getTaskDriveCB().setSelectedItem(restoreEvent.getDriveNum());
		Object anObject = restoreEvent.getMediaPools();
		boolean shouldScroll = true;
		restoreTaskEventPanel.getJListPools().setSelectedValue(anObject, shouldScroll);
		
		String iName = restoreEvent.getIName();
		if (iName != null) getTaskInterfaceCB().setSelectedItem(iName);
		
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		
	}
	
	private void propDialogForMigration()
	{
		sesamLogger.debug("ScheduleDialog.migrationPropDialog()");
		showingMigrationEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		
		setCurrentSchedule(getDataAccess().getScheduleFromMigrationEvents(selectedID));
		getTabbedPane().add(getMigrationEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getMigrationEventPanel());
		
		fillMigrationEventTab();
		
		// The begin date is taken from the server time service, not the local clock.
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		// The selection comes after fillScheduleCB so that the combo already holds the name.
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	private void propAuftragDialogForTask()
	{
		sesamLogger.debug("ScheduleDialog.taskPropAuftragDialog()");
		showingTaskEventTab = true;
		
		getScheduleCB().setVisible(true);
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		// Here the task is taken from the title by quote-separated field 3, a different title
		// layout from the one propDialogForTask parses.
		String task = StringUtils.getQuery(sTitle, '\'', 3);
		sesamLogger.debug("Task: " + sTitle);
		sesamLogger.debug("Task: " + task);
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		if (backup_type == null) backup_type = ""; //$NON-NLS-1$
		// Only "Path" hides the on/off controls here; "win32-unicode" does not, unlike
		// propDialogForTask.
		if (!backup_type.equals("Path")) //$NON-NLS-1$
		{
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
		}
	}
	
	private void propDialogForCommand()
	{
		sesamLogger.debug("ScheduleDialog.commandPropDialog()");
		showingCommandEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromCommandEvents(selectedID));
		getTabbedPane().add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(cmdEventPanel);
		cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());
		
		fillCommandEventTab();
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	/**
	 * The listener is created lazily, and the same instance is returned on every call.
	 */
	private ActionListener getButtonAuswahlActionlistener()
	{
		if (cmdEventActionListener == null)
		{
			cmdEventActionListener = new CmdEventActionListener();
		}
		
		return cmdEventActionListener;
	}
	
	private ActionListener getButtonDetailActionlistener()
	{
		if (migrationEventActionListener == null)
		{
			migrationEventActionListener = new MigrationEventActionListener();
		}
		
		return migrationEventActionListener;
	}
	
	private void propDialogForNewday()
	{
		sesamLogger.debug("ScheduleDialog.propDialogForNewday()");
		
		showingNewdayEventTab = true;
		
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromNewdayEvents(selectedID));
		getTabbedPane().add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(newdayEventPanel);
		fillNewdayEventTab();
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setDate(fdate.currentGregorianCalendar().getTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
	private void startDialogForMigration()
	{
		sesamLogger.debug("ScheduleDialog.startDialogForMigration()");
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		
		// A start dialog runs once and has no schedule tab.
		getTabbedPane().remove(getSchedulePanel());
		
		RestoreTaskEventPanel restoreTaskEventPanel = new RestoreTaskEventPanel(parent, this, dialogType, dbConnection);
		
		setRestoreTaskEventPanel(restoreTaskEventPanel);
		setSize(largeWidth, largeHeight);
		getTabbedPane().add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source")); //$NON-NLS-1$
		showingRestoreEventTab = true;
		getTabbedPane().add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination")); //$NON-NLS-1$
		getTabbedPane().setSelectedComponent(getTaskEventPanel());
		
		// A fresh, empty restore event means the media pool selected below is whatever a new
		// RestoreEvent holds.
		restoreEvent = new RestoreEvent();
		term.setType("C"); //$NON-NLS-1$
		getTaskDriveCB().setSelectedItem(" "); //$NON-NLS-1$
		fillTaskMedienPoolCB();
		String mediaPools = restoreEvent.getMediaPools();
		getTaskMedienPoolCB().setSelectedItem(mediaPools);
		fillTaskDriveCB();
		
		memSchedule = getCurrentSchedule();
		
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		
		doTableUpdate = false;
		
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);
		
		// In start mode only OK remains, relabelled as Start; Apply and Delete are hidden.
		getApply().setVisible(false);
		getDelete().setVisible(false);
		getOk().setText(LocalStrings.getString("ScheduleDialog.Button_Start")); //$NON-NLS-1$
		
		TimeService fdate = new CajoTimeAccess(dbConnection);
		StringBuffer sb = new StringBuffer();
		//set start minute one minute ahead of server:
		GregorianCalendar gc = fdate.currentGregorianCalendar();
		// The start time is one minute ahead of the server clock, not the local one. For example,
		// server 14:29 gives the string "14:30". At 23:59 Calendar.add carries over, giving hour 0
		// and minute 0 of the next day.
		gc.add(Calendar.MINUTE, 1);
		Integer hour = new Integer(gc.get(Calendar.HOUR_OF_DAY));
		Integer min = new Integer(gc.get(Calendar.MINUTE));
		if (hour.intValue() < 0) sb.append("0"); //$NON-NLS-1$
		sb.append(hour.toString());
		sb.append(":"); //$NON-NLS-1$
		if (min.intValue() < 0) sb.append("0"); //$NON-NLS-1$
		sb.append(min.toString());
		Date dStart = setSpinnerValue(sb.toString());
		getStartAdjuster().setValue(dStart);
		
		// The flag is set only after every control above has its value, and before
		// calculateNextExec runs.
		isFillDialogFinished = true;
		
		calculateNextExec();
	}
	
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}
	
	
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// This centres the dialog. For example, a 1280x1024 screen and a 678x558 dialog give the
		// location (301, 233).
		setLocation( (dim.width - abounds.width) / 2,
		            (dim.height - abounds.height) / 2);
		requestFocus();
	}
	
	
	@Override public void addNotify()
	{
		// The size is read before super.addNotify. Insets are added to it only once the native
		// peer exists. For example, 678x558 with insets top 30 and 4 elsewhere becomes 686x592.
		Dimension size = getSize();
		
		super.addNotify();
		
		// This guard makes the insets get added only on the first addNotify, so re-adding the
		// dialog does not grow it again.
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
		        insets.top + insets.bottom + size.height);
	}
	
	/**
	 * @uml.property  name="frameSizeAdjusted"
	 */
	private boolean frameSizeAdjusted = false;
	
	/**
	 * @uml.property  name="schedulePanel"
	 * @uml.associationEnd  
	 */
	private SchedulePanel schedulePanel;

	/**
	 * @uml.property  name="baseTabbedPane"
	 * @uml.associationEnd  
	 */
	private BaseTabbedPane baseTabbedPane;

	/**
	 * @uml.property  name="taskEventPanel"
	 * @uml.associationEnd  
	 */
	private TaskEventPanel taskEventPanel;

	/**
	 * @uml.property  name="mediaEventPanel"
	 * @uml.associationEnd  
	 */
	private MediaEventPanel mediaEventPanel;

	/**
	 * @uml.property  name="cmdEventPanel"
	 * @uml.associationEnd  
	 */
	private CmdEventPanel cmdEventPanel;

	/**
	 * @uml.property  name="migrationEventPanel"
	 * @uml.associationEnd  
	 */
	private MigrationEventPanel migrationEventPanel = null;

	/**
	 * @uml.property  name="newdayEventPanel"
	 * @uml.associationEnd  
	 */
	private NewdayEventPanel newdayEventPanel;

	/**
	 * @uml.property  name="buttonPanel"
	 * @uml.associationEnd  
	 */
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;

	/**
	 * @uml.property  name="nextExecPanel"
	 * @uml.associationEnd  
	 */
	private NextExecPanel nextExecPanel;

	/**
	 * @uml.property  name="restoreTaskEventPanel"
	 * @uml.associationEnd  
	 */
	private RestoreTaskEventPanel restoreTaskEventPanel;
	
	private void setDayOffset()
	{
		// This makes the yearly relative panel read the day offset column.
		useOffsetColumn = true;
	}
	
	/**
	 * This enables the suppress combos of the command, media and task panels.
	 */
	private void setSuppress()
	{
		useSuppressColumn = true;
		getCmdSuppressCB().setEnabled(true);
		getMediaSuppressCB().setEnabled(true);
		getTaskSuppressCB().setEnabled(true);
	}
	
	private void fillScheduleTab()
	{
		sesamLogger.debug("ScheduleDialog.fillScheduleTab() getCurrentSchedule()=" + getCurrentSchedule());
		doScheduleTableUpdate = true;
		getScheduleCB().setEditable(false);
		
		// A real stored name gets a fresh Schedule object. Null or the placeholder goes to the
		// new-schedule branch.
		if (getCurrentSchedule() != null && !getCurrentSchedule().equals(gNewSchedule))
		{
			this.schedule = new Schedule();
			this.schedule.setName(getCurrentSchedule());
		}
		else
		{
			if (getCurrentSchedule() == null)
			{
				// Null is replaced by the placeholder, which is added to the combo model so the
				// selection below finds it.
				setCurrentSchedule(gNewSchedule);
				getScheduleCBModel().addElement(getCurrentSchedule());
			}
			getYesRB().setSelected(true);
			getTaskfdicCB().setSelectedItem("FULL");
			// The schedule combo is editable only for a new schedule, so a name can be typed.
			getScheduleCB().setEditable(true);
			getBaseTabbedPane().setSelectedIndex(0);
			
			TimeService fdate = new CajoTimeAccess(dbConnection);
			
			String s = fdate.currentDateTime();
			Date d = null;
			try
			{
				d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			}
			catch (ParseException e)
			{
				// On a parse failure d stays null, and the begin field is given null.
				e.printStackTrace();
			}
			sesamLogger.debug("ScheduleDialog.fillScheduleTab() time: " + s);
			getBeginTextField().setDate(d);
		}
		getScheduleTextField().setText(getCurrentSchedule());
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		sesamLogger.debug("fillScheduleTab() getCurrentSchedule()='" + getCurrentSchedule() + "'");
		
		if (!getCurrentSchedule().equals(gNewSchedule))
		{
			// This local shadows the field. The init helpers below write into the field created at
			// the top of this method and only read values from this local copy.
			Schedule schedule = getDataAccess().getSchedule(getCurrentSchedule());
			if (schedule == null)
			{
				TimedDialog timedDialog = new TimedDialog(LocalStrings.getString("ScheduleDialog.Dialog_Schedule"), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_The_schedule_"), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_backslashes") + getScheduleTextField().getText(), //$NON-NLS-1$
				LocalStrings.getString("ScheduleDialog.Dialog_Is_already_no_more_available"), 1500); //$NON-NLS-1$
				timedDialog.setModal(true);
				timedDialog.show();
				// Disposal is queued on the event thread, so it runs after the modal message has
				// closed and the current call has returned.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						doDisposeAction();
					}
				});
			}
			else
			{
				// A cycFlag of "0" selects the once panel. Any other value is decoded by the
				// periodic panels.
				if (schedule.getCycFlag().equals("0"))
				{
					getBaseTabbedPane().setSelectedComponent(getOncePanel());
				}
				else
				{
					initSchedulePanels(schedule);
				}
				
				// setStartTime
				initStartTime(schedule.getStartTime());
				// setDuration
				initDuration(schedule.getDuration());
				// setExec
				initExec(schedule.getExec());
				// set StartDate
				initStartDate(schedule.getStartDate());
				// set EndDate
				initEndDate(schedule.getEndDate());
			}
		}
		
		// This runs last, after all values are set.
		switchEditableObjects();
	}
	
	private void initEndDate(String endDate)
	{
		if (endDate != null)
		{
			schedule.setEndDate(endDate);
			Date d = DateUtils.timeStampStrToDate(endDate);
			getEndTextField().setDate(d);
			// A non-null end date also ticks the use-end box. Null leaves the box as it was.
			getUseEndCheckBox().setSelected(true);
		}
		
	}
	
	private void initStartDate(String startDate)
	{
		if (startDate != null)
		{
			schedule.setStartDate(startDate);
			Date d = DateUtils.timeStampStrToDate(startDate);
			startDate = DateUtils.dateToDateTimeStr(d);
			getBeginTextField().setDate(d);
		}
		
	}
	
	private void initExec(String exec)
	{
		// Only "1" means Yes. Null or any other value selects No and disables the start and
		// duration adjusters.
		if (exec != null && exec.equals("1"))
		{
			getYesRB().setSelected(true);
			getStartAdjuster().setEnabled(true);
			getDurationAdjuster().setEnabled(true);
		}
		else
		{
			getNoRB().setSelected(true);
			getStartAdjuster().setEnabled(false);
			getDurationAdjuster().setEnabled(false);
		}
	}
	
	private void initDuration(String duration)
	{
		if (duration != null)
		{
			schedule.setDuration(duration);
			Date dDur = setSpinnerValue(duration);
			getDurationAdjuster().setValue(dDur);
		}
		
	}
	
	private void initStartTime(String startTime)
	{
		if (startTime != null)
		{
			schedule.setStartTime(startTime);
			Date dStart = setSpinnerValue(startTime);
			getStartAdjuster().setValue(dStart);
		}
	}
	
	private void initSchedulePanels(Schedule schedule)
	{
		int pCount = 0;
		try
		{
			// Integer.parseInt throws NumberFormatException on null or non-numeric text, so the
			// count then stays 0.
			pCount = Integer.parseInt(schedule.getPCount());
		}
		catch (NumberFormatException e)
		{
			//empty
		}
		String pBase = schedule.getPBase();
		// Null or the literal text "null" falls back to "USR", and that value is written back to
		// the schedule.
		if (pBase == null || pBase.equals("null")) pBase = "USR";
		schedule.setPBase(pBase);
		
		if (pBase.equals("DAY"))
		{
			initDayPanel(pCount);
		}
		else if (pBase.equals("HOU"))
		{
			initHourPanel(pCount);
		}
		else if (pBase.equals("MIN"))
		{
			initMinutePanel(pCount);
		}
		else if (pBase.equals("WEE"))
		{
			initWeeklyPanel(pCount, schedule);
		}
		else if (pBase.equals("MON"))
		{
			initMonthlyPanel(pCount, schedule);
		}
		else if (pBase.equals("YEA"))
		{
			initYearlyPanel(pCount, schedule);
		}
		else if (pBase.equals("USR") && gbUseUDSD)
		{
			initUserDefPanel();
		}
	}
	
	private void initYearlyPanel(int count, Schedule schedule)
	{
		// All yearly controls are reset to their first entry before the stored values are applied.
		getYearlyRelErstenZweitenCB().setSelectedIndex(0);
		getYearlyRelWochentagCB().setSelectedIndex(0);
		getYearlyAbsMonatCB().setSelectedIndex(0);
		getYearlyRelMonatCB().setSelectedIndex(0);
		getYearlyAbsRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getYearlyPanel());
		
		String s = schedule.getAbsFlag();
		// Only an absolute flag of "1" selects the absolute form. Null or any other value selects
		// the relative form.
		if (s != null && s.equals("1"))
		{
			initYearlyAbsPanel(count, schedule);
		}
		else
		{
			initYearlyRelPanel(count, schedule);
		}
	}
	
	private void initYearlyRelPanel(int count, Schedule schedule)
	{
		getYearlyRelRB().setSelected(true);
		
		String s = schedule.getWkOfMth();
		if (s != null)
		{
			Integer in = new Integer(s);
			int i = in;
			// Week -1 maps to the fifth entry. For example, week 2 gives index 1 and week -1 gives
			// index 4.
			if (i == -1) i = 5;
			getYearlyRelErstenZweitenCB().setSelectedIndex(i - 1);
		}
		
		s = schedule.getDayOfWk();
		if (s != null)
		{
			int i = dayToIndex(s);
			getYearlyRelWochentagCB().setSelectedIndex(i);
		}
		
		s = schedule.getMthOfYea();
		if (s != null)
		{
			Integer i = new Integer(s);
			// Months are stored 1-based and the combo is 0-based, so month 12 gives index 11.
			getYearlyRelMonatCB().setSelectedIndex(i.intValue() - 1);
		}
		
		getYearlyRelJahreAdjuster().setValue(new Integer(count));
		
		// The offset is read only after setDayOffset has been called. An unparsable or null value
		// gives 0.
		if (useOffsetColumn)
		{
			s = schedule.getDayOffset();
			int i = 0;
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException e)
			{
				//empty
			}
			getYearlyRelOffsetAdjuster().setValue(new Integer(i));
		}
	}
	
	private void initYearlyAbsPanel(int count, Schedule schedule)
	{
		getYearlyAbsRB().setSelected(true);
		String s = schedule.getDayOfMth();
		if (s != null)
		{
			Integer i = new Integer(s);
			getYearlyAbsErstenZweitenAdjuster().setValue(i);
		}
		
		s = schedule.getMthOfYea();
		if (s != null)
		{
			int i = new Integer(s);
			getYearlyAbsMonatCB().setSelectedIndex(i-1);
		}
		
		getYearlyAbsJahreAdjuster().setValue(new Integer(count));
	}
	
	private void initMonthlyPanel(int count, Schedule schedule)
	{
		getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
		getMonthlyAmWochentagCB().setSelectedIndex(0);
		getMonthlyTagRB().setSelected(true);
		getBaseTabbedPane().setSelectedComponent(getMonthlyPanel());
		
		if (schedule.getAbsFlag().equals("1"))
		{
			initMonthlyAbsPanel(count, schedule);
		}
		else
		{
			initMonthlyRelPanel(count, schedule);
		}
	}
	
}
