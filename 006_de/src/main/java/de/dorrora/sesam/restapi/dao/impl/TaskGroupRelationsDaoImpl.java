/*
 * DAO for links between task groups and tasks, keyed by a composite key read from JSON. Validation
 * checks that the referenced group and task exist and fills in a missing or negative task order as
 * one past the group's current maximum. Lookups by group or task filter the full inherited list in
 * memory, while removals and renames go through the mapper and then flush the cache.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.TaskGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * DAO for TaskGroupRelations
 */

@Service("taskGroupRelationsDao")
public class TaskGroupRelationsDaoImpl extends GenericDao<TaskGroupRelations, TaskGroupRelationsKey, TaskGroupRelationsMapper> implements TaskGroupRelationsDaoServer {

	static {
		CacheFactory.add(TaskGroupRelations.class, new EntityCache(TaskGroupRelationsDaoServer.class, "task_group_relations"));
	}

	@Override
	protected void validate(TaskGroupRelations entry) throws ServiceException {
		// Each reference is checked only when set; a null group or task passes this step
		// unchecked.
		if (entry.getGroup() != null) {
			String grpName = entry.getGroup();
			if (getDaos().getService(TaskGroupsDaoServer.class).get(grpName) == null) {
				throw new ObjectNotFoundException("group", grpName);
			}
		}
		if (entry.getTask() != null) {
			String taskName = entry.getTask();
			if (getDaos().getService(TasksDaoServer.class).get(taskName) == null) {
				throw new ObjectNotFoundException("task", taskName);
			}
		}
		// Runs after the existence checks, so an order is only assigned once the group was
		// accepted. Example: if the group's highest order is 3, the entry gets 4; an empty group
		// gives max 0 and so order 1.
		if (entry.getTaskOrder() == null || entry.getTaskOrder() < 0) {
			entry.setTaskOrder(selectMaxTaskOrder(entry.getGroup()) + 1);
		}
		super.validate(entry);
	}

	@Override
	public Long selectMaxTaskOrder(String taskGroupName) {
		// A null from the mapper and any exception both end as 0 in the finally block, so this
		// never returns null.
		Long retVal = null;
		try {
			retVal = getMapper().selectMaxTaskOrderByTaskGroup(taskGroupName);
		} catch (Exception e) {
			// nothing to do, already set the default return value
		} finally {
			if (retVal == null) {
				retVal = 0L;
			}
		}
		return retVal;
	}

	@Override
	public List<TaskGroupRelations> selectTasksByTaskGroup(String taskGroupName) throws ServiceException {
		List<TaskGroupRelations> result = new ArrayList<>();
		// Blank names return an empty list; matching is case-sensitive and done in memory over
		// getAll().
		if (StringUtils.isNotBlank(taskGroupName)) {
			result = getAll().stream().filter(rel -> Strings.CS.equals(taskGroupName, rel.getGroup())).collect(Collectors.toList());
		}
		return result;
	}

	@Override
	public List<TaskGroupRelations> selectTasksGroupsByTask(String taskName) throws ServiceException {
		List<TaskGroupRelations> result = new ArrayList<>();
		if (StringUtils.isNotBlank(taskName)) {
			result = getAll().stream().filter(rel -> Strings.CS.equals(taskName, rel.getTask())).collect(Collectors.toList());
		}
		return result;
	}

	@Override
	public TaskGroupRelationsKey pkFromString(final String key) {
		if (StringUtils.isBlank(key)) {
			return null;
		}

		TaskGroupRelationsKey pk = null;

		// Parse failures are swallowed, leaving pk null.
		try {
			pk = JsonUtil.read(key, TaskGroupRelationsKey.class);
		} catch (Exception e) {
			// do nothing
		}
		return pk;
	}

	@Override
	public Boolean removeByGroup(String groupName) {
		if (StringUtils.isBlank(groupName)) {
			return Boolean.FALSE;
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		// Deletes every relation whose grp_name column equals the given name, whatever its task.
		provider.getWhereClause().andEqualTo("grp_name", groupName);
		final boolean success = getMapper().deleteDynamic(provider) > 0;
		// The cache is flushed only when at least one row was deleted; zero matches return false
		// and leave it intact.
		if (success) {
			flushCache();
		}
		return success;
	}

	@Override
	public Boolean removeByTask(String taskName) {
		if (StringUtils.isBlank(taskName)) {
			return Boolean.FALSE;
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("task", taskName);
		final boolean success = getMapper().deleteDynamic(provider) > 0;
		if (success) {
			flushCache();
		}
		return success;
	}

	@Override
	public void renameTask(String original, String newName) throws ServiceException {
		getMapper().renameTask(original, newName);
		// Flushed unconditionally, even if no row carried the old task name, so cached relations
		// show the new name.
		flushCache();
	}

}
