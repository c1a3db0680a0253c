/*
 * Serves as the data-access bean for Preferences records, keyed by PreferencesKey, on top of the
 * GenericDao base. The static block registers an EntityCache for the entity when the class loads.
 * persist validates the record and then creates or updates it depending on whether its key already
 * exists. pkFromString turns a JSON key string into a PreferencesKey.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.PreferencesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.PreferencesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.PreferencesMapper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("preferencesDao")
public class PreferencesDaoImpl extends GenericDao<Preferences, PreferencesKey, PreferencesMapper> implements PreferencesDaoServer {

	static {
		CacheFactory.add(Preferences.class, new EntityCache(PreferencesDaoServer.class, "preferences"));
	}

	@Override
	public Preferences persist(Preferences preference) throws ServiceException {
		validate(preference);

		// A lookup by the record's own key decides between insert and update, so persist acts as
		// an upsert.
		Preferences entity = get(preference.getPK());

		if (entity == null) {
			create(preference);
		} else {
			update(preference);
		}

		return preference;
	}

	@Override
	public PreferencesKey pkFromString(String key) {
		if (StringUtils.isBlank(key))
			return null;
		PreferencesKey pk = null;
		// Unparseable JSON is swallowed here, so a malformed key yields null just like a blank
		// one.
		try {
			pk = JsonUtil.read(key, PreferencesKey.class);
		} catch (Exception ignore) {
		}
		return pk;
	}
	

}
