package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferStateErrorDetails;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * The error a buffer or service cache ran into: the message, the type of the failure, whether the
 * connection got lost and the details of the causes.
 */
@Getter
@Builder(setterPrefix = "with")
public class DefaultBufferStateErrorDetails extends AbstractSerializableObject implements IBufferStateErrorDetails {

    private static final long serialVersionUID = 2296573207381924563L;

    private final String type;

    private final String message;

    private final Boolean connectionLostEvent;

    private final List<IBufferStateErrorDetails> errorDetails;

    /**
     * The details of a buffer exception: the given message, and one detail (type and message) for
     * each cause of the exception.
     */
    public static DefaultBufferStateErrorDetails fromBufferException(final String message, final BufferException e) {
        final List<IBufferStateErrorDetails> details = new ArrayList<>();
        Throwable cause = e != null ? e.getCause() : null;
        while (cause != null && details.size() < 16) {
            details.add(DefaultBufferStateErrorDetails.builder()
                    .withType(cause.getClass().getName())
                    .withMessage(cause.getMessage())
                    .build());
            cause = cause.getCause() != cause ? cause.getCause() : null;
        }
        return DefaultBufferStateErrorDetails.builder()
                .withType(e != null ? e.getClass().getName() : BufferException.class.getName())
                .withMessage(message)
                .withConnectionLostEvent(e != null && e.isConnectionLostEvent())
                .withErrorDetails(details)
                .build();
    }
}
