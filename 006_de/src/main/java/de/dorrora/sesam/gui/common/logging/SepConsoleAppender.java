/*
 * Console appender that copies the session id, user id and user IP from the calling thread's
 * LogContext into the SLF4J MDC just before each event is appended.
 */
package de.dorrora.sesam.gui.common.logging;

import de.dorrora.sesam.common.logging.LogContext;
import ch.qos.logback.core.ConsoleAppender;

import org.slf4j.MDC;

/**
 * ConsoleAppender which injects log context to MDC.
 *
 * @param <E>
 */
public class SepConsoleAppender<E> extends ConsoleAppender<E> {

    @Override
    public void doAppend(E eventObject) {
        LogContext ctx = LogContext.getContext();
        if (ctx != null) {
            // A null field is not written, so the MDC keeps any value it already held for that
            // key.
            if (ctx.getSessionId() != null) {
                MDC.put(ContextLogger.SESSION_ID, ctx.getSessionId());
            }
            if (ctx.getUserId() != null) {
                MDC.put(ContextLogger.USER_ID, ctx.getUserId());
            }
            if (ctx.getUserIp() != null) {
                MDC.put(ContextLogger.USER_IP, ctx.getUserIp());
            }
        }
        super.doAppend(eventObject);
    }
}
