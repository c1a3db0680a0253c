/*
 * Gathers the task events, task groups, migration events and restore events that refer to
 * something, so callers can ask whether any reference exists and get all of them as one
 * collection. Any of the four lists may be null, and both derived methods treat null the same as
 * empty.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaskReferenceDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TaskEvents> taskEvents;
	private List<TaskGroups> taskGroups;
	private List<MigrationEvents> migrationEvents;
	private List<RestoreEvents> restoreEvents;

	/**
	 * True as soon as one list holds an element; with all four null or empty, as on a fresh
	 * object, it returns false.
	 */
	public boolean isReferenced() {
		return (taskEvents != null && !taskEvents.isEmpty())
				|| (taskGroups != null && !taskGroups.isEmpty())
				|| (migrationEvents != null && !migrationEvents.isEmpty())
				|| (restoreEvents != null && !restoreEvents.isEmpty());
	}

	public void setTaskEvents(List<TaskEvents> taskEvents) {
		this.taskEvents = taskEvents;
	}

	public List<TaskEvents> getTaskEvents() {
		return taskEvents;
	}

	public void setTaskGroups(List<TaskGroups> taskGroups) {
		this.taskGroups = taskGroups;
	}

	public List<TaskGroups> getTaskGroups() {
		return taskGroups;
	}

	public List<MigrationEvents> getMigrationEvents() {
		return migrationEvents;
	}

	public void setMigrationEvents(List<MigrationEvents> migrationEvents) {
		this.migrationEvents = migrationEvents;
	}

	public List<RestoreEvents> getRestoreEvents() {
		return restoreEvents;
	}

	public void setRestoreEvents(List<RestoreEvents> restoreEvents) {
		this.restoreEvents = restoreEvents;
	}

	/**
	 * Builds a new list on each call, adding task events, task groups, migration events, then
	 * restore events, and skipping null lists. With two task events, no groups and one restore
	 * event the result has three entries. JsonIgnore keeps this derived view out of JSON, so it is
	 * not written next to the four lists.
	 */
	@JsonIgnore
	public Collection<? extends IEntity<?>> getEntities() {
		List<IEntity<?>> result = new ArrayList<>();
		if (taskEvents != null) {
			result.addAll(taskEvents);
		}
		if (taskGroups != null) {
			result.addAll(taskGroups);
		}
		if (migrationEvents != null) {
			result.addAll(migrationEvents);
		}
		if (restoreEvents != null) {
			result.addAll(restoreEvents);
		}
		return result;
	}

}
