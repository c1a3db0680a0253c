/*
 * Caches the clients, drive groups, disk-store drive groups and data store names fetched from the
 * server connection, then answers the data store frame's lookups by filtering these lists in
 * memory. Each list is read only in the constructor, so later server changes are not seen until a
 * new buffer is built. The getters check for a null list before using it.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.SesamVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class DataStoreDBBuffer {

	List<Clients> _clients;
	List<DriveGroups> _driveGroups;
	List<DriveGroups> _dataStoreDriveGroups;
	List<String> _dataStoreNames;

	DataStoreDBBuffer(DataStoreFrame dataStoreFrame) {
		_clients = dataStoreFrame.getServerConnection().getAccess().getAllClients();
		_driveGroups = dataStoreFrame.getServerConnection().getAccess().getDriveGroups();
		// Only drive groups of drive type DISK_STORE go into the data store list used by the ID
		// and name getters.
		_dataStoreDriveGroups = dataStoreFrame.getServerConnection().getAccess().getDriveGroupsByDriveType("DISK_STORE");
		_dataStoreNames = dataStoreFrame.getServerConnection().getAccess().getDataStoreNames();
	}

	public Vector<String> getDataStoreNames() {
		Vector<String> v = new Vector<>();
		if (_dataStoreNames != null) {
			v.addAll(_dataStoreNames);
		}
		return v;
	}

	public List<DriveGroups> getDataStoreDriveGroups() {
		// Returns the stored list itself, which may be null, unlike the array getters that return
		// an empty array.
		return _dataStoreDriveGroups;
	}

	/**
	 * IDs and names come from the same loop order, so index i of both arrays refers to the same
	 * drive group.
	 */
	public String[] getDataStoreDriveGroupIDs() {
		Vector<String> v = new Vector<>();
		if (_dataStoreDriveGroups != null) {
			for (DriveGroups dataStoreDriveGroup : _dataStoreDriveGroups) {
				v.add(String.valueOf(dataStoreDriveGroup.getId()));
			}
		}
		return v.toArray(new String[v.size()]);
	}

	public String[] getDataStoreDriveGroupNames() {
		Vector<String> v = new Vector<>();
		if (_dataStoreDriveGroups != null) {
			for (DriveGroups dataStoreDriveGroup : _dataStoreDriveGroups) {
				v.add(dataStoreDriveGroup.getName());
			}
		}
		return v.toArray(new String[v.size()]);
	}

	public List<Clients> getServerClientNames() {
		List<Clients> vClientNames = new ArrayList<>();
		if (_clients != null) {
			for (Clients _client : _clients) {
				// Server clients reached through proxy access are left out.
				if (
					(_client.getAccessmode() != AccessMode.PROXY)
						&& SesamVersion.isServer(_client.getSesamVersion())
					) {
					vClientNames.add(_client);
				}
			}
		}
		return vClientNames;
	}

	public List<Clients> getServerClientNamesForSI3() {
		List<Clients> vClientNames = new ArrayList<>();
		if (_clients != null) {
			for (Clients _client : _clients) {
				if (
					(_client.getAccessmode() != AccessMode.PROXY)
						&& SesamVersion.isServer(_client.getSesamVersion())
						&& SesamVersion.getVersion(_client.getSesamVersion()) > 411) {
					vClientNames.add(_client);
				}
			}
		}
		return vClientNames;
	}

	public List<Clients> getServerClientNamesWithoutWindowsPlatform() {
		List<Clients> lClients = new ArrayList<>();
		if (_clients != null) {
			for (Clients _client : _clients) {
				String operSystem = _client.getOperSystem().getName();
				// Unlike the filters above, access mode is not checked here; only servers whose
				// operating system name equals LINUX exactly are kept.
				if (SesamVersion.isServer(_client.getSesamVersion()) && operSystem.equals("LINUX")) {
					lClients.add(_client);
				}

			}
		}
		return lClients;
	}

	public Clients getDefaultRDSValue() {
		if(_clients != null) {
			for (Clients client : _clients) {
				// The first client with id 0 is the default; null when there is none or the list
				// is missing.
				if (client.getId() == 0) {
					return client;
				}
			}
		}
		return null;
	}

	DriveGroups getDriveGroupByName(String name) {
		if (_driveGroups != null) {
			for (DriveGroups driveGroup : _driveGroups) {
				// Matching is exact and case-sensitive over all drive groups; the first hit wins,
				// and a group with a null name never matches.
				if (driveGroup.getName() != null && driveGroup.getName().equals(name))
					return driveGroup;
			}
		}
		return null;
	}

}
