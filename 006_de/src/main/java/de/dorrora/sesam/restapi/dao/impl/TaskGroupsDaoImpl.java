/*
 * Data access for task groups. On top of the generic string-keyed create, read, update and delete,
 * it keeps each group's ordered task membership, stored as task group relations. Before a deletion
 * it collects the tasks and task events that refer to the group. It can also enrich filter results
 * with the schedules found in the group's task events. Sibling DAOs from getDaos() handle
 * relations, tasks, events, schedules, clients and locations. Filtering takes schedule ordering
 * and paging out of the SQL query, then fills, sorts and pages the list in memory.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskGroupsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("taskGroupsDao")
/**
 * {@link GenericStringDao} for {@link TaskGroups}, implements {@link TaskGroupsDaoServer}.
 *
 */
public class TaskGroupsDaoImpl extends GenericStringDao<TaskGroups, TaskGroupsMapper> implements TaskGroupsDaoServer {

	static {
		// Registers an entity cache for TaskGroups on the task_groups table when the class is
		// loaded.
		CacheFactory.add(TaskGroups.class,
				new EntityCache(TaskGroupsDaoServer.class, "task_groups"));
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		// Any entity that is not a TaskGroups yields null rather than an empty list.
		if (!(entity instanceof TaskGroups)) {
			return null;
		}
		final List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		// add parent logics here
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<TaskGroups> getByTask(final String task) throws ServiceException {
		final List<TaskGroups> result = new ArrayList<>();
		// A blank task name returns an empty list without querying relations.
		if (StringUtils.isNotBlank(task)) {
			final List<TaskGroupRelations> rels = getDaos().getService(TaskGroupRelationsDaoServer.class).selectTasksGroupsByTask(task);
			if (rels != null) {
				for (final TaskGroupRelations rel : rels) {
					// Each relation's group name is resolved to a full entity; groups that can no
					// longer be found are skipped.
					final TaskGroups group = get(rel.getGroup());
					if (group != null) {
						result.add(group);
					}
				}
			}
		}
		return result;
	}

	@Override
	public TaskGroupReferenceDto getReferences(final String name) throws ServiceException {
		final TaskGroupReferenceDto dto = new TaskGroupReferenceDto();
		final TaskGroups group = get(name);
		// A missing group returns null, so callers cannot tell it apart from a group with no
		// references.
		if (group == null) {
			return null;
		}
		final List<Tasks> tasks = new ArrayList<>();
		// search for backup task
		final List<TaskEvents> taskEvents = new ArrayList<>();
		// Every member task is reported, and for each one up to 15 group-flagged events are
		// collected, so three member tasks can contribute at most 45 events here.
		for (final TaskGroupRelations rel : getDaos().getService(TaskGroupRelationsDaoServer.class).selectTasksByTaskGroup(name)) {
			tasks.add(new Tasks(rel.getTask()));
			final TaskEventsFilter tefilter = new TaskEventsFilter();
			tefilter.setGrpFlag(true);
			tefilter.maxResults = 15;
			tefilter.setTaskName(rel.getTask());
			taskEvents.addAll(getDaos().getService(TaskEventsDaoServer.class).filter(tefilter));
		}
		final List<Tasks> tasksByGroup = getDaos().getService(TasksDaoServer.class).getByGroup(group.getName());
		// Only when no tasks belong to the group are events searched by task group name as well.
		if (tasksByGroup == null || tasksByGroup.isEmpty()) {
			// search for system task
			final TaskEventsFilter filter = new TaskEventsFilter();
			filter.setTaskGroupName(name);
			taskEvents.addAll(getDaos().getService(TaskEventsDaoServer.class).filter(filter));
		}
		dto.setTasks(tasks);
		dto.setTaskEvents(taskEvents);
		// Null means nothing refers to the group, which lets remove go ahead.
		if (!dto.isReferenced()) {
			return null;
		}
		return dto;
	}

	@Override
	@Transactional
	public String remove(final String name) throws ServiceException {
		assert name != null;
		// The lookup goes through the service registry rather than calling getReferences on this
		// instance.
		final TaskGroupReferenceDto references = getDaos().getService(TaskGroupsDaoServer.class).getReferences(name);
		if (references != null && references.isReferenced()) {
			final List<IEntity<?>> entities = new ArrayList<>();
			// The exception lists the referencing task events first, then the referencing tasks.
			entities.addAll(references.getTaskEvents());
			entities.addAll(references.getTasks());
			throw new ObjectInUseException(TaskGroups.class, name, entities);
		}
		// Relation rows are deleted before the group row itself.
		getDaos().getService(TaskGroupRelationsDaoServer.class).removeByGroup(name);
		return super.remove(name);
	}

	@Override
	public String forceRemove(final String name) throws ServiceException {
		assert name != null;
		// Skips the reference check and deletes the group's relations and its task events before
		// the group.
		getDaos().getService(TaskGroupRelationsDaoServer.class).removeByGroup(name);
		getDaos().getService(TaskEventsDaoServer.class).removeByGroup(name);
		return super.remove(name);
	}

	@Override
	public List<TaskGroups> filter(final TaskGroupsFilter filter) throws ServiceException {
		boolean orderBySchedules = false;
		// Ordering by "schedules" cannot be done in SQL, so the order key is cleared here and the
		// sort happens after filling.
		if (filter != null && Strings.CS.equals("schedules", filter.orderBy)) {
			orderBySchedules = true;
			filter.orderBy = null;
		}

		int maxResults = -1;
		int offset = -1;
		if (filter != null) {
			// Paging is saved and removed from the query, so that schedule sorting sees every
			// match before the page is cut.
			maxResults = filter.maxResults;
			filter.maxResults = -1;
			offset = filter.offset;
			filter.offset = -1;
		}
		// "task_order" is also cleared as an order key, leaving the query without that ordering.
		if (filter != null && Strings.CS.equals("task_order", filter.orderBy)) {
			filter.orderBy = null;
		}


		final List<TaskGroups> taskGroups = fill(super.filter(filter), filter);
		if (orderBySchedules && taskGroups != null) {
			// The schedule sort reads filter.asc, which is only reached when orderBySchedules is
			// set, and that needs a non-null filter.
			sortBySchedules(taskGroups, filter.asc);
		}
		// Worked example: offset 10, maxResults 5 and 12 results give min 10; 12 is less than 15,
		// so max is 12 and subList(10, 12) is returned. Offset 20 on 12 results clamps min to 12
		// and returns an empty list.
		final int min = offset > -1 ? Math.min(offset, taskGroups.size()) : 0;
		final int max = maxResults > -1 && taskGroups.size() >= min + maxResults ? min + maxResults : taskGroups.size();
		return taskGroups.subList(min, max);
	}

	private void sortBySchedules(final List<TaskGroups> taskGroups, final boolean ascending) {
		taskGroups.sort((tg1, tg2) -> {
			final String schedules1 = getCombinedSchedules(tg1);
			final String schedules2 = getCombinedSchedules(tg2);
			// Groups without schedules compare as the empty string, so they come first in
			// ascending order.
			return ascending ? schedules1.compareTo(schedules2) : schedules2.compareTo(schedules1);
		});
	}

	private String getCombinedSchedules(final TaskGroups taskGroup) {
		if (taskGroup != null && taskGroup.getSchedules() != null) {
			// Schedule names are sorted before joining, so the key does not depend on list order;
			// for example "weekly,daily" becomes "daily,weekly".
			return taskGroup.getSchedules().stream()
					.map(Schedules::getName)
					.sorted()
					.collect(Collectors.joining(","));
		}
		return "";
	}

	private List<TaskGroups> fill(final List<TaskGroups> taskGroups, final TaskGroupsFilter filter) throws ServiceException {
		for (final TaskGroups tg : taskGroups) {
			fill(tg, filter);
		}
		return taskGroups;
	}

	private void fill(final TaskGroups entity, final TaskGroupsFilter filter) throws ServiceException {
		if (entity == null || StringUtils.isBlank(entity.getName())) {
			return;
		}
		// Filling only happens when includeSchedules is explicitly TRUE; otherwise the entities
		// are returned as loaded.
		if (filter == null || !Boolean.TRUE.equals(filter.getIncludeSchedules())) {
			return;
		}
		final List<Schedules> schedules = new ArrayList<>();
		final List<TaskEvents> events = new ArrayList<>();
		final TaskEventsFilter f = new TaskEventsFilter();
		f.setTaskGroupName(entity.getName());
		final List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).filter(f);
		if (CollectionUtils.isNotEmpty(taskEvents)) {
			for (final TaskEvents event : taskEvents) {
				// Only events whose object is this group's name count, even though the query was
				// already filtered by group name.
				if (Strings.CS.equals(event.getObject(), entity.getName())) {
					// Duplicates are dropped with equals-based contains checks, which costs
					// quadratic time in the number of events.
					if (!events.contains(event)) {
						events.add(event);
					}
					if (StringUtils.isNotEmpty(event.getScheduleName())) {
						final Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
						if (schedule != null && !schedules.contains(schedule)) {
							schedules.add(schedule);
						}
					}
				}
			}
			schedules.sort(Schedules.sorter());
			events.sort(TaskEvents.sorter());
			// Empty results are stored as null. When the event query returns nothing at all, both
			// fields are left untouched.
			entity.setSchedules(CollectionUtils.isNotEmpty(schedules) ? schedules : null);
			entity.setEvents(CollectionUtils.isNotEmpty(events) ? events : null);
		}
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// Columns matched by regular-expression searches on task groups.
		return List.of("grp_name", "data_mover", "comment", "user_comment", "options");
	}

	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		if (filter instanceof final TaskGroupsFilter f) {
			if (Boolean.TRUE.equals(f.getUnstarted())) {
				// The unstarted condition goes into the outer where clause, which is created on
				// first use.
				if (provider.getOuterWhereClause() == null) {
					provider.setOuterWhereClause(new WhereClause());
				}
				assert provider.getOuterWhereClause() != null;
				provider.getOuterWhereClause().andCondition("last_exec_time IS NULL");
			}
			if (Boolean.TRUE.equals(f.getNotScheduled())) {
				// Excludes groups that appear as the object of any group-flagged task event, that
				// is, groups that have a schedule event.
				provider.getWhereClause().andCondition(doPrefixColumn("grp_name") + " NOT IN (SELECT DISTINCT object FROM task_events WHERE grp_flag='1')");
			}
		}
	}

	@Override
	public Boolean addTasks(final String groupName, final String[] tasks, Long startOrder) throws ServiceException {
		// A blank group name or an empty or null task array does nothing and reports true.
		if (!StringUtils.isBlank(groupName) && tasks != null && tasks.length != 0) {
			for (final String name : tasks) {
				final Tasks task = getDaos().getService(TasksDaoServer.class).get(name);
				// Every named task is checked first. A task whose type targets an external
				// platform or has backupExtern set rejects the whole request before anything
				// changes. Names that cannot be resolved are skipped here.
				if (task != null && task.getType() != null &&
						((task.getType().getSuitablePlatform() != null && task.getType().getSuitablePlatform().isExtern()) || Boolean.TRUE.equals(task.getType().getBackupExtern()))) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST,
							"external backup", task.getName());
				}
			}

			final TaskGroups tg = get(groupName);
			if (tg == null) {
				throw new ObjectNotFoundException("taskgroup", groupName);
			}
			final List<Tasks> current = getDaos().getService(TasksDaoServer.class).getByGroup(tg.getName());
			// Without a start order, new tasks are appended after the current members; the count
			// is taken before any of the added tasks are removed below.
			if (startOrder == null) {
				startOrder = current != null ? current.size() : 0L;
			}
			boolean success = true;
			// remove possible state change
			for (final String taskName : tasks) {
				for (int i = 0; current != null && i < current.size(); i++) {
					final Tasks task = current.get(i);
					if (task.getName().equals(taskName)) {
						current.remove(i);
						final TaskGroupRelationsKey key = new TaskGroupRelationsKey();
						key.setGroup(groupName);
						key.setTask(taskName);
						getDaos().getService(TaskGroupRelationsDaoServer.class).remove(key);
						break;
					}
				}
			}
			// Relations are re-read after the removals above so the order map reflects what is
			// stored.
			final List<TaskGroupRelations> relations = getDaos().getService(TaskGroupRelationsDaoServer.class).selectTasksByTaskGroup(groupName);
			final Map<Long, TaskGroupRelations> map = new HashMap<>();
			for (final String taskName : tasks) {
				final Tasks task = getDaos().getService(TasksDaoServer.class).get(taskName);
				if (task == null) {
					throw new ObjectNotFoundException("Task", taskName);
				}
				// The map is rebuilt on every pass from the same relation objects, so it picks up
				// orders changed by earlier shifts. Relations created in this loop are not in the
				// list and are never shifted.
				relations.forEach(rel -> map.put(rel.getTaskOrder(), rel));
				final TaskGroupRelations rel = new TaskGroupRelations();
				rel.setGroup(tg.getName());
				rel.setTask(task.getName());
				rel.setTaskOrder(startOrder++);
				// Worked example: existing orders 0, 1, 2 and startOrder 1. The relation at 1
				// moves to 2, the one at 2 moves to 3, nothing is at 3, and the new task is
				// created at 1.
				if (map.containsKey(rel.getTaskOrder())) {
					shiftRelations(rel.getTaskOrder(), map);
				}
				success &= getDaos().getService(TaskGroupRelationsDaoServer.class).create(rel) != null;
			}
			return success;
		}
		return true;
	}


	/**
	 * Bumps the relation at index by one and recurses to index + 1, stopping at the first gap. The
	 * map keys are not updated, so the lookup at index + 1 finds the relation originally stored
	 * there.
	 */
	private boolean shiftRelations(final Long index, final Map<Long, TaskGroupRelations> relations) throws ServiceException {
		// Check if the current index exists in the map
		final TaskGroupRelations existingRel = relations.get(index);
		if (existingRel != null) {
			// Shift the existing relation to the next index
			final TaskGroupRelations nextRel = existingRel;
			nextRel.setTaskOrder(nextRel.getTaskOrder() + 1);
			getDaos().getService(TaskGroupRelationsDaoServer.class).update(nextRel);
			// Recursively shift the next index's relation
			return shiftRelations(index + 1, relations);
		}
		// If there are no more elements, return
		return true;
	}

	@Override
	public Boolean removeTasks(final String group, final String[] tasks) throws ServiceException {
		if (StringUtils.isBlank(group)) {
			return Boolean.FALSE;
		}
		// A null array clears every membership of the group, while an empty array removes nothing.
		if (tasks == null) {
			// remove all
			getDaos().getService(TaskGroupRelationsDaoServer.class).removeByGroup(group);
		} else {
			// One relation object is reused, with only its task changed on each pass.
			final TaskGroupRelations item = new TaskGroupRelations();
			item.setGroup(group);
			for (final String s : tasks) {
				item.setTask(s);
				getDaos().getService(TaskGroupRelationsDaoServer.class).removeByObject(item);
			}
		}
		return true;
	}

	@Override
	public Boolean removeAllTasks(final String groupName) throws ServiceException {
		boolean success = true;
		if (StringUtils.isNotBlank(groupName)) {
			// Besides unlinking, every task currently in the group is force-removed itself.
			// Success turns false if the relation removal does not return TRUE or any task removal
			// returns a blank name.
			final List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(groupName);
			if (CollectionUtils.isNotEmpty(tasks)) {
				success &= Boolean.TRUE.equals(getDaos().getService(TaskGroupRelationsDaoServer.class).removeByGroup(groupName));
				for (final Tasks task : tasks) {
					success &= StringUtils.isNotBlank(getDaos().getService(TasksDaoServer.class).forceRemove(task.getName(), null));
				}
			}
		}
		return success;
	}

	@Override
	protected void validate(final TaskGroups entry) throws ServiceException {
		assert entry != null;
		if (StringUtils.isNotBlank(entry.getName())) {
			// The name is passed through the "BackupGroups" translation and replaced when the
			// translation differs.
			final String n = I18n.translate("BackupGroups", entry.getName(), null);
			if (!Strings.CS.equals(entry.getName(), n)) {
				entry.setName(n);
			}
		}
		// The reserved values "_RDS_" and "_LOCAL_" skip the client existence check; any other
		// data mover must name an existing client.
		if (StringUtils.isNotBlank(entry.getDataMover())
				&& !Strings.CS.equalsAny(entry.getDataMover(), "_RDS_", "_LOCAL_")) {
			final Clients datamover = getDaos().getService(ClientsDaoServer.class).getByName(entry.getDataMover());
			if (datamover == null) {
				throw new ObjectNotFoundException("taskGroup.dataMover", entry.getDataMover());
			}
		}
		if (entry.getDataMoverGroupId() != null) {
			final Locations location = this.getDaos().getService(LocationsDaoImpl.class).get(entry.getDataMoverGroupId());

			if (location == null) {
				throw new ObjectNotFoundException("taskGroup.dataMoverGroupId", String.valueOf(entry.getDataMoverGroupId()));
			}
			// The data mover group must exist and be a secondary location.
			if (!LocationType.SECONDARY.equals(location.getLocationType())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'-H'", "Data mover group has to be a secondary location.");
			}
		}
		// The superclass validation runs last, on the possibly renamed entry.
		super.validate(entry);
	}

}
