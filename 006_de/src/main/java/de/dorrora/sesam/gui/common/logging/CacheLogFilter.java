/*
 * Returns onMatch for events whose MDC grouping entry equals the text of LogGroup.CACHE and
 * onMismatch for all others; both replies are the configurable AbstractMatcherFilter settings.
 */
package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Filters {@link ContextLogger}-messages which were logged with grouping
 * {@link LogGroup#CACHE}.
 */
public class CacheLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            // A filter that has not been started treats every event as a mismatch.
            return onMismatch;
        }
        String group = event.getMDCPropertyMap().get(ContextLogger.GROUPING);
        if (group != null && group.equals(LogGroup.CACHE.toString())) {
            return onMatch;
        }
        return onMismatch;
    }
}
