/*
 * Returns the result of a login attempt to the client. It holds the session ID, the MFA type, key,
 * QR image data and secret, and a time value. Lombok generates all accessors and a no-arg
 * constructor.
 */
package de.dorrora.sesam.model.auth.dto;

import static lombok.AccessLevel.PRIVATE;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.MfaType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

/**
 * The response object to a successful login attempt.
 */
@Getter
@Setter
@NoArgsConstructor
@FieldDefaults(level = PRIVATE)
@Schema(description = "The response of a successful login attempt.")
public class LoginResponseDto extends AbstractSerializableObject {

	/**
	 * Set serial version UID of the implementation.
	 */
	private static final long serialVersionUID = 3391157917857910964L;

	@Schema(description = "The session ID.", example = "1234567890")
	String sessionId;

	@Schema(description = "The multi-factor authentication type.", example = "OTP")
	MfaType mfaType;

	@Schema(description = "The multi-factor authentication key.", example = "123456")
	String mfaKey;

	@Schema(description = "The image data of the qr code.", example = "secret")
	String qrImageDataUri;

	@Schema(description = "The Multi Factor Authentication secret.", example = "secret")
	String mfaSecret;

	/**
	 * Because this is a primitive long, it reads 0 when never set, unlike the other fields, which
	 * stay null.
	 */
	@Schema(description = "The time.", example = "3000000")
	long time;

}
