package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

/**
 * This exception is thrown in the case that one of the parameters of a method
 * is not valid or missing.
 *
 */
public class IllegalParameterException extends ServiceException {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Messages used by this exception */
    public static enum IPEMessage implements LogMessage {
        /**
         * Keys are matched by fromError and must stay unique. Placeholders are filled from the
         * constructor parameters in order.
         */
        PARAMETER_MISSING("parameter.is.missing", "Parameter {0} is missing."),
        OBJECT_IS_NULL("object.is.null", "Parameter {0} is null."),
        CONSTRAINT_DUPLICATE("duplicate.field", "Fields {0} must be unique."),
        INVALID_VALUE("invalid.value", "Parameter {0} is invalid."),
        INVALID_CONTENT("invalid.content", "Parameter {0} is invalid: {1}"),
        /**
         * The third parameter is placed after a line break and may itself span several lines.
         */
        UNABLE_TO_PARSE("unable.parse", "Unable to parse input on {0}. ({1}):\n{2}"),
        FUNCTION_PARAMTER("function.parameter.missing", "{0}#{1} requires {2} parameter.");

        private String key;
        private String defaultMessage;

        private IPEMessage(String key, String defaultMessage) {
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
    public IllegalParameterException(IPEMessage message,
            Object... param) {
        super(message, param);
    }

    @Override
    public String getHeader() {
        return "Illegal Parameter";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Parameter problems are reported as HTTP 400.
        return HttpStatus.CLIENT_ERROR_BAD_REQUEST;
    }

    @Override
    ErrorType getType() {
        return ErrorType.ILLEGAL_PARAMETER;
    }

    /**
     * Converts a RestError to a {@link IllegalParameterException}
     *
     * @param error
     *          Error to convert
     * @return Exception created
     */
    public static IllegalParameterException fromError(RestError error) {
        // Looks up the constant whose key equals the received error key.
        IPEMessage msg = null;
        for (IPEMessage cur : IPEMessage.values()) {
            if (error.getError().equals(cur.key)) {
                msg = cur;
                break;
            }
        }
        // The cast passes the received array as the parameter list itself.
        return new IllegalParameterException(msg, (Object[]) error.getParameter());
    }

}
