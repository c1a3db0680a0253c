/*
 * Returns the outcome of a license request as output text plus an OK or ERROR status. It uses the
 * same Lombok builder and Jackson builder-based deserialization as the request DTO.
 */
package de.dorrora.sesam.restapi.v2.licenses.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder(builderClassName = "ResultLicenseDtoBuilder", setterPrefix = "with")
@AllArgsConstructor
@NoArgsConstructor
@JsonDeserialize(builder = ResultLicenseDto.ResultLicenseDtoBuilder.class)
@Schema(description = "Result licenese dto")
public class ResultLicenseDto extends AbstractSerializableObject {

	public enum LicenseResult {
		OK,
		ERROR
		;
	}

	private static final long serialVersionUID = -6557723744921912757L;

	/**
	 * The whole output is one String; the schema example shows several quoted lines joined
	 * together.
	 */
	@Schema(description = "Result output", example = "\"2020-09-09 15:15:04: sm_info c, Build: $Id: 8ad8714913 ... $\",\n"
			+ " \"License: ok \",\n"
			+ " \"Edition: Ultimate Volume\",\n"
			+ " \"Customer : Example-Corp\",\n"
			+ " \"Customer No. : "
			)
	private String output;

	/**
	 * Jackson writes and reads the status by its enum constant name, as in "OK".
	 */
	@Schema(description = "Result status", example = "OK")
	private LicenseResult status;

}
