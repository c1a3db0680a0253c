/*
 * Filter for event listings, defaulting to newest first by start_time. FilterRule sits on fields
 * and on getters. sesamDate is held as strings and turned into Dates by HumanDate in its getter;
 * clientId and clientOs map to client_id and client_os through their getters. startTime and
 * stopTime are date windows of at most two entries compared as numbers. schedule and iface match
 * without a wildcard.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.util.Date;
import java.util.List;

public class EventsFilter extends BaseFilter {

	private static final long serialVersionUID = 8358264611107358943L;

	/**
	 * Kept as strings; the sesam_date rule on getSesamDate supplies the converted Date values.
	 */
	@FilterRule(target = "sesam_date", dateFormat = "yyyy-MM-dd HH:mm:ss", number = true)
	private String[] sesamDate;
	
	private Long clientId;

	/**
	 * allowStar lets the caller pass "*" to match every client.
	 */
	@FilterRule(target = "client", allowStar = true)
	private String clientName;
	private String clientOs;

	@Attributes(description = "time (window) when the event started", maxLength = 2)
	@FilterRule(target = "start_time", number = true, dateFormat = "yyyy-MM-dd HH:mm:ss")
	private Date[] startTime;
	
	@Attributes(description = "time (window) when the event stopped", maxLength = 2)
	@FilterRule(target = "stop_time", number = true, dateFormat = "yyyy-MM-dd HH:mm:ss")
	private Date[] stopTime;
	
	private StateType[] state;
	
	/**
	 * With useWildCard false, the value is compared without a wildcard.
	 */
	@Attributes(description = "the schedule of the event")
	@FilterRule(useWildCard = false)
	private String schedule;
	
	@Attributes(description = "the interface the event refers to")
	@FilterRule(target="i_name", useWildCard = false)
	private String[] iface;

	public EventsFilter() {
		asc = false;
		orderBy = "start_time";
	}

	@FilterRule(target = "sesam_date")
	public Date[] getSesamDate() {
		return HumanDate.toDate(sesamDate);
	}

	public void setSesamDate(String[] sesamDate) {
		this.sesamDate = sesamDate;
	}

	@FilterRule(target="client_id")
	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	@FilterRule(target = "client_os")
	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public Date[] getStartTime() {
		return startTime;
	}

	public void setStartTime(Date[] startTime) {
		this.startTime=startTime;
	}

	public Date[] getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date[] stopTime) {
		this.stopTime = stopTime;
	}

	public StateType[] getState() {
		return state;
	}
	
	public void setState(StateType[] state) {
		this.state=state;
	}
	
	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	
	/**
	 * Copies each interface's name into iface in list order, replacing any earlier value. An empty
	 * list gives an empty array, and a null list throws NullPointerException.
	 */
	public void setInterfaces(List<Interfaces> ifaces) {
		iface = new String[ifaces.size()];
		for(int i=0; i<ifaces.size(); i++) {
			iface[i] = ifaces.get(i).getName();
		}
	}
	
	public String[] getIface() {
		return iface;
	}

	public void setIface(String[] iface) {
		this.iface = iface;
	}
}
