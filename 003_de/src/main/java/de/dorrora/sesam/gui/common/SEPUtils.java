/*
 * Detects locally installed database and mail servers and collects their database names into one
 * string of key=value entries, each ended by '|'. The platform is chosen by file.separator ("/" or
 * "\\") or by os.name. Windows checks read the registry through RegUtils. The Unix checks test for
 * marker files or run external commands through the two process helpers. The bIs* methods only
 * report presence; the get*Info methods build the entry strings and return "" when nothing
 * applies. All methods share the static separators and the gbTrace switch, which turns on console
 * tracing.
 */
package de.dorrora.sesam.gui.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStreamReader;

public class SEPUtils {
	/**
	 * Terminator written after every key=value entry, including the last.
	 */
	static char gcSep = '|';
	/**
	 * Separator used to split captured command output into lines.
	 */
	static char gcLineSep = '\n';
	static boolean gbTrace = false;
	/**
	 * Appended after every captured process line, so the collected output uses CRLF line ends on
	 * every platform.
	 */
	static String gNL = "\r\n";
	static String gOS = System.getProperty("os.name");
	static String gFileSep = System.getProperty("file.separator");

	/**
	 * Starts the command and returns at once without waiting or reading its output. true only
	 * means the process could be launched, not that it succeeded.
	 */
	public static boolean bAsynExecuter(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
			return true;
		} catch (Exception e) {
			System.out.println("iAsynExecuter( '" + e.toString() + "'");
		}
		return false;
	}

	/**
	 * Collects all of stdout, then all of stderr, then waits for the process to end. The exit code
	 * is only traced, never returned. On an exception the exception text is returned in place of
	 * output, so callers cannot tell it apart from real output.
	 */
	public static String synExecuter(String cmd) {
		String ret = "";
		int iRet = -1;
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			String s = "";
			// get STDOUT of exec'ed process
			BufferedReader procout = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			// read until end of stream
			while ((s = procout.readLine()) != null) {
				if (gbTrace)
					System.out.println(s);
				ret = ret + s + gNL;
			}

			// get STDERR of exec'ed process
			procout = new BufferedReader(new InputStreamReader(p
					.getErrorStream()));
			// read until end of stream
			while ((s = procout.readLine()) != null) {
				if (gbTrace)
					System.out.println(s);
				ret = ret + s + gNL;
			}
			// waitFor() blocks until the process has ended and then gives its exit value.
			iRet = p.waitFor();

			if (gbTrace)
				System.out.println("synExecuter() exit=" + iRet);
			return ret;
		} catch (Exception e) {
			ret = e.toString();

			System.out.println("iAsynExecuter() '" + ret + "'");
		}
		return ret;
	}

	/**
	 * Returns true whenever the status command can be started; the command's exit status is never
	 * examined.
	 */
	public static boolean bIsMySQL() {
		if (gFileSep.equals("/")) {
			return bAsynExecuter("/etc/init.d/mysql status");
		}
		return false;
	}

	/**
	 * Runs mysqlshow synchronously. Output is parsed only when it is non-empty, and non-Unix hosts
	 * always get "".
	 */
	public static String getMySQLDataBaseInfo() {
		String ret = "";

		if (gFileSep.equals("/")) {
			// Unix/Linux
			String buf = synExecuter("mysqlshow");
			if (!buf.equals("")) {
				ret = setMySQLDataBaseInfo(buf);
			}
		}

		if (gbTrace)
			System.out.println("getMySQLDataBaseInfo() returns: " + ret);

		return ret;
	}

	/**
	 * From each line, takes what StringUtils.getQuery returns for separator ' ' and index 1. It
	 * skips lines where that field is empty or starts with '+'. The keys count only accepted
	 * lines, so they run mysql_0, mysql_1 and so on without gaps. The header word "Databases" is
	 * turned into the entry value ALL.
	 */
	public static String setMySQLDataBaseInfo(String buf) {
		String ret = "";
		String line;
		String val;
		String key;
		int i;
		// count number of lines
		int iLines = StringUtils.iGetMaxCount(buf, gcLineSep);
		// Too little output to hold a header and a database, so nothing is parsed.
		if (iLines < 2) {
			return ret;
		}

		int j = 0;
		for (i = 0; i < iLines; i++) {
			line = StringUtils.getQuery(buf, gcLineSep, i);
			val = StringUtils.getQuery(line, ' ', 1);
			if (gbTrace)
				System.out.println(line);
			if (gbTrace)
				System.out.println("val=" + val);
			if (val.length() > 0 && val.charAt(0) != '+') {
				key = "mysql_" + j;
				if (val.equals("Databases"))
					val = "ALL";
				ret = ret + key + "=" + val + gcSep;
				j++;
			}
		}
		return ret;
	}

	/**
	 * Needs os.name to be exactly "Linux"; the marker file /etc/SLOX-release alone decides the
	 * answer.
	 */
	public static boolean bIsSLOX() {
		if (gOS.equals("Linux")) {
			File FSlox = new File("/etc/SLOX-release");
			if (FSlox.exists())
				return true;
		}

		return false;
	}

	public static boolean bIsDOCU() {
		if (gOS.equals("Linux")) {
			File FDocu = new File("/etc/DOCU-release");
			if (FDocu.exists())
				return true;
		}

		return false;
	}

	/**
	 * On Windows, presence means only that the string value CurrentVersion under the MSSQLServer
	 * CurrentVersion key can be read.
	 */
	public static boolean bIsMSSQL() {
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "system\\CurrentControlSet\\services";
			String pattern = "MSSQL";
			String[] aBuf = null;
			String valName = "";

			// MS SQL
			// check HKLM\software\Microsoft\MSSQLServer\MSSQLServer\CurrentVersion,
			// "CurrentVersion"
			keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
			valName = "CurrentVersion";
			String cur_version = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (cur_version != null) {
				return true;
			}
		}
		return false;
	}

	public static String getMSSQLDataBaseInfo() {
		String ret = "";

		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "system\\CurrentControlSet\\services";
			String pattern = "MSSQL";
			String[] aBuf = null;
			String valName = "";

			// MS SQL
			// check HKLM\software\Microsoft\MSSQLServer\MSSQLServer\CurrentVersion,
			// "CurrentVersion"
			keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
			valName = "CurrentVersion";
			String cur_version = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (cur_version != null) {
				keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
				valName = "RegisteredOwner";
				String reg_owner = RegUtils.getDataFromRegistry(topKeyName,
						keyName, valName);
			}

			// get databases from files
			keyName = "software\\Microsoft\\MSSQLServer\\Setup";
			valName = "SQLPath";
			String sqlpath = RegUtils.getDataFromRegistry(topKeyName, keyName,
					valName);
			if (sqlpath != null) {
				File FSQLPath = new File(sqlpath + "\\data");
				File FAFiles[] = FSQLPath.listFiles(new FileFilter() {
					public boolean accept(File pathname) {
						return true; // all files
					}
				});
				int j = 0;
				String file;
				int iPos;
				String name;
				String ext;
				String key;
				// listFiles gives null when the data folder is missing or unreadable, and the null
				// test in the loop guard then yields no entries.
				for (int i = 0; FAFiles != null && i < FAFiles.length; i++) {
					file = FAFiles[i].getName();
					iPos = file.indexOf('.');
					// The name part is cut at the first dot, so a name needs at least one
					// character before it. For example, "Master.MDF" gives name "master" and
					// extension ".mdf", producing "mssql_0=master|". "a.b.mdf" is skipped because
					// its extension reads ".b.mdf".
					if (iPos > 0) {
						name = file.substring(0, iPos).toLowerCase();
						ext = file.substring(iPos, file.length()).toLowerCase();
						if (ext.equals(".mdf")) {
							key = "mssql_" + j;
							ret += key + "=" + name + gcSep;
							j++;
						}
					}
				}
			}
		}

		if (gbTrace)
			System.out.println("getMSSQLDataBaseInfo() returns: " + ret);
		return ret;
	}

	/**
	 * The DisplayName must match the 5.5 product string exactly; any other text returns false.
	 */
	public static boolean bIsMSExch5x() {
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
			String valName = "DisplayName";
			String cur_version = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (cur_version != null
					&& cur_version.equals("Microsoft Exchange Server 5.5"))
				return true;
		}
		return false;
	}

	public static boolean bIsMSExch2000() {
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
			String valName = "DisplayName";
			String cur_version = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (cur_version != null
					&& cur_version.equals("Microsoft Exchange 2000 Server"))
				return true;
		}
		return false;
	}

	public static String getExchangeDataBaseInfo() {
		String ret = "";
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
			String valName = "DisplayName";
			String cur_version = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			// Any Exchange DisplayName, whatever its version, enables the two service-account
			// entries below. Each entry is added only if its ObjectName string can be read.
			if (cur_version != null) {
				// check for sep sesam service user
				// HKLM\system\CurrentControlSet\services\sm_main\"ObjectName"
				String sep_user = "";

				topKeyName = "HKLM";
				keyName = "system\\CurrentControlSet\\services\\sm_main";
				valName = "ObjectName";
				sep_user = RegUtils.getDataFromRegistry(topKeyName, keyName,
						valName);
				if (sep_user != null) {
					ret = ret + "exchange_sepuser" + "=" + sep_user + gcSep;
				}

				// check for exchange service user
				// HKLM\system\CurrentControlSet\services\MSExchangeIS\"ObjectName"
				topKeyName = "HKLM";
				keyName = "system\\CurrentControlSet\\services\\MSExchangeIS";
				valName = "ObjectName";
				String exch_user = RegUtils.getDataFromRegistry(topKeyName,
						keyName, valName);
				if (exch_user != null) {
					ret = ret + "exchange_user" + "=" + exch_user + gcSep;
				}
			}
		}
		return ret;
	}

	public static boolean bIsLotusNotes() {
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "software\\Lotus\\Domino";
			String valName = "DataPath";
			String data_path = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (data_path != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Output begins with a lotus_datapath entry, then one lotus_N entry per .nsf file, then a
	 * closing NOTES entry. For example, with names.nsf and mail.nsf the result is
	 * "lotus_datapath=...|lotus_0=names|lotus_1=mail|lotus_2=NOTES|", in listFiles order.
	 */
	public static String getLotusDataBaseInfo() {
		String ret = "";
		if (gFileSep.equals("\\")) {
			String topKeyName = "HKLM";
			String keyName = "software\\Lotus\\Domino";
			String valName = "DataPath";
			String data_path = RegUtils.getDataFromRegistry(topKeyName,
					keyName, valName);
			if (data_path != null) {
				ret = ret + "lotus_datapath" + "=" + data_path + gcSep;
				File FPath = new File(data_path);
				File FAFiles[] = FPath.listFiles(new FileFilter() {
					public boolean accept(File pathname) {
						return true; // all files
					}
				});
				// collect the notes databases (*.nsf) in the data path
				int j = 0;
				for (int i = 0; FAFiles != null && i < FAFiles.length; i++) {
					String file = FAFiles[i].getName();
					int iPos = file.indexOf('.');
					if (iPos > 0) {
						String name = file.substring(0, iPos).toLowerCase();
						String ext = file.substring(iPos, file.length())
								.toLowerCase();
						if (ext.equals(".nsf")) {
							String key = "lotus_" + j;
							ret += key + "=" + name + gcSep;
							j++;
						}
					}
				}
				// After the loop, j equals the number of .nsf files, so the NOTES entry takes the
				// next free index.
				String key = "lotus_" + j;
				ret += key + "=NOTES" + gcSep;
				return ret;
			}
		}
		return ret;
	}

	/**
	 * On Unix the file /etc/oratab decides. On Windows, any service subkey whose name starts with
	 * OracleService in any case counts.
	 */
	public static boolean bIsOracle() {
		if (gFileSep.equals("/")) {
			File FOra = new File("/etc/oratab");
			if (FOra.exists()) {
				// Oracle server installed
				return true;
			}
		}

		if (gFileSep.equals("\\")) {
			String[] aBuf = null;
			String topKeyName = "HKLM";
			String keyName = "";
			String valName = "";
			String pattern = "OracleService";

			keyName = "system\\CurrentControlSet\\services";

			aBuf = RegUtils
					.getSubKeysPatternFromRegistry(topKeyName, keyName, pattern);
			if (aBuf != null && aBuf.length > 0) {
				// Oracle server installed
				return true;
			}
		}

		return false;
	}

	public static String getOracleDataBaseInfo() {
		String ret = "";
		if (gFileSep.equals("\\")) {
			String[] aBuf = null;
			String topKeyName = "HKLM";
			String keyName = "";
			String valName = "";
			String pattern = "OracleService";

			keyName = "system\\CurrentControlSet\\services";

			aBuf = RegUtils
					.getSubKeysPatternFromRegistry(topKeyName, keyName, pattern);
			// No matching service subkey means the ORACLE_HOME lookup below is skipped as well.
			if (aBuf == null)
				return ret;

			for (int j = 0; j < aBuf.length; j++) {
				// The prefix is removed by length, so "OracleServiceORCL" yields "oracle_0=ORCL|".
				// Keys use the array index j, not a match count, so a subkey named exactly like
				// the prefix leaves a gap in the numbering.
				if (aBuf[j].length() > pattern.length()) {
					String sub = aBuf[j].substring(pattern.length(),
							aBuf[j].length());
					String key = "oracle_" + j;
					String line = sub;
					if (gbTrace)
						System.out.println("getOracleDataBaseInfo() " + line);
					ret += key + "=" + line + gcSep;
				}
			}

			// check also for oracle home
			// HKEY_LOCAL_MACHINE\SOFTWARE\oracle\"ORACLE_HOME"
			topKeyName = "HKLM";
			keyName = "software\\oracle";
			valName = "ORACLE_HOME";
			String ora_home = RegUtils.getDataFromRegistry(topKeyName, keyName,
					valName);
			// The version entry is the fixed text ORACLE and is written only together with the
			// home path.
			if (ora_home != null) {
				ret = ret + "oracle_home" + "=" + ora_home + gcSep;
				ret = ret + "oracle_version" + "=" + "ORACLE" + gcSep;
			}

			return ret;
		}
		return ret;
	}

}
