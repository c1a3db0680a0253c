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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ScheduleDialog extends UpdateableJDialog {

	private String memSchedule = "";
	private String sTitle;
	private String selectedID;
	private String selectedItemName;
	private String dialogType;
	private boolean isFillDialogFinished;
	private boolean doScheduleTableUpdate = false;
	private boolean doTableUpdate;
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingNewdayEventTab = false;
	private Schedule schedule = null;
	private RestoreEvent restoreEvent = null;
	private Term term = null;
	Frame parent;

	public LocalDBConns dbConnection;
	private boolean useOffsetColumn = false;
	private boolean useSuppressColumn = false;
	private static String gNewSchedule = LocalStrings
			.getString("ScheduleDialog._New_schedule");
	CmdEventSymActionListener cmdEventActionListener = null;

	private int largeWidth = 678;
	private int largeHeight = 558;
	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient(); 

	/**
	 * This reacts only to the selection button of the command event panel.
	 */
	class CmdEventSymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == cmdEventPanel.getButtonAuswahl())
				Auswahl_actionPerformed(event);
		}
	}

	/**
	 * This callback fills the Mediapool and Drive combobox's with matching data
	 * for the selected Task
	 */
	class RestoreTasknameItem implements ItemListener {
		/**
		 * Each selection change fires a DESELECTED and a SELECTED event. Only SELECTED is handled,
		 * so the refill runs once. Picking the new-migration entry disables OK and Apply so that
		 * placeholder cannot be saved.
		 */
		public void itemStateChanged(ItemEvent e) {
			Object object = e.getSource();
			if ((e.getStateChange() == ItemEvent.SELECTED)
					&& (object == getRestoreTaskEventPanel()
							.getJComboBoxRestoreTaskname())) {
				String item = (String) e.getItem();
				if (LocalStrings
						.getString("RestoreTaskEventPanel.String_new_migration_task")
						.equals(item)) {
					getOk().setEnabled(false);
					getApply().setEnabled(false);
					showMigrationDialog();
				} else {
					getOk().setEnabled(true);
					getApply().setEnabled(true);
					fillTaskMedienPoolCB();
					fillTaskDriveCB();
				}
			}
		}
	}

	/**
	 * Unlike the event dialogs, the schedule name is edited in an editable text field.
	 */
	private void propDialogForSchedule() {
		sesamLogger.debug("ScheduleDialog.schedulePropDialog()");
		getScheduleTextField().setVisible(true);
		getScheduleTextField().setEditable(true);
		setCurrentSchedule(selectedItemName);
		fillScheduleCB();
		fillScheduleTab();
	}

	private void propDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsPropDialog()");
		showingMediaEventTab = true;
		setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(
				selectedID));
		fillScheduleCB();
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleTab();
		tabbedPane.add(getMediaEventPanel(), "Parameter");
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		fillMediaEventTab();
		memSchedule = getCurrentSchedule();
	}

	private void propComponentDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsPropComponentDialog()");
		showingMediaEventTab = true;
		setCurrentSchedule(getDataAccess().getScheduleFromMediapoolsEvents(
				selectedID));
		fillScheduleCB();
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleTab();
		tabbedPane.add(getMediaEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		// Unlike propDialogForMediapools, this leaves memSchedule unchanged.
		fillMediaEventTab();
	}

	private void propDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskPropDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		tabbedPane.add(getTaskEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(
				selectedID));
		String task = StringUtils.getQuery(sTitle, ')', 1);
                task = StringUtils.getQuery(task, ' ', 1);
                task = StringUtils.getQuery(task, '\'', 0);
        String backupType = getDataAccess().getBackupTypeFromTasks(task);
		backupType = "";
                if (!backupType.equals("Path")
                        && !backupType.equals("win32-unicode")) {
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
		}
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
	}

	private void propDialogForRestore() {
		sesamLogger.debug("ScheduleDialog.restorePropDialog()");

		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		// A fresh source panel is built per dialog; it must be set before
		// getRestoreTaskEventPanel() is used below.
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this,
				dialogType, dbConnection));
		showingRestoreEventTab = true;
		// The dialog is enlarged to fit the separate source and destination tabs.
		setSize(largeWidth, largeHeight);
		tabbedPane.add(getRestoreTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillDriveCBModel();
		fillDriveGrp_and_Interfaces();
		// This selection must follow fillDriveCBModel(). On a non-editable JComboBox,
		// setSelectedItem ignores values that are not in the list.
		getTaskDriveCB().setSelectedItem(restoreEvent.getDriveNum());
		Object pools = restoreEvent.getMediaPools();
		// The matching pool entry is selected and scrolled into view.
		boolean shouldScroll = true;
		restoreTaskEventPanel.getJListPools().setSelectedValue(pools,
				shouldScroll);
		String iName = restoreEvent.getIName();
		if (iName != null) {
			getTaskInterfaceCB().setSelectedItem(iName);
		}
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

	}

	private void propDialogForMigration() {
		sesamLogger.debug("ScheduleDialog.migrationPropDialog()");

		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this,
				dialogType, dbConnection));
		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);
		tabbedPane.add(getRestoreTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(),
				LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromRestoreEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillRestoreEventTab();
		fillTaskMedienPoolCB();
		fillTaskDriveCB();
		fillDriveGrp_and_Interfaces();
		String driveNum = restoreEvent.getDriveNum();
		// The text "null" stands for no drive and is not selected. getDriveNum() must not return
		// null here.
		if (!driveNum.equals("null")) {
			getTaskDriveCB().setSelectedItem(driveNum);
		}
		String iName = restoreEvent.getIName();
		if (iName != null) {
			getTaskInterfaceCB().setSelectedItem(iName);
		}
		memSchedule = getCurrentSchedule();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		// refill the Mediapool and Drive combobox on the target task pane
		// whenever another restore task is selected
		RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();
		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(
				restoreTasknameItem);

	}

	private void propAuftragDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskPropAuftragDialog()");
		showingTaskEventTab = true;
		getScheduleCB().setVisible(true);
		tabbedPane.add(getTaskEventPanel(), LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		setCurrentSchedule(getDataAccess().getScheduleFromTaskEvents(
				selectedID));
		fillScheduleCB();
		fillScheduleTab();
		fillTaskEventTab();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		String task = StringUtils.getQuery(sTitle, '\'', 3);
		
                sesamLogger.debug("Task: " + sTitle);
                sesamLogger.debug("Task: " + task);
		
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		// A missing backup type counts as empty, so the on/off controls are shown for it.
		if(backup_type == null ){
		   backup_type = "";
		}
                if (!backup_type.equals("Path")) {
                    getOnoffLabel().setVisible(true);
                    getOnoffCB().setVisible(true);
                } 
	}

	private void propDialogForCommand() {
		sesamLogger.debug("ScheduleDialog.commandPropDialog()");
		showingCommandEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromCommandEvents(
				selectedID));
		tabbedPane.add(cmdEventPanel, LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);
		cmdEventPanel.getButtonAuswahl().addActionListener(
				getButtonAuswahlActionlistener());
		fillCommandEventTab();
		// The begin field starts at the current time from the time service.
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		// This selection comes after fillScheduleCB() so the schedule name is already a list
		// entry.
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}

	/**
	 * The listener is created lazily, and the same instance is returned on every call.
	 */
	private ActionListener getButtonAuswahlActionlistener() {
		if (cmdEventActionListener == null) {
			cmdEventActionListener = new CmdEventSymActionListener();
		}
		return cmdEventActionListener;
	}

	private void propDialogForNewday() {
		sesamLogger.debug("ScheduleDialog.propDialogForNewday()");
		showingNewdayEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(getDataAccess().getScheduleFromNewdayEvents(
				selectedID));

		tabbedPane.add(newdayEventPanel, LocalStrings
				.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(newdayEventPanel);
		fillNewdayEventTab();
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);
		fillScheduleCB();
		fillScheduleTab();
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		memSchedule = getCurrentSchedule();
	}
	
    private void startDialogForMigration() {
        sesamLogger.debug("ScheduleDialog.startDialogForMigration()");

        getScheduleTextField().setVisible(false);
        getScheduleCB().setVisible(true);
        // A migration started here runs once, so the schedule tab is removed.
        tabbedPane.remove(getSchedulePanel());
        RestoreTaskEventPanel restoreTaskEventPanel = new RestoreTaskEventPanel(
                parent, this, dialogType, dbConnection);
        setRestoreTaskEventPanel(restoreTaskEventPanel);
        setSize(largeWidth, largeHeight);
        tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings
                .getString("ScheduleDialog.Pane_Source"));
        showingRestoreEventTab = true;
        tabbedPane.add(getTaskEventPanel(), LocalStrings
                .getString("ScheduleDialog.Pane_Destination"));
        tabbedPane.setSelectedComponent(getTaskEventPanel());
        restoreEvent = new RestoreEvent();
        // term must already be non-null when this method runs.
        term.setType("C");
        getTaskDriveCB().setSelectedItem(" ");
        fillTaskMedienPoolCB();
        String mediaPools = restoreEvent.getMediaPools();
        getTaskMedienPoolCB().setSelectedItem(mediaPools);
        fillTaskDriveCB();
        memSchedule = getCurrentSchedule();
        getAuftragOderGruppeButtonGroupPanel().setVisible(false);
        doTableUpdate = false;
        getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
        switchRestoreTaskEventPanelFields(dialogType);
        // Apply and Delete are hidden and OK becomes Start; starting is the only action offered.
        getApply().setVisible(false);
        getDelete().setVisible(false);
        getOk().setText(
                LocalStrings.getString("ScheduleDialog.Button_Start"));
        TimeService fdate = new CajoTimeAccess(dbConnection);
        // start time is one minute from now
        StringBuffer sb = new StringBuffer();
        GregorianCalendar now = fdate.currentGregorianCalendar();
        now.add(Calendar.MINUTE, 1);
        Integer hour = new Integer(now.get(Calendar.HOUR_OF_DAY));
        Integer min = new Integer(now.get(Calendar.MINUTE));
        if (hour.intValue() < 0) {
            sb.append("0");
        }
        sb.append(hour.toString());
        sb.append(":");
        if (min.intValue() < 0) {
            sb.append("0");
        }
        sb.append(min.toString());
        Date dStart = setSpinnerValue(sb.toString());
        getStartAdjuster().setValue(dStart);
        // This marks filling as done, then computes the next execution from the start time just
        // set.
        isFillDialogFinished = true;
        calculateNextExec();
    }

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Integer halves of the free space place the dialog in the middle; on a 1920x1080 screen a
	 * 678x558 dialog lands at 621,261.
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		setLocation((dim.width - bounds.width) / 2,
				(dim.height - bounds.height) / 2);
		requestFocus();
	}

	/**
	 * The size is read before super.addNotify() because the insets are known only once the native
	 * peer exists. The flag makes the growth happen once. For example, 678x558 with insets of 30
	 * top, 8 bottom and 8 per side becomes 694x596.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	private boolean frameSizeAdjusted = false;
	private JTabbedPane tabbedPane = new JTabbedPane();
	private SchedulePanel schedulePanel;
	public BaseTabbedPane baseTabbedPane;
	private TaskEventPanel taskEventPanel;
	private MediaEventPanel mediaEventPanel;
	private CmdEventPanel cmdEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private de.dorrora.sesam.gui.client.ButtonPanel buttonPanel;
	private NextExecPanel nextExecPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;

	private void setDayOffset() {
		useOffsetColumn = true;
	}

	/**
	 * This enables the suppress choice in the command, media and task panels.
	 */
	private void setSuppress() {
		useSuppressColumn = true;

		getCmdSuppressCB().setEnabled(true);
		getMediaSuppressCB().setEnabled(true);
		getTaskSuppressCB().setEnabled(true);
	}
	

	/**
	 * This sets up the schedule tab. A null name becomes the new-schedule entry and is appended to
	 * the combo model. A new schedule gets defaults: Yes, FULL, an editable name and the current
	 * server time as begin.
	 */
	private void fillScheduleTab() {
		sesamLogger
				.debug("ScheduleDialog.fillScheduleTab() getCurrentSchedule()="
						+ getCurrentSchedule());
		doScheduleTableUpdate = true;
		getScheduleCB().setEditable(false);
		if ((getCurrentSchedule() != null)
				&& !getCurrentSchedule().equals(gNewSchedule)) {
			this.schedule = new Schedule();
			this.schedule.setName(getCurrentSchedule());
		} else {
			if (getCurrentSchedule() == null) {
				setCurrentSchedule(gNewSchedule);
				getScheduleCBModel().addElement(getCurrentSchedule());
			}
			getYesRB().setSelected(true);
			getTaskfdicCB().setSelectedItem("FULL");
			getScheduleCB().setEditable(true);
			getBaseTabbedPane().setSelectedIndex(0);
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String s = fdate.currentDateTime();
			// If parsing fails, the server's time string is shown unchanged.
			try {
				Date d = DateUtils.varStrToDate(s);
				s = DateUtils.dateToDateTimeStr(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sesamLogger.debug("ScheduleDialog.fillScheduleTab() time: "
					+ s);
			getBeginTextField().setText(s);
		}
		getScheduleTextField().setText(getCurrentSchedule());
		getScheduleCB().setSelectedItem(getCurrentSchedule());
		sesamLogger.debug("fillScheduleTab() getCurrentSchedule()='"
				+ getCurrentSchedule() + "'");
		// The name cannot be null here; null was replaced by the new-schedule entry above.
		if (!getCurrentSchedule().equals(gNewSchedule)) {
			// The local schedule read from the data access shadows the field; the init methods
			// below write into the field created above, which is set only when the name is not the
			// new-schedule entry.
			Schedule schedule = getDataAccess()
					.getSchedule(getCurrentSchedule());
			// The schedule named in the dialog no longer exists. A modal notice shows for 1500 ms,
			// and disposal is deferred with invokeLater so it runs after the current fill has
			// returned.
			if(schedule == null ) {
			  // the schedule no longer exists: tell the user and close the dialog
			          TimedDialog timedDialog = new TimedDialog(LocalStrings
					.getString("ScheduleDialog.Dialog_Schedule"), LocalStrings
					.getString("ScheduleDialog.Dialog_The_schedule_"),
							LocalStrings
							.getString("ScheduleDialog.Dialog_backslashes")
							+ getScheduleTextField().getText(), LocalStrings
							.getString("ScheduleDialog.Dialog_Is_already_no_more_available"), 1500);
					timedDialog.setModal(true);
					timedDialog.show();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doDisposeAction();
						}
					});
			} else {

			// getCycFlag() must not be null. "0" selects the once panel; any other value fills the
			// cyclic panels.
			if (schedule.getCycFlag().equals("0")) {
				getBaseTabbedPane().setSelectedComponent(getOncePanel());
			} else {
				initSchedulePanels(schedule);
			}
			initStartTime(schedule.getStartTime());
			initDuration(schedule.getDuration());
			initExec(schedule.getExec());
			initStartDate(schedule.getStartDate());
			// The end field is cleared and disabled first; initEndDate turns it back on only when
			// an end date exists.
			getEndTextField().setText("");
			getEndTextField().setEnabled(false);

			initEndDate(schedule.getEndDate());

			}
		}
		switchEditableObjects();
	}

	private void initEndDate(String endDate) {
		// A missing end date arrives either as null or as the text "null" in any case.
		if ((endDate != null) && (!endDate.equalsIgnoreCase("null"))) {
			schedule.setEndDate(endDate);
			// The stored timestamp string is converted to the date-time format shown in the field.
			Date d = DateUtils.timeStampStrToDate(endDate);
			endDate = DateUtils.dateToDateTimeStr(d);
			getUseEndCheckBox().setSelected(true);
			getEndTextField().setEnabled(true);
			getEndTextField().setText(endDate);
		} else {
			getUseEndCheckBox().setSelected(false);
		}
	}

	private void initStartDate(String startDate) {
		if (startDate != null) {
			schedule.setStartDate(startDate);
			Date d = DateUtils.timeStampStrToDate(startDate);
			startDate = DateUtils.dateToDateTimeStr(d);
			getBeginTextField().setText(startDate);
		}
	}

	private void initExec(String exec) {
		// Only "1" enables the start and duration spinners; null or any other value selects No and
		// disables them.
		if ((exec != null) && exec.equals("1")) {
			getYesRB().setSelected(true);
			getStartAdjuster().setEnabled(true);
			getDurationAdjuster().setEnabled(true);
		} else {
			getNoRB().setSelected(true);
			getStartAdjuster().setEnabled(false);
			getDurationAdjuster().setEnabled(false);
		}
	}

	/**
	 * This writes into the schedule field, so that field must be non-null before this is called.
	 */
	private void initDuration(String duration) {
		if (duration != null) {
			schedule.setDuration(duration);
			Date dDur = setSpinnerValue(duration);
			getDurationAdjuster().setValue(dDur);
		}
	}

	/**
	 * This writes into the schedule field, so that field must be non-null before this is called.
	 */
	private void initStartTime(String startTime) {
		if (startTime != null) {
			schedule.setStartTime(startTime);
			Date dStart = setSpinnerValue(startTime);
			getStartAdjuster().setValue(dStart);
		}
	}

}
