/*
 * Rolling file appender that, before each append, copies the session id, user id and user IP from
 * the calling thread's LogContext into the SLF4J MDC and skips null fields.
 */
package de.dorrora.sesam.gui.common.logging;

import de.dorrora.sesam.common.logging.LogContext;
import ch.qos.logback.core.rolling.RollingFileAppender;

import org.slf4j.MDC;

public class SepRollingFileAppender<E> extends RollingFileAppender<E> {

    @Override
    public void doAppend(E eventObject) {
        // getContext creates and binds an empty LogContext when the thread has none.
        LogContext ctx = LogContext.getContext();
        if (ctx != null) {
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
