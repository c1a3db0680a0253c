package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.SmsFlag;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;

/**
 * Represents a storage device driving group, used for grouping hardware drives.
 * This class implements {@link ILongEntity}, {@link INamedEntity}, {@link MtimeEntity}, and {@link IDisplayLabelProvider} to provide access to a persistent ID and a name, along with a label for display.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class DriveGroups extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity {

    /**
     * The serial version UID for this class.
     */
	@JsonIgnore
    @Serial
    private static final long serialVersionUID = -7665992137407483055L;

    /**
     * Comparator to sort {@link DriveGroups} objects based on their name.
     */
	@JsonIgnore
    private static final Comparator<DriveGroups> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getName() == null && o2 != null && o2.getName() == null)) {
            // Two groups with null names are equal to each other.
            return 0;
        } else if (o1 == null || o1.getName() == null) {
            // A null group or null name sorts before any named group.
            return -1;
        } else if (o2 == null || o2.getName() == null) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }

        // Read on every comparison, so changing the property alters later sorts. The sort is
        // case-insensitive only when the property is the text "true", ignoring case. Example:
        // "tape" and "Disk" sort "Disk" first either way, but "disk" and "Tape" put "Tape" first
        // only by default.
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                : o1.getName().compareTo(o2.getName());
    };

    /**
     * Returns a comparator for sorting {@link DriveGroups} objects by their name.
     *
     * @return A comparator for sorting by name.
     */
	@JsonIgnore
    public static Comparator<DriveGroups> sorter() {
        // One shared instance; it depends on the system property, not on per-call state.
        return comparator;
    }

    /**
     * Constructor to create a DriveGroups object with a given ID.
     *
     * @param id The ID of the drive group.
     */
    public DriveGroups(final Long id) {
        // Lombok also generates a no-argument constructor for this class.
        super();
        // Only the ID is set. smsFlag stays SESAM, drives an empty list, and the name stays null.
        this.id = id;
    }

    /**
     * The ID of the drive group.
     */
    @Schema(description = "The unique ID of the drive group.", example = "10")
    private Long id;

    /**
     * Gets the display label for this drive group.
     *
     * @return The name of the drive group.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Null while no name is set. The name pattern also allows an empty string.
        return name;
    }

    /**
     * Gets the primary key (ID) of this entity.
     *
     * @return The ID of the drive group.
     */
    @Override
    @JsonIgnore
    public Long getPK() {
        // The numeric ID, not the name, identifies the group, so renaming keeps its identity.
        return id;
    }

    /**
     * The name of the drive group.
     */
    @Schema(description = "The name of the drive group. It can only contain alphanumeric characters, underscores, and hyphens.", example = "Tape-Group-01")
    @Length(max = 32)
    @MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
    private String name;

    /**
     * The flag indicating the type of storage management system (SESAM or NDMP).
     */
    @Schema(description = "The flag indicating the type of storage management system. 'S' for SEP sesam, 'N' for NDMP.", example = "S")
    private SmsFlag smsFlag = SmsFlag.SESAM;

    /**
     * The default network interface for the drive group.
     */
    @Schema(description = "The default network interface used by the drives in this group.", example = "eth0")
    private String defaultInterface;

    /**
     * The list of hardware drives associated with this group.
     */
    @Schema(description = "The list of hardware drives that are part of this drive group.")
    private List<HwDrives> drives = new ArrayList<HwDrives>();

    /**
     * Whether the drives in this group are encryption-capable.
     */
    @Schema(description = "Indicates whether the drives in the group are capable of encryption.", example = "true")
    private Boolean encryptionCapable;

    /**
     * A user comment associated with the drive group.
     */
    @Schema(description = "A user-provided comment for the drive group.", example = "Primary tape library for production backups.")
    @Length(max = 1024)
    private String usercomment;

    /**
     * The last modification timestamp of this drive group.
     */
    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;
}
