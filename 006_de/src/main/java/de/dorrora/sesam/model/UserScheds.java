/*
 * Holds one user schedule entry (date pattern, next execution date, comment and modification time)
 * keyed by a UserSchedsKey that carries the name and date name. The name accessors write through
 * to that key, and getPK returns the same key instance, so changes made either way show up in
 * both. A shared comparator sorts entries by name.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.DatePattern;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class UserScheds extends AbstractModelEntity<UserSchedsKey> implements MtimeEntity<UserSchedsKey> {

	private static final long	serialVersionUID	= 5317635532595592789L;
	@JsonIgnore
	private static final Comparator<UserScheds> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		} else if ((o1 != null && o1.getName() == null) && (o2 != null && o2.getName() == null)) {
			return 0;
		} else if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Case insensitive only if requested by system property
				final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName() );
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<UserScheds> sorter() {
		return comparator;
	}

	@JsonIgnore
	private final UserSchedsKey	pk	= new UserSchedsKey();
	
	@Getter
	@Setter
	@NotNull
	@Schema(description = "The date pattern.", example = "yyyy-MM-dd HH:mm:ss")
	private DatePattern	datePattern;
	
	@Getter
	@Setter
	@Schema(description = "The date when its next executed.", example = "2020-01-01")
	private Date		nextExec;
	
	@Getter
	@Setter
	@Length(max = 100)
	@Schema(description = "The user comment.", example = "This is a comment for the user.")
	private String		usercomment;

	@Getter
	@Setter
	@Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
	private Date mtime;

	public final String getName() {
		return pk.getName();
	}

	public final void setName(String name) {
		pk.setName(name);
	}

	public final String getDateName() {
		return pk.getDateName();
	}

	public final void setDateName(String dateName) {
		pk.setDateName(dateName);
	}

	@JsonIgnore
	@Override
	public UserSchedsKey getPK() {
		return pk;
	}

	public String getDisplayLabel() {
		return pk.getName();
	}


}
