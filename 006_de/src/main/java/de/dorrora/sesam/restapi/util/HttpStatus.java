/*
 * Gives each named status its numeric code, read back through getCode. Most constants carry
 * standard HTTP codes, while the CONNECTOR_ERROR constants use 1000 to 1002, outside the HTTP
 * range.
 */
package de.dorrora.sesam.restapi.util;

/**
 * Enumeration reflecting HTTP status codes/actions.
 *
 */
public enum HttpStatus {
	/**
	 * Constants are declared in name order, not code order, so values() and ordinal() do not
	 * follow the numbers; SUCCESS_OK (200) comes last, for example.
	 */
	CLIENT_ERROR_BAD_REQUEST(400), CLIENT_ERROR_CONFLICT(409), CLIENT_ERROR_FORBIDDEN(403), CLIENT_ERROR_LOCKED(
			423), CLIENT_ERROR_METHOD_NOT_ALLOWED(405), CLIENT_ERROR_NOT_ACCEPTABLE(
					406), CLIENT_ERROR_NOT_FOUND(404), CLIENT_ERROR_PAYMENT_REQUIRED(
							402), CLIENT_ERROR_PRECONDITION_FAILED(412), CLIENT_ERROR_PROXY_AUTHENTIFICATION_REQUIRED(
									407), CLIENT_ERROR_REQUEST_TIMEOUT(
											408), CLIENT_ERROR_UNAUTHORIZED(401), CLIENT_ERROR_UNPROCESSABLE_ENTITY(
													422), CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE(
															415), CONNECTOR_ERROR_COMMUNICATION(
																	1001), CONNECTOR_ERROR_CONNECTION(
																			1000), CONNECTOR_ERROR_INTERNAL(
																					1002), SERVER_ERROR_INTERNAL(
																							500), SERVER_ERROR_NOT_IMPLEMENTED(
																									501), SERVER_ERROR_SERVICE_UNAVAILABLE(
																											503), SERVER_ERROR_VERSION_NOT_SUPPORTED(
																													505), SUCCESS_ACCEPTED(
																															202), SUCCESS_CREATED(
																																	201), SUCCESS_MISC_PERSISTENT_WARNING(
																																			299), SUCCESS_MULTI_STATUS(
																																					207), SUCCESS_NO_CONTENT(
																																							204), SUCCESS_OK(
																																									200);

	/**
	 * The constructor overwrites this default for every constant, so no constant reports 0.
	 */
	private int code = 0;

	HttpStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
