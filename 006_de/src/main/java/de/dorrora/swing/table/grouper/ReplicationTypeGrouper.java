/*
 * Groups replication type values by the string form of their display label, converted through the
 * replication type converter's context. Any other value groups under null, and the grouped type is
 * reported as String.
 */
package de.dorrora.swing.table.grouper;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.gui.client.status.converter.ReplicationTypeConverter;

public class ReplicationTypeGrouper extends DefaultObjectGrouper {

    public static final GrouperContext CONTEXT_REPLICATION = new GrouperContext("ReplicationTypeGrouper");

    @Override
    public Object getValue(Object value) {
        if (value instanceof ReplicationTypes) {
            return ObjectConverterManager.toString(((ReplicationTypes) value).getDisplayLabel(), String.class, ReplicationTypeConverter.CONTEXT);
        }
        return null;
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }
}
