package de.dorrora.sesam.model;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The key of a row of task_sources: the pair task and version_id, as the by-key statements of
 * TaskSourcesMapper read it.
 */
@Getter
@AllArgsConstructor
public class TaskSourcesKey extends AbstractSerializableObject {

	private static final long serialVersionUID = 1L;

	private String task;
	private Long versionId;
}
