/*
 * Carries the outcome of changing a task group: how many tasks it holds, its name, and how many
 * tasks were added and removed. The task lists are optional, and setting one also resets the
 * matching count. toString renders the counts as a one-line success status message.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.List;

public class VMGroupRetvalDto implements Serializable {

	private static final long serialVersionUID = 7993589543802983169L;

	private int taskInGrp = 0;
	private String grpName;
	private int added = 0;
	private int removed = 0;

	private List<Tasks> addedTasks;
	private List<Tasks> removedTasks;

	public VMGroupRetvalDto() {
		super();
	}

	public VMGroupRetvalDto(int taskInGrp, String grpName, int added, int removed) {
		super();
		this.taskInGrp = taskInGrp;
		this.grpName = grpName;
		this.added = added;
		this.removed = removed;
	}

	/**
	 * The removed count comes from the list's size, so a null list throws here; addedTasks stays
	 * null.
	 */
	public VMGroupRetvalDto(int taskInGrp, String grpName, int added, List<Tasks> removed) {
		this.taskInGrp = taskInGrp;
		this.grpName = grpName;
		this.added = added;
		this.removedTasks = removed;
		this.removed = removed.size();
	}

	public int getTaskInGrp() {
		return this.taskInGrp;
	}

	public void setTaskInGrp(int taskInGrp) {
		this.taskInGrp = taskInGrp;
	}

	public String getGrpName() {
		return this.grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public int getAdded() {
		return this.added;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public int getRemoved() {
		return this.removed;
	}

	public void setRemoved(int removed) {
		this.removed = removed;
	}

	public List<Tasks> getAddedTasks() {
		return this.addedTasks;
	}

	/**
	 * Overwrites any count given earlier, for example a three-task list sets added to 3.
	 */
	public void setAddedTasks(List<Tasks> addedTasks) {
		this.addedTasks = addedTasks;
		this.added = addedTasks.size();
	}

	public List<Tasks> getRemovedTasks() {
		return this.removedTasks;
	}

	public void setRemovedTasks(List<Tasks> data) {
		this.removedTasks = data;
		this.removed = data.size();
	}

	@Override
	public String toString() {
		// Tasks 5, group web, 2 added and 1 removed give STATUS=SUCCESS MSG="5 tasks in group
		// 'web', 2 added, 1 removed".
		final String msg = "%s tasks in group '%s', %s added, %s removed";
		return String.format(
				"STATUS=SUCCESS MSG=\"" + msg + "\"",
				this.taskInGrp,
				this.grpName,
				this.added,
				this.removed);
	}
}
