/*
 * Loads configuration from ini files into one process-wide string table and answers key lookups
 * and error messages for the GUI. getInstance creates a single instance lazily and runs init once.
 * init finds the main ini file, reads its work directory, all its entries and an encoding, then
 * reads a debug.ini next to it. Each step runs only while the shared error code is still zero, so
 * the first failure skips the rest, and its negative code selects the text from getErrorText.
 * Entries are stored under the section header line followed by the trimmed key, and get rebuilds
 * such keys. setInstance skips file reading entirely and installs a table supplied by the caller.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**  Class to get all entries out of sm.ini and debug.ini
 *  for use by the sesam-GUI
 *
 *  Entries used by the GUI:
 *  key to get in hashtable		sm.ini section	sm.ini Key (start)
 *  "workDirPath"					  [PATHES]		GV_RW_WORK
 */
public class RemoteIni implements IniService
{
    /**
     * iniHashtable is the Hashtable that holds all entries consisting out of [Section_Name]KeyName=KeyValue. <BR>
     * KeyValue is mapped to key [Section_Name]KeyName.
     *
     */
    public static Hashtable<String, String> iniHashtable = new Hashtable<String, String>();
    /**
     * The singleton. The error code is always read and written through this reference, so every
     * instance shares the code of whichever object it points to.
     */
    private static RemoteIni instance = null;
    private ContextLogger log = new ContextLogger( getClass(), SesamComponent.SWINGUI );
    /**
     * A file-scheme URL. It is read only on non-Windows systems to find the SM_INI entry that
     * names the main ini file.
     */
    private final String defaultIniFilename = "file:////etc/sesam2000.ini";
    /**
     * Used as the searchItem for getEntry, which compares section headers with equalsIgnoreCase,
     * so "[PATHES]" in the file also matches.
     */
    private final String PATHS = "[pathes]";
    /**
     * Used as the key prefix for the Java and OS entries, giving keys such as
     * "[SERVER]java_version".
     */
    private final String SERVER = "[SERVER]";
    private final String SETUP = "[SETUP]";
    private String smIniFilename = null;
    private String smGuiWorkdirpath = null;
    private String smDebugFilename = null;
    private URL smIniURL = null;
    private URL smDebugURL = null;
    /**
     * Zero means no error. init sets -1, -2, -3, -31, -42 or -7, and fillHashtable sets -6;
     * getErrorText turns the code into a message.
     */
    private int internalError = 0;
    private boolean initDone = false;

    private RemoteIni()
    {}

    /**
     * Get the instance of [RemoteIni]
     * @return [RemoteIni] Instance
     */
    public static synchronized RemoteIni getInstance()
    {
    	// The method is synchronized, so concurrent first callers cannot create or initialize two
    	// instances.
    	if ( instance == null )
		{
            instance = new RemoteIni();
            // instance is assigned before init runs because setInternalError and getInternalError
            // inside init write and read through the static reference.
            instance.init();
		}
		return instance;
	}

    /**
     * Creates a new [RemoteIni] instance using the given values
     * and adds the java and os entries of this machine.
     */
    public static void setInstance(Hashtable<String, String> values)
    {
        // The new instance never runs init, so its error code stays 0 and getErrorText reports the
        // configuration as OK.
        instance = new RemoteIni();
        // The caller's table becomes the shared table itself, so the puts below also change the
        // map that was passed in and overwrite any keys of the same name.
        iniHashtable = values;
        final String javaVersion = System.getProperty("java.version");
        final String javaRuntime = PropertyStrings.getRuntime();
        final String javaVm = PropertyStrings.getVm();
        final String javaVendor = PropertyStrings.getVendor();
        final String os = PropertyStrings.getOs();
       iniHashtable.put(instance.SERVER + "java_version", javaVersion);
       iniHashtable.put(instance.SERVER + "java_runtime", javaRuntime);
       iniHashtable.put(instance.SERVER + "java_vm", javaVm);
       iniHashtable.put(instance.SERVER + "java_vendor", javaVendor);
       iniHashtable.put(instance.SERVER + "os", os);
    }

