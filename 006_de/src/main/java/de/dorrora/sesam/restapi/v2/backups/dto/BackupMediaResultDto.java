/*
 * Describes one medium that holds a backup: the backup id, whether the backup is locked on that
 * medium, the media label and the media type. It extends a serializable base class and is built
 * with a Lombok builder whose setters use the "with" prefix; Jackson deserializes through the same
 * builder. OVal length limits apply to the id and the label.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with", buildMethodName = "build")
@JsonDeserialize(builder = BackupMediaResultDto.BackupMediaResultDtoBuilder.class)
@Schema(description="Data transfer object containing information about backup media")
public class BackupMediaResultDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 9190797538566545045L;

	/**
	 * OVal constraint limiting the id to 64 characters, while the label below is limited to 30,
	 * each checked when a validator runs.
	 */
	@Length(max = 64)
	@Schema(description = "ID of the backup", example = "backup123", type = "string", format = "string")
	private String backupId;

	@Schema(description = "Flag indicating if the backup is locked on this media", example = "true", type = "boolean", format = "boolean")
	private Boolean locked;

	@Length(max = 30)
	@Schema(description = "Label of the media", example = "TAPE001", type = "string", format = "string")
	private String label;

	@Schema(description = "Type of the media", example = "LTO-8", type = "string", format = "string")
	private String mediaType;

}
