/*
 * Validates server entries by resolving their operating system against the stored records by name,
 * and registers a Servers cache when the class loads.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;
import de.dorrora.sesam.restapi.dao.ServersDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ServersMapper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * DAO for Servers
 */

@Service("serversDao")
public class ServersDaoImpl extends GenericStringDao<Servers, ServersMapper> implements ServersDaoServer {

	static {
		CacheFactory.add(Servers.class, new EntityCache(ServersDaoServer.class, "servers"));
	}

	@Override
	protected void validate(Servers entry) throws ServiceException {
		if (entry.getOperSystem() != null) {
			String osName = entry.getOperSystem().getName();
			// Only the exact, case-sensitive name Linux is upper-cased to LINUX for the lookup;
			// linux or any other name is looked up unchanged.
			if (Strings.CS.equals(osName, "Linux")) {
				osName = StringUtils.upperCase(osName);
			}
			// The looked-up record replaces the one sent in, so a null result here means no
			// operating system of that name exists.
			entry.setOperSystem(getDaos().getService(OperSystemsDaoServer.class).get(osName));
			if (entry.getOperSystem() == null) {
				throw new ObjectNotFoundException("server.operSystem", osName);
			}
		}
		super.validate(entry);
	}
}