    /** init() is called by getInstance().
     * Checks Name of sm.ini and insert entries from sm.ini and debug.ini
     * into iniHashtable.
     * entry value is mapped to specific key [section]name.
     * internalError is set to a negative value on failure.
     */
    private void init()
    {
        final String method = "init";
        String sEncoding = null;
        String hashtableKey = "";
        log.debug( method, "RemoteIni.init: started." );
		final String javaVersion = System.getProperty( "java.version" );
		final String javaRuntime = PropertyStrings.getRuntime();
		final String javaVm = PropertyStrings.getVm();
		final String javaVendor = PropertyStrings.getVendor();
		final String os = PropertyStrings.getOs();
        // The runtime entries are stored before any file is read, so they are present even when
        // locating or reading the ini files fails.
        iniHashtable.put(SERVER + "java_version", javaVersion);
        iniHashtable.put(SERVER + "java_runtime", javaRuntime);
        iniHashtable.put(SERVER + "java_vm", javaVm);
        iniHashtable.put(SERVER + "java_vendor", javaVendor);
        iniHashtable.put(SERVER + "os", os);
        log.debug( method, "java_version " + javaVersion);
        log.debug( method, "java_runtime " + javaRuntime);
        log.debug( method, "java_vm " + javaVm);
        log.debug( method, "java_vendor " + javaVendor);
        log.debug( method, "os " + os);

        // get iniFile-name and setup sm_debug.ini path
        // check os first
        if ( System.getProperty("os.name").startsWith("Windows") )
        /* get the name of ini-file out of registry */
        {
            // On Windows the path of the main ini file comes from SEPUtils.getSMIni. A null result
            // records -1, and every later step is then skipped.
            smIniFilename = SEPUtils.getSMIni();
            if (smIniFilename == null)
            {
                setInternalError(-1);
            }
   		}
        else /* not Windows. Try to find sm.ini according POSIX */
        {
            URL masterURL = null;
            try {
                masterURL = new URL(defaultIniFilename);
            }
            catch( MalformedURLException mue) {
                log.error( method, mue);
            }
            // With an empty searchItem, only keys that appear before the first section header can
            // match, because currentItem starts as "". For example, a top line "SM_INI=
            // /etc/sm.ini" yields " /etc/sm.ini", which is trimmed below.
            smIniFilename = getEntry(masterURL, "", "SM_INI");
            if( smIniFilename == null)
            {
                setInternalError(-2);
            }
            else
            {
                smIniFilename = smIniFilename.trim();
            }
        }
        log.debug( method, "smIniFile is " + smIniFilename);

        // build URL of sm.ini
        if( getInternalError() == 0)
        {
            StringBuffer smIniBuf = new StringBuffer();
                smIniBuf.append("file:///");
                smIniBuf.append(smIniFilename);
            try
            {
                smIniURL = new URL(smIniBuf.toString());
            }
            catch(java.net.MalformedURLException mue )
            {
                setInternalError(-3);
            }
        }

        // check if sm.ini exists
        if (getInternalError() == 0)
        {
            // Existence is checked on the plain path rather than the URL. A missing file records
            // -31.
            File f = new File(smIniFilename);
            if (!f.exists())
            {
                    setInternalError(-31);
            }
        }

        // get GUI working directory
        if( getInternalError() == 0)
        {
            // Returns the value of the last key in the pathes section, matched case-insensitively,
            // whose name starts with "gv_rw_work". A null result records -42.
            smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");
            if( smGuiWorkdirpath == null )
            //error occured when trying to get gv_rw_work into smGuiWorkdirpath
            {
                setInternalError(-42);
            }
            else
            {
                smGuiWorkdirpath = smGuiWorkdirpath.trim();
                // A separator is appended only when it is missing, so callers can append file
                // names directly. For example, "/var/work" becomes "/var/work/", and "/var/work/"
                // is left unchanged. This key carries no section prefix.
                StringBuffer sb = new StringBuffer();
                sb.append(smGuiWorkdirpath);
                // add system dependend separator if needed
                if ( !smGuiWorkdirpath.endsWith(System.getProperty("file.separator")) ) {
                	sb.append(System.getProperty("file.separator"));
                }
                iniHashtable.put("workDirPath", sb.toString());
                log.debug( method, "workDirPath is " + sb.toString());
            }
        }

        // now read all entries from sm.ini into hashtable iniHashtable
        if( getInternalError() == 0)
        {
            // If the file cannot be read, fillHashtable records -6, which stops the encoding and
            // debug.ini steps.
            fillHashtable( smIniURL);
        }

        // get encoding from SetUp section of sm.ini
                if( getInternalError() == 0) {
            // A missing or empty value falls back to ISO8859-1. A value made only of spaces passes
            // both checks and is stored as "" after trimming. It is stored under lowercase
            // "[setup]encoding", which can sit beside a key such as "[SETUP]encoding" that
            // fillHashtable stored from the header as written.
            sEncoding = getEntry( smIniURL, SETUP, "encoding");

                if ( sEncoding == null) {
                        sEncoding = "ISO8859-1";
                log.warn( method, LogGroup.ERROR, "encoding not found in sm.ini [SETUP] so set encoding to: " + sEncoding);
                }
                else if ( sEncoding.equals( "")) {
                        sEncoding = "ISO8859-1";
                log.warn( method, LogGroup.ERROR, "encoding without value found in sm.ini [SETUP] so set encoding to: " + sEncoding);
                }
                sEncoding = sEncoding.trim();
                hashtableKey  = "[setup]" + "encoding";
                iniHashtable.put( hashtableKey, new String( sEncoding));
        }

        // Get Filename of debug.ini, located in the directory of sm.ini.
        if( getInternalError() == 0)
        {
            // The debug file path is the main ini path cut at the first "sm.ini" with "debug.ini"
            // appended. For example, "/etc/sesam/sm.ini" gives "/etc/sesam/debug.ini".
            int i = smIniFilename.indexOf("sm.ini");
            StringBuffer sb = new StringBuffer();
            sb.append(smIniFilename.substring(0,i));
            sb.append("debug.ini");
            smDebugFilename = sb.toString();
            File f = new File(smDebugFilename);

            log.debug( method, "smDebugFilename=" + smDebugFilename);
           // A missing debug.ini is only logged here. Opening it at the fill step then throws an
           // IOException, and fillHashtable records -6.
           if ( ! f.exists() )
           {
           log.info( method, "   not existing: " + smDebugFilename);
           }
        }

        // build URL of debug.ini
        if( getInternalError() == 0)
        {
                StringBuffer   smDebugBuf = new StringBuffer();
            smDebugBuf.append("file:///");
            smDebugBuf.append(smDebugFilename);
            try
            {
                smDebugURL = new URL(smDebugBuf.toString());
            }
            catch(java.net.MalformedURLException mue )
            {
                setInternalError(-7);
            }
        }

        // now fill Hashtable with entries of debug.ini
        if( getInternalError() == 0)
        {
            // Entries from debug.ini that have the same section line and key as sm.ini entries
            // overwrite them in the shared table.
            fillHashtable( smDebugURL);
        }
	  initDone = true;
        log.debug( method, "RemoteIni.init finished.");
    }


