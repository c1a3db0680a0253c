/*
 * Holds criteria for restore tasks by type, excluded type, client and data mover. setRtask can
 * also change the inherited sort settings.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.type.RestoreOptions;

public class RestoreTasksFilter extends BaseFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@FilterIgnore
	private Boolean rtask = null;
	
	private RestoreOptions[] type;

	@FilterIgnore
	private RestoreOptions[] notType;
	
	@FilterRule(number = true, target = "client_id")
	private Long clientId;
	
	@FilterRule(allowStar = false, target = "data_mover")
	private String dataMover;

	public Boolean getRtask() {
		return rtask;
	}

	/**
	 * Only Boolean.TRUE switches the sort to r_task with asc off. false or null store the flag but
	 * leave orderBy and asc as they are, so the ordering from an earlier TRUE call remains after
	 * setRtask(false).
	 */
	public void setRtask(Boolean rtask) {
		if ( Boolean.TRUE.equals(rtask) ) {
			this.orderBy = "r_task";
			this.asc = false;
		}
		this.rtask = rtask;
	}

	public RestoreOptions[] getType() {
		return type;
	}

	public void setType(RestoreOptions... type) {
		this.type = type;
	}

	public RestoreOptions[] getNotType() {
		return notType;
	}

	/**
	 * notType is marked FilterIgnore, unlike type; both setters are varargs.
	 */
	public void setNotType(RestoreOptions... notType) {
		this.notType = notType;
	}

	public String getDataMover() {
		return dataMover;
	}

	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

}
