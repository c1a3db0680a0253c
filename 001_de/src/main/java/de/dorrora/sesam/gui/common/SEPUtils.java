/*
 * Probes the local host for installed database and mail servers and gathers details about them as
 * strings of "key=value" entries, each ended by gcSep. The platform is picked by gFileSep: "/"
 * hosts are checked through release files, /etc/oratab and external commands, while "\\" hosts are
 * checked through the Windows registry via WinRegistry. Each bIs* method answers whether a product
 * appears present, and the matching get*DataBaseInfo method builds its entry string, returning ""
 * when nothing applies. All methods are static and share only the global separator and trace
 * fields; no call order is required.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.io.WinRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SEPUtils
    {

        /**
         * Ends every "key=value" entry, so a result like "a=1|b=2|" always carries a trailing
         * separator.
         */
        static char         gcSep          = '|';
        /**
         * Line separator passed to StringUtils when the captured command output is split.
         */
        static char         gcLineSep      = '\n';
        /**
         * When true, command output, parsed values and results are echoed to standard output; it
         * is never set here.
         */
        static boolean      gbTrace        = false;

        /**
         * Appended after every line captured by synExecuter.
         */
        static String       gNL            = "\r\n";
        static String       gOS            = System.getProperty("os.name");
        /**
         * Compared against "/" and "\\" throughout to pick the Unix-style or Windows code path;
         * other values make every check return false or "".
         */
        static String       gFileSep       = System.getProperty("file.separator");

        /**
         * Returns true as soon as the process is started; it neither waits for it nor examines its
         * exit code or output.
         */
        static public boolean bAsynExecuter(String cmd)
        {
            try
            {
                Runtime.getRuntime().exec(cmd);
                return true;
            }
            catch (Exception e)
            {
                System.out.println("iAsynExecuter( '" + e.toString() + "'");
                return false;
            }
        }

        /**
         * Captures all standard output first, then all error output, each line followed by gNL,
         * and only then waits for the process to end. The exit code is only traced, not returned,
         * and on any exception the exception's text is returned in place of the output.
         */
        static public String synExecuter(String cmd)
        {
            String ret = "";
            String line;
            int iRet = -1;
            try
            {
                Process p = Runtime.getRuntime().exec(cmd);
                BufferedReader procout = new BufferedReader(new InputStreamReader(p.getInputStream()));

                while((line = procout.readLine()) != null)
                {
                    if ( gbTrace )
                        System.out.println(line);
                    ret = ret + line + gNL;
                }
                procout = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                while((line = procout.readLine()) != null)
                {
                    if ( gbTrace )
                        System.out.println(line);
                    ret = ret + line + gNL;
                }
                iRet = p.waitFor();
                if ( gbTrace )
                    System.out.println("synExecuter() exit=" + iRet);
            }
            catch (Exception e)
            {
                ret = e.toString();
                System.out.println("iAsynExecuter() '" + ret + "'");
            }
            return ret;
        }

        /**
         * On "/" hosts the answer is whether the status command could be launched, as decided by
         * bAsynExecuter.
         */
        public static boolean bIsMySQL()
        {
            if ( gFileSep.equals("/") )
                return bAsynExecuter("/etc/init.d/mysql status");
            return false;
        }


        public static String getMySQLDataBaseInfo()
        {
            String ret = "";
            String buf = null;
            if (  gFileSep.equals("/") )
            {
                // An empty result means the command printed nothing, and then no parsing is
                // attempted.
                buf = synExecuter("mysqlshow");
                if (  ! buf.equals("") )
                    ret = setMySQLDataBaseInfo(buf);
            }
            if ( gbTrace )
                System.out.println("getMySQLDataBaseInfo() returns: " + ret);
            return ret;
        }

        /**
         * Takes entry i of buf by line separator, then entry 1 of that line by a space, as the
         * candidate name. Values beginning with '+' are dropped and the header value "Databases"
         * becomes "ALL"; j counts only kept values, so keys stay dense. For example, values
         * "+---", "Databases", "+---", "test" give "mysql_0=ALL|mysql_1=test|".
         */
        public static String setMySQLDataBaseInfo(String buf)
        {
            String ret = "";
            String val = null;
            String key;
            int iLines = StringUtils.iGetMaxCount(buf,gcLineSep);
            // Output with fewer than two lines yields "" without parsing.
            if ( iLines < 2 )
                return ret;

            for (int j=0, i=0; i<iLines; i++)
            {
                String line = StringUtils.getQuery(buf,gcLineSep,i);
                val         = StringUtils.getQuery(line,' ',1);

                if ( gbTrace )
                    System.out.println(line);
                if ( gbTrace )
                    System.out.println("val=" + val);
                if (  val.length() > 0 && val.charAt(0) != '+' )
                {
                    key = "mysql_" + j;
                    if ( val.equals("Databases") )
                        val = "ALL";
                    ret = ret + key + "=" + val + gcSep;
                    j++;
                }
            }
            return ret;
        }

        public static boolean bIsSLOX()
        {
            // Requires os.name to be exactly "Linux"; the marker file alone is not enough.
            if ( gOS.equals("Linux") )
            {
                File FSlox = new File("/etc/SLOX-release");
                if (  FSlox.exists() )
                    return true;
            }
            return false;
        }

        public static boolean bIsDOCU()
        {
            if ( gOS.equals("Linux") )
            {
                File FDocu = new File("/etc/DOCU-release");
                if (  FDocu.exists() )
                    return true;
            }
            return false;
        }
        /**
         * Presence of the version value is enough; its content is not checked.
         */
        public static boolean bIsMSSQL()
        {
            if ( gFileSep.equals("\\") )
            {
                String keyName = "system\\CurrentControlSet\\services";
                String valName = "";
                String cur_version = null;
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
                valName = "CurrentVersion";
                cur_version = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( cur_version != null )
                    return true;
            }
            return false;
        }

        /**
         * Lists the data folder below the registered SQL path and emits one entry per file whose
         * part from the first dot on is ".mdf", ignoring case. For example, "Master.MDF" gives
         * "mssql_0=master|", while "a.b.mdf" is skipped because its extension reads ".b.mdf".
         */
        public static String getMSSQLDataBaseInfo()
        {
            String ret = "";
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "system\\CurrentControlSet\\services";
                String pattern = "MSSQL";
                String aBuf[] = null;
                String valName = "";
                String cur_version = null;
                String reg_owner = null;
                keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
                valName = "CurrentVersion";
                cur_version = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( cur_version != null )
                {
                        keyName = "software\\Microsoft\\MSSQLServer\\MSSQLServer\\CurrentVersion";
                        valName = "RegisteredOwner";
                        reg_owner = WinRegistry.readStringQuiet(key, keyName, valName);
                }

                keyName = "software\\Microsoft\\MSSQLServer\\Setup";
                valName = "SQLPath";
                String sqlpath = WinRegistry.readStringQuiet(key, keyName, valName);
                // The file scan does not depend on the version check above; it runs whenever the
                // path value exists.
                if ( sqlpath != null )
                {
                    File FSQLPath = new File(sqlpath + "\\data");
                    File FAFiles[] = FSQLPath.listFiles( new FileFilter() {
                        public boolean accept(File pathname) { return true; }}
                    );
                    String name, ext;
                    String file;
                    int iPos;
                    String key2;
                    // listFiles gives null when the folder is missing or unreadable, which the
                    // loop condition turns into zero iterations.
                    for (int j=0, i=0; FAFiles != null && i<FAFiles.length; i++)
                    {
                        file = FAFiles[i].getName();
                        iPos = file.indexOf('.');
                        // Requires at least one character before the first dot, so names starting
                        // with a dot are ignored.
                        if ( iPos > 0 )
                        {
                            name = file.substring(0,iPos).toLowerCase();
                            ext  = file.substring(iPos,file.length()).toLowerCase();
                            if ( ext.equals(".mdf") )
                            {
                                key2 = "mssql_" + j;
                                ret = ret + key2 + "=" + name + gcSep;
                                j++;
                            }
                        }
                    }
                }
            }
            if ( gbTrace )
                System.out.println("getMSSQLDataBaseInfo() returns: " + ret);
            return ret;
        }
        public static boolean bIsMSExch5x()
        {
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
                String valName = "DisplayName";
                String cur_version = null;
                cur_version = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( cur_version != null )
                {
                    // Only an exact, case-sensitive match of the display name counts.
                    return (cur_version.equals("Microsoft Exchange Server 5.5"));
                }
            }
            return false;
        }

        public static boolean bIsMSExch2000()
        {
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
                String valName = "DisplayName";
                String cur_version = null;
                cur_version = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( cur_version != null )
                {
                    return (cur_version.equals("Microsoft Exchange 2000 Server"));
                }
            }
            return false;
        }


        /**
         * Emits nothing unless the information-store display name exists; then each service
         * account that can be read adds its own entry, so zero, one or two entries result.
         */
        public static String getExchangeDataBaseInfo()
        {
            String ret = "";
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "system\\CurrentControlSet\\services\\LicenseInfo\\MSExchangeIS";
                String valName = "DisplayName";
                String cur_version = null;
                cur_version = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( cur_version != null )
                {
                    keyName = "system\\CurrentControlSet\\services\\sm_main";
                    valName = "ObjectName";
                    String sep_user = WinRegistry.readStringQuiet(key, keyName, valName);
                    if ( sep_user != null )
                        ret = ret + "exchange_sepuser=" + sep_user + gcSep;

                    keyName = "system\\CurrentControlSet\\services\\MSExchangeIS";
                    valName = "ObjectName";
                    String exch_user = WinRegistry.readStringQuiet(key, keyName, valName);
                    if ( exch_user != null )
                        ret = ret + "exchange_user=" + exch_user + gcSep;
                }
            }
            return ret;
        }


        public static boolean bIsLotusNotes()
        {
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "software\\Lotus\\Domino";
                String valName = "DataPath";
                String data_path = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( data_path != null )
                    return true;
            }
            return false;
        }

        /**
         * Starts with the data path entry, then one entry per ".nsf" file in that folder with its
         * lowercased base name. For example, files "names.nsf" and "log.nsf" under D give
         * "lotus_datapath=D|lotus_0=names|lotus_1=log|lotus_2=NOTES|".
         */
        public static String getLotusDataBaseInfo()
        {
            String ret = "";
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "software\\Lotus\\Domino";
                String valName = "DataPath";
                String data_path = WinRegistry.readStringQuiet(key, keyName, valName);
                if ( data_path != null )
                {
                    ret = ret + "lotus_datapath=" + data_path + gcSep;
                    File FPath = new File(data_path);
                    File FAFiles[] = FPath.listFiles( new FileFilter() {
                        public boolean accept(File pathname) { return true; }}
                    );
                    String name, ext;
                    String file;
                    int iPos;
                    String key2;
                    int j = 0;
                    for (int i=0; FAFiles != null && i<FAFiles.length; i++)
                    {
                        file = FAFiles[i].getName();
                        iPos = file.indexOf('.');
                        if ( iPos > 0 )
                        {
                            name = file.substring(0,iPos).toLowerCase();
                            ext  = file.substring(iPos,file.length()).toLowerCase();
                            if ( ext.equals(".nsf") )
                            {
                                key2 = "lotus_" + j;
                                ret = ret + key2 + "=" + name + gcSep;
                                j++;
                            }
                        }
                    }
                    // always append the NOTES entry
                    key2 = "lotus_" + j;
                    // j equals the number of files matched, so this entry takes the next free
                    // index.
                    ret = ret + key2 + "=NOTES" + gcSep;
                    return ret;
                }
            }
            return ret;
        }


        /**
         * "/" hosts rely on /etc/oratab existing; "\\" hosts need at least one service subkey
         * starting with "OracleService", ignoring case.
         */
        public static boolean bIsOracle()
        {
            if ( gFileSep.equals("/") )
            {
                File FOra = new File("/etc/oratab");
                if ( FOra.exists() )
                    return true;
            }
            if ( gFileSep.equals("\\") )
            {
                int key = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "";
                String pattern = "OracleService";
                String aBuf[] = null;
                keyName = "system\\CurrentControlSet\\services";
                aBuf = getSubKeysPatternFromRegistry( key, keyName, pattern );
                if ( aBuf != null )
                    return true;
            }
            return false;
        }
        
        /**
         * Read the location of the sesam sm.ini
         * @return Full path including the filename
         */
        public static String getSMIni()
        {
        	String smIniFilename = WinRegistry.readStringQuiet(
        			WinRegistry.HKEY_LOCAL_MACHINE,
        			"SOFTWARE\\SEP Elektronik GmbH\\sesam",
        			"sm_ini");
        	if (smIniFilename == null)
        	{
            	smIniFilename = WinRegistry.readStringQuiet(
            			WinRegistry.HKEY_LOCAL_MACHINE,
            			"software\\sep ag\\sesam",
            			"sm_ini");
        	}
    		if (smIniFilename == null)
    		{
    			// Last fallback derives the path from the security policy property by substituting
    			// the file name. For example, "C:\\x\\sm_java.policy" becomes "C:\\x\\sm.ini";
    			// replaceAll treats the first argument as a regular expression, so its dot matches
    			// any character.
    			smIniFilename = System.getProperty("java.security.policy");
    			if (smIniFilename != null)
    			{
    				smIniFilename = smIniFilename.replaceAll("sm_java.policy", "sm.ini");
    			}
    		}
        	if (smIniFilename != null)
        		return smIniFilename.trim();
        	return null;
        }

        /**
         * Returns the subkeys of keyName whose names begin with pattern, compared
         * case-insensitively but returned in their original case. For example, "OracleServiceORCL"
         * matches "OracleService". It returns null rather than an empty array when nothing
         * matches.
         */
        public static String[] getSubKeysPatternFromRegistry(
                        int hkey, String keyName, String pattern )
        {
                List<String> actualKeys = new ArrayList<String>();

                String lowPattern = pattern.toLowerCase();
                int iPLen = pattern.length();

                try
                {
                        for ( String key : WinRegistry.readStringSubKeys(hkey, keyName))
                        {
                                String lowkey = key.toLowerCase();
                                if ( lowkey.length() >= iPLen )
                                {
                                        String check = lowkey.substring(0, iPLen);
                                        if ( check.equals(lowPattern) )
                                                actualKeys.add(key);
                                }
                        }
                }
                catch(Exception e)
                {
                        // A registry read failure is printed and the loop stops; keys matched
                        // before the failure are still returned.
                        e.printStackTrace();
                }
                if ( actualKeys.size() == 0 )
                        return null;
                return actualKeys.toArray(new String[0] );
        }

        /**
         * Only the "\\" path fills the result; on "/" hosts it returns "" even when bIsOracle is
         * true. Each matching service name contributes its suffix after the prefix, so
         * "OracleServiceORCL" gives "oracle_0=ORCL|".
         */
        public static String getOracleDataBaseInfo()
        {
            String ret = "";
            String key, line;
            if ( gFileSep.equals("\\") )
            {
                int key2 = WinRegistry.HKEY_LOCAL_MACHINE;
                String keyName = "";
                String valName = "";
                String pattern = "OracleService";
                String aBuf[] = null;
                keyName = "system\\CurrentControlSet\\services";
                aBuf = getSubKeysPatternFromRegistry( key2, keyName, pattern );
                if ( aBuf == null )
                    return ret;
                for ( int j=0; j<aBuf.length; j++ )
                {
                    // A subkey equal to the bare prefix is skipped, but since the key index comes
                    // from the array position, its number is left out and later keys keep theirs.
                    if ( aBuf[j].length() > pattern.length() )
                    {
                        String sub = aBuf[j].substring(pattern.length(),aBuf[j].length());
                        key = "oracle_" + j;
                        line = sub;
                        if ( gbTrace )
                            System.out.println("getOracleDataBaseInfo() " + line);
                        ret = ret + key + "=" + line + gcSep;
                    }
                }
                keyName = "software\\oracle";
                valName = "ORACLE_HOME";
                String ora_home = WinRegistry.readStringQuiet(key2, keyName, valName);
                // Home and version entries are added together, only when the home value exists.
                if ( ora_home != null )
                {
                    ret = ret + "oracle_home=" + ora_home + gcSep;
                    ret = ret + "oracle_version=ORACLE" + gcSep;
                }
            }
            return ret;
        }
    }
