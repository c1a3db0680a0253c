package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.ExternalGroupsType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Represents a group in an external directory service (e.g., Active Directory or LDAP).
 * This class implements {@link ILongEntity}, {@link MtimeEntity}, and {@link IDisplayLabelProvider} to provide access to a unique ID, last modification timestamp, and a display label.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class ExternalGroups extends AbstractModelEntity<Long> implements IDisplayLabelProvider, ILongEntity, MtimeEntity<Long> {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	@JsonIgnore
	@Serial
    private static final long serialVersionUID = 2616225933727362285L;

    /**
     * Comparator to sort {@link ExternalGroups} objects based on their external ID.
     */
    @JsonIgnore
    private static final Comparator<ExternalGroups> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getExternalId() == null && o2 != null && o2.getExternalId() == null)) {
            // Two groups with null external IDs are equal to each other.
            return 0;
        } else if (o1 == null || o1.getExternalId() == null) {
            // A null group or null external ID sorts first.
            return -1;
        } else if ((o2 == null || o2.getExternalId() == null)) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }

        // Always case-sensitive, since this comparator reads no system property. Example: "CN=b"
        // sorts after "CN=B".
        return o1.getExternalId().compareTo(o2.getExternalId());
    };

    /**
     * Returns a comparator for sorting {@link ExternalGroups} objects by their external ID.
     *
     * @return A comparator for sorting based on the external ID.
     */
    @JsonIgnore
    public static Comparator<ExternalGroups> sorter() {
        // One shared stateless instance.
        return comparator;
    }

    /**
     * Constructor to create a new instance of {@link ExternalGroups} with an external ID.
     *
     * @param externalId The external ID of the group.
     */
    public ExternalGroups(String externalId) {
        // Lombok also generates a no-argument constructor for this class.
        super();
        // The ID, enabled flag and type stay null despite @NotNull; OVal checks them only when
        // validation runs.
        this.externalId = externalId;
    }

    /**
     * The unique ID of the external group.
     */
    @Schema(description = "The unique ID of the external group.", example = "1")
    @NotNull
    private Long id;

    /**
     * The external ID of the group (typically an Active Directory or LDAP group identifier).
     */
    @Schema(description = "The identifier of the group in the external directory service (e.g., AD or LDAP).", example = "CN=Domain Admins,CN=Users,DC=example,DC=com")
    @NotNull
    @Length(max = 255)
    private String externalId;

    /**
     * Whether the external group is enabled for synchronization.
     */
    @Schema(description = "Indicates whether the external group is enabled for synchronization.", example = "true")
    @NotNull
    private Boolean enabled;

    /**
     * A user comment associated with the external group.
     */
    @Schema(description = "A user-provided comment for the external group.", example = "Active Directory administrators group")
    @Length(max = 1024)
    private String usercomment;

    /**
     * The last modification timestamp of the external group.
     */
    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    /**
     * The type of the external directory service.
     */
    @Schema(description = "The type of the external directory service.", example = "AD")
    private ExternalGroupsType type;

    /**
     * The list of group relations associated with this external group.
     */
    @JsonIgnore
    private List<ExternalGroupRelations> relations;

    /**
     * Gets the primary key for this external group.
     *
     * @return The unique ID of the external group.
     */
    @Override
    @JsonIgnore
    public Long getPK() {
        // The numeric ID is the key, so changing the external ID keeps the entity's identity.
        return id;
    }

    /**
     * Gets the display label for this external group.
     *
     * @return The external ID of the group.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // The label is the directory identifier and is null until it is set.
        return externalId;
    }
}
