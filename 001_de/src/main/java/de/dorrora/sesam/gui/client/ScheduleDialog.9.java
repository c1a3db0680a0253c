package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.FormatedDate;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Collects the form settings and writes them as column values into scheduleTable, one of the event
 * tables and termsTable; dialogType decides how the schedule name and event object are chosen.
 */
public class ScheduleDialog extends UpdateableJDialog {

  private String              currentSchedule;

  private String              selectedIconName;

  private String              selectedItemName;

  private String              dialogType;

  /**
   * Localized entry in the label combos; choosing it stores the text "null" for label or emergency
   * instead of a label name.
   */
  private String              GETOLDEST    = LocalStrings
                                               .getString("ScheduleDialog._acc_GETOLDEST");

  // Zus. Variablen
  private boolean             showingTaskEventTab    = false;
  /**
   * At most one event table is filled per call; putValuesToTables checks these flags in the order
   * task, restore, media, command, so an earlier true flag wins.
   */
  private boolean             showingRestoreEventTab = false;
  private boolean             showingMediaEventTab   = false;
  private boolean             showingCommandEventTab = false;

  // Tabelle
  private Table               scheduleTable;

  private Table               taskEventsTable;

  private Table               restoreEventsTable;

  private Table               mediaPoolsEventsTable;

  private Table               commandEventsTable;

  private Table               termsTable;

  TabTree                     treePanel;

  // Zus. Variablen
  private String              userColumnName         = "user_name";

  /**
   * When false, day_offset is never written for relative monthly or yearly schedules.
   */
  private boolean             useOffsetColumn        = false;

  /**
   * When false, the task, media and command events get no suppress column; the restore event
   * always gets one.
   */
  private boolean             useSuppressColumn      = false;

  /**
   * Static and false here, so the trace output is printed only if this is switched on for every
   * dialog.
   */
  private static boolean      gbTrace                = false;

  private String              new_name               = "";

  // Dialogfenster
  JSpinner                    startAdjuster          = null;

  JSpinner                    durationAdjuster       = null;

  JPanel                      gPanelUserDef          = new JPanel();

  JCheckBox                   useEndCheckBox         = new JCheckBox();

  JTextField                  beginTextField         = new JTextField();

  JTextField                  endTextField           = new JTextField();

  JRadioButton                yesRB                  = new JRadioButton();

  JTextField                  scheduleTextField      = new JTextField();

  JTabbedPane                 pBaseTabbedPane        = new JTabbedPane();

  JPanel                      oncePanel              = new JPanel();

  JPanel                      dailyPanel             = new JPanel();

  JSpinner                    dailyDaysAdjuster      = new JSpinner();

  JSpinner                    dailyHoursAdjuster     = new JSpinner();

  JSpinner                    dailyMinutesAdjuster   = new JSpinner();

  JRadioButton                dailyDaysRB            = new JRadioButton();

  JRadioButton                dailyHoursRB           = new JRadioButton();

  JRadioButton                dailyMinutesRB         = new JRadioButton();

  JPanel                      weeklyPanel            = new JPanel();

  JCheckBox                   weeklyMoCB             = new JCheckBox();

  JCheckBox                   weeklyDiCB             = new JCheckBox();

  JCheckBox                   weeklyMiCB             = new JCheckBox();

  JCheckBox                   weeklyDoCB             = new JCheckBox();

  JCheckBox                   weeklyFrCB             = new JCheckBox();

  JCheckBox                   weeklySaCB             = new JCheckBox();

  JCheckBox                   weeklySoCB             = new JCheckBox();

  JSpinner                    weeklyAdjuster         = new JSpinner();

  JPanel                      monthlyPanel           = new JPanel();

  JComboBox                   monthlyAmErstenZweitenCB        = new JComboBox<>();

  JSpinner                    monthlyAmMonateAdjuster = new JSpinner();

  JComboBox                   monthlyAmWochentagCB            = new JComboBox<>();

