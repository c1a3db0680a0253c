/*
 * Gives client-side access to Preferences records keyed by PreferencesKey, backed by the remote
 * "preferences" service. Reads come from the inherited cache. Each write first calls the service
 * operation of the same name, then passes the server's reply to the cache, so cached entries
 * follow what the server returned rather than the caller's object.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.PreferencesDao;

import java.util.List;

public class PreferencesDaoRestImpl extends AbstractCacheableDaoRestClient<Preferences, PreferencesKey> implements
		PreferencesDao {

	public PreferencesDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		// Registers the service name, entity class and the PREFERENCES cache type with the base
		// class, together with the handler used for cache updates.
		super("preferences", session, Preferences.class, DiffCacheType.PREFERENCES, handler);
	}

	@Override
	public List<Preferences> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Preferences get(final PreferencesKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Preferences create(final Preferences entry) throws ServiceException {
		return cachePut(callRestService("create", Preferences.class, entry));
	}

	@Override
	public Preferences update(final Preferences entry) throws ServiceException {
		return cachePut(callRestService("update", Preferences.class, entry));
	}

	@Override
	public PreferencesKey remove(final PreferencesKey id) throws ServiceException {
		// The key returned by the server, not the one passed in, is the one handed to cacheRemove.
		return cacheRemove(callRestService("remove", PreferencesKey.class, id));
	}

	@Override
	public PreferencesKey deleteByEntity(final Preferences entity) throws ServiceException {
		// The server resolves the entity to its key, and that key is then dropped from the cache.
		return cacheRemove(callRestService("deleteByEntity", PreferencesKey.class, entity));
	}

	@Override
	public Preferences persist(final Preferences preference) throws ServiceException {
		// Like create and update, only the server's reply reaches the cache.
		return cachePut(callRestService("persist", Preferences.class, preference));
	}
}
