/*
 * Reports the outcome of a group update: the group name, the number of tasks in the group, and the
 * added and removed counts, optionally with the added and removed Tasks lists. The list-taking
 * constructor and setters keep each count equal to its list's size, and toString formats the
 * counts as a status line.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.List;

public class VMGroupRetvalDto implements Serializable {

	private static final long serialVersionUID = 7993589543802983169L;

	private String grpName;
	private int taskInGrp;
	private int added;
	private int removed;
	private List<Tasks> addedTasks;
	private List<Tasks> removedTasks;
	public VMGroupRetvalDto(int taskInGrp, String grpName, int added, int removed) {
		this.taskInGrp = taskInGrp;
		this.grpName = grpName;
		this.added = added;
		this.removed = removed;
	}
	/**
	 * The removed count is taken from the list's size, so passing a null list throws
	 * NullPointerException.
	 */
	public VMGroupRetvalDto(int taskInGrp, String grpName, int added, List<Tasks> removed) {
		this.taskInGrp = taskInGrp;
		this.grpName = grpName;
		this.added = added;
		this.removedTasks = removed;
		this.removed = removed.size();
	}
	/**
	 * Overwrites added with the list's size, so three tasks set added to 3 and replace any earlier
	 * value. A null list throws.
	 */
	public void setAddedTasks(List<Tasks> addedTasks) {
		this.addedTasks = addedTasks;
		this.added  = addedTasks.size();
	}
	public void setRemovedTasks(List<Tasks> data) {
		this.removedTasks = data;
		this.removed = data.size();
	}
	@Override
	public String toString() {
		// With 5, "g", 2 and 1, this gives STATUS=SUCCESS MSG="5 tasks in group 'g', 2 added, 1
		// removed".
		String msg = "%s tasks in group '%s', %s added, %s removed";
		return String.format("STATUS=SUCCESS MSG=\"" + msg + "\"", taskInGrp, grpName, added, removed);
	}
	public String getGrpName() {
		return grpName;
	}
	public int getTaskInGrp() {
		return taskInGrp;
	}
	public int getAdded() {
		return added;
	}
	public int getRemoved() {
		return removed;
	}
	public List<Tasks> getAddedTasks() {
		return addedTasks;
	}
	public List<Tasks> getRemovedTasks() {
		return removedTasks;
	}
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	public void setTaskInGrp(int taskInGrp) {
		this.taskInGrp = taskInGrp;
	}
	/**
	 * Setting a count directly can leave it different from the size of the matching list.
	 */
	public void setAdded(int added) {
		this.added = added;
	}
	public void setRemoved(int removed) {
		this.removed = removed;
	}
	public VMGroupRetvalDto() {
		super();
	}
}
