/*
 * Carries the outcome of a start-migration request: the request DTO, the reference id of the
 * started task, a success flag and a RestError. The flag is a Boolean, so it can be null as well
 * as true or false.
 */
package de.dorrora.sesam.restapi.v2.migrations.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The result of the start migration operation.")
public class StartMigrationResultDto extends AbstractSerializableObject {
	
	@JsonIgnore
	private static final long serialVersionUID = 603906059807185056L;
	
	@Schema(description = "The input data for the start migration operation.")
	private StartMigrationDto inputDto;
	
	/**
	 * Holds the reference id of the migration task, which is separate from any referenceId set
	 * inside inputDto.
	 */
	@Schema(description = "The reference id of the migration task.", example = "1234567890")
	private String referenceId;
	
	@Schema(description = "The success status of the task.", example = "true")
	private Boolean success;

	@Schema(description = "The rest error.")
	private RestError error;

}
