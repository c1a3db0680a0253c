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
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 * Class for preferences handling. The user name has to be known when using this class.
 * The implementation based on the library org.apache.commons.configuration.
 */
public class PropsPreferences implements GUIPreferences {

    private PropertiesConfiguration config = null;

    // name of the component, e.g. 'cron'
    @SuppressWarnings("unused")
    private String componentName = null;

    // name of the GUI user
    private String guiUser = "";

    // name of the master server host
    String rmiHost = Globals.getClipped("masterServer");

    public PropsPreferences() {
    }

    /**
     * Creates a preferences object using properties file.
     * @param componentName name of the component, e.g. 'cron'
     * @param guiUser user whose properties file is used
     * @throws Exception
     */
    public PropsPreferences(String componentName, String guiUser) throws Exception {
        // The delegated constructor runs the field initializers, including rmiHost, before guiUser
        // is assigned below.
        this();
        this.componentName = componentName;
        // guiUser must be set before initConfig, because the file name is built from this field
        // and not from the parameter.
        this.guiUser = guiUser;
        initConfig(componentName, guiUser);
    }

    // getter for private field config
    public PropertiesConfiguration getConfig() {
        return config;
    }

    /**
     * Initialize the preferences object.
     * @param componentName name of the component
     * @param guiUser name of the user for which the properties file is used
     * @return the PropertiesConfiguration, or <code>null</code> if it cannot be created
     */
    @Override
    public Object initConfig(String componentName, String guiUser) {
        // The parameters are not read here; the file comes from the guiUser field. If the remote
        // lookup fails, f is null.
        File f = getPropertiesFile();

        // sample code exercising auto-save and reloading on test.properties
        try {
            FileConfiguration conf = new PropertiesConfiguration("test.properties");
            FileConfiguration propsWriter = new PropertiesConfiguration("test.properties");
            propsWriter.setAutoSave(true);
            conf.setReloadingStrategy(new FileChangedReloadingStrategy());
            System.out.print("test existence of name key: ");
            System.out.println(conf.containsKey("name"));
            System.out.println("defining name sample...");
            propsWriter.setProperty("name", "sample");
            System.out.print("namen value of reader: ");
            System.out.println(conf.getString("name"));
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
        // end sample code

        try {
            // If loading fails, config keeps its previous value (null on first use), and every
            // getter and setter below dereferences it unchecked.
            config = new PropertiesConfiguration(f);
        } catch (ConfigurationException e) {
            e.printStackTrace();
            return null;
        }

        return config;
    }


    /**
     * Reads the remote properties file of the user.
     * @return <code>File</code> that represents the specified properties file.
     */
    private File getPropertiesFile() {
        // A connection to the master server in rmiHost is looked up on each call.
        LocalDBConns dbConnection = Globals.getConnection(rmiHost);
        InfoService info = new CajoInfoAccess(dbConnection);
        String fileName = getFileName();
        File f = null;
        try {
            // A RemoteException is dropped, so the caller only sees a null file.
            f = info.getRemoteFile("gv_rw_ini", fileName);
        } catch (RemoteException dummy) {
        }
        return f;
    }

    /**
     *
     * @return name of the properties file, e.g. pippo.properties
     */
    private String getFileName() {
        // For guiUser "pippo" this gives "pippo.properties". With the no-arg constructor guiUser
        // is "", so the name is just ".properties".
        StringBuffer fileName = new StringBuffer();
        fileName.append(getUserName());
        fileName.append(".properties");
        return fileName.toString();
    }

    /**
     *
     * @return the GUI user name
     */
    private String getUserName() {
        return guiUser;
    }

    /**
     * Sets up the object
     * @throws Exception
     */
    @Override
    public void setUp() throws Exception {
    }

    /**
     * Tears down the object, saves the properties file.
     * @throws Exception
     */
    @Override
    public void tearDown() throws Exception {
        // This needs config from a successful initConfig, since savePropertiesFile calls
        // getConfig().save() without a check.
        savePropertiesFile();
    }

    /**
     * Concatenates and returns the full file name of the properties file on the server.
     * @return full name of the properties file, i.e. &lt;gv_rw_ini&gt;&lt;user&gt;.properties
     */
    private String makeFullFileName() {
        StringBuffer sb = new StringBuffer();
        LocalDBConns dbConnection = Globals.getConnection(rmiHost);
        IniService remoteIni = new CajoIniAccess(dbConnection);
        String selDir = "";
        // A non-zero internal error leaves selDir empty, so only the bare file name is returned.
        if (remoteIni.getInternalError() == 0) {
            selDir = remoteIni.get("Pathes", "gv_rw_ini");
        }
        // No separator is inserted: directory "/ini/" and user "pippo" give
        // "/ini/pippo.properties", so the configured path must end with one.
        sb.append(selDir);
        sb.append(getFileName());
        return sb.toString();
    }

    /**
     * Writes the string form of the configuration file to the remote properties file.
     */
    private void savePropertiesFile() {
        String fileName = makeFullFileName();
        StringWriter writer = new StringWriter();
        try {
            getConfig().save(writer);
        } catch (ConfigurationException e) {
            e.printStackTrace();
            return;
        }
        String stringToWrite = writer.toString();
        LocalDBConns dbConnection = Globals.getConnection(rmiHost);
        ExeService exe = new CajoExeAccess(dbConnection);
        exe.writeFile(fileName, stringToWrite);
    }

    /**
     * Returns value of the property/key name as <code>boolean</code>.
     * @param key name of the key
     * @return <code>true</code> or <code>false</code>
     */
    @Override
    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }

    /**
     * Returns value of the property/key name as <code>int</code>.
     * @param key name of the key
     * @return <code>int</code> value
     */
    @Override
    public int getInt(String key) {
        return config.getInt(key);
    }

    /**
     * Returns raw value of the property/key name (as <code>Object</code> that has to be casted to
     * the type that is expected.
     * @param key name of the key
     * @return raw <code>Object</code>value
     */
    @Override
    public Object getProperty(String key) {
        return config.getProperty(key);
    }

    /**
     * Sets the value of the property/key name using <code>Object</code> as raw value
     * @param key name of the key
     * @param value value to be stored
     */
    @Override
    public void setProperty(String key, Object value) {
        config.setProperty(key, value);
    }

    /**
     * Sets the value of the property/key name using <code>int</code> as raw value
     * @param key name of the key
     * @param value value tobe stored
     */
    @Override
    public void setProperty(String key, int value) {
        // The value is stored as text, e.g. 42 becomes "42", and getInt converts it back through
        // the library.
        config.setProperty(key, Integer.toString(value));
    }

    /**
     * Sets the value of the property/key name using <code>boolean</code> as raw value
     * @param key name of the key
     * @param value value to be stored
     */
    @Override
    public void setProperty(String key, boolean value) {
        // The value is stored as "true" or "false" and read back by getBoolean.
        config.setProperty(key, Boolean.toString(value));
    }

}
