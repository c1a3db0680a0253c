/*
 * Data access for task types keyed by TaskTypesKey, backed by a cached task_types table that
 * cannot be deleted from through this DAO. Keys arrive as JSON or as plain strings. Lookups pick
 * one type per name or per backup type. Filtering uses a dedicated mapper query when both name and
 * client id are given, and otherwise the generic query with upper bounds on minimum versions.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.NotEditableException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.TaskTypesMapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("taskTypeDao")
public class TaskTypesDaoImpl extends GenericDao<TaskTypes, TaskTypesKey, TaskTypesMapper> implements TaskTypesDaoServer {

	static {
		CacheFactory.add(TaskTypes.class,
				new EntityCache(TaskTypesDaoServer.class, "task_types"));
	}

	@Override
	public TaskTypesKey pkFromString(final String key) throws ServiceException {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		// Parse errors are swallowed, so a string that is not JSON falls back to being wrapped
		// directly as a key.
		TaskTypesKey pk = null;
		try {
			pk = JsonUtil.read(key, TaskTypesKey.class);
		} catch (final Exception e) {
		}
		if (pk == null) {
			pk = new TaskTypesKey(key);
		}
		return pk;
	}

	@Override
	public List<TaskTypes> getAllDistinct() throws ServiceException {
		// Keeps the first type seen for each name, in the order getAll returns them.
		return getAll().stream().filter(distinctBy(TaskTypes::getName)).collect(Collectors.toList());
	}

	private static <T> Predicate<T> distinctBy(final Function<? super T, ?> func) {
		// The map lives only as long as the returned predicate, so each call of getAllDistinct
		// starts with no names seen.
		final Map<Object, Boolean> seen = new ConcurrentHashMap<>();
		return t -> seen.putIfAbsent(func.apply(t), Boolean.TRUE) == null;
	}

	@Override
	public TaskTypes get(final BackupType backupType) throws ServiceException {
		TaskTypes retVal = null;
		// A null backup type returns null, while a type with no matching entry throws
		// ObjectNotFoundException.
		if (backupType != null) {
			assert (StringUtils.isNotBlank(backupType.getTypeName()));
			final List<TaskTypes> taskTypes = getDaos().getService(TaskTypesDaoServer.class).getAll();
			if (CollectionUtils.isNotEmpty(taskTypes)) {
				// Matching compares only type names. After sorting by the minimum-version order,
				// the first candidate is chosen.
				final List<TaskTypes> candidates = taskTypes.stream()
						.filter(t -> Objects.nonNull(t) && Objects.nonNull(t.getBackupType()))
						.filter(t -> Strings.CS.equals(t.getBackupType().getTypeName(), backupType.getTypeName()))
						.sorted(TaskTypes.sorterMinVersion())
						.collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(candidates)) {
					retVal = candidates.get(0);
				}
			}
			if (retVal == null) {
				throw new ObjectNotFoundException("backupType", backupType.getTypeName());
			}
		}
		return retVal;
	}

	@Override
	public List<TaskTypes> filter(final TaskTypesFilter filter) throws ServiceException {
		// The name together with a client id uses the mapper's dedicated query and bypasses the
		// generic filter and its post-processing.
		if (filter != null && StringUtils.isNotBlank(filter.getName()) && filter.getClientId() != null) {
			return this.getMapper().selectByBackupTypeAndClientId(filter.getName(), filter.getClientId());
		}
		return super.filter(filter);
	}

	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		super.postProcessFilterQuery(filter, provider);
		if (filter instanceof final TaskTypesFilter f) {
			// A type matches only if its minimum version is less than or equal to the given one,
			// for example min_version 5 passes a filter value of 6.
			if (f.getMinVersion() != null) {
				provider.getWhereClause().andLessThanOrEqualTo("min_version", f.getMinVersion());
			}
			if (f.getMinAppVersion() != null) {
				provider.getWhereClause().andLessThanOrEqualTo("min_app_version", f.getMinAppVersion());
			}
		}
	}

	@Override
	public TaskTypesKey remove(final TaskTypesKey id) throws ServiceException {
		// Deletion is always refused because the table is not editable.
		throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "task_types");
	}

}
