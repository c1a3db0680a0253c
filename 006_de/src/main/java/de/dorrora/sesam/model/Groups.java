/*
 * Holds one group record with validation constraints and OpenAPI schema metadata, and copies its
 * values from a GroupsDto. A shared comparator orders groups by name. getDisplayLabel looks up a
 * localized label built from the name and falls back to the raw name. getPK exposes the id as the
 * primary key.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.dto.GroupsDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;

/**
 * Class representing a group entity.
 */
@Getter
@Setter
@NoArgsConstructor
public class Groups extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>,
		INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = 974675297559506021L;

	/**
	 * Orders groups by name; null groups and groups without a name sort first.
	 */
	@JsonIgnore
	private static final Comparator<Groups> comparator = (o1, o2) -> {
		// The same reference, including two nulls, counts as equal before any name is read.
		if (o1 == o2) {
			return 0;
		}

		// Two non-null groups that both lack a name compare as equal.
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		}

		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean reads the system property on every comparison and is true
				// only when its value is "true", ignoring case. A change therefore affects later
				// sorts without replacing the comparator. For example, "admin" versus "Backup" is
				// positive case-sensitively ('a' is 97, 'B' is 66) but negative
				// case-insensitively.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
						: o1.getName().compareTo(o2.getName());
			} else {
				// A named group sorts after a null or unnamed one.
				return 1;
			}
		}
		// Reached when o1 is null or unnamed and the earlier checks did not decide the order, so
		// o1 sorts first.
		return -1;
	};

	@JsonIgnore
	public static Comparator<Groups> sorter() {
		return comparator;
	}

	@Schema(description = "The unique ID of the group.", example = "1")
	@NotNull
	private Long id;

	@Schema(description = "The name of the group.", example = "Administrators")
	@NotNull
	@Length(max = 255)
	private String name;

	@Schema(description = "Flag to indicate if the group is enabled. If the group is disabled, users who belong to\n" +
			"this group only will not be able to log in.", example = "true")
	@NotNull
	private Boolean enabled;

	@Schema(description = "An internal comment for the group.", example = "System-generated comment")
	@Length(max = 1024)
	private String sepcomment;

	@Schema(description = "A user-provided comment for the group.", example = "Group for all company administrators")
	@Length(max = 1024)
	private String usercomment;

	@Schema(description = "The date and time when the group was last changed.", example = "1720077461000")
	private Date dateChanged;

	@Schema(description = "The date and time when the group was created.", example = "1720077461000")
	private Date dateCreated;

	@Schema(description = "The user who last changed the group.", example = "admin")
	@Length(max = 128)
	private String changedBy;

	@Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
	private Date mtime;

	public Groups(final GroupsDto dto) {
		// The assert runs only with assertions enabled. Otherwise a null dto throws a
		// NullPointerException on the next line.
		assert dto != null;
		this.setId(dto.getId());
		this.setName(dto.getName());
		this.setEnabled(dto.getEnabled());
		this.setSepcomment(dto.getSepcomment());
		this.setUsercomment(dto.getUsercomment());
		this.setDateChanged(dto.getDateChanged());
		this.setDateCreated(dto.getDateCreated());
		this.setChangedBy(dto.getChangedBy());
		this.mtime = dto.getMtime();
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		// The id is the primary key, so a group not yet assigned an id returns null here.
		return this.id;
	}

	/**
	 * Returns the localized label for the group, or the plain name if no label
	 * is available.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// The key is built from the fully capitalized name. For example, "ADMIN users" becomes
		// "Label.GroupAdmin Users". A null name is appended as "null".
		final String s = I18n.get("Label.Group" + WordUtils.capitalizeFully(this.name));

		// A lookup result that starts with "!" is treated as having no label, and the plain name
		// is returned instead.
		if (Strings.CS.startsWith(s, "!") || Strings.CS.startsWith(s, "!")) {
			return name;
		}
		return s;
	}

	@Schema(description = "The list of users belonging to this group.", example = "[\"admin\", \"user1\"]")
	@Getter
	@Setter
	private List<String> usersList;

	@Schema(description = "The list of roles the group is associated with. When creating a new group, a role can\\n\" +\n" +
			"\t\t\t\"be either presented by its ID or its name. The roles association can not be changed\\n\" +\n" +
			"\t\t\t\"after the creation of the group! Valid values are 'SuperUser', 'All' (Administrator),\\n\" +\n" +
			"\t\t\t\"'Disabled', 'ReadOnly' (Operator), 'Restore' and 'Backup'.", example = "[\"ADMINISTRATOR\", \"OPERATOR\"]")
	@Setter
	@Getter
	private List<String> rolesList;

}
