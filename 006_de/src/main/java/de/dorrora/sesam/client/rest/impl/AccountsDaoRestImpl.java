/*
 * Client-side accounts DAO that answers reads through the inherited cache helpers and sends writes
 * to the "accounts" REST service. Create, update and persist pass the server's returned entity to
 * cachePut. Remove passes the server's returned key to cacheRemove. The cache is therefore fed
 * from server answers, not from the caller's input.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AccountsDao;

import java.util.Collections;
import java.util.List;

public class AccountsDaoRestImpl extends AbstractCacheableStringDaoRestClient<Accounts> implements AccountsDao {

	public AccountsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cacheHandler) {
		super("accounts", session, Accounts.class, DiffCacheType.ACCOUNTS, cacheHandler);
	}

	/**
	 * Sorts the list in place with Accounts.sorter() and returns that same list; a null list
	 * passes through unchanged.
	 */
	@Override protected List<Accounts> sort(List<Accounts> list) {
		if (list != null) Collections.sort(list, Accounts.sorter());
		return list;
	}

	@Override public List<Accounts> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override public Accounts get(String id)throws ServiceException {
		return cacheGet(id);
	}

	@Override public Accounts create(Accounts entry) throws ServiceException {
		return cachePut(callRestService("create", Accounts.class, entry));
	}

	@Override public Accounts update(Accounts entry) throws ServiceException {
		return cachePut(callRestService("update", Accounts.class, entry));
	}

	@Override public Accounts persist(Accounts entry) throws ServiceException {
		return cachePut(callRestService("persist", Accounts.class, entry));
	}

	@Override public String remove(String name) throws ServiceException {
		return cacheRemove(callRestService("remove", String.class, name));
	}

	@Override public Boolean rename(String original, String newName) throws ServiceException {
		Boolean success = callRestService("rename", Boolean.class, original, newName);
		// The cache is touched only on an explicit TRUE; FALSE or null leave it as it is. The
		// original key is removed before get(newName) reads the renamed entry back and hands it to
		// cachePut, so the entry under the old name is dropped.
		if (Boolean.TRUE.equals(success)) {
			cacheRemove(original);
			cachePut(get(newName));
		}
		return success;
	}
}
