/*
 * Carries the inputs for an operation on VM task groups: a task, a task group and a list of group
 * names, a list of VMDto entries, and Boolean option flags. The setters store values as given. The
 * is* getters turn each flag into a definite true or false, so callers can test them without null
 * checks.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;

import java.io.Serializable;
import java.util.List;

public class VMGroupDto implements Serializable {

	private static final long serialVersionUID = 2028573451086090598L;
	
	/**
	 * These fields are package-private, so classes in this package can read and write them
	 * directly and bypass the getters' null handling.
	 */
	Tasks tasks;
	TaskGroups taskGroup;
	List<String> taskGroups;
	Boolean sourceNotFound;
	Boolean removeNonExistingVM;
	Boolean addNonExistingVM;
	List<VMDto> vms;
	Boolean refreshVMCache;
	Boolean removeAll;
	Boolean removeOnly;

	Boolean readFromStdIn = false;
	
	public Tasks getTasks() {
		return tasks;
	}
	public void setTasks(Tasks tasks) {
		this.tasks = tasks;
	}
	public TaskGroups getTaskGroup() {
		return taskGroup;
	}
	public void setTaskGroup(TaskGroups taskGroup) {
		this.taskGroup = taskGroup;
	}
	
	public List<String> getTaskGroups() {
		return taskGroups;
	}
	public void setTaskGroups(List<String> taskGroups) {
		this.taskGroups = taskGroups;
	}
	/**
	 * Boolean.TRUE.equals maps a null or false flag to false, so an unset sourceNotFound yields
	 * false, not null. Every is* getter below works the same way.
	 */
	public Boolean isSourceNotFound() {
		return Boolean.TRUE.equals(sourceNotFound);
	}
	public void setSourceNotFound(Boolean sourceNotFound) {
		this.sourceNotFound = sourceNotFound;
	}
	public Boolean isRemoveNonExistingVM() {
		return Boolean.TRUE.equals(removeNonExistingVM);
	}
	public void setRemoveNonExistingVM(Boolean removeNonExistingVM) {
		this.removeNonExistingVM = removeNonExistingVM;
	}
	public Boolean isAddNonExistingVM() {
		return Boolean.TRUE.equals(addNonExistingVM);
	}
	public void setAddNonExistingVM(Boolean addNonExistingVM) {
		this.addNonExistingVM = addNonExistingVM;
	}

	public List<VMDto> getVms() {
		return vms;
	}
	public void setVms(List<VMDto> vms) {
		this.vms = vms;
	}
	public Boolean isRefreshVMCache() {
		return  Boolean.TRUE.equals(refreshVMCache);
	}
	public void setRefreshVMCache(Boolean refreshVMCache) {
		this.refreshVMCache = refreshVMCache;
	}
	
	public Boolean isRemoveAll() {
		return Boolean.TRUE.equals(removeAll);
	}
	public void setRemoveAll(Boolean removeAll) {
		this.removeAll = removeAll;
	}
	public Boolean isRemoveOnly() {
		return Boolean.TRUE.equals(removeOnly);
	}
	public void setRemoveOnly(Boolean removeOnly) {
		this.removeOnly = removeOnly;
	}
	/**
	 * Unlike the is* getters, this returns the field itself. It is false by default but returns
	 * null after setReadFromStdIn(null).
	 */
	public Boolean getReadFromStdIn() {
		return readFromStdIn;
	}
	public void setReadFromStdIn(Boolean readFromStdIn) {
		this.readFromStdIn = readFromStdIn;
	}
}
