/*
 * Holds one media pool location record whose name serves as both its primary key and its display
 * label. It also carries a path, capacity, water marks, load and unload commands, and status
 * strings. A single comparator orders records by name, with nulls first and case sensitivity
 * chosen by a system property read on each comparison.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Schema(description = "The media pool location.")
@NoArgsConstructor
public class MediapoolLocations extends AbstractModelEntity<String>
        implements MtimeEntity<String>, IDisplayLabelProvider, INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = 7271691119407223465L;

	/**
	 * Unlike the Locations comparators there is no type check: the identity test returns 0, a null
	 * record or null name ranks before a non-null name, and two null names compare equal.
	 * Sesam.Gui.DefaultSortCaseInsensitive, read on each call, selects compareToIgnoreCase over
	 * compareTo, so "alpha" precedes "Beta" only when it is true.
	 */
	@JsonIgnore
	private static final Comparator<MediapoolLocations> comparator = (o1, o2) -> {
		if (o1 == o2) return 0;
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) return 0;
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
				return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
			} else return 1;
		} else return -1;
	};

	/**
	 * Returns the single shared instance, which holds no state.
	 */
	@JsonIgnore
	public static Comparator<MediapoolLocations> sorter() {
		return comparator;
	}

	/**
	 * Required and capped at 32 characters; because getPK and getDisplayLabel both return it,
	 * renaming a record changes its key.
	 */
	@Schema(description = "The unique name for the media pool location.", example = "Offsite_Vault")
	@NotNull
	@Length(max = 32)
	@Getter @Setter
	private String name;

	@Schema(description = "The file system path or identifier for the storage location.", example = "/mnt/tape_library/offsite")
	@Length(max = 1024)
	@Getter @Setter
	private String path;

	@Schema(description = "A user-provided comment describing the location.", example = "Iron Mountain vault for long-term storage")
	@Length(max = 80)
	@Getter @Setter
	private String usercomment;

	@Schema(description = "The total storage capacity of the location in bytes.", example = "109951162777600")
	@Getter @Setter
	private Long capacity;

	@Schema(description = "The low water mark for storage usage, typically as a percentage, to trigger alerts or actions.", example = "15")
	@Getter @Setter
	private Long lowWaterMark;

	@Schema(description = "The high water mark for storage usage, typically as a percentage, to trigger alerts or actions.", example = "85")
	@Getter @Setter
	private Long highWaterMark;

	@Schema(description = "A command or script to be executed for loading media into this location.", example = "/usr/local/bin/load_tape.sh")
	@Length(max = 255)
	@Getter @Setter
	private String loadCmd;

	@Schema(description = "A command or script to be executed for unloading media from this location.", example = "/usr/local/bin/unload_tape.sh")
	@Length(max = 255)
	@Getter @Setter
	private String unloadCmd;

	@Schema(description = "The access mode for the location (e.g., READ_WRITE, READ_ONLY).", example = "READ_WRITE")
	@Length(max = 255)
	@Getter @Setter
	private String accessMode;

	@Schema(description = "The current operational status of the location.", example = "ONLINE")
	@Length(max = 255)
	@Getter @Setter
	private String status;

	@Schema(description = "The device path for the hardware associated with this location.", example = "/dev/sg5")
	@Length(max = 255)
	@Getter @Setter
	private String devicePath;

	@Schema(description = "The timestamp of the last modification to the location record.", example = "1720077461000")
	@Getter @Setter
	private Date mtime;

	/**
	 * Builds a record identified only by its name, which is also its key; every other field stays
	 * null.
	 */
	public MediapoolLocations(final String name) {
		super();
		this.name = name;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		// The name is the key, so a record from the no-argument constructor has a null key until a
		// name is set.
		return this.name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// Returns the raw name with no fallback, so the label is null whenever the name is.
		return this.name;
	}

}
