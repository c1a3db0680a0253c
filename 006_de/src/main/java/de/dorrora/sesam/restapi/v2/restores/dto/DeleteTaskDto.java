/*
 * Carries the two optional flags sent with deleteTask in RestoresService. Lombok generates the
 * constructors, accessors and builder, and Jackson builds instances through that builder. Both
 * flags are Boolean objects, so a flag left out of the JSON stays null rather than false.
 */
package de.dorrora.sesam.restapi.v2.restores.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder(builderClassName = "DeleteTaskDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = DeleteTaskDto.DeleteTaskDtoBuilder.class)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Schema(description = "Force delete task parameters")
public class DeleteTaskDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -4235464382960919941L;

	@Schema(description = """
			Flag to indicate if the migration/replication task will be removed together with all
			associated events.""", example = "true")
	private Boolean forceRemove;

	@Schema(description = "Flag to indicate that all associated data with the migration/replication task will be removed.", example = "true")
	private Boolean deleteAllData;

	public static class DeleteTaskDtoBuilder {
	}
}
