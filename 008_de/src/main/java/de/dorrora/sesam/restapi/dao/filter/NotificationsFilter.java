/*
 * Criteria for notifications: module, object types, acknowledgement states, message text,
 * timestamp, message id, object, mtime and a pending switch. The constructor presets asc false and
 * orderBy "id". Two fields are named differently from their targets: sepcomment goes to "message"
 * and subject to "message_id".
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;

import java.util.Date;

public class NotificationsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -6600688467787390177L;

	private NotificationsModule module;

	@FilterRule(target="object_type")
	private NotificationsObjectType[] objectType;
	
	@FilterRule(target="acknowledged")
	private NotificationsAcknowledged[] acknowledged;

	/**
	 * The field is sepcomment, but its rule targets "message".
	 */
	@FilterRule(target="message")
	private String sepcomment;

	private Date timestamp;

	@FilterRule(target="message_id")
	private String subject;

	private String object;

	/**
	 * The class extends AbstractAclEnabledFilter rather than MtimeFilter, so it declares its own
	 * mtime, likewise ignored by rule mapping.
	 */
	@FilterIgnore
	private Date mtime;
	
	/**
	 * pending is skipped by rule mapping yet has the SesamField short field "t". A null value
	 * means it is unset.
	 */
	@FilterIgnore
	@SesamField(shortFields = "t", description = "enable to show only pending notifications")
	private Boolean pending;

	/**
	 * super() runs before the two assignments, so asc false and orderBy "id" replace whatever the
	 * superclass set.
	 */
	public NotificationsFilter() {
		super();
		this.asc = false;
		this.orderBy = "id";
	}

	public void setObjectType(NotificationsObjectType... objectType) {
		this.objectType = objectType;
	}

	public void setAcknowledged(NotificationsAcknowledged... acknowledged) {
		this.acknowledged = acknowledged;
	}

	public NotificationsModule getModule() {
		return module;
	}

	public NotificationsObjectType[] getObjectType() {
		return objectType;
	}

	public NotificationsAcknowledged[] getAcknowledged() {
		return acknowledged;
	}

	public String getSepcomment() {
		return sepcomment;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getSubject() {
		return subject;
	}

	public String getObject() {
		return object;
	}


	public Date getMtime() {
		return mtime;
	}

	public Boolean getPending() {
		return pending;
	}

	public void setModule(NotificationsModule module) {
		this.module = module;
	}

	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

	public void setPending(Boolean pending) {
		this.pending = pending;
	}
}
