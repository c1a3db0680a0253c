/*
 * Manages user-to-group links identified by a composite key. Keys arrive as JSON strings and are
 * parsed by pkFromString. Lookups by user or group filter getAll in memory. Inserts, updates and
 * deletes go straight to the mapper and flush the cache in a finally block, so the cache is
 * cleared even when the mapper throws.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.UserGroupRelationsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.UserGroupRelationsMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * The Class UserGroupRelationsDaoImpl.
 */
@Service("userGroupRelationsDao")
public class UserGroupRelationsDaoImpl extends GenericDao<UserGroupRelations, UserGroupRelationsKey, UserGroupRelationsMapper> implements UserGroupRelationsDaoServer {

	static {
		CacheFactory.add(UserGroupRelations.class, new EntityCache(UserGroupRelationsDaoServer.class, "ui_user_group_relations"));
	}

	@Override
	public UserGroupRelationsKey pkFromString(String key) {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		UserGroupRelationsKey pk = null;
		try {
			// A parse failure is swallowed and returns null, just like a blank key, so callers
			// cannot tell malformed input from missing input.
			pk = JsonUtil.read(key, UserGroupRelationsKey.class);
		} catch (Exception e) {
			// nothing to do
		}
		return pk;
	}

	@Override
	public List<UserGroupRelations> getByUserId(Long userId) throws ServiceException {
		List<UserGroupRelations> result = new ArrayList<>();
		// A null id yields an empty list, not null.
		if (userId != null) {
			for (UserGroupRelations candidate: getAll()) {
				if (userId.equals(candidate.getUserId())) {
					result.add(candidate);
				}
			}
		}
		return result;
	}

	@Override
	public List<UserGroupRelations> getByGroupId(Long groupId) throws ServiceException {
		List<UserGroupRelations> result = new ArrayList<>();
		if (groupId != null) {
			for (UserGroupRelations candidate: getAll()) {
				if (groupId.equals(candidate.getGroupId())) {
					result.add(candidate);
				}
			}
		}
		return result;
	}

	@Override
	public int insert(Long userId, Long groupId) {
		assert userId != null;
		assert groupId != null;
		UserGroupRelations relation = new UserGroupRelations();
		relation.setUserId(userId);
		relation.setGroupId(groupId);
		try {
			// The flush in finally runs after the mapper's row count is computed and also when the
			// insert throws.
			return getMapper().insert(relation);
		} finally {
			flushCache();
		}
	}

	@Override
	public int updateByUserId(Long userId, Long groupId) {
		assert userId != null;
		assert groupId != null;
		try {
			// The result is the mapper's count of affected rows; the cache is flushed whether or
			// not the update succeeds.
			return getMapper().updateByUserId(userId, groupId);
		} finally {
			flushCache();
		}
	}

	@Override
	public void removeByGroup(Long groupId) {
		assert groupId != null;
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Deletes every relation of the group in one statement and then flushes the cache.
		provider.getWhereClause().andEqualTo("group_id", groupId);
		try {
			getMapper().deleteDynamic(provider);
		} finally {
			flushCache();
		}
	}

	@Override
	public void removeByUser(Long userId) {
		assert userId != null;
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Deletes every relation of the user in one statement and then flushes the cache.
		provider.getWhereClause().andEqualTo("user_id", userId);
		try {
			getMapper().deleteDynamic(provider);
		} finally {
			flushCache();
		}
	}

}
