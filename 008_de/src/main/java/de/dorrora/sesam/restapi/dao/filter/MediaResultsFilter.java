/*
 * Criteria for media result records: pool name, a client given by id, name or id list, client OS,
 * tasks, data store, states, label and action. The class extends the countable mtime filter. Its
 * constructor presets asc false with orderBy "start_time". setClientName folds a bare "*" into
 * null.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;

public class MediaResultsFilter extends CountableMtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	/**
	 * The ordering is by start_time with asc false unless the caller changes either inherited
	 * field.
	 */
	public MediaResultsFilter() {
		this.asc = false;
		this.orderBy = "start_time";
	}

	@Attributes(description = "the media pool name")
	private String mediaPoolName;

	@Attributes(description = "the id of the client")
	@FilterRule(target = "client_id")
	private Long clientId;

	@Attributes(description = "the name of the client")
	@FilterRule(target = "client", allowStar = true)
	private String clientName;
	
	/**
	 * clients and clientId both target "client_id". clients holds several ids and sets number to
	 * false.
	 */
	@Attributes(description="alternative to clientName or client_id search for multiple clients")
	@FilterRule(target = "client_id", number = false)
	private Long[] clients;

	@Attributes(description = "the operating system of the client")
	@FilterRule(target = "client_os")
	private String clientOs;

	/**
	 * Unlike the other rules here, this one also sets source, to "name", for the array of Tasks
	 * objects.
	 */
	@FilterRule(source = "name", target = "task")
	private Tasks[] tasks;

	@FilterRule(target = "data_store", useWildCard = false)
	private String dataStore;

	@Attributes(description = "filter for any state")
	private MediaResultState[] state;

	@Attributes(description = "filter by mediaresults label")
	@FilterRule(useWildCard=false)
	private String label;
	
	@Attributes(description = "filter by mediaresults action")
	private MediaActionType[] action;

	public String getMediaPoolName() {
		return mediaPoolName;
	}

	public void setMediaPoolName(String mediaPoolName) {
		this.mediaPoolName = mediaPoolName;
	}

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
		// A bare "*" becomes null. For example, setClientName("*") makes getClientName() return
		// null, as if no name were given, while "web*" is stored as is.
		if (clientName != null && "*".equals(clientName)) {
			clientName = null;
		}
		this.clientName = clientName;
	}

	public Long[] getClients() {
		return clients;
	}

	public void setClients(Long[] clients) {
		this.clients = clients;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public Tasks[] getTasks() {
		return tasks;
	}

	public void setTasks(Tasks... tasks) {
		this.tasks = tasks;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public MediaResultState[] getState() {
		return state;
	}

	/**
	 * This is a varargs setter, so setState() stores an empty array and not null.
	 */
	public void setState(MediaResultState... state) {
		this.state = state;
	}

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public MediaActionType[] getAction() {
		return action;
	}

	/**
	 * This takes a plain array, so a single action must be wrapped in an array.
	 */
	public void setAction(MediaActionType[] action) {
		this.action = action;
	}

}
