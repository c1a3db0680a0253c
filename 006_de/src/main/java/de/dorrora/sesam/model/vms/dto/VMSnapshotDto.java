/*
 * Describes one virtual machine snapshot for the REST API. Lombok generates the getters, setters
 * and no-args constructor, and each @Schema annotation documents its field in the generated API
 * description. It holds values and has no behaviour of its own.
 */
package de.dorrora.sesam.model.vms.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.PowerStateType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Snapshot of a VM.")
public class VMSnapshotDto extends AbstractSerializableObject {

    private static final long serialVersionUID = -3407624911985127349L;

    @Schema(description = "The id of the snapshot.")
    private String id;

    @Schema(description = "The name of the snapshot.")
    private String name;

    @Schema(description = "The description of the snapshot.")
    private String description;

    @Schema(description = "The internal id of the snapshot.")
    private Integer internalId;

    /**
     * Held as text, not as a date type, so no parsing happens here.
     */
    @Schema(description = "The creation time of the snapshot.")
    private String creationTime;

    @Schema(description = "The power state of the VM when the snapshot was taken.")
    private PowerStateType powerState;
}
