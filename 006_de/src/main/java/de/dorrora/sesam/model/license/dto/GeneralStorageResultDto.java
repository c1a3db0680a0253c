/*
 * Serializable Lombok bean pairing a data store name with a capacity.
 */
package de.dorrora.sesam.model.license.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class GeneralStorageResultDto extends AbstractSerializableObject{
	
	private static final long serialVersionUID = -2368384142131993162L;
	/**
	 * Jackson maps this field to the JSON key "Datastore Name", space included, rather than to
	 * name.
	 */
	@JsonProperty(value = "Datastore Name")
	private String name;
	private double capacity;
	

}
