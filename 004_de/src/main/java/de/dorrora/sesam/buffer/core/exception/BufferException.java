package de.dorrora.sesam.buffer.core.exception;

/**
 * Failure of a buffer operation. Marks whether the failure means that the connection to the remote
 * server got lost, and whether the operation is not to be tried again.
 */
public class BufferException extends Exception {

    private static final long serialVersionUID = -3408262046497316329L;

    private final boolean connectionLostEvent;

    private final boolean noRetry;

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
        this(message, cause, connectionLostEvent, false);
    }

    /**
     * @param noRetry true when the operation is not to be tried again
     */
    public BufferException(final String message, final Throwable cause, final boolean connectionLostEvent, final boolean noRetry) {
        super(message, cause);
        this.connectionLostEvent = connectionLostEvent;
        this.noRetry = noRetry;
    }

    public boolean isConnectionLostEvent() {
        return connectionLostEvent;
    }

    public boolean isNoRetry() {
        return noRetry;
    }
}
