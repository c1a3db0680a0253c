package de.dorrora.sesam.model;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * One version of the source of a task (table task_sources, key task and version_id).
 */
@Getter
@Setter
public class TaskSources implements Serializable, IEntity<TaskSourcesKey> {

	private static final long serialVersionUID = 1L;

	private String task;
	private Long versionId;
	private String source;
	private Date timestamp;
	private String userName;

	/**
	 * The key pair task and version_id that the row carries.
	 */
	@Override
	public TaskSourcesKey getPK() {
		return new TaskSourcesKey(task, versionId);
	}
}
