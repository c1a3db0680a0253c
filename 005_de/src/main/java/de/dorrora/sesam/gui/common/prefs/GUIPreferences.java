package de.dorrora.sesam.gui.common.prefs;

/**
 * A store of GUI preferences per component and user (implemented by PropsPreferences,
 * XMLPreferences and PerUserDBPreferences, used by gui.server.RemotePreference).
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
