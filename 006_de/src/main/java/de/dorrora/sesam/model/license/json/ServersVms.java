package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.license.utils.LicenseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Class for importing information about Citrix Virtual Machines Hyper-V Server VMs etc. servers
 */

@Getter
@NoArgsConstructor
public class ServersVms {

    private int configured = 0;

    private int used;

    private int max;

    /**
     * Serialized under "clients", like the list in ServersTask.
     */
    @JsonProperty("clients")
    private List<NameServers> virtualMachines;

    /**
     * Constructor for the models Citrix Virtual Machines Hyper-V Server VMs etc.
     *
     * @param virtualMachinesList list with virtual machines information
     * @param vmUsed              the number of used licenses
     * @param vmMax               the number of vmmax
     * @param obfuscate           flag for obfuscating
     */
    public ServersVms(final List<String> virtualMachinesList, final String vmUsed, final String vmMax, boolean obfuscate) {
        used = LicenseUtils.parseInt(vmUsed);
        max = LicenseUtils.parseInt(vmMax);

        if (virtualMachinesList == null) {
            virtualMachines = Collections.emptyList();
        } else {
            configured = virtualMachinesList.size();
            List<NameServers> vmsResult = new ArrayList<>();
            if (obfuscate) {
                vmsResult = Collections.nCopies(virtualMachinesList.size(), new NameServers("client-"));
            } else {
                for (var vm : virtualMachinesList) {
                    if (StringUtils.isBlank(vm)) {
                        continue;
                    }
                    vmsResult.add(new NameServers(vm));
                }
            }
            virtualMachines = vmsResult;
        }
    }
}
