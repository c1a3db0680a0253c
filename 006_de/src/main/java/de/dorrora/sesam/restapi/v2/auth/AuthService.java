/*
 * Declares the authentication REST contract: login and logout, reading the current session or all
 * sessions, testing credentials, resetting, setting and checking passwords, resending the MFA
 * email, sending a registration email, configuring DB authentication, and four deprecated policy
 * and UAC endpoints. Each method pairs Swagger annotations, which describe its request body and
 * its 200 response in the OpenAPI documentation, with a @RestMethod annotation that carries the
 * permission strings the call needs. The four methods without parameters set isGet, while every
 * method that takes a DTO or a string leaves it unset. Every method declares ServiceException as
 * its failure path.
 */
package de.dorrora.sesam.restapi.v2.auth;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.auth.dto.ActivateUACDto;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ConfigureAuthDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@Tag(name = "Authentication", description = "Provides endpoints for user authentication, session handling, password management, and multi-factor authentication")
@RestService(name = "auth")
public interface AuthService extends IRestService {

    /**
     * login starts a session; the documented response holds the session ID, plus MFA information
     * when MFA is required, and resendMfaEmail takes the same LoginDto to resend the MFA email
     * during that login.
     */
    @Operation(summary = "Authenticate user and create session", description = "Authenticates a user with the provided credentials and creates a new session. May trigger multi-factor authentication if enabled")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Authentication successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = LoginResponseDto.class, type = "object", format = "json", description = "Login response containing session ID and MFA information if required")) ))
    @RestMethod(permissions = "COMMON_READ")
    LoginResponseDto login(
            @Parameter(description = "Login credentials", required = true, content = @Content(schema = @Schema(implementation = LoginDto.class))) LoginDto loginDto
    ) throws ServiceException;

    /**
     * logout takes no parameter, so the session it ends is not passed in; its description calls it
     * the current session. It is marked isGet and returns a Boolean documented as true on success.
     */
    @Operation(summary = "Logout current user", description = "Terminates the current user session")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Logout successful", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if logout was successful, false otherwise")) ))
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    Boolean logout() throws ServiceException;

    /**
     * Same shape as logout: no parameter, isGet and COMMON_READ; it returns the SessionDto of the
     * current session rather than a list.
     */
    @Operation(summary = "Get current session information", description = "Retrieves information about the current user session")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Session information retrieved successfully", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SessionDto.class, type = "object", format = "json", description = "Details about the current user session")) ))
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    SessionDto getSession() throws ServiceException;

    /**
     * Unlike getSession, this lists all active sessions and needs SUPERUSER; "sessions" is the
     * only alias set in this interface, and the schema type "array" with SessionDto as its
     * implementation documents the List return.
     */
    @Operation(summary = "Get all active sessions", description = "Retrieves information about all active user sessions in the system")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Sessions retrieved successfully", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SessionDto.class, type = "array", format = "json", description = "List of all active user sessions")) ))
    @RestMethod(isGet = true, alias = "sessions", permissions = "SUPERUSER")
    List<SessionDto> getSessions() throws ServiceException;

    /**
     * testConnection takes a Credentials object and returns a result message as a String instead
     * of a Boolean, so the outcome is carried in the text; it needs SUPERUSER.
     */
    @Operation(summary = "Test connection with credentials", description = "Tests if a connection can be established using the provided credentials")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Connection test completed", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "string", description = "Result message of the connection test")) ))
    @RestMethod(permissions = "SUPERUSER")
    String testConnection(
            @Parameter(description = "Credentials to test", required = true, content = @Content(schema = @Schema(implementation = Credentials.class))) Credentials credentials
    ) throws ServiceException;

    /**
     * resetPassword is documented as generating a new temporary password and returns a String
     * message; it needs SUPERUSER, unlike setPassword, which is documented as verifying the
     * current password first.
     */
    @Operation(summary = "Reset user password", description = "Resets the password for a specified user and generates a new temporary password")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Password reset completed", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "string", description = "Result message of the password reset operation")) ))
    @RestMethod(permissions = "SUPERUSER")
    String resetPassword(
            @Parameter(description = "Password reset parameters", required = true, content = @Content(schema = @Schema(implementation = ResetPasswordDto.class))) ResetPasswordDto resetPasswordDto
    ) throws ServiceException;

    /**
     * setPassword is the only method here that lists two permissions, COMMON_UPDATE and
     * RESTORE_UPDATE, and it returns true when the password was changed.
     */
    @Operation(summary = "Set new password for user", description = "Changes the password for a user after verifying the current password")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Password change completed", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if password was changed successfully, false otherwise")) ))
    @RestMethod(permissions = {"COMMON_UPDATE", "RESTORE_UPDATE"})
    Boolean setPassword(
            @Parameter(description = "Password change parameters", required = true, content = @Content(schema = @Schema(implementation = SetPasswordDto.class))) SetPasswordDto setPasswordDto
    ) throws ServiceException;

    /**
     * checkPassword only verifies and changes nothing; per its documentation it returns true for a
     * valid password and false otherwise.
     */
    @Operation(summary = "Verify user password", description = "Checks if the provided password is valid for the specified user")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Password verification completed", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if password is valid, false otherwise")) ))
    @RestMethod(permissions = "COMMON_READ")
    Boolean checkPassword(
            @Parameter(description = "Password verification parameters", required = true, content = @Content(schema = @Schema(implementation = CheckPasswordDto.class))) CheckPasswordDto checkPasswordDto
    ) throws ServiceException;

    /**
     * resendMfaEmail reuses LoginDto and LoginResponseDto from login, so its response carries the
     * updated MFA information for a login that is already in progress.
     */
    @Operation(summary = "Resend multi-factor authentication email", description = "Resends the multi-factor authentication email to the user during the login process")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "MFA email resent successfully", content = @Content(mediaType = "application/json", schema = @Schema(implementation = LoginResponseDto.class, type = "object", format = "json", description = "Login response containing updated MFA information")) ))
    @RestMethod(permissions = "COMMON_READ")
    LoginResponseDto resendMfaEmail(
            @Parameter(description = "Login credentials", required = true, content = @Content(schema = @Schema(implementation = LoginDto.class))) LoginDto loginDto
    ) throws ServiceException;

    @Operation(summary = "Allow user to perform actions.", description = "Allows a user to perform certain actions based on the policy data provided.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Boolean value if the user is allowed to perform the specified actions.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the user is allowed to perform the specified actions, false otherwise.")) ))
    @RestMethod(permissions = "SUPERUSER")
    @Deprecated
    Boolean allowUser(
            @Parameter(description = "The dto for the policy data.", content = @Content(schema = @Schema(implementation = PolicyDataDto.class))) PolicyDataDto policyDataDto
    ) throws ServiceException;

    /**
     * disallowUser mirrors allowUser, with the same PolicyDataDto and SUPERUSER permission; its
     * Boolean is documented as true when the user is now disallowed.
     */
    @Operation(summary = "Prevents user from performing actions.", description = "Prevents a user from performing certain actions specified by the policy data provided.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Boolean value if it is disallowed from performing the specified actions.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the user is disallowed from performing the specified actions, false otherwise.")) ))
    @RestMethod(permissions = "SUPERUSER")
    @Deprecated
    Boolean disallowUser(
            @Parameter(description = "The dto for the policy data.", content = @Content(schema = @Schema(implementation = PolicyDataDto.class))) PolicyDataDto policyDataDto
    ) throws ServiceException;

    /**
     * activateUAC turns user access control on or off based on ActivateUACDto; the Boolean is
     * documented as "initiated or completed", so true does not guarantee that the change has
     * already finished.
     */
    @Operation(summary = "Activates or deactivates the User Access Control.", description = "Activates or deactivates the user access control (authentication) based on the provided parameter.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Boolean value if the operation is initiated or completed.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "Boolean value if the operation is initiated or completed.")) ))
    @RestMethod(permissions = "SUPERUSER")
    @Deprecated
    Boolean activateUAC(
            @Parameter(description = "The dto to activate the user access control (authentication).", content = @Content(schema = @Schema(implementation = ActivateUACDto.class))) ActivateUACDto activateUACDto
    ) throws ServiceException;

    /**
     * getPolicy is the only deprecated read call: it is isGet with COMMON_READ and returns the
     * policy as a String.
     */
    @Operation(summary = "Retrieves the policy.", description = "Retrieves the policy.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The policy.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The policy.")) ))
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    @Deprecated
    String getPolicy() throws ServiceException;

    /**
     * sendRegistration takes a bare String subject, documented with the example "Registration",
     * and it is the only method here that needs COMMON_EXECUTE.
     */
    @Operation(summary = "Sends a registration email.", description = "Sends a registration email using the specified subject.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Boolean value indicating whether the email was sent successfully.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "Boolean value indicating whether the email was sent successfully.")) ))
    @RestMethod(permissions = "COMMON_EXECUTE")
    Boolean sendRegistration(
            @Parameter(description = "The subject of the registration email.", example = "Registration", content = @Content(schema = @Schema(implementation = String.class))) String subject
    ) throws ServiceException;

    /**
     * configure turns DB authentication on or off through ConfigureAuthDto, needs SUPERUSER, and
     * returns true when the configuration succeeded.
     */
    @Operation(summary = "DB authentication", description = "Activation and deactivation of the DB authentication")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Boolean value if the configuration was successful.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "Boolean value if the configuration was successful.")) ))
    @RestMethod(permissions = "SUPERUSER")
    Boolean configure(
            @Parameter(description = "Dto to configure authentication", content = @Content(schema = @Schema(implementation = ConfigureAuthDto.class))) final ConfigureAuthDto configureAuthDto
    ) throws ServiceException;
}
