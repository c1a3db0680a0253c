/*
 * Holds one notification record as a Lombok bean with a String id, carrying module, severity,
 * object, acknowledgment and resolution data along with OpenAPI, JSON-schema and OVal annotations.
 * Two static comparators, reached through sorter and sorterTimestampDescending, sort records
 * ascending by id or newest-first by timestamp. New instances start with sesamDate, timestamp,
 * severity and action already filled, and setAction keeps action from being set to null.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class Notifications extends AbstractModelEntity<String> implements IStringEntity, MtimeEntity<String> {

    @JsonIgnore
    private static final long serialVersionUID = 6181865758153121999L;

    @JsonIgnore
    private static final Comparator<Notifications> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if ((o1 != null && o1.getId() == null) && (o2 != null && o2.getId() == null)) {
            return 0;
        }
        if (o1 != null && o1.getId() != null) {
            return (o2 != null && o2.getId() != null) ? o1.getId().compareTo(o2.getId()) : 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Notifications> sorter() {
        return comparator;
    }

    @JsonIgnore
    private static final Comparator<Notifications> comparatorTimestampDescending = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if ((o1 != null && o1.getTimestamp() == null) && (o2 != null && o2.getTimestamp() == null)) {
            return 0;
        }
        if (o1 != null && o1.getTimestamp() != null) {
            return (o2 != null && o2.getTimestamp() != null) ? o1.getTimestamp().compareTo(o2.getTimestamp()) * -1 : 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Notifications> sorterTimestampDescending() {
        return comparatorTimestampDescending;
    }

    @Schema(description = "Unique identifier for the notification", example = "not_123")
    @Attributes(required=true, description = "Model.Notifications.Description.Id")
    private String id;

    @Schema(description = "Module that generated the notification", example = "BACKUP") @NotNull
    @Attributes(required=true, description = "Model.Notifications.Description.Module")
    @SesamField(shortFields = "M", stringEnum = true)
    private NotificationsModule module;

    @Schema(description = "SEP sesam date for the notification", example = "2025-06-30", defaultValue = "Start of current day") @NotNull
    @Attributes(required=true)
    private Date sesamDate = HumanDate.getStartOfDay(new Date());

    @Schema(description = "Version constraint for the notification", example = ">=4.4.3")
    private String versionConstraint;

    @Schema(description = "SEP sesam version", example = "5.0.0")
    private String sesamVersion;

    @Schema(description = "Version number", example = "5000")
    private Long versionNumber;

    @Schema(description = "Timestamp when notification was created", example = "2025-06-30T10:00:00Z", defaultValue = "Current timestamp") @NotNull
    @Attributes(required=true)
    private Date timestamp = new Date();

    @Schema(description = "Severity level of the notification", example = "INFO", defaultValue = "INFO")
    @Attributes(description = "Model.Notifications.Description.Severity")
    @SesamField(shortFields = "e")
    private NotificationSeverity severity = NotificationSeverity.INFO;

    @Schema(description = "Type of object associated with notification", example = "BACKUP_TASK")
    @Attributes(description = "Model.Notifications.Description.ObjectType")
    @SesamField(shortFields = "o")
    private NotificationsObjectType objectType;

    @Schema(description = "Type of notification", example = "WARNING")
    private NotificationsType type;

    @Schema(description = "Associated object identifier", example = "disaster_restore") @Length(max = 64)
    @Attributes(description = "Model.Notifications.Description.Object")
    @SesamField(shortFields = "O")
    private String object;

    @Schema(description = "Hostname where notification was generated", example = "backup-server-01")
    private String host;

    @Schema(description = "Action associated with the notification", example = "UNDEFINED", defaultValue = "UNDEFINED")
    @Attributes(description = "Model.Notifications.Description.Action")
    @SesamField(shortFields = "a", stringEnum = true)
    private NotificationsAction action = NotificationsAction.UNDEFINED;

    @Schema(description = "Current state of the notification", example = "A") @Length(max = 1)
    @Attributes(description = "Model.Notifications.Description.State")
    private String state;

    @Schema(description = "Acknowledgment status", example = "ACKNOWLEDGED")
    @Attributes(description = "Model.Notifications.Description.Acknowledged")
    @SesamField(shortFields = "A", stringEnum = true)
    private NotificationsAcknowledged acknowledged;

    @Schema(description = "User who acknowledged the notification", example = "admin") @Length(max = 64)
    private String ackBy;

    @Schema(description = "Date when notification was acknowledged", example = "2025-06-30T10:00:00Z")
    private Date ackDate;

    @Schema(description = "Comment added during acknowledgment", example = "Issue resolved") @Length(max = 4096)
    private String ackUsercomment;

    @Schema(description = "Date when the notification was resolved", example = "2025-06-30T11:00:00Z")
    private Date resolvedDate;

    @Schema(description = "User who resolved the notification", example = "admin") @Length(max = 64)
    private String resolvedBy;

    @Schema(description = "Date for notification resubmission", example = "2025-07-01T10:00:00Z")
    private Date resubmissionDate;

    @Schema(description = "Process ID associated with the notification", example = "12345")
    private Long pid;

    @Schema(description = "Subject or message identifier", example = "Backup Failed - Server 1") @Length(max = 255)
    @Attributes(description = "Model.Notifications.Description.Subject")
    @SesamField(shortFields = "S")
    private String subject;

    @Schema(description = "Detailed message content", example = "Backup operation failed due to insufficient disk space")
    private String message;

    @Attributes(description = "Model.Notifications.Description.Sepcomment")
    @SesamField(shortFields = "m")
    private String sepcomment;

    @Schema(description = "User provided comment", example = "Additional disk space requested") @Length(max = 4096)
    @Attributes(description = "Model.Notifications.Description.Usercomment")
    @SesamField(shortFields = "c")
    private String usercomment;

    @Schema(description = "Last modification timestamp", example = "2025-06-30T10:00:00Z")
    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    /**
     * Constructor with id.
     * 
     * @param id
     */
    public Notifications(final String id) {
        super();
        // Field initializers still run, so sesamDate, timestamp, severity and action get the same
        // defaults as with the no-argument constructor.
        this.id = id;
    }

    /**
     * Sets the underlying action enum field. A null value will be mapped to UNDEFINED.
     * 
     * @param action
     */
    public void setAction(final NotificationsAction action) {
        // Because this method exists, Lombok generates no setAction of its own. Together with the
        // UNDEFINED initializer, the constructors and this setter never leave action null.
        if (action == null) {
            this.action = NotificationsAction.UNDEFINED;
        } else {
            this.action = action;
        }
    }

    @Override
    @JsonIgnore
    public String getPK() {
        // Returns the String id unchanged; it may be null, since no @NotNull guards it.
        return id;
    }
}