  JSpinner                    monthlyTagAdjuster     = new JSpinner();

  JSpinner                    monthlyMonateAdjuster  = new JSpinner();

  JRadioButton                monthlyTagRB           = new JRadioButton();

  JRadioButton                monthlyMonatRB         = new JRadioButton();

  JSpinner                    monthlyRelOffsetAdjuster = new JSpinner();

  JPanel                      yearlyPanel            = new JPanel();

  JRadioButton                yearlyAbsRB            = new JRadioButton();

  JSpinner                    yearlyAbsErstenZweitenAdjuster = new JSpinner();

  JComboBox                   yearlyAbsMonatCB                = new JComboBox<>();

  JSpinner                    yearlyAbsJahreAdjuster = new JSpinner();

  JComboBox                   yearlyRelErstenZweitenCB        = new JComboBox<>();

  JComboBox                   yearlyRelWochentagCB            = new JComboBox<>();

  JComboBox                   yearlyRelMonatCB                = new JComboBox<>();

  JSpinner                    yearlyRelJahreAdjuster = new JSpinner();

  JSpinner                    yearlyRelOffsetAdjuster = new JSpinner();

  JComboBox                   taskfdicCB                      = new JComboBox<>();

  JComboBox                   onoffCB                         = new JComboBox<>();

  JComboBox                   taskMedienPoolCB                = new JComboBox<>();

  JRadioButton                taskAuftragRB          = new JRadioButton();

  JComboBox                   taskAuftragCB                   = new JComboBox<>();

  JComboBox                   taskAuftragsgruppeCB            = new JComboBox<>();

  JComboBox                   laufwerkCB                      = new JComboBox<>();

  JComboBox                   medienPoolCB                    = new JComboBox<>();

  JComboBox                   bandlabelCB                     = new JComboBox<>();

  JComboBox                   ersatzlabelCB                   = new JComboBox<>();

  JCheckBox                   mediaSuppressCB        = new JCheckBox();

  JCheckBox                   cmdSuppressCB          = new JCheckBox();

  JTextField                  cmdObject              = new JTextField();

  JTextField                  cmdCommand             = new JTextField();

  JTextField                  cmdUser                = new JTextField();

  StringComboBoxModel         cmdClientCBModel       = new StringComboBoxModel();

  /**
   * Daten an die Tabellen weiterreichen
   */
  private void putValuesToTables() {
    if (ScheduleDialog.gbTrace) {
      System.out
          .println("ScheduleDialog.putValuesToTables() currentSchedule: "
              + this.currentSchedule);
    }
    if (ScheduleDialog.gbTrace) {
      System.out
          .println("ScheduleDialog.putValuesToTables() scheduleTable: "
              + this.scheduleTable);
    }
    // In scheduleNew the filtered text field becomes the schedule name before it is written to the
    // "name" column.
    if (this.dialogType.equals("scheduleNew")) {
      // Schedulename auslesen und filtern
      String filteredName = StringControl.standardStringFilter(this.scheduleTextField
          .getText());
      this.currentSchedule = filteredName;
    }
    if (this.dialogType.equals("migrationStart")) {
      // Migration starts get a generated name: the localized immediate prefix followed by
      // getMaxIDString().
      this.currentSchedule = LocalStrings.getString("SaveDialog._Immediate")
          + getMaxIDString();
    }
    // Written for every dialog type; scheduleProp overwrites it below.
    this.scheduleTable.col.put("name", this.currentSchedule);

    // For scheduleProp the "name" column keeps the previously selected name, while currentSchedule
    // and new_name carry the edited text. The event and terms tables below therefore get the
    // edited name.
    if (this.dialogType.equals("scheduleProp")) {
      String filteredName = StringControl.standardStringFilter(this.scheduleTextField
          .getText());
      this.currentSchedule = filteredName;
      this.new_name = this.currentSchedule;
      this.scheduleTable.col.put("name", this.selectedItemName);
    }
    /* Values to Schedule Table */
    putValuesToScheduleTable();
    // The schedule row is filled before the event row; only the first event tab flag that is set
    // gets its table filled.
    if (this.showingTaskEventTab) {
      putValuesToTaskEventsTable(this.currentSchedule);
    } else if (this.showingRestoreEventTab) {
      putValuesToRestoreEventsTable(this.currentSchedule);
    } else if (this.showingMediaEventTab) {
      putValuesToMediaPoolsEventsTable(this.currentSchedule);
    } else if (this.showingCommandEventTab) {
      putValuesToCommandEventsTable(this.currentSchedule);
    }
    // Name des Schedules in der Termintabelle speichern
    this.termsTable.col.put("schedule", this.currentSchedule);
  }

