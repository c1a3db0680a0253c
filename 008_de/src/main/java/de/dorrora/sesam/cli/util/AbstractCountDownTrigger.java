/*
 * Calls countedDown once a thread-safe counter, started at the given count, is decremented to
 * zero.
 */
package de.dorrora.sesam.cli.util;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCountDownTrigger {

    private final AtomicInteger count;

    public AbstractCountDownTrigger(int count) {
        this.count = new AtomicInteger(count);
    }

    public void countDown() {
        int value = count.decrementAndGet();
        // Only the call reaching exactly zero fires; later calls go negative silently.
        if (value == 0) {
            countedDown();
        }
    }

    public abstract void countedDown();
}
