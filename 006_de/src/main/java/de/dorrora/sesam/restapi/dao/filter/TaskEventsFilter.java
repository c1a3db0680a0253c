/*
 * Holds criteria for task events on top of EventsFilter, with task and task group as alternatives
 * that both carry the object target. setTask and setTaskGroup keep the two apart: a non-null value
 * clears the other field and sets grpFlag to false or true to match, while null only clears its
 * own field. Both constructors clear the inherited orderBy, and the task-name one also sets
 * maxResults to -1.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import java.util.List;

public class TaskEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target = "object")
	private String task;
	@FilterRule(target = "object")
	private String taskGroup;
	@FilterRule(target = "grp_flag", typeHandler=BooleanFilterTypeHandler.class)
	private Boolean grpFlag;
	
	@FilterRule(target = "drive_num")
	private Long drive;
	
	@FilterRule(target="media_pool", useWildCard = false)
	@Attributes(description = "the mediapool the event refers to")
	private String[] mediaPool;
	
	public TaskEventsFilter() {
		orderBy = null;
	}
	
	public TaskEventsFilter(String taskName) {
		setTask(taskName);
		this.maxResults = -1;
		this.orderBy = null;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		if ( task != null ) {
			grpFlag = false;
			taskGroup = null;
		}
		this.task = task;
	}

	public Boolean getGrpFlag() {
		return grpFlag;
	}

	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(String taskGroup) {
		if ( taskGroup != null ) {
			grpFlag = true;
			task = null;
		}
		this.taskGroup = taskGroup;
	}

	public Long getDrive() {
		return drive;
	}

	public void setDrive(Long drive) {
		this.drive = drive;
	}

	/**
	 * @return the mediaPool
	 */
	public String[] getMediaPool() {
		return mediaPool;
	}

	/**
	 * @param mediaPool mediaPool to set
	 */
	public void setMediaPool(String... mediaPool) {
		this.mediaPool = mediaPool;
	}
	/**
	 * @param pools media pools whose names are set as mediaPool
	 */
	public void setMediaPool(List<MediaPools> pools) {
		// Copies each pool's name, in list order, into a new array. A null list or a null element
		// throws.
		this.mediaPool = new String[pools.size()];
		for ( int i = 0; i < pools.size(); i++ ) {
			mediaPool[i]= pools.get(i).getName();
		}
	}
}
