package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Color;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog {

    private String currentSchedule;

    private String dialogType;

    private boolean isFillDialogFinished;

    // Variable declaration
    private Table scheduleTable;

    private Table taskEventsTable;

    private Table restoreEventsTable;

    private Table mediaPoolsEventsTable;

    private Table commandEventsTable;

    private Table termsTable;

    TabTree treePanel;

    LocalDBConns dbConnection;

    private boolean useOffsetColumn = false;

    UserDefScheduDialog gUDSD = null;

    private static boolean gbTrace = false; // wenn true, Fehlersuche im Kalendereintrag

    JSpinner startAdjuster = null;

    JSpinner durationAdjuster = null;

    // Variable zur Behandlung benutzerdefinierter Kalender
    JPanel gPanelUserDef = new JPanel();

    JCheckBox useEndCheckBox = new JCheckBox();

    JTextField beginTextField = new JTextField();

    JTextField endTextField = new JTextField();

    JComboBox scheduleCB = new JComboBox<>();

    JTabbedPane pBaseTabbedPane = new JTabbedPane();

    JPanel oncePanel = new JPanel();

    JPanel dailyPanel = new JPanel();

    JRadioButton dailyDaysRB = new JRadioButton();

    JRadioButton dailyHoursRB = new JRadioButton();

    JRadioButton dailyMinutesRB = new JRadioButton();

    JPanel weeklyPanel = new JPanel();

    JCheckBox weeklyMoCB = new JCheckBox();

    JCheckBox weeklyDiCB = new JCheckBox();

    JCheckBox weeklyMiCB = new JCheckBox();

    JCheckBox weeklyDoCB = new JCheckBox();

    JCheckBox weeklyFrCB = new JCheckBox();

    JCheckBox weeklySaCB = new JCheckBox();

    JCheckBox weeklySoCB = new JCheckBox();

    JPanel monthlyPanel = new JPanel();

    JComboBox monthlyAmErstenZweitenCB = new JComboBox<>();

    JComboBox monthlyAmWochentagCB = new JComboBox<>();

    JSpinner monthlyTagAdjuster = new JSpinner();

    JRadioButton monthlyTagRB = new JRadioButton();

    JSpinner monthlyRelOffsetAdjuster = new JSpinner();

    JPanel yearlyPanel = new JPanel();

    JRadioButton yearlyAbsRB = new JRadioButton();

    JRadioButton yearlyRelRB = new JRadioButton();

    JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();

    JComboBox yearlyAbsMonatCB = new JComboBox<>();

    JComboBox yearlyRelErstenZweitenCB = new JComboBox<>();

    JComboBox yearlyRelWochentagCB = new JComboBox<>();

    JComboBox yearlyRelMonatCB = new JComboBox<>();

    JSpinner yearlyRelOffsetAdjuster = new JSpinner();

    JTextField nextExecDate = new JTextField();

    // Calculate-Button Aktionen
    private void doCalculate() {
        if (Trace.actLevel >= 7)
            MessageView.trcTA.trace("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);

        // Runs only after the dialog has been filled, so the field change events fired while
        // filling do not compute a date from half-set controls. The result is written to
        // termsTable as next_exec and next_end, and shown in nextExecDate.
        if (isFillDialogFinished) {
            // Startzeit aus dem JSpinner bestimmen
            FormatedDate fd = new FormatedDate();
            Date dStart = (Date) startAdjuster.getValue();

            // Uhrzeit holen
            int startHours = dStart.getHours();
            int startMinutes = dStart.getMinutes();
            int startSeconds = dStart.getSeconds();
            System.out.println("dStart.toString()=" + dStart.toString());

            GregorianCalendar exec = new GregorianCalendar();

            // Aktuelles Datum holen
            String sCurrentDateTime;
            TimeService fdate = new TimeAccess(dbConnection.serverName);
            sCurrentDateTime = fdate.currentDateTime();
            // "Now" comes from the server's clock through TimeAccess, not the local clock, so the
            // next run is computed in server time. Seconds are cleared so comparisons work at
            // minute precision.
            exec = fd.toGregorianCalendar(sCurrentDateTime);
            // Sekunden auf 0 setzen
            exec.set(Calendar.SECOND, 0);

            GregorianCalendar begin = new GregorianCalendar();
            // Startdatum holen
            String sBegin = fdate.currentDateTime();
            begin = fd.toGregorianCalendar(sBegin);

            // Datum ist im Textfeld enthalten
            Date d = new Date();
            try {
                // If the text cannot be parsed, d keeps the current local date and time.
                d = DateUtils.varStrToDate(beginTextField.getText());
            } catch (ParseException e) {
            }

            int beginDay = d.getDate();
            int beginMon = d.getMonth();
            int beginYea = d.getYear();
            begin.set(Calendar.DAY_OF_MONTH, beginDay);
            begin.set(Calendar.MONTH, beginMon);
            // Date.getYear counts from 1900. Date.getMonth is zero-based like Calendar.MONTH, so
            // only the year needs adjusting.
            begin.set(Calendar.YEAR, beginYea + 1900);

            int beginHour = d.getHours();
            int beginMin = d.getMinutes();
            int beginSec = d.getSeconds();

            begin.set(Calendar.HOUR_OF_DAY, beginHour);
            begin.set(Calendar.MINUTE, beginMin);
            begin.set(Calendar.SECOND, beginSec);

            // Wenn das Startdatum hinter dem aktuellen liegt, erstes Ausfuehrungsdatum neu setzen
            if (begin.after(exec)) {
                exec.setTime(begin.getTime());
            }

            // Startdatum holen, ab dem der TERMS Kalender wirksam ist
            GregorianCalendar start = new GregorianCalendar();
            String sStart = fdate.currentDateTime();
            start = fd.toGregorianCalendar(sStart);
            // Das Jahr, Monat und Tag einstellen
            start.setTime(exec.getTime());

            start.set(Calendar.HOUR_OF_DAY, startHours);
            start.set(Calendar.MINUTE, startMinutes);
            start.set(Calendar.SECOND, startSeconds);

            // Aktuelle Systemzeit aktuell erfragen
            GregorianCalendar now = new GregorianCalendar();
            // Built from the same server string as exec, so both start from the same instant.
            now = fd.toGregorianCalendar(sCurrentDateTime);
            now.set(Calendar.SECOND, 0);

            // Der Aufbau der Berechnung des naechsten Ausfuehrungstermins  geschieht ueber das MaskTabbedPanel.
            //  Dabei ist klar, dass das selektierte Panel gleichzeitig das erfragte Kriterium darstellen kann.
            if (pBaseTabbedPane.getSelectedComponent() == oncePanel || pBaseTabbedPane.getSelectedComponent() ==
                    dailyPanel) {
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
                exec.set(Calendar.SECOND, startSeconds);

                // Liegt das erste Ausfuehrungsdatum der Zeit-Beschreibung vor dem aktuellen exec Datum ?
                if ((begin.after(exec) || exec.before(now)) && pBaseTabbedPane.getSelectedComponent() != oncePanel) {
                    if (dailyDaysRB.isSelected()) {
                        exec.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    if (dailyHoursRB.isSelected()) {
                        while (exec.before(now)) {
                            exec.add(Calendar.HOUR_OF_DAY, 1);
                        }
                    }
                    if (dailyMinutesRB.isSelected()) {
                        while (exec.before(now)) {
                            exec.add(Calendar.MINUTE, 1);
                        }
                    }
                }
            }

            else if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel) {
                // 0 Montag, 1 Dienstag ...6 Sonntag
                int dist0[] = {1, 2, 3, 4, 5, 6, 0}; // zeigt vom Montag an
                int dist[] = {0, 0, 0, 0, 0, 0, 0};
                // 9 marks an unchecked day. Real distances are 0..7, so 9 only wins when no day is
                // checked. The check before the display then shows "never".
                int sel[] = {9, 9, 9, 9, 9, 9, 9};
                // Calendar.DAY_OF_WEEK runs Sunday=1..Saturday=7. Subtracting 1 gives
                // Sunday=0..Saturday=6, the index used below.
                int dow = exec.get(Calendar.DAY_OF_WEEK) - 1;

                // Sonntag = 0, Samstag = 6
                if (dow == 0) {
                    dist = dist0;
                } else if (dow == 1) {
                    dist = rotateArray(dist0, 1);
                } else if (dow == 2) {
                    dist = rotateArray(dist0, 2);
                } else if (dow == 3) {
                    dist = rotateArray(dist0, 3);
                } else if (dow == 4) {
                    dist = rotateArray(dist0, 4);
                } else if (dow == 5) {
                    dist = rotateArray(dist0, 5);
                } else if (dow == 6) {
                    dist = rotateArray(dist0, 6);
                }

                // start has exec's date with the time from the start spinner. If that time is
                // earlier than exec, today's slot is already past, so a distance of 0 (today)
                // becomes 7 (the same weekday next week). Example: exec is Sunday 10:00 and the
                // start time is 08:00. Sunday's 0 becomes 7. With Monday and Sunday checked, sel
                // is {1,9,9,9,9,9,7}, so i is 1 and the run falls on Monday.
                if (start.before(exec)) {
                    // Startzeit heute schon vorbei
                    // => Abstand 0 wird zu 7
                    for (int cnt = 0; cnt < dist.length; cnt++) {
                        if (dist[cnt] == 0) {
                            dist[cnt] = 7;
                        }
                    }
                }
                if (weeklyMoCB.isSelected()) {
                    sel[0] = dist[0];
                }
                if (weeklyDiCB.isSelected()) {
                    sel[1] = dist[1];
                }
                if (weeklyMiCB.isSelected()) {
                    sel[2] = dist[2];
                }
                if (weeklyDoCB.isSelected()) {
                    sel[3] = dist[3];
                }
                if (weeklyFrCB.isSelected()) {
                    sel[4] = dist[4];
                }
                if (weeklySaCB.isSelected()) {
                    sel[5] = dist[5];
                }
                if (weeklySoCB.isSelected()) {
                    sel[6] = dist[6];
                }

                int i = 999;
                for (int cnt = 0; cnt < sel.length; cnt++) {
                    if (sel[cnt] < i) {
                        i = sel[cnt];
                    }
                }

                exec.add(Calendar.DAY_OF_MONTH, i);
                exec.set(Calendar.HOUR_OF_DAY, startHours);
                exec.set(Calendar.MINUTE, startMinutes);
            } else if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
                if (monthlyTagRB.isSelected()) {
                    // The Calendar is lenient, so a day beyond the month's length rolls into the
                    // following month. For example, 31 in April becomes May 1.
                    exec.set(Calendar.DAY_OF_MONTH, ((Integer) monthlyTagAdjuster.getValue()).intValue());
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                    if (begin.after(exec) || now.after(exec)) {
                        exec.add(Calendar.MONTH, 1);
                    }
                } else {
                    int year = exec.get(Calendar.YEAR);
                    int month = exec.get(Calendar.MONTH);
                    int dayIndex = monthlyAmWochentagCB.getSelectedIndex();
                    int iterationIndex = monthlyAmErstenZweitenCB.getSelectedIndex();
                    DateMaker dm = new DateMaker();
                    exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);

                    // If this month's occurrence is before the begin date or already past, it is
                    // recomputed for the next month. The day offset is added only after that
                    // choice, and only when useOffsetColumn is set.
                    if (begin.after(exec) || now.after(exec)) {
                        exec = dm.calculateDate(year, month + 1, dayIndex, iterationIndex);
                        exec.set(Calendar.HOUR_OF_DAY, startHours);
                        exec.set(Calendar.MINUTE, startMinutes);
                    }

                    if (useOffsetColumn) {
                        exec.add(Calendar.DATE, (Integer) monthlyRelOffsetAdjuster.getValue());
                    }
                }
            } else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
                if (yearlyAbsRB.isSelected()) {
                    exec.set(Calendar.DAY_OF_MONTH, ((Integer) yearlyAbsErstenZweitenAdjuster.getValue()).intValue());
                    exec.set(Calendar.MONTH, yearlyAbsMonatCB.getSelectedIndex());
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);
                    if (begin.after(exec) || now.after(exec)) {
                        exec.add(Calendar.YEAR, 1);
                    }
                } else if (yearlyRelRB.isSelected()) {
                    int year = exec.get(Calendar.YEAR);
                    int month = yearlyRelMonatCB.getSelectedIndex();
                    int dayIndex = yearlyRelWochentagCB.getSelectedIndex();
                    int iterationIndex = yearlyRelErstenZweitenCB.getSelectedIndex();
                    DateMaker dm = new DateMaker();
                    exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
                    exec.set(Calendar.HOUR_OF_DAY, startHours);
                    exec.set(Calendar.MINUTE, startMinutes);

                    // Same rule as the monthly case, but with the following year instead of the
                    // following month.
                    if (begin.after(exec) || now.after(exec)) {
                        exec = dm.calculateDate(year + 1, month, dayIndex, iterationIndex);
                        exec.set(Calendar.HOUR_OF_DAY, startHours);
                        exec.set(Calendar.MINUTE, startMinutes);
                    }

                    if (useOffsetColumn) {
                        exec.add(Calendar.DATE, (Integer) yearlyRelOffsetAdjuster.getValue());
                    }
                }
            }

            // Uebernahme des TERMS Rohkalenders, wenn dieser als Filenamen vorliegt
            // Informationen in Gregoriandate umrechnen
            // und dann die Berechnung durchfuehren
            if (pBaseTabbedPane.getSelectedComponent() == gPanelUserDef && gUDSD != null &&
                    currentSchedule.length() > 0) {
                // Berechnung des naechsten Ausfuehrungstermins
                // Uebergabe des Feldnamens an den UserDefined-Dialog
                gUDSD.vSetNextExec(currentSchedule);
                String nextExecConv = gUDSD.getNextExec(currentSchedule);
                if (nextExecConv.length() > 0) {
                    if (gbTrace) {
                        System.out.println("doCalculate() time get exec=" + nextExecConv);
                    }
                    exec = gUDSD.setGregorCal(nextExecConv);
                }
            }

            // Datumsbestandteile des naechsten Ausfuehrungstermins
            Integer min = new Integer(exec.get(Calendar.MINUTE));
            Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
            Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, but convertDate takes the calendar month 1..12.
            Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
            Integer yea = new Integer(exec.get(Calendar.YEAR));

            String converted;
            converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
            // Hier eine Erzeugung des Datumsformats in das erforderliche ingres_date
            // Format wandeln
            if (gbTrace) {
                System.out.println("doCalculate() converted next_exec date: " + converted);
            }

            // An empty conversion leaves the previous next_exec in termsTable untouched.
            if (converted != null && !converted.equals("")) {
                termsTable.col.put("next_exec", converted);
            }
            nextExecDate.setForeground(Color.blue.darker());
            boolean isValid = false;
            // With an end date, the run counts only if it lies strictly before the end. An
            // unparsable end text falls back to the current local time, as for the begin date.
            if (useEndCheckBox.isSelected()) {
                // Pruefen ob gueltiges Ende nicht ueberschritten wurde
                GregorianCalendar end = new GregorianCalendar();
                String sEnd = fdate.currentDateTime();
                end = fd.toGregorianCalendar(sEnd);
                d = new Date();

                // Datum ist im Textfeld enthalten
                try {
                    d = DateUtils.varStrToDate(endTextField.getText());
                } catch (ParseException e) {
                }

                int endDay = d.getDate();
                int endMon = d.getMonth();
                int endYea = d.getYear();
                end.set(Calendar.DAY_OF_MONTH, endDay);
                end.set(Calendar.MONTH, endMon);
                end.set(Calendar.YEAR, endYea + 1900);

                int endHour = d.getHours();
                int endMin = d.getMinutes();
                int endSec = d.getSeconds();
                end.set(Calendar.HOUR_OF_DAY, endHour);
                end.set(Calendar.MINUTE, endMin);
                end.set(Calendar.SECOND, endSec);
                if (exec.before(end)) {
                    isValid = true;
                }
            } else {
                isValid = true;
            }

            // Woechentlich: mindestens ein Wochentag muss gewaehlt sein
            if (isValid && pBaseTabbedPane.getSelectedComponent() == weeklyPanel) {
                isValid = weeklyMoCB.isSelected() || weeklyDiCB.isSelected() || weeklyMiCB.isSelected() ||
                        weeklyDoCB.isSelected() ||
                        weeklyFrCB.isSelected() || weeklySaCB.isSelected() || weeklySoCB.isSelected();
            }

            if (isValid) {

                if (gbTrace) {
                    System.out.println("doCalculate() nextExecDate.setText()=" + converted);
                }

                try {
                    // The stored timestamp string is parsed back into a Date to show it in the
                    // display format. On failure the trace is printed and the field keeps its old
                    // text.
                    d = DateUtils.timeStampStrToDate(converted);
                    String s = DateUtils.dateToDateTimeStr(d);
                    nextExecDate.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            else {
                nextExecDate.setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
            }

            // Hier das Ende des Taskmonitorfensters berechnen und setzen
            startHours = getSpinnerHours((Date) durationAdjuster.getValue());
            startMinutes = getSpinnerMinutes((Date) durationAdjuster.getValue());

            exec.add(Calendar.HOUR_OF_DAY, startHours);
            exec.add(Calendar.MINUTE, startMinutes);
            min = new Integer(exec.get(Calendar.MINUTE));
            hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
            day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
            mon = new Integer(exec.get(Calendar.MONTH) + 1);
            yea = new Integer(exec.get(Calendar.YEAR));
            converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
            // Hier eine Erzeugung des Datumsformats in das erforderliche ingres_date Format wandeln
            if (gbTrace) {
                System.out.println("doCalculate() converted next_end date: " + converted);
            }
            // next_end is written only when the conversion is not empty.
            if (!converted.equals("")) {
                termsTable.col.put("next_end", converted);
            }
        }
    }

    // Tasks unter festem Elternknoten hinzufuegen
    private void addTreeObject(IconNode fixParent) {
        IconNode p1 = fixParent;
        String p2 = "";
        String p3 = "";
        String p4 = "";

        // The label is the localized prefix, the priority, ") " and the event's object. Dialog
        // types other than these three add a node with empty label, type and id.
        if (dialogType.equals("taskProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) taskEventsTable.col.get("object");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }
        if (dialogType.equals("mediapoolsProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) mediaPoolsEventsTable.col.get("object");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }
        if (dialogType.equals("commandProp")) {
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") +
                    ") " + (String) commandEventsTable.col.get("object");
            p3 = "commandevent";
            p4 = (String) commandEventsTable.col.get("id");
        }

        treePanel.addObject(p1, p2, true, p3, p4);

    }

    // Tasks unter dem aktuellen Knoten hinzufuegen
    private void addTreeObject() {
        // For a dialog type not listed below, the node is added with a null parent and empty
        // strings.
        IconNode p1 = null;
        String p2 = "";
        String p3 = "";
        String p4 = "";

        // A new schedule node has no id. Its label is the schedule name.
        if (dialogType.equals("scheduleNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = (String) scheduleTable.col.get("name");
            p3 = "schedule";
        }
        // Here the label uses the schedule name instead of the event's object. The same applies to
        // mediapoolsNewComponent.
        if (dialogType.equals("taskNewAuftrag")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) scheduleTable.col.get("name");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }
        if (dialogType.equals("taskNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) taskEventsTable.col.get("priority") + ") " +
                    (String) taskEventsTable.col.get("object");
            p3 = "taskevent";
            p4 = (String) taskEventsTable.col.get("id");
        }

        if (dialogType.equals("restoreNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") +
                    ") " + (String) restoreEventsTable.col.get("object");
            p3 = "restoreevent";
            p4 = (String) restoreEventsTable.col.get("id");
        }

        // Migration events are read from restoreEventsTable but get their own node type.
        if (dialogType.equals("migrationNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) restoreEventsTable.col.get("priority") +
                    ") " + (String) restoreEventsTable.col.get("object");
            p3 = "migrationevent";
            p4 = (String) restoreEventsTable.col.get("id");
        }

        if (dialogType.equals("mediapoolsNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) mediaPoolsEventsTable.col.get("object");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }

        if (dialogType.equals("mediapoolsNewComponent")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) mediaPoolsEventsTable.col.get("priority") +
                    ") " + (String) scheduleTable.col.get("name");
            p3 = "mediaevent";
            p4 = (String) mediaPoolsEventsTable.col.get("id");
        }

        if (dialogType.equals("commandNew")) {
            p1 = treePanel.getCurrentNode();
            p2 = LocalStrings.getString("ScheduleDialog._Prio") + (String) commandEventsTable.col.get("priority") + ") " +
                    (String) commandEventsTable.col.get("object");
            p3 = "commandevent";
            p4 = (String) commandEventsTable.col.get("id");
        }

        treePanel.addObject(p1, p2, p3, p4);
        // The combo box also receives the new name, so the schedule can be chosen in this dialog
        // without reloading.
        if (dialogType.equals("scheduleNew")) {
            // Eintrag in der Kalenderliste anlegen
            scheduleCB.addItem(p2);
        }

    }

}
