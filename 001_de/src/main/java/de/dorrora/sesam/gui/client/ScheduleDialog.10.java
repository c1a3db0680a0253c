package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class ScheduleDialog extends UpdateableJDialog {

	private String currentSchedule;

	private String selectedItemName;

	private String dialogType;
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
	private String new_name = new String("");


	// Funktion zum aufbauen einer dynamischen Query

	String setDynamicQuery(Table t, String tableName, String filterKey)
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "SELECT count(*) FROM ") ;
		sb.append( tableName);
		sb.append(" WHERE ");
		Enumeration keys = t.col.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			String val = (String) t.col.get(key);
			if (key != null &&  val != null) {
				if (!key.equals("") && !val.equals("") ) {
					// The filter key (the freshly assigned id) is left out, so the count matches
					// rows with the same content under any id. Without this, the new id would
					// never match an existing row.
					if (key.compareTo(filterKey) != 0 ) {
						sb.append(key);
						// The literal text "null" becomes "col IS null", because "= 'null'" would
						// compare against the string instead.
						if(val.equals("null"))
						{
							sb.append(" IS ");
							Object value = val;
							sb.append(value);
						}
						else
						{
							sb.append("='");
							// single quotes are doubled to keep the SQL literal intact
							Object value = val.replace("'", "''");
							sb.append(value);
							sb.append("'");
						}
						sb.append(" AND ");
					}
				}
			}
		}
		String query = sb.toString();

		// Every condition appended above ends in " AND ", so the last five characters are cut to
		// leave a valid WHERE clause.
		query = query.substring(0, query.length()- 5);
		return query;
	}


	// Funktion zum ueberpruefen, ob das Item schon vorhanden ist

	boolean isInBase(Statement st, String query)
	{
		// A failed query also yields false, so callers go on to insert.
		boolean isInDB = false;
		int count;

		try
		{
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
			{
				count = rs.getInt(1);
				if( count > 0)
				{
					isInDB = true;
				}
			}


		} catch (SQLException ex)
		{
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}
		return isInDB;
	}

	/**
	 * Writes the dialog's values first, then the schedule, then one event per shown tab, and
	 * finally the terms. If several inserts run, the return value comes only from the last one.
	 */
	boolean changeBase()
	{
		boolean isNewlyInserted = false;
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("ScheduleDialog.changeBase() doScheduleTableUpdate="+doScheduleTableUpdate + ", doTableUpdate="+doTableUpdate);

		putValuesToTables();

		// --- Schedule inserten ---
		if (doScheduleTableUpdate)
		{
			updateScheduleTable();
		} else {
			isNewlyInserted = insertScheduleTable();
		}

		// --- TaskEvents inserten oder aktualisieren ---

		if (showingTaskEventTab)
		{
			if (doTableUpdate) {
				updateTaskEventsTable();
			} else {
				isNewlyInserted = insertTaskEventsTable();
			}
		}
		// --- restoreEvents inserten oder aktualisieren ---
		if (showingRestoreEventTab)
		{
			if (doTableUpdate) {
				updateRestoreEventsTable();
			} else {
				isNewlyInserted = insertRestoreEventsTable();
			}
		}
		if (showingMediaEventTab)
		{
			if (doTableUpdate) {
				updateMediaPoolsEventsTable();
			} else {
				isNewlyInserted = insertMediaPoolsEventsTable();
			}
		}
		if (showingCommandEventTab)
		{
			if (doTableUpdate) {
				updateCommandEventsTable();
			} else {
				isNewlyInserted = insertCommandEventsTable();
			}
		}

		Update u = new Update(dbConnection);
		if (Trace.actLevel >= 7)
			MessageView.trcTA.trace("update table terms");

		// Next execution is recalculated before termsExec, so the stored terms row carries the
		// current value.
		calculateNextExec();

		u.termsExec(termsTable);
		return isNewlyInserted ;
	}

	private boolean insertCommandEventsTable() {
		String id = getMaxIDString();
		commandEventsTable.col.put("id", id);
		commandEventsTable.col.put("type", "X");

		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(commandEventsTable, "command_events", "id");

		// When an identical row already exists, nothing is inserted and the id taken from
		// getMaxIDString is not used.
		boolean alreadyInDB = isInBase(st, query);

		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.commandEvents(commandEventsTable);
			// The terms row shares the event's id. Its type letter marks the event kind: X here, M
			// for media pools, B for tasks, and C or R for restores.
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","X");
			calculateNextExec();

			i.terms(termsTable);
			return true;
		}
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

		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.mediaPoolsEvents(mediaPoolsEventsTable);
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","M");
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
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
		// A hash of 0 covers the empty string. An empty object falls back to the item selected
		// when the dialog opened.
		if (taskEventsTable.col.get("object").hashCode() == 0) {
			taskEventsTable.col.put("object", selectedItemName);
		}
		taskEventsTable.col.put("drive_num", getDrive());
		taskEventsTable.col.put("i_name", getInterface());
		Statement st = dbConnection.getDBConnectionStatement();
		String query = setDynamicQuery(taskEventsTable, "task_events", "id");
		boolean alreadyInDB = isInBase(st, query);
		if (alreadyInDB) {
			return false;
		} else {
			Insert i = new Insert(dbConnection);
			i.taskEvents(taskEventsTable);
			termsTable.col.put("id"  ,id);
			termsTable.col.put("type","B");
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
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
		if (alreadyInDB)
		{
			return false;
		}
		else
		{
			Insert i = new Insert(dbConnection);
			i.restoreEvents(restoreEventsTable);
			termsTable.col.put("id"  ,id);
			if( dialogType.startsWith("migration")  )
			{
				termsTable.col.put("type","C");
			}
			else
			{
				termsTable.col.put("type","R");
			}
			calculateNextExec();
			i.terms(termsTable);
			return true;
		}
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
		Update u = new Update(dbConnection);
		Insert i = new Insert(dbConnection);

		u.schedule(scheduleTable);

		Object data = new_name;
		// With no new name the schedule keeps its name and only the update above applies.
		if (data == null || data.hashCode() == 0) return ;
		String sNew = data.toString();
		String sOld = (String) scheduleTable.col.get("name");
		if (! (sNew.equals(sOld)) ) {
			scheduleTable.col.put("name", sNew);

			// The row under the new name is written before the references are moved, and the old
			// row is deleted last. This keeps every event and terms reference pointing at an
			// existing schedule.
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

	private static boolean gbTrace = false;

	private void deleteBase()
	{
		if (gbTrace) System.out.println("ScheduleDialog.deleteBase()");
		boolean deleteInCalSheets = false;
		Delete d = new Delete(dbConnection);
		String idValue = "";
		// With an event tab showing, only that event and its terms row are removed by id.
		// Otherwise the whole schedule is removed along with everything that refers to it.
		if (showingTaskEventTab)
		{
			idValue = (String) taskEventsTable.col.get("id");
			d.deleteRow("task_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingRestoreEventTab)
		{
			idValue = (String) restoreEventsTable.col.get("id");
			d.deleteRow("restore_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingMediaEventTab)
		{
			idValue = (String) mediaPoolsEventsTable.col.get("id");
			d.deleteRow("mediapools_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else if (showingCommandEventTab)
		{
			idValue = (String) commandEventsTable.col.get("id");
			d.deleteRow("command_events", "id", idValue);
			d.deleteRow("terms", "id", idValue);
			deleteInCalSheets = true;
		}
		else
		{
			d.deleteRow("schedules", "name", currentSchedule);
			d.deleteRow("task_events", "schedule", currentSchedule);
			d.deleteRow("restore_events", "schedule", currentSchedule);
			d.deleteRow("mediapools_events", "schedule", currentSchedule);
			d.deleteRow("command_events", "schedule", currentSchedule);
			d.deleteRow("terms", "schedule", currentSchedule);
			Statement st = dbConnection.getDBConnectionStatement();
			String sql = "DELETE FROM user_scheds WHERE name='" + String.valueOf(currentSchedule).replace("'", "''") + "'";
			String buf = DbUtils.getResult(st, sql);
			if (gbTrace) System.out.println("ScheduleDialog.deleteBase() " + buf + " from " + sql);
		}

		String dbVersion = Globals.getClipped(dbConnection.serverName+"_DBVersion");
		// Version "1.5" skips all cal_sheets cleanup.
		if(dbVersion.equals("1.5") )
		{
			deleteInCalSheets = false;
		} else {
			if (deleteInCalSheets)
			{
				FormatedDate fd = new  FormatedDate();
				TimeService fdate = new TimeAccess(dbConnection.serverName);
				String current = fd.toTableFormat(fdate.currentDateTime());

				// Only future entries of this event are removed, so past calendar history stays.
				String delete = "DELETE FROM cal_sheets" +
						" WHERE ev_id='"+ String.valueOf(idValue).replace("'", "''") +"'" +
						" AND start>'" +current+"'";
				d.doExecute(delete);
			}
			// This runs whenever the version is not "1.5". That includes single-event deletes, so
			// all cal_sheets rows of the schedule are removed.
			d.deleteRow("cal_sheets", "schedule", currentSchedule);
		}
	}

	JButton beginButton = new JButton();
	JButton endButton = new JButton();
	JComboBox scheduleCB = new JComboBox();
	JButton taskMemButton = new JButton();
	JRadioButton taskAuftragRB = new JRadioButton();


	/**
	 * Maps a localized label to its stored code. dayNames is read from index 1 (Sunday) to 7
	 * (Saturday), and input that matches no label is returned unchanged.
	 */
	String convertDay(String sDayOfWeek)
	{
		if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Day")) )
		{

			sDayOfWeek = "day";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekday"))){
			sDayOfWeek = "weekday";
		} else if (sDayOfWeek.equals(LocalStrings.getString("ScheduleDialog._Weekend_day"))){
			sDayOfWeek = "weekendday";
		} else if (sDayOfWeek.equals(dayNames[1])){
			sDayOfWeek = "su";
		} else if (sDayOfWeek.equals(dayNames[2])){
			sDayOfWeek = "mo";
		} else if (sDayOfWeek.equals(dayNames[3])){
			sDayOfWeek = "tu";
		} else if (sDayOfWeek.equals(dayNames[4])){
			sDayOfWeek = "we";
		} else if (sDayOfWeek.equals(dayNames[5])){
			sDayOfWeek = "th";
		} else if (sDayOfWeek.equals(dayNames[6])){
			sDayOfWeek = "fr";
		} else if (sDayOfWeek.equals(dayNames[7])){
			sDayOfWeek = "sa";
		}
		return sDayOfWeek;
	}

	JRadioButton taskAuftragsgruppeRB = new JRadioButton();
	JButton mediaMemButton = new JButton();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * Every field except the year is zero-padded to two digits. For example, mins 5, hours 9, day
	 * 3, month 7 and year 2024 give "2024/07/03 09:05".
	 */
	String convertDate(Integer mins, Integer hours, Integer day, Integer month, Integer year)
	{
		String sHours = hours.toString();
		if (hours.intValue () < 10) {
			sHours = "0" + hours.toString();
		}

		String sMins  = mins.toString();
		if (mins.intValue () < 10) {
			sMins = "0" + mins.toString();
		}

		String sMonth = month.toString();
		if (month.intValue () < 10) {
			sMonth = "0" + month.toString();
		}

		String sDay = day.toString();
		if (day.intValue () < 10) {
			sDay = "0" + day.toString();
		}

		String retS = year.toString() + "/" +
				sMonth +"/"+
				sDay + " "+
				sHours+":"+
				sMins;
		return retS;
	}


	/**
	 * Indices follow a list that starts with Monday and ends with Sunday, unlike dayNames. Unknown
	 * codes give 0, the same as "day".
	 */
	int dayToIndex(String sDayOfWeek)
	{
		int index = 0;
		if (sDayOfWeek.equals("day") )
		{
			index = 0;
		} else if (sDayOfWeek.equals("weekday")){
			index = 1;
		} else if (sDayOfWeek.equals("weekendday")){
			index = 2;
		} else if (sDayOfWeek.equals("mo")){
			index = 3;
		} else if (sDayOfWeek.equals("tu")){
			index = 4;
		} else if (sDayOfWeek.equals("we")){
			index = 5;
		} else if (sDayOfWeek.equals("th")){
			index = 6;
		} else if (sDayOfWeek.equals("fr")){
			index = 7;
		} else if (sDayOfWeek.equals("sa")){
			index = 8;
		} else if (sDayOfWeek.equals("su")){
			index = 9;
		}
		return index;
	}


	/**
	 * Returns the server's current date at midnight. If parsing fails, it returns "".
	 */
	private String today()
	{
		TimeService fdate = new TimeAccess(dbConnection.serverName);
		Date d;

		String currentDate = "";
		try
		{
			d = DateUtils.varStrToDate( fdate.currentDateTime());
			currentDate = DateUtils.dateToDateStr(d);
			return currentDate + " 00:00:00";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentDate;

	}

	private void fillScheduleCB()
	{
		Select select = new Select();
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(scheduleCB, select.Schedule(),false);
		// The first schedule is preselected only when the list is not empty.
		if (scheduleCB.getItemCount() > 0) scheduleCB.setSelectedIndex(0);
	}

	private String getMaxIDString() {
		int id = getMaxID() + 1;
		String rs = (new Integer (id)).toString ();
		return rs;
	}

	private int getMaxID() {
		Statement st = dbConnection.getDBConnectionStatement();
		Select sel = new Select();
		String query = sel.maxId();

		int id = 0;

		try {
			if (Trace.actLevel >= 6)
				MessageView.trcTA.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			// Keeps the value from the last row. If there are no rows or an SQLException occurs,
			// this stays 0 and the next id is "1".
			while (rs.next()) {
				id = rs.getInt(1);
			}

		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace("SQLException: " + ex.getMessage());
		}

		return id;
	}

	/**
	 * Rotates right in place, one step per pass. For example, {1,2,3,4} rotated once becomes
	 * {4,1,2,3}. The caller's array is changed and returned.
	 */
	private int [] rotateArray(int [] dist, int times)
	{
		for (int i = 0; i < times ; i++) {
			int last = dist[dist.length-1];
			for (int cnt = dist.length-1; cnt > 0 ; cnt--) {
				dist[cnt]  = dist[cnt-1];
			}
			dist[0]  =   last;
		}
		return dist;
	}


	class SymAction implements ActionListener {
		@Override
        public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Apply)
				Apply_actionPerformed(event);
			else if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == taskAuftragRB)
				taskAuftragRB_actionPerformed(event);
			else if (object == taskAuftragsgruppeRB)
				taskAuftragsgruppeRB_actionPerformed(event);
			else if (object == beginButton)
				beginButton_actionPerformed(event);
			else if (object == endButton)
				endButton_actionPerformed(event);
			else if (object == taskMemButton)
				taskMemButton_actionPerformed(event);
			else if (object == mediaMemButton)
				mediaMemButton_actionPerformed(event);
		}
	}

	private void Ok_actionPerformed(ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The dialog closes only if Apply reports success. Otherwise it stays open with the
		// entered values, and the cursor is reset either way.
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
