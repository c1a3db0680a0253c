package de.dorrora.sesam.rest.utils;

/**
 * <p>Type values for service errors transported as {@link RestError}.</p>
 *
 */
public enum ErrorType {
	/**
	 * Each constant has its own exception in RestError.toServiceException; a new constant needs a
	 * case there.
	 */
	AUTHENTICATION,
	CONNECTION,
	ILLEGAL_PARAMETER,
	INVALID_VALUE,
	NOT_EDITABLE,
	OBJECT_IN_USE,
	OBJECT_NOT_FOUND,
	OPERATION_NOT_POSSIBLE,
	CLI_COMMON_ERROR
}
