package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Color;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog {

	private String selectedID;

	private String dialogType;

	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");

	private boolean isDefined;
	private boolean isFillDialogFinished;
	private boolean doTableUpdate;


	private NewdayEvent newdayEvent = null;

	private Term term = null;
	public LocalDBConns dbConnection;
	private boolean isNewlyCalculated = false;
	private boolean useSuppressColumn = false;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private void fillNewdayEventTab() {
		// When the event is not yet defined, the table gets updated later.
		if (!isDefined) doTableUpdate = true;
		newdayEvent = getDataAccess().getNewdayEvent(selectedID);

		term.setId(newdayEvent.getId());
		term.setSchedule(newdayEvent.getSchedule());
		term.setType("N");
		getScheduleTextField().setText(newdayEvent.getSchedule());

		Integer priority = Integer.valueOf(newdayEvent.getPriority());
		getNewdayLevelAdjuster().setValue(priority);

		// Only a positive suppress count ticks the box; zero or null leaves it as it is.
		if (useSuppressColumn) {
			String suppress = newdayEvent.getSuppress();
			if (suppress != null) {
				Integer suppressCount = Integer.valueOf(newdayEvent.getSuppress());
				if (suppressCount > 0) getNewdaySuppressCB().setSelected(true);
			}
		}

		// Id 0 shows the basic message, blocks deletion and selects yes. A non-numeric id skips
		// all of this.
		try {
			int id = Integer.parseInt(newdayEvent.getId());
			if (id == 0) {
				getBasicMessageLabel().setVisible(true);
				getButtonPanel().getDelete().setEnabled(false);
				getYesRB().setSelected(true);
			}
		} catch (NumberFormatException e) {

		}
	}

	public void fillCmdNames() {
		String[] items = getDataAccess().getNamesFromCommands();
		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(items);
		setCmdNameCBModel(model);

		getCmdNameCB().setModel(getCmdNameCBModel());

		// The empty first entry lets no command be chosen.
		getCmdNameCBModel().add(0, "");
	}

	private void fillMediaEntries() {
		// Drive fields are cleared first, so a pool without a drive group leaves them empty.
		getLaufwerksgruppeField().setText("");
		getLaufwerkCBModel().removeAllElements();

		String name = (String) getMedienPoolCB().getSelectedItem();
		DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
		if (driveGroup == null) return;

		getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		String holdGrp_id = driveGroup.getGrpId();

		StringComboBoxModel model = new StringComboBoxModel();

		model.setItems(getDataAccess().getDriveNumsByGrpId(holdGrp_id));
		setLaufwerkCBModel(model);

		// The blank first entry means the model is never empty, and index 0 selects the blank.
		getLaufwerkCBModel().add(0, new String(" "));

		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (!getLaufwerkCBModel().isEmpty()) {
			getLaufwerkCB().setSelectedIndex(0);
		}
		getLaufwerkCB().repaint();
	}

	private void fillDriveCBModel() {
		getDriveCBModel().removeAllElements();

		StringComboBoxModel model = new StringComboBoxModel();
		model.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setDriveCBModel(model);

		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();
	}

	private String getSourceDrive(String rTask) {
		String result = getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}

	private String getSourcePool(String rTask) {
		String result = getDataAccess().getSaveSetFromRestoreTasks(rTask);
		return result;
	}

	private void fillDriveGrp_and_Interfaces() {
		getDriveGroupField().setText("");
		getDriveCBModel().removeAllElements();
		getTaskDriveCB().setSelectedItem(null);
		getTaskDriveCB().repaint();

		getInterfaceCBModel().removeAllElements();
		getTaskInterfaceCB().setSelectedItem(null);
		getTaskInterfaceCB().repaint();

		// With no pool or no drive group, drives are looked up with an empty group id.
		String holdGrp_id = "";
		DriveGroup driveGroup = null;
		String name = (String) getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = getDataAccess().getDriveGroup(name);
			if (driveGroup != null) {
				getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		StringComboBoxModel model = new StringComboBoxModel();
		String[] driveNums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		if (driveNums != null) {
			String[] nums = getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) {
				model.setItems(nums);
			}
		}

		// The drive model is only replaced when drives were found; otherwise the cleared model
		// stays and gets just the blank entry.
		if (model != null && !model.isEmpty()) setDriveCBModel(model);

		getDriveCBModel().add(0, new String(" "));
		getTaskDriveCB().setModel(getDriveCBModel());
		if (!getDriveCBModel().isEmpty()) {
			getTaskDriveCB().setSelectedIndex(0);
		}
		getTaskDriveCB().repaint();

		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems(getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			if (model1 != null && !model1.isEmpty()) {
				setInterfaceCBModel(model1);
			}
		}

		getTaskInterfaceCB().setModel(getInterfaceCBModel());
		if (!getInterfaceCBModel().isEmpty()) {
			String grpName = getDriveGroupField().getText();
			// The interface is chosen in this order: the user's default for the group, then the
			// group's default interface, then the first entry.
			String usersDefaultInterface = Defaults.getDefaultInterface(dbConnection, grpName);

			if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
				getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);

			} else if (driveGroup == null) getTaskInterfaceCB().setSelectedIndex(0);
			else {
				String defaultIName = driveGroup.getDefaultIName();
				if (defaultIName == null || defaultIName.length() == 0)
					getTaskInterfaceCB().setSelectedIndex(0);
				else getTaskInterfaceCB().setSelectedItem(defaultIName);
			}
		}
		getTaskInterfaceCB().repaint();

		String pool = (String) getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String items[] = getDataAccess().getLabelsFromMedia(pool);
		if (items != null) labelCBModel.setItems(items);
		// GETOLDEST goes in front of the labels and then the blank goes in front of it, so the
		// list reads blank, GETOLDEST, labels.
		labelCBModel.add(0, GETOLDEST);
		setLabelCBModel(labelCBModel);

		getLabelCBModel().add(0, new String(" "));
		getLabelCB().setModel(getLabelCBModel());
		if (!getLabelCBModel().isEmpty()) {
			getLabelCB().setSelectedIndex(0);
		}
		getLabelCB().repaint();
	}

	/**
	 * A next execution stored for the current schedule is shown as is; only when none exists is
	 * one computed here.
	 */
	private void fillNextExec() {
      sesamLogger.debug("ScheduleDialog.fillNextExec()"+" getCurrentSchedule()="+getCurrentSchedule()+" dialogType="+dialogType);

      String nextExec = getDataAccess().getNextExecFromTerms(getCurrentSchedule());

      sesamLogger.debug("ScheduleDialog.fillNextExec()"+" nextExec='"+nextExec+"'");

      if (nextExec != null && nextExec.length() != 0) {

         Date d = DateUtils.timeStampStrToDate(nextExec);

         nextExec = DateUtils.dateToDateTimeStr(d);
         getNextExecDate().setText(nextExec);

      } else {

         calculateNextExec();
      }

	}

  /**
   * A null or empty text is invalid. Parsing uses the default locale's MEDIUM date format, and
   * DateFormat.parse accepts text that trails a valid date.
   */
  boolean doVerify(JComponent input) {
    JTextField tf = (JTextField) input;
    String s = tf.getText();

    if (s != null && s.length() != 0) {
       DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
       Date date = null;
       try {
          date = df.parse(s);
       }
       catch (ParseException e) {
          sesamLogger.debug("ParseException parsing "+s+" do date.");
          return (false);
       }
       return (true);
    } else {
      return(false);
    }
	}

	/**
	 * OK and Apply stay disabled while the weekly tab is shown with no weekday ticked.
	 */
	private void setButtons() {
            if ( ( getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel()) &&
                 ( !getWeeklyMoCB().isSelected()) && ( !getWeeklyDiCB().isSelected()) &&
                 ( !getWeeklyMiCB().isSelected()) && ( !getWeeklyDoCB().isSelected()) &&
                 ( !getWeeklyFrCB().isSelected()) && ( !getWeeklySaCB().isSelected()) &&
                 ( !getWeeklySoCB().isSelected())
               )
            {
              getOk().setEnabled(false);
              getApply().setEnabled(false);
            }
            else
            {
              getOk().setEnabled(true);
              getApply().setEnabled(true);
            }
	}
	/**
	 * This does nothing unless isRecalculate() allows it. An empty end field counts as valid,
	 * meaning no end date.
	 */
	private void calculateNextExec() {
		if (!isRecalculate()) return;
		sesamLogger.debug("ScheduleDialog.calculateNextExec()");
		boolean bIsValid = false;
		boolean eIsValid = false;
		bIsValid = doVerify(getBeginTextField());
		if (getEndTextField().getText().trim().equals(""))
			eIsValid = true;
		else eIsValid = doVerify(getEndTextField());
		if (bIsValid && eIsValid) {
			// The weekly tab uses its own day pattern; every other tab goes through doCalculate().
			if ((getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel())
			)
				doCalculateWeekly();
			else
				doCalculate();
			isNewlyCalculated = true;
			getOk().setEnabled(true);
			getApply().setEnabled(true);
		} else {
			getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Not_computable"));
			getOk().setEnabled(false);
			getApply().setEnabled(false);
		}
	}

   // Weekday pattern indexed by Calendar.DAY_OF_WEEK, repeated for three weeks;
   // selected days are marked with '*'.
   private char [] initPattern() {

      // Index 0 is filler so Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday) indexes directly.
      // The scan starts at the begin weekday and reads at most index 13, so the second week lets
      // the scan wrap past Saturday.
      char[] pattern = {'0', 's', 'm', 'd', 'm', 'd', 'f', 's',
                        'S', 'M', 'D', 'M', 'D', 'F', 'S', 's',
                        'm', 'd', 'm', 'd', 'f', 's', 's', 'm'};

      return pattern;
   }


	private void doCalculateWeekly() {
		boolean somethingSelected = false;
      char [] pattern = initPattern();
      int dayIndex = -1;

      if (getWeeklyMoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=2;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyDiCB().isSelected()) {
         somethingSelected = true;
         dayIndex=3;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyMiCB().isSelected()) {
         somethingSelected = true;
         dayIndex=4;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyDoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=5;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklyFrCB().isSelected()) {
         somethingSelected = true;
         dayIndex=6;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklySaCB().isSelected())
      {
         somethingSelected = true;
         dayIndex=7;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (getWeeklySoCB().isSelected()) {
         somethingSelected = true;
         dayIndex=1;
         pattern[dayIndex]='*';
         pattern[(7+dayIndex)]='*';
         pattern[(14+dayIndex)]='*';
      }

      if (somethingSelected ==false) {
         getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
         return;
      }

		// Before the dialog is filled, only the weekday check and the "Never" text run; no dates
		// are computed.
		if (isFillDialogFinished) {

			FormatedDate fd = new FormatedDate();

         Date dStart = ((Date)getStartAdjuster().getValue());
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar begin = new GregorianCalendar();
			GregorianCalendar exec = new GregorianCalendar();

			int repeatOffset = 0;
			Date d = new Date();
			try {
				// If the begin text fails to parse, d keeps the current date.
				d = DateUtils.varStrToDate(getBeginTextField().getText());
			} catch (ParseException e) {

			}

			// Date.getYear() counts from 1900 and getMonth() is 0-based, hence the +1900 when
			// setting YEAR.
			int beginDay = d.getDate();
			int beginMon = d.getMonth();
			int beginYea = d.getYear();

			begin.set(GregorianCalendar.YEAR, beginYea + 1900);
			begin.set(GregorianCalendar.MONTH, beginMon);
			begin.set(GregorianCalendar.DAY_OF_MONTH, beginDay);
			begin.set(GregorianCalendar.MINUTE, startMinutes);
			begin.set(GregorianCalendar.HOUR_OF_DAY, startHours);
			begin.set(GregorianCalendar.SECOND, startSeconds);

			GregorianCalendar now = new GregorianCalendar();
			TimeService fdate = new CajoTimeAccess(dbConnection);
			String sCurrentDateTime = fdate.currentDateTime();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			// Seconds are zeroed, so the comparison with exec works to the minute.
			now.set(GregorianCalendar.SECOND, 0);

			boolean found = false;

			// Step through the repeat intervals until a selected weekday lies after now.
			while (!found) {
				Integer weekVal = (Integer) getWeeklyAdjuster().getValue();
				// For example, weekVal 2 and repeatOffset 3 give 42 days. A day-of-month past the
				// month's end rolls over into later months through the lenient calendar.
				int nDays = repeatOffset * 7 * weekVal.intValue();
				exec.set(GregorianCalendar.YEAR, begin.get(GregorianCalendar.YEAR));
				exec.set(GregorianCalendar.MONTH, begin.get(GregorianCalendar.MONTH));
            exec.set(GregorianCalendar.DAY_OF_MONTH,
              begin.get(GregorianCalendar.DAY_OF_MONTH) + nDays);
            exec.set(GregorianCalendar.MINUTE, begin.get(GregorianCalendar.MINUTE));
            exec.set(GregorianCalendar.HOUR_OF_DAY,begin.get(GregorianCalendar.HOUR_OF_DAY));
            exec.set(GregorianCalendar.SECOND, begin.get(GregorianCalendar.SECOND));

				// The begin weekday is used rather than the weekday of exec. This holds because
				// nDays is always a multiple of 7, so the weekday does not change.
				int dayOfWeek = begin.get(GregorianCalendar.DAY_OF_WEEK);

				// This covers seven days from the begin weekday. For example, with begin on
				// Wednesday (4) and Sunday (1) ticked, the hit is at pos 8, which gives an offset
				// of 4 days.
				for (int pos = dayOfWeek; pos < dayOfWeek + 7; pos++) {
					if (pattern[pos] == '*') {
						int patternOffset = pos - dayOfWeek;
						// The offset is added and then taken back below, so exec returns to the
						// start of the interval before the next ticked day is tried.
						exec.add(GregorianCalendar.DATE, patternOffset);
						if (exec.after(now)) {
							found = true;
							break;
						}
						exec.add(GregorianCalendar.DATE, (-1) * patternOffset);
					}
				}
				if (found)
					break;
				else
					repeatOffset++;
			}

			Integer min = Integer.valueOf(exec.get(GregorianCalendar.MINUTE));
			Integer hou = Integer.valueOf(exec.get(GregorianCalendar.HOUR_OF_DAY));
			Integer day = Integer.valueOf(exec.get(GregorianCalendar.DAY_OF_MONTH));
			// Calendar months are 0-based; convertDate gets 1 to 12.
			Integer mon = Integer.valueOf(exec.get(GregorianCalendar.MONTH) + 1);
			Integer yea = Integer.valueOf(exec.get(GregorianCalendar.YEAR));

         String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));


         if (converted != null && !converted.equals("")) {
				term.setNextExec(converted);
			}

         getNextExecDate().setForeground(Color.blue.darker());
			boolean isValid = false;

			// Without an end date, every computed start is shown. With one, exec must fall
			// strictly before it.
			if (getUseEndCheckBox().isSelected()) {

            GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

            // If the end text fails to parse, the current date is used as the end.
            d = new Date();
				try {
					d = DateUtils.varStrToDate(getEndTextField().getText());
				} catch (ParseException e) {

				}

            int endDay = d.getDate();
            int endMon = d.getMonth();
            int endYea = d.getYear();

            end.set(GregorianCalendar.DAY_OF_MONTH, endDay);
            end.set(GregorianCalendar.MONTH, endMon);
            end.set(GregorianCalendar.YEAR, endYea + 1900);

				int endHour = d.getHours();
				int endMin = d.getMinutes();
				int endSec = d.getSeconds();

            end.set(GregorianCalendar.HOUR_OF_DAY, endHour);
            end.set(GregorianCalendar.MINUTE, endMin);
            end.set(GregorianCalendar.SECOND, endSec);

				if (exec.before(end)) isValid = true;

			} else
				isValid = true;

			// If conversion or parsing throws, the field keeps its previous text.
			if (isValid) {
				try {

					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					getNextExecDate().setText(s);
				} catch (Exception e) {

				}
			} else {
				getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
			}
			// The next end is the next start plus the duration spinner's hours and minutes. It is
			// set on term even when the start is shown as "Never".
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());

			exec.add(GregorianCalendar.HOUR_OF_DAY, startHours);
			exec.add(GregorianCalendar.MINUTE, startMinutes);

			min = Integer.valueOf(exec.get(GregorianCalendar.MINUTE));
			hou = Integer.valueOf(exec.get(GregorianCalendar.HOUR_OF_DAY));
			day = Integer.valueOf(exec.get(GregorianCalendar.DAY_OF_MONTH));
			mon = Integer.valueOf(exec.get(GregorianCalendar.MONTH) + 1);
			yea = Integer.valueOf(exec.get(GregorianCalendar.YEAR));

         converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));

			if (!converted.equals("")) {
				term.setNextEnd(converted);
			}


		}
	}

	/**
	 * This only writes exec, in terms format, to the debug log.
	 */
	private void traceExec(GregorianCalendar gCal) {

		Integer min = Integer.valueOf(gCal.get(GregorianCalendar.MINUTE));
		Integer hou = Integer.valueOf(gCal.get(GregorianCalendar.HOUR_OF_DAY));
		Integer day = Integer.valueOf(gCal.get(GregorianCalendar.DAY_OF_MONTH));
		Integer mon = Integer.valueOf(gCal.get(GregorianCalendar.MONTH) + 1);
		Integer yea = Integer.valueOf(gCal.get(GregorianCalendar.YEAR));

		FormatedDate fd = new FormatedDate();
      String converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));

		sesamLogger.debug("'* traceExec ' " + converted);
	}

}
