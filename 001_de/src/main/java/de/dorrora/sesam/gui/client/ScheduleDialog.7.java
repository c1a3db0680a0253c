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
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog
{

	private String currentSchedule;

	private String dialogType;

	private boolean isFillDialogFinished;

	private Table termsTable;

	LocalDBConns dbConnection;

	private boolean isNewlyCalculated = false;

	private static boolean gbTrace = false;

	
	JSpinner startAdjuster = null;
	JSpinner durationAdjuster = null;
	JCheckBox useEndCheckBox = new JCheckBox();
	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();

	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	JPanel weeklyPanel = new JPanel();
	JCheckBox weeklyMoCB = new JCheckBox();
	JCheckBox weeklyDiCB = new JCheckBox();
	JCheckBox weeklyMiCB = new JCheckBox();
	JCheckBox weeklyDoCB = new JCheckBox();
	JCheckBox weeklyFrCB = new JCheckBox();
	JCheckBox weeklySaCB = new JCheckBox();
	JCheckBox weeklySoCB = new JCheckBox();
	JSpinner weeklyAdjuster = new JSpinner();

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
	StringComboBoxModel cmdClientCBModel = new StringComboBoxModel();

	JButton Ok = new JButton();
	JButton Apply = new JButton();

	

	/**
	 * The model is not cleared here, so each call appends every client name again.
	 */
	private void fillCmdClients()
	{
		Statement st = dbConnection.getDBConnectionStatement();
		String query = "SELECT name FROM clients ORDER BY name";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			while (rs.next())
			{
				cmdClientCBModel.addElement(rs.getString(1));
			}
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
			{
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		}
	}

	
	private void fillMediaEntries()
	{

		// Earlier entries are cleared first, so a pool with no drive group leaves the field and
		// list empty.
		laufwerksgruppeField.setText("");
		laufwerkCBModel.removeAllElements();

		// Informationen gesucht zum aktuell veränderten Medienpool
		Statement st = dbConnection.getDBConnectionStatement();
		String query = " SELECT drive_groups.grp_name, drive_groups.grp_id" +
				" FROM drive_groups, media_pools" + " WHERE name = '"
				+ String.valueOf(medienPoolCB.getSelectedItem()).replace("'", "''") + "'" +
				" AND drive_groups.grp_id=media_pools.drive_grp";
		ResultSet rs = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				laufwerksgruppeField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = "SELECT hw_drives.drive_num " +
						"FROM drive_groups, hw_drives " +
						"WHERE drive_groups.grp_id = hw_drives.grp_id AND " +
						"drive_groups.grp_id='" + String.valueOf(holdGrp_id).replace("'", "''") +
						"'";

				ComboBox cb = new ComboBox(dbConnection);
				// The blank entry goes in first, so index 0 is the blank and no drive is
				// preselected.
				laufwerkCBModel.addElement(new String(" "));
				cb.fill(laufwerkCBModel, query, false);
				if (!laufwerkCBModel.isEmpty())
					laufwerkCB.setSelectedIndex(0);
				laufwerkCB.repaint();

			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
	}

	
	private void fillDriveCBModel()
	{
		driveCBModel.removeAllElements();
		String query = "SELECT hw_drives.drive_num FROM hw_drives ";
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(driveCBModel, query, false);
		if (!driveCBModel.isEmpty())
			taskDriveCB.setSelectedIndex(0);
		taskDriveCB.repaint();
	}

	/*
	 * Hole optimale source drive vom restore_tasks
	 */
	private String getSourceDrive(String rTask)
	{
		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;
		String query = "SELECT drive_num FROM restore_tasks" +
				" WHERE (r_task='" + String.valueOf(rTask).replace("'", "''") + "')";
		String result = "";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				result = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
		return result;
	}

	/*
	 * Hole den optimalen source pool von restore_tasks
	 */
	private String getSourcePool(String rTask)
	{
		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;
		String query = "SELECT saveset FROM restore_tasks" +
				" WHERE (r_task='" + String.valueOf(rTask).replace("'", "''") + "')";
		String result = "";
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				result = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}
		return result;
	}

	
	private void fillDriveGrp_and_Interfaces()
	{

		// Earlier group, drive and interface entries are cleared first, so a pool with no drive
		// group leaves them empty.
		driveGroupField.setText("");

		driveCBModel.removeAllElements();
		taskDriveCB.setSelectedItem(null);
		taskDriveCB.repaint();

		// Informationen gesucht zum aktuell veränderten Medienpool
		interfaceCBModel.removeAllElements();
		taskInterfaceCB.setSelectedItem(null);
		taskInterfaceCB.repaint();

		Statement st = dbConnection.getDBConnectionStatement();
		String query = " SELECT drive_groups.grp_name, drive_groups.grp_id" +
				" FROM drive_groups, media_pools" + " WHERE name = '"
				+ String.valueOf(taskMedienPoolCB.getSelectedItem()).replace("'", "''") + "'" +
				" AND drive_groups.grp_id=media_pools.drive_grp";
		ResultSet rs = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			rs = st.executeQuery(query);

			if (rs.next())
			{
				driveGroupField.setText(rs.getString(1));
				String holdGrp_id = rs.getString(2);

				query = "SELECT hw_drives.drive_num " +
						"FROM drive_groups, hw_drives " +
						"WHERE drive_groups.grp_id = hw_drives.grp_id AND " +
						"drive_groups.grp_id='" + String.valueOf(holdGrp_id).replace("'", "''") +
						"'";

				ComboBox cb = new ComboBox(dbConnection);
				// The blank entry goes in first, so index 0 is the blank and no drive is
				// preselected.
				driveCBModel.addElement(new String(" "));
				cb.fill(driveCBModel, query, false);
				if (!driveCBModel.isEmpty())
					taskDriveCB.setSelectedIndex(0);
				taskDriveCB.repaint();

				// Uses the group name placed in driveGroupField just above, so this query must run
				// after that setText.
				query = " SELECT DISTINCT interfaces.i_name" +
						" FROM drive_groups, hw_drives, interfaces" +
						" WHERE interfaces.client_id = hw_drives.client_id" +
						" AND hw_drives.grp_id = drive_groups.grp_id" +
						" AND drive_groups.grp_name='"
						+ driveGroupField.getText().replace("'", "''") + "'" +
						" ORDER BY interfaces.i_name";
				cb.fill(interfaceCBModel, query, false);
				if (!interfaceCBModel.isEmpty())
					taskInterfaceCB.setSelectedIndex(0);
				taskInterfaceCB.repaint();
			}
		}
		catch (SQLException ex)
		{
			MessageView.trcTA
					.trace("SQLException: " + ex.getMessage());
		}

	}

	
	private void fillNextExec()
	{

		if (gbTrace)
			System.out.println("ScheduleDialog.fillNextExec()"
					+ " currentSchedule=" + currentSchedule
					+ " dialogType=" + dialogType);

		Statement st = dbConnection.getDBConnectionStatement();
		String query = " SELECT next_exec FROM terms WHERE schedule ='"
				+ String.valueOf(currentSchedule).replace("'", "''") + "'";
		String str = null;
		try
		{
			if (Trace.actLevel >= 6)
			{
				MessageView.trcTA
						.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
			{
				str = rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
			{
				MessageView.trcTA
						.trace("SQLException: " + ex.getMessage());
			}
		}

		if (Trace.actLevel >= 7)
		{
			MessageView.trcTA
					.trace("ScheduleDialog.fillNextExec()"
							+ " nextExec='" + str + "'");
		}

		// Only the first matching row is read. A null value, no row, or an SQL error all lead to a
		// fresh calculation.
		if (str == null) // Next Exec ist leer, also muß ausgerechnet werden
			calculateNextExec();
		else
		// Daten können aus der DB verwendet werden
		{
			Date d = DateUtils.timeStampStrToDate(str);
			str = DateUtils.dateToDateTimeStr(d);
			nextExecDate.setText(str);
		}

	}

	
	/**
	 * Only checks that the text parses. The parsed date is discarded. DateFormat.parse reads from
	 * the start of the text and may accept trailing characters. The input must be a JTextField or
	 * the cast fails.
	 */
	boolean doVerify(JComponent input)
	{
		JTextField tf = (JTextField) input;
		String s = tf.getText();
		if (s == null || s.length() == 0)
		{
			return(false);
		}
		else
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.getDefault());
			Date date = null;
			try
			{
				date = df.parse(s);
			}
			catch (ParseException e)
			{
				if (Trace.actLevel >= 7)
				{
					MessageView.trcTA.trace("ParseException parsing "
							+ s + " do date.");
				}
				return(false);
			}
			return(true);
		}
	}

	
	private void setButtons()
	{
		// On the weekly tab, at least one weekday must be ticked before OK or Apply is enabled.
		if ((pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
				&& (weeklyMoCB.isSelected() == false)
				&& (weeklyDiCB.isSelected() == false)
				&& (weeklyMiCB.isSelected() == false)
				&& (weeklyDoCB.isSelected() == false)
				&& (weeklyFrCB.isSelected() == false)
				&& (weeklySaCB.isSelected() == false)
				&& (weeklySoCB.isSelected() == false))
		{
			Ok.setEnabled(false);
			Apply.setEnabled(false);
		}
		else
		{
			Ok.setEnabled(true);
			Apply.setEnabled(true);
		}
	}

	private void calculateNextExec()
	{
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("ScheduleDialog.calculateNextExec()");

		boolean bIsValid = false;
		boolean eIsValid = false;

		// The begin date must parse as a MEDIUM date in the default locale. An empty end date is
		// accepted as no end.
		bIsValid = doVerify(beginTextField);

		if (endTextField.getText().trim().equals(""))
		{
			eIsValid = true; // ohne Endzeit geht's aber evtl. auch
		}
		else
		{
			eIsValid = doVerify(endTextField);
		}

		if (bIsValid && eIsValid)
		{

			if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
			{
				doCalculateWeekly();
			}
			else
			{
				doCalculate();
			}
			isNewlyCalculated = true;
			Ok.setEnabled(true);
			Apply.setEnabled(true);
		}
		else
		{
			nextExecDate.setText(LocalStrings
					.getString("ScheduleDialog.Textfield_Not_computable"));
			Ok.setEnabled(false);
			Apply.setEnabled(false);
		}
	}

	// Indexed by Calendar.DAY_OF_WEEK over several weeks; selected days are marked with '*'
	private char[] initPattern()
	{
		char[] pattern = { '0', 's', 'm', 'd', 'm', 'd', 'f', 's', 'S',
				'M', 'D', 'M', 'D', 'F', 'S', 's', 'm', 'd', 'm', 'd',
				'f', 's', 's', 'm' };

		return pattern;
	}

	private void doCalculateWeekly()
	{
		boolean somethingSelected = false;
		char[] pattern = initPattern();
		int i = -1;

		if (weeklyMoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.MONDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyDiCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.TUESDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyMiCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.WEDNESDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyDoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.THURSDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklyFrCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.FRIDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklySaCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.SATURDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		if (weeklySoCB.isSelected())
		{
			somethingSelected = true;
			i = Calendar.SUNDAY;
			pattern[i] = '*';
			pattern[7 + i] = '*';
			pattern[14 + i] = '*';
		}

		// With no day ticked the loop below could never find a match, so the result is shown as
		// never.
		if (somethingSelected == false)
		{
			nextExecDate
					.setText(LocalStrings
							.getString("ScheduleDialog.Textfield_Never"));
			return;
		}

		// Before the dialog has been filled, the spinners may not hold values yet, so nothing more
		// is computed.
		if (isFillDialogFinished)
		{
			FormatedDate fd = new FormatedDate();
			Date dStart = (Date) startAdjuster.getValue();
			int startHours = dStart.getHours();
			int startMinutes = dStart.getMinutes();
			int startSeconds = dStart.getSeconds();

			GregorianCalendar begin = new GregorianCalendar();
			GregorianCalendar exec = new GregorianCalendar();
			int repeatOffset = 0;

			Date d = new Date();
			try
			{
				// If begin cannot be parsed, d stays at the current client date.
				d = DateUtils.varStrToDate(beginTextField.getText());
			}
			catch (ParseException e)
			{
			}
			int beginDay = d.getDate();
			int beginMon = d.getMonth(); // hat intern den Wert -1 bei der Monatszahl
			int beginYea = d.getYear();

			// Date.getYear counts years from 1900.
			begin.set(Calendar.YEAR, beginYea + 1900);
			begin.set(Calendar.MONTH, beginMon); // 0-11, 0=Januar
			begin.set(Calendar.DAY_OF_MONTH, beginDay);
			begin.set(Calendar.MINUTE, startMinutes);
			begin.set(Calendar.HOUR_OF_DAY, startHours); // 0-23
			begin.set(Calendar.SECOND, startSeconds);

			// now suchen
			GregorianCalendar now = new GregorianCalendar();
			// now comes from the server named by dbConnection, not from the local clock. The next
			// run is therefore worked out against server time.
			TimeService fdate = new TimeAccess(dbConnection.serverName);
			String sCurrentDateTime = fdate.currentDateTime();
			now = fd.toGregorianCalendar(sCurrentDateTime);
			// Seconds are dropped, so a candidate is compared with now to the minute. A candidate
			// equal to now is not after it and is skipped.
			now.set(Calendar.SECOND, 0);

			boolean found = false;

			while (found == false)
			{

				// AdjusterEintrag ist die anzahl der Wochen zwischen 2 Durchgängen
				Integer weekVal = (Integer) weeklyAdjuster.getValue();
				// Each pass moves on by weekVal weeks. Example: with weekVal 2, repeatOffset 3
				// gives 42 days after begin.
				int nDays = repeatOffset * 7 * (weekVal.intValue());

				exec.set(Calendar.YEAR, begin.get(Calendar.YEAR));
				exec.set(Calendar.MONTH, begin.get(Calendar.MONTH));
				// The day of month may go past the month's end, for example 28 + 14 = 42. A
				// lenient GregorianCalendar rolls this over into the next month.
				exec.set(Calendar.DAY_OF_MONTH, begin
						.get(Calendar.DAY_OF_MONTH) + nDays);
				exec.set(Calendar.MINUTE, begin.get(Calendar.MINUTE));
				exec.set(Calendar.HOUR_OF_DAY, begin
						.get(Calendar.HOUR_OF_DAY)); // 0-23
				exec.set(Calendar.SECOND, begin.get(Calendar.SECOND));

				// now nächsten Timestamp für next_exec suchen
				int dayOfWeek = begin.get(Calendar.DAY_OF_WEEK);

				// Scans one week starting at the begin weekday. exec is begin plus whole weeks, so
				// it falls on the same weekday. Example: begin is Wednesday (4) and only Monday is
				// ticked, so pattern[9] is '*', pos 9 gives an offset of 5, and the result is the
				// following Monday.
				for (int pos = dayOfWeek; pos < dayOfWeek + 7; pos++)
				{
					if (pattern[pos] != '*') continue;

					int patternOffset = pos - dayOfWeek;
					exec.add(Calendar.DATE, patternOffset); // +0-6 Tage, je nach
					// Pattern

					if (exec.after(now) == false)
					{
						// Undo the day offset so the next candidate is measured from the start of
						// the week again, not from this rejected day.
						exec.add(Calendar.DATE, -patternOffset); // -> back to start
						continue;
					}

					found = true;
					break;
				}

				if (found) break;

				repeatOffset++;
			}

			Integer min = new Integer(exec.get(Calendar.MINUTE));
			Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			// Calendar months are 0-11. This gives 1-12.
			Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
			Integer yea = new Integer(exec.get(Calendar.YEAR));

			String converted = fd.toTermsDate(convertDate(min, hou, day,
					mon, yea));
			if ((converted != null) && (!converted.equals("")))
			{
				// next_exec is stored whether or not the end date check below passes. That check
				// only chooses the displayed text.
				termsTable.col.put("next_exec", converted);
			}
			nextExecDate.setForeground(Color.blue.darker());

			boolean isValid = false;
			if (useEndCheckBox.isSelected())
			{
				GregorianCalendar end = new GregorianCalendar();
				String sEnd = fdate.currentDateTime();
				end = fd.toGregorianCalendar(sEnd);

				d = new Date();
				try
				{
					// If the end text cannot be parsed, d stays at the current client date and
					// time.
					d = DateUtils.varStrToDate(endTextField.getText());
				}
				catch (ParseException e)
				{
				}
				int endDay = d.getDate();
				int endMon = d.getMonth(); // hat intern den Wert -1 bei der Monatszahl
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

				if (exec.before(end))
				{
					isValid = true;
				}
			}
			else
			{
				isValid = true;
			}
			if (isValid)
			{
				try
				{
					d = DateUtils.timeStampStrToDate(converted);
					String s = DateUtils.dateToDateTimeStr(d);
					nextExecDate.setText(s);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				nextExecDate
						.setText(LocalStrings
								.getString("ScheduleDialog.Textfield_Never"));
			}

			// next_end = next_exec + delta
			startHours = getSpinnerHours((Date) durationAdjuster.getValue());
			startMinutes = getSpinnerMinutes((Date) durationAdjuster
					.getValue());
			// exec is changed in place here. next_exec must already be converted above before the
			// duration is added. Example: 22:30 plus 2:15 gives 00:45 on the next day.
			exec.add(Calendar.HOUR_OF_DAY, startHours);
			exec.add(Calendar.MINUTE, startMinutes);
			min = new Integer(exec.get(Calendar.MINUTE));
			hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
			day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(exec.get(Calendar.MONTH) + 1);
			yea = new Integer(exec.get(Calendar.YEAR));
			converted = fd.toTermsDate(convertDate(min, hou, day, mon, yea));
			if (!converted.equals("")) termsTable.col.put("next_end", converted);
		}
	}

	/**
	 * Prints exec as the terms date string, prefixed with '*', to stdout.
	 */
	private void traceExec(GregorianCalendar exec)
	{
		Integer min = new Integer(exec.get(Calendar.MINUTE));
		Integer hou = new Integer(exec.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(exec.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(exec.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(exec.get(Calendar.YEAR));
		FormatedDate fd = new FormatedDate();
		String converted = fd.toTermsDate(convertDate(min, hou, day, mon,
				yea));
		System.out.println("'*' " + converted);
	}

}
