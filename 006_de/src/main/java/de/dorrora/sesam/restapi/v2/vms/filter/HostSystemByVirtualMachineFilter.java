/*
 * Holds the two values for looking up host systems by virtual machine. Jackson fills them through
 * the Lombok builder's withServer and withVm methods, and the built object only exposes getters.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder (builderClassName = "HostSystemByVirtualMachineFilterBuilder", setterPrefix = "with")
@JsonDeserialize (builder=HostSystemByVirtualMachineFilter.HostSystemByVirtualMachineFilterBuilder.class)
@Schema (description="The filter implementation to filter host systems by virtual machine.")
public class HostSystemByVirtualMachineFilter extends AbstractSerializableObject
{
    @JsonIgnore
    private static final long serialVersionUID = -3971198669283835667L;

    @Schema (description = "The name or ID of the remote server to query.", example = "localhost")
    private String server;

    // This is a single string rather than a pattern list, so one filter names exactly one virtual
    // machine. It stays null when the JSON leaves it out.
    @Schema (description = "The unique ID of the virtual machine to match.", example = "vm-123")
    private String vm;
}
