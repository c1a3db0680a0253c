/*
 * Base event filter; CommandEventsFilter extends it. Besides field rules, it puts @FilterRule on
 * getters. sesamDate is kept as strings and converted to Date through HumanDate.toDate on every
 * getSesamDate call. clientId, clientOs and states get their target columns only on their getters.
 * The constructor sets descending order but leaves orderBy null.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Interfaces;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;
import java.util.List;

public class EventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 8358264611107358943L;

	/**
	 * Stored as the strings supplied. Both this field and its getter carry a sesam_date rule; only
	 * the field's rule sets number = true.
	 */
	@FilterRule(target = "sesam_date", number = true)
	private String sesamDate[];

	private Long clientId;

	@FilterRule(target = "client", allowStar = true)
	private String clientName;

	private String clientOs;

	private StateType[] states;

	@Attributes(description = "the schedule of the event")
	@FilterRule(useWildCard = false)
	private String schedule;

	@Attributes(description = "the interface the event refers to")
	@FilterRule(target = "i_name", useWildCard = false)
	private String[] iface;

	public EventsFilter() {
		asc = false;
	}

	/**
	 * Converts on each call, so a later setSesamDate is always reflected and no converted copy is
	 * kept.
	 */
	@FilterRule(target = "sesam_date")
	public Date[] getSesamDate() {
		return HumanDate.toDate(this.sesamDate);
	}

	public void setSesamDate(String[] sesamDate) {
		this.sesamDate = sesamDate;
	}

	@FilterRule(target = "client_id")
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

	@FilterRule(target = "state")
	public StateType[] getStates() {
		return states;
	}

	public void setStates(StateType[] state) {
		this.states = state;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * Replaces iface with the names of the given interfaces, in list order. An empty list gives an
	 * empty array, while a null list or a null element throws NullPointerException before iface is
	 * complete.
	 */
	public void setInterfaces(List<Interfaces> ifaces) {
		iface = new String[ifaces.size()];
		for (int i = 0; i < ifaces.size(); i++) {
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
