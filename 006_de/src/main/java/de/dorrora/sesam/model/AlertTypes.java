package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Represents a configuration for a notification system (alerts/warnings).
 * This entity holds the settings and thresholds for various notification types
 * within the system, such as datastore capacity warnings.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class AlertTypes
        extends AbstractModelEntity<String>
        implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider, IUuidEntity {

    @JsonIgnore
    private static final long serialVersionUID = -3352559044361634506L;

	@JsonIgnore
	public static final String BACKUP_SIZE_ALERT = "backup_size_alert";

	@JsonIgnore
	public static final String BACKUP_STORAGE_OVERFLOW_ALERT = "backup_storage_overflow_alert";

    /**
     * Orders entries by name, with null entries and entries without a name placed first, so
     * sorting incomplete records never throws.
     */
    @JsonIgnore
    private static final Comparator<AlertTypes> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        // Two distinct entries that both lack a name compare equal. This keeps the ordering
        // symmetric with the two checks below.
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        if (o1 == null || o1.getName() == null) {
            return -1;
        }
        if (o2 == null || o2.getName() == null) {
            return 1;
        }
        // The system property is read on every comparison, so changing it affects the next sort.
        // When it is "true", names that differ only in case compare equal.
        final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
    };

    /**
     * Returns a comparator for sorting AlertTypes objects.
     *
     * @return a Comparator for AlertTypes objects
     */
    @JsonIgnore
    public static Comparator<AlertTypes> sorter() {
        return comparator;
    }

    @Schema(description = "The unique name of the notification configuration.", example = "Datastore-High-Watermark")
    @NotNull
    @Length(max = 64)
    private String name;

    @Schema(description = "The severity level of the notification.", example = "WARNING")
    @NotNull
    private StateType severity;

    @Schema(description = "Indicates if the notification configuration is currently active.", example = "true")
    private Boolean enabled;

    @Schema(description = "Indicates if the user-specific notification settings are enabled.", example = "true")
    private Boolean userEnabled;

    @Schema(description = "Indicates if email notifications are enabled for this configuration.", example = "true")
    private Boolean emailEnabled;

    @Schema(description = "The first threshold value for triggering the notification.", example = "85.5")
    private Double threshold1;

    @Schema(description = "The second threshold value for triggering a higher severity notification.", example = "95.0")
    private Double threshold2;

    @Schema(description = "The modification time of the notification configuration record from the database.", example = "1720077461")
    private Date mtime;

    @Schema(description = "The unique identifier (UUID) for the notification configuration.", example = "f6a7b8c9-d0e1-2345-6789-0abcdef12345")
    @Length(max = 40)
    private String uuid;

    /**
     * Constructs a new {@code AlertTypes} instance with the specified name.
     * <p>
     * The {@code name} must not be {@code null} and must have a maximum length of
     * 64 characters.
     * </p>
     *
     * @param name the name of the alert type; must not be {@code null}, maximum
     *             length 64
     */
    public AlertTypes(final String name) {
        // Nothing is checked here. The null and length rules exist only as field annotations.
        this.name = name;
    }

    @Override
    @JsonIgnore
    public String getPK() {
        // The name doubles as the primary key, so renaming an entry changes its identity.
        return name;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return name;
    }
}
