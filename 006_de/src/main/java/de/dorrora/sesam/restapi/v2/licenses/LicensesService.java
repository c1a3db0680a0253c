/*
 * Declares the REST contract of the "licenses" service. It has four operations, each bound by
 * `@RestMethod` to an alias and the permission a caller needs, with Swagger annotations describing
 * its parameter and response. The two read operations, "info" and "remote", require COMMON_READ,
 * while the two that change or send data, "write" and "upload", require ADMIN_UPDATE.
 */
package de.dorrora.sesam.restapi.v2.licenses;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.UploadLicenseDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

/**
 * The service name "licenses" together with each method's alias forms the name under which an
 * operation is registered; renaming either changes what clients must call.
 */
@RestService(name = "licenses")
@Tag(name = "Licenses", description = """
		The licenses service provides access to the SEP sesam server license information. License information are plain
		text information.""")
public interface LicensesService extends IRestService {

	/**
	 * Registered as "info" with COMMON_READ. The request body is documented as `GetLicenseDto` and
	 * the result as a `ResultLicenseDto` JSON object.
	 */
	@Operation(summary = "Gets the SEP sesam license information.", description = """
			Generate license depending on given parameters in DTO. Could be java-engine or C-engine.
			Allow two ways obfuscation, encryption and json output (with java-engine).
			When no DTO is provided, the endpoint calls the C-engine.""")
	@ApiResponses(value = {
			@ApiResponse(
					responseCode = "200",
					description = "The license information are returned.",
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									implementation = ResultLicenseDto.class,
									type = "object",
									format = "json",
									description = "The license information are returned."
							)
					)
			)
	})
	@RestMethod(alias = "info", permissions = {
			"COMMON_READ"
	})
	ResultLicenseDto getLicense(
			@Parameter(description = "License information parameters", content = @Content(schema = @Schema(implementation = GetLicenseDto.class)))
			GetLicenseDto params) throws ServiceException;

	/**
	 * Registered as "write" and needs ADMIN_UPDATE because it replaces license data. It takes the
	 * new license as one raw string, and the Boolean result is documented as the success flag.
	 */
	@Operation(summary = "Updates the SEP sesam license information.", description = "Update the license to the given license string. The method creates a backup of the old license before writing the new license information.")
	@ApiResponses(value = {
			@ApiResponse(
					responseCode = "200",
					description = "The license information have been written successfully.",
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									implementation = Boolean.class,
									type = "boolean",
									format = "boolean",
									description = "The license information have been written successfully."
							)
					)
			)
	})
	@RestMethod(alias = "write", permissions = {
			"ADMIN_UPDATE"
	})
	Boolean writeLicense(
			@Parameter(description = "The new license information", content = @Content(schema = @Schema(implementation = String.class)))
			String data) throws ServiceException;

	/**
	 * Registered as "remote" with COMMON_READ. The filter is typed by the buffer layer's license
	 * filter interface, and the license information comes back as a single string rather than a
	 * DTO.
	 */
	@Operation(summary = "Gets the remote server license information.", description = "Returns the remote server license information.")
	@ApiResponses(value = {
			@ApiResponse(
					responseCode = "200",
					description = "The remote server license information are returned in the response body.",
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									implementation = String.class,
									type = "string",
									format = "string",
									description = "The remote server license information are returned in the response body."
							)
					)
			)
	})
	@RestMethod(alias = "remote", permissions = {
			"COMMON_READ"
	})
	String getLicenseInfo(
			@Parameter(description = "The filter for the remote server license information", content = @Content(schema = @Schema(implementation = IBufferLicenseInfoServiceFilter.class)))
			IBufferLicenseInfoServiceFilter filter) throws ServiceException;

	/**
	 * Registered as "upload" with ADMIN_UPDATE. It takes an `UploadLicenseDto` and returns the
	 * same `ResultLicenseDto` type as "info".
	 */
	@Operation(summary = "Generate encrypted license temporary file and upload it to given URL. If URL is empty then DB::defaults value will be used.", description = """
			Uploads the license information to the SEP customer experience server. The endpoint can upload either an existing
			file containing manually prepared license information or uses the extended license collector to generate the
			information on the fly.
			In both cases, the uploaded file will be encrypted by default. If the license information are generated on the fly, the
			license information are made anonymous using symbolic names.""")
	@ApiResponses(value = {
			@ApiResponse(
					responseCode = "200",
					description = "The license information are returned.",
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									implementation = ResultLicenseDto.class,
									type = "object",
									format = "json",
									description = "The license information are returned."
							)
					)
			)
	})
	@RestMethod(alias = "upload", permissions = {
			"ADMIN_UPDATE"
	})
	ResultLicenseDto uploadFileToUrl(
			@Parameter(description = "License information parameters", content = @Content(schema = @Schema(implementation = UploadLicenseDto.class)))
			UploadLicenseDto dto) throws ServiceException;
}
