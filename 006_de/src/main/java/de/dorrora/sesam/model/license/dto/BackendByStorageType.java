/*
 * Serializable Lombok bean pairing a count and a capacity sum with storage and backend names.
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
public class BackendByStorageType extends AbstractSerializableObject{
	
	private static final long serialVersionUID = 5982565457977468968L;
	
	private int count;
	
	/**
	 * Jackson reads and writes this field under the JSON name total_capacity instead of sum.
	 */
	@JsonProperty(value = "total_capacity")
	private double sum;
	private String storage;
	private String backend;

}
