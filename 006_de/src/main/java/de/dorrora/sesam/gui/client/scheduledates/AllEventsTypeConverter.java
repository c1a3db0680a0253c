/*
 * A one-way JIDE converter that renders AllEventFlag values as text. getLabel joins the type label
 * and the group label from AllEventTypeString.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;

public class AllEventsTypeConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_TYPE = new ConverterContext("Type");

    @Override
    public Object fromString(String text, ConverterContext context) {
        // Parsing text back into a flag is not supported, as supportFromString reports.
        return null;
    }

    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return false;
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object elem, ConverterContext context) {
        // Any value that is not an AllEventFlag, null included, gives null.
        if ( elem instanceof AllEventFlag ) {
            AllEventFlag val = (AllEventFlag)elem;
            return getLabel(val);
        }
        return null;
    }
    
    /**
     * Example: FULL with ENABLED gives the full-backup label, a space, then the group label. NONE
     * with ENABLED gives the group label alone. Null or NONE in both gives "". The null checks
     * keep the lookup switches from throwing.
     */
    public static String getLabel(AllEventFlag allEventFlag) {
        StringBuilder sb = new StringBuilder();
        if(allEventFlag.getType() != null && allEventFlag.getType() != AllEventType.NONE) {
        	sb.append(AllEventTypeString.getTypeString(allEventFlag.getType()));
        }
        if(allEventFlag.getGroupMode() != null && allEventFlag.getGroupMode() != GroupMode.NONE ) {
        	// The space is added only when a type label comes before the group label.
        	if(sb.length() > 0 ) sb.append(" ");
        	sb.append(AllEventTypeString.getGroupString(allEventFlag.getGroupMode()));
        }
		return sb.toString();
	}

}
