/*
 * Static helpers that detect which database or mail servers are installed on the host and describe
 * them as key=value pairs, each ended by gcSep, such as mssql_0=master|. Each check picks a branch
 * by gFileSep. On '/' it runs shell commands through synExecuter or looks for marker files, and on
 * '\\' it reads the registry through WinRegistry and scans data directories. The bIs* methods only
 * answer yes or no, while the get*DataBaseInfo methods build their strings with a counter that
 * starts at 0. The remaining helpers turn strings and objects into booleans or Longs, flatten an
 * EventInfoDto into five display columns, and join strings with a trailing separator.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.io.WinRegistry;
import de.dorrora.sesam.model.dto.EventInfoDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class SEPUtils {
    /**
     * Ends every key=value pair in the get*DataBaseInfo results, so a non-empty result always ends
     * with '|'.
     */
    static char   gcSep = '|';
    /**
     * Line separator that setMySQLDataBaseInfo uses to walk through the command output.
     */
    static char   gcLineSep = '\n';
    /**
     * When true, command output, parsed fields and results are echoed to standard output; nothing
     * in this class sets it.
     */
    static boolean gbTrace   = false;
    static String  gNL = "\r\n"; // Set NewLine for Standard I/O
    static String  gOS       = System.getProperty("os.name"); // e.g. "Windows Vista" or "Linux"
    /**
     * gFileSep is the platform switch used throughout: "/" selects the Unix branches and "\\" the
     * registry-based ones.
     */
    static String  gFileSep  = System.getProperty("file.separator"); // e.g. "\" or "/"
    
	/**
	 * Execute native asynchron an external process
	 * 
	 * @param cmd
	 * @return boolean true - if commando gestartet werden konnte
	 */
	public static boolean bAsynExecuter(String cmd) {
		try {
		
			// exec starts the process without waiting for it or reading its streams, so true only
			// means the launch succeeded, not that the command worked.
			Runtime.getRuntime().exec(cmd);
			return true;

		} catch (Exception e) {
			System.out.println("iAsynExecuter( '" + e.toString() + "'");
			return false;
		}
	}
	
	
    /**
     * Execute module native and read the output
     * @param cmd
     * @return String Output-String
     */
    public static String synExecuter(String cmd)
    {
        // Collects stdout first, then stderr, with gNL after each line; a command with no output
        // at all yields "".
        String ret = "";
        int iRet = -1;
        
        try
        {
            Process p  = Runtime.getRuntime().exec(cmd);
            BufferedReader procout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = procout.readLine()) != null)
            {
                if (gbTrace)
                    System.out.println(line);
                ret = ret + line + gNL;
            }
            // Stderr is read only after stdout has ended, so error lines always come after all the
            // output lines in the result.
            procout = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            while ((line = procout.readLine()) != null)
            {
                if (gbTrace)
                    System.out.println(line);
                ret = ret + line + gNL;
            }
            // The exit code is used only for tracing; callers get just the text.
            iRet = p.waitFor();
            if (gbTrace)
                System.out.println("synExecuter() exit=" + iRet);
            
        }
        catch (Exception e)
        {
        	// On failure the exception text takes the place of the output, so callers cannot tell
        	// it apart from real command output.
        	ret = e.toString();
            System.out.println("iAsynExecuter() '" + ret + "'");
        }
        return(ret);
    }


    /**
     * Check for a mySQL Server
     * @param none
     * @return true if the status command could be started, otherwise false
     */
    public static boolean bIsMySQL()
    {
    	// Only the Unix branch can return true, and because bAsynExecuter does not wait, true
    	// means the status command was launched, not that it reported a running server.
    	if (gFileSep.equals("/") == true)
    		return (bAsynExecuter("/etc/init.d/mysql status"));
    	return (false);
    }

    /**
     * Return the SQL Database String of mySQL Server
     * e.g. "mysql_0=PAM|mysql_1=SEP|....."
     * @param none
     * @return SQL-Servers as String
     */
    public static String getMySQLDataBaseInfo() {
		String ret = "";
		// Only the Unix branch runs the listing command; on any other platform "" is returned.
		if (gFileSep.equals("/")) {

			String buf = synExecuter("mysqlshow");
			// Only an entirely empty result is skipped; exception text from synExecuter is not
			// empty and still goes to the parser.
			if (!buf.equals("")) {
				ret = setMySQLDataBaseInfo(buf);
			}
		}
		if (gbTrace)
			System.out.println("getMySQLDataBaseInfo() returns: " + ret);
		return (ret);
	}
    
    /**
     * Turns listing text into key=value pairs: each line is fetched with StringUtils.getQuery on
     * gcLineSep, and from it the space-separated field at index 1 is taken.
     */
    public static String setMySQLDataBaseInfo(String buf) {
		String ret = "";
		String key;
		String val;

		int iLines = StringUtils.iGetMaxCount(buf, gcLineSep);
		// With fewer than two lines, "" is returned at once.
		if (iLines < 2)
			return (ret);
		int j=0;
		for (int i = 0; i < iLines; i++) {
			String line = StringUtils.getQuery(buf, gcLineSep, i);
			val = StringUtils.getQuery(line, ' ', 1);
			if (gbTrace) {
				System.out.println(line);
				System.out.println("val=" + val);
			}
			// Empty fields and fields starting with '+' are skipped without using up a number, so
			// keys stay consecutive: fields Databases, a and b give
			// mysql_0=ALL|mysql_1=a|mysql_2=b|.
			if (val.length() > 0 && val.charAt(0) != '+') {
				key = "mysql_" + j;
				if (val.equals("Databases"))
			        val = "ALL";
				ret = ret + key + "=" + val + gcSep;
				j++;
			}
		}

		return (ret);
	}

    

    /**
     * Check for SLOX (Linux Appliance)
     * @param none
     * @return true or false
     */
    public static boolean bIsSLOX()
    {
        // gOS must equal "Linux" exactly, and then the marker file's presence alone decides.
        if (gOS.equals("Linux"))
        {
            File FSlox = new File("/etc/SLOX-release");
            if (FSlox.exists())
            {
                return(true);
            }
        }

        return (false);
    }

    /**
     * Check for DOCU (Linux Appliance)
     * @param none
     * @return true or false
     */
    public static boolean bIsDOCU()
    {
        // Same test as bIsSLOX with a different marker file.
        if (gOS.equals("Linux"))
        {
            File FDocu = new File("/etc/DOCU-release");
            if (FDocu.exists())
            {
                return (true);
            }
        }

        return (false);
    }

    /**
     * Check for a Microsoft SQL Server
     * @param none
     * @return true or false
     */
    public static boolean bIsMSSQL()
    {
        // Only the presence of the CurrentVersion value is tested; its content is not examined.
        if (gFileSep.equals("\\")) {
            String keyName = "system\\CurrentControlSet\\services";
            String valName = "";
            keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
            valName = "CurrentVersion"; // Check if key exists
            // -2147483646 = HKEY_LOCAL_MACHINE
            String cur_version = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            if (cur_version != null)
                return (true);
        }

        return(false);
    }


    /**
     * Return the database names of a Microsoft SQL Server
     * e.g. "mssql_0=master|mssql_1=model|....."
     * @param none
     * @return String
     */
    public static String getMSSQLDataBaseInfo()
    {
        String ret = "";
        if (gFileSep.equals("\\")) {
            String keyName = "system\\CurrentControlSet\\services";
            String pattern = "MSSQL";
            String[] aBuf = null;
            String valName = "";
            keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
            valName = "CurrentVersion"; // Check if key exists
            String cur_version = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            // The outcome of this check does not affect ret; the database list comes only from the
            // file system below.
            if (cur_version != null) {
                keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
                valName = "RegisteredOwner";
                WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            }

            keyName = "software\\Microsoft\\MSSQLServer\\Setup";
            valName = "SQLPath"; // Get Path
            // This read runs even when the CurrentVersion check above found nothing.
            String sqlpath = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            if (sqlpath != null)
            {
                // listFiles returns null when the directory is missing or unreadable; the loop
                // condition then stops at once and ret stays "".
                File FSQLPath = new File(sqlpath + "\\data");
                File[] FAFiles = FSQLPath.listFiles(new FileFilter()
                {
                    @Override
                    public boolean accept(File pathname)
                    {
                        return true;}
                });
                int j = 0;
                for (int i = 0; FAFiles != null && i < FAFiles.length; i++)
                {
                    String file = FAFiles[i].getName();
                    // The name is split at its first dot; entries with no dot, or with a dot as
                    // the first character (iPos 0), are skipped.
                    int iPos = file.indexOf('.');
                    if (iPos > 0)
                    {
                        String name = file.substring(0, iPos).toLowerCase();
                        String ext = file.substring(iPos, file.length()).toLowerCase();
                        // Only an extension of exactly .mdf counts, compared in lower case:
                        // Master.MDF gives mssql_0=master|, while a.b.mdf has the extension .b.mdf
                        // and is skipped.
                        if (ext.equals(".mdf"))
                        {
                            String key = "mssql_" + j;
                            ret = ret + key + "=" + name + gcSep;
                            j++;
                        }
                    }
                }
            }
        }
        if (gbTrace)
            System.out.println("getMSSQLDataBaseInfo() returns: " + ret);
        return(ret);
    }


    /**
     * Check for Microsoft Exchange Server 5.5
     * @param none
     * @return True or False
     */
    public static boolean bIsMSExch5x()
    {
        String keyName = "";
        String valName = "";

        if (gFileSep.equals("\\"))
        {
            keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
            valName = "DisplayName"; // Check if this service exists
            String cur_version = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            // The value must exist and its text must match exactly; any other DisplayName gives
            // false.
            if (cur_version != null && cur_version.equals("Microsoft Exchange Server 5.5"))
                return(true);
        }

        return (false);
    }


    /**
     * Check for Microsoft Exchange 2000 Server
     * @param none
     * @return True or False
     */
    public static boolean bIsMSExch2000()
    {
        String keyName = "";
        String valName = "";

        if (gFileSep.equals("\\"))
        {
            keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
            valName = "DisplayName"; // Check if this service exists
            String cur_version = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            // Reads the same registry value as bIsMSExch5x with a different expected text, so at
            // most one of the two can return true.
            if (cur_version != null && cur_version.equals("Microsoft Exchange 2000 Server"))
                return(true);
        }
        return (false);
    }

    /**
     * Return the service users of a Microsoft Exchange Server
     * e.g. "exchange_sepuser=...|exchange_user=...|"
     * @param none
     * @return String
     */
    public static String getExchangeDataBaseInfo()
    {
        String ret = "";
        String keyName = "";
        String valName = "";

        if (gFileSep.equals("\\"))
        {
            keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
            valName = "DisplayName"; // Check if this service exists
            String cur_version = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            // Service users are looked up only when the service key has a DisplayName, and each
            // pair is added only if its ObjectName exists, so the result holds zero, one or two
            // pairs.
            if (cur_version != null)
            {
                keyName = "system\\CurrentControlSet\\services\\sm_main";
                valName = "ObjectName"; // Get SEP User
                String sep_user = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
                if (sep_user != null)
                    ret = ret + "exchange_sepuser=" + sep_user + gcSep;
                keyName = "system\\CurrentControlSet\\services\\MSExchangeIS";
                valName = "ObjectName"; // Get Exchange User
                String exch_user = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
                if (exch_user != null)
                    ret = ret + "exchange_user=" + exch_user + gcSep;
            }
        }
        return(ret);
    }

    /**
     * Check for a LotusNotes Data Base
     * @param none
     * @return True or False
     */
    public static boolean bIsLotusNotes()
    {
        if (gFileSep.equals("\\"))
        {
            String keyName = "software\\Lotus\\Domino";
            String valName = "DataPath"; // Loading from Registry
            // Only the existence of DataPath matters, not whether the directory exists.
            String data_path = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            if (data_path != null) {
            	return(true);
            }
        }

        return(false);
    }
    
    /**
     * Return the Database String of a LotusNotes Server
     * e.g. "lotus_datapath=...|lotus_0=names|....|lotus_n=NOTES|"
     * @param none
     * @return Databases as String
     */
    public static String getLotusDataBaseInfo()
    {
        String ret = "";
        String keyName = "";
        String valName = "";

        if (gFileSep.equals("\\"))
        {

            keyName = "software\\Lotus\\Domino";
            valName = "DataPath"; // Loading from Registry
            String data_path = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            if (data_path != null)
            {
                // The data path pair always comes before the file entries.
                ret = ret + "lotus_datapath=" + data_path + gcSep;
                File FPath = new File(data_path);
                File[] FAFiles = FPath.listFiles(new FileFilter()
                {
                    @Override
                    public boolean accept(File pathname)
                    {
                        return true;
                    }
                });
                int j = 0;
                for (int i = 0; FAFiles != null && i < FAFiles.length; i++)
                {
                    String file = FAFiles[i].getName();
                    // Uses the same first-dot split as getMSSQLDataBaseInfo, here keeping .nsf
                    // files.
                    int iPos = file.indexOf('.');
                    if (iPos > 0)
                    {
                        String name = file.substring(0, iPos).toLowerCase();
                        String ext = file.substring(iPos, file.length()).toLowerCase();
                        if (ext.equals(".nsf"))
                        {
                            String key = "lotus_" + j;
                            ret = ret + key + "=" + name + gcSep;
                            j++;
                        }
                    }
                }
                // A final NOTES entry is added with the next free index even when no files
                // matched: two matching files give lotus_0, lotus_1 and lotus_2=NOTES.
                String key = "lotus_" + j;
                ret = ret + key + "=NOTES" + gcSep;
            }
        }
        return(ret);
    }

    /**
     * Check for an Oracle installation
     * @param none
     * @return true or false
     */
    public static boolean bIsOracle()
    {
        String keyName = "";
        String pattern = "";

        if (gFileSep.equals("/"))
        {
            // On Unix the oratab file decides; the Windows branch instead looks for any services
            // subkey that starts with OracleService, ignoring case.
            File FOra = new File("/etc/oratab");
            if (FOra.exists())
            {
                return(true);
            }
        }
        if (gFileSep.equals("\\"))
        {
            pattern = "OracleService";
            keyName = "system\\CurrentControlSet\\services";
            String[] aBuf = getSubKeysPatternFromRegistry(-2147483646, keyName, pattern);
            if (aBuf != null)
            {
                return(true);
            }
        }

        return(false);
    }
    
    /**
     * findet die sm.ini
     * @return Name inkl. Path der sm.ini
     */
	public static String getSMIni(){
		// Looks up sm_ini under two registry keys in turn, then falls back to the
		// java.security.policy property; the result is null if all three fail.
		String smIniFilename=WinRegistry.readStringQuiet(-2147483646,  "SOFTWARE\\SEP Elektronik GmbH\\sesam", "sm_ini"); 
		if (smIniFilename==null)  
			smIniFilename=WinRegistry.readStringQuiet(-2147483646, "software\\sep ag\\sesam","sm_ini"); 
		if (smIniFilename==null) {
			smIniFilename=System.getProperty("java.security.policy");
			if (smIniFilename!=null){
				// Every occurrence in the path is replaced, so /x/sm_java.policy becomes
				// /x/sm.ini.
				smIniFilename=smIniFilename.replaceAll("sm_java.policy", "sm.ini");
			}
		}		
		// Trimming applies to whichever source supplied the name.
		if (smIniFilename != null) smIniFilename = smIniFilename.trim();
		return smIniFilename;
	}
    

    /**
     * Holt Subkeys welche mit dem uebergebenen Pattern beginnen
     * @param hkey
     * @param keyName
     * @param pattern
     * @return List der gefunden Subkeys oder null wenn nix gefunden
     */

    public static String[] getSubKeysPatternFromRegistry(int hkey, String keyName, String pattern)
    {
        List<String> actualKeys = new ArrayList<String>();
        String lowkey;
        String check;
        // Matching is a prefix test that ignores case: with the pattern OracleService, the subkey
        // OracleServiceORCL matches and Oracle does not.
        String lowPattern = pattern.toLowerCase();
        int iPLen = pattern.length();
        try
        {
            for(String key : WinRegistry.readStringSubKeys(hkey, keyName)){
                lowkey = key.toLowerCase();
                // Keys shorter than the pattern are skipped before substring, so substring never
                // goes out of range.
                if ( lowkey.length() >= iPLen){
                    check = lowkey.substring(0, iPLen);
                    if ( check.equals(lowPattern) ){
                        actualKeys.add(key);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A failure while reading subkeys is only printed, and whatever was collected before
            // it is kept.
            e.printStackTrace();
        }
        // No match gives null rather than an empty array, and callers test for null.
        if (actualKeys.size() == 0){
            return null;
        }
        return actualKeys.toArray(new String[0]);
    }

    /**
     * Return the SQL Database String of an Oracle Server
     * e.g. "oracle_0=ORCL|oracle_1=ASDB|......"
     * @param none
     * @return SQL-Servers as String
     */
    public static String getOracleDataBaseInfo()
    {
        String ret = "";
        String keyName = "";
        String pattern = "";
        String valName = "";

        if (gFileSep.equals("\\"))
        {
            String[] aBuf = null;
            keyName = "";
            valName = "";
            pattern = "OracleService";
            keyName = "system\\CurrentControlSet\\services";
            aBuf = getSubKeysPatternFromRegistry(-2147483646, keyName, pattern);
            // A null aBuf means no subkey matched, which ends the method with "".
            if (aBuf == null)
                return(ret);
            for (int j = 0; j < aBuf.length; j++)
            {
                // A subkey equal to the pattern has no suffix and is skipped, but its index j is
                // still used up, because keys follow the array position: OracleServiceORCL at
                // position 0 gives oracle_0=ORCL|.
                if (aBuf[j].length() > pattern.length()) {
                    String sub = aBuf[j].substring(pattern.length(), aBuf[j].length());
                    String key = "oracle_" + j;
                    String line = sub;
                    if (gbTrace)
                        System.out.println("getOracleDataBaseInfo() " + line);
                    ret = ret + key + "=" + line + gcSep;
                }
            }
            keyName = "software\\oracle";
            valName = "ORACLE_HOME";
            String ora_home = WinRegistry.readStringQuiet(-2147483646, keyName, valName);
            // The home and version pairs are added only when ORACLE_HOME is readable, and they
            // come after all instance pairs.
            if (ora_home != null) {
                ret = ret + "oracle_home=" + ora_home + gcSep;
                ret = ret + "oracle_version=ORACLE" + gcSep;
            }
        }

        return(ret);
    }
    
    /**
     * Null or blank gives false; otherwise the check ignores case: "1", "+" and anything starting
     * with y or t are true, so Yes and TRUE give true, while 0 and no give false.
     */
    public static boolean toBool(String s){
    	if (org.apache.commons.lang.StringUtils.isBlank(s)) return false;
    	s = s.toLowerCase();
    	return s.equals("1") || s.startsWith("y") || s.startsWith("t") || s.equals("+");
    }
    
    /**
     * Null or empty gives null; text that Long.parseLong rejects, such as " 12" or "1.5", prints a
     * stack trace and also gives null.
     */
    public static Long toLong(String s){
    	if (s == null || s.length() == 0) return null;
    	try{
    		return Long.parseLong(s);
    	}catch (Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }

    /**
     * Non-strings go through toString, so Integer 5 gives 5L, while Double 5.0 becomes "5.0" and
     * yields null.
     */
    public static Long toLong(Object o){
    	if (o == null) return null;
    	try{
    		if (o instanceof String) return toLong((String)o);
    		return Long.parseLong(o.toString());
    	}catch (Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    
	/**
	 * Five display columns in fixed order: display name, object, interface, drive label and
	 * schedule name; a missing interface, drive or schedule becomes "", while the display name and
	 * object are passed through as returned.
	 */
	public static String[] toStringArray(EventInfoDto dto) {
		String[] data = new String[5];
		data[0] = dto.getDisplayName();
		data[1] = dto.getObject();
		data[2] = dto.getIface() != null ? dto.getIface() : "";
		data[3] = dto.getDrive() != null ? dto.getDrive().getDisplayLabel() : "";
		data[4] = dto.getScheduleName() != null ? dto.getScheduleName() : "";
		return data;
	}
	
	/**
	 * Same columns and order as toStringArray, returned as a Vector.
	 */
	public static Vector<String> toStringVector(EventInfoDto dto) {
		Vector<String> v = new Vector<>();
		v.add(dto.getDisplayName());
		v.add(dto.getObject());
		v.add(dto.getIface() != null ? dto.getIface() : "");
		v.add(dto.getDrive() != null ? dto.getDrive().getDisplayLabel() : "");
		v.add(dto.getScheduleName() != null ? dto.getScheduleName() : "");
		return v;
	}
	
	/**
	 * The separator follows every element, including the last: [a, b] with "," gives "a,b,", and
	 * an empty collection gives "".
	 */
	public static String merge(Collection<String> resultData, String separator){
		StringBuilder sb = new StringBuilder();
		for (String line : resultData){
			sb.append(line).append(separator);
		}
		return sb.toString();
	}
	
	/**
	 * Same as the two-argument merge with "\n" as the separator.
	 */
	public static String merge(List<String> resultData){
		StringBuilder sb = new StringBuilder();
		for (String line : resultData){
			sb.append(line).append("\n");
		}
		return sb.toString();
	}
}
