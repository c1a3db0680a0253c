/*
 * Supplies the client browser's interface text. Localized strings are looked up by key in a
 * resource bundle, alongside fixed display names for the supported data sources. The default
 * bundle is loaded once when the class initializes, while the Locale overload loads a bundle on
 * each call. Both lookups turn a missing key into the key wrapped in exclamation marks, so a gap
 * shows up in the interface instead of throwing.
 */
package de.dorrora.sesam.gui.client.browser;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * String constants for user interface
 */
public class CliBroStrings
{
    private static final String BUNDLE_NAME =
	"de.dorrora.sesam.gui.client.resources.CliBroStrings"; //$NON-NLS-1$

    /**
     * Loaded with the default locale during class initialization. If no bundle by this name can be
     * found, getBundle throws MissingResourceException and the class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
	ResourceBundle.getBundle(BUNDLE_NAME);

    static final String DB_SLOX = "SuSE Linux Openexchange Server";
    static final String DB_DOCU = "Documentum";
    static final String DB_EXCH2000 = "Exchange Server";
    static final String DB_EXCH5X = "Exchange Server 5.x";
    static final String DB_MSSQL = "MS SQL Server";
    static final String DB_LOTUS = "Lotus Notes";
    static final String DB_ORA7 = "ORACLE7";
    static final String DB_ORA = "ORACLE";
    static final String DB_INFORMIX = "INFORMIX";
    static final String DB_SAPR3 = "SAP/R3";
    static final String DB_MYSQL = "MySQL";
    static final String DB_POSTGRES = "PostgreSQL";
    static final String DB_SYSTEM = "system_state";
    static final String DB_SCALIX = "Scalix";
    static final String DB_ZARAFA = "Zarafa";
    static final String DB_OX = "Open-Xchange";
    static final String DB_NETWARE = "NetWare";
    static final String DB_GROUPWISE = "GroupWise";
    static final String DB_EDIRECTORY = "eDirectory";
    static final String DB_ESX = "ESX Server";
    static final String DB_VCB = "VCB Proxy";
    static final String DB_VCBIMAGE = "VCB Image";
    static final String DB_VCBFILE = "VCB File";
    
    /**
     * A single slash kept as a shared constant.
     */
    static final String gSep = "/";
    
    /**
     * No instances of this class
     */
    private CliBroStrings() { }

    /**
     * Returns string-resource according to specified key.
     */
    public static String getString(String key)
    {
	try
	{
	    return RESOURCE_BUNDLE.getString(key);
	} catch (MissingResourceException e)
	{
	    // A char plus a String concatenates, so a missing key "Foo" yields "!Foo!".
	    return '!' + key + '!';
	}
    }
    
    /**
     * Returns string-resource according to specified key and locale.
     */
    public static String getString(String key, Locale locale)
    {
    	try
    	{
    	    // Looks the bundle up again for each call with the given locale, falling back through
    	    // the standard ResourceBundle candidate chain.
    	    ResourceBundle myResources = ResourceBundle.getBundle( BUNDLE_NAME, locale);
    	    return myResources.getString(key);
	} catch (MissingResourceException e)
	{
	    return '!' + key + '!';
	}
    }

    /**
     * Returns a fixed version-control keyword string.
     */
    String getCVSId()
    {
	return
	"$Id: CliBroStrings.java,v 1.8 2008/09/03 13:26:21 sesam Exp $";
    }
}
