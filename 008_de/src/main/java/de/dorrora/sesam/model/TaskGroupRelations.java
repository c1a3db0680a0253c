/*
 * Links a task to a task group. The group and task strings are kept in a TaskGroupRelationsKey
 * that serves as the primary key, alongside an order value and a modification time. The group and
 * task accessors delegate to that key, so getPK reflects every change made through them.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Date;

public class TaskGroupRelations extends AbstractSerializableObject implements MtimeEntity<TaskGroupRelationsKey> {
	private static final long	serialVersionUID	= 5376926297732938529L;

	/**
	 * Final, so it is never null. getPK returns this same instance, and the key is hidden from
	 * JSON because getGroup and getTask expose its parts.
	 */
	@JsonIgnore
	private final TaskGroupRelationsKey	pk	= new TaskGroupRelationsKey();

	public String getGroup() {
		return pk.getGroup();
	}

	public void setGroup(String group) {
		pk.setGroup(group);
	}

	public String getTask() {
		return pk.getTask();
	}

	public void setTask(String task) {
		pk.setTask(task);
	}

	@Attributes(description = "Model.TaskGroupRelations.Description.TaskOrder")
	@SesamField(shortFields = "n")
	private Long taskOrder;

	@Attributes(description = "Model.Description.Mtime")
	private Date	mtime;

	public Long getTaskOrder() {
		return taskOrder;
	}

	public void setTaskOrder(Long taskOrder) {
		this.taskOrder = taskOrder;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public TaskGroupRelationsKey getPK() {
		return pk;
	}

	public TaskGroupRelations() {
	}
}
