/*
 * Declares the REST contract of the server service. It covers plain reads about the server: time,
 * general info, the current day label, parameters, ini values, licence text, a unique id and
 * disk-free data. It also covers access to files stored at the server (list, view, download,
 * upload and selection files) and administrative actions such as cache clearing, certificate
 * distribution, directory creation, remote file writes and server actions. Each method carries a
 * RestMethod annotation giving its GET flag, an optional alias and, for all but one, the
 * permission it needs, plus OpenAPI annotations for the response. ServerServiceServer extends this
 * interface with variants that take an ISepHttpRequest, and with file helpers.
 */
package de.dorrora.sesam.restapi.v2.server;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.server.dto.CreateDirectoryDto;
import de.dorrora.sesam.restapi.v2.server.dto.ServerActionDto;
import de.dorrora.sesam.restapi.v2.server.dto.SesamConfigValueDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;
import de.dorrora.sesam.restapi.v2.users.dto.DistributeCertificateDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * RestService registers the interface under the service name server. The Tag text becomes the
 * group description for these operations in the generated OpenAPI document.
 */
@RestService(name = "server")
@Tag(name = "Server", description = ""
	+ "The server service provides general information about the SEP sesam server. Also, access to server located files is\n"
	+ "provided.\n"
	+ "In some cases, the clients need to show the content of one or more files stored at the server. In example, if a backup\n"
	+ "or restore task fails, the user might want to have a look into the tasks log file to analyze the issue. In other cases,\n"
	+ "server administrators want to check the server log files without opening a terminal to the server.")
public interface ServerService extends IRestService {

