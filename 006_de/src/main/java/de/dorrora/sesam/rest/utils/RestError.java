/*
 * Describes an error returned by the REST API and maps it, by its type, to the matching
 * client-side ServiceException subclass.
 */
package de.dorrora.sesam.rest.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.NotEditableException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Instances are immutable apart from url. Jackson builds them through the Lombok builder, whose
 * with prefix matches Jackson's default builder method prefix.
 */
@Schema(description = "The error object returned by the REST API.")
@JsonDeserialize(builder = RestError.RestErrorBuilder.class)
@Getter
@Builder(setterPrefix = "with")
public class RestError extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -3551013759696319778L;

	@Schema(description = "The error code.", example = "error")
	private String error;

	/**
	 * The short title of the error (ServiceException.getHeader), for the HTML error page of the
	 * older server's NettyServerUtils; not part of the JSON form.
	 */
	@JsonIgnore
	private String header;

	@Schema(description = "The error message.", example = "The error message.")
	private String message;

	@Schema(description = "The error parameter.", example = "The error parameter.")
	private String[] parameter;

	/**
	 * Selects the exception class in toServiceException; null is allowed.
	 */
	@Schema(description = "The error type.", example = "OBJECT_NOT_FOUND")
	private ErrorType type;

	/**
	 * The only field with a setter, so it can be filled in after the error has been built.
	 */
	@Schema(description = "The error url.", example = "http://localhost:8080/sep-rest-api/v1/object/1234567890")
	@Setter
	private String url;

	/**
	 * Converts the error to a client side service exception matching the error
	 * type. The exception is created from this error object.
	 *
	 * @return The service exception with error message.
	 */
	public ServiceException toServiceException() {
		// A missing type falls back to an invalid-action OperationNotPossibleException, with an
		// empty string as its last argument.
		if (type == null) {
			return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, this, "");
		}
		// Each listed type delegates to that exception's fromError factory, which receives this
		// whole error object.
		switch (type) {
		case AUTHENTICATION:
			return AuthenticationException.fromError(this);
		case CONNECTION:
			return ConnectionException.fromError(this);
		case ILLEGAL_PARAMETER:
			return IllegalParameterException.fromError(this);
		case INVALID_VALUE:
			return InvalidValueException.fromError(this);
		case NOT_EDITABLE:
			return NotEditableException.fromError(this);
		case OBJECT_IN_USE:
			return ObjectInUseException.fromError(this);
		case OBJECT_NOT_FOUND:
			return ObjectNotFoundException.fromError(this);
		case OPERATION_NOT_POSSIBLE:
			return OperationNotPossibleException.fromError(this);
		case CLI_COMMON_ERROR:
			return CliCommonErrorException.fromError(this);
		// Any ErrorType value without its own case gets the same fallback as a null type.
		default:
			return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, this, "");
		}
	}
}
