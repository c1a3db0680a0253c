package de.dorrora.sesam.buffer.core.exception;

/**
 * Failure of a buffer operation. Marks whether the failure means that the connection to the remote
 * server got lost.
 */
public class BufferException extends Exception {

    private static final long serialVersionUID = -3408262046497316329L;

    private final boolean connectionLostEvent;

    public BufferException(final String message) {
        this(message, null, false);
    }

    public BufferException(final Throwable cause) {
        this(cause != null ? cause.getMessage() : null, cause, false);
    }

    public BufferException(final String message, final Throwable cause) {
        this(message, cause, false);
    }

    public BufferException(final String message, final Throwable cause, final boolean connectionLostEvent) {
        super(message, cause);
        this.connectionLostEvent = connectionLostEvent;
    }

    public BufferException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.connectionLostEvent = false;
    }

    public boolean isConnectionLostEvent() {
        return connectionLostEvent;
    }
}
