package de.dorrora.sesam.restapi.v2.access;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

/**
 * A user can generate and assign an API access key within the user properties or via the CLI. The API access key can
 * be used to authenticate to the REST server by setting the "X-Sesam-Api-Key: &lt;key&gt;" HTTP header. If set, the REST
 * server will lookup the user which has the given API access key associated and create a session for this user. If no
 * user has the given API access key associated, the request will fail with an "Unauthorized" response. The API access
 * key authentication method will authorize the current request only, same as the "On request authentication"
 * method.<br>
 *
 */
@Tag( name = "Access API", description = """
		A user can generate and assign an API access key within the user properties or via the CLI. The API access key can
		be used to authenticate to the REST server by setting the "X-Sesam-Api-Key: <key>" HTTP header. If set, the REST
		server will lookup the user which has the given API access key associated and create a session for this user. If no
		user has the given API access key associated, the request will fail with an "Unauthorized" response. The API access
		key authentication method will authorize the current request only, same as the "On request authentication"
		method.""" )
@RestService( name = "accessApi" )
public interface AccessKeyApiService extends IRestService {

	/**
	 * Generates and activates Sesam access api key for given user. Once the password is inactive, the key will be deleted also.
	 */
	@Operation( summary = "Get access key for given user", description = "Generates and activates Sesam access api key for given user. Once the password is inactive, the key will be deleted also." )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Access key for given user", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Users.class, type = "object", format = "json", description = "Access key for given user" ) ) )
			} )
	@RestMethod( alias = "generate", permissions = "SUPERUSER" )
	public Users generateAccessKey( @Parameter( description = "Name of the user which access key is generating for", example = "Peter", required = true, content = @Content( schema = @Schema( implementation = String.class ) ) ) String userName ) throws ServiceException;

	/**
	 * Removes access key for given user. Once the password is inactive, the key will be deleted also.
	 */
	@Operation( summary = "Remove access key for given user", description = "Removes access key for given user. Once the password is inactive, the key will be deleted also." )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Access key for given user", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Users.class, type = "object", format = "json", description = "User of the access key" ) ) )
			} )
	@RestMethod( alias = "deactivate", permissions = "SUPERUSER" )
	public Users removeAccessKey( @Parameter( description = "Name of the user which access key is deleting for", required = true, example = "Marcus", content = @Content( schema = @Schema( implementation = String.class ) ) ) String userName ) throws ServiceException;
	
	/**
	 * Validates access key for given user.
	 */
	@Operation( summary = "Validate access key", description = "Validates access key for given user." )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Access key for given user", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Users.class, type = "object", format = "json", description = "User of the access key" ) ) )
			} )
	@RestMethod( permissions = "COMMON_READ" )
	public Users validate( @Parameter( description = "Validates the access key", required = true, example = "sampleKey", content = @Content( schema = @Schema( implementation = String.class ) ) )  String accessKey ) throws ServiceException;

}
