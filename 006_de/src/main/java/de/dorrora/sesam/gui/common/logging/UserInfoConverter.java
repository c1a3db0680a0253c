/*
 * Turns the MDC entries "uid" and "uip" of a Logback event into a bracketed text such as "[User:
 * u, IP: a]", or an empty string when neither is present.
 */
package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

public class UserInfoConverter extends ClassicConverter {

    @Override
    public String convert(ILoggingEvent event) {
        assert event != null;
        Map<String, String> mdc = event.getMDCPropertyMap();
        if (!mdc.containsKey("uid") && !mdc.containsKey("uip")) {
            return "";
        }
        StringBuilder buffer = new StringBuilder("[");
        if (mdc.containsKey("uid")) {
            buffer.append("User: ");
            buffer.append(mdc.get("uid"));
        }
        if (mdc.containsKey("uip")) {
            // A length above 1 means a user part follows the opening bracket, so the comma only
            // ever separates two parts.
            if (buffer.length() > 1) {
                buffer.append(", ");
            }
            buffer.append("IP: ");
            buffer.append(mdc.get("uip"));
        }
        buffer.append("]");
        return buffer.toString();
    }

}
