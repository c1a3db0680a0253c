/*
 * Holds one event record as a flat set of nullable fields, identified by the string uuid, which
 * getPK, getDisplayLabel and the shared comparator all read. Values go in through the setters or
 * the uuid constructor and come out through the matching getters, with no conversion or checking
 * in between. The OVal @NotNull and @Length annotations on the fields set the limits that a
 * validator checks. @JsonIgnore keeps the key, label and comparator members out of Jackson's JSON
 * output.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.SesamVersion;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * The MtimeEntity key type is String because getPK returns the uuid.
 */
public class SesamEvents extends AbstractSerializableObject implements IDisplayLabelProvider, MtimeEntity<String> {
	@JsonIgnore
	private static final long	serialVersionUID	= -6579484965181125764L;

	/**
	 * One shared comparator instance orders events by uuid in String natural order. Null events,
	 * and events without a uuid, sort before any event that has one.
	 */
	@JsonIgnore
	private static final Comparator<SesamEvents>	comparator	= new Comparator<SesamEvents>() {
		@Override
		public int compare(SesamEvents o1, SesamEvents o2) {
			// Identical references compare equal before any getter is called, so comparing null
			// with null returns 0 without dereferencing either one.
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getUuid() == null) {
				return -1;
			} else if (o2 == null || o2.getUuid() == null) {
				return 1;
			}
			// Both uuids are non-null here. String.compareTo compares char by char, so "a1" sorts
			// before "b0", and "B" sorts before "a" because uppercase letters have lower char
			// values.
			return o1.getUuid().compareTo(o2.getUuid());
		}
	};

	/**
	 * Returns the same stateless instance on every call, so callers can share it across sorts and
	 * sorted collections.
	 */
	@JsonIgnore
	public static Comparator<SesamEvents> sorter() {
		return comparator;
	}

	/**
	 * Holds the same value that getPK and getDisplayLabel return. It is null after the no-arg
	 * constructor until setUuid is called.
	 */
	public String getUuid() {
		return uuid;
	}

	public String getEventId() {
		return eventId;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getObject() {
		return object;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectUuid() {
		return objectUuid;
	}

	public String getObjectSubType() {
		return objectSubType;
	}

	public String getAction() {
		return action;
	}

	public String getActionType() {
		return actionType;
	}

	public String getActionSubType() {
		return actionSubType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getReferenceType() {
		return referenceType;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public String getReferenceUuid() {
		return referenceUuid;
	}

	public SesamVersion getSesamVersion() {
		return sesamVersion;
	}

	/**
	 * Returns the stored Date object itself, not a copy. A caller that changes it also changes
	 * this event, and the other Date getters behave the same way.
	 */
	public Date getSesamDate() {
		return sesamDate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public Date getDeleteTime() {
		return deleteTime;
	}

	public Date getActionStartTime() {
		return actionStartTime;
	}

	public Long getDuration() {
		return duration;
	}

	public Date getEol() {
		return eol;
	}

	public String getState() {
		return state;
	}

	public String getSepcomment() {
		return sepcomment;
	}

	public Long getSeverity() {
		return severity;
	}

	public Long getPriority() {
		return priority;
	}

	/**
	 * Boolean wrapper, so null means "not set" and is distinct from false. Unboxing it to boolean
	 * throws NullPointerException when it is unset.
	 */
	public Boolean getLocked() {
		return locked;
	}

	public Long getEntry() {
		return entry;
	}

	public String getSchedule() {
		return schedule;
	}

	public String getSaveset() {
		return saveset;
	}

	public Long getSize() {
		return size;
	}

	public String getSource() {
		return source;
	}

	public String getSourceUuid() {
		return sourceUuid;
	}

	public String getTarget() {
		return target;
	}

	public String getTargetUuid() {
		return targetUuid;
	}

	public Long getClientId() {
		return clientId;
	}

	public String getClient() {
		return client;
	}

	public String getClientUuid() {
		return clientUuid;
	}

	public String getClientOs() {
		return clientOs;
	}

	public String getTask() {
		return task;
	}

	public String getTaskUuid() {
		return taskUuid;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getTaskSubType() {
		return taskSubType;
	}

	public String getPool() {
		return pool;
	}

	public String getLabel() {
		return label;
	}

	public Long getDriveNum() {
		return driveNum;
	}

	public String getStorage() {
		return storage;
	}

	public String getStorageType() {
		return storageType;
	}

	public String getUsercomment() {
		return usercomment;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	/**
	 * The key exposed through MtimeEntity. It is hidden from JSON because getUuid already
	 * serializes the same value.
	 */
	@Override
	@JsonIgnore
	public String getPK() {
		return this.uuid;
	}

	/**
	 * Uses the raw uuid as the label, so the label is null whenever the uuid is.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return this.uuid;
	}

	@NotNull()
	@Length(max = 40)
	@Attributes(required = true)
	private String uuid;

	@Length(max = 128)
	private String eventId;

	@Length(max = 32)
	private String objectType;

	@Length(max = 64)
	private String object;

	@Length(max = 64)
	private String objectId;

	@Length(max = 64)
	private String objectUuid;

	@Length(max = 32)
	private String objectSubType;

	@Length(max = 64)
	private String action;

	@Length(max = 16)
	private String actionType;

	@Length(max = 16)
	private String actionSubType;

	@Length(max = 64)
	private String sessionId;

	/**
	 * The shortest text limit in this class apart from state. A value of nine or more characters
	 * is still stored and is only reported by validation.
	 */
	@Length(max = 8)
	private String referenceType;

	@Length(max = 64)
	private String referenceId;

	@Length(max = 40)
	private String referenceUuid;

	private SesamVersion sesamVersion;

	private Date sesamDate;

	private Date startTime;

	private Date stopTime;

	private Date deleteTime;

	private Date actionStartTime;

	private Long duration;

	private Date eol;

	@Length(max = 1)
	private String state;

	@Length(max = 1024)
	private String sepcomment;

	private Long severity;

	private Long priority;

	private Boolean locked;

	private Long entry;

	@Length(max = 30)
	private String schedule;

	@Length(max = 128)
	private String saveset;

	private Long size;

	/**
	 * source and target allow up to 4096 characters, the largest limits here. A 5000-character
	 * path is stored as given and only flagged by validation.
	 */
	@Length(max = 4096)
	private String source;

	@Length(max = 40)
	private String sourceUuid;

	@Length(max = 4096)
	private String target;

	@Length(max = 40)
	private String targetUuid;

	private Long clientId;

	@Length(max = 255)
	private String client;

	@Length(max = 40)
	private String clientUuid;

	@Length(max = 40)
	private String clientOs;

	@Length(max = 50)
	private String task;

	@Length(max = 40)
	private String taskUuid;

	@Length(max = 32)
	private String taskType;

	@Length(max = 32)
	private String taskSubType;

	@Length(max = 32)
	private String pool;

	@Length(max = 32)
	private String label;

	private Long driveNum;

	@Length(max = 32)
	private String storage;

	@Length(max = 32)
	private String storageType;

	@Length(max = 1024)
	private String usercomment;

	@Length(max = 255)
	private String userName;

	/**
	 * Returned by getMtime for MtimeEntity. It changes only through setMtime, because nothing in
	 * this class updates it.
	 */
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * The blank check is a Java assert, so it runs only when assertions are enabled with -ea.
	 * Otherwise a null, "" or " " uuid is stored as given. StringUtils.isNotBlank is false for all
	 * three of these values.
	 */
	public SesamEvents(String uuid) {
		assert StringUtils.isNotBlank(uuid);
		this.uuid = uuid;
	}

	/**
	 * Replacing the uuid changes getPK, the display label and the comparator position. An event
	 * already inside a sorted set, or in a map keyed by uuid, keeps its old position there.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Like every setter here, this stores the value unchanged. A string longer than the
	 * 128-character limit is kept and is only reported when the object is validated.
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setObjectUuid(String objectUuid) {
		this.objectUuid = objectUuid;
	}

	public void setObjectSubType(String objectSubType) {
		this.objectSubType = objectSubType;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setActionSubType(String actionSubType) {
		this.actionSubType = actionSubType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public void setReferenceUuid(String referenceUuid) {
		this.referenceUuid = referenceUuid;
	}

	public void setSesamVersion(SesamVersion sesamVersion) {
		this.sesamVersion = sesamVersion;
	}

	public void setSesamDate(Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public void setDeleteTime(Date deleteTime) {
		this.deleteTime = deleteTime;
	}

	public void setActionStartTime(Date actionStartTime) {
		this.actionStartTime = actionStartTime;
	}

	/**
	 * Stored as given with no check against startTime or stopTime. Nothing in this class derives
	 * it from those times.
	 */
	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public void setEol(Date eol) {
		this.eol = eol;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	public void setSeverity(Long severity) {
		this.severity = severity;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public void setEntry(Long entry) {
		this.entry = entry;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceUuid(String sourceUuid) {
		this.sourceUuid = sourceUuid;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTargetUuid(String targetUuid) {
		this.targetUuid = targetUuid;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setClientUuid(String clientUuid) {
		this.clientUuid = clientUuid;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public void setTaskUuid(String taskUuid) {
		this.taskUuid = taskUuid;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setTaskSubType(String taskSubType) {
		this.taskSubType = taskSubType;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDriveNum(Long driveNum) {
		this.driveNum = driveNum;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public void setUsercomment(String usercomment) {
		this.usercomment = usercomment;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Only the caller sets the modification time. The setters above leave it untouched, so
	 * changing any other field does not advance mtime.
	 */
	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

	public SesamEvents() {
	}

}
