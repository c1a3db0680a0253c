/*
 * Holds two independent flags, termination and continue, in atomic booleans so that threads can
 * set and read them without extra locking.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RuntimeSignals extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = -2368608581281558069L;

    private final AtomicBoolean terminationSignal = new AtomicBoolean(false);
    private final AtomicBoolean continueSignal = new AtomicBoolean(false);

    public void setTerminationSignal(final boolean value) {
        terminationSignal.set(value);
    }

    public boolean isTerminationSignal() {
        return terminationSignal.get();
    }

    public void setContinueSignal(final boolean value) {
        continueSignal.set(value);
    }

    public boolean isContinueSignal() {
        return continueSignal.get();
    }

    /**
     * Swaps in the new value atomically and returns the old one, so if several threads clear a set
     * flag with false, exactly one of them sees true.
     */
    public boolean isAndSetContinueSignal(final boolean value) {
        return continueSignal.getAndSet(value);
    }
}
