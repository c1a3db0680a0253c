/*
 * Request body for one entry of the batch start operation: which event (by ID or name) in which
 * pool, the action, the check flag, the start time, the drive and the label. Lombok generates
 * getters, setters, both constructors and a builder whose setters are prefixed with "with".
 * JsonDeserialize points Jackson at that builder, so incoming JSON is bound through the withX
 * methods.
 */
package de.dorrora.sesam.restapi.v2.mediapoolevent.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.MediaActionType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "The input data for the start media pool event.")
@Getter
@Setter
@Builder(builderClassName = "StartMediaPoolEventDtoBuilder", setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = StartMediaPoolEventDto.StartMediaPoolEventDtoBuilder.class)
public class StartMediaPoolEventDto extends AbstractSerializableObject {

	@Serial
	private static final long serialVersionUID = 2435535818183902689L;

	/**
	 * A single String carries either a numeric ID or a name, so callers can send "1234532" or a
	 * name in the same field.
	 */
	@Schema(description = "The id or name of the media pool event.", example = "1234532")
	private String idOrName;

	@Schema(description = "The name of the media pool.", example = "MyPool")
	private String poolName;

	@Schema(description = "The action to be performed.", example = "sync")
	private MediaActionType action;

	@Schema(description = "The check label flag. Controls the archive adjustment behavior.", example = "CHECK_LABEL_ON_TAPE")
	private CheckFlagType checkFlag;

	/**
	 * The value is a java.util.Date, and the example shows the ISO-8601 UTC text form used in
	 * JSON.
	 */
	@Schema(description = "The start date.", example = "2021-01-01T00:00:00.000Z")
	private Date startDate;

	@Schema(description = "The drive number.", example = "1")
	private Long driveNum;

	@Schema(description = "The media label.", example = "tmp-label")
	private String label;
}
