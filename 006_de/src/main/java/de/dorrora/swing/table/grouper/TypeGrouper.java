/*
 * Groups AllEventFlag values by the label that AllEventsTypeConverter gives them, and returns null
 * for any other value. It also reports that converter's context to the grouping framework.
 */
package de.dorrora.swing.table.grouper;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.swing.table.converters.AllEventsTypeConverter;

public class TypeGrouper extends DefaultObjectGrouper {
    public static final GrouperContext CONTEXT_TYPE = new GrouperContext("TypeGrouper"); //$NON-NLS-1$
    
    @Override
    public Object getValue(Object value) {
        if(value instanceof AllEventFlag) {
            return AllEventsTypeConverter.getLabel((AllEventFlag)value);
        }
        // Values that are not flags, null included, give no grouping value.
        return null;
    }
    
    @Override
    public Class<?> getType() {
        return String.class;
    }
    
    @Override
    public ConverterContext getConverterContext() {
        return AllEventsTypeConverter.CONTEXT_TYPE;
    }
}
