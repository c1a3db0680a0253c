/*
 * Turns scheduled terms into event records for the scheduling REST service. nextEvents loads the
 * next executions from TermsDaoServer and converts each Terms through
 * makeAllEventsObjectFromTermObject. That method looks up the type-specific event record, lets it
 * fill an AllEvents, and then adds the pool end of life, the drive name, the sub-task names of a
 * group, or a migration/replication type. getTasks resolves an event id, first from the stored
 * AllEvents and otherwise from its term, into the tasks it runs. All DAOs come from getDaos() of
 * the base class.
 */
package de.dorrora.sesam.restapi.v2.scheduling.impl;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.AllEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.NewdayEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.mediapoolevent.MediaPoolEventServiceServer;
import de.dorrora.sesam.restapi.v2.scheduling.SchedulingServiceServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SchedulingServiceImpl extends AbstractRestServiceImpl implements SchedulingServiceServer {

	/**
	 * Terms that convert to null are skipped, so the result can be shorter than the term list. It
	 * is empty when there are no terms.
	 */
	@Override
	public List<AllEvents> nextEvents() throws ServiceException {
		List<AllEvents> results = new ArrayList<>();
		List<Terms> terms = getDaos().getService(TermsDaoServer.class).getNextExec();
		for (Terms term : terms) {
			AllEvents event = makeAllEventsObjectFromTermObject(term);
			if (event != null) {
				results.add(event);
			}
		}
		return results;
	}

	/**
	 * Returns null for a null term, or when no event record matches the term's type and id. Every
	 * lookup swallows ServiceException, so one failing term or enrichment leaves that value unset
	 * instead of failing the whole list.
	 */
	private AllEvents makeAllEventsObjectFromTermObject(final Terms term) {
		if (term == null) {
			return null;
		}
		assert term != null;
		AllEvents event = new AllEvents();
		assert event != null;
		event.setTerm(term);

		IAllEventsAdaptable entry = null;
		try {
			// Event types not listed fall to default. The entry then stays null, and the method
			// returns null for that term.
			switch (term.getEventType()) {
			case BACKUP:
			case BACKUP_SCHEDULED:
			case GROUP:
			case GROUP_SCHEDULED:
			case TASK:
				entry = getDaos().getService(TaskEventsDaoServer.class).get(term.getId());
				break;
			case EXECUTE:
			case EXECUTE_SCHEDULED:
			case COMMAND_SCHEDULED:
				entry = getDaos().getService(CommandEventsDaoServer.class).get(term.getId());
				break;
			case RESTORE:
			case RESTORE_SCHEDULED:
				entry = getDaos().getService(RestoreEventsDaoServer.class).get(term.getId());
				break;
			case MEDIA:
			case MEDIA_SCHEDULED:
				entry = getDaos().getService(MediaEventsDaoServer.class).get(term.getId());
				// A media term with no media event under its id is retried against the media pool
				// event service, using the same id.
				if (entry == null) {
					entry = getDaos().getService(MediaPoolEventServiceServer.class)
							.get(term.getId());
				}
				break;
			case NEWDAY_SCHEDULED:
			case NEWDAY:
				entry = getDaos().getService(NewdayEventsDaoServer.class).get(term.getId());
				break;
			case MIGRATION:
				entry = getDaos().getService(MigrationEventsDaoServer.class).get(term.getId());
				break;
			default:
			}
		} catch (ServiceException e) {
		}
		if (entry != null) {
			// fill must run first, because the pool name, drive number and group flag read below
			// only exist on the event after it.
			entry.fill(event);
			if (StringUtils.isNotBlank(event.getPoolName())) {
				MediaPools pool = null;
				try {
					pool = getDaos().getService(MediaPoolsDaoServer.class).get(event.getPoolName());
				} catch (ServiceException e) {
				}
				if (pool != null) {
					event.setPoolEol(pool.getEol());
				}
			}
			if (event.getDriveNum() != null) {
				HwDrives drive = null;
				try {
					drive = getDaos().getService(HwDrivesDaoServer.class).get(event.getDriveNum());
				} catch (ServiceException e) {
				}
				if (drive != null) {
					event.setDriveName(drive.getName());
				}
			}
			if (entry instanceof TaskEvents) {
				if (Boolean.TRUE.equals(((TaskEvents) entry).getGrpFlag())) {
					List<String> taskNames = null;
					try {
						taskNames = getDaos().getService(TasksDaoServer.class)
								.getTaskNamesByGroup(((TaskEvents) entry).getObject());
					} catch (ServiceException e) {
					}
					if (CollectionUtils.isNotEmpty(taskNames)) {
						// Blank names are dropped before joining. For example, the names a, "", b
						// give "a,b".
						event.setSubTaskName(Joiner.on(',')
								.join(taskNames.stream()
										.filter(StringUtils::isNotBlank)
										.collect(Collectors.toList())));

					}
				}
			}
			if (entry instanceof MigrationEvents) {
				if (StringUtils.isNotBlank(((MigrationEvents) entry).getMigrationTask())) {
					MigrationTasks t = null;
					try {
						t = getDaos().getService(MigrationTasksDaoServer.class)
								.get(((MigrationEvents) entry).getMigrationTask());
					} catch (ServiceException e) {
					}
					if (t != null) {
						// The type starts as MIGRATION and becomes REPLICATION when the task's
						// replication type reports any replication. If the migration task is not
						// found, the type set by fill is kept.
						AllEventFlag type = new AllEventFlag(AllEventType.MIGRATION);
						if (t.getReplicationType() != null && t.getReplicationType().isAnyReplication()) {
							type = new AllEventFlag(AllEventType.REPLICATION);
						}
						event.setType(type);
					}
				}
			}
		} else {
			// No backing record means no event, so callers drop this term.
			event = null;
		}
		return event;
	}

	/**
	 * A null id, an unknown id or a non-task event all give an empty list.
	 */
	@Override
	public List<Tasks> getTasks(final Long id) throws ServiceException {
		List<Tasks> result = new ArrayList<>();
		if (id != null) {
			AllEvents event = getDaos().getService(AllEventsDaoServer.class).get(id);
			if (event == null) {
				// Ids with no stored AllEvents row are rebuilt from the term of the same id, so
				// upcoming, not yet run events also resolve.
				event = makeAllEventsObjectFromTermObject(
						getDaos().getService(TermsDaoServer.class).get(id));
			}
			if (event != null) {
				AllEventFlag type = event.getType();
				if (type != null && type.isTask()) {
					String object = event.getObject();
					if (StringUtils.isNotBlank(object)) {
						if (Boolean.TRUE.equals(event.getGrpFlag())) {
							// A group event returns all tasks of the group named in object. A
							// single task event returns at most that one task.
							result = getDaos().getService(TasksDaoServer.class).getByGroup(object);
						} else {
							Tasks t = getDaos().getService(TasksDaoServer.class).get(object);
							if (t != null) {
								result.add(t);
							}
						}
					}
				}
			}
		}
		// getByGroup may hand back null, so the method turns that into an empty list and never
		// returns null itself.
		return result != null ? result : Collections.emptyList();
	}

}
