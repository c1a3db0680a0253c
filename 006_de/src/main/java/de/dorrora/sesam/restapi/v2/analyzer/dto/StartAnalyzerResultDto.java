/*
 * Carries the alerts produced by an analyzer run back to the caller. Jackson reads it through the
 * Lombok builder, whose setters use the "with" prefix, because the class exposes a getter but no
 * setters.
 */
package de.dorrora.sesam.restapi.v2.analyzer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Singular;

/**
 * Data Transfer Object (DTO) for analysis results.
 * <p>
 * This class contains the list of alerts generated during the analysis process.
 * </p>
 */
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = StartAnalyzerResultDto.StartAnalyzerResultDtoBuilder.class)
@Schema(description = "Data transfer object containing the results of the analysis process")
public class StartAnalyzerResultDto extends AbstractSerializableObject {

	/**
	 * Pins the Java serialization version, so serialized instances still read back after
	 * compatible class changes.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -4441857683841219457L;

	@Schema(description = "List of alerts generated during the analysis", 
	        type = "array", 
	        format = "list")
	@Getter
	@Singular
	private List<Alerts> alerts;
	
}
