/*
 * Supplies grouping keys for replication entries: getValue maps each ReplicationTypes to one of
 * two ReplicationTypeConverter labels, and getType reports those keys as String.
 */
package de.dorrora.sesam.gui.client.status.grouper;

import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.status.converter.ReplicationTypeConverter;
import de.dorrora.sesam.model.ReplicationTypes;

public class ReplicationTypeGrouper extends DefaultObjectGrouper {
	public static final GrouperContext CONTEXT_REPLICATION = new GrouperContext("ReplicationTypeGrouper");
	public ReplicationTypeGrouper() {
		
	}

	@Override
	public Object getValue(Object obj) {
		// Anything that is not a ReplicationTypes, null included, gets a null key and so forms no
		// labelled group.
		if(obj instanceof ReplicationTypes) {
			if(((ReplicationTypes) obj).isSepSI3Replication()) {
				return ReplicationTypeConverter.SEP_SI3_REPLICATION_LABEL;
			} else {
				return ReplicationTypeConverter.SEP_MIGRATION_LABEL;
			}
		} else {
			return null;
		}
	}

	@Override
	public Class<?> getType() {
		return String.class;
	}

}
