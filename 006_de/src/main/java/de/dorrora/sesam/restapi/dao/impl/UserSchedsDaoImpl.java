/*
 * Stores user schedule entries that are identified by a composite key and named after a schedule.
 * Keys arrive as JSON strings and are parsed by pkFromString. validate rejects an entry that names
 * a schedule which does not exist. removeByName deletes every entry with a given name in one
 * dynamic statement.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.UserSchedsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.UserSchedsMapper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("userSchedsDao")
public class UserSchedsDaoImpl extends GenericDao<UserScheds, UserSchedsKey, UserSchedsMapper> implements UserSchedsDaoServer {

	static {
		CacheFactory.add(UserScheds.class, new EntityCache(UserSchedsDaoServer.class, "user_scheds"));
	}

	@Override
	public UserSchedsKey pkFromString(String key) {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		UserSchedsKey pk = null;
		try {
			// A malformed key is swallowed and gives null, the same result as a blank key.
			pk = JsonUtil.read(key, UserSchedsKey.class);
		} catch (Exception e) {
			// nothing to do
		}
		return pk;
	}

	@Override
	public Boolean removeByName(String name) {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("name", name);
		// Returns true when at least one row was deleted.
		return getMapper().deleteDynamic(provider) > 0;
	}

	@Override
	protected void validate(UserScheds entry) throws ServiceException {
		// An entry without a name skips the lookup; a name with no matching schedule throws
		// ObjectNotFoundException for field "userSched.name" before the generic validation runs.
		if (entry.getName() != null) {
			String schedName = entry.getName();
			Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(schedName);
			if (schedule == null) {
				throw new ObjectNotFoundException("userSched.name", schedName);
			}
		}
		super.validate(entry);
	}

}
