/*
 * Holds criteria for notifications, sorted on id with asc off. Here the FilterRule targets sit on
 * getters, not on fields: object_type, message_id, message and acknowledged. The pending flag is
 * marked FilterIgnore and carries a SesamField with the short field t.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.annotations.SesamField;

import java.util.Date;

public class NotificationsFilter extends BaseFilter {

	private static final long serialVersionUID = -6600688467787390177L;
	
	private NotificationsModule module;
	private NotificationsObjectType[] objectType;
	private NotificationsAcknowledged[] acknowledged;
	private String messageId;
	private String sepcomment;
	private Date timestamp;
	
	@FilterIgnore
	@SesamField(shortFields = { "t" }, description = "enable to show only pending notifications")
	private Boolean pending;

	public NotificationsFilter() {
		super();
		this.asc = false;
		this.orderBy = "id";
	}

	public NotificationsModule getModule() {
		return module;
	}

	public void setModule(NotificationsModule module) {
		this.module = module;
	}

	@FilterRule(target="object_type")
	public NotificationsObjectType[] getObjectType() {
		return objectType;
	}

	public void setObjectType(NotificationsObjectType... objectType) {
		this.objectType = objectType;
	}

	/**
	 * getSepcommentId returns messageId, not sepcomment. The message_id target here and the
	 * message target on getSepcomment keep the two strings apart.
	 */
	@FilterRule(target="message_id")
	public String getSepcommentId() {
		return messageId;
	}

	public void setSepcommentId(String messageId) {
		this.messageId = messageId;
	}

	@FilterRule(target="message")
	public String getSepcomment() {
		return sepcomment;
	}

	public void setSepcomment(String sepcomment) {
		this.sepcomment = sepcomment;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Boolean getPending() {
		return pending;
	}

	public void setPending(Boolean pending) {
		this.pending = pending;
	}
	
	/**
	 * Varargs: setAcknowledged() with no arguments stores an empty array, not null.
	 */
	public void setAcknowledged(NotificationsAcknowledged... acknowledged) {
		this.acknowledged = acknowledged;		
	}
	
	/**
	 * 
	 * @return the acknowledged states to filter by
	 */
	@FilterRule(target="acknowledged")
	public NotificationsAcknowledged[] getAcknowledged() {
		return acknowledged;
	}

}
