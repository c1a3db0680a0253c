package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Represents the relationship between a UI group and an external group.
 * <p>
 * This class implements {@link ILongEntity}, {@link MtimeEntity}, and {@link IDisplayLabelProvider} to
 * provide access to the group relation's ID, last modification timestamp, and display label.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class ExternalGroupRelations extends AbstractModelEntity<Long> implements ILongEntity, MtimeEntity<Long>, IDisplayLabelProvider {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	@JsonIgnore
	@Serial
    private static final long serialVersionUID = 2616225933727362285L;

    // The comparator used to sort ExternalGroupRelations by externalGroupId.
    @JsonIgnore
    private static final Comparator<ExternalGroupRelations> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getExternalGroupId() == null && o2 != null && o2.getExternalGroupId() == null)) {
            // Two relations with null external IDs are equal to each other.
            return 0;
        } else if (o1 == null || o1.getExternalGroupId() == null) {
            // A null relation or null external ID sorts first.
            return -1;
        } else if ((o2 == null || o2.getExternalGroupId() == null)) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }

        // Numeric order of the Long IDs, so 9 sorts before 10. The UI group ID plays no part.
        return o1.getExternalGroupId().compareTo(o2.getExternalGroupId());
    };

    /**
     * Provides access to the comparator for sorting ExternalGroupRelations objects.
     *
     * @return The comparator for sorting ExternalGroupRelations.
     */
    @JsonIgnore
    public static Comparator<ExternalGroupRelations> sorter() {
        // One shared stateless instance.
        return comparator;
    }

    /**
     * Unique ID of the group relation.
     */
    @Schema(description = "The unique ID of the group relation.", example = "1")
    @NotNull
    private Long id;

    /**
     * ID of the UI group.
     */
    @Schema(description = "The ID of the UI group.", example = "101")
    @NotNull
    private Long groupId;

    /**
     * The group associated with the relationship. This field is ignored by Jackson.
     */
    @JsonIgnore
    private Groups group;

    /**
     * ID of the external group.
     */
    @Schema(description = "The ID of the external group.", example = "202")
    @NotNull
    @SesamParameter(target = "ui_external_group_id")
    private Long externalGroupId;

    /**
     * Last modification timestamp of the group relation.
     */
    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    /**
     * UUID of the group relation.
     */
    @Schema(description = "The unique identifier (UUID) for the group relation.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
    @Length(max = 40)
    private String uuid;

    /**
     * Gets the group associated with this relation.
     *
     * @return The associated {@link Groups} object or {@code null} if not set.
     */
    @JsonIgnore
    public Groups getGroup() {
        // Not serialized; over JSON only groupId carries the link.
        return group;
    }

    /**
     * Sets the group associated with this relation.
     *
     * @param group The {@link Groups} object to associate with this relation.
     */
    @JsonIgnore
    public void setGroup(Groups group) {
        // Not checked against groupId; keeping the two in step is up to the caller.
        this.group = group;
    }

    /**
     * Gets the primary key for this group relation.
     *
     * @return The ID of the group relation.
     */
    @Override
    public Long getPK() {
        // The relation's own ID, not groupId or externalGroupId.
        return id;
    }

    /**
     * Provides a display label for this group relation.
     *
     * @return The display label of the associated group, or an empty string if no group is present.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Gives an empty string, not null, while no group is attached. The label comes from the
        // group, not from the relation.
        return group != null ? group.getDisplayLabel() : "";
    }
}
