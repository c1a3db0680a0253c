/*
 * Defines the service exception raised when a requested operation cannot be carried out, along
 * with the catalog of its message keys and MessageFormat templates. Constructors pass an
 * ONPMessage and its arguments to ServiceException, which formats them into the long message. The
 * overrides fix the header text, the internal-server-error status and the OPERATION_NOT_POSSIBLE
 * error type. fromError rebuilds such an exception from a RestError by matching the RestError's
 * error key against the catalog.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

import java.io.Serializable;

public class OperationNotPossibleException extends ServiceException implements Serializable {
	private static final long serialVersionUID = -4251857827451285232L;

	public OperationNotPossibleException(ONPMessage message, Object... param) {
		super(message, param);
	}

	@Override
	public String getHeader() {
		return "Operation Not Possible";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.SERVER_ERROR_INTERNAL;
	}

	@Override
	ErrorType getType() {
		return ErrorType.OPERATION_NOT_POSSIBLE;
	}

	/**
	 * Searches the enum in declaration order and takes the first constant whose key equals
	 * error.getError() exactly, case included, so the error string must be non-null. When nothing
	 * matches it returns null instead of throwing. The Object[] cast passes the parameter array
	 * through as the varargs array itself. A null array therefore leaves the new exception's data
	 * null, and its long message is the raw template.
	 */
	public static OperationNotPossibleException fromError(RestError error) {
		ONPMessage msg = null;
		for (ONPMessage cur : ONPMessage.values()) {
			if (error.getError().equals(cur.key)) {
				msg = cur;
				break;
			}
		}
		return msg != null
				? new OperationNotPossibleException(msg, (Object[]) error.getParameter())
				: null;
	}

	/**
	 * OperationNotPossibleMessages
	 *
	 */
	public enum ONPMessage implements LogMessage {
		DATABASE_BUSY("database.busy", "Database is busy. Please retry the "
		+ "latest action or contact the administrator if the problem persists."),
		DATABASE_ERROR("database.error", "Database Error: {0}"),
		DATASTORE_PATH_EXISTS("datastore.path.exists", "Datastore cannot be created. "
		+ "The datastore path {0} already exists."),
		DUPLICATE_ENTRY("duplicate.entry", "Duplicate entry. Unable to save. ({0} - {1})"),
		DUPLICATE_ENTRY_CASE_INSENSITIVE("Duplicate.entry", "Duplicate entry (Case insensitive). "
		+ " Unable to save. ({0} already exists with name {1})"),
		/**
		 * In these templates a doubled apostrophe is MessageFormat's escape for a single quote, so
		 * DUPLICATE_NAME with "event" and "Nightly" renders as: The event name 'Nightly' is not
		 * unique.
		 */
		DUPLICATE_NAME("duplicate.name", "The {0} name ''{1}'' is not unique. "
		+ "Please choose a unique event name or leave empty to auto generate one."),
		ERROR_WHILE_SAVING("error.while.saving", "Fatal error while saving: {0}"),
		INVALID_RESULTS("invalid.results", "Invalid results found for: {0}"),
		EXTERNAL_PROCESS_FAILED("external.process.failed", "External process failed: {0}"),
		EXTERNAL_CALL_FAILED("external.call.failed", "External process failed with code: {0}. "
		+ "Message: {1}"),
		INTERNAL_ERROR("internal.error", "Unknown internal error occured. "
		+ "Please notify the administrator:\n\nDetails:\n{0}"),
		INVALID_API("invalid.api", "API {0} not found."),
		INVALID_ACTION("invalid.action", "Action invalid or not found {0}: {1}"),
		INVALID_STATE("invalid.state", "Invalid state for {0}: {1}"),
		INVALID_REQUEST("invalid.request", "Unable to process {0}: {1}"),
		LICENSE_INVALID("license.invalid", "All available licenses already in use."),
		NOT_READABLE("not.readable", "Unable to read {0} ({1})"),
		NOT_WRITEABLE("not.writeable", "Unable to write {0} ({1})"),
		NOT_EXECUTABLE("not.executable", "Unable to execute {0} ({1})"),
		MAIL_SEND_FAILED("mail.send.failed", "Failed to send the e-mail to all or "
		+ "some recipients.\n\nCause:\n{0}"),
		STARTUP("startup", "The startup is still in progress. Please retry in a few moments."),
		FORBIDDEN("forbidden", "Bad request. Route {0} does not exist."),
		INSUFFICIENT_PERMISSIONS("insufficient.permission", "Permissions insufficient to {0}"),
		EXCEPTION("exception", "Fatal error: {0}"),
		PASS_THROUGH("pass.through", "{0}"),
		MISSING_PARAMETER("missing.parameter", "Missing parameter: {0}"),
		VMBUFFER_BUSY("vm buffer", "Buffer is currently refreshing. ({0})");

		/**
		 * key is the value fromError matches and ServiceException.getKey returns; defaultMessage
		 * is the MessageFormat pattern that the arguments fill.
		 */
		private String key;
		private String defaultMessage;

		private ONPMessage(String key, String defaultMessage) {
			this.key = key;
			this.defaultMessage = defaultMessage;
		}

		@Override
		public String key() {
			return key;
		}

		@Override
		public String message() {
			return defaultMessage;
		}
	}
}