    /** Method returns the entry value out of the given ini file
     * for the last key in section searchItem starting with searchString.
     * returns null when the entry is not found or the file cannot be read
     *
     */
    private String getEntry( URL url, String searchItem, String searchString)
    {
        // method to retrieve an entry out of sm.ini
        InputStream            conn = null;
        BufferedReader         in = null;
        String                 lineString = null;
        String                 currentItem = "";
        String                 currentKey = null;
        String                 currentEntry = null;
        int                    equalPos = 0;
        try
        {
                // The reader decodes with the platform default charset; the encoding stored by
                // init is not applied here.
                conn = url.openStream();
                in = new BufferedReader( new InputStreamReader( conn ));
            while( ( lineString = in.readLine()) != null )
                {
                // A line counts as a comment only when '#' is its first character. An indented '#'
                // line is parsed like any other.
                if( !lineString.startsWith("#") )
                {
                    if( lineString.startsWith("[") )
                    {
                        // The header is trimmed before the case-insensitive comparison, so
                        // trailing blanks on a header line do not prevent a match.
                        currentItem = lineString.trim();
                    }
                    equalPos = lineString.indexOf("=");
                    // Requiring a position above zero ignores lines with no '=' and lines that
                    // start with '='.
                    if( equalPos > 0 )
                    {
                        currentKey = lineString.substring( 0, equalPos).trim();
                        if (currentItem.equalsIgnoreCase( searchItem))
                        {
                            if( currentKey.startsWith(searchString)) {
                                // The value is kept untrimmed, and the loop continues, so the last
                                // matching line wins; callers trim the result themselves.
                                currentEntry = lineString.substring( equalPos+1, lineString.length());
                            }
                        }
                    }
                }
                /* else comment */
            }
            in.close();
            conn.close();
        }
        catch( IOException ioe )
        {
            // On a read error the exception is printed to stderr, and the value found so far,
            // often null, is returned.
            System.err.println( "IOException='"  + ioe + "'");
        }
        return currentEntry;
    }

