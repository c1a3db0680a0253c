/*
 * Serializable bean holding license counts for one location (standard, enterprise and
 * enterprisePlus) plus free-text comments. Lombok generates a builder whose methods start with
 * "with", and Jackson deserializes through that builder instead of the setters.
 */
package de.dorrora.sesam.model.license.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.Singular;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(builderClassName = "MspLicenseInfoDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = MspLicenseInfoDto.MspLicenseInfoDtoBuilder.class)
public class MspLicenseInfoDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 7105231618353891539L;
	
	private Long locationId;
	private String locationName;
	private Long standard;
	private Long enterprise;
	private Long enterprisePlus;
	
	@Singular
	private List<String> comments;
}
