/*
 * Summary of a data store, built through a Lombok builder with "with"-prefixed setters and read
 * through generated getters; host-system names and mounts are collected into sets, so duplicates
 * collapse.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Getter
@Builder(builderClassName = "DefaultBufferDataStoreSummaryObjectBuilder", setterPrefix = "with")
public class DefaultBufferDataStoreSummaryObject extends AbstractSerializableAdaptable implements IBufferDataStoreSummaryObject, IBufferHostSystemFilterable, IDisplayLabelProvider {
    @JsonIgnore
    private static final long serialVersionUID = 6860939842735155060L;

    private final String id;

    private final String name;

    private final String type;

    private final String datacenter;

    /**
     * The builder offers withHostSystem for one name and withHostSystems for many; if neither is
     * called, the set builds empty rather than null.
     */
    @Singular
    private final Set<String> hostSystems;

    /**
     * Boxed, so capacity, free and uncommitted stay null when the builder never sets them.
     */
    private final Long capacity;

    private final Long free;

    private final Long uncommitted;

    private final Boolean accessible;

    private final String accessMode;

    @Singular
    private final Set<IBufferDataStoreMountObject> mounts;

    /**
     * Kept out of JSON because it only repeats name.
     */
    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
