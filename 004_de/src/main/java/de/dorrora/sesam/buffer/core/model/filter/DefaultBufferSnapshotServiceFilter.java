/*
 * Carries the one string the snapshot service is filtered by; Lombok adds getter, setter and a
 * withVm builder method.
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferSnapshotServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Filter for the snapshot service: the virtual machine.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferSnapshotServiceFilter extends AbstractSerializableObject implements IBufferSnapshotServiceFilter {

    private static final long serialVersionUID = 7100000013580246801L;

    /**
     * A single string, not a set: there is no singular adder, and it is null unless set.
     */
    private String vm;
}
