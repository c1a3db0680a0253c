/*
 * Request body for isSsddPossible, naming the task or task group to check against a pool; Lombok
 * generates the accessors and an empty constructor.
 */
package de.dorrora.sesam.restapi.v2.mediapools.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "The SSDD possible result")
@Getter
@Setter
@NoArgsConstructor
public class SsddPossibleDto {

	@Schema(description = "The task name.", example = "myTask")
	private String taskName;

	@Schema(description = "The task group flag.", example = "true")
	private Boolean isTaskGroup;

}
