/*
 * Denies log events on a thread while that thread has raised either of two per-thread flags, one
 * set by skip() and cleared by done(), the other set by cyclicStart() and cleared by cyclicDone().
 * The flags live in plain ThreadLocals, so threads spawned later do not inherit them, and each
 * thread must clear its own.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * This filter filters all recurring but pretty much uninteresting log messages, if configured.
 */
public class RecurringLogFilter extends Filter<ILoggingEvent> {

    /**
     * Starts false on each thread, so events pass until skip() is called on that thread.
     */
    private static final ThreadLocal<Boolean> skip = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }
    };

    private static final ThreadLocal<Boolean> cyclicSkip = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }
    };

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            return FilterReply.NEUTRAL;
        }
        // Either flag alone is enough to deny the event; otherwise it is left to later filters.
        if (skip.get()) {
            return FilterReply.DENY;
        }
        if (cyclicSkip.get()) {
            return FilterReply.DENY;
        }

        return FilterReply.NEUTRAL;
    }

    public static boolean isSkip() {
        return skip.get();
    }

    public static void skip() {
        skip.set(true);
    }

    public static void done() {
        skip.set(false);
    }

    public static void cyclicStart() {
        cyclicSkip.set(true);
    }

    public static void cyclicDone() {
        cyclicSkip.set(false);
    }

    @Override
    public void start() {
        super.start();
    }
}
