package de.dorrora.sesam.gui.client;

/**
 * Stored window preferences (location, size, state, dividers) of one component of one user,
 * served by the GUI server. initConfig selects the component's entry before any property is read
 * or written.
 */
public interface PreferenceService {

	boolean isInitSucessful();

	/**
	 * A reply ending in "remote Preference service is available." tells the service is up.
	 */
	String isAvailable();

	void initConfig(String componentName, String guiUser);

	boolean setProperty(String key, Object value);

	boolean setProperty(String key, int value);

	boolean setProperty(String key, boolean value);

	Object getProperty(String key);

	int getInt(String key);

	boolean getBoolean(String key);

	boolean setUp() throws Exception;

	boolean tearDown() throws Exception;
}