  private void putValuesToCommandEventsTable(String currentSchedule) {
    // All three text fields must be non-empty and a client selected; otherwise a message is shown
    // and no column of commandEventsTable is written.
    if (this.cmdCommand.getText().equals("")
        || this.cmdUser.getText().equals("") || this.cmdObject.getText().equals("")
        || this.cmdClientCBModel.getSelectedItem() == null) {
      JOptionPane
          .showMessageDialog(
              this,
              LocalStrings
                  .getString("ScheduleDialog.Dialog_Please_enter_all_input_fields"),
              LocalStrings
                  .getString("ScheduleDialog.Dialog_Command_event"),
              JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    this.commandEventsTable.col.put("schedule", currentSchedule);
    // Only the object name is filtered; user and command are stored as typed.
    String objectName = StringControl.standardStringFilter(this.cmdObject.getText());
    this.commandEventsTable.col.put("object", objectName);
    this.commandEventsTable.col.put("priority", getCmdLevel());
    if (this.useSuppressColumn) {
      if (this.cmdSuppressCB.isSelected()) {
        this.commandEventsTable.col.put("suppress", "1");
      } else {
        this.commandEventsTable.col.put("suppress", "0");
      }
    }
    // The owner is always the current user, not the value entered in cmdUser.
    this.commandEventsTable.col.put("owner", Globals.getClipped("user"));
    this.commandEventsTable.col.put("host", this.cmdClientCBModel.getSelectedItem());
    this.commandEventsTable.col.put(this.userColumnName, this.cmdUser.getText());
    this.commandEventsTable.col.put("command", this.cmdCommand.getText());
  }

  private void putValuesToMediaPoolsEventsTable(String currentSchedule) {
    this.mediaPoolsEventsTable.col.put("schedule", currentSchedule);
    this.mediaPoolsEventsTable.col.put("priority", getMediaLevel());
    if (this.useSuppressColumn) {
      if (this.mediaSuppressCB.isSelected()) {
        this.mediaPoolsEventsTable.col.put("suppress", "1");
      } else {
        this.mediaPoolsEventsTable.col.put("suppress", "0");
      }
    }

    this.mediaPoolsEventsTable.col.put("owner", Globals.getClipped("user"));
    /*
     * Wenn Laufwerk nicht gesetzt, dann grp_flag setzen
     */
    String sDrive = (String) this.laufwerkCB.getSelectedItem();
    // No selection and a single space both mean "no drive": grp_flag becomes "1" and drive is
    // stored as the text "null".
    if (sDrive == null) {
      this.mediaPoolsEventsTable.col.put("grp_flag", "1");
      this.mediaPoolsEventsTable.col.put("drive", "null");
    } else if (sDrive.compareTo(" ") == 0) {
      this.mediaPoolsEventsTable.col.put("grp_flag", "1");
      this.mediaPoolsEventsTable.col.put("drive", "null");
    } else {
      this.mediaPoolsEventsTable.col.put("grp_flag", "0");
      this.mediaPoolsEventsTable.col.put("drive", sDrive);
    }
    this.mediaPoolsEventsTable.col.put("m_count", getAnzahl());
    String label = (String) this.bandlabelCB.getSelectedItem();
    // With no selection the label column is left as it was; the same holds for emergency below.
    if (label != null) {
      if (label.equals(this.GETOLDEST)) {
        this.mediaPoolsEventsTable.col.put("label", "null");
      } else {
        this.mediaPoolsEventsTable.col.put("label", label);
      }
    }
    String emergencyLabel = (String) this.ersatzlabelCB.getSelectedItem();
    if (emergencyLabel != null) {
      if (emergencyLabel.equals(this.GETOLDEST)) {
        this.mediaPoolsEventsTable.col.put("emergency", "null");
      } else {
        this.mediaPoolsEventsTable.col.put("emergency", emergencyLabel);
      }
    }
    // When the dialog was opened for a media pool component, the pool comes from the selected item
    // rather than the pool combo.
    if (this.dialogType.equals("mediapoolsNewComponent")) {
      this.mediaPoolsEventsTable.col.put("object", this.selectedItemName);
    } else {
      this.mediaPoolsEventsTable.col.put("object", (String) this.medienPoolCB.getSelectedItem());
    }

  }

  private void putValuesToRestoreEventsTable(String currentSchedule) {
    Table table = this.restoreEventsTable;
    RestoreTaskEventPanel panel = getRestoreTaskEventPanel();
    table.col.put("object", panel.getRestoreTaskname());
    table.col.put("schedule", currentSchedule);
    table.col.put("priority", getTaskLevel());
    table.col.put("owner", Globals.getClipped("user"));
    // Written whether or not useSuppressColumn is set, unlike the other event tables.
    table.col.put("suppress", getSuppress());
    table.col.put("drive_num", getDrive());
    table.col.put("i_name", getInterface());
    // listmode is always stored empty for restore events.
    table.col.put("listmode", new String(""));
    table.col.put("absolute_flag", panel.getAbsoluteFlag());

    // Restore Order
    table.col.put("saveset_start", panel.getSavesetStart());
    table.col.put("saveset_end", panel.getSavesetEnd());
    table.col.put("min_max", panel.getMinMax());

    // das Sichtdatum
    table.col.put("date_start", panel.getSichtagStart());
    table.col.put("date_end", panel.getSichtagEnd());
    // Status and ctypes
    table.col.put("state", panel.getStatus());
    table.col.put("CFDI_type", panel.getCFDITtypes());
    // Medienpool bestimmen
    if (this.dialogType.startsWith("migration")) {
      table.col.put("media_pools", getTaskMediaPool());
    } else {
      table.col.put("media_pools", panel.getPools());
    }
    table.col.put("media_tolerance", panel.getToleranz());
    table.col.put("media_preference", panel.getPreferenz());
  }

  private void putValuesToTaskEventsTable(String currentSchedule) {
    this.taskEventsTable.col.put("schedule", currentSchedule);
    this.taskEventsTable.col.put("priority", getTaskLevel());
    if (this.useSuppressColumn) {
      this.taskEventsTable.col.put("suppress", getSuppress());
    }
    this.taskEventsTable.col.put("owner", Globals.getClipped("user"));
    /*
     * Task type setzen. F:full, I:Inc, D:Diff, C:Copy. Zusatz: H (online), C (offline)
     */
    String fdiSelection = (String) this.taskfdicCB.getSelectedItem();
    String fdiTyp = "";
    // A task type must be selected. The INC entry is matched with its trailing space ("INC "), so
    // the combo text must match exactly; an unmatched entry leaves fdi_typ unwritten.
    if (fdiSelection.equals("FULL")) {
      fdiTyp = "F";
    } else if (fdiSelection.equals("DIFF")) {
      fdiTyp = "D";
    } else if (fdiSelection.equals("INC ")) {
      fdiTyp = "I";
    } else if (fdiSelection.equals("COPY")) {
      fdiTyp = "C";
    }
    if (!fdiTyp.equals("")) {
      // The suffix is added only for a recognized type, e.g. FULL with online gives "FH" and DIFF
      // with offline gives "DC"; any other or missing choice leaves the single letter.
      if (this.onoffCB.getSelectedItem() != null) {
        String onoff = this.onoffCB.getSelectedItem().toString();
        if (onoff.equals("online")) {
          fdiTyp += "H";
        } else {
          if (onoff.equals("offline")) {
            fdiTyp += "C";
          }
        }
      }
      this.taskEventsTable.col.put("fdi_typ", fdiTyp);
    }
    // Medienpool bestimmen
    String mediaPool = (String) this.taskMedienPoolCB.getSelectedItem();
    // An empty or missing selection falls back to the combo's first entry.
    if ((mediaPool != null) && !mediaPool.equals("")) {
      this.taskEventsTable.col.put("media_pool", mediaPool);
    } else {
      this.taskEventsTable.col.put("media_pool", this.taskMedienPoolCB.getItemAt(0));
    }
    // Restliche Werte bestimmen
    this.taskEventsTable.col.put("drive_num", getDrive());
    this.taskEventsTable.col.put("i_name", getInterface());

    /*
     * Task, group task schon definiert aus TreeTable
     */
    if (this.dialogType.equals("newTermForSchedu")) {
      if (ScheduleDialog.gbTrace) {
        System.out
            .println("putValuesToTables() selectedIconName="
                + this.selectedIconName);
      }
      this.taskEventsTable.col.put("grp_flag", "0");
      String itemName = this.treePanel.getSelectedNodeString();
      String iconValue = this.treePanel.getCurrentNode().getIconValue();
      if (ScheduleDialog.gbTrace) {
        System.out.println("putValuesToTables() itemName=" + itemName);
      }
      if (ScheduleDialog.gbTrace) {
        System.out.println("putValuesToTables() iconValue=" + iconValue);
      }
    }
    // Termin und Task sind vorhanden
    else if (this.dialogType.equals("taskNewAuftrag")) { // rechte Maus
      // Only "task" and "tskgroup" set grp_flag; any other icon name leaves it unchanged, but the
      // object is still written.
      if (this.selectedIconName.equals("task")) {
        this.taskEventsTable.col.put("grp_flag", "0");

      } else if (this.selectedIconName.equals("tskgroup")) {
        this.taskEventsTable.col.put("grp_flag", "1");

      }
      this.taskEventsTable.col.put("object", this.selectedItemName);

    } else if (this.dialogType.equals("taskNew")) { // Addbutton rechts
      // The radio button decides whether a single task ("0") or a task group ("1") is the object.
      if (this.taskAuftragRB.isSelected()) {
        this.taskEventsTable.col.put("grp_flag", "0");
        this.taskEventsTable.col.put("object", (String) this.taskAuftragCB.getSelectedItem());
      } else {
        this.taskEventsTable.col.put("grp_flag", "1");
        this.taskEventsTable.col.put("object", (String) this.taskAuftragsgruppeCB
            .getSelectedItem());
      }
    }
  }

  private void putValuesToScheduleTable() {
    // Cycle Flag
    if (this.pBaseTabbedPane.getSelectedComponent() == this.oncePanel) {
      this.scheduleTable.col.put("cyc_flag", "0");
    } else {
      this.scheduleTable.col.put("cyc_flag", "1");
    }
    // Einzelparameter
    // Tageszyklus
    if (this.pBaseTabbedPane.getSelectedComponent() == this.dailyPanel) {
      if (this.dailyDaysRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "DAY");
        this.scheduleTable.col.put("p_count", this.dailyDaysAdjuster.getValue())
            .toString();
      } else if (this.dailyHoursRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "HOU");
        this.scheduleTable
            .col
            .put("p_count", this.dailyHoursAdjuster.getValue())
            .toString();
      } else if (this.dailyMinutesRB.isSelected()) {
        this.scheduleTable.col.put("p_base", "MIN");
        this.scheduleTable.col.put("p_count",
            this.dailyMinutesAdjuster.getValue()).toString();
      }
    } // Wochenzyklus
    else if (this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
      // Every weekday column is written as "1" or "0", so unticked days are cleared too.
      this.scheduleTable.col.put("p_base", "WEE");
      this.scheduleTable.col.put("p_count", this.weeklyAdjuster.getValue()).toString();

      if (this.weeklyMoCB.isSelected()) {
        this.scheduleTable.col.put("mo", "1");
      } else {
        this.scheduleTable.col.put("mo", "0");
      }
      if (this.weeklyDiCB.isSelected()) {
        this.scheduleTable.col.put("tu", "1");
      } else {
        this.scheduleTable.col.put("tu", "0");
      }
      if (this.weeklyMiCB.isSelected()) {
        this.scheduleTable.col.put("we", "1");
      } else {
        this.scheduleTable.col.put("we", "0");
      }
      if (this.weeklyDoCB.isSelected()) {
        this.scheduleTable.col.put("th", "1");
      } else {
        this.scheduleTable.col.put("th", "0");
      }
      if (this.weeklyFrCB.isSelected()) {
        this.scheduleTable.col.put("fr", "1");
      } else {
        this.scheduleTable.col.put("fr", "0");
      }
      if (this.weeklySaCB.isSelected()) {
        this.scheduleTable.col.put("sa", "1");
      } else {
        this.scheduleTable.col.put("sa", "0");
      }
      if (this.weeklySoCB.isSelected()) {
        this.scheduleTable.col.put("su", "1");
      } else {
        this.scheduleTable.col.put("su", "0");
      }
    } // MonatsZyklen
    else if (this.pBaseTabbedPane.getSelectedComponent() == this.monthlyPanel) {
      this.scheduleTable.col.put("p_base", "MON");

      if (this.monthlyTagRB.isSelected()) {
        this.scheduleTable.col.put("abs_flag", "1");
        this.scheduleTable.col.put("day_of_mth", this.monthlyTagAdjuster.getValue())
            .toString();
        this.scheduleTable.col.put("p_count", this.monthlyMonateAdjuster.getValue())
            .toString();
      } else if (this.monthlyMonatRB.isSelected()) {
        int index = this.monthlyAmErstenZweitenCB.getSelectedIndex();
        // Index 4 wird als -1 gespeichert, die anderen Eintraege 1-basiert
        if (index == 4) {
          index = -1;
        } else {
          index++;
        }
        this.scheduleTable.col.put("wk_of_mth", new Integer(index));
        this.scheduleTable.col.put("abs_flag", "0");
        String sDayOfWeek = convertDay((String) this.monthlyAmWochentagCB
            .getSelectedItem());
        this.scheduleTable.col.put("day_of_wk", sDayOfWeek);
        this.scheduleTable.col.put("p_count", this.monthlyAmMonateAdjuster.getValue()
            .toString());
        if (this.useOffsetColumn) {
          this.scheduleTable.col.put("day_offset",
              this.monthlyRelOffsetAdjuster.getValue().toString());
        }
      }
      // JahresZyklus
    } else if (this.pBaseTabbedPane.getSelectedComponent() == this.yearlyPanel) {
      this.scheduleTable.col.put("p_base", "YEA");
      if (this.yearlyAbsRB.isSelected()) {
        this.scheduleTable.col.put("abs_flag", "1");
        this.scheduleTable.col.put("day_of_mth",
            this.yearlyAbsErstenZweitenAdjuster.getValue().toString());
        // The month combo is 0-based; index 0 stores month 1 and index 11 stores month 12.
        this.scheduleTable.col
            .put("mth_of_yea", new Integer(this.yearlyAbsMonatCB.getSelectedIndex() + 1));
        this.scheduleTable.col.put("p_count", this.yearlyAbsJahreAdjuster.getValue()
            .toString());
      } else {
        int index = this.yearlyRelErstenZweitenCB.getSelectedIndex();
        // Index 4 wird als -1 gespeichert, die anderen Eintraege 1-basiert
        if (index == 4) {
          index = -1;
        } else {
          index++;
        }
        this.scheduleTable.col.put("abs_flag", "0");
        this.scheduleTable.col.put("wk_of_mth", new Integer(index));
        this.scheduleTable.col.put("day_of_wk",
            convertDay((String) this.yearlyRelWochentagCB.getSelectedItem()));
        this.scheduleTable.col.put("mth_of_yea",
            new Integer(this.yearlyRelMonatCB.getSelectedIndex() + 1).toString());
        this.scheduleTable.col.put("p_count", this.yearlyRelJahreAdjuster.getValue()
            .toString());
        if (this.useOffsetColumn) {
          this.scheduleTable.col
              .put("day_offset", this.yearlyRelOffsetAdjuster.getValue().toString());
        }
      }
    } else if (this.pBaseTabbedPane.getSelectedComponent() == this.gPanelUserDef) {
      this.scheduleTable.col.put("p_base", "USR");
      // User-defined schedules always store a period count of 1.
      this.scheduleTable.col.put("p_count", "1");
    }
    // Ausführen?
    if (this.yesRB.isSelected()) {
      this.scheduleTable.col.put("exec", "1");
      /* Als String die Zeit darstellen */
      String sStart = getSpinnerValue(((Date) this.startAdjuster.getValue()));
      this.scheduleTable.col.put("start_time", sStart);
      String sDuration = getSpinnerValue(((Date) this.durationAdjuster.getValue()));
      this.scheduleTable.col.put("duration", sDuration);
    } else {
      this.scheduleTable.col.put("exec", "0");
    }
    // Only the monthly and yearly tabs set abs_flag; a missing or empty value defaults to "0",
    // while a value left from an earlier call is kept.
    String absFlag = (String) this.scheduleTable.col.get("abs_flag");
    if (absFlag == null) {
      this.scheduleTable.col.put("abs_flag", "0");
    } else if (absFlag.equals("")) {
      this.scheduleTable.col.put("abs_flag", "0");
    }
    // Datum im Tabellenformat speichern
    FormatedDate formatter = new FormatedDate();
    // Dates are read as typed in the text fields and converted by FormatedDate into the table
    // format.
    String startDate = formatter.toTableFormat(this.beginTextField.getText());
    this.scheduleTable.col.put("start_date", startDate);
    if (this.useEndCheckBox.isSelected()) {
      String endDate = formatter .toTableFormat(this.endTextField.getText());
      this.scheduleTable.col.put("end_date", endDate);
    } else {
      // Without an end date the text "null" is stored.
      this.scheduleTable.col.put("end_date", "null");
    }
  }

  /**
   * Same hour rule as getSpinnerValue: 1 second at 03:00 gives 27 hours.
   */
  private int getSpinnerHours(Date time) {
    int seconds = time.getSeconds();
    int hours = time.getHours() + (seconds * 24);
    return hours;
  }

  private int getSpinnerMinutes(Date time) {
    int minutes = time.getMinutes();
    return minutes;

  }

  /**
   * Formats the spinner time as HH:MM; each second of the value counts as 24 hours.
   */
  private String getSpinnerValue(Date time) {
    // First, get Hours
    int seconds = time.getSeconds();
    // Example: a spinner value of 1 second at 02:30 gives 2 + 1 * 24 = 26 hours, formatted
    // "26:30".
    int hours = time.getHours() + (seconds * 24);
    int minutes = time.getMinutes();
    // formated output
    StringBuffer builder = new StringBuffer();
    // Padding only lifts single digits to two, e.g. 5 hours 7 minutes gives "05:07"; 100 hours or
    // more prints all digits.
    if (hours < 10) {
      builder.append("0");
    }
    builder.append(hours);
    builder.append(":");
    if (minutes < 10) {
      builder.append("0");
    }
    builder.append(minutes);
    return builder.toString();
  }

}
