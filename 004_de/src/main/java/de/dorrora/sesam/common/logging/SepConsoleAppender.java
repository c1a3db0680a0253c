/*
 * Adds per-thread context to each event before logback's console appender writes it. It copies the
 * session id, user id and user IP from the current LogContext into the MDC, and supplies a message
 * id when none is set. It also drops the stack trace from events logged under com.vmware.vim25.
 * The context keys stay in the MDC afterwards, but the message id is removed again only when this
 * method set it, so a caller-supplied id survives.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.core.ConsoleAppender;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.MDC;

public class SepConsoleAppender<E> extends ConsoleAppender<E> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void doAppend(final E eventObject) {
        LogContext ctx = LogContext.getContext();
        // Each value is put only when non-null, so a missing one leaves whatever an earlier event
        // on this thread stored under that key.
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
        boolean setMsgId = false;
        if ( eventObject instanceof LoggingEvent ) {
            LoggingEvent event = (LoggingEvent) eventObject;
            // A blank or absent logMsgId gets an id chosen from the message text. The "VM
            // Exception:" test runs first, so a message such as "VM Exception: [x]", which
            // contains both markers, gets 1901.
            if ( StringUtils.isBlank(MDC.get("logMsgId"))) {
                setMsgId = true;
                if ( Strings.CS.contains(event.getFormattedMessage(), "VM Exception:") ) {
                    MDC.put("logMsgId", "1901");
                } else if ( Strings.CS.contains(event.getFormattedMessage(), "Exception: [") ) {
                    MDC.put("logMsgId", "1980");
                } else {
                    MDC.put("logMsgId", "3980");
                }
            }
            // Only VMware events that carry a throwable and whose message does not mention
            // NullPointerException lose it. The private throwableProxy field is set to null by
            // reflection, and any reflection failure leaves the event unchanged.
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
            }
        }
        super.doAppend(eventObject);
        // The removal comes after super.doAppend so the layout still sees the id while formatting
        // this event.
        if ( setMsgId ) {
            MDC.remove("logMsgId");
        }
    }
}
