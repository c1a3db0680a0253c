/*
 * Collects the inputs for generating tasks: a task template, one task group name or a list of
 * them, an input string or a switch to read from standard input, and six boolean switches about
 * removal and VM handling. Every field starts null or false and is only read and written through
 * its own accessors. Nothing here checks which combinations of these settings fit together, so
 * that is up to the code that consumes the object.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.List;

public class TaskGenDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 2028573451086090598L;
	private Tasks task;
	private String taskGroup;
	/**
	 * Both a single group and a list are kept; setting one does not clear the other.
	 */
	private List<String> taskGroups;
	/**
	 * False unless set; the input field is a separate source of text.
	 */
	private boolean readFromStdIn = false;
	/**
	 * These six flags have package access, so classes in this package can set them directly as
	 * well as through the setters.
	 */
	boolean sourceNotFound = false;
	boolean removeNonExisting = false;
	boolean removeAll = false;
	boolean addNonExistingVM = false;
	boolean refreshVMCache = false;
	boolean removeOnly = false;
	private String input;

	public Tasks getTask() {
		return task;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public List<String> getTaskGroups() {
		return taskGroups;
	}

	public boolean isReadFromStdIn() {
		return readFromStdIn;
	}

	public boolean isSourceNotFound() {
		return sourceNotFound;
	}

	public boolean isRemoveNonExisting() {
		return removeNonExisting;
	}

	public boolean isRemoveAll() {
		return removeAll;
	}

	public boolean isAddNonExistingVM() {
		return addNonExistingVM;
	}

	public boolean isRefreshVMCache() {
		return refreshVMCache;
	}

	public boolean isRemoveOnly() {
		return removeOnly;
	}

	public String getInput() {
		return input;
	}

	public void setTask(Tasks task) {
		this.task = task;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	public void setTaskGroups(List<String> taskGroups) {
		this.taskGroups = taskGroups;
	}

	public void setReadFromStdIn(boolean readFromStdIn) {
		this.readFromStdIn = readFromStdIn;
	}

	public void setSourceNotFound(boolean sourceNotFound) {
		this.sourceNotFound = sourceNotFound;
	}

	public void setRemoveNonExisting(boolean removeNonExisting) {
		this.removeNonExisting = removeNonExisting;
	}

	public void setRemoveAll(boolean removeAll) {
		this.removeAll = removeAll;
	}

	public void setAddNonExistingVM(boolean addNonExistingVM) {
		this.addNonExistingVM = addNonExistingVM;
	}

	public void setRefreshVMCache(boolean refreshVMCache) {
		this.refreshVMCache = refreshVMCache;
	}

	public void setRemoveOnly(boolean removeOnly) {
		this.removeOnly = removeOnly;
	}

	public void setInput(String input) {
		this.input = input;
	}
}
