/*
 * Gives the loader editor its reads and writes for loaders, drives, media, media pools, clients
 * and loader devices, each one a single call on a DataService. Every method builds a new
 * CajoDataAccess from the LocalDBConns held here, so setServerConnection redirects all later
 * calls. Reads cast the payload of getData() to the expected type; writes return the boolean from
 * getFlag(). NullPointerException and SQLException are logged with the method name and become a
 * default: null for objects and arrays, 0 for counts, false for writes. The two batch methods at
 * the end loop over devices and stop at the first false flag.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.common.info.Media;

import java.sql.SQLException;
import java.util.Vector;

public class LoaderDataAccess 	
{
	/**
	 * Shared by all methods below and changed only through setServerConnection.
	 */
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	
	public LoaderDataAccess(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}
	
	
	public LocalDBConns getServerConnection() 
	{
		return this.dbConnection;
	}

	
	public void setServerConnection(LocalDBConns dbConnection) 
	{
		this.dbConnection = dbConnection;
	}
	
	
	/**
	 * Get drive nums from table hw_drives by loader num
	 * @param loaderNum
	 * @return
	 */
	public Vector getDriveNumsFromHwDrivesByLoaderNum(String loaderNum)
	{
		// null is the failure value for this and every other object-returning read in this class.
		Vector result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The Vector is raw; nothing here checks what its elements are.
			result = (Vector) trans.getDriveNumsFromHwDrivesByLoaderNum(loaderNum).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByLoaderNum: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByLoaderNum: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public HwLoader getHwLoader(String name)
	{
		HwLoader result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// A null HwLoader means either that the service returned no data or that the call
			// failed and was logged.
			result = (HwLoader) trans.getHwLoader(name).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getHwLoader: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getHwLoader: " + e.getMessage());
		}
		
		return result;
	}


	public Client getClient(String hostname)
	{
		Client result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 	
		{
			// The hostname is passed through as given; no trimming or case change happens here.
			result = (Client) trans.getClient(hostname).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
		}
		
		
		return result;
	}
	
	
	public String getMaxLoaderNumFromHwLoaders()
	{
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The maximum loader number comes back as a String, so any arithmetic on it is left to
			// the caller.
			result = (String) trans.getMaxLoaderNumFromHwLoaders().getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMaxLoaderNumFromHwLoaders: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMaxLoaderNumFromHwLoaders: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public int getHwDrivesCountByLoaderNum(String loader)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// If the service gives no count, the null payload fails on unboxing, is logged, and
			// leaves 0.
			result = (Integer) trans.getHwDrivesCountByLoaderNum(loader).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public boolean deleteLoaderContents(String loader)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// getFlag() carries the success of the delete. false is also the answer when the call
			// throws, so a false result does not say whether anything was removed.
			result = trans.deleteLoaderContents(loader).getFlag();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public boolean deleteHwLoader(String loader)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// This removes the loader entry by its key only; deleteLoaderContents is a separate
			// call, and this method does not make it.
			result = trans.deleteHwLoader(loader).getFlag();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".deleteHwLoader: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".deleteHwLoader: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public boolean insertHwLoader(HwLoader loader)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The HwLoader object goes to the service as is; no field is checked or filled in
			// here.
			result = trans.insertHwLoader(loader).getFlag();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".insertHwLoader: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".insertHwLoader: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getNamesFromClients()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Names and ids come from two separate calls (see getIdsFromClients), so nothing here
			// keeps their order or length aligned.
			result = (String[]) trans.getNamesFromClients().getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getIdsFromClients()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Returns null, not an empty array, when the read fails.
			result = (String[]) trans.getIdsFromClients().getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getIdsFromClients: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getIdsFromClients: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public boolean updateHwLoader(HwLoader loader)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// true only when the service reports success and no exception was caught, as in
			// insertHwLoader.
			result = trans.updateHwLoader(loader).getFlag();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".updateHwLoader: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".updateHwLoader: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String getOperSystemByClientId(String id)
	{
		String result = null;
		
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Keyed by client id, whereas getClient takes the hostname.
			result = (String) trans.getOperSystemByClientId(id).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getOperSystemByClientId: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getOperSystemByClientId: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getMediaTypeByHwLoadersNum(String loadersNum)
	{
		String[] result = null;		
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Returns every media type the service lists for the loader number, or null when the
			// read fails.
			result = (String[]) trans.getMediaTypeByHwLoadersNum(loadersNum).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMediaTypeByHwLoadersNum: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMediaTypeByHwLoadersNum: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getLocationsFromMediapoolRelation(String mediaPool)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The media pool name is the key; its locations come back as strings.
			result = (String[]) trans.getLocationsFromMediapoolRelation(mediaPool).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLocationsFromMediapoolRelation: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLocationsFromMediapoolRelation: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public DriveGroup getDriveGroupByMediaPoolsId(String id)
	{
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Resolves the drive group linked to a media pool id; null if the service yields none
			// or the call fails.
			result = (DriveGroup) trans.getDriveGroupByMediaPoolsId(id).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveGroupByMediaPoolsId: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveGroupByMediaPoolsId: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getDriveNumsFromHwDrivesByGrpId(String id)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Drive numbers for a group id come back as String[], whereas
			// getDriveNumsFromHwDrivesByLoaderNum returns a raw Vector.
			result = (String[]) trans.getDriveNumsFromHwDrivesByGrpId(id).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByGrpId: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByGrpId: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public int getLabelCountFromMedia(String loader)
	{
		int result = 0;		
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The count and getLabelsFromMediaByLoader are separate reads, so they can disagree if
			// the data changes between the two calls.
			result = (Integer) trans.getLabelCountFromMedia(loader).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLabelCountFromMedia: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLabelCountFromMedia: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public Media getMedia(String label)
	{
		Media result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// The label is the only key; a label with no match yields null, the same as a failed
			// call.
			result = (Media) trans.getMedia(label).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getLabelsFromMediaByLoader(String loader)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Lists labels for one loader; null when the read fails, so callers must not iterate
			// it unchecked.
			result = (String[]) trans.getLabelsFromMediaByLoader(loader).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLabelsFromMediaByLoader: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLabelsFromMediaByLoader: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getLoaderNumsFromHwLoaders()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Lists all loader numbers, with no filter applied here.
			result = (String[]) trans.getLoaderNumsFromHwLoaders().getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getSlotsFromHwLoadersByLoaderNum()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// No loader number is passed to the service, so this call narrows the slots by no
			// argument.
			result = (String[]) trans.getSlotsFromHwLoadersByLoaderNum().getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getSlotsFromHwLoadersByLoaderNum: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getSlotsFromHwLoadersByLoaderNum: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loadersNum)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// A raw Vector of names and ids; how the two are paired is defined by the service and
			// not checked here.
			result = (Vector) trans.getMediaPoolsNameAndIdByHwLoadersNum(loadersNum).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public String[] getLoaderDrivesFromHwDrivesByGrpId(String id)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Uses the same group-id key as getDriveNumsFromHwDrivesByGrpId but a different
			// service query.
			result = (String[]) trans.getLoaderDrivesFromHwDrivesByGrpId(id).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderDrivesFromHwDrivesByGrpId: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderDrivesFromHwDrivesByGrpId: " + e.getMessage());
		}
		
		return result;
	}

	public LoaderDevice[] getLoaderDevices(String loader)
	{
		LoaderDevice[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Devices of one loader only; removeAllLoaderDevices below reads the full list through
			// getAllLoaderDevices instead.
			result = (LoaderDevice[]) trans.getLoaderDevices(loader).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderDevices: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getLoaderDevices: " + e.getMessage());
		}
		
		return result;
	}
	
	
	/**
	 * Deletes every loader device, of all loaders, one by one. Stops at the first failed delete.
	 */
	public boolean removeAllLoaderDevices()
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			LoaderDevice[] devices = (LoaderDevice[]) trans.getAllLoaderDevices().getData();
			// Starting at true makes a null or empty device list count as success: zero devices
			// returns true with no delete sent.
			result = true;
			// The loop tests result first, so after one false flag no more deletes go out. For
			// example, with three devices and the second delete failing, the third is never tried
			// and false is returned.
			for (int i = 0; result && devices != null && i < devices.length; i++) {
				result = trans.deleteLoaderDevice(devices[i]).getFlag();
			}
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".removeAllLoaderDevices: " + e.getMessage());
			// A failure here may come after some deletes have already gone through. Nothing is
			// undone; the caller only sees false.
			result = false;
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".removeAllLoaderDevices: " + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * Inserts the devices one by one. Stops at the first failed insert; the ones before it stay.
	 */
	public boolean insertLoaderDevices(LoaderDevice[] loaderDevices)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// An empty array gives true without any insert. A null array throws on
			// loaderDevices.length, and the catch below turns that into false.
			result = true;
			for (int i = 0; result && i < loaderDevices.length; i++) {
				// Each flag replaces result, so the loop test ends the batch on the first false.
				result = trans.insertLoaderDevice(loaderDevices[i]).getFlag();
			}
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".insertLoaderDevices: " + e.getMessage());
			result = false;
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".insertLoaderDevices: " + e.getMessage());
			result = false;
		}
		
		return result;
	}

}
