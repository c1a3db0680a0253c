/*
 * Holds criteria for media result records and inherits an mtime bound from MtimeFilter. The three
 * Date arrays declare maxLength 2 and the date format yyyy-MM-dd HH:mm:ss, giving a range of at
 * most two dates. The constructor turns asc off and sorts on start_time. clientId's FilterRule
 * sits on its getter instead of on the field.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.MediaReadCheckState;

import java.util.Date;

public class MediaResultsFilter extends MtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	/**
	 * Up to two dates, as the range description and maxLength 2 state; the rule also sets number
	 * to true.
	 */
	@Attributes(description="date range of the event", maxLength=2)
	@FilterRule(target="sesam_date", dateFormat="yyyy-MM-dd HH:mm:ss", number=true)
	private Date[] sesamDate;

	/**
	 * Carries no annotation, unlike the other criteria fields.
	 */
	private String mediaPoolName;

	@Attributes(description="the id of the client")
	private Long clientId;

	@Attributes(description="the name of the client")
	@FilterRule(target="client", allowStar=true)
	private String clientName;

	@Attributes(description="the operating system of the client")
	@FilterRule(target="client_os")
	private String clientOs;

	@Attributes(description="time (window) when the event started", maxLength=2)
	@FilterRule(target="start_time", number=true, dateFormat="yyyy-MM-dd HH:mm:ss")
	private Date[] startTime;

	@Attributes(description="time (window) when the event stopped", maxLength=2)
	@FilterRule(target="stop_time", number=true, dateFormat="yyyy-MM-dd HH:mm:ss")
	private Date[] stopTime;

	/**
	 * This is the only rule here that names a source, name, alongside its target, task.
	 */
	@FilterRule(source="name", target="task")
	private Tasks[] tasks;

	@FilterRule(useWildCard=false, target="data_store")
	private String dataStore;

	@Attributes(description="filter for any state")
	private MediaReadCheckState[] state;

	@Attributes(description="filter by mediaresults label")
	private String label;

	/**
	 * Runs after super(), so these values override the inherited sort settings.
	 */
	public MediaResultsFilter() {
		super();
		this.asc = false;
		this.orderBy = "start_time";
	}

	public Date[] getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(Date[] sesamDate) {
		this.sesamDate = sesamDate;
	}

	public String getMediaPoolName() {
		return mediaPoolName;
	}

	public void setMediaPoolName(String mediaPoolName) {
		this.mediaPoolName = mediaPoolName;
	}

	/**
	 * The field holds only an Attributes description, so this getter supplies the client_id
	 * target.
	 */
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
	 * A lone "*" is stored as null, so setClientName("*") gives the same state as never calling
	 * it. Any other value, including "", is kept as given.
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

	public Date[] getStartTime() {
		return startTime;
	}

	public void setStartTime(Date[] startTime) {
		this.startTime = startTime;
	}

	public Date[] getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date[] stopTime) {
		this.stopTime = stopTime;
	}

	public Tasks[] getTasks() {
		return tasks;
	}

	public void setTasks(Tasks[] tasks) {
		this.tasks = tasks;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public MediaReadCheckState[] getState() {
		return state;
	}

	public void setState(MediaReadCheckState[] state) {
		this.state = state;
	}

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

}
