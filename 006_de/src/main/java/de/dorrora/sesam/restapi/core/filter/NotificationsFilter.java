/*
 * Collects the criteria for listing notifications: enum arrays for module, object type and
 * acknowledged state, text for message and subject, and a timestamp, each mapped to a column
 * through @FilterRule. The four @FilterIgnore fields are flags and a mode with no column target.
 * The constructor changes the inherited sort defaults, so results come back ordered by id
 * descending unless a caller overrides them.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for notifications.")
public class NotificationsFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -6600688467787390177L;

	@Getter
	@Setter
	@FilterRule(target = "module")
	@Schema(description = "The notification module names to match.", example = "kernel")
	private NotificationsModule[] modules;
	@Getter
	@Setter
	@FilterRule(target = "object_type")
	@Schema(description = "The notification object type names to match.", example = "accept_terms")
	private NotificationsObjectType[] objectType;
	@Getter
	@Setter
	@FilterRule(target = "acknowledged")
	@Schema(description = "The notification acknowledged status to match.", example = "open")
	private NotificationsAcknowledged[] acknowledged;
	@Getter
	@Setter
	@FilterRule
	@Schema(description = "The notification message to match.", example = "This is a test message.")
	private String message;
	@Getter
	@Setter
	@FilterRule(timestamp = true)
	@Schema(description = "The timestamp to match.", example = "2019-01-01T00:00:00.000Z")
	private Date timestamp;
	/**
	 * The field name and the column differ here: the subject is matched against message_id.
	 */
	@Getter
	@Setter
	@FilterRule(target = "message_id")
	@Schema(description = "The notification subject to match.", example = "subject")
	private String subject;
	@Getter
	@Setter
	@Schema(description = "The name of the object.", example = "object")
	private String object;
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "The mtime of the object.", example = "2019-01-01T00:00:00.000Z")
	private Date mtime;
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "Flag to indicate to not include notifications into the result set, which have either no or an empty message.", example = "true")
	private Boolean hideNotificationsWithoutComment;
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "Flag to indicate that notification message and subject might be localized and shall be resolved by the server.", example = "true")
	private Boolean resolveMessage;
	/**
	 * A plain String, not an enum, so this class does not reject values other than raw,
	 * not_acknowledged and acknowledged.
	 */
	@Getter
	@Setter
	@FilterIgnore
	@Schema(description = "The notification search mode. Valid values are \"raw\", \"not_acknowledged\" and \"acknowledged\".", example = "raw")
	private String listAcknowledged;

	/**
	 * These assignments come after super(), so they override whatever the base constructor sets
	 * for asc and orderBy. With asc false and orderBy id, the highest ids come first.
	 */
	public NotificationsFilter() {
		super();
		asc = false;
		orderBy = "id";
	}

	/**
	 * Varargs setters take the place of Lombok's for the three enum arrays, so callers can list
	 * constants directly. A call with no arguments stores an empty array.
	 */
	public void setModules(final NotificationsModule... modules) {
		this.modules = modules;
	}

	public void setObjectType(final NotificationsObjectType... objectType) {
		this.objectType = objectType;
	}

	public void setAcknowledged(final NotificationsAcknowledged... acknowledged) {
		this.acknowledged = acknowledged;
	}

}
