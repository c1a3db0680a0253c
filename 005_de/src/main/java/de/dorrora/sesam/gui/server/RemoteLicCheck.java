/*
 * Compares counts of clients, loaders and slots in use, taken from RemoteData, with licensed
 * limits read as integers from the defaults of user sesam. Each check stores both numbers in used
 * and licensed, so getUsed and getLicensed report the last check made on this object.
 */
package de.dorrora.sesam.gui.server;

import java.sql.SQLException;

public class RemoteLicCheck {

	private RemoteData      dataAccess = null;
	private int             used = -1;
	private int             licensed = -1;

	public boolean licenseAllowsNewClient() throws SQLException {
		
		return licenseAllowsNew("clients");
		
	}

	public boolean licenseAllowsNewLoader() throws SQLException {

		return licenseAllowsNew("loaders");

	}

	/**
	 * Negative when more slots are used than licensed: 12 used of 10 licensed gives -2.
	 */
	public int getFreeSlotLicenses() throws SQLException {
		used = getUsedSlotsCount();
		licensed = getLicensedSlotsCount();
		return licensed - used;
	}
	
	public boolean licenseAllowsArchiveAdjustment() throws SQLException {
		used = getUsedSlotsCount();
		licensed = getLicensedSlotsCount();
		return used <= licensed;
	}
	
	/**
	 * A new item is allowed only while used is below licensed, so 4 of 5 allows and 5 of 5
	 * refuses; an unknown type leaves both at 0 and refuses.
	 */
	private boolean licenseAllowsNew(String type) throws SQLException {
		
		boolean allowed = true;
		used = 0;
		licensed = 0;
		
		String message3 = "";
		String message5 = "";
		
		if (type.equals("loaders")) {
			used = getUsedLoaderCount();
			licensed = getLicensedLoaderCount();
		} else if (type.equals("clients")) {
			used = getUsedClientCount();
			licensed = getLicensedClientCount();
		}
		
		if (used >= licensed) {
			allowed = false;
		} 
		
		return allowed;
	}

	private int getUsedClientCount() throws SQLException {
		return (Integer)getDataAccess().getPermittedClientsCount().getData();
	}

	/**
	 * Creates the RemoteData on first use and reuses it for all later counts on this object.
	 */
	private RemoteData getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RemoteData();
		}
		return dataAccess;
	}
	
	private int getUsedLoaderCount() throws SQLException {
		return (Integer)getDataAccess().getRealHwLoadersCount().getData();
	}

	private int getUsedSlotsCount() throws SQLException {
		return (Integer)getDataAccess().getUsedSlotsCount().getData();
	}

	/**
	 * A missing value and a non-numeric value both count as 0, which makes licenseAllowsNew refuse
	 * any new loader.
	 */
	private int getLicensedLoaderCount() throws SQLException {
		String key = "num_loaders";
		String userName = "sesam";
		String value = (String) getDataAccess().getDefaultsValue(key, userName).getData();
		if (value == null) {
			return 0;
		}
		licensed = 0;
		try {
			licensed = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {}
		return licensed;
	}

	private int getLicensedClientCount() throws SQLException {
		String key = "num_clients";
		String userName = "sesam";
		String value = (String) getDataAccess().getDefaultsValue(key, userName).getData();
		if (value == null) {
			return 0;
		}
		licensed = 0;
		try {
			licensed = Integer.parseInt(value);
		} catch (NumberFormatException nfe) { }
		return licensed;
	}
	

	private int getLicensedSlotsCount() throws SQLException {
		String key = "slots";
		String userName = "sesam";
		String value = (String) getDataAccess().getDefaultsValue(key, userName).getData();
		if (value == null) {
			return 0;
		}
		licensed = 0;
		try {
			licensed = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {}
		return licensed;
	}
	
	public int getUsed() {
		return used;
	}
	
	public int getLicensed() {
		return licensed;
	}
}
