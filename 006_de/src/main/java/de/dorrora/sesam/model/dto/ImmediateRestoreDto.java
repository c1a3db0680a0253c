/*
 * Groups what an immediate restore needs: the restore event, result and task entities, plus start
 * time, lifetime, duration and the selected files as one string. Lombok generates the accessors.
 * start defaults to false and, being a primitive, can never be null.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ImmediateRestoreDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long	serialVersionUID	= 4416385297282426286L;
	private RestoreEvents restoreEvent;
	private RestoreResults restoreResult;
	private RestoreTasks restoreTask;
	private Date startTime;
	private Long lifeTime;
	private Long duration;
	private String selectedFiles;
	private boolean start = false;

	public ImmediateRestoreDto() {
		super();
	}

}
