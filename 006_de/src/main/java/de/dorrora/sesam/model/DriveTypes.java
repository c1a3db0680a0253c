package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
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

import org.apache.commons.lang3.Strings;

/**
 * Represents a drive type, which defines a specific category or class of storage devices
 * within the system, such as tape, disk, or snapshot.
 * <p>
 * This class implements {@link MtimeEntity} and {@link INamedEntity} to provide
 * functionality for tracking modification times and naming.
 *
 */
@Getter
@Setter
@NoArgsConstructor
public class DriveTypes extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	@JsonIgnore
    @Serial
    private static final long serialVersionUID = 379480433316111455L;

    /**
     * Comparator to sort {@code DriveTypes} objects based on their name.
     */
	@JsonIgnore
    private static final Comparator<DriveTypes> comparator = (o1, o2) -> {
        // Same reference, including both null, counts as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && (o1.getName() == null && o2 != null && o2.getName() == null)) {
            // Two types with null names are equal to each other.
            return 0;
        } else if (o1 == null || o1.getName() == null) {
            // A null type or null name sorts before any named type.
            return -1;
        } else if (o2 == null || o2.getName() == null) {
            // Mirrors the previous rule, so nulls stay first whichever side they are on.
            return 1;
        }

        // Read on every comparison. The sort ignores case only when the property is the text
        // "true", ignoring case; otherwise upper case sorts before lower case.
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                : o1.getName().compareTo(o2.getName());
    };

    /**
     * Provides a comparator to sort {@code DriveTypes} objects by their name.
     *
     * @return The comparator for sorting drive types by name.
     */
	@JsonIgnore
    public static Comparator<DriveTypes> sorter() {
        // One shared instance; it depends on the system property, not on per-call state.
        return comparator;
    }

    /**
     * Static constant for representing the "DISK_STORE" drive type.
     */
	@JsonIgnore
    public static final String DISK_STORE = "DISK_STORE";

    /**
     * Static constant for representing the "SNAP_STORE" drive type.
     */
	@JsonIgnore
    public static final String SNAP_STORE = "SNAP_STORE";

    /**
     * Constructor for the {@code DriveTypes} class that initializes the drive type with a given name.
     *
     * @param name The name of the drive type.
     */
    public DriveTypes(final String name) {
        // Lombok also generates a no-argument constructor for this class.
        super();
        // The name is also the primary key, so this sets the entity's identity.
        this.name = name;
    }

    /**
     * At most 15 characters. It doubles as the primary key.
     */
    @Schema(description = "The name of the drive type.", example = "LTO-8")
    @NotNull
    @Length(max = 15)
    private String name;

    /**
     * Checks if the drive type is a disk store.
     *
     * @return {@code true} if the drive type is "DISK_STORE", otherwise {@code false}.
     */
	@JsonIgnore
    public boolean isDiskStore() {
        // Case-sensitive and null-safe: a null or lower-case name gives false.
        return Strings.CS.equals(name, DISK_STORE);
    }

    /**
     * Checks if the drive type is a disk-based drive.
     *
     * @return {@code true} if the drive type starts with "DISK_", otherwise {@code false}.
     */
	@JsonIgnore
    public boolean isDisk() {
        // A prefix test, so DISK_STORE, DISK_HARD and DISK_CHNG all count as disk.
        return Strings.CS.startsWith(name, "DISK_");
    }

    /**
     * Checks if the drive type is a hard disk.
     *
     * @return {@code true} if the drive type is "DISK_HARD", otherwise {@code false}.
     */
	@JsonIgnore
    public boolean isDiskHard() {
        // Exact, case-sensitive match; a null name gives false.
        return Strings.CS.equals(name, "DISK_HARD");
    }

    /**
     * Checks if the drive type is a changeable disk.
     *
     * @return {@code true} if the drive type is "DISK_CHNG", otherwise {@code false}.
     */
	@JsonIgnore
    public boolean isDiskChange() {
        // Exact, case-sensitive match; a null name gives false.
        return Strings.CS.equals(name, "DISK_CHNG");
    }

    /**
     * Checks if the drive type is a snapshot.
     *
     * @return {@code true} if the generic type is "SNAP", otherwise {@code false}.
     */
	@JsonIgnore
    public boolean isSnap() {
        // Tests genericType, not the name as the other checks do.
        return Strings.CS.equals(genericType, "SNAP");
    }

    /**
     * Returns the primary key of the drive type, which is the name.
     *
     * @return The primary key (name) of the drive type.
     */
    @Override
    @JsonIgnore
    public String getPK() {
        // Renaming a type changes its key.
        return name;
    }

    /**
     * Returns the display label for the drive type, which is the name.
     *
     * @return The display label (name) of the drive type.
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Same as the key, so the label and identity cannot differ.
        return name;
    }

    /**
     * At most 10 characters. isSnap reads it.
     */
    @Schema(description = "The generic type of the drive, e.g., TAPE.", example = "TAPE")
    @NotNull
    @Length(max = 10)
    private String genericType;

    /**
     * Part of MtimeEntity; nothing in this class sets it.
     */
    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;
}
