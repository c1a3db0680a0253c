/*
 * Groups table values by state for a JIDE grouping model. Two kinds of state value are reduced to
 * their display strings, so rows sharing a string fall into one group. getType declares those
 * group keys as String, and getConverterContext names the converter context used to render them.
 * The two public contexts are fixed named GrouperContext constants.
 */
package de.dorrora.sesam.gui.client.status.grouper;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.StateType;

public class StateGrouper extends DefaultObjectGrouper {
	
	 public final static GrouperContext CONTEXT_STATE = new GrouperContext("StateGrouper");
	 public final static GrouperContext CONTEXT_MEDIA_STATE = new GrouperContext("StateMediaGrouper");

	 @Override
		public Object getValue(Object value) {
			// StateType and MediaReadCheckState each map through their own StateString lookup.
			// Null or any other type yields null as the group key.
			if (value instanceof StateType) {
				return StateString.getStateString((StateType) value);
			} else if (value instanceof MediaReadCheckState) {
				return StateString.getMediaValue((MediaReadCheckState) value);
			}
			return null;
		}

		@Override
		public Class<?> getType() {
			return String.class;
		}

		@Override
		public ConverterContext getConverterContext() {
			return StateConverter.CONTEXT_STATE;
		}
}
