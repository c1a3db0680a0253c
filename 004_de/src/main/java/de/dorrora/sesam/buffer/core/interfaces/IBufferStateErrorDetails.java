package de.dorrora.sesam.buffer.core.interfaces;

import java.util.List;

/**
 * The error a buffer or service cache ran into.
 */
public interface IBufferStateErrorDetails {

    String getType();

    String getMessage();

    Boolean getConnectionLostEvent();

    List<IBufferStateErrorDetails> getErrorDetails();
}
