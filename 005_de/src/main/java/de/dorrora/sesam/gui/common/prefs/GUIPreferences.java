package de.dorrora.sesam.gui.common.prefs;

/**
 * A store of GUI preferences per component and user (no part holds it; written from its
 * implementations PropsPreferences, XMLPreferences and PerUserDBPreferences and its caller
 * gui.server.RemotePreference).
 */
public interface GUIPreferences {

	Object initConfig(String componentName, String guiUser);

	void setUp() throws Exception;

	void tearDown() throws Exception;

	boolean getBoolean(String key);

	int getInt(String key);

	Object getProperty(String key);

	void setProperty(String key, Object value);

	void setProperty(String key, int value);

	void setProperty(String key, boolean value);
}
