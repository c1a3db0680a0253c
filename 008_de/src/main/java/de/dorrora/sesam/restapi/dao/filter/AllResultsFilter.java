/*
 * Filter for backup results, built on the mtime filter with forced columns. Annotated fields name
 * their target columns: clientName and clients both map to client, size is compared as a number,
 * and tasks take their value from each element's name. Array fields have varargs setters, so
 * callers can pass one value, several values or an array. The constructor replaces the inherited
 * ordering with descending order by start_time.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

public class AllResultsFilter extends CountableMtimeFilter {

	@JsonIgnore
	private static final long serialVersionUID = 3131118831644842774L;

	@FilterRule(source = "eol", target = "eol")
	private Date eol;

	/**
	 * Both this and clients target the client column. This one sets allowStar, while clients sets
	 * number = false.
	 */
	@Attributes(description = "the name of the client")
	@FilterRule(target = "client", allowStar = true)
	private String clientName;

	@Attributes(description = "alternative to clientName search for multiple clients")
	@FilterRule(target = "client", number = false)
	private String[] clients;

	@Attributes(description = "filter for any fdi types")
	@FilterIgnore
	private AllResultsFlag[] fdiTypes;

	@FilterIgnore
	private StateType[] states;

	@FilterIgnore
	private MediaResultState[] mediaStates;

	/**
	 * Wildcards are turned off, so the session_id value is matched as given.
	 */
	@FilterRule(useWildCard = false, target = "session_id")
	private String sessionId;

	/**
	 * Primitive, so it is false unless set, and it can never be null, unlike brokenBackups.
	 */
	@Attributes(description = "set to true to hide migration results")
	@FilterIgnore
	private boolean hideMigrated;

	@Attributes(description = "set this to show or hide broken backups (ignored if null)")
	@FilterIgnore
	private Boolean brokenBackups;

	@Attributes(description = "any event types that should be excluded")
	@FilterIgnore
	private AllResultsType[] excludeEventType;

	/**
	 * Numeric rule on the size column with greaterNotEqual set. The setter stores whatever number
	 * of bounds the caller passes.
	 */
	@Attributes(description = "data size of result")
	@FilterRule(target = "size", number = true, greaterNotEqual = true)
	private Double[] size;

	/**
	 * The source "name" means the value sent to the task column comes from each Tasks element's
	 * name property, not the element itself.
	 */
	@FilterRule(source = "name", target = "task")
	private Tasks[] tasks;

	@FilterIgnore
	private boolean dateFlagToday;

	@FilterIgnore
	private boolean dateFlagYesterday;

	/**
	 * Runs after AbstractFilter's field initialisers, so it overrides asc = true and orderBy =
	 * null. Results come latest start_time first unless a caller changes either value afterwards.
	 */
	public AllResultsFilter() {
		asc = false;
		orderBy = "start_time";
	}

	/**
	 * Varargs setter. Calling setClients() with no arguments stores an empty array, not null, and
	 * an array passed in is stored as the same reference, without a copy.
	 */
	public void setClients(String... clients) {
		this.clients = clients;
	}

	public void setFdiTypes(AllResultsFlag... fdiTypes) {
		this.fdiTypes = fdiTypes;
	}

	public void setStates(StateType... state) {
		this.states = state;
	}

	public void setMediaStates(MediaResultState... mediaState) {
		this.mediaStates = mediaState;
	}

	public void setExcludeEventType(AllResultsType... excludeEventType) {
		this.excludeEventType = excludeEventType;
	}

	/**
	 * Same varargs behaviour as the other array setters. The values are not checked for count or
	 * order.
	 */
	public void setSize(Double... size) {
		this.size = size;
	}

	public void setTasks(Tasks... tasks) {
		this.tasks = tasks;
	}

	public Date getEol() {
		return eol;
	}

	public String getClientName() {
		return clientName;
	}

	public String[] getClients() {
		return clients;
	}

	public AllResultsFlag[] getFdiTypes() {
		return fdiTypes;
	}

	public StateType[] getStates() {
		return states;
	}

	public MediaResultState[] getMediaStates() {
		return mediaStates;
	}

	public String getSessionId() {
		return sessionId;
	}

	public boolean isHideMigrated() {
		return hideMigrated;
	}

	public Boolean getBrokenBackups() {
		return brokenBackups;
	}

	public AllResultsType[] getExcludeEventType() {
		return excludeEventType;
	}

	public Double[] getSize() {
		return size;
	}

	public Tasks[] getTasks() {
		return tasks;
	}

	public boolean isDateFlagToday() {
		return dateFlagToday;
	}

	public boolean isDateFlagYesterday() {
		return dateFlagYesterday;
	}

	public void setEol(Date eol) {
		this.eol = eol;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setHideMigrated(boolean hideMigrated) {
		this.hideMigrated = hideMigrated;
	}

	public void setBrokenBackups(Boolean brokenBackups) {
		this.brokenBackups = brokenBackups;
	}

	public void setDateFlagToday(boolean dateFlagToday) {
		this.dateFlagToday = dateFlagToday;
	}

	public void setDateFlagYesterday(boolean dateFlagYesterday) {
		this.dateFlagYesterday = dateFlagYesterday;
	}

}
