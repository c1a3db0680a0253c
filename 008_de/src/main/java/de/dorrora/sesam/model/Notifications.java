/*
 * Carries one notification record: the module that raised it, its severity, type and affected
 * object and host, the SESAM version data and two timestamps, plus acknowledge, resolve and
 * resubmission details and free-text comments. Field annotations declare the required values,
 * maximum lengths and schema descriptions, and several fields carry SesamField short-field codes.
 * A static comparator, returned by sorter(), orders records by id. The id is also the primary key
 * exposed through ILongEntity and MtimeEntity.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Notifications extends AbstractSerializableObject implements ILongEntity, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 6181865758153121999L;

	@JsonIgnore
	private static final Comparator<Notifications> comparator = new Comparator<Notifications>() {
    	@Override
		public int compare(Notifications o1, Notifications o2) {
    		if (o1 == o2)
    			return 0;
    		if (o1 == null || o1.getId() == null)
    			return -1;
    		if (o2 == null || o2.getId() == null)
    			return 1;
			return o1.getId().compareTo(o2.getId());
		}
    };

	@JsonIgnore
	public static Comparator<Notifications> sorter() {
		return comparator;
	}

	@Attributes(required=true, description = "Model.Notifications.Description.Id")
	private Long id;

	@NotNull
	@Attributes(required=true, description = "Model.Notifications.Description.Module")
	@SesamField(shortFields = "M", stringEnum = true)
	private NotificationsModule module;

	@NotNull
	@Attributes(required=true)
	private Date sesamDate = new Date();

	private String versionConstraint;

	private String sesamVersion;

	private Long versionNumber;

	@NotNull
	@Attributes(required=true)
	private Date timestamp = new Date();

	/**
	 * New records start at INFO severity.
	 */
	@Attributes(description = "Model.Notifications.Description.Severity")
	@SesamField(shortFields = "e")
	private NotificationSeverity severity = NotificationSeverity.INFO;

	@Attributes(description = "Model.Notifications.Description.ObjectType")
	@SesamField(shortFields = "o")
	private NotificationsObjectType objectType;

	private NotificationsType type;

	@Length(max=64)
	@Attributes(description = "Model.Notifications.Description.Object")
	@SesamField(shortFields = "O")
	private String object;

	private String host;

	/**
	 * Starts as UNDEFINED, and setAction maps null back to UNDEFINED.
	 */
	@Attributes(description = "Model.Notifications.Description.Action")
	@SesamField(shortFields = "a", stringEnum = true)
	private NotificationsAction action = NotificationsAction.UNDEFINED;

	/**
	 * Holds at most one character.
	 */
	@Length(max=1)
	@Attributes(description = "Model.Notifications.Description.State")
	private String state;

	@Attributes(description = "Model.Notifications.Description.Acknowledged")
	@SesamField(shortFields = "A", stringEnum = true)
	private NotificationsAcknowledged acknowledged;

	/**
	 * ackBy, ackDate and ackUsercomment are not tied to acknowledged in this class; each one
	 * changes only through its own setter.
	 */
	@Length(max=64)
	private String ackBy;

	private Date ackDate;

	@Length(max=4096)
	private String ackUsercomment;

	private Date resolvedDate;

	@Length(max=64)
	private String resolvedBy;

	private Date resubmissionDate;

	private Long pid;

	@Length(max=255)
	@Attributes(description = "Model.Notifications.Description.Subject")
	@SesamField(shortFields = "S")
	private String subject;

	/**
	 * sepcomment has no length constraint, whereas usercomment and ackUsercomment are capped at
	 * 4096 characters.
	 */
	@Attributes(description = "Model.Notifications.Description.Sepcomment")
	@SesamField(shortFields = "m")
	private String sepcomment;

	@Length(max=4096)
	@Attributes(description = "Model.Notifications.Description.Usercomment")
	@SesamField(shortFields = "c")
	private String usercomment;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Maps a null argument to UNDEFINED and stores any other value as given, so this setter never
	 * leaves the field null.
	 */
	public void setAction(final NotificationsAction action) {
		if (action == null) {
			this.action = NotificationsAction.UNDEFINED;
		}
		else {
			this.action = action;
		}
	}

	/**
	 * The id doubles as the primary key: setPK and setId write the same field, and getPK and getId
	 * read it.
	 */
	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@JsonIgnore
	@Override
	public void setPK(final Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public NotificationsModule getModule() {
		return module;
	}

	public Date getSesamDate() {
		return sesamDate;
	}

	public String getVersionConstraint() {
		return versionConstraint;
	}

	public String getSesamVersion() {
		return sesamVersion;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public NotificationSeverity getSeverity() {
		return severity;
	}

	public NotificationsObjectType getObjectType() {
		return objectType;
	}

	public NotificationsType getType() {
		return type;
	}

	public String getObject() {
		return object;
	}

	public String getHost() {
		return host;
	}

	public NotificationsAction getAction() {
		return action;
	}

	public String getState() {
		return state;
	}

	public NotificationsAcknowledged getAcknowledged() {
		return acknowledged;
	}

	public String getAckBy() {
		return ackBy;
	}

	public Date getAckDate() {
		return ackDate;
	}

	public String getAckUsercomment() {
		return ackUsercomment;
	}

	public Date getResolvedDate() {
		return resolvedDate;
	}

	public String getResolvedBy() {
		return resolvedBy;
	}

	public Date getResubmissionDate() {
		return resubmissionDate;
	}

	public Long getPid() {
		return pid;
	}

	public String getSubject() {
		return subject;
	}

	public String getSepcomment() {
		return sepcomment;
	}

	public String getUsercomment() {
		return usercomment;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setModule(final NotificationsModule module) {
		this.module = module;
	}

	public void setSesamDate(final Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	public void setVersionConstraint(final String versionConstraint) {
		this.versionConstraint = versionConstraint;
	}

	public void setSesamVersion(final String sesamVersion) {
		this.sesamVersion = sesamVersion;
	}

	public void setVersionNumber(final Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setTimestamp(final Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setSeverity(final NotificationSeverity severity) {
		this.severity = severity;
	}

	public void setObjectType(final NotificationsObjectType objectType) {
		this.objectType = objectType;
	}

	public void setType(final NotificationsType type) {
		this.type = type;
	}

	public void setObject(final String object) {
		this.object = object;
	}

	public void setHost(final String host) {
		this.host = host;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public void setAcknowledged(final NotificationsAcknowledged acknowledged) {
		this.acknowledged = acknowledged;
	}

	public void setAckBy(final String ackBy) {
		this.ackBy = ackBy;
	}

	public void setAckDate(final Date ackDate) {
		this.ackDate = ackDate;
	}

	public void setAckUsercomment(final String ackUsercomment) {
		this.ackUsercomment = ackUsercomment;
	}

	public void setResolvedDate(final Date resolvedDate) {
		this.resolvedDate = resolvedDate;
	}

	public void setResolvedBy(final String resolvedBy) {
		this.resolvedBy = resolvedBy;
	}

	public void setResubmissionDate(final Date resubmissionDate) {
		this.resubmissionDate = resubmissionDate;
	}

	public void setPid(final Long pid) {
		this.pid = pid;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public void setSepcomment(final String sepcomment) {
		this.sepcomment = sepcomment;
	}

	public void setUsercomment(final String usercomment) {
		this.usercomment = usercomment;
	}



}
