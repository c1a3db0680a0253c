/*
 * Selects events whose MDC grouping entry equals the text of LogGroup.TRACE, and negateFilter
 * flips the outcome. When it is false, TRACE-group events are accepted and all others are denied;
 * when it is true, TRACE-group events are denied and others pass on as neutral.
 */
package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

public class TraceLogFilter extends Filter<ILoggingEvent> {

    private boolean negateFilter;

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            // A filter that has not been started treats every event as outside the TRACE group.
            return negateFilter ? FilterReply.NEUTRAL : FilterReply.DENY;
        }
        String group = event.getMDCPropertyMap().get(ContextLogger.GROUPING);
        if (group != null && group.equals(LogGroup.TRACE.toString())) {
            return negateFilter ? FilterReply.DENY : FilterReply.ACCEPT;
        }
        return negateFilter ? FilterReply.NEUTRAL : FilterReply.DENY;
    }

    public void setNegateFilter(boolean negateFilter) {
        this.negateFilter = negateFilter;
    }
}
