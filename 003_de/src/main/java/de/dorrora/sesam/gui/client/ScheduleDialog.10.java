package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class ScheduleDialog
extends UpdateableJDialog
{
   private String    currentSchedule;
   private boolean   isDefined;

   /**
    * Handlers check this flag so that events fired by programmatic filling do not act as user
    * edits.
    */
   private boolean   isFillDialogFinished; // means ready == true if the initializing of the content is finished

   private Table     scheduleTable;

   Frame       parent;
   LocalDBConns dbConnection;

   /**
    * When false, the monthly and yearly offset adjusters are never enabled or disabled by
    * switchMonthly and switchYearly.
    */
   private boolean useOffsetColumn = false; // fuer Erweiterung um Offset-Spalte

   /**
    * Dialog fuer benutzerdefinierte Schedules (Ausnahmen)
    */
   UserDefScheduDialog  gUDSD           = null;

   /**
    * um Testprints ein / abzustellen ...
    */
   private static boolean gbUseUDSD = true;
   private static boolean gbTrace   = false;

   JPanel         gPanelUserDef =  new javax.swing.JPanel();

   JCheckBox      useEndCheckBox = new JCheckBox();

   JTextField     beginTextField = new JTextField();
   JTextField     endTextField = new JTextField();
   TimeAdjuster   startAdjuster = new TimeAdjuster();
   TimeAdjuster   durationAdjuster = new TimeAdjuster();
   JRadioButton   yesRB = new JRadioButton();
   JRadioButton   noRB = new JRadioButton();

   JComboBox      scheduleCB = new JComboBox();
   JTextField     scheduleTextField = new JTextField();
   JTabbedPane    pBaseTabbedPane = new JTabbedPane();

   JRadioButton   dailyDaysRB = new JRadioButton();
   JRadioButton   dailyHoursRB = new JRadioButton();
   JRadioButton   dailyMinutesRB = new JRadioButton();
   JCheckBox      weeklyMoCB  = new JCheckBox();
   JCheckBox      weeklyDiCB  = new JCheckBox();
   JCheckBox      weeklyMiCB  = new JCheckBox();
   JCheckBox      weeklyDoCB  = new JCheckBox();
   JCheckBox      weeklyFrCB  = new JCheckBox();
   JCheckBox      weeklySaCB  = new JCheckBox();
   JCheckBox      weeklySoCB  = new JCheckBox();

   JPanel         monthlyPanel = new JPanel();

   JComboBox      monthlyAmErstenZweitenCB = new JComboBox();
   NumAdjuster    monthlyAmMonateAdjuster = new NumAdjuster();
   JComboBox      monthlyAmWochentagCB = new JComboBox();

   NumAdjuster    monthlyTagAdjuster = new NumAdjuster();
   NumAdjuster    monthlyMonateAdjuster = new NumAdjuster();
   JRadioButton   monthlyTagRB = new JRadioButton();
   JRadioButton   monthlyMonatRB = new JRadioButton();

   /**
    * fuer Erweiterung um Offset-Spalte
    */
   NumAdjuster    monthlyRelOffsetAdjuster = new NumAdjuster();

   JPanel         yearlyPanel = new JPanel();


   JRadioButton   yearlyAbsRB = new JRadioButton();
   JRadioButton   yearlyRelRB = new JRadioButton();

   NumAdjuster    yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
   JComboBox      yearlyAbsMonatCB = new JComboBox();
   NumAdjuster    yearlyAbsJahreAdjuster = new NumAdjuster();

   JComboBox      yearlyRelErstenZweitenCB = new JComboBox();
   JComboBox      yearlyRelWochentagCB = new JComboBox();
   JComboBox      yearlyRelMonatCB = new JComboBox();
   NumAdjuster    yearlyRelJahreAdjuster = new NumAdjuster();

   /**
    * fuer Erweiterung um Offset-Spalte
    */
   NumAdjuster    yearlyRelOffsetAdjuster = new NumAdjuster();

   JComboBox      taskMedienPoolCB = new JComboBox();
   JComboBox      taskDriveCB = new JComboBox();
   JComboBox      taskInterfaceCB = new JComboBox();
   JTextField     driveGroupField = new JTextField();
   NumAdjuster    taskLevelAdjuster = new NumAdjuster();

   JComboBox      medienPoolCB = new JComboBox();
   JTextField     wechselstrategieTextField = new JTextField();
   NumAdjuster    mediaLevelAdjuster = new NumAdjuster();
   NumAdjuster    cmdLevelAdjuster = new NumAdjuster();

   StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

   /* Button-Handler for beginButton */
   private void beginButton_actionPerformed(ActionEvent event)
   {
      // Ignored while the dialog content is still being initialized.
      if (isFillDialogFinished) {
         Component comp = beginTextField;
         int     x=0, y=0;

         // ab unterster Ebene an der Identitaet zu suchen, bis auf der gewuenschten Komponenten-Ebene ...
         //

         while(comp != this){
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
         }
         // x,y sollen auf oberer Kante des textfields liegen
         //
         x += comp.getLocation().x;
         // The loop adds up the offsets of beginTextField and each parent until it reaches this
         // dialog, so the text field must sit inside this dialog. The dialog's own location is
         // then added, and 0x15 (21 pixels) moves the calendar below that point.
         y += comp.getLocation().y + 0x15;

         // The tag "begin" or "end" matches the field names that updateTextField distinguishes.
         CalendarDialog dlg = new CalendarDialog(parent, this, "begin", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),
                                                x,                             /* xorg */
                                                y);                            /* tgap */
         dlg.show();
      } // if
   } // beginButton_actionPerformed


  /**
   * sets the chosen date into the begin or end field and the schedule table
   */
   public void updateTextField(String whichField, String newDate){
      String last="";

      FormatedDate fd =new FormatedDate();
      // The picked date gets a midnight time appended, so the field always holds a date with
      // 00:00:00.
      String dateTime=newDate+" 00:00:00";
      // Any tag other than "begin" is treated as the end field.
      if(whichField.equals("begin")){
         last = beginTextField.getText();
         if(dateTime!=last){
            beginTextField.setText(dateTime);
            scheduleTable.col.put("start_date", fd.toTableFormat(dateTime));
         }
      }
      else {
         last = endTextField.getText();
         if(dateTime!=last){
            endTextField.setText(dateTime);
            scheduleTable.col.put("end_date", fd.toTableFormat(dateTime));
         }
      }

      calculateNextExec();
   } // updateTextField


  /* Button-Handler for endButton */
   private void endButton_actionPerformed(ActionEvent event)
   {
      // The end calendar opens only when an end date is in use.
      if (isFillDialogFinished && useEndCheckBox.isSelected()) {
         Component comp = endTextField;
         int     x=0, y=0;

         // ab unterster Ebene an der Identitaet zu suchen, bis auf der gewuenschten Komponenten-Ebene ...
         //

         while(comp != this){
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
         }
         // x,y sollen auf oberer Kante des textfields liegen
         //
         x += comp.getLocation().x;
         y += comp.getLocation().y + 0x15;

         CalendarDialog dlg = new CalendarDialog(parent, this, "end", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),
                                                x,                             /* xorg */
                                                y);                            /* tgap */

         dlg.show();
      } // if
   } // endButton_actionPerformed


   // Handler for ChangeEvent
   class SymChange implements ChangeListener
   {
      public void stateChanged(ChangeEvent arg_changeevent)
      {
         Object object = arg_changeevent.getSource();
         if (object == pBaseTabbedPane)
            pBaseTabbedPane_stateChanged(arg_changeevent);
      }
   }

  /* when Tab changed */
   private void pBaseTabbedPane_stateChanged(ChangeEvent event)
   {
      // On entering the monthly or yearly tab, the enabled state of its controls is set again from
      // the radio buttons currently selected.
      if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
         switchMonthly(monthlyTagRB.isSelected());
      } else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
         switchYearly(yearlyAbsRB.isSelected());
      }

     /* wichtig, dass die UDSD's eingerichtet werden, falls noetig ...
      */
      if (gbUseUDSD) {

         // Any existing user-defined schedule dialog is closed and a new one is built on every tab
         // change. It is shown only when the user-defined panel is the selected tab, and then for
         // currentSchedule.
         if (gUDSD != null){
            gUDSD.vCloseTable();
            gUDSD = null;
         }

         if (gUDSD == null){
            gUDSD = new UserDefScheduDialog(this);
         }

         if(pBaseTabbedPane.getSelectedComponent() == gPanelUserDef){
            if(gUDSD != null)  gUDSD.vShow(currentSchedule);
         }
      }
      calculateNextExec();
      setButtons();
   } // pBaseTabbedPane_stateChanged


   // Handler for ItemEvent
   class SymItem implements ItemListener
   {
      public void itemStateChanged(ItemEvent arg_itemevent)
      {
         Object object = arg_itemevent.getSource();
         if (object == dailyDaysRB) {
            dailyDaysRB_itemStateChanged(arg_itemevent);
         } else if (object == dailyHoursRB) {
            dailyHoursRB_itemStateChanged(arg_itemevent);
         } else if (object == dailyMinutesRB) {
            dailyMinutesRB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyMoCB) {
            weeklyMoCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyDiCB) {
            weeklyDiCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyMiCB) {
            weeklyMiCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyDoCB) {
            weeklyDoCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklyFrCB) {
            weeklyFrCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklySaCB) {
            weeklySaCB_itemStateChanged(arg_itemevent);
         } else if (object == weeklySoCB) {
            weeklySoCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyAbsMonatCB) {
            yearlyAbsMonatCB_itemStateChanged(arg_itemevent);
         } else if (object == taskMedienPoolCB) {
            taskMedienPoolCB_itemStateChanged(arg_itemevent);
         } else if (object == medienPoolCB) {
            medienPoolCB_itemStateChanged(arg_itemevent);
         } else if (object == scheduleCB) {
            scheduleCB_itemStateChanged(arg_itemevent);
         } else if (object == yesRB) {
            yesRB_itemStateChanged(arg_itemevent);
         } else if (object == noRB) {
            noRB_itemStateChanged(arg_itemevent);
         } else if (object == useEndCheckBox) {
            useEndCheckBox_itemStateChanged(arg_itemevent);
         } else if (object == yearlyAbsRB) {
            yearlyAbsRB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelRB) {
            yearlyRelRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyTagRB) {
            monthlyTagRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyMonatRB) {
            monthlyMonatRB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyAmErstenZweitenCB) {
            monthlyAmErstenZweitenCB_itemStateChanged(arg_itemevent);
         } else if (object == monthlyAmWochentagCB) {
            monthlyAmWochentagCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelErstenZweitenCB) {
            yearlyRelErstenZweitenCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelWochentagCB) {
            yearlyRelWochentagCB_itemStateChanged(arg_itemevent);
         } else if (object == yearlyRelMonatCB) {
            yearlyRelMonatCB_itemStateChanged(arg_itemevent);
         } else if (object == taskDriveCB) {
            taskDriveCB_itemStateChanged(arg_itemevent);
         }
      }
   } // SymItem



   private void dailyDaysRB_itemStateChanged(ItemEvent event)
   {
      // A radio group fires DESELECTED for the old button and SELECTED for the new one. Reacting
      // only to SELECTED computes the next execution once per switch.
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void dailyHoursRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void dailyMinutesRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void weeklyMoCB_itemStateChanged(ItemEvent event)
   {
      // Weekday check boxes react to both checking and unchecking, since either change alters the
      // set of days.
      calculateNextExec();
      setButtons();
   }
   private void weeklyDiCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyMiCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyDoCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklyFrCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklySaCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void weeklySoCB_itemStateChanged(ItemEvent event)
   {
      calculateNextExec();
      setButtons();
   }

   private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void taskMedienPoolCB_itemStateChanged(ItemEvent event)
   {
      fillDriveGrp_and_Interfaces();
   }

   private void medienPoolCB_itemStateChanged(ItemEvent event)
   {
      Statement st  = dbConnection.getDBConnectionStatement();
      String strat  = null;
      String s      = (String) medienPoolCB.getSelectedItem();

      if(s != null) {
         String query = " SELECT media_strg FROM media_pools WHERE name=?";
         try {
            if(Trace.actLevel >= 6)
              MessageView.trcTA.trace("Executing Query : '"+query+"'");                       // ScheduleDialog.medienPoolCB_itemStateChanged
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, s);
            ResultSet rs = ps.executeQuery();
            // If several pools matched, the strategy of the last row wins. If no row matched or
            // the query failed, strat stays null.
            while(rs.next()){
               strat = rs.getString(1);
            }
         }
         catch (SQLException ex) {
              if(Trace.actLevel >= 1)
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
         }

      }
      // The text field and fillMediaEntries are updated even when the lookup failed or nothing was
      // selected.
      try{
         wechselstrategieTextField.setText(strat);
      }
      catch(Exception ex){
      }
      fillMediaEntries();
   }

   private void scheduleCB_itemStateChanged(ItemEvent event)
   {

      // Selection events fired while the dialog is still being filled are ignored. Only a user
      // choice after filling marks the schedule as defined and reloads the schedule tab.
      if (event.getStateChange() == ItemEvent.SELECTED && isFillDialogFinished) {
         isDefined       = true;
         currentSchedule = (String) scheduleCB.getSelectedItem();

         fillScheduleTab();
      }
   }

   private void useEndCheckBox_itemStateChanged(ItemEvent event)
   {
      if (isFillDialogFinished) {
         if (useEndCheckBox.isSelected()) {
            // An empty end_date means no end date is stored, so today is proposed. Otherwise the
            // stored table timestamp is converted into the date-time format shown in the field.
            // The value must not be null.
            String s = (String) scheduleTable.col.get("end_date");
                  if(s.equals("")){
                     endTextField.setText(this.today());
                  }
                  else{
                     Date d=DateUtils.timeStampStrToDate(s);
                     s=DateUtils.dateToDateTimeStr(d);
                     endTextField.setText(s);
                  }
            endTextField.setEnabled(true);
         } else {
            endTextField.setEnabled(false);
         }
         calculateNextExec();
      }
   }


   private void yesRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchEditableObjects();
         calculateNextExec();
      }
   }

   private void noRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchEditableObjects();
         calculateNextExec();
      }
   }


   /**
    * Absolute and relative yearly controls are mutually exclusive: enabling one group disables the
    * other.
    */
   private void switchYearly(boolean abs)
   {
      yearlyAbsMonatCB.setEnabled(abs);
      yearlyAbsErstenZweitenAdjuster.setEnabled(abs);
      yearlyAbsErstenZweitenAdjuster.setEditable(abs);
      yearlyAbsJahreAdjuster.setEnabled(abs);
      yearlyAbsJahreAdjuster.setEditable(abs);

      yearlyRelErstenZweitenCB.setEnabled(!abs);
      yearlyRelWochentagCB.setEnabled(!abs);
      yearlyRelMonatCB.setEnabled(!abs);
      yearlyRelJahreAdjuster.setEnabled(!abs);
      yearlyRelJahreAdjuster.setEditable(!abs);
      // The offset adjusters are touched only when the offset column is in use. With
      // useOffsetColumn false they keep their initial state.
      if(useOffsetColumn) {
         yearlyRelOffsetAdjuster.setEnabled(!abs);
         yearlyRelOffsetAdjuster.setEditable(!abs);
      }
   }

   private void yearlyAbsRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchYearly(true);
         calculateNextExec();
      }
   }

   private void yearlyRelRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchYearly(false);
         calculateNextExec();
      }
   }


   /**
    * The day-of-month controls and the weekday-in-month controls are mutually exclusive.
    */
   private void switchMonthly(boolean tag)
   {

      monthlyTagAdjuster.setEnabled(tag);
      monthlyTagAdjuster.setEditable(tag);
      monthlyMonateAdjuster.setEnabled(tag);
      monthlyMonateAdjuster.setEditable(tag);

      monthlyAmErstenZweitenCB.setEnabled(!tag);
      monthlyAmWochentagCB.setEnabled(!tag);
      monthlyAmMonateAdjuster.setEnabled(!tag);
      monthlyAmMonateAdjuster.setEditable(!tag);
      if(useOffsetColumn) {
         monthlyRelOffsetAdjuster.setEnabled(!tag);
         monthlyRelOffsetAdjuster.setEditable(!tag);
      }
   }

   private void monthlyTagRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchMonthly(true);
         calculateNextExec();
      }
   }

   private void monthlyMonatRB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         switchMonthly(false);
         calculateNextExec();
      }
   }

   private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }

   private void yearlyRelMonatCB_itemStateChanged(ItemEvent event)
   {
      if (event.getStateChange() == ItemEvent.SELECTED) {
         calculateNextExec();
      }
   }
