/*
 * Converts an array of notification severities into the Integer array used as a filter value,
 * mapping each entry through toNum().
 */
package de.dorrora.sesam.restapi.core.filter.handler;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;
import de.dorrora.sesam.model.type.NotificationSeverity;

import java.util.ArrayList;
import java.util.List;

public class NotificationSeverityFilterHandler implements FilterTypeHandler<NotificationSeverity[]> {

    @Override
    public Object getValue(NotificationSeverity[] value) {

        // A null or empty array yields null rather than an empty array.
        if (null != value && value.length > 0) {

            List<Integer> list = new ArrayList<>(value.length);
            for (NotificationSeverity s : value) {
                // Null elements are skipped, so the result can be shorter than the input; for
                // example, [a, null, b] gives two numbers.
                if (null != s) {
                    list.add(s.toNum());
                }
            }
            return list.toArray(new Integer[0]);
        }

        return null;
    }
}
