/*
 * Describes a media type by its name and last modification time, as a Lombok bean with OVal limits
 * and OpenAPI metadata. The name serves at once as primary key, display label and sort key. The
 * static comparator orders entries the same way as the one in MediaResults.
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

import org.apache.commons.lang3.BooleanUtils;

@Getter
@Setter
@NoArgsConstructor
public class MediaTypes extends AbstractModelEntity<String> implements MtimeEntity<String>, IDisplayLabelProvider, INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = -2204737798739959745L;

	// Sorts by name; case-insensitive only if the system property is set
	@JsonIgnore
	private static final Comparator<MediaTypes> comparator = (o1, o2) -> 
	{
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
			return 0;
		else if (o1 != null && o1.getName()!=null)
			if (o2 != null && o2.getName()!=null)
				return (BooleanUtils.isTrue(Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive")) ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName()));
			else
				return 1;
		else
			return -1;
	};

	@Schema(description = "The name/identifier of the media type.", example = "LTO-8")
	@NotNull @Length(max=20) private String name;

	@Schema(description = "The timestamp of the last modification.", example = "2025-06-27T10:00:00Z")
	private Date mtime;


	/**
	 * Every call returns the same static lambda instance.
	 */
	@JsonIgnore public static Comparator<MediaTypes> sorter() {
		return comparator;
	}

	/**
	 * Sets only the name; mtime stays null until it is set.
	 */
	public MediaTypes(final String name) {
		this.name = name;
	}

	/**
	 * JsonIgnore keeps the key out of JSON output, which already carries it as name.
	 */
	@Override
	@JsonIgnore
	public String getPK() {
		return this.name;
	}

	/**
	 * The label is the raw name, so renaming an entry changes its key, its label and its sort
	 * position together.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return this.name;
	}
}
