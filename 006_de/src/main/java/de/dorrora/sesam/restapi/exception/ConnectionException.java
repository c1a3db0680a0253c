/*
 * Reports failures to reach or talk to a remote service as HTTP 503 with the connection error
 * type. Each constant pairs a key with a MessageFormat template; ServiceException fills the
 * template's placeholders from the constructor's parameters. fromError rebuilds an exception from
 * a transported RestError by matching its key. An unknown key falls back to INVALID_REQUEST,
 * carrying the received message text.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

public class ConnectionException extends ServiceException {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Messages used by this exception */
    public static enum ConnectionMessage implements LogMessage {
        /**
         * {1,number,#} formats the port as a plain integer: the parameters ("db", 8080) give
         * "Unable to connect to db:8080" with no grouping separator.
         */
        UNABLE_TO_CONNECT("unable.to.connect", "Unable to connect to {0}:{1,number,#}"),
        DATA_EXCEPTION("data.exception", "Problem with request to {0}:{1,number,#}: {2}"),
        TIMEOUT("connection.timeout", "Timeout while retrieving data."),
        UNKNOWN_HOST("unknown.host", "Unknown host."),
        NO_SUCH_METHOD("no.such.method", "Method {0} not found. Probably wrong version."),
        INVALID_DATA("invalid.data", "Invalid data from {0}"),
        INVALID_REQUEST("invalid.request", "Invalid Request {0}"),
        INVALID_LOGIN("invalid.login", "Invalid Login to {0}"),
        NO_SUCH_SERVICE("no.such.service", "Unable to find requested service {0}");

        private String key;
        private String defaultMessage;

        private ConnectionMessage(String key, String defaultMessage) {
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
    public ConnectionException(ConnectionMessage message,
            Object... param) {
        super(message, param);
    }

    @Override
    public String getHeader() {
        return "Unable To Connect";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Every connection failure maps to 503, whichever message it carries.
        return HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE;
    }

    /**
     * Converts a RestError to a {@link ConnectionException}
     *
     * @param error
     *          Error to convert
     * @return Exception created
     */
    public static ConnectionException fromError(RestError error) {
        // null marks "no key matched" so the fallback below can tell that case apart from a real
        // match.
        ConnectionMessage msg = null;
        for (ConnectionMessage cur : ConnectionMessage.values()) {
            if (error.getError().equals(cur.key)) {
                msg = cur;
                break;
            }
        }
        if (msg == null) {
            // An unknown key keeps the sender's already formatted text as the single {0} of
            // INVALID_REQUEST, instead of the raw parameters.
            return new ConnectionException(ConnectionMessage.INVALID_REQUEST, error.getMessage());
        }
        return new ConnectionException(msg, (Object[]) error.getParameter());
    }

    @Override
    ErrorType getType() {
        return ErrorType.CONNECTION;
    }
}
