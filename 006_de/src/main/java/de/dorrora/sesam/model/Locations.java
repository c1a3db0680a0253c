/*
 * Holds one location record as a serializable model entity: its key, name, tree parent, credential
 * references, audit timestamps and type, with OVal and schema annotations giving the limits used
 * for validation and API docs. Two shared comparators order records, one by name and one by
 * display label. Both put records without a location type ahead of typed ones. Both read a system
 * property on every comparison to choose case-sensitive or case-insensitive ordering. The display
 * label getter falls back to the name, so the label comparator sorts unlabelled records by name,
 * and child lists built into a tree are kept out of both JSON and Java serialization.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.utils.ModelUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@NoArgsConstructor
public class Locations extends AbstractModelEntity<Long>
        implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity, ICredentialsProvider, IOsCredentialsProvider, IUuidEntity {

	@JsonIgnore
	private static final long serialVersionUID = -6631340662145718263L;

	/**
	 * Orders records with a null location type before typed ones, then by name, with a null record
	 * or null name ranking before a non-null one and two null names comparing equal. Example: with
	 * the property unset, "Beta" sorts before "alpha" because 'B' (66) is below 'a' (97); with
	 * Sesam.Gui.DefaultSortCaseInsensitive=true, "alpha" comes first.
	 */
	@JsonIgnore
	private static final Comparator<Locations> comparator = (o1, o2) -> {
		// The identity check comes first, so the same instance, or two nulls, compare equal
		// without further tests.
		if (o1 == o2) return 0;
		if (o1 != null && o1.getLocationType() == null && o2 != null && o2.getLocationType() != null) return -1;
		if (o1 != null && o1.getLocationType() != null && o2 != null && o2.getLocationType() == null) return 1;
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) return 0;
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean reads the JVM system property on every call, so changing it
				// at runtime affects the next sort; an unset property means case-sensitive.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");

				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			} else return 1;
		} else return -1;
	};

	/**
	 * Same ordering rules as comparator, but keyed on getDisplayLabel; since that falls back to
	 * the name, a label here is null only when the stored label is blank and the name is null.
	 */
	@JsonIgnore
	private static final Comparator<Locations> comparatorByDisplayLabel = (o1, o2) -> {
		if (o1 == o2) return 0;
		if (o1 != null && o1.getLocationType() == null && o2 != null && o2.getLocationType() != null) return -1;
		if (o1 != null && o1.getLocationType() != null && o2 != null && o2.getLocationType() == null) return 1;
		if (o1 != null && o1.getDisplayLabel() == null && o2 != null && o2.getDisplayLabel() == null) return 0;
		if (o1 != null && o1.getDisplayLabel() != null) {
			if (o2 != null && o2.getDisplayLabel() != null) {
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");

				return sortCaseInsensitive ? o1.getDisplayLabel().compareToIgnoreCase(o2.getDisplayLabel()) : o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
			} else return 1;
		} else return -1;
	};

	/**
	 * Returns the single shared instance; the lambda captures no state, so it can be reused across
	 * sorts.
	 */
	@JsonIgnore
	public static Comparator<Locations> sorter() {
		return comparator;
	}

	@JsonIgnore
	public static Comparator<Locations> sorterByDisplayLabel() {
		return comparatorByDisplayLabel;
	}

	@Schema(description = "The unique identifier for the location.", example = "1")
	@Getter @Setter
	@Attributes(required=true, readonly = true, description="Model.Location.Description.Id")
	private Long id;

	/**
	 * Validation requires a non-blank value of at most 64 characters made only of ASCII letters,
	 * digits, underscore, space and hyphen; "Main-Site_1" passes, "Site/A" fails.
	 */
	@Schema(description = "The name of the location. Must be unique.", example = "Hauptstandort", requiredMode = Schema.RequiredMode.REQUIRED)
	@Length(max = 64)
	@NotBlank
	@NotNull
	@MatchPattern(pattern = "^[a-zA-Z0-9_ -]*$")
	@Getter @Setter
	@Attributes(required=true, description="Model.Location.Description.Name")
	@SesamField(shortFields={"L", "n"})
	private String name;

	@Schema(description = "The ID of the parent location, if this is a sub-location.", example = "1")
	@Getter @Setter
	@Attributes(description="Model.Location.Description.Parent")
	@SesamField(shortFields={"p", "-parent"})
	private Long parentId;

	@Schema(description = "A short description of the location.", example = "Central data center in Munich")
	@Length(max = 128)
	@Getter @Setter
	@Attributes(description="Model.Location.Description.Description")
	@SesamField(shortFields={"i"})
	private String describe;

	@Schema(description = "Contact person or information for the location.", example = "network.admins@example.com")
	@Length(max = 128)
	@Getter @Setter
	@Attributes(description="Model.Location.Description.Contact")
	@SesamField(shortFields={"c"})
	private String contact;

	@Schema(description = "Internal comment regarding the location.", example = "Created during initial setup on 2024-01-01")
	@Length(max = 1024)
	@Getter @Setter
	@Attributes(description="Model.Location.Description.Sepcomment")
	private String sepcomment;

	@Schema(description = "The ID of the credential associated with this location.", example = "101")
	@Getter @Setter
	private Long credentialId;

	@Schema(description = "The UUID of the credential associated with this location.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
	@Length(max = 40)
	@Getter @Setter
	private String credentialUuid;

	@Schema(description = "The ID of the operating system credential.", example = "102")
	@Getter @Setter
	@Attributes(description="Model.Location.Description.CredentialId")
	@SesamField(shortFields={"Z"})
	private Long osCredentialId;

	@Schema(description = "The UUID of the operating system credential.", example = "b2c3d4e5-f6a7-8901-2345-67890abcdef1")
	@Length(max = 40)
	@Getter @Setter
	private String osCredentialUuid;

	@Schema(description = "The operating system user for accessing resources at this location.", example = "administrator")
	@Length(max = 255)
	@Getter @Setter
	private String osUser;

	@Schema(description = "The password for the operating system user.", example = "<password_placeholder>")
	@Length(max = 512)
	@Getter @Setter
	private String osPassword;

	@Schema(description = "The ID of the user who owns or manages this location.", example = "25")
	@Getter @Setter
	private Long userId;

	@Schema(description = "The ID of the user group associated with this location.", example = "5")
	@Getter @Setter
	private Long groupId;

	@Schema(description = "The timestamp of the last modification.", example = "2025-06-26T10:00:00Z")
	@Getter @Setter
	@Attributes(description="Model.Location.Description.DateChanged")
	private Date dateChanged;

	@Schema(description = "The timestamp of the creation.", example = "2025-01-15T09:30:00Z")
	@Getter @Setter
	@Attributes(description="Model.Location.Description.DateCreated")
	private Date dateCreated;

	@Schema(description = "The user who performed the last change.", example = "admin")
	@Getter @Setter
	@Attributes(description="Model.Location.Description.ChangedBy")
	private String changedBy;

	@Schema(description = "The type of the location.", example = "PRIMARY")
	@Getter @Setter
	private LocationType locationType;

	@Schema(description = "A comment provided by the user.", example = "Main location for all production servers.")
	@Length(max = 1024)
	@Getter @Setter
	@Attributes(description="Model.Location.Description.Usercomment")
	@SesamField(shortFields={"j"})
	private String usercomment;

	@Schema(description = "The unique identifier (UUID) for the location.", example = "c3d4e5f6-a7b8-9012-3456-7890abcdef12")
	@Length(max = 40)
	@Getter @Setter
	private String uuid;

	/**
	 * Only a setter is generated; reads go through the hand-written getDisplayLabel below.
	 */
	@Schema(description = "The display label showing the full path from the root location. Used by external tools.", example = "Global/Europe/Germany/Hauptstandort")
	@Setter
	private String displayLabel;

	@Schema(description = "List of client IDs associated with a secondary location.", example = "[10, 15, 22]")
	@Getter @Setter
	private List<Long> clientIds;

	@Schema(description = "The modification time of the location record from the database.", example = "1720077461")
	@Getter @Setter
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * The child locations of the location tree the GUI builds (RMIDataAccess.getLocationTree); not stored.
	 */
	@JsonIgnore
	@Getter @Setter
	private transient List<Locations> children;

	/**
	 * Sets only the key, leaving every other field null.
	 */
	public Locations(final Long id) {
		this.id = id;
	}

	/**
	 * Fills this instance from original through ModelUtils.copyProperties; the null check runs
	 * only when assertions are enabled.
	 */
	public Locations(final Locations original) {
		assert original != null;
		ModelUtils.copyProperties(this, original);
	}

	/**
	 * Falls back to the plain name when no display label is set.
	 */
	@Override
	public String getDisplayLabel() {
		// isBlank treats null, empty and whitespace-only labels alike, so a label of "  " also
		// yields the name.
		if (StringUtils.isBlank(this.displayLabel)) {
			return this.name;
		}
		return this.displayLabel;
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		return this.id;
	}

}