/**
 * fuellt taskInterfaceCB
 */
   private void taskDriveCB_itemStateChanged(ItemEvent event)
   {
      String s = (String)taskDriveCB.getSelectedItem();
      // A blank drive entry leaves the interface list untouched.
      if(s != null && s.trim().length() > 0) {
        /*
         * fill interface field
         */
         if(event.getStateChange() == ItemEvent.SELECTED){
            interfaceCBModel.clear();
            ComboBox cb = new ComboBox(dbConnection);

            // Drive group and drive number are put into the SQL text with single quotes doubled,
            // so a name such as O'Neil becomes O''Neil inside the literal. The interface list
            // depends on driveGroupField, so that field must be filled before a drive is selected.
            String  query  = " SELECT DISTINCT interfaces.i_name" +
                             " FROM drive_groups, hw_drives, interfaces" +
                             " WHERE interfaces.client_id = hw_drives.client_id AND" +
                             " hw_drives.grp_id = drive_groups.grp_id AND"  +
                             " drive_groups.grp_name='" + driveGroupField.getText().replace("'", "''") + "'" +
                             " AND hw_drives.drive_num='" + String.valueOf(taskDriveCB.getSelectedItem()).replace("'", "''") + "'" +
                             " ORDER BY interfaces.i_name";

            cb.fill(interfaceCBModel, query, false);
            // Index 0 is selected only when the query returned rows, because JComboBox rejects
            // setSelectedIndex(0) on an empty model.
            if (!interfaceCBModel.isEmpty()) taskInterfaceCB.setSelectedIndex(0);
         } // if
      } // if
   } // taskDriveCB_itemStateChanged

   // Handler for PropertyChange
   class SymPropertyChange implements PropertyChangeListener
   {
      public void propertyChange(PropertyChangeEvent arg_propertychangeevent)
      {
         Object object = arg_propertychangeevent.getSource();
         // Start and duration share one handler.
         if ((object == startAdjuster) || (object == durationAdjuster))
            startAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == monthlyTagAdjuster)
            monthlyTagAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == yearlyAbsErstenZweitenAdjuster)
            yearlyAbsErstenZweitenAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == monthlyRelOffsetAdjuster)
            monthlyRelOffsetAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == yearlyRelOffsetAdjuster)
            yearlyRelOffsetAdjuster_propertyChange(arg_propertychangeevent);
         else if (object == taskLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
         else if (object == mediaLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
         else if (object == cmdLevelAdjuster) {
            levelAdjuster_propertyChange(arg_propertychangeevent);
         }
      }

      private void levelAdjuster_propertyChange(PropertyChangeEvent event)
      {
         // The warning fires only when the new value equals the string "00". A value of "0" or a
         // non-string zero does not match. It is only a notice, and the value stays set either
         // way.
         if (event.getNewValue() == null)
            return;

         Object val = event.getNewValue();
         String t_priority;
         t_priority = "00";

         // warn when the priority is set to zero
         if(val.equals(t_priority))
            JOptionPane.showMessageDialog(ScheduleDialog.this,
               LocalStrings.getString("ScheduleDialog.prio_zero_warning"), LocalStrings.getString("ScheduleDialog.prio_zero_title"), JOptionPane.INFORMATION_MESSAGE);
      }
   }

  /* Adjuster aendert Wert */
   private void startAdjuster_propertyChange(PropertyChangeEvent event)
   {
      if(gbTrace) System.out.println("ScheduleDialog.startAdjuster_propertyChange()");
      // Unlike the other adjusters, start and duration changes are ignored until the dialog is
      // filled.
      if (isFillDialogFinished) {
         calculateNextExec();
      }
   }

  /* Adjuster aendert Wert */
   private void monthlyTagAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void yearlyAbsErstenZweitenAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void monthlyRelOffsetAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

  /* Adjuster aendert Wert */
   private void yearlyRelOffsetAdjuster_propertyChange(PropertyChangeEvent event)
   {
      calculateNextExec();
   }

// Handler for KeyEvent
   static class SymKey extends KeyAdapter
    {
       /**
        * This static handler holds an explicit dialog reference instead of using an implicit outer
        * instance.
        */
       private final ScheduleDialog scheduleDialog;

       SymKey(ScheduleDialog scheduleDialog)
       {

          this.scheduleDialog = scheduleDialog;
       }

       public void keyTyped(KeyEvent event)
       {
          Object object = event.getSource();
          if (object == scheduleDialog.scheduleTextField)
             scheduleDialog.scheduleTextField_keyTyped(event);
       }
    }



/**
* verwirft im Schedule-Namen unerlaubte Zeichen und begrenzt die Laenge auf 30 Zeichen
*/
   private void scheduleTextField_keyTyped(KeyEvent event)
{
   // The length is read before the typed character is inserted. With 29 characters one more key is
   // still accepted; at 30 every further key is consumed, so the name never exceeds 30 typed
   // characters.
   int    i = scheduleTextField.getText().length();
   char   c = event.getKeyChar();
   // Characters rejected by StringControl are dropped by consuming the key event.
   boolean invalidChar = StringControl.standardStringControl(c);

   if (invalidChar || i >= 30) event.consume();
}

}
