/*
 * Builds one 44-entry row vector for the clients table from a Clients model object. The position
 * of each value is its column index in ClientsTableModel. For example, entry 4 holds NetProt,
 * entry 8 the access time (typed as Date), entries 17, 19, 21 and 23 the ports (typed as Long),
 * and entry 38 the VM server type. Where the model has no value for a column, the slot is filled
 * with null, so every later value keeps its index.
 */
package de.dorrora.sesam.gui.client.clients;

import de.dorrora.sesam.model.Clients;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class ClientsInfoData {
	/**
	 * Requires a non-null client; the assert only checks this when assertions are enabled, and
	 * otherwise the first getter call fails.
	 */
	static Vector<Object> retrieveInfoData(Clients client) {
		assert client != null;
		final Vector<Object> data = new Vector<Object>();
		data.add(client.getId());
		data.add(client.getName());
		// A missing location, OS or version is stored as "" rather than null, so the string cell
		// shows nothing.
		data.add(client.getLocation() != null ? client.getLocation().getName() : "");
		data.add(client.getOperSystem() != null ? client.getOperSystem().getName() : "");
		data.add(client.getNetProt());
		data.add(client.getMacAddress());
		data.add(client.getAccessmode());
		data.add(client.getAccessState());
		data.add(client.getAccessTime());
		data.add(null); // the client model carries no SEP comment
		data.add(client.getUsercomment());
		data.add(client.getPermit());
		data.add(client.getWolFlag());
		data.add(null); // the client model carries an update mode, no update flag
		data.add(client.getUserName());
		data.add(client.getPassword());
		data.add(client.getAccessOptions());
		data.add(client.getStpdPort());
		data.add(client.getStpdOptions());
		data.add(client.getStpdHttpPort());
		data.add(client.getStpdHttpOptions());
		data.add(client.getStpdHttpsPort());
		data.add(client.getStpdHttpsOptions());
		data.add(client.getSshdPort());
		data.add(client.getSshdOptions());
		data.add(client.getSbcVersion());
		data.add(client.getSesamVersion() != null ? client.getSesamVersion().getVersionString() : "");
		data.add(client.getAvailableVersion());
		data.add(client.getVersionNumber());
		data.add(client.getAvailableNumber());
		data.add(client.getModuleVersions());
		data.add(client.getExcludeType());
		data.add(client.getHwPlatform());
		data.add(client.getGenPack());
		data.add(client.getCores());
		// Uses StringUtils.isBlank, so a null, empty or whitespace-only data mover is all stored
		// as null in column 35.
		if (StringUtils.isBlank(client.getDataMover())) {
			data.add(null);
		} else {
			data.add(client.getDataMover());
		}
		data.add(client.getVmHost());
		data.add(client.getVmName());
		data.add(client.getVmServerType());
		data.add(client.getLicenseLevel());

		/// Keep this position !
		data.add(null); // the client model carries no sesam password
		data.add("");
		data.add("");
		data.add("");
		return data;
	}
}
