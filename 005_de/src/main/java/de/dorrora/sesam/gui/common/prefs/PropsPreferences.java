/*
 * Keeps a GUI user's preferences in a properties file held on the master server. The file
 * "<guiUser>.properties" is fetched through the remote info service and loaded into a
 * PropertiesConfiguration. It is then edited in memory through the GUIPreferences accessors and
 * written back by tearDown through the remote exe service. The master server name comes from the
 * "masterServer" clip argument, read when the instance is created. Every accessor uses config, so
 * initConfig has to succeed first.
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
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

public class PropsPreferences implements GUIPreferences {

	private PropertiesConfiguration config = null;

	private String componentName = null;
	/**
	 * Default for the no-argument constructor, which leads to the file name ".properties".
	 */
	private String guiUser = "";

	String argMasterServer = ClipHandler.getClipped("masterServer");

	public PropsPreferences() {
		super();
	}

	/**
	 * The fields are set before initConfig because the file name is built from the guiUser field,
	 * not from the arguments.
	 */
	public PropsPreferences(String componentName, String guiUser) throws Exception {
		this();
		this.componentName = componentName;
		this.guiUser = guiUser;
		initConfig(componentName, guiUser);
	}

	public PropertiesConfiguration getConfig() {
		return config;
	}

	@Override
    public Object initConfig(String componentName, String guiUser) {
		// The arguments are not used for the file lookup; it depends on the guiUser field set
		// earlier.
		File f = getPropertiesFile();
		// enable reading
		try {
			FileConfiguration reader = new PropertiesConfiguration("test.properties");
			FileConfiguration writer = new PropertiesConfiguration("test.properties");
			writer.setAutoSave(true);

			reader.setReloadingStrategy(new FileChangedReloadingStrategy());

			System.out.print("test existence of name key: ");
			System.out.println(reader.containsKey("name"));
			System.out.println("defining name sample...");
			writer.setProperty("name", "sample");
			System.out.print("namen value of reader: ");
			System.out.println(reader.getString("name"));

		} catch (ConfigurationException e) {
			e.printStackTrace();
		}

		try {
			// On a load error config keeps its previous value and null is returned.
			config = new PropertiesConfiguration(f);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return null;
		}
		return config;
	}

	private File getPropertiesFile() {
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		// get info about remote file from server via cajo
		InfoService info = new CajoInfoAccess(dbConnection);
		String fileName = getFileName();
		File f = null;
		// copy remote file to local file
		try {
			// On RemoteException f stays null and is returned as such.
			f = info.getRemoteFile("gv_rw_ini", fileName);
		} catch (RemoteException e) {
		}
		return f;
	}

	private String getFileName() {
		// build file name with User name and .properties
		StringBuffer fileName = new StringBuffer();
		// For guiUser "root" the name is "root.properties".
		fileName.append(getUserName());
		fileName.append(".properties");
		return fileName.toString();
	}

	private String getUserName() {
		return guiUser;
	}

	/**
	 * Nothing to prepare here; loading happens in initConfig.
	 */
	@Override
    public void setUp() throws Exception {
	}

	@Override
    public void tearDown() throws Exception {
		savePropertiesFile();
	}

	private String makeFullFileName() {
		StringBuffer sb = new StringBuffer();

		// get destination directory from the remote ini
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		IniService remoteIni = new CajoIniAccess(dbConnection);
		String selDir = "";
		// A nonzero internal error leaves the directory empty, so only the bare file name is used;
		// the directory value is joined to the file name without a separator, so it has to end
		// with one to form a path.
		if (remoteIni.getInternalError() == 0) {
			selDir = remoteIni.get("Pathes", "gv_rw_ini");
		}
		sb.append(selDir);
		sb.append(getFileName());
		return sb.toString();
	}

	private void savePropertiesFile() {
		// name of destination directory and file
		String fileName = makeFullFileName();
		// write current settings into a string, as writeFile takes the file content
		StringWriter sw = new StringWriter();
		try {
			// If serializing fails, nothing is sent to the server and the remote file keeps its
			// old content.
			getConfig().save(sw);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return;
		}
		String stringToWrite = sw.toString();

		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		// get exe service from server via cajo
		ExeService exe = new CajoExeAccess(dbConnection);
		// copy local file to remote file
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

	/**
	 * Stored as strings, for example 7 becomes "7" and true becomes "true", which getInt and
	 * getBoolean parse back through PropertiesConfiguration.
	 */
	@Override
	public void setProperty(String key, int value) {
		config.setProperty(key, Integer.toString(value));
	}

	@Override
	public void setProperty(String key, boolean value) {
		config.setProperty(key, Boolean.toString(value));
	}
}
