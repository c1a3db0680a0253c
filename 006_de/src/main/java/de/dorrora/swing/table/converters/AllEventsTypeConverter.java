/*
 * Turns AllEventFlag values into display text for JIDE table cells, and only in that direction:
 * fromString always gives null and supportFromString gives false. toString passes a flag to
 * getLabel, which joins a type label and a lowercased group label, both taken from
 * AllEventTypeLabelUtils.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.colors.AllEventTypeLabelUtils;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;

public class AllEventsTypeConverter implements ObjectConverter {

    /**
     * Public context for registering this converter; no method here reads the context argument, so
     * the output is the same under any context.
     */
    public static final ConverterContext CONTEXT_TYPE = new ConverterContext("Type");

    /*
     * (non-Javadoc)
     * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
     * com.jidesoft.converter.ConverterContext)
     */
    @Override
    public Object fromString(final String text, final ConverterContext context) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang .String,
     * com.jidesoft.converter.ConverterContext)
     */
    @Override
    public boolean supportFromString(final String text, final ConverterContext context) {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object ,
     * com.jidesoft.converter.ConverterContext)
     */
    @Override
    public boolean supportToString(final Object value, final ConverterContext context) {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object,
     * com.jidesoft.converter.ConverterContext)
     */
    @Override
    public String toString(final Object elem, final ConverterContext context) {
        // A flag is labelled, a String passes through unchanged, and any other type, null
        // included, yields null.
        if (elem instanceof AllEventFlag) {
            final AllEventFlag af = (AllEventFlag) elem;
            return getLabel(af);
        }

        if (elem instanceof String) {
            return (String) elem;
        }

        return null;
    }

    /**
     * Builds the label from two optional parts, each skipped when it is null or NONE. With both
     * present the result is the type text, a space, then the group text; with only one present
     * there is no space; with neither it is the empty string, not null.
     */
    public static String getLabel(final AllEventFlag allEventFlag) {
        StringBuilder sb = new StringBuilder();
        if (allEventFlag.getType() != null && allEventFlag.getType() != AllEventType.NONE) {
            sb.append(AllEventTypeLabelUtils.getTypeString(allEventFlag.getType()));
        }

        if (allEventFlag.getGroupMode() != null && allEventFlag.getGroupMode() != GroupMode.NONE) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            // Only the group part is lowercased; the type text keeps its case.
            sb.append(AllEventTypeLabelUtils.getGroupString(allEventFlag.getGroupMode()).toLowerCase());
        }

        return sb.toString();
    }

}
