/*
 * Serializable Lombok bean with a data size, a drive count, and drive and data store type strings,
 * filled through setters after empty construction.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class DataSizeByStorageType extends AbstractSerializableObject{
	
	private static final long serialVersionUID = 2211125574803540698L;
	
	private double dataSize;
	private long driveNum;
	private String driveType;
	private String dataStoreType;

}
