package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemotePreferenceService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemotePreferenceServer 
  extends UnicastRemoteObject
      implements RemotePreferenceService {
    
	private RemotePreference remotePreference_ = null;
    
	public RemotePreferenceServer( RemotePreference remotePreference ) throws RemoteException {
		remotePreference_ = remotePreference;
	}
	
	public RemotePreferenceServer( int port , RemotePreference remotePreference ) throws RemoteException {
		super( port );
		remotePreference_ = remotePreference;
	}
	

     /** 
     * check if service is availible.
     */
    public String isAvailable() {
        return "remote preference service is available.";
    }

	/**
	 * register the componentName that own this preferences and set the user.
	 * 
	 * @param componentName the name of the component that own this preferences.
	 * @param user the user that own this preferences.
	 */
	public void initConfig( String componentName, String user ) {
		remotePreference_.initConfig( componentName , user );	
	}
	public boolean setProperty(String key, Object value) {
		return remotePreference_.setProperty(key,value);
	}
	
	public Object getProperty(String key) {
		return remotePreference_.getProperty(key);
	}

	public boolean setProperty(String key, int value) throws RemoteException {
		return remotePreference_.setProperty(key,value);
	}

	public int getInt(String key) {
		return remotePreference_.getInt(key);
	}

	public boolean setProperty(String key, boolean value) throws RemoteException {
		return remotePreference_.setProperty(key,value);
	}

	public boolean getBoolean(String key) {
		return remotePreference_.getBoolean(key);
	}

	public boolean setUp() throws Exception {
		return remotePreference_.setUp();
	}

	public boolean tearDown() throws Exception {
		return remotePreference_.tearDown();
	}
		
    /**
     * return the CVS version identifier of this class
     * 
     * @return the CVS version identifier
     */
    String getCVSId() {
        return "$Id: RemotePreferenceServer.java,v 1.4 2008/07/09 11:09:55 dev Exp $"; 
    }
}
