/*
 * Named HTTP status codes, each constant holding the numeric code that getCode returns; NONE
 * carries 0, which is not a real HTTP status.
 */
package de.dorrora.sesam.rest.utils;

public enum HttpStatus {
	MOVED_PERMANENTLY(301),
	CLIENT_ERROR_BAD_REQUEST(400),
	CLIENT_ERROR_FORBIDDEN(403),
	CLIENT_ERROR_METHOD_NOT_ALLOWED(405),
	CLIENT_ERROR_NOT_FOUND(404),
	CLIENT_ERROR_UNAUTHORIZED(401),
	SERVER_ERROR_INTERNAL(500),
	SERVER_ERROR_SERVICE_UNAVAILABLE(503),
	SUCCESS_OK(200),
	NONE(0);
	
	private int code = 0;
	
	HttpStatus(int code) { this.code = code; }

	public int getCode() {
		return code;
	}

}
