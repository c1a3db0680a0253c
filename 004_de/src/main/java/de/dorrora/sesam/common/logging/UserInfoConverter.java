/*
 * Renders the user/IP part of a log line from the event's MDC. The result is "[User: u, IP: i]",
 * or just one of the two parts. It is empty when neither key is present or when the message is a
 * MyBatis statement trace.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class UserInfoConverter extends ClassicConverter {

    /**
     * Matches whole messages such as "==>  Preparing: select ..." or "<==      Total: 3": one or
     * more '=' with optional angle brackets, then one of the three keywords and a colon.
     */
    private static final Pattern myBatisStatementPattern = Pattern.compile("\\s*<?=+>?\\s*(Preparing|Parameters|Total):.*");

    @Override
    public String convert(ILoggingEvent event) {
        assert event != null;

        // suppress MyBatis log statements for prepared statements and parameters
        String msg = event.getFormattedMessage();
        if ( StringUtils.isNotBlank(msg) && myBatisStatementPattern.matcher(msg).matches() ) {
            return "";
        }

        Map<String, String> mdc = event.getMDCPropertyMap();
        if ( !mdc.containsKey("uid") && !mdc.containsKey("uip")) {
            return "";
        }
        StringBuilder buffer = new StringBuilder("[");
        if ( mdc.containsKey("uid")) {
            buffer.append("User: ");
            buffer.append(mdc.get("uid"));
        }
        if ( mdc.containsKey("uip")) {
            if ( buffer.length() > 1 ) {
                buffer.append(", ");
            }
            buffer.append("IP: ");
            buffer.append(mdc.get("uip"));
        }
        buffer.append("]");
        return buffer.toString();
    }

}
