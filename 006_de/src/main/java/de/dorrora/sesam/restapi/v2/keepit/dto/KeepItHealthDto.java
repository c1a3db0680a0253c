/*
 * Holds the device health counts returned by KeepItService.getHealth, split into healthy,
 * unhealthy and critical. As in KeepItDto, Jackson reads JSON into it through the Lombok builder,
 * since the class has getters but no setters.
 */
package de.dorrora.sesam.restapi.v2.keepit.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@JsonDeserialize(builder = KeepItHealthDto.KeepItHealthDtoBuilder.class)
@Getter
@Builder(setterPrefix = "with", builderClassName = "KeepItHealthDtoBuilder", toBuilder = false)
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The KeepIt health status data transfer object.")
public class KeepItHealthDto extends AbstractSerializableObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Being a primitive int, a count left unset on the builder is 0 rather than null.
	 */
	@Schema(description = "The number of healthy devices.", example = "5")
	private int healthy;

	@Schema(description = "The number of unhealthy devices.", example = "2")
	private int unhealthy;

	@Schema(description = "The number of critical devices.", example = "1")
	private int critical;

}
