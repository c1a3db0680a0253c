package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * This class provides all server-queries via a remote cajo invocation
 */
public class CajoDataAccess implements DataService {
	/**
	 * Every query in this class goes through this reference. The method name and argument array
	 * are resolved against whatever object it refers to.
	 */
	private Object serverStub;

	@SuppressWarnings("unused")
	public Interface[] getInterfaces(String clientId) {
		// This string is both the log label and the remote method name, so it must match a
		// server-side method exactly. Renaming the Java method alone leaves the call working, but
		// renaming this string breaks it.
		final String method = "getInterfaces";
		Interface[] retVal = null;
		// The order and runtime types of these elements must match the server method's parameters,
		// because the call is resolved from the array rather than from a compiled signature.
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		// Logging runs before the invocation, so calls that later fail still show up with their
		// arguments.
		LogHandler.log(getServerName(), method, args);
		try {
			// The cast fixes the expected return type. If the server answers with another type,
			// the ClassCastException lands in the same catch block and null is returned.
			retVal = (Interface[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			// Any exception is consumed here. Callers of the array- and object-returning methods
			// see null both for a failed call and for a server that answered null.
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public int getInterfacesCount(String clientId, String iName) {
		final String method = "getInterfacesCount";
		// Unlike the other counters, this one starts at 0, so a failed call yields a count of 0
		// rather than a null to unbox.
		Integer retVal = Integer.valueOf(0);
		Object[] args = new Object[] { clientId, iName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			// A successful call replaces the 0 default with the server's Integer, which is then
			// unboxed for the int return.
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getNamesFromLocations() {
		final String method = "getNamesFromLocations";
		String[] retVal = null;
		// The empty array selects the server method's no-argument form. Adding an element here
		// would target a different overload.
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getPlatformByClientId(String clientId) {
		final String method = "getPlatformByClientId";
		String retVal = null;
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean insertInterface(Interface interFace) {
		final String method = "insertInterface";
		Boolean retVal = null;
		// The Interface object itself is the single argument, so its class has to be available and
		// transferable on both ends of the call.
		Object[] args = new Object[] { interFace };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		// The Boolean from the server is unboxed to the primitive result. This pattern repeats in
		// every insert, update and delete method below.
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public boolean updateClient(Client client) {
		final String method = "updateClient";
		Boolean retVal = null;
		Object[] args = new Object[] { client };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public String getMaxClientIdFromClients() {
		final String method = "getMaxClientIdFromClients";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean insertClient(Client client) {
		final String method = "insertClient";
		Boolean retVal = null;
		Object[] args = new Object[] { client };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public Vector getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) {
		final String method = "getDriveNumsFromHwDrivesByLoaderNum";
		// Vector is used raw, so the cast checks only the container. The element type depends
		// entirely on what the server puts in it.
		Vector retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public HwLoader getHwLoader(String loaderNum) {
		final String method = "getHwLoader";
		HwLoader retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwLoader) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getMaxLoaderNumFromHwLoaders() {
		final String method = "getMaxLoaderNumFromHwLoaders";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean insertHwLoader(HwLoader hwLoader) {
		final String method = "insertHwLoader";
		Boolean retVal = null;
		Object[] args = new Object[] { hwLoader };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public String[] getIdsFromClients() {
		final String method = "getIdsFromClients";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean updateHwLoader(HwLoader hwLoader) {
		final String method = "updateHwLoader";
		Boolean retVal = null;
		Object[] args = new Object[] { hwLoader };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public String[] getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) {
		final String method = "getDatesFromResults";
		String[] retVal = null;
		// The primitive flag is boxed with Boolean.valueOf because the argument array holds
		// objects. The server therefore receives a Boolean in third position, after auftrag and
		// allowedClients.
		Object[] args = new Object[] { auftrag, allowedClients, Boolean.valueOf(includeBroken) };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getRTasksFromRestoreTasks() {
		final String method = "getRTasksFromRestoreTasks";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getTasksFromResults(String allowedClients) {
		final String method = "getTasksFromResults";
		String[] retVal = null;
		Object[] args = new Object[] { allowedClients };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getClientIdFromClients(String name) {
		final String method = "getClientIdFromClients";
		String retVal = null;
		Object[] args = new Object[] { name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getDriveNumsByHwDrive(String clientID, String device) {
		final String method = "getDriveNumsByHwDrive";
		String[] retVal = null;
		// The argument order is clientID first, then device. Swapping them would still be a valid
		// String[] call and would fail silently on the server side.
		Object[] args = new Object[] { clientID, device };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getDriveNumsByLoader(String loaderNum, String loaderDrive) {
		final String method = "getDriveNumsByLoader";
		String[] retVal = null;
		// The argument order is loaderNum first, then loaderDrive.
		Object[] args = new Object[] { loaderNum, loaderDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getGrpIdFromDriveGroups(String grpName) {
		final String method = "getGrpIdFromDriveGroups";
		String retVal = null;
		Object[] args = new Object[] { grpName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public HwDrive[] getHwDrives() {
		final String method = "getHwDrives";
		HwDrive[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwDrive[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getLoaderDriveFromHwDrives(String driveNum) {
		final String method = "getLoaderDriveFromHwDrives";
		String retVal = null;
		Object[] args = new Object[] { driveNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getLoaderDrivesFromHwDrivesByName(String name) {
		final String method = "getLoaderDrivesFromHwDrivesByName";
		String[] retVal = null;
		Object[] args = new Object[] { name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getMaxDriveNumFromHwDrives() {
		final String method = "getMaxDriveNumFromHwDrives";
		String retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getTypFromDriveGroups(String grpName) {
		final String method = "getTypFromDriveGroups";
		String retVal = null;
		Object[] args = new Object[] { grpName };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public DriveGroup getDriveGroupByGrpId(String grpId) {
		final String method = "getDriveGroupByGrpId";
		DriveGroup retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DriveGroup) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getTypFromHwDrives(String grpId) {
		final String method = "getTypFromHwDrives";
		// This lookup on the drive table is keyed by a group id, not a drive number.
		String retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) {
		final String method = "getClientIdAndNameByHwDriveNum";
		String[] retVal = null;
		Object[] args = new Object[] { driveNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getGrpNamesFromDriveGroups() {
		final String method = "getGrpNamesFromDriveGroups";
		String[] retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean insertHwDrive(HwDrive hwDrive) {
		final String method = "insertHwDrive";
		Boolean retVal = null;
		Object[] args = new Object[] { hwDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public boolean updateHwDrive(HwDrive hwDrive) {
		final String method = "updateHwDrive";
		Boolean retVal = null;
		Object[] args = new Object[] { hwDrive };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) {
		final String method = "updateHwDriveLoaderDrive";
		Boolean retVal = null;
		// The argument order is loaderDrive first, then name. Both are Strings, so a swap is not
		// caught by the types.
		Object[] args = new Object[] { loaderDrive, name };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public boolean updateHwDriveTyp(String typ, String grpId) {
		final String method = "updateHwDriveTyp";
		Boolean retVal = null;
		// The argument order is typ first, then grpId, matching the order in the method signature.
		Object[] args = new Object[] { typ, grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public int getRestoreEventsCount(String task) {
		final String method = "getRestoreEventsCount";
		Integer retVal = null;
		Object[] args = new Object[] { task };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	@SuppressWarnings("unused")
	public DriveGroup getDriveGroupByMediaPoolsId(String poolId) {
		final String method = "getDriveGroupByMediaPoolsId";
		DriveGroup retVal = null;
		Object[] args = new Object[] { poolId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DriveGroup) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) {
		final String method = "getDriveNumsFromHwDrivesByGrpId";
		String[] retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public int getLabelCountFromMedia(String poolId) {
		final String method = "getLabelCountFromMedia";
		Integer retVal = null;
		Object[] args = new Object[] { poolId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	@SuppressWarnings("unused")
	public String[] getLocationsFromMediapoolRelation(String mediapool) {
		final String method = "getLocationsFromMediapoolRelation";
		String[] retVal = null;
		Object[] args = new Object[] { mediapool };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String[] getMediaTypeByHwLoadersNum(String loaderNum) {
		final String method = "getMediaTypeByHwLoadersNum";
		String[] retVal = null;
		Object[] args = new Object[] { loaderNum };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public String getOperSystemByClientId(String clientId) {
		final String method = "getOperSystemByClientId";
		String retVal = null;
		Object[] args = new Object[] { clientId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal;
	}

	@SuppressWarnings("unused")
	public boolean deleteDriveGroup(String grpId) {
		final String method = "deleteDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public int getHwDrivesCountByGrpId(String grpId) {
		final String method = "getHwDrivesCountByGrpId";
		Integer retVal = null;
		Object[] args = new Object[] { grpId };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	@SuppressWarnings("unused")
	public int getMaxGrpIdFromDrivesGroups() {
		final String method = "getMaxGrpIdFromDrivesGroups";
		Integer retVal = null;
		Object[] args = new Object[] {};
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.intValue();
	}

	@SuppressWarnings("unused")
	public boolean insertDriveGroup(DriveGroup driveGroup) {
		final String method = "insertDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { driveGroup };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

	@SuppressWarnings("unused")
	public boolean updateDriveGroup(DriveGroup driveGroup) {
		final String method = "updateDriveGroup";
		Boolean retVal = null;
		Object[] args = new Object[] { driveGroup };
		final int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(this.serverStub, method, args);
		} catch (Exception exception) {
			ExceptionHandler.handleException(exception);
		}
		return retVal.booleanValue();
	}

}
