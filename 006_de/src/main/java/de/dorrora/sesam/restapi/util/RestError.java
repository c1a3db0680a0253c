package de.dorrora.sesam.restapi.util;

import lombok.Getter;
import lombok.Setter;

/**
 * The error object of the older restapi.exception classes (ServiceException.toError, fromError).
 */
@Getter
@Setter
public class RestError {

	private String error;

	private String header;

	private String message;

	private String[] parameter;

	private ErrorType type;

	private String url;
}
