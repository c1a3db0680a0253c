/*
 * Runs the saveset_tree function through RemoteAccessNew for one saveset and returns its raw
 * result string unparsed.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.restapi.mapper.SavesetsMapper;

import java.net.SocketException;

public class SavesetsDao {

	SavesetsMapper savesetsMapper;

	public void setSavesetsMapper(SavesetsMapper savesetsMapper) {
		this.savesetsMapper = savesetsMapper;
	}

	public String getSavesetTree(String saveset, String preferredMediaPool) throws SocketException {
		// A fresh RemoteAccessNew is made on each call.
		RemoteAccessNew ra = new RemoteAccessNew();
		final String user = "user";
		final String function = "saveset_tree";
		// The user and the function are fixed; only the saveset and the preferred media pool vary
		// per call.
		ExeInfo exeInfo = ra.executeSmSesam(user, "S", function, saveset, preferredMediaPool);
		String retVal = exeInfo.getRetVal();
		return retVal;
	}

}
