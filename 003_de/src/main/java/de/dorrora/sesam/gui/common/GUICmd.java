/*
 * Command-line tool that reads flags into static fields and then runs a database smoke test, shows
 * the schedules table in a Swing window, or inserts, updates or deletes one schedule row. main
 * fills the g* fields from argv; for job "schedules" a non-empty action goes to vModifySchedules,
 * otherwise to vSchedules. vModifySchedules may seed gHash with defaults, merges key=value pairs
 * from gParam into it, builds one SQL statement and checks inserts with bCheckSchedule. It then
 * runs the statement and queries the row again by name to set giStatus. All state is static, so
 * every method relies on main having filled the fields first.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.client.SetTable;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GUICmd implements Runnable {

	/**
	 * Turns on trace output; set by "-v".
	 */
	static boolean gbTrace = false;
	static Connection gDB = null;
	static String gDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
	static String gBase = "jdbc:odbc:sesam_db";
	static String gHost = "";
	static String gJob = "";
	static String gType = "";
	static String gName = "";
	static String gParam = "";
	static String gAction = "";
	/**
	 * Separates the key=value pairs in the "-p" argument, and is also the column separator used to
	 * read query results in bInsertOrUpdateOrVerify.
	 */
	static char gcSep = '|';
	static char gcKeySep = '=';
	/**
	 * Holds the schedule fields by column name; vSetDefaults and hashFill create it lazily when it
	 * is null.
	 */
	static Hashtable gHash = null;
	static boolean gbDefault = false;
	/**
	 * Stays -1 unless vModifySchedules confirms that an insert or a delete took effect; updates
	 * never change it.
	 */
	static int giStatus = -1;

	/**
	 * Has no effect; all work is done through the static methods.
	 */
	public void run() {
		return;
	}

	public static void main(String argv[]) {
		int i;
		for (i = 0; i < argv.length; i++) {
			// Trace is tested before "-v" is matched, so only arguments after "-v" are echoed,
			// e.g. "-j x -v -a i" prints only "-a" and "i".
			if (gbTrace)
				System.out.println("main() " + argv[i]);
			if (argv[i].compareTo("-v") == 0)
				gbTrace = true;
			if (argv[i].compareTo("-d") == 0)
				gbDefault = true;
			// Flags that take a value read argv[i+1] and only when it exists; a flag given last
			// without a value is ignored.
			if (argv[i].compareTo("-s") == 0 && argv.length > i + 1)
				gHost = argv[i + 1];
			if (argv[i].compareTo("-a") == 0 && argv.length > i + 1)
				gAction = argv[i + 1];
			if (argv[i].compareTo("-j") == 0 && argv.length > i + 1)
				gJob = argv[i + 1];
			if (argv[i].compareTo("-n") == 0 && argv.length > i + 1)
				gName = argv[i + 1];
			if (argv[i].compareTo("-t") == 0 && argv.length > i + 1)
				gType = argv[i + 1];
			if (argv[i].compareTo("-p") == 0 && argv.length > i + 1)
				gParam = argv[i + 1];
			// "test" runs vTest and exits at once, so any arguments after it are never parsed.
			if (argv[i].compareTo("test") == 0) {
				vTest();
				System.exit(0);
			}
		}
		// Only "-j" is required; a job other than "schedules" falls through and exits with status
		// 0 without doing anything.
		if (gJob.equals("")) {
			System.out.println("main() fail unknown mode");
			vUsage();
			System.exit(1);
		}
		if (gJob.equals("schedules")) {
			if (!gAction.equals("")) vModifySchedules();
			else vSchedules();
		}
		System.exit(0);
	} // public static void main(String argv[])

	public static void vUsage() {
		System.out.println("usage:");
	} // public static void vUsage()

	/**
	 * Queries through two routes, the static DbUtils helpers on an explicit connection and a
	 * DbUtils instance, and prints both results.
	 */
	public static void vTest() {
		String sql;
		String buf;

		gDB = DbUtils.dbConnection(gDriver, gBase, "", "");
		Statement st = DbUtils.createStatement(gDB);

		sql = "SELECT * FROM oa_tables";
		buf = DbUtils.getResult(st, sql);
		System.out.println("vTest() " + buf);

		DbUtils db = new DbUtils("SELECT * FROM schedules");
		buf = db.getResult();
		System.out.println("vTest() " + buf);
	} // public static void vTest()

	public static void vSchedules() {
		String sql = "";
		String buf = "";
		SetTable t;

		if (gName.equals("")) {
			sql = "SELECT name,cyc_flag,abs_flag,p_count,p_base,mo,tu,we,th,fr,sa,su,day_of_mth,mth_of_yea,wk_of_mth,day_of_wk,start_date,end_date,exec,start_time,duration,day_offset FROM schedules";
		}
		DbUtils db = new DbUtils(sql);
		buf = db.getResult();
		System.out.println(buf);

		// The header lists the same 22 columns as the SELECT, each followed by '|', so columns
		// line up with the fields in buf.
		t = new SetTable(
			"name|cyc_flag|abs_flag|p_count|p_base|mo|tu|we|th|fr|sa|su|day_of_mth|mth_of_yea|wk_of_mth|day_of_wk|start_date|end_date|exec|start_time|duration|day_offset|",
			buf);
		JTable JT = t.getTable();
		display wnd = new display();
		wnd.getContentPane().add(new JScrollPane(JT));
		wnd.setLocation(100, 100);
		wnd.setSize(600, 400);
		wnd.setVisible(true);
		// Blocks on standard input to keep the window up; once input arrives main calls
		// System.exit and the window closes.
		try {
			System.in.read();
		}
		catch (IOException e) {
		}

	} // public static void vSchedules()

	/**
	 * Returns true only when the job is "schedules" and field 0 of the result equals prim; e.g.
	 * prim "nightly" and result "nightly|1|0|..." gives true, while an empty result gives false.
	 */
	public static boolean bInsertOrUpdateOrVerify(String prim) {
		String sql = "";
		String buf = "";
		String check = "";

		if (gJob.equals("schedules")) {
			sql = "SELECT name,cyc_flag,abs_flag,p_count,p_base,mo,tu,we,th,fr,sa,su,day_of_mth,mth_of_yea,wk_of_mth,day_of_wk,start_date,end_date,exec,start_time,duration,day_offset FROM schedules WHERE name='"
				+ escapeSql(prim)
				+ "'";
		}
		if (gbTrace)
			System.out.println("bInsertOrUpdateOrVerify() sql: " + sql);
		if (!sql.equals("")) {
			DbUtils db = new DbUtils(sql);
			buf = db.getResult();
		}
		if (!buf.equals("")) {
			check = StringUtils.getQuery(buf, gcSep, 0);
			if (gbTrace)
				System.out.println("bInsertOrUpdateOrVerify() check: " + check);
			if (check.equals(prim)) return true;
		}
		return false;
	} // public static boolean bInsertOrUpdateOrVerify(String prim)

	/**
	 * name, cyc_flag, start_date, exec, start_time and duration must be present; after that one of
	 * several p_base rules must match.
	 */
	public static boolean bCheckSchedule() {
		String name = "";
		String cyc_flag = "";
		String p_count = "";
		String p_base = "";
		String start_date = "";
		String end_date = "";
		String exec = "";
		String start_time = "";
		String duration = "";
		String mo = "";
		String tu = "";
		String we = "";
		String th = "";
		String fr = "";
		String sa = "";
		String su = "";
		String day_of_mth = "";
		String mth_of_yea = "";
		String wk_of_mth = "";
		String day_of_wk = "";
		int iPCount;

		name = getHashValue(gHash, "name");
		cyc_flag = getHashValue(gHash, "cyc_flag");
		p_count = getHashValue(gHash, "p_count");
		p_base = getHashValue(gHash, "p_base");
		start_date = getHashValue(gHash, "start_date");
		end_date = getHashValue(gHash, "end_date");
		exec = getHashValue(gHash, "exec");
		start_time = getHashValue(gHash, "start_time");
		duration = getHashValue(gHash, "duration");

		mo = getHashValue(gHash, "mo");
		tu = getHashValue(gHash, "tu");
		we = getHashValue(gHash, "we");
		th = getHashValue(gHash, "th");
		fr = getHashValue(gHash, "fr");
		sa = getHashValue(gHash, "sa");
		su = getHashValue(gHash, "su");

		mth_of_yea = getHashValue(gHash, "mth_of_yea");
		day_of_mth = getHashValue(gHash, "day_of_mth");
		wk_of_mth = getHashValue(gHash, "wk_of_mth");
		day_of_wk = getHashValue(gHash, "day_of_wk");

		if (
			name == null
				|| cyc_flag == null
				|| start_date == null
				|| exec == null
				|| start_time == null
				|| duration == null) {
			if (gbTrace)
				System.out.println("bCheckSchedule() fail. missing parameter.");
			return false;
		}

		iPCount = -1;
		// A missing p_count leaves iPCount at -1, so only p_base "USR" or cyc_flag "0" can pass; a
		// non-numeric value makes parseInt throw NumberFormatException.
		if (p_count != null) iPCount = Integer.parseInt(p_count);
		if (p_base == null) p_base = "";
		if (p_base.equals("USR")) return true;
		if (iPCount > 0 && p_base.equals("YEA") && mth_of_yea != null && day_of_mth != null)
			return true;
		if (iPCount > 0 && p_base.equals("YEA") && wk_of_mth != null && day_of_wk != null)
			return true;
		if (iPCount > 0 && p_base.equals("MON") && mth_of_yea != null && day_of_mth != null)
			return true;
		if (iPCount > 0 && p_base.equals("MON") && wk_of_mth != null && day_of_wk != null)
			return true;
		// A weekly schedule needs all seven weekday keys present, whatever their values; e.g.
		// p_count "2", p_base "WEE" and mo..su all set gives true.
		if (
			iPCount > 0
				&& p_base.equals("WEE")
				&& mo != null
				&& tu != null
				&& we != null
				&& th != null
				&& fr != null
				&& sa != null
				&& su != null)
			return true;
		if (iPCount > 0 && (p_base.equals("DAY") || p_base.equals("HOU") || p_base.equals("MIN")))
			return true;
		// A cyc_flag of "0" is accepted with any p_base or p_count.
		if (cyc_flag.equals("0")) return true;

		return false;
	} // public static boolean bCheckSchedule()

	/**
	 * Called before hashFill in vModifySchedules, so values given with "-p" override these
	 * defaults.
	 */
	public static void vSetDefaults() {
		String start_date = "";
		String start_time = "";
		if (gHash == null) gHash = new Hashtable();
		if (gJob.equals("schedules")) {
			start_date = "1999-01-01 00:00:00";
			// Takes field 1 of start_date split at the space, the time part of the default start
			// date.
			start_time = StringUtils.getQuery(start_date, ' ', 1);
			gHash.put("cyc_flag", "1");
			gHash.put("abs_flag", "0");
			gHash.put("p_count", "1");
			gHash.put("exec", "1");
			gHash.put("duration", "01:00");
			gHash.put("start_date", start_date);
			gHash.put("start_time", start_time);
			gHash.put("day_offset", "0");
		}
	} // public static void vSetDefaults()

	public static void vModifySchedules() {
		String sql = "";
		String buf = "";
		String key = "";
		String val = "";
		String schedule = "";
		// Nothing happens without "-p", even for a delete, because the row name comes from those
		// pairs.
		if (gParam.equals("")) return;
		String name = "";
		String cyc_flag = "";
		String abs_flag = "";
		String p_count = "";
		String p_base = "";
		String mo = "";
		String tu = "";
		String we = "";
		String th = "";
		String fr = "";
		String sa = "";
		String su = "";
		String day_of_mth = "";
		String mth_of_yea = "";
		String wk_of_mth = "";
		String day_of_wk = "";
		String start_date = "";
		String end_date = "";
		String exec = "";
		String start_time = "";
		String duration = "";
		String day_offset = "";

		if (gbDefault) vSetDefaults();
		// Defaults go in first and parsed pairs second, so a key in both ends up with the "-p"
		// value.
		gHash = hashFill(gHash, gParam);

		name = getHashValue(gHash, "name");
		if (name == null) return;

		// Only cyc_flag and abs_flag with non-empty values are written; every other key in gHash
		// is left out of the UPDATE.
		if (gAction.equals("u")) {
			sql = "UPDATE schedules SET ";
			for (Enumeration e = gHash.keys(); e.hasMoreElements();) {
				key = (String) e.nextElement();
				val = (String) gHash.get(key);
				// only the flags are updatable
				if ((key.equals("cyc_flag") || key.equals("abs_flag")) && !val.equals(""))
					sql += key + "='" + escapeSql(val) + "',";
			}
			// Drops the comma left after the last assignment.
			if (sql.endsWith(",")) sql = sql.substring(0, sql.length() - 1);
			sql += " WHERE name='" + escapeSql(name) + "'";
		}

		if (gAction.equals("i")) {
			cyc_flag = getHashValue(gHash, "cyc_flag");
			abs_flag = getHashValue(gHash, "abs_flag");
			p_count = getHashValue(gHash, "p_count");
			p_base = getHashValue(gHash, "p_base");
			start_date = getHashValue(gHash, "start_date");
			end_date = getHashValue(gHash, "end_date");
			exec = getHashValue(gHash, "exec");
			start_time = getHashValue(gHash, "start_time");
			duration = getHashValue(gHash, "duration");
			mo = getHashValue(gHash, "mo");
			tu = getHashValue(gHash, "tu");
			we = getHashValue(gHash, "we");
			th = getHashValue(gHash, "th");
			fr = getHashValue(gHash, "fr");
			sa = getHashValue(gHash, "sa");
			su = getHashValue(gHash, "su");
			mth_of_yea = getHashValue(gHash, "mth_of_yea");
			day_of_mth = getHashValue(gHash, "day_of_mth");
			wk_of_mth = getHashValue(gHash, "wk_of_mth");
			day_of_wk = getHashValue(gHash, "day_of_wk");
			day_offset = getHashValue(gHash, "day_offset");
			sql = "INSERT INTO schedules (name,cyc_flag,abs_flag,p_count,p_base,mo,tu,we,th,fr,sa,su,day_of_mth,mth_of_yea,wk_of_mth,day_of_wk,start_date,end_date,exec,start_time,duration,day_offset) VALUES ( '"
				+ escapeSql(name)
				+ "',"
				+ " '"
				+ escapeSql(cyc_flag)
				+ "',"
				+ " '"
				+ escapeSql(abs_flag)
				+ "',"
				+ " '"
				+ escapeSql(p_count)
				+ "',"
				+ " '"
				+ escapeSql(p_base)
				+ "',"
				+ " '"
				+ escapeSql(mo)
				+ "',"
				+ " '"
				+ escapeSql(tu)
				+ "',"
				+ " '"
				+ escapeSql(we)
				+ "',"
				+ " '"
				+ escapeSql(th)
				+ "',"
				+ " '"
				+ escapeSql(fr)
				+ "',"
				+ " '"
				+ escapeSql(sa)
				+ "',"
				+ " '"
				+ escapeSql(su)
				+ "',"
				+ " '"
				+ escapeSql(day_of_mth)
				+ "',"
				+ " '"
				+ escapeSql(mth_of_yea)
				+ "',"
				+ " '"
				+ escapeSql(wk_of_mth)
				+ "',"
				+ " '"
				+ escapeSql(day_of_wk)
				+ "',"
				+ " '"
				+ escapeSql(start_date)
				+ "',"
				+ " '"
				+ escapeSql(end_date)
				+ "',"
				+ " '"
				+ escapeSql(exec)
				+ "',"
				+ " '"
				+ escapeSql(start_time)
				+ "',"
				+ " '"
				+ escapeSql(duration)
				+ "',"
				+ " '"
				+ escapeSql(day_offset)
				+ "'"
				+ ")";
			// Validation runs after the INSERT text is built; when it fails the method returns
			// before anything is executed.
			if (!bCheckSchedule()) {
				if (gbTrace)
					System.out.println("vModifySchedules() fail. missing parameter for sql: " + sql);
				return;
			}
		} // if(gAction.equals("i") ){

		if (gAction.equals("d")) {
			sql = "DELETE FROM schedules WHERE name='" + escapeSql(name) + "'";
			if (name == null) {
				if (gbTrace)
					System.out.println("vModifySchedules() fail. missing parameter for sql: " + sql);
				return;
			}
		} // if(gAction.equals("d") ){

		if (gbTrace) System.out.println("vModifySchedules() sql: " + sql);
		if (!sql.equals("")) {
			DbUtils db = new DbUtils(sql);
			buf = db.getResult();
			if (gbTrace) System.out.println("vModifySchedules() got: " + buf);
			// Success is judged by querying the row again: after an insert the row must exist,
			// after a delete it must be gone.
			boolean bFlag = bInsertOrUpdateOrVerify(name);
			if (gAction.equals("i") && bFlag) giStatus = 0;
			if (gAction.equals("d") && !bFlag) giStatus = 0;

		} //if (!sql.equals("") ) {
		if (gbTrace) System.out.println("vModifySchedules() status=" + giStatus);

	} // public static void vModifySchedules()

	/**
	 * Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 * A null value is returned unchanged.
	 */
	private static String escapeSql(String value) {
		// Null stays null, so string concatenation in the SQL builders writes it as the text null.
		if (value == null) return null;
		return value.replace("'", "''");
	}

	/**
	 * Scans every key and compares with equals, which gives the same result as hash.get for String
	 * keys; returns null when the key is absent.
	 */
	public static String getHashValue(Hashtable hash, String myKey) {
		String key;
		String val;
		for (Enumeration e = hash.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			val = (String) hash.get(key);
			if (myKey.equals(key)) return val;
		}
		return null;

	} // public static String getHashValue(Hashtable hash,String myKey){
	/**
	 * Splits line at gcSep into pairs and each pair at gcKeySep; e.g. "name=n1|p_base=DAY" puts
	 * name=n1 and p_base=DAY, then field 2 is empty and the loop stops.
	 */
	public static Hashtable hashFill(Hashtable hash, String line) {
		int i;
		String val;
		String key;
		String value;

		if (hash == null) hash = new Hashtable();
		val = " ";
		for (i = 0; !val.equals(""); i++) {
			val = StringUtils.getQuery(line, gcSep, i);
			if (val.equals("")) break;
			key = StringUtils.getQuery(val, gcKeySep, 0);
			value = StringUtils.getQuery(val, gcKeySep, 1);
			// A key repeated in line, or already in hash, is overwritten, so the last value wins.
			hash.put(key, value);
		}
		return hash;
	} //public static Hashtable hashFill(Hashtable hash,String line){

} // class GUICmd
