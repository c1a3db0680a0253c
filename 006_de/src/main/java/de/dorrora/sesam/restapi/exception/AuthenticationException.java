/*
 * Defines the authentication failures a REST call can report, each as a message key with a default
 * text, and maps them to HTTP 401 and the authentication error type. The constructor hands the
 * chosen message and its parameters to ServiceException, which uses the key as the exception
 * message and fills the text's placeholders on demand. fromError reverses
 * ServiceException.toError: it looks up the constant whose key matches the error's key and
 * restores the parameters, so a failure can travel to another process and be thrown there again.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

/**
 * Indicates that there are problems with the authentication for rest access.
 *
 */
public class AuthenticationException extends ServiceException {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /** Messages used by this exception */
    public static enum AuthMessage implements LogMessage {
        /**
         * The keys here are what toError writes into the error field and what fromError matches
         * exactly, so renaming a key breaks decoding of errors already sent. Only
         * INVALID_CREDENTIALS has a {0} placeholder; the other texts take no parameters.
         */
        NOT_LOGGED_IN("not.loggedin", "User is not logged in."), INVALID_CREDENTIALS("credentials.invalid", "Invalid user/password combination or disabled user {0}"), USER_DISABLED("user.disabled",
                "Invalid user/password combination or disabled user"), UNKNOWN_ERROR("unknown.error", "Unknown error while authenticating, please check with the administrator."), ACCOUNT_DISABLED(
                        "account.disabled", "Account is disabled"), CREDENTIAL_EXPIRED("credential.expired", "Password expired - set a new one"), ACCOUNT_EXPIRED("account.expired",
                                "Account has been inactive for too long"), SESSION_HIJACKING("session.hijacking",
                                        "Because of potential Session Hijacking the session has been closed"), CREDENTIAL_RESET("credentials.reset",
                                                "The credentials have been reset and must be changed now.");

        private String key;
        private String defaultMessage;

        AuthMessage(String key, String defaultMessage) {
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
    public AuthenticationException(AuthMessage message,
            Object... param) {
        // ServiceException stores the message and parameters; getLongMessage later fills the {n}
        // placeholders from them with MessageFormat.
        super(message, param);
    }

    @Override
    public String getHeader() {
        return "Authentication Error";
    }

    @Override
    public HttpStatus getStatusCode() {
        // Every authentication failure maps to 401, whichever message it carries.
        return HttpStatus.CLIENT_ERROR_UNAUTHORIZED;
    }

    @Override
    ErrorType getType() {
        return ErrorType.AUTHENTICATION;
    }

    /**
     * Converts a RestError to a {@link AuthenticationException}
     *
     * @param error
     *          Error to convert
     * @return Exception created
     */
    public static AuthenticationException fromError(RestError error) {
        // An unmatched key falls back to UNKNOWN_ERROR, so this method never builds an exception
        // with a null message.
        AuthMessage msg = AuthMessage.UNKNOWN_ERROR;
        for (AuthMessage cur : AuthMessage.values()) {
            // Keys are compared exactly and case-sensitively, and getError() must not be null.
            if (error.getError().equals(cur.key)) {
                msg = cur;
                break;
            }
        }
        // The cast passes the array itself as the varargs parameter array, so each stored
        // parameter fills one placeholder.
        return new AuthenticationException(msg, (Object[]) error.getParameter());
    }
}
