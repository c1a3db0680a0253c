package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemotePreferenceService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements the remote object, which
 * implements the preference, see this class and retreive the
 * value.
 *
 * @version   $Revision: 1.5 $ $Date: 2008/10/02 14:04:32 $
 *
 */

public class RemotePreferenceServer extends UnicastRemoteObject implements RemotePreferenceService {

    private static final long serialVersionUID = 2805714293012552764L;
    private RemotePreference remotePreference_;

    public RemotePreferenceServer(RemotePreference remotePreference) throws RemoteException {
        remotePreference_ = remotePreference;
    }
    /**
     * constructor with defined port
     * used, if the default port should not be used
     *
    *=========================================
     * @param    port
     * @param    remotePreference
    */
    public RemotePreferenceServer(int port, RemotePreference remotePreference)
            throws RemoteException {
        super(port);
        remotePreference_ = remotePreference;
    }

    /**
     * Testet, ob der remote preference Service erreichbar ist.
     *
    *=========================================
     * @return String
    */
    public String isAvailable() {
        return "remote preference service is available.";
    }

    /**
     * Initializes the config.
     *
    *=============================================
     * @param   componentName
     * @param   guiUser
    */
    public void initConfig (String componentName, String guiUser)
    {
        remotePreference_.initConfig(componentName, guiUser);
    }

    /**
     * Set a property with an object value.
     *
    *=================================
     * @param   key
     * @param   value
     * @return  true
    */
    public boolean setProperty(String key, Object value) {
        return remotePreference_.setProperty(key, value);
    }

    /**
     * Read property as an object.
     *
    *==========================
     * @param   key
     * @return  value of key
    */
    public Object getProperty(String key) {
        return remotePreference_.getProperty(key);
    }

    /**
     * Set a property with a int value.
     *
    *=================================
     * @param   key
     * @param   value
     * @return  true
     * @throws  RemoteException
    */
    public boolean setProperty(String key, int value)
            throws RemoteException {
        return remotePreference_.setProperty(key, value);
    }

    /**
     * Read property as an int.
     *
    *==========================
     * @param   key
     * @return  int  of key
    */
    public int getInt(String key) {
        return remotePreference_.getInt(key);
    }

    /**
     * Set a property with a boolean value.
     *
    *=====================================
     * @param   key
     * @param   value
     * @return  true
     * @throws  RemoteException
    */
    public boolean setProperty(String key, boolean value)
            throws RemoteException {
        return remotePreference_.setProperty(key, value);
    }

    /**
     * Read property as an boolean.
     *
    *=============================
     * @param   key
     * @return  boolean of key
    */
    public boolean getBoolean(String key) {
        return remotePreference_.getBoolean(key);
    }

    /**
     * Open the preferences.
     *
    *===========================
     * @return  true
     * @throws  Exception
    */
    public boolean setUp()
            throws Exception {
                return remotePreference_.setUp();
    }

    /**
     * Close the preferences.
     *
    *============================
     * @return  true
     * @throws  Exception
    */
    public boolean tearDown()
            throws Exception {
                return remotePreference_.tearDown();
    }


    /**
     *   Gibt aktuelle CVS-Version aus.
     *=================================
     */
    String getCVSId() {
        return "$Id: RemotePreferenceServer.java,v 1.5 2008/10/02 14:04:32 dev1 Exp $";
    }

}
