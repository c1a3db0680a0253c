/*
 * Carries the one string the changed block tracking service is filtered by; Lombok adds getter,
 * setter and a builder whose method is withVm.
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferChangedBlockTrackingServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Filter for the changed block tracking service: the virtual machine.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferChangedBlockTrackingServiceFilter extends AbstractSerializableObject implements IBufferChangedBlockTrackingServiceFilter {

    private static final long serialVersionUID = 7100000012345678910L;

    /**
     * A plain string, not a set, so it stays null when the builder never sets it.
     */
    private String vm;
}
