/*
 * Serializable Lombok bean holding a client name and a license level.
 */
package de.dorrora.sesam.model.license.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ClientsDto extends AbstractSerializableObject {
	
	@JsonIgnore
	private static final long serialVersionUID = -6064340048949451552L;
	private String name;
	private String licenseLevel;
	
	/**
	 * Sets only the name; licenseLevel stays null until its setter is called.
	 */
	public ClientsDto(String name) {
		this.name = name;
	}

}
