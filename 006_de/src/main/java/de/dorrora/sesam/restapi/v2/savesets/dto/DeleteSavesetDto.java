/*
 * Carries a saveset request that either deletes the listed savesets at once or changes their end
 * of life, depending on the flags below. Jackson builds instances through the Lombok builder named
 * in the class annotations, while the getters, setters and both constructors serve other callers.
 * The schema annotations only describe the fields for the generated API documentation.
 */
package de.dorrora.sesam.restapi.v2.savesets.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder(builderClassName = "DeleteSavesetDtoBuilder", setterPrefix = "with")
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize(builder = DeleteSavesetDto.DeleteSavesetDtoBuilder.class)
@Schema(description ="Delete saveset request")
public class DeleteSavesetDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -196360579947898051L;
	@Schema(description = "The IDs of all savesets to be deleted.")
	private List<String> savesets;
	@Schema(description = "The media pool name.", example = "mediaPool1")
	private String mediaPool;
	@Schema(description = "The drive number.", example = "1")
	private Long driveNum;
	@Schema(description = "End of life.", example = "2023-01-01T00:00:00.000+01:00")
	private Date eol;
	/**
	 * All three flags are boxed, so an omitted JSON value stays null, which the descriptions treat
	 * like false.
	 */
	@Schema(description = "Has to be true, if the provided savesets are the IDs of backups and the end of life of\n" + 
			"these backups is to be changed.", example = "true")
	private Boolean isBackupEol;
	@Schema(description = "Has to be true, if the end of life of a single saveset is to be changed. If false or not\n" + 
			"provided, the eol of the whole saveset chain is to be adjusted. Has no effect when\n" + 
			"\"removeImmediately\" is set true.", example = "true")
	private Boolean singleSavesetFlag;
	@Schema(description = "Has to be true, when the savesets are to be deleted instantly. If false or not provided\n" + 
			"the end of life of the provided savesets will be adjusted.", example = "true")
	private Boolean removeImmediately;
	@Schema(description = "The user.", example = "user1")
	private String user;
	@Schema(description = "The eol is only set for savesets on the tape with the provided label.", example = "label")
	private String label;
	@Schema(description = "The data store name.", example = "dataStore1")
	private String datastoreName;
}
