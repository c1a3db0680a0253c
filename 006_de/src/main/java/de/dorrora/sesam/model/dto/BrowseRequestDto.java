/*
 * Carries the parameters of a browse request: who asks, for which client and task type, and which
 * path. It also holds switches that shape the listing. Boxed flags start as false and format
 * starts as null.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.Serializable;

public class BrowseRequestDto implements Serializable {
	private static final long serialVersionUID = 7524843308053116456L;
	private String user = null;
	private Clients client = null;
	private String taskType = null;
	private String path = null;
	@SesamField(shortFields = "c", description = "hide client of Path")
	private Boolean hideClients = false;
	@SesamField(shortFields = "p", description = "show only data with type 'path'")
	private Boolean filterPath = false;
	@SesamField(shortFields = "F", description = "duration")
	private String format;
	/**
	 * isListAllVM and getListAllVM both return this same field.
	 */
	private Boolean listAllVM = false;
	/**
	 * This flag is a primitive, so it defaults to false and can never be null, unlike the boxed
	 * flags whose setters accept null.
	 */
	private boolean showPathElements;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Clients getClient() {
		return client;
	}

	public void setClient(Clients client) {
		this.client = client;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns the boxed value, so unboxing it directly throws if a caller stored null.
	 */
	public Boolean isHideClients() {
		return hideClients;
	}

	public void setHideClients(Boolean hideClients) {
		this.hideClients = hideClients;
	}

	public Boolean isFilterPath() {
		return filterPath;
	}

	public void setFilterPath(Boolean filterPath) {
		this.filterPath = filterPath;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Boolean isListAllVM() {
		return listAllVM;
	}

	public void setListAllVM(Boolean listAllVM) {
		this.listAllVM = listAllVM;
	}

	public boolean isShowPathElements() {
		return showPathElements;
	}

	public void setShowPathElements(boolean showPathElements) {
		this.showPathElements = showPathElements;
	}

	public Boolean getListAllVM() {
		return listAllVM;
	}
}
