package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for editing a schedule. Looks up media pools, drive groups and
 * interfaces and computes the next execution and end times.
 */
public class ScheduleDialog extends UpdateableJDialog {
	private String currentSchedule;
	private String dialogType;
	private boolean isFillDialogFinished;
	private Table termsTable;
	LocalDBConns dbConnection;

	private boolean isNewlyCalculated = false;

	private boolean useOffsetColumn = false;

	UserDefScheduDialog gUDSD = null;
	private static boolean gbTrace = false;
	JPanel gPanelUserDef = new JPanel();

	JCheckBox useEndCheckBox = new JCheckBox();

	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();
	TimeAdjuster startAdjuster = new TimeAdjuster();
	TimeAdjuster durationAdjuster = new TimeAdjuster();

	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	// ONCE Tab
	JPanel oncePanel = new JPanel();
	// DAILY Tab
	JPanel dailyPanel = new JPanel();
	// WEEKLY Tab
	JPanel weeklyPanel = new JPanel();
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	// MONTHLY Tab
	JPanel monthlyPanel = new JPanel();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	JComboBox monthlyAmWochentagCB = new JComboBox();
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	JRadioButton monthlyTagRB = new JRadioButton();
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();
	// YEARLY Tab
	JPanel yearlyPanel = new JPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	JRadioButton yearlyRelRB = new JRadioButton();
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	JComboBox yearlyAbsMonatCB = new JComboBox();
	JComboBox yearlyRelErstenZweitenCB = new JComboBox();
	JComboBox yearlyRelWochentagCB = new JComboBox();
	JComboBox yearlyRelMonatCB = new JComboBox();
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();

	JComboBox taskMedienPoolCB = new JComboBox();
	JComboBox taskDriveCB = new JComboBox();
	JComboBox taskInterfaceCB = new JComboBox();

	JTextField driveGroupField = new JTextField();
	JTextField laufwerksgruppeField = new JTextField();
	JComboBox laufwerkCB = new JComboBox();
	JComboBox medienPoolCB = new JComboBox();

	JTextField nextExecDate = new JTextField();

	StringComboBoxModel driveCBModel = new StringComboBoxModel();
	StringComboBoxModel laufwerkCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

	JButton Ok = new JButton();
	JButton Apply = new JButton();

