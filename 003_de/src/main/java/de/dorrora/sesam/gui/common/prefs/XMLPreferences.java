/*
 * Keeps one GUI user's preferences in an XML properties file that is fetched through the remote
 * info service and written back through the remote exec service. The two-argument constructor
 * stores the component and the user, then loads the file. The user name decides the file name.
 * Reads and writes go to the configuration held in memory, and tearDown renders that configuration
 * to text and writes it on the server.
 */
package de.dorrora.sesam.gui.common.prefs;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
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
import org.apache.log4j.BasicConfigurator;

public class XMLPreferences implements GUIPreferences {
	private XMLPropertiesConfiguration config = null;
	String componentName = null;
	String guiUser = null;
	/**
	 * Host handed to Globals.getConnection whenever a remote service is built; it is read once,
	 * when the object is created.
	 */
	String rmiHost = Globals.getClipped("masterServer");

	public XMLPreferences() {
		BasicConfigurator.configure();
	}

	public XMLPreferences(String componentName, String guiUser) throws Exception {
		this();
		this.componentName = componentName;
		this.guiUser = guiUser;
		// initConfig builds the file name from the guiUser field, so both fields are assigned
		// first; a null result means opening the configuration threw a ConfigurationException.
		if (initConfig(componentName, guiUser) == null) {
			throw new ConfigurationException("Preferences could not be loaded: " + getFileName());
		}
	}

	public PropertiesConfiguration getConfig() {
		return config;
	}

	public Object initConfig(String componentName, String guiUser) {
		File f = getPropertiesFile();		
		try {
			config = new XMLPropertiesConfiguration(f);
			// The reloading strategy rereads the file when it changes, and auto-save writes each
			// property change back to the file.
			config.setReloadingStrategy(new FileChangedReloadingStrategy());
			config.setAutoSave(true);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		return config;
	}

	private File getPropertiesFile() {
			LocalDBConns dbConnection = Globals.getConnection(rmiHost);
			InfoService info = new CajoInfoAccess(dbConnection);
			String fileName = getFileName();
			File f = null;		
			try {
				// Looks up the user's file in the directory keyed gv_rw_ini; a RemoteException
				// leaves the result null.
				f = info.getRemoteFile("gv_rw_ini", fileName);
			} catch (RemoteException e) {	
				// the file stays null if the remote lookup fails
			}
			return f;
	}

	private String getFileName() {
		StringBuffer fileName = new StringBuffer();
		fileName.append(getUserName());
		fileName.append(".xml");
		return fileName.toString();
	}

	private String getUserName() {
		return guiUser;
	}

	public void setUp() throws Exception {

	}

	public void tearDown() throws Exception {
		savePropertiesFile();
		
	}
	
	private String makeFullFileName() {
		StringBuffer sb = new StringBuffer();
		LocalDBConns dbConnection = Globals.getConnection(rmiHost);
		IniService remoteIni = new CajoIniAccess(dbConnection);
		String selDir = "";
		// A non-zero internal error leaves the directory empty, so the path is just the file name;
		// no separator is inserted, so "dir/" plus "u1.xml" gives "dir/u1.xml".
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_ini");
		}
		sb.append(selDir);
		sb.append(getFileName());	
		return sb.toString();
	}

	private void savePropertiesFile() {
		String fileName = makeFullFileName();
		File f = getConfig().getFile();
		StringWriter sw = new StringWriter();
		try {
			// The configuration is rendered to a string because the text goes to the server, not
			// to a local file; if rendering fails nothing is written.
			getConfig().save(sw);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return;
		}
		String stringToWrite = sw.toString();
		LocalDBConns dbConnection = Globals.getConnection(rmiHost);
		ExeService exe = new CajoExeAccess(dbConnection);
		exe.writeFile(fileName, stringToWrite);
	}


	public boolean getBoolean(String key) {
		return config.getBoolean(key);
	}

	public int getInt(String key) {
		return config.getInt(key);
	}

	public Object getProperty(String key) {
		return config.getProperty(key);
	}

	public void setProperty(String key, Object value) {
		config.setProperty(key, value);
	}

	public void setProperty(String key, int value) {
		// Ints and booleans are stored as text, so 42 becomes "42"; getInt and getBoolean convert
		// it back through the configuration.
		config.setProperty(key, Integer.toString(value));
	}

	public void setProperty(String key, boolean value) {
		config.setProperty(key, Boolean.toString(value));
	}

}
