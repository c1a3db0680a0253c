/*
 * Holds criteria for migration result records, with the same date, client and sort defaults as the
 * media results filter. It adds a StateType array and a label that is marked FilterIgnore.
 * sesamDate and clientId carry FilterRule on both the field and the getter. toString renders the
 * inherited mtime together with the local fields.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.StateType;

import java.util.Arrays;
import java.util.Date;

public class MigrationResultsFilter extends MtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	/**
	 * The field rule gives the date format and number=true; the getter's rule repeats only the
	 * target.
	 */
	@Attributes(description="date range of the event", maxLength=2)
	@FilterRule(target="sesam_date", dateFormat="yyyy-MM-dd HH:mm:ss", number=true)
	private Date[] sesamDate;

	@Attributes(description="the id of the client")
	@FilterRule(target="client_id")
	private Long clientId;

	@Attributes(description="the name of the client")
	@FilterRule(target="client", allowStar=true)
	private String clientName;

	@Attributes(description="the operating system of the client")
	@FilterRule(target="client_os")
	private String clientOs;

	@Attributes(description="label as defined in resultlabels")
	@FilterIgnore
	private String label;

	private StateType[] state;

	public MigrationResultsFilter() {
		super();
		this.asc = false;
		this.orderBy = "start_time";
	}

	/**
	 * This repeats the target sesam_date but leaves out the dateFormat and number settings of the
	 * field's rule.
	 */
	@FilterRule(target="sesam_date")
	public Date[] getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(Date[] sesamDate) {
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

	/**
	 * A lone "*" becomes null, the same state as an unset client name; every other value is stored
	 * unchanged.
	 */
	public void setClientName(String clientName) {
		if ("*".equals(clientName)) this.clientName = null;
		else this.clientName = clientName;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public StateType[] getState() {
		return state;
	}

	public void setState(StateType[] state) {
		this.state = state;
	}

	/**
	 * Arrays.toString prints "null" for an unset array, so an unset state shows as state=null. No
	 * other inherited field besides mtime is included.
	 */
	@Override
	public String toString() {
		return "MigrationResultsFilter [mtime=" + mtime + ", sesamDate=" + Arrays.toString(sesamDate)
				+ ", clientId=" + clientId
				+ ", clientName=" + clientName + ", clientOs=" + clientOs + ", label=" + label + ", state="	+ Arrays
						.toString(state) + "]";
	}

}
