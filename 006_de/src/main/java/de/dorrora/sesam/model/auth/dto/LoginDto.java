/*
 * Carries login input into the authentication service: a username with a secret, certificate,
 * pre-authentication flag, MFA key and code, or API key, plus language, client IP and session
 * type. Lombok generates getters, setters and a no-arg constructor. There are two exceptions:
 * loginName gets no setter, and username uses the hand-written setter below, which also seeds
 * loginName.
 */
package de.dorrora.sesam.model.auth.dto;

import static lombok.AccessLevel.PRIVATE;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.security.cert.Certificate;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@FieldDefaults(level = PRIVATE)
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "The DTO to be passed in to the V2 authentication service log in API.")
public class LoginDto extends AbstractSerializableObject {

	/**
	 * The serial version UID of this object.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 1221294821536642054L;

	@NotNull
	@Schema(description = "The username to log in.", example = "john.doe")
	String username;

	@Schema(description = "The secret to use to log in (URL encoded).", example = "secret")
	String secret;

	@Schema(description = "Name of the hashing algorithm for password (scrypt by default).", example = "scrypt")
	String passHashAlg;

	/**
	 * Ignored by JSON, so it is never read from a request body; any value comes from code calling
	 * its setter.
	 */
	@Schema(description = "The user authentication certificate instance.", hidden = true)
	@JsonIgnore
	Certificate certificate;

	@Schema(description = "The user authentication certificate as base64 encoded string.", example = "encoded")
	String certificateEncoded;

	@Schema(description = "Flag to indicate if the user got pre-authenticated by an external instance.", example = "true")
	Boolean preAuthenticated;

	@Schema(description = "Two-factor authentication key generated before actual verification happens and actual sessionId is created. "
			+ "Will be returned in LoginResponseDto. Should be provided with verification code and credentials to get working session", example = "secret")
	String mfaKey;

	@Schema(description = "Two-factor authentication verification code.", example = "123456")
	String verificationCode;

	@Schema(description = "The language used by the frontend.", example = "de")
	String language;

	@Schema(description = "Api key used for authentication without MFA. Also overrides credentials and certificate check.", example = "secret")
	String sesamApiKey;

	/**
	 * Lombok generates no setter and JSON ignores it, so setUsername is the only writer, and the
	 * first non-blank username assigned stays here even if username changes later.
	 */
	@Schema(description = "Initially, the login name is the same as the username. However, "
			+ "when the username changes internally during authentication (localFullAccess), the login name will give us the original username.", hidden = true)
	@JsonIgnore
	@Setter(AccessLevel.NONE)
	String loginName;

	/**
	 * Ignored by JSON, so a client cannot supply it in the body; only code calling the setter
	 * fills it.
	 */
	@Schema(description = "The IP of the client who initiated the authentication.", hidden = true)
	@JsonIgnore
	String ip;

	/**
	 * Defaults to DEFAULT when a request omits the field, but an explicit JSON null would replace
	 * the default with null.
	 */
	@Schema(description = "The type of the session to be created.", example = "DEFAULT", defaultValue = "DEFAULT")
	@NotNull
	SessionType type = SessionType.DEFAULT;

	/**
	 * @param username
	 *            the username to set
	 * @implNote The loginName is initialized with the username as long as it is still blank.
	 */
	public void setUsername(String username) {
		// The assert runs only with assertions enabled; otherwise a null username is stored and,
		// while loginName is blank, copied into it.
		assert username != null;
		this.username = username;
		// Example: setUsername("john.doe") sets loginName to "john.doe"; a later
		// setUsername("jane") leaves loginName as "john.doe" because it is no longer blank.
		if (StringUtils.isBlank(this.loginName)) {
			this.loginName = username;
		}
	}

}