	/**
	 * This GET with COMMON_READ takes no parameters. The schema declares the Long as an int64
	 * integer, so clients receive a bare number, not a wrapping object.
	 */
	@Operation(summary = "Get the current server local time.", description = "Get the current server local time.")
	@io.swagger.v3.oas.annotations.responses.ApiResponses(value = {
		@io.swagger.v3.oas.annotations.responses.ApiResponse(responseCode = "200", description = "The current server local time.", content = @io.swagger.v3.oas.annotations.media.Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = Long.class, type = "integer", format = "int64", description = "The curren server local time.")))
	})
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Long currentTime() throws ServiceException;

	/**
	 * Takes no parameters, so the file to send cannot be chosen through this signature.
	 * ServerServiceServer adds downloadWithAdditionalParams, which takes an ISepHttpRequest for
	 * that. The description requires implementations to set Content-Disposition to an attachment
	 * carrying the file name, and the Object return leaves room for a streamed response.
	 */
	@Operation(summary = "Reads the content of a file located at the server and streams the content to the client for saving", description = ""
		+ "Reads the content of a file located at the server and streams the content to the client for saving.\n"
		+ "The API is expected to return a response object triggering a \"Save as\u2026\" dialog in the browser allowing the user to\n"
		+ "save the file to the local file system. Means, the response header \"Content-Disposition\" has to be set and the value\n"
		+ "is expected to be 'attachment; filename=\"< file name>\"'.")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The requested file content.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Object.class, type = "object", format = "json", description = "The requested file content")))
	})
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	Object download() throws ServiceException;

	/**
	 * This GET needs COMMON_READ. According to its description, clients can use the reported
	 * authentication method to decide whether to ask the user for a secret. ServerServiceServer
	 * also declares infoWithAdditionalParams and internalGetServerInformation with page, version
	 * and utf8 arguments next to it.
	 */
	@Operation(summary = "Get some general info.", description = ""
		+ "Get some general server information. Among others, the information includes the SEP sesam version running and\n"
		+ "the currently configured authentication method. Later can be used to decide if a user is required to enter a secret\n"
		+ "or not.")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The server information.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ServerInfoDto.class, type = "object", format = "json", description = "The server information.")))
	})
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	ServerInfoDto info() throws ServiceException;

	/**
	 * Unlike the parameterless reads, it is not flagged isGet and takes a ServerFileFilter
	 * argument. It requires COMMON_READ. The response schema names a single ServerFileListDto, but
	 * the method returns a list of them.
	 */
	@Operation(summary = "Lists the available server located files", description = "Lists the available server located files")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The list of files located at the server.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ServerFileListDto.class, type = "object", format = "json", description = "The list of files located at the server.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	List<ServerFileListDto> list(@Parameter(description = "The filter for the file list", content = @Content(schema = @Schema(implementation = ServerFileFilter.class))) ServerFileFilter filter) throws ServiceException;

	/**
	 * Shares ServerFileFilter with list, which is why the parameter text speaks of a file list.
	 * Here the filter picks the file to read, and per the description the read may cover only part
	 * of it. The contract asks for a text/plain UTF-8 response. ServerServiceServer declares
	 * overloads of viewWithAdditionalParams that also take the request.
	 */
	@Operation(summary = "View the content of a file located at the server", description = ""
		+ "Read and returns the content of a file located at the server. The end point supports reading all of the file or only\n"
		+ "parts of the file.\n"
		+ "The API is expected to return a plain text response object. Means, the response header \"Content-Type\" has to be\n"
		+ "set to \"text/plain; charset=utf-8\"")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The file content.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Object.class, type = "object", format = "json", description = "The file content.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	Object view(@Parameter(description = "The filter for the file list", content = @Content(schema = @Schema(implementation = ServerFileFilter.class))) ServerFileFilter filter) throws ServiceException;

	/**
	 * Needs ADMIN_UPDATE, unlike the file reads above, which need only COMMON_READ. The UploadDto
	 * is the only input, and the outcome comes back in an UploadFileResultDto instead of a bare
	 * flag.
	 */
	@Operation(summary = "Upload a file.", description = "Upload a file")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The dto for the result of the upload of a file.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = UploadFileResultDto.class, type = "object", format = "json", description = "The dto for the result of the upload of a file.")))
	})
	@RestMethod(permissions = "ADMIN_UPDATE")
	UploadFileResultDto upload(@Parameter(description = "The dto for the file to upload.", content = @Content(schema = @Schema(implementation = UploadDto.class))) UploadDto uploadDto) throws ServiceException;

	/**
	 * GET, ADMIN_EXECUTE. The description calls clearing the server-side database caches a very
	 * dangerous operation.
	 */
	@Operation(summary = "Clear the server side data base caches.", description = "Clear the server side data base caches. This is a very dangerous operation. Only use it if you know what you are doing.")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "Flag if it was successful or not", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "Flag if it was successful or not.")))
	})
	@RestMethod(isGet = true, permissions = "ADMIN_EXECUTE")
	Boolean clearCaches() throws ServiceException;

	/**
	 * Reached under the alias sesamday instead of the method name. It is a GET with COMMON_READ
	 * and returns the day label as a string.
	 */
	@Operation(summary = "Returns the current sesam day label.", description = "Returns the current sesam day label.")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The current sesam day label.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The current sesam day label.")))
	})
	@RestMethod(isGet = true, alias = "sesamday", permissions = "COMMON_READ")
	String getCurrentSesamDay() throws ServiceException;

	/**
	 * The only method here guarded by SUPERUSER. It takes a DistributeCertificateDto from the
	 * users DTO package and reports the outcome as a CertificateResultDto, not a boolean.
	 */
	@Operation(summary = "It syncs the server certificate with the server.", description = "It syncs the server certificate with the server.")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The dto for the certificate result.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = CertificateResultDto.class, type = "object", format = "json", description = "The dto for the certificate result.")))
	})
	@RestMethod(permissions = "SUPERUSER")
	CertificateResultDto distributeCertificate(@Parameter(description = "The dto for the certificate to distribute.", content = @Content(schema = @Schema(implementation = DistributeCertificateDto.class))) DistributeCertificateDto certificateDto) throws ServiceException;

	/**
	 * Exposed under the alias config. Unlike getIni, it requires ADMIN_READ. The schema marks the
	 * reply as an array of SesamConfigValueDto entries.
	 */
	@Operation(summary = "Reads the values of the Sesam ini file", description = "Reads the values of the Sesam ini file")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "List of the ini values.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SesamConfigValueDto.class, type = "array", format = "json", description = "List of the ini values.")))
	})
	@RestMethod(isGet = true, alias = "config", permissions = "ADMIN_READ")
	List<SesamConfigValueDto> getSesamIniVariables() throws ServiceException;

	/**
	 * Exposed under the alias params as a GET with COMMON_READ. It returns a single ParamsFix
	 * object, not a list.
	 */
	@Operation(summary = "Reads the server parameters", description = "Reads the server parameters")
	@ApiResponses(value = {
		@ApiResponse(responseCode = "200", description = "The current server params.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ParamsFix.class, type = "object", format = "json", description = "The current server params.")))
	})
	@RestMethod(isGet = true, alias = "params", permissions = "COMMON_READ")
	ParamsFix getServerParams() throws ServiceException;

    /**
     * The language is passed as a plain string, for example en. The file content comes back split
     * into a list of strings rather than as one text, so clients have to join the entries to show
     * it.
     */
    @Operation(
        summary = "Retrieves the end user license agreement.",
        description = "Retrieves the End User License Agreement (EULA) file for the specified language."
    )
    @ApiResponses(value = {
        @ApiResponse(
            responseCode = "200",
            description = "List of strings representing the content of the EULA file in the specified language.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(implementation = String.class, type = "array", format = "json", description = "List of strings representing the content of the EULA file in the specified language.")
            )
        )
    })
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    List<String> getEulaFile(@Parameter(
	        description = "The language.",
	        example = "en",
	        content = @Content(schema = @Schema(implementation = String.class))
	    ) String language
    ) throws ServiceException;

    /**
     * Not flagged isGet. It takes a client id and a path on that client. Per the response
     * description, it returns null instead of throwing when the client is invalid or no data could
     * be retrieved, so callers must check for null.
     */
    @Operation(summary = "Queries disk-free information.",
        description = "Queries disk-free information for a specific client and path.")
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
						description = "Instance of ExeInfo containing the disk free info, or null if the client is invalid or no data could be retrieved.",
						content = @Content(mediaType = "application/json",
										schema = @Schema(implementation = ExeInfo.class,
															type = "object",
															format = "json",
															description = "Instance of ExeInfo containing the disk free info, or null if the client is invalid or no data could be retrieved.")
				))
		})
		@RestMethod(permissions = "COMMON_READ")
    ExeInfo queryDf(
			@Parameter(description = "The ID of the client.",
							example = "1",
							content = @Content(schema = @Schema(implementation = Long.class))
				) Long clientId,
			@Parameter(description = "The path to check disk-free information for.",
							example = "/home/user/test",
							content = @Content(schema = @Schema(implementation = String.class))
				) String path
		) throws ServiceException;

    /**
     * This GET needs COMMON_READ. The file name identifies a selection file, and per the
     * description its content is read and converted into SepFileItem objects that stand for its
     * entries.
     */
    @Operation(summary = "Retrieves a list of selected items form the server.",
			description = "Retrieves a list of selected items from the server based on the specified file name."
								+ " Reads the content of the selection file, processes the information, and converts it into a list of {@code SepFileItem} objects."
		)
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "List of SepFileItems representing the entries in the selection file.",
										content = @Content(schema = @Schema(implementation = SepFileItem.class,
																							type = "array",
																							format = "json",
																							description = "List of SepFileItems representing the entries in the selection file.")
																			)
						)
		})
		@RestMethod(isGet = true, permissions = "COMMON_READ")
    List<SepFileItem> getSelection(
			@Parameter(
								description = "The name of the selection file to be retrieved.",
								example = "selection.txt",
								content = @Content(schema = @Schema(implementation = String.class))
							)
			String fileName
		) throws ServiceException;

    /**
     * Its RestMethod sets isGet but gives no permissions value, unlike every other method in this
     * interface, so the annotation's default applies. The IniErrorDto pairs an internal error code
     * with its error text.
     */
    @Operation(summary = "Retrieves the ini internal error details.",
			description = "Retrieves the Ini internal error details, including the associated error code and error description from the SesamIni configuration."
		)
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "IniErrorDto object containing the internal error code and error text.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = IniErrorDto.class,
																							type = "object",
																							format = "json",
																							description = "IniErrorDto object containing the internal error code and error text."
																							)
																			)
						)
		})
		@RestMethod(isGet = true)
		IniErrorDto getIniInternalError() throws ServiceException;

    /**
     * The userId parameter is marked Deprecated, both by annotation and in its description. The
     * reply, under COMMON_READ, is a list of key-value IniProperty entries.
     */
    @Operation(summary = "Retrieves a list of INI properties.",
			description = "Retrieves a list of INI properties for the given user."
		)
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "List of IniProperty objects containing the key-value pairs from the INI configuration.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = IniProperty.class,
																							type = "array",
																							format = "json",
																							description = "List of IniProperty objects containing the key-value pairs from the INI configuration."
																							)
																			)
						)
		})
		@RestMethod(isGet = true, permissions = "COMMON_READ")
		List<IniProperty> getIni(@Deprecated @Parameter(
								description = "The identifier of the user for whom the INI properties are retrieved."
								+ " This parameter is deprecated",
								example = "user1",
								content = @Content(schema = @Schema(implementation = String.class))
							)
			String userId) throws ServiceException;

    /**
     * Needs COMMON_EXECUTE. The CreateDirectoryDto carries both the client and the path. Per the
     * description, the directory is created on that client through remote access, and the Boolean
     * reports success.
     */
    @Operation(summary = "Creates a directory.",
			description = "Creates a directory based on the provided data transfer object (DTO)."
			+ " Uses remote access to execute directory creation at a specified path on the client."
		)
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "Boolean value if the directory creating is successful.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = Boolean.class,
																							type = "boolean",
																							format = "boolean",
																							description = "Boolean value if the directory creating is successful."
																							)
								)
						)
		})
		@RestMethod(permissions = "COMMON_EXECUTE")
    Boolean createDirectory(@Parameter(
								description = "The data transfer object containing the client information"
								+ " and path details required for directory creation.",
								content = @Content(schema = @Schema(implementation = CreateDirectoryDto.class))
								)
			CreateDirectoryDto createDirectoryDto) throws ServiceException;

    /**
     * Requires ADMIN_EXECUTE. It takes three separate parameters instead of one DTO: the target
     * file name, a full Clients object identifying the remote system, and the text to write. The
     * Boolean reports whether the write succeeded.
     */
    @Operation(summary = "Writes a file to a remote system.",
			description = "Writes a file to a remote system based on the specified parameters."
		)
			@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "Boolean value indicating whether the operation was successful.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = Boolean.class,
																							type = "boolean",
																							format = "boolean",
																							description = "Boolean value indicating whether the operation was successful."
																							)
																			)
						)
		})
			@RestMethod(permissions = "ADMIN_EXECUTE")
    Boolean writeRemoteFile(
			@Parameter(
								description = "The name of the file to be written.",
								example = "test.txt",
								content = @Content(schema = @Schema(implementation = String.class))
							)
			String fileName,

			@Parameter(
								description = "The client object containing the necessary client information.",
								content = @Content(schema = @Schema(implementation = Clients.class))
							)
			Clients client,

			@Parameter(
								description = "The content of the file to be written.",
								example = "This is a test file.",
								content = @Content(schema = @Schema(implementation = String.class))
							)
			String content

		) throws ServiceException;

    /**
     * This GET needs COMMON_READ. The description attributes the identifier to the remote access
     * data source, and it is returned as a plain string.
     */
    @Operation(summary = "Retrieves a unique identifier.",
			description = "Retrieves a unique identifier from the remote access data source."
		)
		@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "A unique identifier as a string.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = String.class,
																							type = "object",
																							format = "json",
																							description = "A unique identifier as a string."
																							)
										)
						)
		})
		@RestMethod(isGet = true, permissions = "COMMON_READ")
		String getUniqueId() throws ServiceException;

    /**
     * Published under the alias execute and guarded by COMMON_EXECUTE. It is not flagged isGet.
     * The ServerActionDto names the action to run, and the result comes back as a string.
     */
    @Operation(summary = "Executes the server.",
			description = "Executes the server with the given action."
		)
			@ApiResponses(value = {
		@ApiResponse(responseCode = "200",
										description = "The result of the execution.",
										content = @Content(mediaType = "application/json",
																			schema = @Schema(implementation = String.class,
																							type = "object",
																							format = "json",
																							description = "The result of the execution."
																							)
										)
						)
		})
			@RestMethod(permissions = "COMMON_EXECUTE", alias = "execute")
		String executeServerAction(
			@Parameter(
								description = "The action to execute.",
								content = @Content(schema = @Schema(implementation = ServerActionDto.class))
							)
			ServerActionDto action
		) throws ServiceException;

}
