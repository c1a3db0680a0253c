package de.dorrora.sesam.gui.client.clients;

import de.dorrora.sesam.model.Clients;

import java.util.Vector;

public class ClientsInfoData {
	static Vector<Object> retrieveInfoData(Clients client) {

		Vector<Object> data = new Vector<Object>();

		data.add(client.getId());// 0
		data.add(client.getName());// 1
		// Location and operating system are dereferenced directly, so both must be non-null here;
		// only their names are stored.
		data.add(client.getLocation().getName()); // 2
		data.add(client.getOperSystem().getName()); // 3
		data.add(client.getNetProt());
		data.add(client.getMacAddress()); // 5
		data.add(client.getAccessmode());
		data.add(client.getAccessState());
		data.add(client.getAccessTime());
		data.add(client.getSepComment()); // 9
		data.add(client.getUserComment());
		data.add(client.getPermit()); // 11
		data.add(client.getWolFlag());
		data.add(client.getUpdateFlag());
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
		data.add(client.getSesamVersion());
		// 27
		data.add(client.getAvailableVersion());
		data.add(client.getVersionNumber());
		data.add(client.getAvailableNumber());
		data.add(client.getModuleVersions());
		data.add(client.getExcludeType());
		data.add(client.getHwPlatform());
		data.add(client.getGenPack());
		data.add(client.getCores());
		// A null data mover still adds a null cell, so cell 35 and every cell after it keep their
		// positions.
		if (client.getDataMover() == null) {
			data.add(null);
		} else {
			data.add(client.getDataMover().getName());
		}
		data.add(client.getVmHost());
		data.add(client.getVmName());
		data.add(client.getVmServerType());
		data.add(client.getLicenseLevel());
		data.add(client.getSesamPasswd());
		// Cells 41–43 are empty-string padding that fill out the row to 44 cells.
		data.add("");
		data.add("");
		data.add("");

		return data;
	}

}
