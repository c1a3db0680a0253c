/*
 * Reports the URL and status of an upload; the status is stored as the raw string but read back as
 * a Status constant, which can in turn be mapped to a user-facing message. Lombok builds the
 * remaining accessors, constructors and a "with"-prefixed builder used by Jackson.
 */
package de.dorrora.sesam.restapi.v2.server.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A container for the result of an upload file operation.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "The result of the upload file operation.")
@JsonDeserialize(builder = UploadFileResultDto.UploadFileResultDtoBuilder.class)
public class UploadFileResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -6379619315627513677L;

	@Schema(description = "The URL of the uploaded file.", example = "https://some.url/file.txt")
	private String url;

	@Schema(description = "The status of the upload operation.", example = "status")
	private String status;

	/**
	 * Because this getter exists Lombok does not generate one, so callers get an enum rather than
	 * the string; a stored "err" comes back as ERR.
	 */
	public Status getStatus() {
		return Status.fromString(this.status);
	}

	/**
	 * Status of the upload operation.
	 */
	public enum Status {
		CGI_EXCEPTION, WRITEPERM, ERR, OK;

		public static Status fromString(String s) {
			for (Status status : Status.values()) {
				if (status.name().equalsIgnoreCase(s)) {
					return status;
				}
			}
			// Fallback when no name matches: both null and unknown text such as "timeout" yield
			// OK.
			return OK;
		}

		public static String getStringRepresentation(Status status) {
			switch (status) {
			case CGI_EXCEPTION:
				return "CGI server error.";
			case WRITEPERM:
				return "You don't have permission to upload files.";
			case ERR:
				return "Internal server error.";
			default:
				return "OK";
			}
		}
	}

}
