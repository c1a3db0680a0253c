/*
 * Reports a buffer's state from five values, plus error details for failures.
 */
package de.dorrora.sesam.buffer.core.interfaces;

public interface IBufferState {

    enum State {
        UNINITIALIZED, INITIALIZING, REFRESHING, OK, ERROR
    }

    State getState();

    IBufferStateErrorDetails getErrorDetail();
}
