/*
 * Serves as the data-access bean for Profiles records, keyed by ProfilesKey, on top of the
 * GenericDao base. The static block registers an EntityCache for Profiles when the class loads.
 * persist replaces a profile by deleting the stored record and inserting the given one. remove
 * checks the key's fields before delegating, and pkFromString parses a JSON key string.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.ProfilesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ProfilesMapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("profilesDao")
public class ProfilesDaoImpl extends GenericDao<Profiles, ProfilesKey, ProfilesMapper> implements ProfilesDaoServer {

	
	static {
		CacheFactory.add(Profiles.class, new EntityCache(ProfilesDaoServer.class, "profiles"));
	}

	@Override
	public Profiles persist(Profiles profile) throws ServiceException {
		validate(profile);

		// Deleting first and then creating means a save overwrites the whole stored profile rather
		// than merging fields.
		removeByObject(profile);

		create(profile);

		return profile;
	}

	@Override
	public ProfilesKey pkFromString(String key) {
		if (StringUtils.isBlank(key))
			return null;
		ProfilesKey pk = null;
		// Any parse failure is ignored, so malformed JSON returns null instead of throwing.
		try {
			pk = JsonUtil.read(key, ProfilesKey.class);
		} catch (Exception ignore) {
		}
		return pk;
	}

	@Override
	public ProfilesKey remove(ProfilesKey item) throws ServiceException {
		assert (item != null);
		// Keys whose userName is exactly "_System_" (case-sensitive) skip the field checks below.
		if (!Strings.CS.equals(item.getUserName(), "_System_")) {
			// Checks run in the order name, node, userName, and only the first missing one is
			// reported; a key with name "a" and an empty node fails with "node".
			if (StringUtils.isEmpty(item.getName())) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "name");
			}
			if (StringUtils.isEmpty(item.getNode())) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "node");
			}
			if (StringUtils.isEmpty(item.getUserName())) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "userName");
			}
		}
		return super.remove(item);
	}


	@Override
	public List<Profiles> filter(ProfilesFilter filter) throws ServiceException {
		// Delegates unchanged to the generic filter.
		return super.filter(filter);
	}
	


}
