/*
 * Logback filter that denies every event logged on a thread between skip() and done() on that same
 * thread, and stays neutral otherwise or while not started.
 */
package de.dorrora.sesam.gui.server.communication.logtail;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Set this filter on the application context logger to prevent recurring logs 
 */
public class RecurringLogFilter extends Filter<ILoggingEvent> {
    
    /**
     * Per-thread flag, false by default, so marking one thread never silences the others.
     */
    private static final ThreadLocal<Boolean> skip = new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return false;
        }
    };
    
    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            return FilterReply.NEUTRAL;
        }

        if (skip.get()) {
            return FilterReply.DENY;
        } else {
            return FilterReply.NEUTRAL;
        } 
    }
    
    /**
     * done() must follow on the same thread, or every later event from that thread stays denied.
     */
    public static void skip() {
        skip.set(true);
    }
    
    public static void done() {
        skip.set(false);
    }

    public void start() {
        super.start();
    }
}
