package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

import java.text.MessageFormat;

/**
 * Parent exception of all other exceptions
 *
 */
public abstract class ServiceException extends Exception {

    /** Serial Version UID */
    private static final long serialVersionUID = -1985911122420396900L;

    /** Optional data to be replaced into the text */
    public Object[] data = null;

    /** Message to be displayed */
    private LogMessage message;

    /**
     * Default Constructor
     */
    public ServiceException() {
        // Leaves the message unset. A subclass using this constructor must call init before
        // getKey, getLongMessage or toError are used.
        super();
    }

    /**
     * Constructor with message
     *
     * @param message
     * @param data
     */
    ServiceException(LogMessage message, Object... data) {
        // The key becomes Throwable's detail text, but getMessage is overridden to return the
        // formatted text instead.
        super(message.key());
        init(message, data);
    }

    /**
     * May be called again after construction to replace the message and data.
     */
    protected void init(LogMessage message, Object... data) {
        this.message = message;
        this.data = data;
    }

    /**
     * @return Header of the exception. Short definition of the error
     */
    public abstract String getHeader();

    /**
     * @return Long message describing the error in more detail
     */
    public String getLongMessage() {
        // Without data the pattern is returned raw. With data, placeholders that have no matching
        // entry remain as written, for example "{1}".
        if (data != null) {
            return MessageFormat.format(message.message(), data);
        } else {
            return message.message();
        }
    }

    @Override
    public String getLocalizedMessage() {
        // Gives, for example, "not.loggedin: User is not logged in."
        return getKey() + ": " + getLongMessage();
    }

    public String getKey() {
        return message.key();
    }

    /**
     * @return HTTP Response status code
     */
    public abstract HttpStatus getStatusCode();

    @Override
    public String toString() {
        return getLongMessage();
    }

    public LogMessage getLogMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        return getLongMessage();
    }

    /**
     * @return the data
     */
    public Object[] getParameter() {
        return data;
    }

    /**
     * @return The type of this error
     */
    abstract ErrorType getType();

    /**
     * Builds the wire form that the fromError methods read back.
     */
    public RestError toError() {
        RestError error = new RestError();
        error.setError(getKey());
        error.setHeader(getHeader());
        error.setMessage(getLongMessage());
        error.setType(getType());
        // Each parameter is sent as its toString text, and null becomes the text "null". The
        // receiving side therefore only gets strings.
        if (getParameter() != null) {
            error.setParameter(new String[getParameter().length]);
            for (int i = 0; i < getParameter().length; i++) {
                if (getParameter()[i] == null) {
                    error.getParameter()[i] = "null";
                } else {
                    error.getParameter()[i] = getParameter()[i].toString();
                }
            }
        }
        return error;
    }
}
