/*
 * Adds per-thread context before the rolling file appender writes each event. It copies the
 * session id, user id and user IP from the current LogContext into the MDC. It clears the
 * throwable of com.vmware.vim25 events unless their message mentions NullPointerException, and
 * tags Spring Security events with the SECURITY log group. No message id is set here, and the MDC
 * keys put here are never removed by this method.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;

import java.lang.reflect.Field;

import org.apache.commons.lang3.Strings;
import org.slf4j.MDC;

public class SepRollingFileAppender<E> extends RollingFileAppender<E> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void doAppend(final E eventObject) {
        LogContext ctx = LogContext.getContext();
        // Null values are skipped, leaving any earlier value for that key in the thread's MDC.
        if (ctx != null) {
            if ( ctx.getSessionId() != null ) {
                MDC.put("sid", ctx.getSessionId());
            }
            if ( ctx.getUserId() != null ) {
                MDC.put("uid", ctx.getUserId());
            }
            if ( ctx.getUserIp() != null ) {
                MDC.put("uip", ctx.getUserIp());
            }
        }
        if ( eventObject instanceof LoggingEvent ) {
            LoggingEvent event = (LoggingEvent) eventObject;
            // The private throwableProxy field is cleared by reflection; if that fails, the event
            // is written with its stack trace.
            if ( event.getThrowableProxy() != null && Strings.CS.startsWith(event.getLoggerName(), "com.vmware.vim25") && !Strings.CS.contains(event.getFormattedMessage(), "NullPointerException") ) {
                try {
                    Field f = LoggingEvent.class.getDeclaredField("throwableProxy");
                    if ( f != null ) {
                        f.setAccessible(true);
                        // remove extensive VMWare exceptions
                        f.set(event, null);
                    }
                } catch(Exception e) {

                }
            } else if ( Strings.CS.startsWith(event.getLoggerName(), "org.springframework.security") ) {
                // This method puts the grouping key but never removes it, so it stays in this
                // thread's MDC for later events, including ones not from Spring Security.
                MDC.put("grouping", LogGroup.SECURITY.toString());
            }
        }
        super.doAppend(eventObject);
    }
}
