/*
 * Carries the criteria for querying alerts: an id, types, creation and start time ranges, backup
 * IDs, deprecation, acknowledgement and severity, each tied by a FilterRule to a column. Lombok
 * supplies the getters, setters and an all-arguments constructor. The hand-written constructor
 * sets the default ordering, and three varargs setters let callers pass string or enum values one
 * by one.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.core.filter.handler.NotificationSeverityFilterHandler;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * AlertsFilter
 */
@Getter
@Setter
@AllArgsConstructor
@Schema(description = "Filter for querying alerts")
public class AlertsFilter extends AbstractAclEnabledFilter {
    @JsonIgnore
    private static final long serialVersionUID = 2143945735414781549L;

    @FilterRule
    @Schema(description = "The alert ID.", example = "1234567890")
    private String id;

    @FilterRule(target = "type")
    @Schema(description = "The list of alert types to match.", example = "backup_size_alert")
    private String[] types;

    @FilterRule(target = "creation_time", number = true, timestamp = true)
    @Schema(description = "The creation time of the alert.", example = "1598454800000")
    private Date[] creationTime;

    @FilterRule(target = "start_time", number = true, timestamp = true)
    @Schema(description = "The start time of the alert.", example = "1598454800000")
    private Date[] startTime;

    @FilterRule(target = "backup_id")
    @Schema(description = "The list of backup IDs to match.", example = "1234567890")
    private List<String> backupIds;

    @FilterRule
    @Schema(description = "Flag to indicate if it is deprecated.", example = "true")
    private Boolean deprecated;

    @FilterRule
    @Schema(description = "Status of acknowledgement", example = "open")
    private NotificationsAcknowledged[] acknowledged;

    /**
     * Severity is the only field here that names its own type handler,
     * NotificationSeverityFilterHandler.
     */
    @Schema(description = "The severity level of the alert.", example = "WARNING")
    @FilterRule(typeHandler = NotificationSeverityFilterHandler.class)
    private NotificationSeverity[] severity;

    /**
     * Only this constructor sets orderBy to id. The Lombok all-arguments constructor assigns just
     * this class's fields and leaves orderBy at its inherited value.
     */
    public AlertsFilter() {
        orderBy = "id";
    }

    /**
     * Lombok does not generate its own setTypes because this method already exists. For example,
     * setTypes("a", "b") stores a two-element array, and a call with no arguments stores an empty
     * array rather than null.
     */
    public void setTypes(String ...types) {
        this.types = types;
    }

    public void setAcknowledged(NotificationsAcknowledged ...acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setSeverity(NotificationSeverity ...severity) {
        this.severity = severity;
    }
}
