package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.PreferenceService;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.prefs.DBPreferences;
import de.dorrora.sesam.gui.common.prefs.GUIPreferences;
import de.dorrora.sesam.gui.common.prefs.PerUserDBPreferences;
import de.dorrora.sesam.gui.common.prefs.PropsPreferences;
import de.dorrora.sesam.gui.common.prefs.XMLPreferences;

/**
 * This is the prefernces of the remote object, which
 * implements the preference, see this prefernces file
 * and retreive the value.
 *
 * @version      $Revision: 1.10 $ $Date: 2008/11/21 12:56:32 $
 *
 */
public class RemotePreference implements PreferenceService {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

    // choose property file
    private static final int DB_PREF     = 0;
    private static final int PROP_PREF   = 1;
    private static final int XML_PREF    = 2;
    private static final int UDB_PREF    = 3;

    // change the following value for used preference type
    private static int usedType        = UDB_PREF;

    // preferences
    private static GUIPreferences conf;

    /**
     * constructor
     *
    */
    public RemotePreference () {

        sesamLogger.debug("new instance of RemotePreference()");

    }

    /**
     * Initializes the config.
     *
    *=================================================
     * @param   componentName
     * @param   guiUser
    */
    public void initConfig (String componentName, String guiUser) {

        try {
            // choose the preference type
            if (usedType == DB_PREF) {
                conf = new DBPreferences(componentName, guiUser);
            } else if (usedType == PROP_PREF) {
                conf = new PropsPreferences(componentName, guiUser);
            } else if (usedType == XML_PREF) {
                conf = new XMLPreferences(componentName, guiUser);
            } else if (usedType == UDB_PREF) {
                conf = new PerUserDBPreferences(componentName, guiUser);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Set a property with an object value.
     *
    *===================================
     * @param   key
     * @param   value
     * @return  true
    */
    public boolean setProperty(String key, Object value) {
        getConf().setProperty(key, value);
        return true;
    }

    /**
     * Read property as an object.
     *
    *============================
     * @param   key
     * @return  value of key
    */
    public Object getProperty(String key) {
        return getConf().getProperty(key);
    }


    /**
     * Set a property with a int value.
     *
    *=================================
     * @param   key
     * @param   value
     * @return  true
    */
    public boolean setProperty(String key, int value) {
        getConf().setProperty(key, value);
        return true;
    }

    /**
     * Read property as an int.
     *
    *==========================
     * @param   key
     * @return  int  of key
    */
    public int getInt(String key) {
        return getConf().getInt(key);
    }


    /**
     * Set a property with a boolean value.
     *
    *=====================================
     * @param   key
     * @param   value
     * @return  true
    */
    public boolean setProperty(String key, boolean value) {
        getConf().setProperty(key, value);
        return true;
    }

    /**
     * Read property as an boolean.
     *
    *=============================
     * @param   key
     * @return  boolean of key
    */
    public boolean getBoolean(String key) {
        return getConf().getBoolean(key);
    }

    /**
     * Open the preferences.
     *
    *===========================
     * @return  true
     * @throws   Exception
    */
    public boolean setUp() throws Exception {
        getConf().setUp();
        return true;
    }

    /**
     * Close the preferences.
     *
    *============================
     * @return  true
     * @throws   Exception
    */
    public boolean tearDown() throws Exception {
        getConf().tearDown();
        return true;
    }

    public boolean isInitSucessful() {
        return true;
    }

    /**
     * Testet, ob der remote preference Service erreichbar ist.
     *
    *=========================================================
     * @return String
    */
    public String isAvailable() {
        return "remote Preference service is available.";
    }

    /**
     *   Gibt aktuelle CVS-Version aus.
     *=================================
     */
    public String getCVSId() {
        return "$Id: RemotePreference.java,v 1.10 2008/11/21 12:56:32 dev2 Exp $";
    }

    public static GUIPreferences getConf() {
        return conf;
    }

    public static void setConf(GUIPreferences conf) {
        RemotePreference.conf = conf;
    }

}
