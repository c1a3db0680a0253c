/*
 * Gathers what an upload request needs: the file name, its byte content, a target URL, a
 * ServerFileFilter and whether to check the certificate. Lombok generates accessors, constructors
 * and a "with"-prefixed builder, and Jackson reads JSON through that builder.
 */
package de.dorrora.sesam.restapi.v2.server.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Upload request parameters.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The upload file request.")
@JsonDeserialize(builder = UploadDto.UploadDtoBuilder.class)
public class UploadDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = 7317911664943227044L;

	@Schema(description = "The file name.", example = "file.txt")
	private String fileName;

	@Schema(description = "The upload URL.", example = "https://some.url/upload")
	private String uploadUrl;

	/**
	 * Jackson writes and reads a byte array as a Base64 string in JSON.
	 */
	@Schema(description = "The file content in byte.", example = "file content")
	private byte[] fileContent;

	@Schema(description = "The file filter.")
	private ServerFileFilter filter;

	/**
	 * Boxed Boolean, so it stays null when the request leaves it out.
	 */
	@Schema(description = "The check certificate flag.", example = "true")
	private Boolean checkCert;

}
