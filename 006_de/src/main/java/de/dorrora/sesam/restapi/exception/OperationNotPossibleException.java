/*
 * Covers server-side failures such as database problems, failed external processes, licence
 * exhaustion, an unfinished startup and invalid actions or states. All of them answer with HTTP
 * 500 and the operation-not-possible error type. Each constant pairs a key with a MessageFormat
 * template whose placeholders ServiceException fills from the constructor parameters. fromError
 * rebuilds an exception from a transported RestError by finding the constant whose key equals the
 * error's key and reusing its parameters.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

import java.io.Serializable;

public class OperationNotPossibleException extends ServiceException implements Serializable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -4251857827451285232L;

    /** Messages used by this exception */
    public static enum ONPMessage implements LogMessage {

        /**
         * Keys must stay unique, because fromError stops at the first constant whose key matches.
         */
        DATABASE_BUSY("database.busy", "Database is busy. Please retry the latest action or contact the administrator if the problem persists."),
        DATABASE_ERROR("database.error", "Database Error: {0}"),
        /**
         * Takes two parameters: for example ("user", "id=5") gives "Duplicate entry. Unable to
         * save. (user - id=5)".
         */
        DUPLICATE_ENTRY("duplicate.entry", "Duplicate entry. Unable to save. ({0} - {1})"),
        ERROR_WHILE_SAVING("error.while.saving", "Fatal error while saving: {0}"),
        EXTERNAL_PROCESS_FAILED("external.process.failed", "External process failed: {0}"),
        /**
         * The text spans several lines; the details passed as {0} appear after a blank line.
         */
        INTERNAL_ERROR("internal.error", "Unknown internal error occured. Please notify the administrator:\n\nDetails:\n{0}"),
        INVALID_ACTION("invalid.action", "Action invalid or not found {0}: {1}"),
        INVALID_STATE("invalid.state", "Invalid state for {0}: {1}"),
        /**
         * Takes no parameters, so any that are passed are ignored when the text is formatted.
         */
        LICENSE_INVALID("license.invalid", "All available licenses already in use."),
        NOT_READABLE("not.readable", "Unable to read {0} ({1})"),
        NOT_WRITEABLE("not.writeable", "Unable to write {0} ({1})"),
        REST_ONLY("rest.only", "Operation is only available through rest."),
        STARTUP("startup", "The startup is still in progress. Please retry in a few moments.");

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

    /**
     * Default Constructor
     *
     * @param message
     * @param param
     */
    public OperationNotPossibleException(ONPMessage message,
            Object... param) {
        super(message, param);
    }

    @Override
    public String getHeader() {
        return "Operation Not Possible";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Every operation failure answers with 500, whichever message it carries.
        return HttpStatus.SERVER_ERROR_INTERNAL;
    }

    @Override
    ErrorType getType() {
        return ErrorType.OPERATION_NOT_POSSIBLE;
    }

    /**
     * Converts a RestError to a
     * {@link de.dorrora.sesam.restapi.exception.OperationNotPossibleException}
     *
     * @param error
     *            Error to convert
     * @return Exception created
     */
    public static OperationNotPossibleException fromError(RestError error) {
        // Keys are compared exactly and case-sensitively against the key toError wrote.
        ONPMessage msg = null;
        for (ONPMessage cur : ONPMessage.values()) {
            if (error.getError().equals(cur.key)) {
                msg = cur;
                break;
            }
        }
        // The cast passes the received array directly as the parameter array, one element per
        // placeholder.
        return new OperationNotPossibleException(msg, (Object[]) error.getParameter());
    }

}
