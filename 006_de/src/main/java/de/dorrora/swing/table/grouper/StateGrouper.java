/*
 * Maps state values to their display labels, so a grouped column collects rows under the label the
 * user sees. Strings are parsed first: to a MediaResultState when prefixed with m::, otherwise to
 * a StateType. Any StateType, MediaReadCheckState or MediaResultState then gets its label from
 * StateLabelUtils, and anything else yields null.
 */
package de.dorrora.swing.table.grouper;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.table.converters.StateConverter;

public class StateGrouper extends DefaultObjectGrouper {

    public static final GrouperContext CONTEXT_STATE = new GrouperContext("StateGrouper"); //$NON-NLS-1$
    public static final GrouperContext CONTEXT_MEDIA_READCHECK_STATE = new GrouperContext("StateMediaReadcheck"); //$NON-NLS-1$
    public static final GrouperContext CONTEXT_MEDIA_RESULT_STATE = new GrouperContext("StateMediaResult"); //$NON-NLS-1$

    @Override
    public Object getValue(Object value) {
     if(value instanceof String s) {
         // The three-character prefix is cut off before parsing, so "m::abc" is parsed as "abc".
         if(s.startsWith("m::")) {
             value = MediaResultState.fromString(s.substring(3));
         } else {
             value = StateType.fromString(s);
         }
     } 
     // A parsed string falls through into these checks and gets the same label as the matching
     // enum value. If parsing yields none of these types, the result is null.
     if(value instanceof StateType) {
         return StateLabelUtils.getStateLabel((StateType) value);
     } else if(value instanceof MediaReadCheckState) {
         return StateLabelUtils.getMediaReadCheckValue((MediaReadCheckState)value);
     } else if(value instanceof MediaResultState) {
         return StateLabelUtils.getMediaResultValue((MediaResultState)value);
     }
     return null;
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    public ConverterContext getConverterContext() {
        // The same converter context is returned no matter which of the three grouper contexts
        // this instance was registered under.
        return StateConverter.CONTEXT_MEDIA_READCHECK_STATE;
    }
}
