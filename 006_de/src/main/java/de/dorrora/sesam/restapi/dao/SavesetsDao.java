/*
 * Fetches the tree of one saveset by running the "getSavesetTree" command through a remote access
 * object. It returns the return value string of that run and passes the preferred media pool along
 * as a second argument.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;

import java.net.SocketException;

import org.springframework.stereotype.Service;

@Service("savesetsDao")
@RestDao(alias = "savesets")
public class SavesetsDao {

    private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);

    public String getSavesetTree(String saveset, String preferredMediaPool) throws SocketException, ServiceException {
        ExeInfo result = remoteAccess.executeSmSesam(true, "getSavesetTree", saveset, preferredMediaPool);
        String retVal = result.getRetVal();
        return retVal;
    }

}
