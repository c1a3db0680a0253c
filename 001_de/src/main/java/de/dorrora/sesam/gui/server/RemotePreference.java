package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.PreferenceService;
import de.dorrora.sesam.gui.common.prefs.DBPreferences;
import de.dorrora.sesam.gui.common.prefs.GUIPreferences;
import de.dorrora.sesam.gui.common.prefs.PerUserDBPreferences;
import de.dorrora.sesam.gui.common.prefs.PropsPreferences;
import de.dorrora.sesam.gui.common.prefs.XMLPreferences;

public class RemotePreference implements PreferenceService {
    private static final int DB_PREF = 0 ;
    private static final int PROP_PREF = 1 ;
    private static final int XML_PREF = 2 ;
    private static final int UDB_PREF = 3 ;

    private static int usedType = UDB_PREF ;
    private static GUIPreferences conf ;
    
	public RemotePreference(){
		ServerLogger.println( "new instance of RemotePreference()" );
	}

	/**
	 * register the componentName that own this preferences and set the user.
	 * 
	 * @param componentName the name of the component that own this preferences.
	 * @param guiUser the user that own this preferences.
	 */
	public void initConfig( String componentName , String guiUser ) {
        try {
            if( usedType == DB_PREF )
                conf = new DBPreferences( componentName , guiUser );
            else 
                if( usedType == PROP_PREF )
                    conf = new PropsPreferences( componentName , guiUser );
                else
                    if( usedType == XML_PREF )
                        conf = new XMLPreferences( componentName , guiUser );
                    else if( usedType == UDB_PREF ) {
                        conf = new PerUserDBPreferences( componentName , guiUser );
                    }
        } catch ( Exception e ) {
        }
	}
	
	public boolean setProperty(String key, Object value) {
		getConf().setProperty(key,value);
		return true;
	}
	
	public Object getProperty(String key) {
		return getConf().getProperty(key);
	}

	public boolean setProperty(String key, int value) {
		getConf().setProperty(key,value);
		return true;
	}

	public int getInt(String key) {
		return getConf().getInt(key);
	}

	public boolean setProperty(String key, boolean value) {
		getConf().setProperty(key,value);
		return true;
	}

	public boolean getBoolean(String key) {
		return getConf().getBoolean(key);
	}

	public boolean setUp() throws Exception {
		getConf().setUp();
		return true;
	}

	public boolean tearDown() throws Exception {
		getConf().tearDown();
		return true;
	}

	/** 
	 * testing method. check if RemotePreferenceService is available
	 */
	public String isAvailable() {
		return "remote Preference service is available.";
	}

	/**
	 * return the CVS version identifier of this class
	 * 
	 * @return the CVS version identifier
	 */
	public String getCVSId() {
		return "$Id: RemotePreference.java,v 1.6 2008/07/09 11:09:55 dev Exp $"; 
	}

	/**
	 * @return Returns the conf.
	 */
	public static GUIPreferences getConf() {
		return conf;
	}
	/**
	 * @param conf The conf to set.
	 */
	public static void setConf( GUIPreferences conf) {
		RemotePreference.conf = conf;
	}

	public boolean isInitSucessful() {
		return true;
	}

}
