package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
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

@SuppressWarnings("serial")
public class ScheduleDialog
    extends UpdateableJDialog {
  private String                  selectedID;
  private String                  dialogType;

  private String                  GETOLDEST           = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

  private boolean                 isDefined;

  private boolean                 doTableUpdate;

  private TaskEvent               taskEvent           = null;
  private RestoreEvent            restoreEvent        = null;
  private MediapoolsEvent         mediapoolsEvent     = null;

  private CommandEvent            commandEvent        = null;

  private Term                    term                = null;

  private boolean                 useOffsetColumn     = false;

  private boolean                 useSuppressColumn   = false;

  public UserDefScheduDialog  gUDSD = null;
  private static boolean  gbUseUDSD       = true;

  /**
   * Forwards item events only when they come from the command name combo.
   */
  class CmdSymItem
      implements
        ItemListener {
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (object == getCmdNameCB())
        cmdNameCB_itemStateChanged(event);
    }
  }

  SesamLogger             sesamLogger         = SesamLogger.getInstanceForClient();

  /**
   * fill schedule panels from Schedule object
   *
   */
  private void initSchedulePanels(Schedule schedule) {
    int pCount = 0;
    try {
      // A missing or non-numeric count leaves pCount at 0.
      pCount = Integer.parseInt(schedule.getPCount());
    }
    catch (NumberFormatException e) {
    }
    String pBase = schedule.getPBase();
    // A missing base, or the literal text "null", is treated as user defined and written back to
    // the schedule.
    if (pBase == null || pBase.equals("null"))
      pBase = "USR";
    schedule.setPBase(pBase);

    if (pBase.equals("DAY")) {
      initDayPanel(pCount);
    }
    else if (pBase.equals("HOU")) {
      initHourPanel(pCount);
    }
    else if (pBase.equals("MIN")) {
      initMinutePanel(pCount);
    }
    else if (pBase.equals("WEE")) {
      initWeeklyPanel(pCount, schedule);
    }
    else if (pBase.equals("MON")) {
      initMonthlyPanel(pCount, schedule);
    }
    else if (pBase.equals("YEA")) {
      initYearlyPanel(pCount, schedule);
    }
    else if (pBase.equals("USR") && gbUseUDSD) {
      initUserDefPanel();
    }
  }

  private void initYearlyPanel(int pCount, Schedule schedule) {
    //set ComboBoxes in correct position..
    getYearlyRelErstenZweitenCB().setSelectedIndex(0);
    getYearlyRelWochentagCB().setSelectedIndex(0);
    getYearlyAbsMonatCB().setSelectedIndex(0);
    getYearlyRelMonatCB().setSelectedIndex(0);
    getYearlyAbsRB().setSelected(true);

    getBaseTabbedPane().setSelectedComponent(getYearlyPanel());
    String absFlag = schedule.getAbsFlag();
    // Only "1" selects the absolute form. Anything else, including null, falls through to the
    // relative form.
    if (absFlag != null && absFlag.equals("1"))
      initYearlyAbsPanel(pCount, schedule);
    else
      initYearlyRelPanel(pCount, schedule);
  }

  private void initYearlyRelPanel(int pCount, Schedule schedule) {
    getYearlyRelRB().setSelected(true);
    String wkOfMth = schedule.getWkOfMth();
    if (wkOfMth != null) {
      Integer obj = new Integer(wkOfMth);
      int value = obj.intValue();
      // A stored -1 is shown as the fifth combo entry (index 4). Values 1 to 5 map to indexes 0 to
      // 4. A non-numeric value throws NumberFormatException.
      if (value == -1)
        value = 5;
      getYearlyRelErstenZweitenCB().setSelectedIndex(value - 1);
    }
    // set selected day of week
    String dayOfWk = schedule.getDayOfWk();
    if (dayOfWk != null) {
      int myDay = dayToIndex(dayOfWk);
      getYearlyRelWochentagCB().setSelectedIndex(myDay);
    }
    // get Month
    String mthOfYea = schedule.getMthOfYea();
    if (mthOfYea != null) {
      Integer monat = new Integer(mthOfYea);
      int value = monat.intValue();
      getYearlyRelMonatCB().setSelectedIndex(value - 1);
    }
    getYearlyRelJahreAdjuster().setValue(new Integer(pCount));
    // The offset adjuster is filled only when the offset column is in use. A non-numeric offset
    // shows as 0.
    if (useOffsetColumn) {
      String dayOffset = schedule.getDayOffset();
      int offset = 0;
      try {
        offset = Integer.parseInt(dayOffset);
      }
      catch (NumberFormatException e) {
      }
      getYearlyRelOffsetAdjuster().setValue(new Integer(offset));
    }
  }

  private void initYearlyAbsPanel(int pCount, Schedule schedule) {
    getYearlyAbsRB().setSelected(true);
    String dayOfMth = schedule.getDayOfMth();
    if (dayOfMth != null) {
      Integer tag = new Integer(dayOfMth);
      getYearlyAbsErstenZweitenAdjuster().setValue(tag);
    }
    // get Month
    String mthOfYea = schedule.getMthOfYea();
    if (mthOfYea != null) {
      int monat = new Integer(mthOfYea).intValue();
      getYearlyAbsMonatCB().setSelectedIndex(monat - 1);
    }
    getYearlyAbsJahreAdjuster().setValue(new Integer(pCount));
  }

  private void initMonthlyPanel(int pCount, Schedule schedule) {
    getMonthlyAmErstenZweitenCB().setSelectedIndex(0);
    getMonthlyAmWochentagCB().setSelectedIndex(0);
    getMonthlyTagRB().setSelected(true);

    getBaseTabbedPane().setSelectedComponent(getMonthlyPanel());

    // "1" selects the absolute (day of month) form; every other value selects the relative form.
    if (schedule.getAbsFlag().equals("1")) {
      initMonthlyAbsPanel(pCount, schedule);
    }
    else {
      initMonthlyRelPanel(pCount, schedule);
    }
  }

  private void initMonthlyRelPanel(int pCount, Schedule schedule) {
    getMonthlyMonatRB().setSelected(true);

    String wkOfMth = schedule.getWkOfMth();

    if (wkOfMth != null) {
      Integer obj = new Integer(wkOfMth);
      int value = obj.intValue();
      // Same mapping as the yearly panel: -1 becomes index 4, and 1 to 5 become indexes 0 to 4.
      if (value == -1)
        value = 5;
      getMonthlyAmErstenZweitenCB().setSelectedIndex(value - 1);
    }
    // set selected day of week
    String dayOfWk = schedule.getDayOfWk();
    if (dayOfWk != null) {
      int myDay = dayToIndex(dayOfWk);
      getMonthlyAmWochentagCB().setSelectedIndex(myDay);
    }
    getMonthlyAmMonateAdjuster().setValue(new Integer(pCount));
    if (useOffsetColumn) {
      String dayOffset = schedule.getDayOffset();
      int offset = 0;
      try {
        offset = Integer.parseInt(dayOffset);
      }
      catch (NumberFormatException e) {
      }
      getMonthlyRelOffsetAdjuster().setValue(new Integer(offset));
    }
  }

  private void initMonthlyAbsPanel(int pCount, Schedule schedule) {
    getMonthlyTagRB().setSelected(true);
    String dayOfMth = schedule.getDayOfMth();
    if (dayOfMth != null) {
      Integer tag = new Integer(dayOfMth);
      getMonthlyTagAdjuster().setValue(tag);
    }
    getMonthlyMonateAdjuster().setValue(new Integer(pCount));
  }

  private void initWeeklyPanel(int pCount, Schedule schedule) {
    // Every day is cleared first. Only days stored as exactly "1" are ticked again.
    getWeeklyMoCB().setSelected(false);
    getWeeklyDiCB().setSelected(false);
    getWeeklyMiCB().setSelected(false);
    getWeeklyDoCB().setSelected(false);
    getWeeklyFrCB().setSelected(false);
    getWeeklySaCB().setSelected(false);
    getWeeklySoCB().setSelected(false);

    getBaseTabbedPane().setSelectedComponent(getWeeklyPanel());
    getWeeklyAdjuster().setValue(new Integer(pCount));
    if (schedule.getMo().equals("1"))
      getWeeklyMoCB().setSelected(true);
    if (schedule.getTu().equals("1"))
      getWeeklyDiCB().setSelected(true);
    if (schedule.getWe().equals("1"))
      getWeeklyMiCB().setSelected(true);
    if (schedule.getTh().equals("1"))
      getWeeklyDoCB().setSelected(true);
    if (schedule.getFr().equals("1"))
      getWeeklyFrCB().setSelected(true);
    if (schedule.getSa().equals("1"))
      getWeeklySaCB().setSelected(true);
    if (schedule.getSu().equals("1"))
      getWeeklySoCB().setSelected(true);
  }

  private void initMinutePanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyMinutesRB().setSelected(true);
    getDailyMinutesAdjuster().setValue(new Integer(pCount));
  }

  private void initHourPanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyHoursRB().setSelected(true);
    getDailyHoursAdjuster().setValue(new Integer(pCount));
  }

  private void initDayPanel(int pCount) {
    getDailyDaysRB().setSelected(true);
    getBaseTabbedPane().setSelectedComponent(getDailyPanel());
    getDailyDaysRB().setSelected(true);
    getDailyDaysAdjuster().setValue(new Integer(pCount));
  }

  private void initUserDefPanel() {
    getBaseTabbedPane().setSelectedComponent(getUserDefPanel());
    // Any open user-defined dialog is closed and dropped, so each call builds a fresh one from the
    // current schedule.
    if (gUDSD != null) {
      gUDSD.vCloseTable();
      gUDSD = null;
    }
    if(gUDSD == null) {
      gUDSD = new UserDefScheduDialog(this);
    }
    gUDSD.vShow(getCurrentSchedule());
  }

  private Date setSpinnerValue(String timeString) { // parses a String like days:hours:minutes
    StringTokenizer content = new StringTokenizer(timeString, ": ");
    Vector<String> v = new Vector<>();
    String sDays = "00", sHours = "00", sMinutes = "00";
    while (content.hasMoreTokens()) {
      v.add(content.nextToken());
    }
    // Two tokens are read as hours:minutes and three as days:hours:minutes. Any other count leaves
    // all three at "00". A token that is not a number throws NumberFormatException from the
    // parsing below.
    switch (v.size()) { // have we something given in the String time?
    case 2:
      sHours = (String) v.elementAt(0);
      sMinutes = (String) v.elementAt(1);
      break;
    case 3:
      sDays = (String) v.elementAt(0);
      sHours = (String) v.elementAt(1);
      sMinutes = (String) v.elementAt(2);
      break;
    default:
      break;
    }
    // put the Strings into a Date which is used in the spinners
    Calendar calendar = new GregorianCalendar();
    int dd = Integer.parseInt(sDays);
    int hh = Integer.parseInt(sHours);
    int mm = Integer.parseInt(sMinutes);

    // carry hours above 23 over into days
    while (hh > 23) {
      hh = hh - 24;
      dd++;
    }

    calendar.set(Calendar.HOUR_OF_DAY, hh);
    calendar.set(Calendar.MINUTE, mm);
    // The day count is stored in the SECOND field, so whoever reads this Date back must take the
    // days from the seconds. For example, "1:30:15" gives 06:15:02: 30 hours carry one extra day,
    // for two days in all. The date part stays at today.
    calendar.set(Calendar.SECOND, dd);
    return calendar.getTime();
  }

  /**
   * Method filles the taskEvent view.
   */
  private void fillTaskEventTab() {
    String value = null;

    // A term that is not yet defined marks the table for an update.
    if (!isDefined)
      doTableUpdate = true;

    taskEvent = getDataAccess().getTaskEvent(selectedID);

    String sMediaPool = "";

    if (taskEvent != null) {
      value = taskEvent.getId();
      if (value != null)
        term.setId(value);

      value = taskEvent.getSchedule();
      if (value != null)
        term.setSchedule(value);

      value = taskEvent.getPriority();
      if (value != null) {
        Integer prioInt = new Integer(value);
        getTaskLevelAdjuster().setValue(prioInt);
      }
      if (useSuppressColumn) {
        value = taskEvent.getSuppress();
        if (value != null) {
          Integer supprInt = new Integer(value);
          if (supprInt.intValue() > 0)
            getTaskSuppressCB().setSelected(true);
        }
      }
      initFdiTyp(taskEvent.getFdiTyp());

      value = taskEvent.getMediaPool();
      if (value != null) {
        sMediaPool = value;
      }
      value = taskEvent.getDriveNum();
      if (value == null) {
        // A missing drive is stored as the literal "null", so the equals check further down can
        // run without a null test. "null" is then shown as the blank " " entry.
        taskEvent.setDriveNum("null");
      }
      term.setType("B");
    }
    StringComboBoxModel   stringComboBoxModel = new StringComboBoxModel();
    String               excludePools        = "SPARE";

    // Pools named SPARE are left out of the choice list.
    stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));

    setTaskMedienPoolCBModel(stringComboBoxModel);
    getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
    if (sMediaPool != null)
      getTaskMedienPoolCB().setSelectedItem(sMediaPool);

    fillDriveGrp_and_Interfaces();
    // The drive and interface are selected only after fillDriveGrp_and_Interfaces has run.
    value = taskEvent.getDriveNum();

    if (!value.equals("null")) {
      getTaskDriveCB().setSelectedItem(value);
    }
    else {
      getTaskDriveCB().setSelectedItem(" ");
    }
    value = taskEvent.getIName();
    if (value != null && !value.equals("null")) {
      getTaskInterfaceCB().setSelectedItem(value);
    }
    value = taskEvent.getLabel();
    if (value != null && !value.equals("null")) {
      getLabelCB().setSelectedItem(value);
    }
  }

  private void initFdiTyp(String fdiTyp) {
    sesamLogger.info("got fdi_typ: " + fdiTyp);
    if (fdiTyp != null) {
      taskEvent.setFdiTyp(fdiTyp);
      // The first letter picks the type, e.g. "DC" gives DIFF and offline. "INC " keeps its
      // trailing space and must match the combo item exactly.
      if (fdiTyp.equals("F") || fdiTyp.equals("FH") || fdiTyp.equals("FC"))
        getTaskfdicCB().setSelectedItem("FULL");
      else if (fdiTyp.equals("D") || fdiTyp.equals("DH") || fdiTyp.equals("DC"))
        getTaskfdicCB().setSelectedItem("DIFF");
      else if (fdiTyp.equals("I") || fdiTyp.equals("IH") || fdiTyp.equals("IC"))
        getTaskfdicCB().setSelectedItem("INC ");
      else if (fdiTyp.equals("C") || fdiTyp.equals("CH") || fdiTyp.equals("CC"))
        getTaskfdicCB().setSelectedItem("COPY");
      // A second letter 'H' selects index 0 and 'C' selects index 1. A one-letter or unknown
      // suffix falls back to index 0 (online).
      if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'H') {
        sesamLogger.debug("online");
        getOnoffCB().setSelectedIndex(0);
      }
      else if (fdiTyp.length() > 1 && fdiTyp.charAt(1) == 'C') {
        sesamLogger.info("offline");
        getOnoffCB().setSelectedIndex(1);
      }
      else {
        sesamLogger.debug("on/offline not given so set to online");
        getOnoffCB().setSelectedIndex(0);
      }
    }
  }

  /**
   * Method filles the restoreEvent view.
   */
  private void fillRestoreEventTab() {
    String value = null;

    if (!isDefined)
      doTableUpdate = true;

    restoreEvent = getDataAccess().getRestoreEvent(selectedID);

    // Without a stored restore event the tab and the term stay as they were.
    if (restoreEvent == null)
      return;

    value = restoreEvent.getId();
    if (value != null)
      term.setId(value);

    value = restoreEvent.getObject();
    if (value != null)
      getRestoreTaskEventPanel().setRestoreTaskname(value);

    value = restoreEvent.getSchedule();
    if (value != null)
      term.setSchedule(value);

    value = restoreEvent.getPriority();
    if (value != null) {
      Integer prioInt = new Integer(value);
      getTaskLevelAdjuster().setValue(prioInt);
    }
    value = restoreEvent.getSuppress();
    if (value != null) {
      Integer supprInt = new Integer(value);
      if (supprInt.intValue() > 0)
        getTaskSuppressCB().setSelected(true);
    }
    value = restoreEvent.getDriveNum();
    if (value == null)
      restoreEvent.setDriveNum("null");

    value = restoreEvent.getAbsoluteFlag();
    if (value != null)
      getRestoreTaskEventPanel().setAbsoluteFlag(value);

    value = restoreEvent.getSavesetStart();
    if (value != null)
      getRestoreTaskEventPanel().setSavesetStart(value);

    value = restoreEvent.getSavesetEnd();
    if (value != null)
      getRestoreTaskEventPanel().setSavesetEnd(value);

    value = restoreEvent.getMinMax();
    if (value != null)
      getRestoreTaskEventPanel().setMinMax(value);

    value = restoreEvent.getDateStart();
    if (value != null)
      getRestoreTaskEventPanel().setSichtagStart(value);

    value = restoreEvent.getDateEnd();
    if (value != null)
      getRestoreTaskEventPanel().setSichtagEnd(value);

    value = restoreEvent.getState();
    if (value != null)
      getRestoreTaskEventPanel().setStatus(value);

    value = restoreEvent.getCfdiType();
    if (value != null)
      getRestoreTaskEventPanel().setCFDITtypes(value);

    value = restoreEvent.getMediaPools();
    // For migration dialogs the pools go to the task media pool combo. Otherwise they go to the
    // restore panel.
    if (value != null)
      if (dialogType.startsWith("migration"))
        setTaskMediaPool(value);
      else
        getRestoreTaskEventPanel().setPools(value);

    value = restoreEvent.getMediaTolerance();
    if (value != null)
      getRestoreTaskEventPanel().setToleranz(value);

    value = restoreEvent.getMediaPreference();
    if (value != null)
      getRestoreTaskEventPanel().setPreferenz(value);

    // Migration terms are typed "C" and restore terms "R".
    if (dialogType.startsWith("migration"))
      term.setType("C");
    else
      term.setType("R");

    value = restoreEvent.getIName();
    if (value != null)
      getTaskInterfaceCB().setSelectedItem(value);

    value = restoreEvent.getDriveNum();

    // A drive stored as "null" is shown as the blank " " entry.
    if (!value.equals("null")) {
      getTaskDriveCB().setSelectedItem(value);
    }
    else {
      getTaskDriveCB().setSelectedItem(" ");
    }

    value = restoreEvent.getIName();
    if (value != null && !value.equals("null")) {
      getTaskInterfaceCB().setSelectedItem(value);
    }
    getRestoreTaskEventPanel().repaint();

  }

  /**
   * Method filles the MediaEventMedia view.
   */
  private void fillMediaEventTab() {
    if (!isDefined)
      doTableUpdate = true;
    mediapoolsEvent = getDataAccess().getMediapoolsEvent(selectedID);

    String           value       = "";
    String           valueLabel  = "";
    String           valueEmergy = "";
    String           valueDrive  = " ";

    value = mediapoolsEvent.getId();
    if (value != null)
      term.setId(value);

    value = mediapoolsEvent.getSchedule();
    if (value != null)
      term.setSchedule(value);

    value = mediapoolsEvent.getPriority();
    if (value != null) {
      Integer prioInt = new Integer(value);
      getMediaLevelAdjuster().setValue(prioInt);
    }
    if (useSuppressColumn) {
      value = mediapoolsEvent.getSuppress();
      if (value != null) {
        Integer supprInt = new Integer(value);
        if (supprInt.intValue() > 0)
          getMediaSuppressCB().setSelected(true);
      }
    }
    value = mediapoolsEvent.getDrive();
    valueDrive = value;

    value = mediapoolsEvent.getMCount();
    if (value != null) {
      Integer anzKasInt = new Integer(value);
      getAnzahlAdjuster().setValue(anzKasInt);
    }
    value = mediapoolsEvent.getLabel();
    if (value == null) {
      // A missing label is written back as "null" and shown as the GETOLDEST entry, which is
      // inserted at index 0 of both label models below.
      mediapoolsEvent.setLabel("null");
      valueLabel = GETOLDEST;
    }
    else {
      valueLabel = value;
    }
    value = mediapoolsEvent.getEmergency();
    if (value == null) {
      mediapoolsEvent.setEmergency("null");
      valueEmergy = GETOLDEST;
    }
    else {
      valueEmergy = value;
    }
    term.setType("M");

    String[]           labels             = null;
    StringComboBoxModel   stringComboBoxModel = null;
    labels = getDataAccess().getMediaLabels();

    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(labels);
    // GETOLDEST is the localized entry that stands for a missing label or emergency label.
    stringComboBoxModel.add(0, GETOLDEST);
    setBandLabelModel(stringComboBoxModel);
    getBandlabelCB().setModel(getBandLabelModel());
    getBandlabelCB().setSelectedItem(valueLabel);

    // Label and emergency each get their own model. Sharing one model would share its selection,
    // so picking one would change the other.
    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(labels);
    stringComboBoxModel.add(0, GETOLDEST);
    setErsatzLabelModel(stringComboBoxModel);
    getErsatzlabelCB().setModel(getErsatzLabelModel());
    getErsatzlabelCB().setSelectedItem(valueEmergy);

    // get Drivegroup
    String object = mediapoolsEvent.getObject();
    DriveGroup dg = getDataAccess().getDriveGroup(object);

    getLaufwerksgruppeField().setText(dg.getGrpName());
    String holdGrp_id = dg.getGrpId();
    stringComboBoxModel = new StringComboBoxModel();
    stringComboBoxModel.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
    setLaufwerkCBModel(stringComboBoxModel);
    // A blank entry at index 0 stands for "no drive". If valueDrive is not in the list, a
    // non-editable combo ignores setSelectedItem and the blank entry stays selected.
    getLaufwerkCBModel().add(0, new String(" "));
    getLaufwerkCB().setModel(getLaufwerkCBModel());
    if (!getLaufwerkCBModel().isEmpty())
      getLaufwerkCB().setSelectedIndex(0);
    getLaufwerkCB().repaint();

    // set Drive
    getLaufwerkCB().setSelectedItem(valueDrive);
    getLaufwerkCB().repaint();

    // get media strategy
    String mediaStrg = getDataAccess().getMediaStrgFromMediaPools(object);
    getWechselstrategieTextField().setText(mediaStrg);
  }

  /**
   * Method filles the commandEvent view.
   */
  private void fillCommandEventTab() {
    if (!isDefined)
      doTableUpdate = true;

    // The command names are loaded before the stored command is selected, so that selection can
    // find its entry.
    fillCmdNames();
    commandEvent = getDataAccess().getCommandEvent(selectedID);

    String value = commandEvent.getSuppress();
    // A missing suppress value turns the suppress column off in this field. It stays off for every
    // later fill on this dialog, not just this tab.
    if (value == null)
      useSuppressColumn = false;

    term.setId(commandEvent.getId());
    term.setSchedule(commandEvent.getSchedule());
    term.setType("X");

    getCmdObject().setText(commandEvent.getObject());
    getCmdNameCB().setSelectedItem(commandEvent.getObject());
    getScheduleTextField().setText(commandEvent.getSchedule());

    Integer prioInt = new Integer(commandEvent.getPriority());
    getCmdLevelAdjuster().setValue(prioInt);
    if (useSuppressColumn) {
      Integer supprInt = new Integer(commandEvent.getSuppress());
      if (supprInt.intValue() > 0)
        getCmdSuppressCB().setSelected(true);
    }
    getCmdOwner().setText(commandEvent.getOwner());
    getCmdType().setText(commandEvent.getType());
    getCmdClient().setText(commandEvent.getHost());
    getCmdUser().setText(commandEvent.getUserName());
    getCmdCommand().setText(commandEvent.getCommand());
    // The command is selected only if it is already among the loaded names.
    if (getCmdNameCBModel().contains(commandEvent.getCommand()))
        getCmdNameCBModel().setSelectedItem(commandEvent.getCommand());

    CmdSymItem cSymItem = new CmdSymItem();
    // The listener is attached only after the combo has been filled and selected above, so those
    // programmatic selections do not reach cmdNameCB_itemStateChanged.
    getCmdNameCB().addItemListener(cSymItem);
  }
}
