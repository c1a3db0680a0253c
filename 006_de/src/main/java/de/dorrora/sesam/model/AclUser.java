package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.text.WordUtils;

/**
 * Represents a user, group, or external group within an Access Control List (ACL).
 * It holds the principal's information (ID, type, name) and a list of permissions
 * associated with them.
 */
@Setter
@NoArgsConstructor
public class AclUser extends AbstractSerializableObject implements IDisplayLabelProvider, INamedEntity {

	private static final long serialVersionUID = -6516601123997849392L;

	/**
	 * A static comparator to sort AclUser objects primarily by their type (the
	 * enum's ordinal).
	 */
	@JsonIgnore
	private static final Comparator<AclUser> comparator = (o1, o2) -> {
		// Entries without a type, or null entries, sort before typed ones. Typed entries are
		// ordered by enum declaration order.
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getType() == null && o2 != null && o2.getType() == null)
			return 0;
		else if (o1 != null && o1.getType() != null) {
			if (o2 != null && o2.getType() != null)
				return Integer.compare(o1.getType().ordinal(), o2.getType().ordinal());
			else
				return 1;
		} else {
			return -1;
		}
	};

	/**
	 * Returns the static comparator for sorting {@link AclUser} instances.
	 *
	 * @return A {@link Comparator} for sorting users by type.
	 */
	@JsonIgnore
	public static Comparator<AclUser> sorter() {
		return comparator;
	}

	/** The unique identifier for the user, group, or external group entity. */
	@Getter
	@Schema(description = "The ID of the user, group, or external group.", example = "admin")
	private String id;

	/** The type of the principal (e.g., USER, GROUP). */
	@Getter
	@Schema(description = "The type of the ID, indicating whether it refers to a user, group, etc.", example = "USER")
	private AclUserType type;

	/** The display name of the principal. */
	@Getter
	@Schema(description = "The name of the user, group, or external group.", example = "Administrator")
	@JsonIgnore
	private String name;

	/** A list of {@link AclPermission} entries granted to this principal. */
	@Getter
	@Schema(description = "A list of permissions associated with the user or group.")
	@JsonIgnore
	private List<AclPermission> permissionsList;

	/** A flag indicating if this principal is marked as invalid. */
	@Getter
	@Schema(description = "Flag to indicate if the user is marked as invalid.", example = "false")
	@JsonIgnore
	private boolean invalid;

	/** A flag indicating if this principal can be deleted. Defaults to true. */
	@Schema(description = "Flag to indicate whether the user can be deleted.", example = "true", defaultValue = "true")
	@JsonIgnore
	private boolean canDelete = true;

	/** A flag indicating if this principal's permissions can be edited. Defaults to true. */
	@Schema(description = "Flag to indicate whether the user's permissions can be edited.", example = "true", defaultValue = "true")
	@JsonIgnore
	private boolean canEdit = true;

	/**
	 * Constructs a deep copy of the given {@code AclUser}.
	 * @param o The {@link AclUser} instance to copy. Must not be null.
	 */
	public AclUser(final AclUser o) {
        // Permissions are copied one by one, so changing the copy's list or entries leaves the
        // source untouched. A null list stays null.
        super();
        assert o != null;
		this.id = o.id;
		this.type = o.type;
		this.name = o.name;
		this.invalid = o.invalid;
		this.canDelete = o.canDelete;
		this.canEdit = o.canEdit;
		if (o.permissionsList != null) {
			this.permissionsList = new ArrayList<>();
			for (AclPermission permission : o.permissionsList) {
				AclPermission newPerm = new AclPermission(permission);
				this.permissionsList.add(newPerm);
			}
		}
	}

	/**
	 * Checks if this ACL entry can be deleted.
	 * @return true if the entry can be deleted.
	 */
	public boolean canDelete() {
		// The flag has no Lombok getter, so this is its only read accessor.
		return canDelete;
	}

	/**
	 * Checks if this ACL entry can be edited.
	 * @return true if the entry can be edited.
	 */
	public boolean canEdit() {
		return canEdit;
	}

	/**
	 * Retrieves permissions in a compact string format.
	 * Converts the list of {@link AclPermission} objects into "allow" and "deny"
	 * strings.
	 * e.g., {"allow": "f-r-", "deny": "---x"} where f=Full, w=Write, r=Read, x=Exec.
	 *
	 * @return A map of grant types to permission strings, or null if there are none.
	 */
	public Map<String, String> getPermissions() {
		final Map<String, String> result = new LinkedHashMap<>();
		final List<AclPermission> permissions = getPermissionsList();
		if (permissions != null) {
			// Initialize with four dashes, one per permission position
			final StringBuilder builderAllow = new StringBuilder("----");
			final StringBuilder builderDeny = new StringBuilder("----");
			// This sorts the stored list in place, so calling the getter reorders permissionsList.
			// Every entry needs a non-null grant type for compareTo.
			permissions.sort((o1, o2) -> {
				assert o1 != null;
				assert o2 != null;
				return o1.getGrantType().compareTo(o2.getGrantType());
			});
			for (AclPermission permission : permissions) {
				char character = ' ';
				int pos = -1;
				// Fixed positions: f=0, w=1, r=2, x=3. READ_EXECUTE goes to position 3 even though
				// it is tested before READ. Unknown or null types keep pos -1 and are skipped.
				if (AclPermissionType.FULL_CONTROL.equals(permission.getType())) {
					character = 'f';
					pos = 0;
				} else if (AclPermissionType.WRITE.equals(permission.getType())) {
					character = 'w';
					pos = 1;
				} else if (AclPermissionType.READ_EXECUTE.equals(permission.getType())) {
					character = 'x';
					pos = 3;
				} else if (AclPermissionType.READ.equals(permission.getType())) {
					character = 'r';
					pos = 2;
				}

				// Example: ALLOW FULL_CONTROL, ALLOW READ and DENY READ_EXECUTE give allow "f-r-"
				// and deny "---x". Entries with another grant type are ignored.
				if (AclGrantType.ALLOW.equals(permission.getGrantType())) {
					if (pos != -1)
						builderAllow.setCharAt(pos, character);
				} else if (AclGrantType.DENY.equals(permission.getGrantType())) {
					if (pos != -1)
						builderDeny.setCharAt(pos, character);
				}
			}
			// A string with no position set is omitted from the map.
			if (!"----".equals(builderAllow.toString())) {
				result.put("allow", builderAllow.toString());
			}
			if (!"----".equals(builderDeny.toString())) {
				result.put("deny", builderDeny.toString());
			}
		}
		// Returns null instead of an empty map when nothing was set.
		return !result.isEmpty() ? result : null;
	}

	/**
	 * Sets permissions from a compact string format.
	 * Converts "allow" and "deny" strings into the internal list of {@link AclPermission}
	 * objects.
	 *
	 * @param value A map containing "allow" and/or "deny" keys with permission strings.
	 */
	public void setPermissions(final Map<String, String> value) {
		// A null or empty map clears the list.
		if (value != null && !value.isEmpty()) {
			final List<AclPermission> permissionsList = new ArrayList<>();
			String allow = value.get("allow");
			// A missing key counts as "----", i.e. nothing granted for that grant type.
			if (allow == null)
				allow = "----";
			String deny = value.get("deny");
			if (deny == null)
				deny = "----";
			// Process allow permissions
			for (int i = 0; i < allow.length(); i++) {
				char c = allow.charAt(i);
				// Only the position matters. Any character other than '-' sets it, so "x---" still
				// means FULL_CONTROL. Characters after index 3 are ignored, and a shorter string
				// leaves the missing positions unset.
				if (c != '-' && i == 0) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.ALLOW);
					p.setType(AclPermissionType.FULL_CONTROL);
					permissionsList.add(p);
				}
				if (c != '-' && i == 1) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.ALLOW);
					p.setType(AclPermissionType.WRITE);
					permissionsList.add(p);
				}
				if (c != '-' && i == 2) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.ALLOW);
					p.setType(AclPermissionType.READ);
					permissionsList.add(p);
				}
				if (c != '-' && i == 3) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.ALLOW);
					p.setType(AclPermissionType.READ_EXECUTE);
					permissionsList.add(p);
				}
			}

			// Process deny permissions
			for (int i = 0; i < deny.length(); i++) {
				char c = deny.charAt(i);
				if (c != '-' && i == 0) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.DENY);
					p.setType(AclPermissionType.FULL_CONTROL);
					permissionsList.add(p);
				}
				if (c != '-' && i == 1) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.DENY);
					p.setType(AclPermissionType.WRITE);
					permissionsList.add(p);
				}
				if (c != '-' && i == 2) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.DENY);
					p.setType(AclPermissionType.READ);
					permissionsList.add(p);
				}
				if (c != '-' && i == 3) {
					AclPermission p = new AclPermission();
					p.setGrantType(AclGrantType.DENY);
					p.setType(AclPermissionType.READ_EXECUTE);
					permissionsList.add(p);
				}
			}
			// If no position was set in either string, the list becomes null, not empty.
			setPermissionsList(!permissionsList.isEmpty() ? permissionsList : null);
		} else {
			setPermissionsList(null);
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns a human-readable display label for the user or group.
	 * For groups, it looks up a localized label for the name and falls back to
	 * the name if no translation exists.
	 * </p>
	 * @see de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider#getDisplayLabel()
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		if (AclUserType.GROUP.equals(type)) {
			// Groups use a localized key derived from the name, e.g. name "backup admins" gives
			// "Label.GroupBackup Admins".
			String label = I18n.get("Label.Group" + WordUtils.capitalizeFully(name));
			// A label starting with "!" is treated as an untranslated key, and the raw name is
			// shown instead.
			if (!(Strings.CS.startsWith(label, "!") || Strings.CS.startsWith(label, "!"))) {
				return label;
			} else {
				return name;
			}
		}
		return name;
	}

	/**
	 * Retrieves the label to represent the "Everybody" group.
	 *
	 * @return The localized string for "Everybody".
	 */
	@JsonIgnore
	public static String getLabelEverybodyUser() {
		return I18n.get("AclUser.Label.Everybody");
	}

	/**
	 * Creates a detailed string for debugging or logging purposes, with indentation support.
	 * An empty indent produces a single-line result.
	 *
	 * @param indent The string to be used for indentation (e.g., "\t").
	 * @return A formatted string representing the ACL user's details.
	 */
	@JsonIgnore
	public String toDebugString(final String indent) {
		// indent must not be null; its length selects the layout.
		assert indent != null;
		// An empty indent puts everything on one line, with ", " separators and the permissions in
		// brackets. Otherwise each field is on its own line, and the permissions sit on a further
		// line indented by three spaces.
		final boolean isSingleLine = indent.length() == 0;
		// A blank id with GROUP type marks the "Everybody" entry. Its ID and Type lines are left
		// out, and the localized Everybody label replaces the name.
		boolean isEverybodyUser = StringUtils.isBlank(id) && AclUserType.GROUP.equals(type);
		final StringBuilder builder = new StringBuilder();
		if (!isEverybodyUser) {
			builder.append(indent);
			builder.append("ID: ");
			builder.append(id);
			builder.append(isSingleLine ? ", " : "\n");
			builder.append(indent);
			builder.append("Type: ");
			builder.append(type);
			builder.append(isSingleLine ? ", " : "\n");
		}
		builder.append(indent);
		builder.append("Name: ");
		if (isEverybodyUser)
			builder.append(getLabelEverybodyUser());
		else
			builder.append(name);
		builder.append(isSingleLine ? ", " : "\n");
		builder.append(indent);
		builder.append("Permissions: ");
		if (!isSingleLine) {
			builder.append("\n");
			builder.append(indent);
			builder.append("   ");
		}
		final List<AclPermission> permissions = getPermissionsList();
		if (permissions != null && !permissions.isEmpty()) {
			if (isSingleLine)
				builder.append("[");
			boolean first = true;
			for (AclPermission permission : permissions) {
				if (!first)
					builder.append(", ");
				builder.append(permission.toDebugString());
				first = false;
			}
			if (isSingleLine)
				builder.append("]");
		} else {
			builder.append("N/A");
		}
		return builder.toString();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Overridden to compare {@code AclUser} instances based on their {@code id} and {@code type}.
	 * </p>
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AclUser aclUser = (AclUser) o;

		// Identity is id plus type only. Name, permissions and flags are ignored, so two entries
		// for the same principal with different permissions are equal.
		return new EqualsBuilder()
			.append(id, aclUser.id)
			.append(type, aclUser.type)
			.isEquals();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Overridden to generate a hash code based on the {@code id} and {@code type}.
	 * </p>
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal entries hash alike. Keep the two methods in
		// step.
		return new HashCodeBuilder(17, 37)
			.append(id)
			.append(type)
			.toHashCode();
	}
}
