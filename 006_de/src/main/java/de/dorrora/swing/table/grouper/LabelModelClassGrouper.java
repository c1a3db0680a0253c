/*
 * Groups values that implement IDisplayLabelProvider by their display label, so rows that show the
 * same label fall into one group; any other value gives null.
 */
package de.dorrora.swing.table.grouper;

import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

public class LabelModelClassGrouper extends DefaultObjectGrouper {
    /**
     * ObjectGrouperSupport registers this grouper for IDisplayLabelProvider under this context.
     */
    public static final GrouperContext CONTEXT = new GrouperContext("LabelModelClassGrouper"); //$NON-NLS-1$

    @Override
    public Object getValue(Object value) {
        if (value instanceof IDisplayLabelProvider) {
            return ((IDisplayLabelProvider)value).getDisplayLabel();
        }
        return null;
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

}
