/*
 * Wraps the server's DataService operations on clients, locations, interfaces, hardware and tasks
 * as plain calls for the GUI client. Each method builds a fresh CajoDataAccess over the connection
 * currently held and invokes the matching DataService method. It unpacks the reply through
 * getData() with a cast, or through getFlag(). NullPointerException and SQLException are logged
 * under the class and method name and then swallowed, so a failure reaches the caller only as the
 * starting value: null for objects and arrays, 0 for counts, false for flags. Any other exception,
 * such as a ClassCastException from reply data of an unexpected type, is not caught and reaches
 * the caller.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;

import java.sql.SQLException;
import java.util.Vector;

public class ClientDataAccess {

	/**
	 * Read through getServerConnection on every call instead of being kept in a long-lived
	 * DataService, so a connection set later takes effect on the next method call.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Shared by all instances and fetched once, when the class loads, from the client-side logger
	 * instance.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Nothing is opened or checked here; the connection is only stored and can be replaced later
	 * with setServerConnection.
	 */
	public ClientDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// A call already running keeps the CajoDataAccess it built from the previous connection;
		// only calls made after this point use the new one.
		this.dbConnection = dbConnection;
	}

    /**
     * Returns null when the request fails, and a caller cannot tell that apart from a reply whose
     * data is itself null.
     */
    public String[] getLoaderNumsFromHwLoaders(String clientId){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the DataService call returns null, calling getData() on it throws
			// NullPointerException, which the first catch handles, leaving result null.
			result = (String[]) trans.getLoaderNumsFromHwLoaders(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getLoaderNumsFromHwLoaders: "+e.getMessage());
		} 
		catch (SQLException e) {
			// The DataService method can throw this checked exception; it is logged the same way
			// and the null result is returned.
			sesamLogger.error(getClass().getName()+".getLoaderNumsFromHwLoaders: "+e.getMessage());
		}
		return result;
    }

    public String[] getDriveNumsFromHwDrives(String clientId){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getDriveNumsFromHwDrives(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getDriveNumsFromHwDrives: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getDriveNumsFromHwDrives: "+e.getMessage());
		}
		return result;
    }

    /**
     * Follows the same pattern: a String array cast from the reply data, or null after a logged
     * failure.
     */
    public String[] getTasksFromTask(String clientId){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getTasksFromTask(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getTasksFromTask: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getTasksFromTask: "+e.getMessage());
		}
		return result;
    }

    /**
     * Takes the same client id as the methods above and returns the reply data cast to a String
     * array, or null.
     */
    public String[] getCommandNamesByClientId(String clientId){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getCommandNamesByClientId(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getCommandNamesByClientId: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getCommandNamesByClientId: "+e.getMessage());
		}
		return result;
    }

    /**
     * For a single object the reply data is cast to Location, so null data returns null without
     * anything being logged.
     */
    public Location getLocation(String id){
		Location result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Location) trans.getLocation(id).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getLocation: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getLocation: "+e.getMessage());
		}
		return result;
    }

    /**
     * Counts start at 0, which is also what a caller sees after any failure.
     */
    public int getInterfacesCount(String clientId, String iName){
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast to Integer is unboxed into the int. When the reply data is null, unboxing
			// throws NullPointerException, so a missing count is logged and 0 is returned instead
			// of reaching the caller.
			result = (Integer) trans.getInterfacesCount(clientId, iName).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getInterfacesCount: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getInterfacesCount: "+e.getMessage());
		}
		return result;
    }

    /**
     * Write operations report their outcome through getFlag() rather than getData(); false comes
     * back both when the server reports failure and when an exception was logged.
     */
    public boolean updateClient(Client client){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The Client object is passed on exactly as given; none of its fields are checked
			// here.
			result = trans.updateClient(client).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".updateClient: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".updateClient: "+e.getMessage());
		}
		return result;
    }

    /**
     * This is a separate server call from deleteInterfaces below, and neither method calls the
     * other.
     */
    public boolean deleteInterfacesByTaskEvents(String clientId){
    	boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteInterfacesByTaskEvents(clientId).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".deleteInterfacesByTaskEvents: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".deleteInterfacesByTaskEvents: "+e.getMessage());
		}
		return result;
    }

    /**
     * The parameter is spelled interFace because interface is a reserved word in Java.
     */
    public boolean insertInterface(Interface interFace){
        boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertInterface(interFace).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".insertInterface: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".insertInterface: "+e.getMessage());
		}
		return result;
    }

    /**
     * Unboxed the same way as getInterfacesCount, so a null count in the reply is logged and
     * returns 0.
     */
    public int getHwLoadersCount(String clientId){
        int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getHwLoadersCount(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getHwLoadersCount: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getHwLoadersCount: "+e.getMessage());
		}
		return result;
    }

    /**
     * A result of 0 can mean either that the server counted none or that the call failed and was
     * logged.
     */
    public int getHwDrivesCountByClientId(String clientId){
        int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getHwDrivesCountByClientId(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getHwDrivesCountByClientId: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getHwDrivesCountByClientId: "+e.getMessage());
		}
		return result;
    }

    /**
     * Follows the same count pattern: an Integer from the reply data unboxed into the int, with 0
     * on any caught failure.
     */
    public int getTasksCountByClientId(String clientId){
        int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTasksCountByClientId(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getTasksCountByClientId: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getTasksCountByClientId: "+e.getMessage());
		}
		return result;
    }

    /**
     * Makes only the one deleteClient server call. Removing the client's interfaces is done
     * through deleteInterfaces or deleteInterfacesByTaskEvents, which callers invoke as separate
     * calls.
     */
    public boolean deleteClient(String clientId){
        boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteClient(clientId).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".deleteClient: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".deleteClient: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns the server's flag for deleting by client id, or false after a logged exception.
     */
    public boolean deleteInterfaces(String clientId){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteInterfaces(clientId).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".deleteInterfaces: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".deleteInterfaces: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns a count from the same drive data that getDriveNumsFromHwDrives lists, and is unboxed
     * like the other counts.
     */
    public int getDriveNumsCountFromHwDrives(String clientId){
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getDriveNumsCountFromHwDrives(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getDriveNumsCountFromHwDrives: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getDriveNumsCountFromHwDrives: "+e.getMessage());
		}
		return result;
    }

    /**
     * The reply data is cast to String with no parsing or trimming here.
     */
    public String getPlatformByClientId(String clientId){
        String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getPlatformByClientId(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getPlatformByClientId: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getPlatformByClientId: "+e.getMessage());
		}
		return result;
    }

    /**
     * Fetched by a server call separate from getIdsFromLocations, so nothing here checks that the
     * two arrays match in length or order.
     */
    public String[] getNamesFromLocations(){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getNamesFromLocations().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getNamesFromLocations: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getNamesFromLocations: "+e.getMessage());
		}
		return result;
    }

    /**
     * The ids come from their own server call and are not paired here with the names from
     * getNamesFromLocations.
     */
    public String[] getIdsFromLocations(){
    	String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getIdsFromLocations().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getIdsFromLocations: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getIdsFromLocations: "+e.getMessage());
		}
		return result;
    }

    /**
     * Takes a platform string, such as the one getPlatformByClientId returns, and passes it
     * through unchanged.
     */
    public String[] getOsFromOperSystemsByPlatform(String platform){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getOsFromOperSystemsByPlatform(platform).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getOsFromOperSystemsByPlatform: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getOsFromOperSystemsByPlatform: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns the Client cast from the reply data, or null when there is no data or the call
     * failed.
     */
    public Client getClient(String clientId){
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Client) trans.getClient(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getClient: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getClient: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns an Interface array or null, never an empty array created here.
     */
    public Interface[] getInterfaces(String clientId){
		Interface[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Interface[]) trans.getInterfaces(clientId).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getInterfaces: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getInterfaces: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns a raw Vector; the type of its elements is whatever the server put into it and is not
     * checked here.
     */
    public Vector getClientNamesFromClientsByLocation(String location){
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getClientNamesFromClientsByLocation(location).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getClientNamesFromClientsByLocation: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getClientNamesFromClientsByLocation: "+e.getMessage());
		}
		return result;
    }

    /**
     * The server's reply is returned as a String with no parsing, so any numeric use of it is left
     * to the caller.
     */
    public String getMaxClientIdFromClients(){
        String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getMaxClientIdFromClients().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getMaxClientIdFromClients: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getMaxClientIdFromClients: "+e.getMessage());
		}
		return result;
    }

    /**
     * Like updateClient, returns the server's flag, or false after a logged exception.
     */
    public boolean insertClient(Client client){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertClient(client).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".insertClient: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".insertClient: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns null both for an unknown name with no reply data and for a logged failure.
     */
    public String getLocationIdByName(String name){
        String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getLocationIdByName(name).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getLocationIdByName: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getLocationIdByName: "+e.getMessage());
		}
		return result;
    }

    /**
     * Takes no argument and returns the reply data cast to a String array, or null.
     */
    public String[] getClientNames(){
    	String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getClientNames().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getClientNames: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getClientNames: "+e.getMessage());
		}
		return result;
    }
}
