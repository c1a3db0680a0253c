/*
 * Collects the result of generating backup tasks for a backup group (group name, task and client
 * counts, optional trace lines) and formats it as one status line. trace() keeps messages only
 * while verbosity is nonzero, so verbosity must be set before tracing, and toString prints
 * collected lines ahead of the STATUS text.
 */
package de.dorrora.sesam.model.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class VMGroupRetvalDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 7993589543802983169L;

    @Schema(description = "The name of the primary backup group where the generated backup tasks has been added.", example = "vm_taskgen_vsphere")
    private String grpName;

    @Schema(description = "The verbosity level.", example = "1")
    private int verbosity;

    @Schema(description = "A list of trace lines to be printed if the verbosity level is greater than 0.", example = "[\"Added backup task vsphere_gen_task_1 to backup group 'vm_taskgen_vsphere'.\n\"]")
    private List<String> trace;

    @Schema(description = "The total number of backup tasks in the backup group.", example = "12")
    private int taskInGrp;

    @Schema(description = "The amount of backup tasks added to the backup group.", example = "2")
    private int added;

    @Schema(description = "The amount of backup tasks removed from the backup group.", example = "1")
    private int removed;

    @Schema(description = "The amount of virtual backup clients added.", example = "1")
    private int clientsAdded;

    @Schema(description = "The amount of virtual backup clients deleted.", example = "1")
    private int clientsRemoved;

    /**
     * Leaves verbosity at zero and the trace list null, so trace calls are dropped until a nonzero
     * verbosity is set.
     */
    public VMGroupRetvalDto(final int taskInGrp, final String grpName, final int added, final int removed) {
        this.taskInGrp = taskInGrp;
        this.grpName = grpName;
        this.added = added;
        this.removed = removed;
    }

    public void trace(final String message) {
        // A negative verbosity still records messages, yet toString prints them only when
        // verbosity is above zero.
        if (verbosity == 0 || StringUtils.isBlank(message))
            return;
        // Created lazily on the first accepted message, so the list stays null for a quiet run.
        if (trace == null)
            this.trace = new ArrayList<>();
        assert trace != null;
        trace.add(message);
    }

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        if (verbosity > 0)
            if (CollectionUtils.isNotEmpty(trace))
                trace.forEach(t -> s.append(String.format("TRACE: %s\n", t)));
        // With grpName "g", 12 tasks, 2 added, 1 removed and no client changes this yields
        // STATUS=SUCCESS MSG="12 tasks in group 'g', 2 added, 1 removed"; client counts appear
        // only when either is positive.
        s.append("STATUS=SUCCESS MSG=\"");
        if (StringUtils.isNotBlank(grpName))
            s.append(String.format("%s tasks in group '%s', ", taskInGrp, grpName));
        s.append(String.format("%s added, %s removed", added, removed));
        if (clientsAdded > 0 || clientsRemoved > 0)
            s.append(String.format(", %s clients added, %s clients removed", clientsAdded, clientsRemoved));
        s.append("\"");
        return s.toString();
    }
}
