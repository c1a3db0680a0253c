/*
 * Describes one virtual disk of a virtual machine, covering device name, backing type and path,
 * datastore, controller key and unit number, capacity, disk mode, identifiers and provisioning
 * flags, as a plain serializable bean whose accessors and no-argument constructor Lombok
 * generates.
 */
package de.dorrora.sesam.model.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "VMDK information")
public class VMDKDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 364824150543717411L;

    @Schema(description = "The unique identifier of the VMDK.", example = "1")
    private String deviceName;

    @Schema(description = "The type of the backing file.", example = "file")
    private String backingType;

    @Schema(description = "The unit number", example = "1")
    private Integer unitNumber;

    /**
     * Kept apart from controllerKey below; both are boxed Integers and stay null unless set.
     */
    @Schema(description = "The key of the controller.", example = "1")
    private Integer key;

    @Schema(description = "The path to the backing file.", example = "/vmfs/volumes/datastore1/vm1/vm1.vmdk")
    private String path;

    @Schema(description = "The datastore where the backing file is located.", example = "datastore1")
    private String datastore;

    @Schema(description = "The mode of the disk.", example = "persistent")
    private String diskMode;

    @Schema(description = "The capacity of the disk.", example = "1073741824")
    private String label;

    /**
     * Being a Long, capacity holds sizes past Integer.MAX_VALUE, and it stays null when unknown
     * instead of reading as zero.
     */
    @Schema(description = "The capacity of the disk.", example = "1073741824")
    private Long capacity;

    @Schema(description = "The controller key of the disk.", example = "1")
    private Integer controllerKey;

    @Schema(description = "The compatibility mode.", example = "monolithicPersistent")
    private String compatibilityMode;

    @Schema(description = "The unique ID.", example = "567890")
    private String uuid;

    @Schema(description = "The unique ID of the LUN.", example = "567890")
    private String lunuuid;

    /**
     * These four Boolean flags and changeId carry no Schema annotation, so the OpenAPI schema
     * gives them no description or example, and the flags read null rather than false until set.
     */
    private Boolean eagerlyScrub;

    private Boolean hotAddRemove;

    private Boolean thinProvisioned;

    private Boolean writeThrough;

    private String changeId;
}
