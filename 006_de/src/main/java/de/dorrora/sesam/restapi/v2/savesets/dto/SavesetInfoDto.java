/*
 * Holds information about one saveset: its ID, media pool and drive number, and whether it is a
 * backup, a group or has its chain deleted. Jackson reads it through the Lombok builder, whose
 * methods carry the prefix "with", and writes it through the getters.
 */
package de.dorrora.sesam.restapi.v2.savesets.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder(builderClassName = "SavesetInfoDtoBuilder", setterPrefix = "with")
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize(builder = SavesetInfoDto.SavesetInfoDtoBuilder.class)
@Schema(description = "Saveset info")
public class SavesetInfoDto extends AbstractSerializableObject {
	@JsonIgnore
	private static final long serialVersionUID = -580673932820377603L;
	@Schema(description = "The ID of the saveset.", example = "saveset1")
	private String saveset;
	@Schema(description = "Flag to set if it is truly a backup.", example = "true")
	private Boolean isBackup;
	/**
	 * Jackson reads a locale string such as "de_DE" into a Locale, and an omitted value leaves
	 * null.
	 */
	@Schema(description = "The locale.", example = "de_DE")
	private Locale locale;
	@Schema(description = "Media pool name.", example = "mediaPool1")
	private String mediaPool;
	@Schema(description = "Flag to say that it is a group.", example = "true")
	private Boolean isGroup;
	@Schema(description = "Flag to delete the chain.", example = "true")
	private Boolean deleteChain;
	/**
	 * The type is Long rather than long, so an omitted drive number stays null instead of becoming
	 * 0.
	 */
	@Schema(description = "Drive number.", example = "1")
	private Long driveNum;

}
