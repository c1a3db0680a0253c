package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ScheduleDialog extends UpdateableJDialog
{

	private String currentSchedule;

	private String selectedItemName;

	private boolean doScheduleTableUpdate = false;

	private boolean doTableUpdate;
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;

	private Table scheduleTable;
	private Table taskEventsTable;
	private Table restoreEventsTable;
	private Table mediaPoolsEventsTable;
	private Table commandEventsTable;
	private Table termsTable;

	LocalDBConns dbConnection;


	private String[] dayNames;

	private boolean useOffsetColumn = false;

	private static boolean gbTrace = false;

	private String new_name = "";

	JPanel gPanelUserDef = new JPanel();
	JCheckBox useEndCheckBox = new JCheckBox();

	JTextField beginTextField = new JTextField();
	JTextField endTextField = new JTextField();

	TimeAdjuster startAdjuster = new TimeAdjuster();
	TimeAdjuster durationAdjuster = new TimeAdjuster();

	JRadioButton yesRB = new JRadioButton();

	JTabbedPane pBaseTabbedPane = new JTabbedPane();
	JPanel oncePanel = new JPanel();
	JPanel dailyPanel = new JPanel();
	NumAdjuster dailyDaysAdjuster = new NumAdjuster();
	NumAdjuster dailyHoursAdjuster = new NumAdjuster();
	NumAdjuster dailyMinutesAdjuster = new NumAdjuster();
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
	NumAdjuster weeklyAdjuster = new NumAdjuster();

	JPanel monthlyPanel = new JPanel();
	JComboBox monthlyAmErstenZweitenCB = new JComboBox();
	NumAdjuster monthlyAmMonateAdjuster = new NumAdjuster();
	JComboBox monthlyAmWochentagCB = new JComboBox();
	NumAdjuster monthlyTagAdjuster = new NumAdjuster();
	NumAdjuster monthlyMonateAdjuster = new NumAdjuster();
	JRadioButton monthlyTagRB = new JRadioButton();
	JRadioButton monthlyMonatRB = new JRadioButton();
	NumAdjuster monthlyRelOffsetAdjuster = new NumAdjuster();

	JPanel yearlyPanel = new JPanel();
	JRadioButton yearlyAbsRB = new JRadioButton();
	NumAdjuster yearlyAbsErstenZweitenAdjuster = new NumAdjuster();
	JComboBox yearlyAbsMonatCB = new JComboBox();
	NumAdjuster yearlyAbsJahreAdjuster = new NumAdjuster();
	JComboBox yearlyRelErstenZweitenCB = new JComboBox();
	JComboBox yearlyRelWochentagCB = new JComboBox();
	JComboBox yearlyRelMonatCB = new JComboBox();
	NumAdjuster yearlyRelJahreAdjuster = new NumAdjuster();
	NumAdjuster yearlyRelOffsetAdjuster = new NumAdjuster();

	JButton Delete = new JButton();

	private void putValuesToScheduleTable()
	{
		if (pBaseTabbedPane.getSelectedComponent() == oncePanel)
		{
			// Only the once tab is non-cyclic. Every other tab sets cyc_flag 1.
			scheduleTable.col.put("cyc_flag","0");
		}
		else scheduleTable.col.put("cyc_flag","1");

		if (pBaseTabbedPane.getSelectedComponent() == dailyPanel)
		{
			if (dailyDaysRB.isSelected())
			{
				scheduleTable.col.put("p_base", "DAY");
				scheduleTable.col.put("p_count", new Integer(dailyDaysAdjuster.getValue()).toString());
			}
			else if (dailyHoursRB.isSelected())
			{
				scheduleTable.col.put("p_base", "HOU");
				scheduleTable.col.put("p_count", new Integer(dailyHoursAdjuster.getValue()).toString());
			}
			else if (dailyMinutesRB.isSelected())
			{
				scheduleTable.col.put("p_base", "MIN");
				scheduleTable.col.put("p_count", new Integer(dailyMinutesAdjuster.getValue()).toString());
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == weeklyPanel)
		{
			scheduleTable.col.put("p_base", "WEE");
			scheduleTable.col.put("p_count", new Integer(weeklyAdjuster.getValue()).toString());
			if (weeklyMoCB.isSelected()) scheduleTable.col.put("mo", "1");
			else scheduleTable.col.put("mo", "0");
			if (weeklyDiCB.isSelected()) scheduleTable.col.put("tu", "1");
			else scheduleTable.col.put("tu", "0");
			if (weeklyMiCB.isSelected()) scheduleTable.col.put("we", "1");
			else scheduleTable.col.put("we", "0");
			if (weeklyDoCB.isSelected()) scheduleTable.col.put("th", "1");
			else scheduleTable.col.put("th", "0");
			if (weeklyFrCB.isSelected()) scheduleTable.col.put("fr", "1");
			else scheduleTable.col.put("fr", "0");
			if (weeklySaCB.isSelected()) scheduleTable.col.put("sa", "1");
			else scheduleTable.col.put("sa", "0");
			if (weeklySoCB.isSelected()) scheduleTable.col.put("su", "1");
			else scheduleTable.col.put("su", "0");
		}
		else if (pBaseTabbedPane.getSelectedComponent() == monthlyPanel)
		{
			scheduleTable.col.put("p_base", "MON");
			if (monthlyTagRB.isSelected())
			{
				scheduleTable.col.put("abs_flag", "1");
				scheduleTable.col.put("day_of_mth", new Integer(monthlyTagAdjuster.getValue()).toString());
				scheduleTable.col.put("p_count", new Integer(monthlyMonateAdjuster.getValue()).toString());
			}
			else if (monthlyMonatRB.isSelected())
			{
				int i = monthlyAmErstenZweitenCB.getSelectedIndex();
				// Combo indices 0 to 3 become weeks 1 to 4, and index 4 becomes -1. Example: index
				// 2 is stored as 3.
				if (i == 4)
					i = -1;
				else
					i++;
				// Stored as an Integer, unlike most columns, which are Strings.
				scheduleTable.col.put("wk_of_mth", new Integer(i));
				scheduleTable.col.put("abs_flag", "0");
				String sDayOfWeek = (String) monthlyAmWochentagCB.getSelectedItem();
				sDayOfWeek = convertDay(sDayOfWeek);
				scheduleTable.col.put("day_of_wk", sDayOfWeek);
				scheduleTable.col.put("p_count", new Integer(monthlyAmMonateAdjuster.getValue()).toString());
				// day_offset is written only when the offset column is in use. Otherwise any
				// earlier value in col stays.
				if (useOffsetColumn)
				{
					scheduleTable.col.put("day_offset", new Integer(monthlyRelOffsetAdjuster.getValue()).toString());
				}
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == yearlyPanel)
		{
			scheduleTable.col.put("p_base", "YEA");
			if (yearlyAbsRB.isSelected())
			{
				scheduleTable.col.put("abs_flag", "1");
				scheduleTable.col.put("day_of_mth", new Integer(yearlyAbsErstenZweitenAdjuster.getValue()).toString());
				// Month combo index is zero-based, so index 0 is stored as month 1.
				scheduleTable.col.put("mth_of_yea", new Integer(yearlyAbsMonatCB.getSelectedIndex() + 1));
				scheduleTable.col.put("p_count", new Integer(yearlyAbsJahreAdjuster.getValue()).toString());
			} else
			{
				int i = yearlyRelErstenZweitenCB.getSelectedIndex();
				if (i == 4)
				{
					i = -1;
				} else
				{
					i++;
				}
				scheduleTable.col.put("abs_flag", "0");
				scheduleTable.col.put("wk_of_mth", new Integer(i));
				scheduleTable.col.put("day_of_wk", convertDay((String) yearlyRelWochentagCB.getSelectedItem()));
				scheduleTable.col.put("mth_of_yea", new Integer(yearlyRelMonatCB.getSelectedIndex() + 1).toString());
				scheduleTable.col.put("p_count", new Integer(yearlyRelJahreAdjuster.getValue()).toString());

				if (useOffsetColumn)
				{
					scheduleTable.col.put("day_offset", new Integer(yearlyRelOffsetAdjuster.getValue()).toString());
				}
			}
		}
		else if (pBaseTabbedPane.getSelectedComponent() == gPanelUserDef)
		{
			scheduleTable.col.put("p_base", "USR");
			scheduleTable.col.put("p_count", "1");
		}

		if (yesRB.isSelected())
		{
			scheduleTable.col.put("exec", "1");
			scheduleTable.col.put("start_time", startAdjuster.getValue());
			scheduleTable.col.put("duration", durationAdjuster.getValue());
		}
		else
		{
			// start_time and duration are left as they were when execution is off.
			scheduleTable.col.put("exec", "0");
		}

		// Tabs that never set abs_flag (once, daily, weekly, user-defined) get "0", as does an
		// empty value.
		String str = (String) scheduleTable.col.get("abs_flag");
		if (str == null)
		{
			scheduleTable.col.put("abs_flag", "0");
		} else{

			if (str.equals("")) scheduleTable.col.put("abs_flag", "0");
		}

		FormatedDate fd = new FormatedDate();

		{
			String startDate = fd.toTableFormat( beginTextField.getText() );
			scheduleTable.col.put("start_date", startDate);

			if (useEndCheckBox.isSelected())
			{
				String endDate = fd.toTableFormat( endTextField.getText()  );
				scheduleTable.col.put("end_date", endDate);

			} else
			{
				// The text "null" stands for no end date and is matched with IS null in the
				// duplicate query.
				scheduleTable.col.put("end_date", "null");
			}
		}
	}

	/**
	 * Builds a count query matching every non-empty column except filterKey. Values are cast to
	 * String, so any non-String value in col fails here.
	 */
	String setDynamicQuery(Table t, String tableName, String filterKey)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) FROM ");
		sb.append(tableName);
		sb.append(" WHERE ");
		for (Enumeration e = t.col.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String val = (String)t.col.get(key);
			if (key != null && val != null)
			{
				if (!key.equals("") && !val.equals(""))
				{
					if (key.compareTo(filterKey) != 0)
					{
						sb.append(key);
					 	// The literal string "null", as written for end_date, is matched with IS
					 	// null, because "='null'" would compare against text.
					 	if( val.equals("null") )
					 	{
					 		sb.append(" IS null");
					 	}
					 	else
					 	{
					 		sb.append("='");
					 		// quotes inside the value are doubled for the SQL literal
					 		sb.append(val.replace("'", "''"));
					 		sb.append("'");
					 	}
						sb.append(" AND ");
					}
				}
			}
		}
		String query = sb.toString();
		// Drops the trailing " AND " left by the last condition, so at least one column must
		// qualify for the WHERE clause to stay intact. Example: col {name=a, id=5} with filterKey
		// "id" gives "SELECT count(*) FROM t WHERE name='a'".
		query = query.substring(0, query.length() - 5);

		return query;
	}

	boolean isInBase(Statement st, String query)
	{
		boolean isInDB = false;

		try
		{
			if ( Trace.actLevel >= 6 ) {
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);

			// A failed query or an empty result both yield false, so callers treat a database
			// error as "not present" and go on inserting.
			if (rs.next())
			{
				int count = rs.getInt(1);
				if (count > 0) isInDB = true;
			}
		} catch (SQLException ex)
		{
			if ( Trace.actLevel >= 1 ) {
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
			}
		}
		return isInDB;
	}

	boolean changeBase()
	{
		boolean isNewlyInserted = false;

		if ( Trace.actLevel >= 7 ) {
			MessageView.trcTA.trace("ScheduleDialog.changeBase() doScheduleTableUpdate="+doScheduleTableUpdate+", doTableUpdate="+doTableUpdate);
		}
		putValuesToTables();

		if (doScheduleTableUpdate)
		{
			updateScheduleTable();
		} else {
			// The schedule insert always returns true, but any event insert below overwrites the
			// result, so the return value reflects the last insert attempted.
			isNewlyInserted = insertScheduleTable();
		}

		// The task branch is a separate if, so when only the task tab is shown the final else
		// below still recalculates and updates terms.
		if (showingTaskEventTab)
		{
			if (doTableUpdate)
			{
				updateTaskEventsTable();
			} else {
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		if (showingRestoreEventTab)
		{
			if (doTableUpdate)
			{
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		else if (showingMediaEventTab)
		{
			if (doTableUpdate)
			{
				updateMediaPoolsEventsTable();
			} else {
				isNewlyInserted = insertMediaPoolsEventsTable();
			}
		}
		else if (showingCommandEventTab)
		{
			if (doTableUpdate)
			{
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		} else {
			Update u = new Update(dbConnection);
			if ( Trace.actLevel >= 7 ) {
				MessageView.trcTA.trace("update table terms");
			}
			calculateNextExec();
			u.termsExec(termsTable);
		}

		return isNewlyInserted;
	}

	private boolean insertCommandEventsTable()
	{
		// The id is taken before the duplicate check and is used for both the event row and its
		// terms row. Type "X" marks command events in terms.
		String id = getMaxIDString();
		commandEventsTable.col.put("id", id);
		commandEventsTable.col.put("type", "X");

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(commandEventsTable, "command_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		// The duplicate test ignores the freshly assigned id, so a row equal in every other column
		// stops the insert of both the event and its terms row.
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.commandEvents(commandEventsTable);

		termsTable.col.put("id", id);
		termsTable.col.put("type", "X");
		// Next execution is calculated only after id and type are set, right before the terms row
		// is written.
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateCommandEventsTable()
	{
		Update u = new Update(dbConnection);
		u.commandEvents(commandEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	private boolean insertMediaPoolsEventsTable()
	{
		String id = getMaxIDString();
		mediaPoolsEventsTable.col.put("id", id);

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(mediaPoolsEventsTable, "mediapools_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.mediaPoolsEvents(mediaPoolsEventsTable);
		termsTable.col.put("id", id);
		termsTable.col.put("type", "M");
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateMediaPoolsEventsTable()
	{
		Update u = new Update(dbConnection);
		u.mediaPoolsEvents(mediaPoolsEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	private boolean insertTaskEventsTable()
	{
		String id = getMaxIDString();
		taskEventsTable.col.put("id", id);

		// A zero hash, as the empty string has, counts as no object and the selected item's name
		// is used instead. A missing "object" key throws here.
		if (taskEventsTable.col.get("object").hashCode() == 0)
		{
			taskEventsTable.col.put("object", this.selectedItemName);
		}

		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(taskEventsTable, "task_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);

		i.taskEvents(taskEventsTable);

		termsTable.col.put("id", id);
		termsTable.col.put("type", "B");
		calculateNextExec();
		i.terms(termsTable);

		return true;
	}

	private void updateTaskEventsTable()
	{
		Update u = new Update(dbConnection);
		u.taskEvents(taskEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	private boolean insertRestoreEventsTable()
	{
		String id = getMaxIDString();
		restoreEventsTable.col.put("id", id);

		restoreEventsTable.col.put("drive_num", getDrive());
		restoreEventsTable.col.put("i_name", getInterface());

		Statement st = dbConnection.getDBConnectionStatement();

		String query = setDynamicQuery(restoreEventsTable, "restore_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) { return false; }

		Insert i = new Insert(dbConnection);
		i.restoreEvents(restoreEventsTable);
		termsTable.col.put("id", id);
		termsTable.col.put("type", "R");
		calculateNextExec();
		i.terms(termsTable);
		return true;
	}

	private void updateRestoreEventsTable()
	{
		Update u = new Update(dbConnection);
		u.restoreEvents(restoreEventsTable);

		calculateNextExec();
		u.terms(termsTable);
	}

	private boolean insertScheduleTable()
	{
		Insert i = new Insert(dbConnection);
		i.schedule(scheduleTable);
		return true;
	}

	private void updateScheduleTable()
	{
		Update u = null;
		Insert i = null;
		Object data = null;
		u = new Update(dbConnection);
		i = new Insert(dbConnection);
		// The row is first updated under its old name. A rename then inserts a copy under the new
		// name, repoints every dependent table and only afterwards deletes the old row, so the
		// schedule always exists under one of the two names.
		u.schedule(scheduleTable);
		data = new_name;
		// An empty new_name means no rename.
		if ((data != null) && (data.hashCode() != 0))
		{
			String sNew = data.toString();
			String sOld = (String) scheduleTable.col.get("name");
			if (!sNew.equals(sOld))
			{
				scheduleTable.col.put("name", sNew);
				i.schedule(scheduleTable);

				u.updateSchedule("task_events", sOld, sNew);
				u.updateSchedule("restore_events", sOld, sNew);
				u.updateSchedule("mediapools_events", sOld, sNew);
				u.updateSchedule("command_events", sOld, sNew);
				u.updateSchedule("newday_events", sOld, sNew);
				u.updateSchedule("terms", sOld, sNew);

				Delete d = new Delete(dbConnection);
				d.deleteRow("schedules", "name", sOld);
			}
		}

	}

	private void deleteBase()
	{
		if (gbTrace)
		{
			System.out.println("ScheduleDialog.deleteBase()");
		}
		
		boolean deleteInCalSheets = false;

		Delete d = new Delete(dbConnection);
		
		String idValue = "";

		// Deleting an event removes its row and its terms row by id. Deleting a schedule removes
		// every row that names it, plus its user_scheds entry.
		if (showingTaskEventTab)
		{
			idValue = (String)taskEventsTable.col.get("id");
			
			d.deleteRow("task_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			
			deleteInCalSheets = true;
		} else if (showingRestoreEventTab) {
			idValue = (String)restoreEventsTable.col.get("id");
			
			d.deleteRow("restore_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else if (showingMediaEventTab) {
			idValue = (String)mediaPoolsEventsTable.col.get("id");

			d.deleteRow("mediapools_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else if (showingCommandEventTab) {
			idValue = (String)commandEventsTable.col.get("id");

			d.deleteRow("command_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);

			deleteInCalSheets = true;
		} else {

			d.deleteRow("schedules", "name", currentSchedule);

			d.deleteRow("task_events", "schedule", currentSchedule);
			d.deleteRow("restore_events", "schedule", currentSchedule);
			d.deleteRow("mediapools_events", "schedule", currentSchedule);
			d.deleteRow("command_events", "schedule", currentSchedule);
			d.deleteRow("terms", "schedule", currentSchedule);

			Statement st = dbConnection.getDBConnectionStatement();
			String sql = "DELETE FROM user_scheds WHERE name='" + String.valueOf(currentSchedule).replace("'", "''") + "'";
			String buf = DbUtils.getResult(st, sql);
			if (gbTrace)
			{
				System.out.println("ScheduleDialog.deleteBase() "+buf+" from "+sql);
			}
		}
		String dbVersion = Globals.getClipped(dbConnection.serverName + "_DBVersion");
		// With database version "1.5", cal_sheets is never touched.
		if (dbVersion.equals("1.5")) {
			deleteInCalSheets = false;
		} else {
			if (deleteInCalSheets) {
				FormatedDate fd = new FormatedDate();
				TimeService fdate = new TimeAccess(dbConnection.serverName);
				String current = fd.toTableFormat(fdate.currentDateTime());
	
				// Only calendar entries starting after the current time are removed, so past
				// entries for the event remain.
				String delete = "DELETE FROM cal_sheets WHERE ev_id='"+ String.valueOf(idValue).replace("'", "''")+"'" +
								" AND start>'"+current+"'";
				d.doExecute(delete);
			}
			
			// Runs for event deletes as well as schedule deletes when the version is not "1.5".
			d.deleteRow("cal_sheets", "schedule", currentSchedule);
		}
	}

	//============ converter =============

	String convertDay(String sDayOfWeek)
	{

		if( sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day")) )
		{
			sDayOfWeek = "day";
		}
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday")) )
		{
			sDayOfWeek = "weekday";
		}
		else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day")) )
		{
			sDayOfWeek = "weekendday";
		}
		else if (sDayOfWeek.equals(dayNames[1]))
		{
			sDayOfWeek = "su";
		}
		else if (sDayOfWeek.equals(dayNames[2]))
		{
			sDayOfWeek = "mo";
		}
		else if (sDayOfWeek.equals(dayNames[3]))
		{
			sDayOfWeek = "tu";
		}
		else if (sDayOfWeek.equals(dayNames[4]))
		{
			sDayOfWeek = "we";
		}
		else if (sDayOfWeek.equals(dayNames[5]))
		{
			sDayOfWeek = "th";
		}
		else if (sDayOfWeek.equals(dayNames[6]))
		{
			sDayOfWeek = "fr";
		}
		else if (sDayOfWeek.equals(dayNames[7]))
		{
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	/**
	 * Formats as year/MM/dd HH:mm, zero-padding each field below 10 but not the year. Example:
	 * month 7, day 3, hours 9, mins 5 give "/07/03 09:05" after the year.
	 */
	String convertDate(
			Integer mins,
			Integer hours,
			Integer day,
			Integer month,
			Integer year)
	{

		String sHours = hours.toString();
		if (hours.intValue() < 10)
		{
			sHours = "0" + hours.toString();
		} else
		{
			sHours = hours.toString();
		}
		String sMins = mins.toString();
		if (mins.intValue() < 10)
		{
			sMins = "0" + mins.toString();
		} else

		{
			sMins = mins.toString();
		}

		String sMonth = month.toString();
		if (month.intValue() < 10)
		{
			sMonth = "0" + month.toString();
		} else

		{
			sMonth = month.toString();
		}

		String sDay = day.toString();
		if (day.intValue() < 10)
		{
			sDay = "0" + day.toString();
		} else

		{
			sDay = day.toString();
		}

		String retS =
			year.toString()
				+ "/"
				+ sMonth
				+ "/"
				+ sDay
				+ " "
				+ sHours
				+ ":"
				+ sMins;
		return retS;
	}

}