    /** Method fills the Hashtable iniHashtable with all entries
     * of the given inifile, mapped to key [section]key.
     * Sets internalError to -6 if the inifile cannot be read.
     */
    private void fillHashtable( URL url)
    {
        InputStream            conn = null;
        int                 equalPos = 0;
        BufferedReader         in = null;
        String                 lineString = "";
        String                 item = "";
        String                 hashtableKey= "";
        String		         hashtableEntry = "";

        try
        {
            conn = url.openStream();
            in = new BufferedReader( new InputStreamReader( conn ));
            while( ( lineString = in.readLine()) != null )
            {
                // Only lines whose first character is '#' are skipped.
                if( lineString.startsWith("#") ) /* comment */ continue;

                if( lineString.startsWith("[") )
                {
                    // The header is stored untrimmed with its original case. For example,
                    // "[PATHES]" and key "gv_rw_work" give the key "[PATHES]gv_rw_work".
                    item = lineString;
                }

                equalPos = lineString.indexOf("=");
                if( equalPos > 0 )
                {
                    // Keys that appear before any header get an empty prefix, and a later
                    // duplicate key in the same section replaces the earlier value.
                    hashtableKey = (lineString.substring( 0, equalPos)).trim();
                    hashtableEntry = lineString.substring( equalPos+1, lineString.length());
                    hashtableEntry = hashtableEntry.trim();
                    hashtableKey = item + hashtableKey;
                    iniHashtable.put( hashtableKey, new String( hashtableEntry));
                }
            }
            in.close();
        }
        catch( IOException ioe)
        {
            // Entries put into the table before the failure remain there.
            instance.setInternalError(-6);
        }
    }


	/**
	 * A bare section name is wrapped in brackets, so get("SETUP", "encoding") looks up
	 * "[SETUP]encoding". The lookup is exact and case-sensitive, unlike getEntry. A missing key
	 * returns null, while a null section throws an exception that is caught, so "" is returned.
	 */
	@Override
	public String get( String section, String config ) {
		String returnVal = "";
		try {
			if ( !section.startsWith("[") ) {
				section = "[" + section + "]";
			}
			returnVal = iniHashtable.get(section + config );
		} catch ( Exception exc ) {};
		return returnVal;
	}

