/*
 * Records a storage size and a vendor protection type for one pairing of drive type and media
 * type. The two key values live only in the CapacitiesKey object created with the entity, and the
 * drive and media accessors read and write that object. Because the key is final and changed in
 * place, setting either value also changes what getPK returns.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.VendorProtectionType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * storage capacity entry for a drive type and media type
 */
public class Capacities extends AbstractModelEntity<CapacitiesKey> implements MtimeEntity<CapacitiesKey> {

	/** serial Version UID
	 */
	private static final long serialVersionUID = -1264721791803252468L;

	/** primary key
	 */
	@JsonIgnore
	private final CapacitiesKey pk = new CapacitiesKey();

	/**
	 * Delegates to the key, so this entity keeps no separate drive type field that could drift
	 * from the key.
	 */
	public final String getDriveType() {
		return pk.getDriveType();
	}

	/**
	 * Changes the key object in place; any reference already taken from getPK sees the new value.
	 */
	public final void setDriveType(String driveType) {
		pk.setDriveType(driveType);
	}

	public final String getMediaType() {
		return pk.getMediaType();
	}

	public final void setMediaType(String mediaType) {
		pk.setMediaType(mediaType);
	}

	/**
	 * @return the (composite) primary key object
	 */
	@Override
	@JsonIgnore
	public CapacitiesKey getPK() {
		// Returns the key field itself, the same object that the drive and media setters change.
		return pk;
	}

	/** capacity of media */
	@Schema(description = "The size of the protected data, typically in bytes.", example = "1073741824")
	@NotNull
	@Getter
	@Setter
	private Double size;
	/** the vendor protection state */
	@Schema(description = "The type of vendor-specific protection applied.", example = "WORM")
	@NotNull
	@Length(max = 4)
	@Getter
	@Setter
	private VendorProtectionType protection;

	@Schema(description = "The modification timestamp of the record.", example = "1720077461000")
	@Getter
	@Setter
	private Date mtime;

	public Capacities() {
		super();
	}

}
