/*
 * Gathers, list by list, the objects that refer to one client, and answers whether any reference
 * exists and which entities those are. isReferenced and getEntities read the same lists but not
 * the same set of them, and a null list counts as empty in both. The data-mover flag and the
 * data-mover task list are stored separately and feed neither method.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ClientReferenceDto extends AbstractSerializableObject {
	private static final long serialVersionUID = 4101123826803432073L;

	/**
	 * Every list may be null, and the getters return the stored list itself.
	 */
	private List<Clients> clients;
	private List<HwLoaders> hwLoaders;
	private List<HwDrives> hwDrives;
	private List<Tasks> tasks;
	private List<RestoreTasks> restoreTasks;
	private List<CommandEvents> commandEvents;
	private List<EventInfoDto> events;
	private List<Schedules> schedules;
	/**
	 * This flag is set only through its setter and is not derived from dataMoverTasks.
	 */
	private boolean hasDataMoverReferences;
	private List<Tasks> dataMoverTasks;

	public void setDataMoverTasks(List<Tasks> byDataMover) {
		this.dataMoverTasks = byDataMover;
	}

	public List<Tasks> getDataMoverTasks() {
		return dataMoverTasks;
	}

	/**
	 * True as soon as any one of the eight lists holds an element, including events.
	 * dataMoverTasks and hasDataMoverReferences are not consulted.
	 */
	@JsonIgnore
	public boolean isReferenced() {
		return (clients != null && !clients.isEmpty())
				|| (hwLoaders != null && !hwLoaders.isEmpty())
				|| (hwDrives != null && !hwDrives.isEmpty())
				|| (tasks != null && !tasks.isEmpty())
				|| (restoreTasks != null && !restoreTasks.isEmpty())
				|| (commandEvents != null && !commandEvents.isEmpty())
				|| (events != null && !events.isEmpty())
				|| (schedules != null && !schedules.isEmpty());
	}

	/**
	 * Builds a fresh list on each call in a fixed order: clients, loaders, drives, tasks, restore
	 * tasks, command events, schedules. Events and data-mover tasks are left out. Example: two
	 * tasks and one schedule give three entries, with the tasks first. With only events set,
	 * isReferenced is true while this list is empty.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		List<IEntity<?>> result = new ArrayList<>();
		if (clients != null) {
			result.addAll(clients);
		}
		if (hwLoaders != null) {
			result.addAll(hwLoaders);
		}
		if (hwDrives != null) {
			result.addAll(hwDrives);
		}
		if (tasks != null) {
			result.addAll(tasks);
		}
		if (restoreTasks != null) {
			result.addAll(restoreTasks);
		}
		if (commandEvents != null) {
			result.addAll(commandEvents);
		}
		if (schedules != null) {
			result.addAll(schedules);
		}
		return result;
	}

	public List<Clients> getClients() {
		return clients;
	}

	public List<HwLoaders> getHwLoaders() {
		return hwLoaders;
	}

	public List<HwDrives> getHwDrives() {
		return hwDrives;
	}

	public List<Tasks> getTasks() {
		return tasks;
	}

	public List<RestoreTasks> getRestoreTasks() {
		return restoreTasks;
	}

	public List<CommandEvents> getCommandEvents() {
		return commandEvents;
	}

	public List<EventInfoDto> getEvents() {
		return events;
	}

	public List<Schedules> getSchedules() {
		return schedules;
	}

	public boolean isHasDataMoverReferences() {
		return hasDataMoverReferences;
	}

	public void setClients(List<Clients> clients) {
		this.clients = clients;
	}

	public void setHwLoaders(List<HwLoaders> hwLoaders) {
		this.hwLoaders = hwLoaders;
	}

	public void setHwDrives(List<HwDrives> hwDrives) {
		this.hwDrives = hwDrives;
	}

	public void setTasks(List<Tasks> tasks) {
		this.tasks = tasks;
	}

	public void setRestoreTasks(List<RestoreTasks> restoreTasks) {
		this.restoreTasks = restoreTasks;
	}

	public void setCommandEvents(List<CommandEvents> commandEvents) {
		this.commandEvents = commandEvents;
	}

	public void setEvents(List<EventInfoDto> events) {
		this.events = events;
	}

	public void setSchedules(List<Schedules> schedules) {
		this.schedules = schedules;
	}

	public void setHasDataMoverReferences(boolean hasDataMoverReferences) {
		this.hasDataMoverReferences = hasDataMoverReferences;
	}

}
