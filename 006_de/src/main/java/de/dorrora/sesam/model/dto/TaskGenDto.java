/*
 * A request object for generating backup tasks. It carries a raw JSON list of source items, a
 * template task whose non-null fields are copied into each generated task, a primary group and
 * further target groups, and flags that choose between adding, removing or replacing tasks. Most
 * flags are Boolean wrappers, so an unset flag stays null and can be told apart from an explicit
 * false. Two extra primitive flags, readFromStdIn and addNonExistingVM, have no schema metadata
 * and default to false. All fields get public accessors from Lombok.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskGenDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 2028573451086090598L;

    @Schema(description = "The raw list of backup source items to generate backup tasks for as JSON. "
            + "For virtual machines, each source item is a representation of the 'VMDto' class. "
            + "All other source items are a representation of the 'FileDto' class.",
            example = "[{\"vmDto\":{\"attributes\":[{\"key\":201,\"name\":\"DiskFree\"},{\"key\":202,\"name\":\"DiskFree%\"},"
                    + "{\"key\":203,\"name\":\"Special\"},{\"key\":204,\"name\":\"Zweck\"}],\"backupType\":\"VMware vSphere\","
                    + "\"changeBlockTracking\":true,\"client\":\"vcenter01.lab.example\",\"cluster\":\"qa\","
                    + "\"dataCenter\":\"sep-qa-lab\",\"dataStores\":[\"SSD-4TB\"],\"displayLabel\":\"nvme-test\","
                    + "\"exist\":true,\"folder\":\"vm\",\"guestFullName\":\"Microsoft Windows 10 (64-bit)\","
                    + "\"guestToolsRunning\":false,\"hostSystem\":\"esx01.lab.example\","
                    + "\"hostVersion\":\"VMware ESXi 7.0.3 build-22348816\",\"macAddress\":\"00:50:56:a4:ac:d9\","
                    + "\"moRef\":\"vm-25\",\"name\":\"nvme-test\",\"networks\":[\"lab.example\"],"
                    + "\"path\":\"/vcenter01.lab.example/sep-qa-lab/nvme-test\",\"powerState\":\"off\","
                    + "\"resetCBTModeSoft\":true,\"serverName\":\"vcenter01.lab.example\",\"size\":26843545600,"
                    + "\"source\":\"sep-qa-lab/nvme-test\",\"uuid\":\"42244915-921d-533e-2599-ec3cff085d4f\","
                    + "\"vcenter\":true,\"version\":\"vmx-17\"}}]", requiredMode = Schema.RequiredMode.REQUIRED)
    private String input;

    @Schema(description = "Flag to mark if the input is read from STDIN or not.", example = "false")
    private Boolean inputIsStdin;

    @Schema(description = "The backup task template. All fields containing a non-NULL value are copied to "
            + "the generated backup tasks.", example = "{name = \"vsphere_gen_{{client_short}}_{{source}}_{{count}}\"}", requiredMode = Schema.RequiredMode.REQUIRED)
    private Tasks task;

    @Schema(description = "The name of the primary backup group where to add the generated backup tasks.", example = "vm_taskgen_vsphere")
    private String taskGroup;

    @Schema(description = "A list of additional backup group names where to add the generated backup tasks too.",
            example = "[\"vm_taskgen_vsphere2\",\"vm_taskgen_vsphere3\"]")
    private List<String> taskGroups;

    @Schema(description = "Flag to indicate that backup tasks are generated only if the backup source item is not "
            + "already covered by an existing backup task.",
            example = "true")
    private Boolean sourceNotFound;

    @Schema(description = "Flag to indicate that backup tasks referring to backup sources which are no longer "
            + "valid, are deleted.",
            example = "false")
    private Boolean removeNonExisting;

    @Schema(description = "Flag to indicate that all existing backup tasks are removed from the backup group before "
            + "any new backup task is added.",
            example = "false")
    private Boolean removeAll;

    @Schema(description = "Flag to indicate that all backup tasks referring to backup sources which are not longer "
            + "valid, are deleted. No new backup tasks are generated and added to the backup group.",
            example = "false")
    private Boolean removeOnly;

    @Schema(description = "Flag to indicate that a refresh of the remote buffer is forced before any new backup task "
            + "is generated.",
            example = "false")
    private Boolean refreshVMCache;

    @Schema(description = "The verbosity level. If greater than 0, information about the generated tasks is printed.",
            example = "1")
    private Integer verbosity;

    /**
     * Both primitive flags default to false and have no schema annotation. Lombok names their
     * getters isReadFromStdIn and isAddNonExistingVM.
     */
    private boolean readFromStdIn = false;
    /**
     * The field is package-private, but class-level Lombok still generates a public getter and
     * setter for it.
     */
    boolean addNonExistingVM = false;

    public TaskGenDto() {
        super();
    }


}
