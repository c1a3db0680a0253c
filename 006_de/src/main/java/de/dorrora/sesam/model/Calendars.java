/*
 * Holds one backup calendar record, keyed by its uuid and shown and sorted by its name. The static
 * comparator, reached through sorter(), orders calendars by name and places null or unnamed
 * entries before named ones. Whether letter case matters is read from a system property on every
 * comparison, so the ordering can change while the program runs.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
* The data for a SEP sesam calendar.
*/
public class Calendars extends AbstractModelEntity<String>
		implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity, IUuidEntity {

	/** serialVersionUID */
	@JsonIgnore
	private static final long serialVersionUID = 5312926027660906871L;

	/**
	 * Implement natural sort order for sorting e.g. in a list
	 */
	@JsonIgnore
	private static final Comparator<Calendars> comparator = (o1, o2) -> {
		// The same reference, including two nulls, compares as equal before any name is read.
		if (o1 == o2) {
			return 0;
		}
		// Two non-null calendars that both lack a name count as equal rather than being ordered.
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		}
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean is true only when the system property is set to "true",
				// ignoring case; if it is unset, the comparison is case-sensitive.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");

				// Example: "alpha" against "Beta" is positive when case matters ('a' is 97, 'B' is
				// 66), so "Beta" sorts first; when case is ignored, "alpha" sorts first.
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			}
			// A named calendar sorts after one that is null or has no name.
			return 1;
		} else {
			// Reached when o1 is null or has no name, so o1 is placed first.
			return -1;
		}
	};

	/**
	 * @return The comparator for natural sort order
	 */
	@JsonIgnore
	public static Comparator<Calendars> sorter() {
		// Returns the one shared comparator instance; it holds no state, so callers may reuse it.
		return comparator;
	}

	/** unique calendar id */
	@Schema(description = "The unique identifier (UUID) for the calendar.", example = "a1b2c3d4-e5f6-7890-1234-567890abcdef")
	@NotNull
	@Length(max = 128)
	@Getter
	@Setter
	private String uuid;

	/** calendar name */
	@Schema(description = "The name of the calendar.", example = "Holiday Calendar")
	@NotNull
	@Length(max = 128)
	@Getter
	@Setter
	private String name;

	/** short description of the calendar */
	@Schema(description = "A short summary or description of the calendar's purpose.", example = "Contains all public holidays for Germany.")
	@Length(max = 256)
	@Getter
	@Setter
	private String summary;

	/** creation date of this calendar record */
	@Schema(description = "The date and time when the calendar was created.", example = "1719486000000")
	@Length(max = 100)
	@Getter
	@Setter
	private Date dateCreated;

	/** Indicates if the calendar is being used */
	@Schema(description = "Indicates if the calendar is currently active.", example = "true", defaultValue = "true")
	@Getter
	@Setter
	private Boolean active;

	/** Comment for this calendar record */
	@Schema(description = "A user-provided comment or note for the calendar.", example = "This calendar is maintained by the HR department.")
	@Length(max = 1024)
	@Getter
	@Setter
	private String comment;

	@Schema(description = "The modification timestamp of the calendar record.", example = "1720077461000")
	@Getter
	@Setter
	private Date mtime;

	@Override
	@JsonIgnore
	public String getPK() {
		// The key is the uuid, not the name, so two calendars with the same name remain distinct
		// records.
		return uuid;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// The label shown to users is the name, while identity comes from getPK.
		return name;
	}

	public Calendars(final String uuid) {
		// Sets only the key; name and the other fields stay null until their setters are called.
		this.uuid = uuid;
	}

	public Calendars() {
		super();
	}

}
