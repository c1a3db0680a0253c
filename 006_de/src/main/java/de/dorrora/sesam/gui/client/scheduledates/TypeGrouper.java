/*
 * Groups values by event type: each AllEventFlag is reduced to its label string from
 * AllEventsTypeConverter, other values get no group key, and the converter context tells the grid
 * how to display those keys.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.model.type.AllEventFlag;

public class TypeGrouper extends DefaultObjectGrouper {
    public static final GrouperContext CONTEXT_TYPE = new GrouperContext("TypeGrouper");

    @Override
    public Object getValue(Object value) {
        if (value instanceof AllEventFlag) {
            return AllEventsTypeConverter.getLabel((AllEventFlag)value);
        } else {
            // Anything that is not an AllEventFlag, null included, gets null as its key.
            return null;
        }
    }

    @Override
    public Class<?> getType() {
        // Must match getValue, which returns label strings.
        return String.class;
    }

    @Override
    public ConverterContext getConverterContext() {
        return AllEventsTypeConverter.CONTEXT_TYPE;
    }
}
