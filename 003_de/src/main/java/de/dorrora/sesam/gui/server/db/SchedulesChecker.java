/*
 * Validates the string fields of a schedule, each check returning true only for values in its
 * accepted pattern and range. main is a standalone tool that selects all rows of the schedules
 * table and prints each column's label, type, size and name. The checks built on String methods
 * throw NullPointerException for a null argument, while the two based on Integer.parseInt return
 * false.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class SchedulesChecker {

    private static final int MAX_NAME_LENGTH = 30;

	public static void main(String[] args) {
		String query = "SELECT * FROM schedules";
		Statement st = new ServersDBConnection().getConnectionStatement();

		ResultSet rs;
		try {
			rs = st.executeQuery(query);

	        ResultSetMetaData meta = rs.getMetaData();
			for(int i = 1; i <= meta.getColumnCount(); i++) {
				System.out.println(meta.getColumnLabel(i)+" "+
						meta.getPrecision(i)+" "+
						meta.getColumnType(i)+" "+
						meta.getColumnTypeName(i)+" "+
						meta.getColumnDisplaySize(i)+" "+
						meta.getScale(i)+" "+
						meta.getTableName(i)+" "+
						meta.getSchemaName(i)+" "+
						meta.getColumnName(i)
						);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public static boolean isScheduleNameTooLong(String name) {
		// A name of exactly 30 characters is accepted; 31 characters is too long.
		return (name.length() > getMaxScheduleLength() ? true : false);
	}

	public static boolean checkCycFlag(String cycFlag) {
		return cycFlag.matches( "0|1" );
	}

	public static boolean checkAbsFlag(String absFlag) {
		return absFlag.matches( "0|1" );
	}

	public static boolean checkPBase(String pBase) {
		// Upper-casing makes the base code case-insensitive, so "wee" passes as well as "WEE".
		pBase=pBase.toUpperCase();
		return pBase.matches("MIN|HOU|DAY|WEE|MON|YEA");
	}

	/**
	 * Any integer from 1 to 31 passes, and text that does not parse as an integer returns false.
	 */
	public static boolean checkDayOfMonth(String dayOfMth) {
		try {
			int number=Integer.parseInt(dayOfMth);
			return (number<=31)
			&&(number>=1) ? true:false;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	public static boolean checkMthOfYea(String mthofyea) {
		try {
			int number=Integer.parseInt(mthofyea);
			return ((number<=12)
			&&(number>=1)) ? true:false;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}

	public static boolean checkWckOfMth(String wkOfMth) {
		// Week of month must be 1 to 4 or -1; 0, 5 and -2 are rejected.
		return wkOfMth.matches("[1-4]|(-1)");
	}

	public static boolean checkDayOfWeek(String dayOfWeek) {
		dayOfWeek=dayOfWeek.toLowerCase();
		return dayOfWeek.matches("day|weekday|weekendday|mo|tu|we|th|fr|sa|su");
	}

	/**
	 * This requires exactly the form "yyyy-MM-dd HH:mm:ss". The year is not range-checked, and the
	 * day is only bounded to 1..31, so day 31 passes in every month.
	 */
	public static boolean checkDate(String date) {
		//2006-08-30 23:59:59
		//y-m-d hr:min:sec
		if (!date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}")) return false;
		int mth=Integer.parseInt(date.substring(5,7));
		int day=Integer.parseInt(date.substring(8,10));
		int hour=Integer.parseInt(date.substring(11,13));
		int min=Integer.parseInt(date.substring(14,16));
		int sec=Integer.parseInt(date.substring(17,19));
		return ((mth>=1) && (mth<=12) && (day>=1) && (day<=31) &&
				(hour>=0) && (hour<=23) && (min>=0) && (min<=59) &&
				(sec>=0) && (sec<=59)) ? true:false;
	}

	public static boolean checkExec(String exec) {
		return exec.matches("0|1");
	}

	public static boolean checkStartTime(String time) {
		//9:32
		if (!time.matches("[0-9]{1,2}:[0-9]{1,2}")) return false; //9:32 08:32 (beide gültig auch 88:91)
		StringTokenizer st=new StringTokenizer(time,":");
		int hour=Integer.parseInt(st.nextToken());
		int min=Integer.parseInt(st.nextToken());
		// Hours must be 0 to 23 and minutes 0 to 59, with one or two digits each, so both 9:5 and
		// 09:05 pass.
		return ((hour>=0) && (hour<=23) && (min>=0) && (min<60))?true:false;
	}

	public static boolean checkDuration(String time) {
		//nur stunden und minuten
		if (!time.matches("[0-9]{1,2}:[0-9]{1,2}")) return false;
		StringTokenizer st=new StringTokenizer(time,":");
		int hour=Integer.parseInt(st.nextToken());
		int min=Integer.parseInt(st.nextToken());
		// Unlike start time, hours run from 1 to 24, so a duration under one hour such as 0:30
		// fails while 24:59 passes.
		return ((hour>=1) && (hour<=24) && (min>=0) && (min<60))?true:false;
	}

	/**
	 * Accepts 0 to 99 written with one or two digits; a sign, a colon or a third digit is
	 * rejected.
	 */
	public static boolean checkDayOffset(String time) {
		//nur tage
		return time.matches("[0-9]{1,2}");
	}

	public static boolean checkPCount(String time) {
		return time.matches("[0-9]{1,2}");
	}

    /**
     * @return Returns the MAX_NAME_LENGTH.
     */
    public static int getMaxScheduleLength() {
        return MAX_NAME_LENGTH;
    }

}
