/*
 * Represents rejected request input, reported with the header "Illegal Parameter", a bad-request
 * status and the ILLEGAL_PARAMETER error type. IPEMessage constants give each kind of rejection a
 * key and a template. The constructor takes one constant plus placeholder values, and fromError
 * rebuilds the exception from a RestError whose key matches a constant.
 */
package de.dorrora.sesam.rest.exceptions;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

public class IllegalParameterException extends ServiceException {
	@JsonIgnore
	private static final long serialVersionUID = -6199296110946932037L;

	public enum IPEMessage implements LogMessage {
		PARAMETER_MISSING("parameter.is.missing", "Parameter {0} is missing."),
		OBJECT_IS_NULL("object.is.null", "Parameter {0} is null."),
		CONSTRAINT_DUPLICATE("duplicate.field", "Fields {0} must be unique."),
		CONSTRAINT_DUPLICATE_PK("duplicate.pk", "The primary key (''{0}'') is not unique."),
		INVALID_VALUE("invalid.value", "Parameter {0} is invalid."),
		INVALID_CONTENT("invalid.content", "Parameter {0} is invalid: {1}"),
		INVALID_NUMBER_OF_PARAMETERS("invalid.number", "Invalid number of parameters. Expected ({0}) != Provided ({1})."),
		UNABLE_TO_PARSE("unable.parse", "Unable to parse input on {0}. ({1}):\n{2}"),
		FUNCTION_PARAMTER("function.parameter.missing", "{0}#{1} requires {2} parameter."),
		QUERY_PARAMETER_MISSING("query_parameter.is.missing", "A call to ''{0}'' must be parameterized via URL query parameter."),
		/**
		 * The template is only {0}, so the first data value becomes the whole message text.
		 */
		PASS_THROUGH("pass.through","{0}")

		;
		private final String key;
		private final String defaultMessage;

		private IPEMessage(final String key, final String defaultMessage) {
			this.key = key;
			this.defaultMessage = defaultMessage;
		}

		@Override
		public String key() {
			return this.key;
		}

		@Override
		public String message() {
			return this.defaultMessage;
		}

	}
	
	public IllegalParameterException(final IPEMessage msg, final Object... data) {
		super(msg, data);
	}

	@Override
	public String getHeader() {
		return "Illegal Parameter";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.CLIENT_ERROR_BAD_REQUEST;
	}

	@Override
	ErrorType getType() {
		return ErrorType.ILLEGAL_PARAMETER;
	}

	/**
	 * Returns null when no constant's key equals error.getError(), leaving the caller to choose
	 * another exception type. On a match, the RestError parameters are spread over the
	 * placeholders through the Object[] cast.
	 */
	public static IllegalParameterException fromError(final RestError error) {
		IPEMessage msg = null;
		for (final IPEMessage cur : IPEMessage.values()) {
			if (error.getError().equals(cur.key)) {
				msg = cur;
				break;
			}
		}
		return (msg != null ? new IllegalParameterException(msg, (Object[]) error.getParameter()) : null);
	}



}
