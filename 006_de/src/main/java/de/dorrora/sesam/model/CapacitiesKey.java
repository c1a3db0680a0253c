/*
 * Holds the two parts of the composite key for a Capacities record: a drive type of at most 15
 * characters and a media type of at most 20, both marked not null.
 */
package de.dorrora.sesam.model;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class CapacitiesKey extends AbstractSerializableObject {

	/** serial Version UID
	 */
	private static final long serialVersionUID = -6771858621356097363L;

	/** drive type    */
	@Schema(description = "Specifies the type of the drive, e.g., LTO, FILE, etc.", example = "LTO-8")
	@NotNull
	@Length(max = 15)
	@Getter
	@Setter
	private String driveType;
	/** media type     */
	@Schema(description = "Defines the media type used for the drive.", example = "LTO")
	@NotNull
	@Length(max = 20)
	@Getter
	@Setter
	private String mediaType;

	/**
	 * Capacities calls this when it is created, so both parts stay null until its setters fill
	 * them in.
	 */
	public CapacitiesKey() {
		super();
	}

}
