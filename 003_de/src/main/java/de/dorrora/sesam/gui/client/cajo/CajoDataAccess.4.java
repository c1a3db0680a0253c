package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.common.info.Task;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * Wrapper methods that forward queries and updates to the server stub through
 * remote invocation, logging each call and reporting any failure.
 */
public class CajoDataAccess implements DataService {
	/**
	 * Every wrapper below dispatches on this object, naming the remote method by string and
	 * passing its arguments as an Object array.
	 */
	private Object serverStub;


	@Override
	public SlrService[] getSlrServices(final String clientId) {
		// This stays null unless the invocation succeeds, so a failed call and a server that
		// answered null look the same to the caller.
		SlrService[] retVal = null;
		final String method = "getSlrServices";
		// A single-element array, so Remote.invoke passes clientId as the one parameter of the
		// remote method.
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		// Logging runs before the try, so the call and its arguments are recorded even when the
		// invocation then fails.
		LogHandler.log(getServerName(), method, args);
		try {
			// The method string and the argument order must match the server-side method exactly,
			// because Remote.invoke looks the method up by name and argument types at run time. A
			// rename on either side still compiles and only fails when the call is made.
			retVal = (SlrService[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			// The cast sits inside the try, so a reply of the wrong type lands here as a
			// ClassCastException, the same as a transport failure. Nothing is rethrown in this
			// block, so unless the handler throws, the method returns the null it started with.
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String getLabelFromHwDrives(final String driveNum) {
		String retVal = null;
		final String method = "getLabelFromHwDrives";
		final Object[] args = new Object[] {driveNum};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			// Only a String reply gets through the cast. Any other type ends in the catch below
			// rather than reaching the caller.
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Task[] getTasksByClientId(final String clientId) {
		Task[] retVal = null;
		final String method = "getTasksByClientId";
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Task[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public RestoreTask[] getRestoreTasksByClientId(final String clientId) {
		RestoreTask[] retVal = null;
		final String method = "getRestoreTasksByClientId";
		final Object[] args = new Object[] {clientId};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreTask[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Location[] getLocationsByParent(final String parent) {
		Location[] retVal = null;
		final String method = "getLocationsByParent";
		final Object[] args = new Object[] {parent};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Location[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getDatumFromResults() {
		String[] retVal = null;
		final String method = "getDatumFromResults";
		// An empty array, not null, which selects the remote method that takes no parameters.
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getLogDatesFromSlrLogs() {
		String[] retVal = null;
		final String method = "getLogDatesFromSlrLogs";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getNamesFromSlrServices() {
		String[] retVal = null;
		final String method = "getNamesFromSlrServices";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getStartTimesFromRestoreResults() {
		String[] retVal = null;
		final String method = "getStartTimesFromRestoreResults";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Media[] getMediaByPool(final String pool) {
		Media[] retVal = null;
		final String method = "getMediaByPool";
		final Object[] args = new Object[] {pool};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Media[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Result[] getResults(final String from, final String to, final String client) {
		Result[] retVal = null;
		final String method = "getResults";
		// All three arguments are strings, so the lookup by type cannot catch a swapped order. The
		// order must stay from, to, client.
		final Object[] args = new Object[] {from, to, client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Vector getTaskAndMaxStopTimeFromResults(final String chosenClient) {
		Vector retVal = null;
		final String method = "getTaskAndMaxStopTimeFromResults";
		final Object[] args = new Object[] {chosenClient};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			// The reply arrives as Object. This cast checks only that it is a Vector, not what it
			// holds, so element types are left to the caller.
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public RestoreResult[] getRestoreResults(final String from, final String to, final String chosenClient,
			final String viewTask) {
		RestoreResult[] retVal = null;
		final String method = "getRestoreResults";
		// Four strings in the order from, to, chosenClient, viewTask. As in getResults, only their
		// position tells the server which is which.
		final Object[] args = new Object[] {from, to, chosenClient, viewTask};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getStatesFromRestoreResults(final String from, final String to, final String client, final String viewTask) {
		String[] retVal = null;
		final String method = "getStatesFromRestoreResults";
		// This keeps the argument order of getRestoreResults, so callers can pass the same four
		// values to both.
		final Object[] args = new Object[] {from, to, client, viewTask};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getStatesFromResults(final String from, final String to, final String client) {
		String[] retVal = null;
		final String method = "getStatesFromResults";
		final Object[] args = new Object[] {from, to, client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getStatesFromSlrLogs(final String from, final String to, final String name) {
		String[] retVal = null;
		final String method = "getStatesFromSlrLogs";
		final Object[] args = new Object[] {from, to, name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertDefault(final String key, final String value, final String userName) {
		// Boxed because Remote.invoke returns Object. The return statement converts it back to the
		// boolean the interface declares.
		Boolean retVal = null;
		final String method = "insertDefault";
		final Object[] args = new Object[] {key, value, userName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Account[] getAccounts() {
		Account[] retVal = null;
		final String method = "getAccounts";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Account[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getNamesFromAccounts() {
		String[] retVal = null;
		final String method = "getNamesFromAccounts";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Default[] getDefaults(final String userName) {
		Default[] retVal = null;
		final String method = "getDefaults";
		final Object[] args = new Object[] {userName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Default[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public int getMediaTypesCount(final String mediaType) {
		// Boxed for the same reason as in insertDefault. The int result comes from unboxing on
		// return.
		Integer retVal = null;
		final String method = "getMediaTypesCount";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean deleteMediaType(final String mediaType) {
		Boolean retVal = null;
		final String method = "deleteMediaType";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Capacity[] getCapacities() {
		Capacity[] retVal = null;
		final String method = "getCapacities";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Capacity[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getDriveTypes() {
		String[] retVal = null;
		final String method = "getDriveTypes";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String getKapazNumFromCapacities(final String mediaType, final String driveType) {
		String retVal = null;
		final String method = "getKapazNumFromCapacities";
		// mediaType comes before driveType, the same order getProtectionFromCapacities uses, so
		// callers can pass one pair to both.
		final Object[] args = new Object[] {mediaType, driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getMediaTypes() {
		String[] retVal = null;
		final String method = "getMediaTypes";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String getProtectionFromCapacities(final String mediaType, final String driveType) {
		String retVal = null;
		final String method = "getProtectionFromCapacities";
		final Object[] args = new Object[] {mediaType, driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertCapacity(final Capacity capacity) {
		Boolean retVal = null;
		final String method = "insertCapacity";
		// The Capacity travels as the sole argument of a remote call. As with any RMI argument,
		// its class must be serializable for the call to reach the server.
		final Object[] args = new Object[] {capacity};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean updateCapacity(final Capacity capacity) {
		Boolean retVal = null;
		final String method = "updateCapacity";
		final Object[] args = new Object[] {capacity};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertDriveType(final DriveType driveType) {
		Boolean retVal = null;
		final String method = "insertDriveType";
		final Object[] args = new Object[] {driveType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertMediaType(final MediaType mediaType) {
		Boolean retVal = null;
		final String method = "insertMediaType";
		final Object[] args = new Object[] {mediaType};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean deleteServer(final String name) {
		Boolean retVal = null;
		final String method = "deleteServer";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getOsFromOperSystems() {
		String[] retVal = null;
		final String method = "getOsFromOperSystems";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getOsFromOperSystemsByPlatform(final String platform) {
		String[] retVal = null;
		final String method = "getOsFromOperSystemsByPlatform";
		// The remote name differs from getOsFromOperSystems only by its suffix, and this call
		// takes one argument where that one takes none. Both the string and the array have to
		// match the remote method.
		final Object[] args = new Object[] {platform};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Server getServer(final String name) {
		Server retVal = null;
		final String method = "getServer";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Server) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Server[] getServers() {
		Server[] retVal = null;
		final String method = "getServers";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Server[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public int getServersCount(final String name) {
		// Another Integer that is unboxed to int on return, as in getMediaTypesCount.
		Integer retVal = null;
		final String method = "getServersCount";
		final Object[] args = new Object[] {name};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertServer(final Server server) {
		Boolean retVal = null;
		final String method = "insertServer";
		// insertServer and updateServer send the same single argument. Only the method string
		// decides which remote method runs, so it must change whenever one wrapper is copied to
		// make the other.
		final Object[] args = new Object[] {server};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean updateServer(final Server server) {
		Boolean retVal = null;
		final String method = "updateServer";
		final Object[] args = new Object[] {server};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String getPlatformByClientName(final String client) {
		String retVal = null;
		final String method = "getPlatformByClientName";
		final Object[] args = new Object[] {client};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getClientIds() {
		String[] retVal = null;
		final String method = "getClientIds";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public String[] getClientNames() {
		String[] retVal = null;
		final String method = "getClientNames";
		final Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean deleteAccount(final String accountName) {
		Boolean retVal = null;
		final String method = "deleteAccount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public Account getAccount(final String accountName) {
		Account retVal = null;
		final String method = "getAccount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Account) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public int getAccountCount(final String accountName) {
		Integer retVal = null;
		final String method = "getAccountCount";
		final Object[] args = new Object[] {accountName};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean insertAccount(final Account account) {
		Boolean retVal = null;
		final String method = "insertAccount";
		// As with servers, insertAccount and updateAccount differ only in this string.
		final Object[] args = new Object[] {account};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	public boolean updateAccount(final Account account) {
		Boolean retVal = null;
		final String method = "updateAccount";
		final Object[] args = new Object[] {account};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (final Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

}
