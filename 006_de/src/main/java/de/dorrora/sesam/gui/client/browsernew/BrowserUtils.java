/*
 * Turns a backup type, a data source and a host name into a short task name. The switch picks a
 * stem for each type, then one shared pass strips or replaces characters, puts the host's short
 * name in front and caps the length. getShortName drops the domain part of the host unless the
 * first label is numeric.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.model.type.BackupType;

public class BrowserUtils {
    private static final char COLON = ':';
    private static final char MINUS = '-';
    private static final char UNDERSCORE = '_';
    private static final char SP = ' ';
    private static final String SLASH = "/";

    /**
     * generate a name for a new task from the backup type, the data source and the host
     */
    public static String createGeneratedTaskName(BackupType tBackupType, String dbSource, String host) {
        // Starting from the source means that any type the switch does not list keeps the source
        // itself as the stem. The same holds for an IFOLDER source that does not start with
        // "all:".
        String name = dbSource;
        switch (tBackupType) {
        case BSR_WINDOWS:
            name = "BSR";
            break;
        case BSR_LINUX:
            name = "BSR";
            break;
        case EXCHANGE_SERVER_5_X:
            name = "exch5x";
            break;
        case MY_SQL:
            name = "mysql_" + dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case LOTUS_NOTES:
            name = "notes";
            break;
        case MS_SQL_SERVER:
            // Only the last slash-separated part is kept: "/sales" gives "mssql-sales",
            // "inst/sales" gives "mssql-sales", and "all" gives "mssql_all".
            if (dbSource.equals("all"))
                name = "mssql_all";
            else if (dbSource.startsWith(SLASH)) 
                name = "mssql-" + dbSource.substring(1);
            else if (dbSource.indexOf(SLASH) > 0) {
                int beginIndex = dbSource.lastIndexOf(SLASH);
                name = "mssql-" + dbSource.substring(beginIndex + 1);
            } else
                name = "mssql-" + dbSource;
            break;
        case ESX_SERVER:
            name = "esx_" + dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case CITRIX_XEN_SERVER:
            name = "xen_" + dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case VCB_PROXY:
            name = "vcb_" + dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case SCALIX:
            if (dbSource.startsWith("all:"))
                name = "scalix_all";
            else
                name = "scalix_mail";
            break;
        case ZARAFA:
            if (dbSource.startsWith("all:"))
                name = "zarafa_all";
            else
                name = "zarafa_mail";
            break;
        case IFOLDER:
            if (dbSource.startsWith("all:"))
                name = "ifolder_all";
            break;
        case POSTGRESQL:
            name = "postgres_" + dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case SHAREPOINT_SERVER:
            name = dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case SHAREPOINT_SITES:
            name = dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case EXCHANGE_SERVER_2010:
            name = dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case EXCHANGE_SERVER_2007_2010:
            // name still equals dbSource here. The substring keeps the last slash, so "srv/Mail
            // DB" becomes "/Mail_DB". The later pass turns it into "_Mail_DB", and the host is
            // then joined without an extra underscore.
            if (name.endsWith(SLASH)) 
                name = "Exchange Server";
            else if (dbSource.contains(SLASH))
                name = dbSource.substring(dbSource.lastIndexOf(SLASH));
            else
                name = dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case EXCHANGE_SERVER_DAG:
            name = dbSource;
            name = name.replace(SP, UNDERSCORE);
            break;
        case SYSTEM_RECOVERY:
            name = "system_state";
            break;
        case HYPERV:
            // An empty or null source gives just "Hyper-V". Otherwise the source is appended, so
            // "vm1" gives "Hyper-V_vm1".
            if (name != null && name.length() > 0)
                name = "Hyper-V_" + name;            
            else
                name = "Hyper-V";
            break;
        }
        // A drive-letter source like "C:" loses its trailing colon and gives "C". A name ending in
        // a slash becomes "root" outright.
        if (name.endsWith(":"))
            name = name.substring(0, name.length() - 1);
        if (name.endsWith("/"))
            name = "root";
        name = name.replace(COLON, MINUS);
        name = name.replace(SP, UNDERSCORE);
        name = name.replace(SLASH.charAt(0), UNDERSCORE);
        // Each replaceAll is one left-to-right pass. "a__b" becomes "a_b". "C:/data" becomes
        // "C-_data" after the replacements above, and this line turns it into "C_data".
        name = name.replaceAll("__", "_");
        name = name.replaceAll("-_", "_");
        // A stem that already starts with a separator is joined to the host directly, so the
        // separator is not doubled. Host "srv.lan" with stem "C" gives "srv_C".
        if (name.startsWith("-") || name.startsWith("_"))
            name = getShortName(host) + name;
        else
            name = getShortName(host) + "_" + name;
        // Names over 32 characters are cut to their first 31. A name of exactly 32 characters
        // stays as it is.
        if (name.length() > 32)
            name = name.substring(0, 31);
        // Brackets and parentheses are swapped one for one with underscores after the cut, so the
        // length does not change.
        name = name.replaceAll("[\\{\\[\\(\\)\\]\\}]", "_");
        return name;
    }


    // gets shortname from fullhostname
    private static String getShortName(String hostName) {
        String shortName = "";
        int endIndex = hostName.indexOf(".");
        if (endIndex > 0) {
            shortName = hostName.substring(0, endIndex);
            try {
                Integer.parseInt(shortName);
                shortName = hostName.replace('.', UNDERSCORE);
            } catch (NumberFormatException e) {
            }
            return shortName;
        } else
            return hostName;
    }
}
