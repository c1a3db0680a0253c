/*
 * Serializable Lombok bean holding a size with a name and a drive type, created empty and filled
 * through setters.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class LblsResults extends AbstractSerializableObject{
	
	private static final long serialVersionUID = -8600150164363265736L;
	
	private double size;
	private String name;
	private String driveType;

}
