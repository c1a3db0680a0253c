/*
 * Client-side proxy for a remote preference store reached over cajo. Each constructor builds a
 * "//host[:port]/CajoRemotePreference" URL, looks up the remote object once and keeps it in
 * serverStub, and every service method then forwards its arguments by method name through
 * Remote.invoke. Lookup and call failures go to ExceptionHandler instead of being thrown, so
 * callers get a fallback value: false for boolean results, null for objects and strings, and -1
 * for getInt. The int and boolean setProperty overloads box their value and pass it to the Object
 * overload, so every write shares one remote call.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PreferenceService;
import de.dorrora.sesam.gui.client.SepFrame;

import gnu.cajo.invoke.Remote;

import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;

/**
 * Titel: CajoPreferenceAccess <br>
 *
 */
public class CajoPreferenceAccess implements PreferenceService {

    private final String SERVICE_NAME = "CajoRemotePreference";

    /**
     * Default URL built from the master server and port; for example, server "backup" with port
     * 11401 gives "//backup:11401/CajoRemotePreference". The no-argument constructor replaces it
     * when the server string already carries a port, and the other constructors overwrite it.
     */
    String url = new StringBuffer().append("//").append(SepFrame.getArgMasterServer()).append(":").append(SepFrame.argPort).append("/").append(SERVICE_NAME).toString();
    /**
     * Remote reference used by every service method; it stays null if the lookup in a constructor
     * throws.
     */
    Object serverStub;

    public CajoPreferenceAccess() {
        // A master server given as "host:port" already holds its port, and appending argPort as
        // well would produce a URL with two ports, so the URL is rebuilt without it.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = new StringBuffer().append("//").append(SepFrame.getArgMasterServer()).append("/").append(SERVICE_NAME).toString();
        }
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
    }

    private boolean containsPort(String server) {
        // Only a colon after the first character counts: no colon gives -1 and a leading colon
        // gives 0, and both return false.
        int i = server.indexOf(":");
        return i > 0;
    }

    public CajoPreferenceAccess(LocalDBConns dbConnection) {
        // The connection supplies its own "host:port" string, so no separate port is appended
        // here.
        url = new StringBuffer().append("//").append(dbConnection.getServerNameWithPort()).append("/").append(SERVICE_NAME).toString();
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }

    }

    /**
     * Connects to the preference service on the given server and port.
     *
     * @param serverName
     * @param serverPort
     */
    public CajoPreferenceAccess(String serverName, int serverPort) {
        url = new StringBuffer().append("//").append(serverName).append(":").append(serverPort).append("/").append(SERVICE_NAME).toString();
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }

    }

    /**
     * 
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#isInitSucessful()
     */
    public boolean isInitSucessful() {
        // False is the result whenever the remote call throws.
        Boolean b = Boolean.FALSE;

        try {
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    /**
     * 
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#isAvailable()
     */
    public String isAvailable() {
        // Null when the remote call fails, the same value callers see for an unavailable service.
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }

    /**
     * 
     * @param componentName
     * @param guiUser
     * @see de.dorrora.sesam.gui.client.PreferenceService#initConfig(java.lang.String, java.lang.String)
     */
    public void initConfig(String componentName, String guiUser) {
        // Arguments travel in this order and are matched by the remote method of the same name.
        Object args[] = { componentName, guiUser };
        try {
            Remote.invoke(serverStub, "initConfig", args);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }

    }


    /**
     * 
     * @param key
     * @param value
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#setProperty(java.lang.String, java.lang.Object)
     */
    public boolean setProperty(String key, Object value) {
        Boolean b = Boolean.FALSE;
        Object args[] = { key, value };

        try {
            b = (Boolean) Remote.invoke(serverStub, "setProperty", args);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    /**
     * 
     * @param key
     * @param value
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#setProperty(java.lang.String, int)
     */
    public boolean setProperty(String key, int value) {
        // Boxes the int so the value goes through the single remote setProperty call as an
        // Integer.
        return setProperty(key, new Integer(value));
    }

    /**
     * 
     * @param key
     * @param value
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#setProperty(java.lang.String, boolean)
     */
    public boolean setProperty(String key, boolean value) {
        // Boxes the boolean and delegates in the same way as the int overload.
        return setProperty(key, new Boolean(value));
    }

    /**
     * 
     * @param key
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#getProperty(java.lang.String)
     */
    public Object getProperty(String key) {
        Object retVal = null;
        Object args[] = { key };

        try {
            // Returns whatever object the remote side sends, or null if the call fails.
            retVal = Remote.invoke(serverStub, "getProperty", args);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return retVal;
    }

    /**
     * 
     * @param key
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#getInt(java.lang.String)
     */
    public int getInt(String key) {
        // -1 is returned whenever the remote call fails, so it cannot be told apart from a stored
        // value of -1.
        Integer retVal = new Integer(-1);
        try {
            retVal = (Integer) Remote.invoke(serverStub, "getInt", key);
        } catch (Exception ex) {
            // A missing key, or an exception thrown inside the invoked remote method, is swallowed
            // without a report and yields -1; only other failures reach ExceptionHandler.
            if (
            (!(ex instanceof NoSuchElementException)) &&
            (!(ex instanceof InvocationTargetException)) ) {
                ExceptionHandler.handleException(ex);
            }
        }
        return retVal.intValue();
    }

    /**
     * 
     * @param key
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#getBoolean(java.lang.String)
     */
    public boolean getBoolean(String key) {
        // False is the fallback when the remote call throws.
        Boolean b = new Boolean(false);

        try {
            b = (Boolean) Remote.invoke(serverStub, "getBoolean", key);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    /**
     * 
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#setUp()
     */
    public boolean setUp() {
        Boolean b = new Boolean(false);

        try {
            // Returns false both when the remote side answers false and when the call fails.
            b = (Boolean) Remote.invoke(serverStub, "setUp", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    /**
     * 
     * @return
     * @see de.dorrora.sesam.gui.client.PreferenceService#tearDown()
     */
    public boolean tearDown() {
        Boolean b = new Boolean(false);

        try {
            // As with setUp, a failed call and a negative answer both give false.
            b = (Boolean) Remote.invoke(serverStub, "tearDown", null);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return b.booleanValue();
    }

    public String getCVSId() {
        return "$Id: CajoPreferenceAccess.java,v 1.11 2008/11/21 12:56:33 dev Exp $";
    }

}
