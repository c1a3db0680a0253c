/*
 * Holds the optional criteria for selecting backup Results records, on top of the sort and mtime
 * state inherited from MtimeFilter. Each field carries FilterRule, FilterIgnore, SesamField or
 * schema Attributes annotations that name its targets, and plain getters and setters expose it. A
 * few setters normalise input as it comes in. applies first rejects partially deleted results when
 * that flag is on, then hands the rest of the check to ObjectFilter with this filter. equals and
 * hashCode cover every field declared here except taskGroup and the two date flags, and ignore
 * inherited state such as mtime.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.EventFlagComparator;
import de.dorrora.sesam.restapi.dao.filter.type.MigratedTaskFilter;
import de.dorrora.sesam.restapi.util.ObjectFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ResultsFilter extends MtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@Attributes(description = "set this to show or hide broken backups (ignored if null)")
	@FilterIgnore
	private Boolean brokenBackups;

	/**
	 * The getter getClientId repeats the client_id target in its own FilterRule, but without the
	 * objectTarget path given here.
	 */
	@Attributes(description = "the id of the client")
	@FilterRule(target = "client_id", objectTarget = "client.id")
	private Long clientId;

	/**
	 * Set through setClientName, a lone "*" becomes null, so this field never holds exactly "*"
	 * that way, even though its rule sets allowStar.
	 */
	@Attributes(description = "the name of the client")
	@FilterRule(target = "client", objectTarget = "client.name", useWildCard = false, allowStar = true)
	@SesamField(shortFields = "c")
	private String clientName;

	@Attributes(description = "the operating system of the client")
	@FilterRule(target = "client_os", objectTarget = "client.os.name")
	private String clientOs;

	/**
	 * Has no FilterRule or FilterIgnore, unlike most fields around it.
	 */
	@Attributes(description = "The sequence number of a backup. A backup can run more than once on a sesam day.")
	private Long cnt;

	@FilterRule(target = "drive_num")
	private Long drive;

	@Attributes(description = "any event types that should be excluded")
	@FilterIgnore
	private ResultFdiType[] excludeEventType;

	/**
	 * Marked FilterIgnore with objectEnabled = true, while its FilterRule names
	 * EventFlagComparator and the fdiType object path. setFdiTypes drops flags whose text form is
	 * empty before storing them.
	 */
	@Attributes(description = "filter for any fdi types")
	@FilterIgnore(objectEnabled = true)
	@FilterRule(comparator = EventFlagComparator.class, objectTarget = "fdiType")
	private EventFlag[] fdiTypes;

	/**
	 * filterSavesets, hideMigrated and hidePartiallyDeleted are primitives that default to false,
	 * so unlike the Boolean fields they have no unset state. Of the three, only
	 * hidePartiallyDeleted drives logic in this class, in applies.
	 */
	@Attributes(description = "set this to true to add an extra saveset filter")
	@FilterIgnore
	private boolean filterSavesets = false;

	@Attributes(description = "set to true to hide migration results")
	@FilterIgnore
	private boolean hideMigrated = false;

	@Attributes(description = "set this to true to hide partially deleted results")
	@FilterIgnore
	private boolean hidePartiallyDeleted = false;

	@Attributes(description = "label as defined in resultlabels")
	@FilterIgnore
	@SesamField(shortFields = "l")
	private String label;

	@SesamField(shortFields = "m")
	@FilterRule(target = "media_pool")
	private String mediaPoolName;

	@Attributes(description = "set this to enable filtering based on migrated tasks (ignored if null)")
	@FilterIgnore
	private MigratedTaskFilter migratedTasks;

	@FilterRule(target = "saveset")
	private String name;

	@FilterRule(target = "original_saveset", useWildCard = false)
	private String original;

	/**
	 * The schema allows at most two dates, and the rule sets dateRange. setSesamDate stores the
	 * var-arg array as given, so a call with no dates leaves an empty array instead of null.
	 * equals and hashCode treat an empty array and null as different.
	 */
	@Attributes(description = "date range of the event", maxLength = 2)
	@FilterRule(target = "sesam_date", dateFormat = "yyyy-MM-dd HH:mm:ss", number = true, dateRange = true)
	@SesamField(shortFields = { "D", "B", "E" })
	private Date[] sesamDate;

	@FilterRule(useWildCard = false, target = "session_id")
	private String sessionId;

	/**
	 * The only flag here that starts out true, so a new filter has it on until
	 * setShowExternResults(false) is called.
	 */
	@Attributes(description = "set to false to hide external results")
	@FilterIgnore
	private boolean showExternResults = true;

	/**
	 * Same two-value shape and date format as sesamDate, but without dateRange. Its setter takes a
	 * plain array, not var-args.
	 */
	@Attributes(description = "time (window) when the event started", maxLength = 2)
	@FilterRule(target = "start_time", number = true, dateFormat = "yyyy-MM-dd HH:mm:ss")
	private Date[] startTime;

	/**
	 * Has no annotation. The partially-deleted check in applies reads the state from the result
	 * itself, not from this array.
	 */
	private StateType[] state;

	@Attributes(description = "time (window) when the event stopped", maxLength = 2)
	@FilterRule(target = "stop_time", number = true, dateFormat = "yyyy-MM-dd HH:mm:ss")
	private Date[] stopTime;

	@FilterRule(target = "task", useWildCard = false)
	@Attributes(description = "the name of the task")
	@SesamField(shortFields = "j")
	private String taskName;
	
	/**
	 * setTaskGroup stores any value unchanged, with no "*" handling like setTaskName has.
	 */
	@Attributes(description = "the name of the task group")
	@FilterRule(target = "taskgroup", useWildCard = false)
	@SesamField(shortFields = "G")
	private String taskGroup;
	
	/**
	 * Its FilterRule pairs source name with target task, the same target that taskName uses with
	 * wildcards off.
	 */
	@FilterRule(source = "name", target = "task")
	private Tasks[] tasks;

	/**
	 * withOriginalSaveset and restartOnly are Boolean rather than boolean, so null is a third
	 * state apart from false. Both take part in equals and hashCode.
	 */
	@FilterIgnore
	@Attributes(description="if set only results with/-out original saveset will be returned")
	private Boolean withOriginalSaveset;

	@FilterIgnore
	@Attributes(description="if set only restartable results will be returned")
	private Boolean restartOnly;
	
	/**
	 * The two date flags appear in none of equals, hashCode or toString, so two filters that
	 * differ only in them compare equal.
	 */
	@FilterIgnore
	private boolean dateFlagToday;
	
	@FilterIgnore
	private boolean dateFlagYesterday;

	/**
	 * Sets the inherited sort fields: order by start_time with asc false.
	 */
	public ResultsFilter() {
		asc = false;
		orderBy = "start_time";
		
	}

	/**
	 * @return the brokenBackups
	 */
	public Boolean getBrokenBackups() {
		return brokenBackups;
	}

	/**
	 * @return the clientId
	 */
	@FilterRule(target = "client_id")
	public Long getClientId() {
		return clientId;
	}

	/**
	 * @return the clientName
	 */
	public String getClientName() {
		return clientName;
	}

	/**
	 * @return the clientOs
	 */
	public String getClientOs() {
		return clientOs;
	}

	/**
	 * @return the cnt
	 */
	public Long getCnt() {
		return cnt;
	}

	/**
	 * @return the drive
	 */
	public Long getDrive() {
		return drive;
	}

	/**
	 * @return the excludeEventType
	 */
	public ResultFdiType[] getExcludeEventType() {
		return excludeEventType;
	}

	/**
	 * @return the fdiTypes
	 */
	public EventFlag[] getFdiTypes() {
		return fdiTypes;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	public String getMediaPoolName() {
		return mediaPoolName;
	}

	/**
	 * @return the migratedTasks
	 */
	public MigratedTaskFilter getMigratedTasks() {
		return migratedTasks;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the original
	 */
	public String getOriginal() {
		return original;
	}

	/**
	 * @return the sesamDate
	 */
	public Date[] getSesamDate() {
		return sesamDate;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the startTime
	 */
	public Date[] getStartTime() {
		return startTime;
	}

	/**
	 * @return the state
	 */
	public StateType[] getState() {
		return state;
	}

	/**
	 * @return the stopTime
	 */
	public Date[] getStopTime() {
		return stopTime;
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
		return taskName;
	}

	public Tasks[] getTasks() {
		return tasks;
	}

	public Boolean getWithOriginalSaveset() {
		return withOriginalSaveset;
	}

	/**
	 * @return the filterSavesets
	 */
	public boolean isFilterSavesets() {
		return filterSavesets;
	}

	/**
	 * @return the hideMigrated
	 */
	public boolean isHideMigrated() {
		return hideMigrated;
	}

	/**
	 * @return the hidePartiallyDeleted
	 */
	public boolean isHidePartiallyDeleted() {
		return hidePartiallyDeleted;
	}

	/**
	 * @return the showExternResults
	 */
	public boolean isShowExternResults() {
		return showExternResults;
	}

	/**
	 * @param brokenBackups the brokenBackups to set
	 */

	public void setBrokenBackups(Boolean brokenBackups) {
		this.brokenBackups = brokenBackups;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	/**
	 * @param clientName
	 *            the clientName to set
	 */

	public void setClientName(String clientName) {
		// A lone "*" clears the client name to null instead of being stored. For example, "*"
		// gives null, while "srv*" or an empty string is kept as given.
		if ("*".equals(clientName)) {
			this.clientName = null;
		} else {
			this.clientName = clientName;
		}
	}

	/**
	 * @param clientOs
	 *            the clientOs to set
	 */

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	/**
	 * @param cnt
	 *            the cnt to set
	 */

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	/**
	 * @param drive
	 *            the drive to set
	 */

	public void setDrive(Long drive) {
		this.drive = drive;
	}

	/**
	 * @param types
	 *            the excludeEventType to set
	 */

	public void setExcludeEventType(ResultFdiType... types) {
		// Keeps the var-arg array itself: no arguments store an empty array, and an explicit null
		// array reference stores null.
		this.excludeEventType = types;
	}

	/**
	 * @return the restartOnly
	 */
	public Boolean isRestartOnly() {
		// Returns the boxed value, which stays null until setRestartOnly is given one. Unboxing it
		// straight into a boolean would then throw.
		return restartOnly;
	}

	/**
	 * @param restartOnly the restartOnly to set
	 */
	public void setRestartOnly(Boolean restartOnly) {
		this.restartOnly = restartOnly;
	}

	/**
	 * @param fdiTypes
	 *            the fdiTypes to set
	 */

	public void setFdiTypes(EventFlag... fdiTypes) {
		// Builds a filtered copy that drops every flag whose toString is empty. For example,
		// passing A and B where B prints as "" stores just [A], and passing no flags stores an
		// empty array. The array and each element must be non-null, because the loop iterates the
		// array and calls toString on each flag.
		ArrayList<EventFlag> flags = new ArrayList<EventFlag>();
		for (EventFlag flag : fdiTypes) {
			if (flag.toString().length() != 0) {
				flags.add(flag);
			}
		}
		this.fdiTypes = flags.toArray(new EventFlag[flags.size()]);
	}

	/**
	 * @param filterSavesets
	 *            the filterSavesets to set
	 */

	public void setFilterSavesets(boolean filterSavesets) {
		this.filterSavesets = filterSavesets;
	}

	/**
	 * @param hideMigrated
	 *            the hideMigrated to set
	 */

	public void setHideMigrated(boolean hideMigrated) {
		this.hideMigrated = hideMigrated;
	}

	/**
	 * @param hidePartiallyDeleted
	 *            the hidePartiallyDeleted to set
	 */

	public void setHidePartiallyDeleted(boolean hidePartiallyDeleted) {
		this.hidePartiallyDeleted = hidePartiallyDeleted;
	}

	/**
	 * @param label
	 *            the label to set
	 */

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMediaPoolName(String mediaPoolName) {
		this.mediaPoolName = mediaPoolName;
	}

	/**
	 * @param migratedTasks
	 *            the migratedTasks to set
	 */

	public void setMigratedTasks(MigratedTaskFilter migratedTasks) {
		this.migratedTasks = migratedTasks;
	}

	/**
	 * @param name
	 *            the name to set
	 */

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param original
	 *            the original to set
	 */

	public void setOriginal(String original) {
		this.original = original;
	}

	/**
	 * @param sesamDate
	 *            the sesamDate to set
	 */

	public void setSesamDate(Date... sesamDate) {
		this.sesamDate = sesamDate;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param showExternResults
	 *            the showExternResults to set
	 */

	public void setShowExternResults(boolean showExternResults) {
		this.showExternResults = showExternResults;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */

	public void setStartTime(Date[] startTime) {
		// Keeps the caller's array reference rather than a copy, so later changes to that array
		// show through this filter.
		this.startTime = startTime;
	}

	/**
	 * @param state
	 *            the state to set
	 */

	public void setState(StateType... state) {
		this.state = state;
	}

	/**
	 * @param stopTime
	 *            the stopTime to set
	 */

	public void setStopTime(Date[] stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * @param taskName
	 *            the taskName to set
	 */

	public void setTaskName(String taskName) {
		// A lone "*" is ignored and the earlier task name stays in place. setClientName, by
		// contrast, clears its field to null for the same input.
		if ("*".equals(taskName)) {
			return;
		}
		this.taskName = taskName;
	}

	public void setTasks(Tasks[] tasks) {
		this.tasks = tasks;
	}

	public void setWithOriginalSaveset(Boolean withOriginalSaveset) {
		this.withOriginalSaveset = withOriginalSaveset;
	}

	/**
	 * Lists only the non-null optional fields, each followed by ", ". The four flags
	 * showExternResults, hideMigrated, filterSavesets and hidePartiallyDeleted are always printed.
	 * drive, excludeEventType, withOriginalSaveset, restartOnly, taskGroup and the date flags are
	 * never shown.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResultsFilter [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
			builder.append(", ");
		}
		if (original != null) {
			builder.append("original=");
			builder.append(original);
			builder.append(", ");
		}
		if (taskName != null) {
			builder.append("taskName=");
			builder.append(taskName);
			builder.append(", ");
		}
		if (sesamDate != null) {
			builder.append("sesamDate=");
			builder.append(Arrays.toString(sesamDate));
			builder.append(", ");
		}
		if (mediaPoolName != null) {
			builder.append("mediaPoolName=");
			builder.append(mediaPoolName);
			builder.append(", ");
		}
		if (clientId != null) {
			builder.append("clientId=");
			builder.append(clientId);
			builder.append(", ");
		}
		if (clientName != null) {
			builder.append("clientName=");
			builder.append(clientName);
			builder.append(", ");
		}
		if (clientOs != null) {
			builder.append("clientOs=");
			builder.append(clientOs);
			builder.append(", ");
		}
		if (startTime != null) {
			builder.append("startTime=");
			builder.append(Arrays.toString(startTime));
			builder.append(", ");
		}
		if (stopTime != null) {
			builder.append("stopTime=");
			builder.append(Arrays.toString(stopTime));
			builder.append(", ");
		}
		if (tasks != null) {
			builder.append("tasks=");
			builder.append(Arrays.toString(tasks));
			builder.append(", ");
		}
		if (state != null) {
			builder.append("state=");
			builder.append(Arrays.toString(state));
			builder.append(", ");
		}
		if (sessionId != null) {
			builder.append("sessionId=");
			builder.append(sessionId);
			builder.append(", ");
		}
		if (fdiTypes != null) {
			builder.append("fdiTypes=");
			builder.append(Arrays.toString(fdiTypes));
			builder.append(", ");
		}
		builder.append("showExternResults=");
		builder.append(showExternResults);
		builder.append(", hideMigrated=");
		builder.append(hideMigrated);
		builder.append(", ");
		if (brokenBackups != null) {
			builder.append("brokenBackups=");
			builder.append(brokenBackups);
			builder.append(", ");
		}
		builder.append("filterSavesets=");
		builder.append(filterSavesets);
		builder.append(", hidePartiallyDeleted=");
		builder.append(hidePartiallyDeleted);
		builder.append(", ");
		if (migratedTasks != null) {
			builder.append("migratedTasks=");
			builder.append(migratedTasks);
			builder.append(", ");
		}
		if (label != null) {
			builder.append("label=");
			builder.append(label);
			builder.append(", ");
		}
		if (cnt != null) {
			builder.append("cnt=");
			builder.append(cnt);
		}
		// mtime comes from the inherited getter and is the only superclass value printed.
		if ( getMtime() != null ) {
			builder.append("mtime=");
			builder.append(getMtime());
		}
		builder.append("]");
		return builder.toString();
	}


	/**
	 * Folds each field in with the multiply-by-31 scheme. A null object adds 0, arrays go through
	 * Arrays.hashCode (0 for null), and booleans add 1231 for true or 1237 for false, as
	 * Boolean.hashCode does. Any field added to equals must be added here too, so that equal
	 * filters keep equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((brokenBackups == null) ? 0 : brokenBackups.hashCode());
		result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
		result = prime * result + ((clientName == null) ? 0 : clientName.hashCode());
		result = prime * result + ((clientOs == null) ? 0 : clientOs.hashCode());
		result = prime * result + ((cnt == null) ? 0 : cnt.hashCode());
		result = prime * result + ((drive == null) ? 0 : drive.hashCode());
		result = prime * result + Arrays.hashCode(excludeEventType);
		result = prime * result + Arrays.hashCode(fdiTypes);
		result = prime * result + (filterSavesets ? 1231 : 1237);
		result = prime * result + (hideMigrated ? 1231 : 1237);
		result = prime * result + (hidePartiallyDeleted ? 1231 : 1237);
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((mediaPoolName == null) ? 0 : mediaPoolName.hashCode());
		result = prime * result + ((migratedTasks == null) ? 0 : migratedTasks.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((original == null) ? 0 : original.hashCode());
		result = prime * result + Arrays.hashCode(sesamDate);
		result = prime * result + ((sessionId == null) ? 0 : sessionId.hashCode());
		result = prime * result + (showExternResults ? 1231 : 1237);
		result = prime * result + Arrays.hashCode(startTime);
		result = prime * result + Arrays.hashCode(state);
		result = prime * result + Arrays.hashCode(stopTime);
		result = prime * result + ((taskName == null) ? 0 : taskName.hashCode());
		result = prime * result + Arrays.hashCode(tasks);
		result = prime * result + ((withOriginalSaveset == null) ? 0 : withOriginalSaveset.hashCode());
		result = prime * result + ((restartOnly == null) ? 0 : restartOnly.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so an instance of a subclass never equals a plain
	 * ResultsFilter. Each nullable field must be null on both sides or equal by equals, and arrays
	 * are compared element by element with Arrays.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResultsFilter other = (ResultsFilter) obj;
		if (brokenBackups == null) {
			if (other.brokenBackups != null)
				return false;
		} else if (!brokenBackups.equals(other.brokenBackups))
			return false;
		if (clientId == null) {
			if (other.clientId != null)
				return false;
		} else if (!clientId.equals(other.clientId))
			return false;
		if (clientName == null) {
			if (other.clientName != null)
				return false;
		} else if (!clientName.equals(other.clientName))
			return false;
		if (clientOs == null) {
			if (other.clientOs != null)
				return false;
		} else if (!clientOs.equals(other.clientOs))
			return false;
		if (cnt == null) {
			if (other.cnt != null)
				return false;
		} else if (!cnt.equals(other.cnt))
			return false;
		if (drive == null) {
			if (other.drive != null)
				return false;
		} else if (!drive.equals(other.drive))
			return false;
		if (!Arrays.equals(excludeEventType, other.excludeEventType))
			return false;
		if (!Arrays.equals(fdiTypes, other.fdiTypes))
			return false;
		if (filterSavesets != other.filterSavesets)
			return false;
		if (hideMigrated != other.hideMigrated)
			return false;
		if (hidePartiallyDeleted != other.hidePartiallyDeleted)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (mediaPoolName == null) {
			if (other.mediaPoolName != null)
				return false;
		} else if (!mediaPoolName.equals(other.mediaPoolName))
			return false;
		if (migratedTasks != other.migratedTasks)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (original == null) {
			if (other.original != null)
				return false;
		} else if (!original.equals(other.original))
			return false;
		if (!Arrays.equals(sesamDate, other.sesamDate))
			return false;
		if (sessionId == null) {
			if (other.sessionId != null)
				return false;
		} else if (!sessionId.equals(other.sessionId))
			return false;
		if (showExternResults != other.showExternResults)
			return false;
		if (!Arrays.equals(startTime, other.startTime))
			return false;
		if (!Arrays.equals(state, other.state))
			return false;
		if (!Arrays.equals(stopTime, other.stopTime))
			return false;
		if (taskName == null) {
			if (other.taskName != null)
				return false;
		} else if (!taskName.equals(other.taskName))
			return false;
		if (!Arrays.equals(tasks, other.tasks))
			return false;
		if (withOriginalSaveset == null) {
			if (other.withOriginalSaveset != null)
				return false;
		} else if (!withOriginalSaveset.equals(other.withOriginalSaveset))
			return false;
		if (restartOnly == null) {
			if (other.restartOnly != null)
				return false;
		} else if (!restartOnly.equals(other.restartOnly))
			return false;
		return true;
	}

	/**
	 * With hidePartiallyDeleted on, a result in state PARTIALLY_DELETED returns false before
	 * ObjectFilter is consulted. Every other result gets whatever ObjectFilter.applies decides for
	 * this filter.
	 */
	public boolean applies(Results res) {
		if ( isHidePartiallyDeleted() && res.getState() == StateType.PARTIALLY_DELETED ) {
			return false;
		}
		return ObjectFilter.applies(res, this);
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	/**
	 * @return the dateFlagToday
	 */
	public boolean isDateFlagToday() {
		return dateFlagToday;
	}

	/**
	 * @param dateFlagToday dateFlagToday to set
	 */
	public void setDateFlagToday(boolean dateFlagToday) {
		this.dateFlagToday = dateFlagToday;
	}

	/**
	 * @return the dateFlagYesterday
	 */
	public boolean isDateFlagYesterday() {
		return dateFlagYesterday;
	}

	/**
	 * @param dateFlagYesterday dateFlagYesterday to set
	 */
	public void setDateFlagYesterday(boolean dateFlagYesterday) {
		this.dateFlagYesterday = dateFlagYesterday;
	}

}