    /** Method to get Hashtable with all Setup and Debug entries.
     * The user parameter is not used.
     */
    @Override
    public Hashtable getHashtable( String user) {
	  String method = "getHashtable";
        log.debug( method, "RemoteIni.getHashtable");

        // An empty table is only logged and no init is attempted. The shared table itself is
        // returned, so changes a caller makes to it are seen by get.
        if (iniHashtable.isEmpty())
            {
	      log.debug( method, "RemoteIni.getHashtable iniHashtable isEmpty");
	      log.debug( method, "RemoteIni.getHashtable try init");
	  }

   	  return iniHashtable;
    }

    /**
     * The singleton's error code is returned, not this object's own field.
     */
    @Override
    public int getInternalError() {
           return instance.internalError;
    }

    private void setInternalError( int err) {
           instance.internalError = err;
    }

    /**
     * Only codes 0, -1, -2, -3, -4, -31, -41 and -42 have their own texts. Others, such as -6 and
     * -7 from init, fall through to the generic message. Every text, including the OK text, ends
     * with advice to check the settings or repeat the installation.
     */
    @Override
    public String getErrorText() {
        String errorText = new String();

        if ( instance.internalError == 0)
        {
                errorText = LocalStrings.getString("RemoteIni.Konfiguration_ok._55"); //$NON-NLS-1$
        }
        else
        {
            if ( instance.internalError == -1 )
                {
                errorText = LocalStrings.getString("RemoteIni.Kein_Eintrag_f_u00FCr_die_Konfigurationsdatei___sm_ini___n_56") + //$NON-NLS-1$
                            LocalStrings.getString("RemoteIni.in_der_Windows-Registry_gefunden._57"); //$NON-NLS-1$
                }
                else if ( internalError == -2)
                {
                    errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____58") + //$NON-NLS-1$
                                                 defaultIniFilename +
                                                 LocalStrings.getString("RemoteIni.___oder_n_59") + //$NON-NLS-1$
                                                 LocalStrings.getString("RemoteIni.Eintrag___SM_INI___nicht_gefunden._60"); //$NON-NLS-1$
                }
                else if ( internalError == -3)
                {
                        errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Lesen_der_Konfigurationsdatei__61") + //$NON-NLS-1$
                                smIniFilename + "'"; //$NON-NLS-1$
                }
                else if ( internalError == -31)
                {
                        errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____63") + //$NON-NLS-1$
                                smIniFilename +
                                                LocalStrings.getString("RemoteIni.___nicht_gefunden_64"); //$NON-NLS-1$
                }
                else if ( internalError == -4)
                {
                    errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____65") + //$NON-NLS-1$
                                smIniFilename + "':\n" + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_ini___n_67") + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.unter_Abschnitt__68") + //$NON-NLS-1$
                                PATHS + "."; //$NON-NLS-1$
                }
                else if ( internalError == -41)
                {
                    errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____70") + //$NON-NLS-1$
                                smIniFilename + "':\n" + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___sm_gui_inifile___n_72") + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.unter_Abschnitt__73") + //$NON-NLS-1$
                                SERVER + "."; //$NON-NLS-1$
                }
                else if ( internalError == -42)
                {
                    errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____75") + //$NON-NLS-1$
                                smIniFilename + "':\n" + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_work___n_77") + //$NON-NLS-1$
                                LocalStrings.getString("RemoteIni.unter_Abschnitt__78") + //$NON-NLS-1$
                                PATHS + "."; //$NON-NLS-1$
                }
                else
                {
                errorText = LocalStrings.getString("RemoteIni.Fehler_in_der_Konfiguration._80"); //$NON-NLS-1$
                }
        }
        errorText = " \n" + errorText + " \n\n" + //$NON-NLS-1$ //$NON-NLS-2$
                LocalStrings.getString("RemoteIni.Bitte__u00FCberpr_u00FCfen_Sie_die_Einstellungen_oder_n_83") + //$NON-NLS-1$
                LocalStrings.getString("RemoteIni.wiederholen_Sie_die_Installation_der_sesam-GUI._n_84"); //$NON-NLS-1$
        return errorText;
    }

    /**
     * Returns a fixed message whatever the error state is.
     */
    @Override
    public String isAvailable() {
    	return "remote ini service is available.";
    }
}