	/**
	 * lookup all media entries
	 */
	private void fillMediaEntries() {
		
		laufwerksgruppeField.setText("");
		this.laufwerkCBModel.removeAllElements();

		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer()
				.append(" SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = '")
				.append(String.valueOf(this.medienPoolCB.getSelectedItem()).replace("'", "''")).append("'")
				.append(" AND drive_groups.grp_id=media_pools.drive_grp")
				.toString();
		ResultSet rs = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			rs = st.executeQuery(query);
			// Only the first matching group is used. With no match the group field and drive list
			// stay cleared.
			if (rs.next()) {
				this.laufwerksgruppeField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = new StringBuffer()
						.append(
								"SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE ")
						.append(
								"drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='")
						.append(String.valueOf(holdGrp_id).replace("'", "''")).append("'").toString();
				ComboBox cb = new ComboBox(dbConnection);
				// The blank entry is added before the query results, so index 0 is always this
				// blank and selecting it leaves no drive chosen by default.
				this.laufwerkCBModel.addElement(new String(" "));
				cb.fill(this.laufwerkCBModel, query, false);
				if (!this.laufwerkCBModel.isEmpty()) {
					laufwerkCB.setSelectedIndex(0);
				}
				laufwerkCB.repaint();
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
					.append(ex.getMessage()).toString());
		}

	}

	/**
	 * fill the drive group field and the drive and interface combo boxes
	 */
	private void fillDriveGrp_and_Interfaces() {
		driveGroupField.setText("");
		this.driveCBModel.removeAllElements();
		this.interfaceCBModel.removeAllElements();

		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer()
				.append(" SELECT drive_groups.grp_name, drive_groups.grp_id FROM drive_groups, media_pools WHERE name = '")
				.append(String.valueOf(this.taskMedienPoolCB.getSelectedItem()).replace("'", "''")).append("'")
				.append(" AND drive_groups.grp_id=media_pools.drive_grp")
				.toString();
		ResultSet rs = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			rs = st.executeQuery(query);
			if (rs.next()) {
				driveGroupField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = new StringBuffer()
						.append(
								"SELECT hw_drives.drive_num FROM drive_groups, hw_drives WHERE ")
						.append(
								"drive_groups.grp_id = hw_drives.grp_id AND drive_groups.grp_id='")
						.append(String.valueOf(holdGrp_id).replace("'", "''")).append("'").toString();
				ComboBox cb = new ComboBox(dbConnection);
				// Index 0 is the blank entry, so the drive defaults to none.
				this.driveCBModel.addElement(new String(" "));
				cb.fill(this.driveCBModel, query, false);
				if (!this.driveCBModel.isEmpty()) {
					taskDriveCB.setSelectedIndex(0);
				}
				taskDriveCB.repaint();

				// This query reads the group name from driveGroupField, so it must run after the
				// field is set from the first query.
				query = new StringBuffer()
						.append(
								" SELECT DISTINCT interfaces.i_name FROM drive_groups, hw_drives, interfaces WHERE ")
						.append(
								"interfaces.client_id = hw_drives.client_id AND hw_drives.grp_id = drive_groups.grp_id AND drive_groups.grp_name='")
						.append(driveGroupField.getText().replace("'", "''")).append("'").append(
								" ORDER BY interfaces.i_name").toString();
				cb.fill(this.interfaceCBModel, query, false);
				if (!this.interfaceCBModel.isEmpty()) {
					taskInterfaceCB.setSelectedIndex(0);
				}
				taskInterfaceCB.repaint();
			}
		} catch (SQLException ex) {
			MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
					.append(ex.getMessage()).toString());
		}

	}

	private void fillNextExec() {
		
		if(gbTrace ){
			System.out.println(new StringBuffer().append("ScheduleDialog.fillNextExec() ").append("currentSchedule=")
				.append(this.currentSchedule).append(" dialogType=").append(this.dialogType)
				.toString());
		}
			
		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer().append(" SELECT next_exec FROM ")
				.append("terms WHERE schedule ='").append(String.valueOf(this.currentSchedule).replace("'", "''"))
				.append("'").toString();
		String str = null;
		try {

			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("Executing Query : '").append(query)
						.append("'").toString());
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next()){
				str = rs.getString(1);
				
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trcTA.trace(new StringBuffer().append("SQLException: ")
						.append(ex.getMessage()).toString());
			}
		}
		
		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace(
					new StringBuffer().append("ScheduleDialog.fillNextExec() nextExec='").append(str).append("'")
					.toString());
		}
		
		// No row, a NULL next_exec or a failed query all lead to a fresh calculation from the
		// dialog fields. A stored value is only reformatted for display.
		if (str == null) {
			this.calculateNextExec();
		} else {
			Date d = DateUtils.timeStampStrToDate(str);
			str = DateUtils.dateToDateTimeStr(d);
			this.nextExecDate.setText(str);
		}

	}

	boolean doVerify(JComponent input) {
		JTextField tf = (JTextField) input;
		String s = tf.getText();

		// Only the date part must parse, in the default locale's MEDIUM style.
		// DateFormat.parse(String) stops at the end of a match, so trailing text such as a time
		// does not make the check fail.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		Date date = null;
		try {
			date = df.parse(s);
			return true;
		} catch (ParseException e) {
			if (Trace.actLevel >= 7) {
				MessageView.trcTA.trace(new StringBuffer()
						.append("ParseException ").append(s)
						.toString());
			}
			return false;
		}
	}

	private void setButtons() {
		// A weekly schedule with no weekday ticked has no possible execution, so OK and Apply are
		// disabled for it.
		if ((this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel)
				&& (!this.weeklyMoCB.isSelected())
				&& (!this.weeklyDiCB.isSelected())
				&& (!this.weeklyMiCB.isSelected())
				&& (!this.weeklyDoCB.isSelected())
				&& (!this.weeklyFrCB.isSelected())
				&& (!this.weeklySaCB.isSelected())
				&& (!this.weeklySoCB.isSelected())) {
			this.Ok.setEnabled(false);
			this.Apply.setEnabled(false);
		} else {
			this.Ok.setEnabled(true);
			this.Apply.setEnabled(true);
		}
	}

	private void calculateNextExec() {
		// to take over the given values and calculate
		// next exec
		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace("ScheduleDialog.calculateNextExec()");
		}

		// check the begin date
		boolean bIsValid = false;
		boolean eIsValid = false;		
		
		bIsValid = doVerify(beginTextField);
		// check the end date only if one has been entered
		if (endTextField.getText().trim().equals("")){
			eIsValid = true;
		}else{
			eIsValid = doVerify(endTextField);
		}
		// if all fields are fine
		if (bIsValid && eIsValid)		
		{
			// OK and Apply are enabled only when both dates parse. Otherwise the field shows "not
			// computable" and both buttons are disabled.
			this.doCalculate();
			isNewlyCalculated = true;
			this.Ok.setEnabled(true);
			this.Apply.setEnabled(true);
		}
		else
		{
			this.nextExecDate.setText(LocalStrings
					.getString("ScheduleDialog.Textfield_Not_computable"));
			this.Ok.setEnabled(false);
			this.Apply.setEnabled(false);													
		}
		
	}

	private void doCalculate() {

		if (Trace.actLevel >= 7) {
			MessageView.trcTA.trace(
					new StringBuffer().append("ScheduleDialog.doCalculate() isFillDialogFinished=").append(this.isFillDialogFinished)
					.toString());
		}
		
		
		// Nothing is computed until the dialog has been filled, so events fired while the fields
		// are being loaded do not overwrite next_exec and next_end.
		if (this.isFillDialogFinished) {
			FormatedDate fd = new FormatedDate();
			int startHours = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "HH")).intValue();
			int startMinutes = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "mm")).intValue();
			int startSeconds = new Integer(fd.getTermsTime(startAdjuster
					.getValue(), "ss")).intValue();
			GregorianCalendar exec = new GregorianCalendar();
			// The current date and time come from fdate, built from dbConnection.serverName, and
			// not from the local clock. exec, begin, start, now and end all start from that value.
			TimeService fdate = new TimeAccess(dbConnection.serverName);
			String sCurrentDateTime = fdate.currentDateTime();
			exec = fd.toGregorianCalendar(sCurrentDateTime);
			// Seconds are cleared here and on now, so the "already passed" checks compare at
			// minute resolution.
			exec.set(Calendar.SECOND, 0);

			// setting the begin date
			GregorianCalendar begin = new GregorianCalendar();
			String sBegin = fdate.currentDateTime();			
			begin = fd.toGregorianCalendar(sBegin);
			// If the begin text does not parse, the exception is swallowed and d keeps the local
			// current date and time, so begin falls back to "now".
			Date d = new Date();
			try {
				d = DateUtils.varStrToDate(this.beginTextField.getText());
			} catch (ParseException e) {				
			}
			int beginDay = d.getDate();
			int beginMon = d.getMonth();// range:0...11
			// Date.getYear() counts years since 1900, hence the +1900 below. getMonth() is already
			// 0..11, like Calendar.MONTH.
			int beginYea = d.getYear();
			begin.set(Calendar.DATE, beginDay);
			begin.set(Calendar.MONTH, beginMon);
			begin.set(Calendar.YEAR, beginYea + 1900);
			int beginHour = d.getHours();
			int beginMin = d.getMinutes();
			int beginSec = d.getSeconds();
			begin.set(Calendar.HOUR_OF_DAY, beginHour);
			begin.set(Calendar.MINUTE, beginMin);
			begin.set(Calendar.SECOND, beginSec);			
			
			// if startPeriod (begin) is greater than exec set the exec value to begin
			if (begin.after(exec)) {
				exec.setTime(begin.getTime());
			}

			GregorianCalendar start = new GregorianCalendar();
			String sStart = fdate.currentDateTime();
			start = fd.toGregorianCalendar(sStart);
			start.setTime(exec.getTime());

			start.set(Calendar.HOUR_OF_DAY, startHours);
			start.set(Calendar.MINUTE, startMinutes);
			start.set(Calendar.SECOND, startSeconds);
			// current time
			GregorianCalendar now = new GregorianCalendar();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			now.set(Calendar.SECOND, 0);

			if ((this.pBaseTabbedPane.getSelectedComponent() == this.oncePanel)
					|| (this.pBaseTabbedPane.getSelectedComponent() == this.dailyPanel)) {
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
				exec.set(Calendar.SECOND, startSeconds);
				// Once and daily run at the first start time not before now and not before begin.
				// Example: now 14:30 with start 02:00 gives tomorrow 02:00.
				if (begin.after(exec) || exec.before(now)) {
					exec.add(Calendar.DATE, 1);// next day
				}

			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
				// Each index is a weekday from Monday (0) to Sunday (6), matching the order of
				// weeklyMoCB to weeklySoCB. dist0 holds the days from a Sunday to each of them:
				// Monday is 1 day ahead and Sunday itself is 0. The other rows come from rotating
				// it by the weekday of exec.
				int[] dist0 = { 1, 2, 3, 4, 5, 6, 0 };
				int[] dist = { 0, 0, 0, 0, 0, 0, 0 };
				// Unselected days keep 9, which is larger than any real distance (0..7), so the
				// minimum below always lands on a selected day. With no day selected the minimum
				// is 9; that result is later replaced by "Never" because at least one day is
				// required.
				int[] sel = { 9, 9, 9, 9, 9, 9, 9 };
				// Calendar.SUNDAY is 1, so this gives Sunday=0 through Saturday=6. That is the
				// value used to pick the rotation below.
				int dow = exec.get(Calendar.DAY_OF_WEEK) - 1;
				// weekly is based on Monday, but GregorianCalendar is based on
				// Sunday
				if (dow == 0) {
					dist = dist0;
				} else if (dow == 1) {
					dist = this.rotateArray(dist0, 1);// Monday
				} else if (dow == 2) {
					dist = this.rotateArray(dist0, 2);// Tuesday
				} else if (dow == 3) {
					dist = this.rotateArray(dist0, 3);// Wednesday
				} else if (dow == 4) {
					dist = this.rotateArray(dist0, 4);// Thursday
				} else if (dow == 5) {
					dist = this.rotateArray(dist0, 5);// Friday
				} else if (dow == 6) {
					dist = this.rotateArray(dist0, 6);// Saturday
				}

				// start is exec's date at the configured start time. If that lies before exec,
				// today's slot has already passed, so a distance of 0 (today) becomes 7 (the same
				// weekday next week).
				if (start.before(exec)) {
					for (int cnt = 0; cnt < dist.length; cnt++) {
						if (dist[cnt] == 0) {
							dist[cnt] = 7;
						}
					}
				}

				if (this.weeklyMoCB.isSelected()) {
					sel[0] = dist[0];
				}
				if (this.weeklyDiCB.isSelected()) {
					sel[1] = dist[1];
				}
				if (this.weeklyMiCB.isSelected()) {
					sel[2] = dist[2];
				}
				if (this.weeklyDoCB.isSelected()) {
					sel[3] = dist[3];
				}
				if (this.weeklyFrCB.isSelected()) {
					sel[4] = dist[4];
				}
				if (this.weeklySaCB.isSelected()) {
					sel[5] = dist[5];
				}
				if (this.weeklySoCB.isSelected()) {
					sel[6] = dist[6];
				}

				// find lowest remaining number in sel
				int i = 999;
				for (int cnt = 0; cnt < sel.length; cnt++) {
					if (sel[cnt] < i) {
						i = sel[cnt];
					}
				}
				exec.add(Calendar.DATE, i);// Adds i days
				exec.set(Calendar.HOUR_OF_DAY, startHours);
				exec.set(Calendar.MINUTE, startMinutes);
			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.monthlyPanel) {
				if (this.monthlyTagRB.isSelected()) {
					exec.set(Calendar.DATE, this.monthlyTagAdjuster.getValue());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						// if monthly exec before today then +1 month has to be
						// calculated
						exec.add(Calendar.MONTH, 1);// one month later
					}
				} else {
					int year = exec.get(Calendar.YEAR);
					int month = exec.get(Calendar.MONTH);
					int dayIndex = this.monthlyAmWochentagCB
							.getSelectedIndex();
					int iterationIndex = this.monthlyAmErstenZweitenCB
							.getSelectedIndex();

					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex,
							iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year, month + 1, dayIndex,
								iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					// The offset is added after the past-date check, so it shifts a date that
					// check already accepted. It only applies when useOffsetColumn is set; it is
					// false by default.
					if (useOffsetColumn) {
						// shift by the offset
						exec.add(Calendar.DATE, this.monthlyRelOffsetAdjuster
								.getValue());
					}
				}

			} else if (this.pBaseTabbedPane.getSelectedComponent() == this.yearlyPanel) {

				if (this.yearlyAbsRB.isSelected()) {
					exec.set(Calendar.DATE, this.yearlyAbsErstenZweitenAdjuster
							.getValue());
					exec.set(Calendar.MONTH, this.yearlyAbsMonatCB
							.getSelectedIndex());
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec.add(Calendar.YEAR, 1);// one year later
					}
				} else if (this.yearlyRelRB.isSelected()) {

					int year = exec.get(Calendar.YEAR);

					int month = this.yearlyRelMonatCB.getSelectedIndex();
					int dayIndex = this.yearlyRelWochentagCB
							.getSelectedIndex();
					int iterationIndex = this.yearlyRelErstenZweitenCB
							.getSelectedIndex();
					DateMaker dm = new DateMaker();
					exec = dm.calculateDate(year, month, dayIndex,
							iterationIndex);
					exec.set(Calendar.HOUR_OF_DAY, startHours);
					exec.set(Calendar.MINUTE, startMinutes);
					if (begin.after(exec) || now.after(exec)) {
						exec = dm.calculateDate(year + 1, month, dayIndex,
								iterationIndex);
						exec.set(Calendar.HOUR_OF_DAY, startHours);
						exec.set(Calendar.MINUTE, startMinutes);
					}
					if (useOffsetColumn) {
						// shift by the offset
						exec.add(Calendar.DATE, this.yearlyRelOffsetAdjuster
								.getValue());
					}
				}
			}
			// set the exec time if user defined schedule has been selected
			if ((this.pBaseTabbedPane.getSelectedComponent() == this.gPanelUserDef)
					&& gUDSD != null && currentSchedule.length() > 0) {
				gUDSD.vSetNextExec(this.currentSchedule);
				String nextExecConv = gUDSD.getNextExec(this.currentSchedule);
				if (nextExecConv.length() > 0) {
					if (gbTrace) {
						System.out.println(new StringBuffer()
								.append("doCalculate() ").append(
										"time get exec=")
								.append(nextExecConv).toString());
					}

					exec = gUDSD.setGregorCal(nextExecConv);
				}

			}
			Integer c[] = new Integer[5];

			c[0] = new Integer(exec.get(Calendar.MINUTE));
			c[1] = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			c[2] = new Integer(exec.get(Calendar.DATE));
			// Calendar months are 0-based; c[3] carries 1..12.
			c[3] = new Integer(exec.get(Calendar.MONTH) + 1);
			c[4] = new Integer(exec.get(Calendar.YEAR));
			String formattedDate = fd.toTermsDate(this.convertDate(c[0],
					c[1], c[2], c[3], c[4]));
			if(gbTrace ){
				System.out.println(new StringBuffer().append("doCalculate() ").append("converted next_exec date: ")	.append(formattedDate).toString());
			}
			
			// next_exec is stored even if the date is later shown as "Never", because the end-date
			// check below runs afterwards.
			if (formattedDate != null && !formattedDate.equals(""))
				this.termsTable.col.put("next_exec", formattedDate);

			// now we would check for the end date
			this.nextExecDate.setForeground(Color.blue.darker());
			boolean isValid = false;
			// if an end date is used, the next execution has to be
			// before it
			if (this.useEndCheckBox.isSelected()) {
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				// As with begin, an unparsable end text leaves d at the local current date and
				// time.
				d = new Date();
				try {
					d = DateUtils.varStrToDate(this.endTextField.getText());
				} catch (ParseException e) {		
				}
				int endDay = d.getDate();
				int endMon = d.getMonth();// range:0...11
				int endYea = d.getYear();
				end.set(Calendar.DATE, endDay);
				end.set(Calendar.MONTH, endMon);
				end.set(Calendar.YEAR, endYea + 1900);
				int endHour = d.getHours();
				int endMin = d.getMinutes();
				int endSec = d.getSeconds();
				end.set(Calendar.HOUR_OF_DAY, endHour);
				end.set(Calendar.MINUTE, endMin);
				end.set(Calendar.SECOND, endSec);

				// The end date is exclusive: an exec equal to end counts as past it and shows
				// "Never".
				if ((exec.before(end))) {
					// is before. That means we could copy the date
					// to the field
					isValid = true;
				} else {
					// is after the end date
					isValid = false;
				}

			} else {
				// no there is no end value activated and we
				// could copy
				// the date to the field
				isValid = true;
			}

			// weekly schedules need at least one selected day
			if (isValid
					&& this.pBaseTabbedPane.getSelectedComponent() == this.weeklyPanel) {
				isValid = this.weeklyMoCB.isSelected()
						|| this.weeklyDiCB.isSelected()
						|| this.weeklyMiCB.isSelected()
						|| this.weeklyDoCB.isSelected()
						|| this.weeklyFrCB.isSelected()
						|| this.weeklySaCB.isSelected()
						|| this.weeklySoCB.isSelected();
			}

			if (isValid) {
				if(gbTrace ){
					System.out.println(new StringBuffer().append("doCalculate() ").append("nextExecDate.setText()=").append(formattedDate).toString());
				}					
				
				try
				{
					String dateStr = null;
									
					d = DateUtils.timeStampStrToDate(formattedDate);
					dateStr = DateUtils.dateToDateTimeStr(d, 1);
						
					this.nextExecDate.setText(dateStr);
				}catch (Exception e)
				{					
					e.printStackTrace();
				}				
			} else { // show "Never" when there is no valid next execution
				this.nextExecDate.setText(LocalStrings
						.getString("ScheduleDialog.Textfield_Never"));
			}

			// calculate the next endtime
			startHours = new Integer(fd.getTermsTime(this.durationAdjuster
					.getValue(), "HH")).intValue();
			startMinutes = new Integer(fd.getTermsTime(
					this.durationAdjuster.getValue(), "mm")).intValue();

			// add() carries into the date. Example: exec 22:30 plus a duration of 03:00 gives
			// 01:30 on the next day.
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);

			c[0] = new Integer(exec.get(Calendar.MINUTE));
			c[1] = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			c[2] = new Integer(exec.get(Calendar.DATE));
			c[3] = new Integer(exec.get(Calendar.MONTH) + 1);
			c[4] = new Integer(exec.get(Calendar.YEAR));
			formattedDate = fd.toTermsDate(this.convertDate(c[0], c[1], c[2],
					c[3], c[4]));
			if(gbTrace ){
				System.out.println(new StringBuffer().append("doCalculate() ").append("converted next_end date: ").append(formattedDate).toString());	
			}
			
			if (!formattedDate.equals(""))
				this.termsTable.col.put("next_end", formattedDate);
		}

	}
	
}
