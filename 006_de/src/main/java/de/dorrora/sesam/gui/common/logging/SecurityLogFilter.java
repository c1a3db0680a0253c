/*
 * Returns onMatch for events whose MDC grouping entry equals the text of LogGroup.SECURITY and
 * onMismatch otherwise, including for every event while the filter is not started.
 */
package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Filters messages which were logged with grouping {@link LogGroup#SECURITY}.
 */
public class SecurityLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

  @Override
  public FilterReply decide(ILoggingEvent event) {
    if(!isStarted()) {
      return onMismatch;
    }
    String group = event.getMDCPropertyMap().get(ContextLogger.GROUPING);
    // A missing grouping entry is null and counts as a mismatch.
    if(group != null && group.equals(LogGroup.SECURITY.toString())) {
      return onMatch;
    }
    return onMismatch;
  }
}
