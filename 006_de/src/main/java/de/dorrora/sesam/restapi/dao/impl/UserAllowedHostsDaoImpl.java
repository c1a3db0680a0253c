/*
 * Reads and removes the hosts allowed for each user. The constructor turns on ACL bypass for all
 * threads, and the class registers its cache when it loads.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.UserAllowedHostsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.UserAllowedHostsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The Class UserAllowedHostsDaoImpl.
 */
@Service("userAllowedHostsDao")
public class UserAllowedHostsDaoImpl extends GenericLongDao<UserAllowedHosts, UserAllowedHostsMapper> implements UserAllowedHostsDaoServer {

	/**
	 * Instantiates a new user allowed hosts dao impl.
	 */
	public UserAllowedHostsDaoImpl() {
		super();
		setBypassAclAllThreads(true);
	}

	static {
		CacheFactory.add(UserAllowedHosts.class, new EntityCache(UserAllowedHostsDaoServer.class, "ui_user_allowed_hosts"));
	}

	@Override
	public void removeByUser(Long id) {
		getMapper().deleteByUserId(id);
		// The delete goes straight to the mapper, so the cache is flushed afterwards so that later
		// reads do not return the removed rows.
		flushCache();
	}

	@Override
	public List<UserAllowedHosts> getByUser(Long id) throws ServiceException {
		assert id != null;
		List<UserAllowedHosts> result = new ArrayList<>();
		// Matching is done in memory over getAll; a user without hosts gets an empty list.
		for (UserAllowedHosts candidate: getAll()) {
			if (id.equals(candidate.getUserId())) {
				result.add(candidate);
			}
		}
		return result;
	}
}
