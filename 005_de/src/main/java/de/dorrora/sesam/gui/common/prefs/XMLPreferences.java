/*
 * Keeps one GUI user's preferences in an XML properties configuration that is fetched from the
 * master server and written back to it. The constructor builds the file name "<user>.xml" and asks
 * the server's info service for that file. It then loads the file with reload-on-change and
 * auto-save enabled, and throws if loading fails. The typed getters and setters all work on that
 * one config, so they need a successful initConfig first. tearDown serializes the whole config and
 * has the server's exe service write it into the read-write ini directory under the same name.
 */
package de.dorrora.sesam.gui.common.prefs;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;

import java.io.File;
import java.io.StringWriter;
import java.rmi.RemoteException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLPropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 * @see GUIPreferences
 *
 */
public class XMLPreferences implements GUIPreferences {
	private XMLPropertiesConfiguration config = null;
	String componentName = null;
	String guiUser = null;
	/**
	 * Set once per instance from the clipped "masterServer" argument; every server connection
	 * opened in this class uses it.
	 */
	String argMasterServer = ClipHandler.getClipped("masterServer");

	public XMLPreferences() {
		super();
	}

	public XMLPreferences(String componentName, String guiUser) throws Exception {
		this();
		this.componentName = componentName;
		this.guiUser = guiUser;
		// initConfig signals failure only by returning null, which becomes an exception naming the
		// file, e.g. "Preferences could not be loaded: ops.xml" for user "ops".
		if (initConfig(componentName, guiUser) == null) {
			throw new ConfigurationException("Preferences could not be loaded: " + getFileName());
		}
	}

	/**
	 * @return the config
	 */
	public PropertiesConfiguration getConfig() {
		return config;
	}

	@Override
	public Object initConfig(String componentName, String guiUser) {
		// The file is resolved from the guiUser field, not from the arguments, so the field must
		// be set before this call.
		File f = getPropertiesFile();
		try {
			config = new XMLPropertiesConfiguration(f);
			// The strategy makes the config reread the file when it changes on disk, and auto-save
			// writes every property change back to that file.
			config.setReloadingStrategy(new FileChangedReloadingStrategy());
			config.setAutoSave(true);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		return config;
	}

	private File getPropertiesFile() {
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		InfoService info = new CajoInfoAccess(dbConnection);
		String fileName = getFileName();
		File f=null;
	    try {
			// If the remote lookup throws, the exception is dropped and f stays null.
			f = info.getRemoteFile("gv_rw_ini", fileName);
		} catch (RemoteException e) {
		}
		return f;
	}

	/**
	 * Gets the filename for user properties
	 * @return the fileName
	 */
	private String getFileName() {
		StringBuffer fileName = new StringBuffer();
		fileName.append(getUserName());
		fileName.append(".xml");
		return fileName.toString();
	}

	private String getUserName() {
		return guiUser;
	}

	@Override
	public void setUp() throws Exception {
		// Nothing to do here
	}

	@Override
	public void tearDown() throws Exception {
		savePropertiesFile();
	}

	private String makeFullFileName() {
		StringBuffer sb = new StringBuffer();
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		IniService remoteIni = new CajoIniAccess(dbConnection);
		String selDir = "";
		// The directory is read only when the ini service reports internal error 0; otherwise the
		// prefix stays empty and the result is just the bare file name.
		if ( remoteIni.getInternalError() == 0 )
		{
			selDir = remoteIni.get("Pathes", "gv_rw_ini");
		}
		// The directory is prepended with no separator added, so "/srv/ini/" plus "ops.xml" gives
		// "/srv/ini/ops.xml".
		sb.append(selDir);
		sb.append(getFileName());
		return sb.toString();
	}

	/**
	 * Writes the changes in the properties file back to the original file
	 */
	private void savePropertiesFile() {
		String fileName = makeFullFileName();
		StringWriter sw = new StringWriter();
		try {
			// Saving into a StringWriter, not a file, yields the text that is sent to the server;
			// if serializing fails, nothing is written.
			getConfig().save(sw);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return;
		}
		String stringToWrite = sw.toString();
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		ExeService exe = new CajoExeAccess(dbConnection);
        exe.writeFile(fileName, stringToWrite, false);
	}

	@Override
	public boolean getBoolean(String key) {
		return config.getBoolean(key);
	}

	@Override
	public int getInt(String key) {
		return config.getInt(key);
	}

	@Override
	public Object getProperty(String key) {
		return config.getProperty(key);
	}

	@Override
	public void setProperty(String key, Object value) {
		config.setProperty(key, value);
	}

	@Override
	public void setProperty(String key, int value) {
		// Ints and booleans are stored as text, e.g. 5 becomes "5" and true becomes "true", and
		// getInt and getBoolean convert them back.
		config.setProperty(key, Integer.toString(value));
	}

	@Override
	public void setProperty(String key, boolean value) {
		config.setProperty(key, Boolean.toString(value));
	}
}
