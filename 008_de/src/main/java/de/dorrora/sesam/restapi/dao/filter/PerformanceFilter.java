/*
 * Holds criteria for performance records: id, time, object id and name, type, state, throughput
 * and running and waiting counts. No field carries a FilterRule or FilterIgnore annotation, so
 * each is declared without any target, wildcard or type-handler option.
 */
package de.dorrora.sesam.restapi.dao.filter;

import java.util.Date;

public class PerformanceFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -7497998936238359688L;

	/**
	 * The wrapper and Date field types let each criterion stay null when it is unset.
	 */
	private Long id;
	private Date time;
	private Long perfObjectId;
	private String perfObject;
	private String perfType;
	private String state;
	private Double throughput;
	private Long running;
	private Long waiting;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Long getPerfObjectId() {
		return perfObjectId;
	}

	public void setPerfObjectId(Long perfObjectId) {
		this.perfObjectId = perfObjectId;
	}

	public String getPerfObject() {
		return perfObject;
	}

	public void setPerfObject(String perfObject) {
		this.perfObject = perfObject;
	}

	public String getPerfType() {
		return perfType;
	}

	public void setPerfType(String perfType) {
		this.perfType = perfType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Double getThroughput() {
		return throughput;
	}

	public void setThroughput(Double throughput) {
		this.throughput = throughput;
	}

	public Long getRunning() {
		return running;
	}

	public void setRunning(Long running) {
		this.running = running;
	}

	public long getWaiting() {
		return waiting;
	}

	public void setWaiting(long waiting) {
		this.waiting = waiting;
	}
}
