package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.media.MediaActionConverter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScheduleDialog extends UpdateableJDialog {

	private String selectedID;
	
	/** Type of dialog. */
	private String dialogType;
	
	/**
	 * Localized entry that stands for taking the oldest medium when no emergency label is set.
	 */
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
	
	/** Specifies if the clicked Event is already defined or not. */
	private boolean isDefined;
	
	/** Specifies if the events table has to be updated. */
	private boolean doTableUpdate;

	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private Command command = null;
	private NewdayEvent newdayEvent = null;
	private Term term = null;
	
	/** Indicates if schedule table view contains column with offset. */
	private boolean useOffsetColumn = false;
	
	/** Indicates if schedule table view contains column with suppress flag. */
	private boolean useSuppressColumn = false;
	
	private UserDefScheduDialog gUDSD = null;
	
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
	private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();

	/**
	 *  Implements initialisation for the command panel.
	 */
	class CmdSymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCmdNameCB()) {
				cmdNameCB_itemStateChanged(event);
			}
		}
	}

	/**
	 *  Implements initialisation for the Migration panel.
	 */
	class MigrationSymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getMigrationNamesCB()) {
				migrationNamesCB_itemStateChanged(event);
			}
		}
	}

    /**
     * Week-of-month values 1..5 map to combo indexes 0..4, and -1 (last) maps to the fifth entry.
     * A non-numeric value throws NumberFormatException.
     */
    private void initMonthlyRelPanel(int count, Schedule schedule) {
        getMonthlyMonatRB().setSelected(true);
        String text = schedule.getWkOfMth();
        if (text != null) {
            Integer wk = new Integer(text);
            int num = wk.intValue();
            if (num == -1) { // last
        	num = 5;
            }
            getMonthlyAmErstenZweitenCB().setSelectedIndex(num - 1);
        }
        text = schedule.getDayOfWk();
        if (text != null) {
            int dayIdx = dayToIndex(text);
            getMonthlyAmWochentagCB().setSelectedIndex(dayIdx);
        }
        getMonthlyAmMonateAdjuster().setValue(new Integer(count));
        if (useOffsetColumn) {
            // A missing or unparseable offset is shown as 0.
            text = schedule.getDayOffset();
            int num = 0;
            try {
        	num = Integer.parseInt(text);
            } catch (NumberFormatException e) { 
            	// no op
            }
            getMonthlyRelOffsetAdjuster().setValue(new Integer(num));
        }
    }
    
    private void initMonthlyAbsPanel(int count, Schedule schedule) {
        getMonthlyTagRB().setSelected(true);
        String text = schedule.getDayOfMth();
        if (text != null) {
            Integer num = new Integer(text);
            getMonthlyTagAdjuster().setValue(num);
        }
        getMonthlyMonateAdjuster().setValue(new Integer(count));
    }
    
    /**
     * All day boxes are cleared first so days from a previously shown schedule do not stay ticked.
     * Each day flag must be non-null, and only "1" selects a day.
     */
    private void initWeeklyPanel(int count, Schedule schedule) {
        getWeeklyMoCB().setSelected(false);
        getWeeklyDiCB().setSelected(false);
        getWeeklyMiCB().setSelected(false);
        getWeeklyDoCB().setSelected(false);
        getWeeklyFrCB().setSelected(false);
        getWeeklySaCB().setSelected(false);
        getWeeklySoCB().setSelected(false);
        getBaseTabbedPane().setSelectedComponent(getWeeklyPanel());
        getWeeklyAdjuster().setValue(new Integer(count));
        // get values from schedule
        if (schedule.getMo().equals("1")) {
            getWeeklyMoCB().setSelected(true);
        }
        if (schedule.getTu().equals("1")) {
            getWeeklyDiCB().setSelected(true);
        }
        if (schedule.getWe().equals("1")) {
            getWeeklyMiCB().setSelected(true);
        }
        if (schedule.getTh().equals("1")) {
            getWeeklyDoCB().setSelected(true);
        }
        if (schedule.getFr().equals("1")) {
            getWeeklyFrCB().setSelected(true);
        }
        if (schedule.getSa().equals("1")) {
            getWeeklySaCB().setSelected(true);
        }
        if (schedule.getSu().equals("1")) {
            getWeeklySoCB().setSelected(true);
        }
    }
    
    private void initMinutePanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyMinutesRB().setSelected(true);
        getDailyMinutesAdjuster().setValue(new Integer(count));
    }
    
    private void initHourPanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyHoursRB().setSelected(true);
        getDailyHoursAdjuster().setValue(new Integer(count));
    }

    private void initDayPanel(int count) {
        getDailyDaysRB().setSelected(true);
        getBaseTabbedPane().setSelectedComponent(getDailyPanel());
        getDailyDaysRB().setSelected(true);
        getDailyDaysAdjuster().setValue(new Integer(count));
    }
    
    /**
     * Any earlier user-defined dialog has its table closed and is replaced, so the current
     * schedule is always shown in a new one.
     */
    private void initUserDefPanel() {
        getBaseTabbedPane().setSelectedComponent(getUserDefPanel());
        if (gUDSD != null) {
        	gUDSD.vCloseTable();
        	gUDSD = null;
        }
        if (gUDSD == null) {
        	gUDSD = new UserDefScheduDialog(this);
        }
        gUDSD.vShow(getCurrentSchedule());
    }
    
    /**
     * Parses "hh:mm", or "dd hh:mm" / "dd:hh:mm", since both ':' and blank split tokens. Any other
     * token count leaves every part at "00", and a non-numeric token throws NumberFormatException.
     * The date and millisecond fields keep the current time.
     */
    private Date setSpinnerValue(String text) {
        StringTokenizer content = new StringTokenizer(text, ": ");
        Vector tokens = new Vector();
        while (content.hasMoreTokens()) {
            tokens.add(content.nextToken());
        }
        String sDays = "00";
        String sHours ="00";
        String sMinutes ="00";
        switch (tokens.size()) {
            case 2: sHours = (String)tokens.elementAt(0);
            sMinutes = (String)tokens.elementAt(1);
            break;
            case 3: sDays = (String)tokens.elementAt(0);
            sHours = (String)tokens.elementAt(1);
            sMinutes = (String)tokens.elementAt(2);
            break;
        }
        Calendar calendar = new GregorianCalendar();
        int dd = Integer.parseInt(sDays);
        int hh = Integer.parseInt(sHours);
        int mm = Integer.parseInt(sMinutes);
        // Hours above 23 are folded into whole days, e.g. "1 30:15" becomes day 2, hour 6, minute
        // 15.
        while (hh > 23) { // hours accepted 00 to 23
			hh = hh - 24;
			dd = dd + 1; // extend day
        }
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, mm);
        // the day count is carried in the seconds field
        calendar.set(Calendar.SECOND, dd);
        return calendar.getTime();
    }

	private void fillTaskEventTab() {
		String text = null;

		// Events not yet defined mark the table for an update when the dialog is saved.
		if (!isDefined) {
			doTableUpdate = true;
		}

		// Each fill method writes into term, so term must be set before any of them runs.
		taskEvent = getDataAccess().getTaskEvent(selectedID);
		String sMediaPool = "";
		if (taskEvent != null) {
			text = taskEvent.getId();
			if (text != null) {
				term.setId(text);
			}
			text = taskEvent.getSchedule();
			if (text != null) {
				term.setSchedule(text);
			}
			text = taskEvent.getPriority();
			if (text != null) {
				Integer num = new Integer(text);
				getTaskLevelAdjuster().setValue(num);
			}
			if (useSuppressColumn) {
				text = taskEvent.getSuppress();
				if (text != null) {
					Integer num = new Integer(text);
					if (num.intValue() > 0) {
						getTaskSuppressCB().setSelected(true);
					}
				}
			}
			// set FDItyp
			initFdiTyp(taskEvent.getFdiTyp());
			
			text = taskEvent.getMediaPool();
			if (text != null) {
				sMediaPool = text;
			}
 
			text = taskEvent.getDriveNum();
			if (text == null) {
				// A missing drive is stored as the literal "null", which later selects the blank
				// drive entry.
				taskEvent.setDriveNum("null");
			}
			
			term.setType("B");
		}

		StringComboBoxModel model = new StringComboBoxModel();
		// Media pools named by this value are left out of the pool list.
		String excludePools = "SPARE";
		model.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(model);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
		// spare pools are not offered for selection
		if (sMediaPool != null) {
			getTaskMedienPoolCB().setSelectedItem(sMediaPool);
		}
		fillDriveGrp_and_Interfaces();

		text = taskEvent.getDriveNum();

		if (!text.equals("null")) {
			getTaskDriveCB().setSelectedItem(text);
		} else {
			getTaskDriveCB().setSelectedItem(" ");
		}

		text = taskEvent.getIName();
		if (text != null && !text.equals("null")) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
		text = taskEvent.getLabel();
		if (text != null && !text.equals("null")) {
			getLabelCB().setSelectedItem(text);
		}
	}
	
	/**
	 * Initialize FDI type
	 * @param fdiTyp Fdi type to be set
	 */
	private void initFdiTyp(String fdiTyp) {
		sesamLogger.info("got fdi_typ: " + fdiTyp);
		if (fdiTyp != null) {

			taskEvent.setFdiTyp(fdiTyp);
			if (fdiTyp.equals("F") ||
					fdiTyp.equals("FH") ||
					fdiTyp.equals("FC")) {
				getTaskfdicCB().setSelectedItem("FULL");
			} else if (fdiTyp.equals("D") ||
					fdiTyp.equals("DH") ||
					fdiTyp.equals("DC")) {
				getTaskfdicCB().setSelectedItem("DIFF");
			} else if (fdiTyp.equals("I") ||
					fdiTyp.equals("IH") ||
					fdiTyp.equals("IC")) {
				// The trailing blank is part of the combo entry and must match it exactly.
				getTaskfdicCB().setSelectedItem("INC ");
			} else if (fdiTyp.equals("C") ||
					fdiTyp.equals("CH") ||
					fdiTyp.equals("CC")) {
				getTaskfdicCB().setSelectedItem("COPY");
			}
			// 'H' selects online at index 0 and 'C' selects offline at index 1. A one-letter value
			// also selects online.
			if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'H') {
				sesamLogger.debug("online");
				getOnoffCB().setSelectedIndex(0);
			} else if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'C'){
				sesamLogger.info("offline");
				getOnoffCB().setSelectedIndex(1);
			} else {
				sesamLogger.debug("on/offline not given so set to online");
				getOnoffCB().setSelectedIndex(0);
			}
		}
	}

	private void fillRestoreEventTab() {
		String text = null;

		if (!isDefined) {
			doTableUpdate = true;
		}
		
		restoreEvent = getDataAccess().getRestoreEvent(selectedID);
		// Without a restore event the tab and term stay as they are.
		if (restoreEvent == null) {
			return;
		}
		
		text = restoreEvent.getId();
		if (text != null) { 
			term.setId(text);
		}
		text = restoreEvent.getObject();
		if (text != null) {
			getRestoreTaskEventPanel().setRestoreTaskname(text);
		}
		text = restoreEvent.getSchedule();
		if (text != null) {
			term.setSchedule(text);
		}
		text = restoreEvent.getPriority();
		if (text != null) {
			Integer num = new Integer(text);
			getTaskLevelAdjuster().setValue(num);
		}
		text = restoreEvent.getSuppress();
		if (text != null) {
			Integer num = new Integer(text);
			if (num.intValue() > 0) {
				getTaskSuppressCB().setSelected(true);
			}
		}
		text = restoreEvent.getDriveNum();
		if (text == null) {
			// Same "null" marker as for task events, tested again below.
			restoreEvent.setDriveNum("null");
		}
		
		text = restoreEvent.getAbsoluteFlag();
		if (text != null) {
			getRestoreTaskEventPanel().setAbsoluteFlag(text);
		}
		text = restoreEvent.getSavesetStart();
		if (text != null) {
			getRestoreTaskEventPanel().setSavesetStart(text);
		}
		text = restoreEvent.getSavesetEnd();
		if (text != null) {
			getRestoreTaskEventPanel().setSavesetEnd(text);
		}
		text = restoreEvent.getMinMax();
		if (text != null) {
			getRestoreTaskEventPanel().setMinMax(text);
		}
		text = restoreEvent.getDateStart();
		if (text != null) {
			getRestoreTaskEventPanel().setSichtagStart(text);
		}
		text = restoreEvent.getDateEnd();
		if (text != null) {
			getRestoreTaskEventPanel().setSichtagEnd(text);
		}
		text = restoreEvent.getState();
		if (text != null) {
			getRestoreTaskEventPanel().setStatus(text);
		}
		text = restoreEvent.getCfdiType();
		if (text != null) {
			getRestoreTaskEventPanel().setCFDITtypes(text);
		}
		text = restoreEvent.getMediaPools();
		if (text != null) {
			// Migration dialogs put the pools into the task pool field and are stored with type
			// "C". Other dialogs use the restore panel and type "R".
			if (dialogType.startsWith("migration")) {
				setTaskMediaPool(text);
			} else {
				getRestoreTaskEventPanel().setPools(text);
			}
		}
		text = restoreEvent.getMediaTolerance();
		if (text != null) {
			getRestoreTaskEventPanel().setToleranz(text);
		}
		text = restoreEvent.getMediaPreference();
		if (text != null) {
			getRestoreTaskEventPanel().setPreferenz(text);
		}
		if (dialogType.startsWith("migration")) {
			term.setType("C");
		} else {
			term.setType("R");
		}
		
		// displays the drive and interface used
		text = restoreEvent.getIName();
		if (text != null) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
		text = restoreEvent.getDriveNum();
 		if (!text.equals("null")) {
			getTaskDriveCB().setSelectedItem(text);
		} else {
			getTaskDriveCB().setSelectedItem(" ");
		}
		text = restoreEvent.getIName();
		if (text != null && !text.equals("null")) {
			getTaskInterfaceCB().setSelectedItem(text);
		}
				
		getRestoreTaskEventPanel().repaint();
	}

	private void fillMediaEventTab() {
		String text = null;

		if (!isDefined) {
			doTableUpdate = true;
		}
		mediapoolsEvent = getDataAccess().getMediapoolsEvent(selectedID);
		String sLabel = "";
		String sEmergency = "";
		String sDrive = null;

		text = mediapoolsEvent.getId();
		if (text != null) {
			term.setId(text);
		}
		text = mediapoolsEvent.getSchedule();
		if (text != null) {
			term.setSchedule(text);
		}
		text = mediapoolsEvent.getAction();
		if (text != null) {
			MediaActionConverter.setActionRadiobutton(getMediaEventPanel(), text);
		}
		text = mediapoolsEvent.getPriority();
		if (text != null) {
			Integer num = new Integer(text);
			getMediaLevelAdjuster().setValue(num);
		}
		if (useSuppressColumn) {
			text = mediapoolsEvent.getSuppress();
			if (text != null) {
				Integer num = new Integer(text);
				if (num.intValue() > 0) {
					getMediaSuppressCB().setSelected(true);
				}
			}
		}
		text = mediapoolsEvent.getDrive();
		sDrive = text;
		text = mediapoolsEvent.getMCount();
		if (text != null) {
			Integer num = new Integer(text);
			getAnzahlAdjuster().setValue(num);
		}
		text = mediapoolsEvent.getEmergency();
		// A missing emergency label is stored as "null" and shown as the localized oldest-medium
		// entry, which is added at index 0 of the replacement label list below.
		if (text == null) {
			mediapoolsEvent.setEmergency("null");
			sEmergency = GETOLDEST;
		} else {
			sEmergency = text;
		}
		
		term.setType("M");
		
		getBandlabelCB().setModel(visibleLabelCBModel);
		updateBandlabelCB(mediapoolsEvent.getObject());

		String label = mediapoolsEvent.getLabel();
		// The index found in the hidden model is applied to the visible combo, so both models must
		// list labels in the same order. With duplicates the last match wins.
		int labelIndex = 0;
		if (hiddenLabelCBModel.contains(label)) {
			for (int idx = 0; idx < hiddenLabelCBModel.size(); idx++) {
				if (label.equals(hiddenLabelCBModel.getElementAt(idx))) {
					labelIndex = idx;
				}
			}
			getBandlabelCB().setSelectedIndex(labelIndex);
		} else if (label != null && label.length() > 0){
			getOptionsField().setText(label);
			getBandlabelCB().setEnabled(false);
		}

		String[] items = getDataAccess().getMediaLabels();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(items);
		model.add(0, GETOLDEST);
		setErsatzLabelModel(model);

		getErsatzlabelCB().setModel(getErsatzLabelModel());
		getErsatzlabelCB().setSelectedItem(sEmergency);

		String name = mediapoolsEvent.getObject();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		String holdGrp_id = driveGroup.getGrpId();
		model = new StringComboBoxModel();

		model.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		setLaufwerkCBModel(model);
		// The blank first entry means the list is never empty, so index 0 is always selected
		// before the stored drive.
		getLaufwerkCBModel().add(0, new String(" "));
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
		// setzt den anzuzeigenden Eintrag und muss daher explizit
		// nochmals erfolgen.
		getLaufwerkCB().setSelectedItem(sDrive);
		getLaufwerkCB().repaint();

		String mediaStrg = getDataAccess().getMediaStrgFromMediaPools(name);
		getWechselstrategieTextField().setText(mediaStrg);

		// With the read-check action selected, the drive group is hidden, the options are cleared
		// and the loader fields are shown instead.
		if (getRbReadCheck().isSelected()) {
			hideDriveGroup();
			hideAndClearOptions();
			showLoader();
			enableFieldsInExecutionPanel();
			updateLaderField();
		}
	}

	private void fillCommandEventTab() {

		String text;
		if (!isDefined) {
			doTableUpdate = true;
		}
		fillCmdNames();
		commandEvent = getDataAccess().getCommandEvent(selectedID);

		// A missing suppress value switches the suppress column off for the rest of the dialog, so
		// the Integer conversion below is never given null.
		text = commandEvent.getSuppress();
		if (text == null) {
			useSuppressColumn = false;
		}
 
		term.setId(commandEvent.getId());
		term.setSchedule(commandEvent.getSchedule());
		term.setType("X");

		getCmdObject().setText(commandEvent.getObject());

		getCmdNameCB().setSelectedItem(commandEvent.getObject());
		getScheduleTextField().setText(commandEvent.getSchedule());

		// Priority must be numeric, otherwise NumberFormatException is thrown.
		Integer num = new Integer(commandEvent.getPriority());
		getCmdLevelAdjuster().setValue(num);
		if (useSuppressColumn) {
			num = new Integer(commandEvent.getSuppress());
			if (num.intValue() > 0) {
				getCmdSuppressCB().setSelected(true);
			}
		}
		getCmdOwner().setText(commandEvent.getOwner());

		command = getDataAccess().getCommand(commandEvent.getObject());

		getCmdType().setText(command.getType());
		getCmdClient().setText(command.getHost());
		getCmdUser().setText(command.getUserName());
		getCmdCommand().setText(command.getCommand());
		if (getCmdNameCBModel().contains(command.getCommand())) {
			getCmdNameCBModel().setSelectedItem(command.getCommand());
		}
		
		// The listener is added after the initial selection so filling the tab does not fire
		// cmdNameCB_itemStateChanged. Every call adds one more listener.
		CmdSymItem cSymItem = new CmdSymItem();
		getCmdNameCB().addItemListener(cSymItem);

	}

	private void fillMigrationEventTab() {
		String text = null;
		if (!isDefined) {
			doTableUpdate = true;
		}

		setMigrationEvent(getDataAccess().getMigrationEvent(selectedID));

		term.setId(getMigrationEvent().getId());
		term.setSchedule(getMigrationEvent().getSchedule());
		term.setType("C");

		getScheduleTextField().setText(getMigrationEvent().getSchedule());
		
		String priority = getMigrationEvent().getPriority();
		// An empty or missing priority defaults to 1.
		if (priority == null || priority.length() == 0) {
			priority = "1";
		}
		
		Integer num = new Integer(priority);
		getMigrationLevelAdjuster().setValue(num);

		text = getMigrationEvent().getSuppress();
		if (text == null) {
			useSuppressColumn = false;
		}
		if (useSuppressColumn) {
			num = new Integer(getMigrationEvent().getSuppress());
			if (num.intValue() > 0) {
				getCmdSuppressCB().setSelected(true);
			}
		}
		fillMigrationNames();
		// Unlike the command tab, the listener is added before the final selection, so selecting
		// the stored object can fire migrationNamesCB_itemStateChanged.
		MigrationSymItem migrationSymItem = new MigrationSymItem();
		getMigrationNamesCB().addItemListener(migrationSymItem);

		getMigrationEventPanel().getButtonDetail().addActionListener(getButtonDetailActionlistener()); 

		getMigrationNamesCB().setSelectedItem(getMigrationEvent().getObject());
	}

	private void fillNewdayEventTab() {

		if (!isDefined) {
			doTableUpdate = true;
		}
		newdayEvent = getDataAccess().getNewdayEvent(selectedID);

		term.setId(newdayEvent.getId());
		term.setSchedule(newdayEvent.getSchedule());
		term.setType("N");

		getScheduleTextField().setText(newdayEvent.getSchedule());
		
		// Priority must be numeric, otherwise NumberFormatException is thrown.
		Integer num = new Integer(newdayEvent.getPriority());
		getNewdayLevelAdjuster().setValue(num);
		if (useSuppressColumn) {
			String suppress = newdayEvent.getSuppress();
			if (suppress != null) {
				num = new Integer(newdayEvent.getSuppress());
				if (num.intValue() > 0) {
					getNewdaySuppressCB().setSelected(true);
				}
			}
		}
		
		try {
			int id = Integer.parseInt(newdayEvent.getId());
			
			// Id 0 shows the basic message, disables Delete and preselects "Yes". Non-numeric ids
			// skip this.
			if(id == 0) {
				getBasicMessageLabel().setVisible(true);
				getButtonPanel().getDelete().setEnabled(false);
				//Radio button with "Yes" is selected.
				getYesRB().setSelected(true);
			}
		}catch (NumberFormatException e) {
			// no numeric id
		}
	}

	/**
	 * The blank entry is inserted at index 0 after the model is attached, so it always heads the
	 * list.
	 */
	public void fillCmdNames() {
		String[] items = getDataAccess().getNamesFromCommands();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(items);
		setCmdNameCBModel(model);

		getCmdNameCB().setModel(getCmdNameCBModel());
		getCmdNameCBModel().add(0, "");
	}
    
}
