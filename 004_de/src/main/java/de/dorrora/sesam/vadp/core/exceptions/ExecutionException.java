package de.dorrora.sesam.vadp.core.exceptions;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates the accessors for messageCode and skipStackTrace only. getType below is written
 * by hand, so Lombok generates no getter for type, though setType is still generated.
 */
@Getter
@Setter
public class ExecutionException extends Exception {

    private static final long serialVersionUID = -64830288809696230L;

    /**
     * Stays null unless a constructor or setType supplies it.
     */
    private String messageCode;
    private String type;
    /**
     * Constructors that take no skipStackTrace argument leave it false.
     */
    private boolean skipStackTrace;

    /**
     * Creates instance of the exception with provided message.
     * @param msg The detail message
     */
    public ExecutionException(final String msg) {
        super(msg);
    }

    /**
     * Creates instance of the exception with provided message and if the exception is skipped
     * in the stack trace.
     * @param msg The detail message
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final boolean skipStackTrace) {
        super(msg);
        this.skipStackTrace = skipStackTrace;
    }

    /**
     * Creates instance of the execution exception with provided message and message code.
     * @param msg The detail message
     * @param messageCode The message code
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final String messageCode,
        final boolean skipStackTrace) {
        super(msg);
        this.messageCode = messageCode;
        this.skipStackTrace = skipStackTrace;
    }

    /**
     * Creates instance of the execution exception with provided message and message code.
     * @param msg The detail message
     * @param messageCode The message code
     * @param type The type of the exception
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final String messageCode, final String type,
        final boolean skipStackTrace) {
        super(msg);
        this.messageCode = messageCode;
        this.type = type;
        this.skipStackTrace = skipStackTrace;
    }

    /**
     * Creates instance of the exception with provided message and the exception causing this one.
     * @param msg The detail message
     * @param cause The exception causing this one
     */
    public ExecutionException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    /**
     * Creates instance of the exception with provided message, the exception causing this one and
     * the message code.
     * @param msg The detail message
     * @param cause The exception causing this one
     * @param messageCode The message code
     */
    public ExecutionException(final String msg, final Throwable cause, final String messageCode) {
        super(msg, cause);
        this.messageCode = messageCode;
    }

    /**
     * Creates instance of the exception with provided message, the exception causing this one and
     * the message code.
     * @param msg The detail message
     * @param cause The exception causing this one
     * @param messageCode The message code
     * @param type The type of the exception
     */
    public ExecutionException(final String msg, final Throwable cause, final String messageCode, final String type) {
        super(msg, cause);
        this.messageCode = messageCode;
        this.type = type;
    }

    /**
     * Creates instance of the exception with provided message and the exception causing this one.
     * @param msg The detail message
     * @param cause The exception causing this one
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final Throwable cause, final boolean skipStackTrace) {
        super(msg, cause);
        this.skipStackTrace = skipStackTrace;
    }

    /**
     * Creates instance of the exception with provided message, the exception causing this one and
     * the message code.
     * @param msg The detail message
     * @param cause The exception causing this one
     * @param messageCode The message code
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final Throwable cause, final String messageCode,
        final boolean skipStackTrace) {
        super(msg, cause);
        this.messageCode = messageCode;
        this.skipStackTrace = skipStackTrace;
    }

    /**
     * Creates instance of the exception with provided message, the exception causing this one and
     * the message code.
     * @param msg The detail message
     * @param cause The exception causing this one
     * @param messageCode The message code
     * @param type The type of the exception
     * @param skipStackTrace if {@code true}, print only the exception string, not the stack trace
     */
    public ExecutionException(final String msg, final Throwable cause, final String messageCode, final String type,
        final boolean skipStackTrace) {
        super(msg, cause);
        this.messageCode = messageCode;
        this.type = type;
        this.skipStackTrace = skipStackTrace;
    }

    public String getType() {
        // An explicit non-blank type wins, then the simple class name of the cause, else null. For
        // example, with type blank and cause an IOException, this returns "IOException". A type of
        // only whitespace also falls back to the cause.
        return StringUtils.isNotBlank(type) ? type : getCause() != null ? getCause().getClass().getSimpleName() : null;
    }
}
