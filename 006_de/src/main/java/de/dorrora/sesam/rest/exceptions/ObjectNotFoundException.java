/*
 * Signals that a requested object is missing, building its message from the object kind and an
 * optional id, and can be rebuilt from a RestError's parameters.
 */
package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

public class ObjectNotFoundException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String object, Object id) {
		// Only a null id selects the message without an id; any other id, even an empty string,
		// selects the id-bearing message.
		if (id == null) {
			init(ErrorMessages.OBJECT_NOT_FOUND, object);
		} else {
			init(ErrorMessages.OBJECT_NOT_FOUND_ID, object, id);
		}
	}

	@Override
	public String getHeader() {
		return "Object Not Found";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.SERVER_ERROR_INTERNAL;
	}

	@Override
	ErrorType getType() {
		return ErrorType.OBJECT_NOT_FOUND;
	}

	public static ObjectNotFoundException fromError(RestError error) {
		// Needs at least one parameter, or indexing throws; a lone parameter gets an empty-string
		// id, so the id-bearing message is used.
		if (error.getParameter().length == 1) {
			return new ObjectNotFoundException(error.getParameter()[0], "");
		}
		return new ObjectNotFoundException(error.getParameter()[0], error.getParameter()[1]);
	}
}
