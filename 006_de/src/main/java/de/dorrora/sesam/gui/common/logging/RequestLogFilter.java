/*
 * Logback filter that lets through only request-logging events: DEBUG events whose message key in
 * the event's MDC starts with "request". All other events are denied. The two LogMessage constants
 * supply the keys request.get and request.post together with their GET and POST templates.
 */
package de.dorrora.sesam.gui.common.logging;

import de.dorrora.sesam.common.logging.LogMessage;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import de.dorrora.sesam.common.logging.ContextLogger;
import ch.qos.logback.core.spi.FilterReply;

import java.util.Map;

public class RequestLogFilter extends Filter<ILoggingEvent> {

    private static final String REQUEST_PREFIX = "request";

    public static final LogMessage REQUEST_GET_LOG = new LogMessage() {

        @Override
        public String message() {
            return "GET {0}";

        }

        @Override
        public String key() {
            return REQUEST_PREFIX + ".get";
        }

    };


    public static final LogMessage REQUEST_POST_LOG = new LogMessage() {

        @Override
        public String message() {
            // {1} is written on a line of its own and followed by a newline.
            return "POST {0} \n{1}\n";
        }

        @Override
        public String key() {
            return REQUEST_PREFIX + ".post";
        }

    };


    /**
     * Accepts only debug events whose MDC log key starts with the request prefix.
     */
    @Override
    public FilterReply decide(ILoggingEvent event) {
        // Before start() the filter stays NEUTRAL and leaves the decision to the rest of the
        // filter chain.
        if (!isStarted()) {
            System.out.println("!started!");
            return FilterReply.NEUTRAL;
        }

        if (event.getLevel() != Level.DEBUG) {
            return FilterReply.DENY;
        }
        Map<String, String> mdc = event.getMDCPropertyMap();
        if(mdc == null)
        {
            return FilterReply.DENY;
        }
        String key = mdc.get(ContextLogger.MESSAGE_KEY);
        // This is a plain prefix match, so any key starting with "request" is accepted, including
        // "request.error" from ErrorMessages when it is logged at DEBUG, while "invalid.request"
        // is not.
        if (key != null && key.startsWith(REQUEST_PREFIX)) {
            return FilterReply.ACCEPT;
        }
        return FilterReply.DENY;
    }

    @Override
    public void start() {
        super.start();
    }

}
