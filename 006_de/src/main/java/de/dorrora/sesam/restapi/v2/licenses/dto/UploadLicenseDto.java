/*
 * Carries the settings of a license upload request: the file to write and send, the target
 * address, encryption and anonymization modes, certificate checking and output format. Instances
 * come from the builder, from the all-arguments constructor or from setters on an empty instance.
 * Jackson deserializes JSON through the builder rather than through the setters.
 */
package de.dorrora.sesam.restapi.v2.licenses.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = UploadLicenseDto.UploadLicenseDtoBuilder.class)
@Schema(description = "Upload license dto")
public class UploadLicenseDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 178165819763296412L;

    @SesamParameter(shortFields = "f", description = "Model.Dto.LicenseUpload.Description.InputFile", cliCommandType = "upload")
	@Schema(description = "The absolute path to a file to upload to the SEP customer experience upload server. If\n" +
			"the file does not exist, it is created with the current license information.",
		example = "license.txt")
	private String inputFile;

    @SesamParameter(shortFields = "U", description = "Model.Dto.LicenseUpload.Description.Url", cliCommandType = "upload")
	@Schema(description = "URL where to upload the license information to. If not set, it defaults to the standard\n" +
			"SEP customer experience upload server.",
		example = "https://license-upload.example/upload")
	private String url;

    /**
     * Boxed so that an unset mode stays null and can be told apart from 0; the default of 1 is
     * declared only in the annotations and is not assigned to the field or in the builder.
     */
    @SesamParameter(shortFields = "E", description = "Model.Dto.LicenseUpload.Description.EncryptMode", defaultValue = "1", cliCommandType = "upload")
	@Schema(description = "Encrypt the license information and write the encrypted information to the specified\n" +
			"file. Valid values are '0' (off) and '1' (on). Defaults to '1' (on).",
		example = "1",
		defaultValue = "1")
	private Long encryptMode;

    /**
     * Also null until set; the declared default of 2 is likewise not applied here.
     */
    @SesamParameter(shortFields = "O", description = "Model.Dto.LicenseUpload.Description.ObfuscateMode", defaultValue = "2", cliCommandType = "upload")
	@Schema(description = "Make the license information anonymous. Valid values are '0' (off), '1' (use hashes)\n" +
			"and '2' (use symbolic names). Defaults to '2' (use symbolic names).",
		example = "2",
		defaultValue = "2")
	private Long obfuscateMode;

    /**
     * A Boolean rather than a boolean, so null marks the option as not given.
     */
    @SesamParameter(shortFields = "c", description = "Model.Dto.LicenseUpload.Description.CheckCertificate", defaultValue = "false", cliCommandType = "upload")
	@Schema(description = "Checks the validity of certificate on URL where the license is uploading to. False by default.",
		example = "false",
		defaultValue = "false")
	private Boolean checkCert;

	/**
	 * Only this field carries no SesamParameter annotation.
	 */
	@Schema(description = "The output format to use for the license information. Valid value is 'JSON'. Defaults to\n" +
		"not set (text output).",
		example = "\"json\"")
	private String outputFormat;
}
