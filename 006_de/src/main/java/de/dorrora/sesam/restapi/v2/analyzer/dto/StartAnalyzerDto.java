package de.dorrora.sesam.restapi.v2.analyzer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Data Transfer Object (DTO) for configuring and starting the analysis process.
 * <p>
 * This class contains all the parameters needed to configure an analysis run,
 * including reference date, threshold, and analysis method.
 * </p>
 */
@Builder(setterPrefix = "with")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = StartAnalyzerDto.StartAnalyzerDtoBuilder.class)
@Schema(description = "Data transfer object for configuring and starting the analysis process")
public class StartAnalyzerDto extends AbstractSerializableObject {

	/**
	 * Used only by Java serialization, and kept out of JSON output. Changing the value makes
	 * previously serialized instances unreadable. Jackson builds this class through the Lombok
	 * builder, whose "with" prefix matches Jackson's default builder prefix.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 4151430743361838823L;

	/**
	 * The start time of the analysis. The time is only a reference date to query
	 * which FDI files are to be analyzed.
	 */
	@Schema(description = "Reference date for selecting files to be analyzed", example = "2025-01-01T00:00:00Z", type = "string", format = "date-time")
	private Date startTime;

	/**
	 * The threshold value used in the analysis.
	 */
	@Schema(description = "Threshold value used in the analysis", example = "0.75", type = "number", format = "double")
	private Double threshold;

	/**
	 * The fdi type of the result.
	 */
	@Schema(description = "Result type of the analysis", example = "FULL", type = "string", format = "string")
	private String resultFdiType;

	/**
	 * The analyzer method to be used.
	 */
	@Schema(description = "Method used for the analysis", example = "SIZE_ALERT", type = "string", format = "string", requiredMode = Schema.RequiredMode.REQUIRED)
	private String analyzerMethod;

	/**
	 * The analyzer sizealert logic to be used.
	 */
	@Schema(description = "Logic used for the SIZE_ALERT analysis", example = "Threshold", type = "string", format = "string")
	private String analyzerSizeAlertLogic;

	/**
	 * Whether the analysis results are saved in the database. This is a Boolean wrapper, so it
	 * stays null when the request omits it, and code reading it must handle null.
	 */
	@Schema(description = "Whether to save analysis results in the database", example = "true", type = "boolean", format = "boolean")
	private Boolean persistent;
}
