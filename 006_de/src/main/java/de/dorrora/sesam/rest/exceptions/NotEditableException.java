/*
 * Defines a service exception for writes to read-only tables or columns, reported with a fixed
 * header and a method-not-allowed status. The nested enum pairs each message key with a default
 * text, and fromError rebuilds the exception from a RestError by matching its error string to one
 * of those keys.
 */
package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

public class NotEditableException extends ServiceException {


	private static final long serialVersionUID = 1L;

	public static enum NEEMessage implements LogMessage{

		TABLE_NOT_EDITABLE("table.is.not.editable", "Unable to insert or update table {0}. It is a read only table."),
		/**
		 * Parameter order is value first, then column.
		 */
		FIELD_NOT_EDITABLE("field.is.not.editable", "Unable to insert or update value {0} in column {1}. It is a read only column.");

		private String key;
		private String defaultMessage;

		private NEEMessage(String key, String defaultMessage) {
			this.key = key; 
			this.defaultMessage = defaultMessage;
		}

		public String key() {
			return key;
		}

		public String message() {
			return this.defaultMessage;
		}
	}


	public NotEditableException(NEEMessage message, Object... param) {
		super (message, param);
	}

	@Override
	public String getHeader() {
		return "Not Editable";
	}

	@Override
	public HttpStatus getStatusCode() {
		// Maps to HTTP 405.
		return HttpStatus.CLIENT_ERROR_METHOD_NOT_ALLOWED;
	}

	@Override
	ErrorType getType() {
		return ErrorType.NOT_EDITABLE;
	}

	public static NotEditableException  fromError(RestError error) {
		NEEMessage msg = null;
		// Exact, case-sensitive key lookup; the first match wins.
		for ( NEEMessage cur : NEEMessage.values()) {
			// If no key matches, msg stays null and is handed to the constructor unchanged.
			if (error.getError().equals(cur.key)) {
				msg = cur;
				break;
			}
		}
		// The cast passes the parameter array as the varargs array itself, so for
		// FIELD_NOT_EDITABLE entry 0 fills {0} (value) and entry 1 fills {1} (column).
		return new NotEditableException (msg, (Object[])error.getParameter());
	}
	
}
