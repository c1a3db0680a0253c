/*
 * Composite key for a user schedule, made of a required schedule name and a required date name of
 * at most 32 characters; the name also serves as the display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class UserSchedsKey extends AbstractSerializableObject implements INamedEntity {

	private static final long	serialVersionUID	= -7628072443432609857L;

	@JsonIgnore
	private static final Comparator<UserSchedsKey> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		} else if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
			return 0;
		} else if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Case insensitive only if requested by system property
				final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<UserSchedsKey> sorter() {
		return comparator;
	}
	
	@Getter
	@Setter
	@NotNull
	@Schema(description = "The name of the user schedule.", example = "UserSchedule1")
	private String	name;
	
	@Getter
	@Setter
	@NotNull
	@Length(max = 32)
	@Schema(description = "The name of the date.", example = "2020-01-01")
	private String	dateName;

	/**
	 * Returns the raw name, so a key without a name yields null.
	 */
	public String getDisplayLabel() {
		return name;
	}

}
