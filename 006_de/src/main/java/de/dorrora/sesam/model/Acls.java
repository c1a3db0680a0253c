package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IAclUserNameResolver;
import de.dorrora.sesam.model.type.AclUserType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Represents an Access Control List (ACL) entry for a specific sesam object.
 * This entity links an object to a set of users/groups and their permissions.
 *
 * @see ILongEntity
 * @see IDisplayLabelProvider
 * @see MtimeEntity
 */
@Getter
@Setter
@NoArgsConstructor
public class Acls extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long> {

    @JsonIgnore
    private static final long serialVersionUID = 1723821871480945617L;

    /** A static comparator for sorting ACL entries by their ID. */
    @JsonIgnore
    private static final Comparator<Acls> comparator = (o1, o2) -> {
		// ACLs with a null id, or null entries, sort before ones with an id. Ids compare
		// numerically.
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)
			return 0;
		else if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null)
				return o1.getId().compareTo(o2.getId());
			else
				return 1;
		} else {
			return -1;
		}
	};

    /**
     * Returns the static comparator for sorting {@link Acls} instances.
     *
     * @return A {@link Comparator} for sorting ACLs by ID.
     */
    @JsonIgnore
    public static Comparator<Acls> sorter() {
        return comparator;
    }

    /** The unique identifier for the ACL entry. */
    @NotNull
    @Schema(description = "The unique identifier for the ACL entry.", example = "10", requiredMode = Schema.RequiredMode.REQUIRED)
    private Long id;

    /** The name of the object to which this ACL applies. */
    @NotNull
    @Length(max = 255)
    @Schema(description = "The object to which the ACL applies (e.g., a specific UI component or data type).", example = "clients", requiredMode = Schema.RequiredMode.REQUIRED)
    private String object;

    /** The origin of the ACL, indicating whether it applies to a user or group. */
    @NotNull
    @Length(max = 255)
    @Schema(description = "The origin of the ACL, typically 'user' or 'group'.", example = "user")
    private String origin;

    /** The serialized representation of the permissions. */
    @NotNull
    @Schema(description = "The permission value, often a comma-separated list of allowed actions.", example = "READ,WRITE,EXECUTE")
    private String value;

    /** A human-readable label for the object. Populated by list API calls. */
    @Schema(description = "A human-readable label for the object, returned by the list API.", example = "Clients")
    private String label;

    /** A human-readable label for the permission value. */
    @Schema(description = "A human-readable label for the permission value, returned by the list API.", example = "Read, Write, Execute")
    private String valueLabel;

    /** The modification time of the ACL record in the database. */
    @Schema(description = "The modification time of the ACL record from the database.", example = "1720077461")
    private Date mtime;

    /** The unique identifier (UUID) for the ACL entry. */
    @Length(max = 40)
    @Schema(description = "The unique identifier (UUID) for the ACL entry.", example = "d4e5f6a7-b8c9-0123-4567-890abcdef123")
    private String uuid;

    /** A list of user ACLs, representing a more structured view of permissions. */
    @JsonIgnore
    private List<AclUser> users;

    /**
     * Constructs an Acls object with only the ID set.
     *
     * @param id The unique identifier.
     */
    public Acls(final Long id) {
        // Only the id is set; every other field stays null, except whatever the superclass
        // initializes.
        super();
        this.id = id;
    }

    /**
     * Constructs a deep copy of the given {@code Acls}.
     *
     * @param other The {@link Acls} instance to copy. Must not be null.
     */
    public Acls(final Acls other) {
        // The users are deep-copied through AclUser's copy constructor. mtime is the same Date
        // instance as in the source.
        super();
        assert other != null;
        id = other.id;
        object = other.object;
        origin = other.origin;
        value = other.value;
        label = other.label;
        valueLabel = other.valueLabel;
        mtime = other.mtime;
        uuid = other.uuid;
        if (other.users != null) {
            users = new ArrayList<>();
            for (AclUser u : other.users) {
                AclUser o = new AclUser(u);
                users.add(o);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>Returns the ID as the primary key.</p>
     */
    @Override
    @JsonIgnore
    public Long getPK() {
        return id;
    }

    /**
     * {@inheritDoc}
     * <p>Returns the object's ID as a string for display purposes.</p>
     */
    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // A null id yields an empty string, never null.
        return id != null ? id.toString() : "";
    }

    /**
     * A static comparator used to sort the nested {@link AclUser} objects
     * by user ID.
     */
    @JsonIgnore
    private static final Comparator<AclUser> userComparator = (o1, o2) -> {
		// Orders users by id in String order, with null ids first. Principal type is not
		// considered, so users with the same id keep their relative order from the list sort.
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)
			return 0;
		else if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null)
				return o1.getId().compareTo(o2.getId());
			else
				return 1;
		} else {
			return -1;
		}
	};

    /**
     * Serializes the list of {@link AclUser} objects into a normalized JSON string,
     * sorted by user ID.
     *
     * @return A normalized JSON string of the users, or null if no users are present
     *         or serialization fails.
     */
    @JsonIgnore
    public String toNormalizedValueString() {
        String val = null;
        // A null or empty user list returns null.
        if (CollectionUtils.isEmpty(users)) {
            return null;
        }

        // Sorting a copy keeps the stored users list in its original order. Sorting by id makes
        // the result independent of list order, so equal user sets produce the same string.
        ArrayList<AclUser> users2 = new ArrayList<>(users);
        assert CollectionUtils.isNotEmpty(users2);
        users2.sort(userComparator);
        try {
            // If serialization throws, val stays null. Callers see the same result as for an empty
            // user list.
            val = JsonUtil.getString(users2);
        } catch (IOException e) {
        }
        return val;
    }

    /**
     * Creates a detailed string for debugging or logging, including object info
     * and a list of all permission entries.
     *
     * @param indentString The string to be used for indentation (e.g., "\t").
     * @param object       The underlying data object (e.g., Client, Group).
     * @param resolver     An interface to resolve user names for IDs.
     * @return A formatted string representing the ACL's details.
     */
    @JsonIgnore
    public String toDebugString(final String indentString, final Object object, final IAclUserNameResolver resolver) {
        assert indentString != null;
        final StringBuilder builder = new StringBuilder();
        builder.append(indentString);
        builder.append("Object ID: ");
        // this.object is the field; the parameter named object is the data object, used only for
        // the display label fallback.
        builder.append(StringUtils.isNotBlank(this.object) ? this.object : "N/A");
        builder.append("\n");
        builder.append(indentString);
        builder.append("Object Origin: ");
        builder.append(StringUtils.isNotBlank(this.origin) ? this.origin : "N/A");
        builder.append("\n");
        builder.append(indentString);
        builder.append("Object Display Label: ");
        // Label priority: id -1 prints "Default ACL", then the stored label, then the data
        // object's own display label, and finally "N/A".
        if (Long.valueOf(-1).equals(id)) {
            builder.append("Default ACL");
        } else if (StringUtils.isNotBlank(label)) {
            builder.append(label);
        } else if (object instanceof IDisplayLabelProvider) {
            builder.append(((IDisplayLabelProvider) object).getDisplayLabel());
        } else {
            builder.append("N/A");
        }
        builder.append("\n\n");
        builder.append(indentString);
        builder.append("Group or user names: ");
        List<AclUser> users = null;
        try {
            // Users are parsed from the value string, not taken from the users field. A parse
            // failure or an empty result prints "N/A".
            users = JsonUtil.readList(getValue(), AclUser.class);
        } catch (IOException e) {
        }
        if (users != null && !users.isEmpty()) {
            boolean first = true;
            for (AclUser u : users) {
                // Entries with a null id and GROUP type are skipped. A blank but non-null id still
                // passes and is printed as the Everybody entry by AclUser.
                if (u.getId() == null && AclUserType.GROUP.equals(u.getType())) {
                    continue;
                }
                // Names are only resolved when missing. The parsed objects are fresh, so filling
                // them changes neither value nor users.
                if (resolver != null && StringUtils.isBlank(u.getName())) {
                    u.setName(resolver.getAclUserName(u));
                }
                builder.append(first ? "\n" : "\n\n");
                // Each user's fields are indented three spaces deeper than the ACL header, and
                // users are separated by a blank line.
                builder.append(u.toDebugString(indentString + "   "));
                first = false;
            }
        } else {
            builder.append("\n");
            builder.append(indentString);
            builder.append("   ");
            builder.append("N/A");
        }
        return builder.toString();
    }
}
