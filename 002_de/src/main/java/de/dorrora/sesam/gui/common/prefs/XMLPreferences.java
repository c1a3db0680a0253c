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

/**
 * Preferences saved as XML. The user name has to be known when using this class.
 * The implementation based on the library org.apache.commons.configuration.
 */
public class XMLPreferences implements GUIPreferences {

    // the properties that will be used
    private XMLPropertiesConfiguration config = null;

    // name of the component, e.g. 'cron'
    String componentName = null;

    // name of the GUI user
    String guiUser = null;

    // name of the master server host
    String rmiHost = Globals.getClipped("masterServer");

    public XMLPreferences() {
    }

    /**
     * Creates a XML preferences object using properties file.
     * @param componentName name of the component, e.g. 'cron'
     * @param guiUser user whose properties file is used
     * @throws Exception
     */
    public XMLPreferences(String componentName, String guiUser) throws Exception {
        // The delegated constructor runs the field initializers, including rmiHost, before the
        // fields below are set.
        this();
        this.componentName = componentName;
        // initConfig also sets guiUser from its parameter; the file name comes from this field.
        this.guiUser = guiUser;
        if (initConfig(componentName, guiUser) == null) {
            throw new Exception("Cannot load preferences of user " + guiUser);
        }
    }

    // getter for private field config
    public PropertiesConfiguration getConfig() {
        return config;
    }

    /**
     * Initialize the preferences object.
     * @param componentName name of the component
     * @param guiUser name of the user for which the properties file is used
     * @return XMLPropertiesConfiguration, or <code>null</code> if it cannot be created
     */
    @Override
    public Object initConfig(String componentName, String guiUser) {
        // The parameters are stored in the fields. If the remote lookup fails, f is null.
        this.componentName = componentName;
        this.guiUser = guiUser;
        File f = getPropertiesFile();

        try {
            config = new XMLPropertiesConfiguration(f);
            // Changes made to f outside this object are picked up on later reads.
            config.setReloadingStrategy(new FileChangedReloadingStrategy());
            // Auto-save is enabled only after loading, so each later setProperty writes back to f.
            config.setAutoSave(true);
        } catch (ConfigurationException e) {
            e.printStackTrace();
            // config keeps its previous value (null on first use), and the accessors below use it
            // unchecked.
            return null;
        }
        return config;
    }


    /**
     * Reads the remote properties file of the user.
     * @return <code>File</code> that represents the specified properties file.
     */
    private File getPropertiesFile() {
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
     * @return name of the properties file, i.e. &lt;user&gt;.xml
     */
    private String getFileName() {
        // guiUser defaults to null here, and StringBuffer appends a null String as "null", which
        // gives "null.xml".
        StringBuffer fileName = new StringBuffer();
        fileName.append(getUserName());
        fileName.append(".xml");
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
        savePropertiesFile();
    }

    /**
     * Concatenates and returns the full file name of the properties file on the server.
     * @return full name of the properties file, i.e. &lt;gv_rw_ini&gt;&lt;user&gt;.xml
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
        // No separator is inserted: "/ini/" and "pippo" give "/ini/pippo.xml".
        sb.append(selDir);
        sb.append(getFileName());
        return sb.toString();
    }

    /**
     * Writes the string form of the configuration file to the remote properties file.
     */
    private void savePropertiesFile() {
        String fileName = makeFullFileName();
        File f = getConfig().getFile();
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
        // The value is stored as text, e.g. 42 becomes "42".
        config.setProperty(key, Integer.toString(value));
    }

    /**
     * Sets the value of the property/key name using <code>boolean</code> as raw value
     * @param key name of the key
     * @param value value to be stored
     */
    @Override
    public void setProperty(String key, boolean value) {
        config.setProperty(key, Boolean.toString(value));
    }

}
