/*
 * Pairs a virtual machine name with its guest operating system and, optionally, its ESX host and
 * data center, printing as just the machine name.
 */
package de.dorrora.sesam.model.vms.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class VMwithOS extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -4280722755420292539L;

    private String vm;

    private String guestOs;

    private String esxServer;

    private String dataCenter;

    public VMwithOS(final String vm, final String guestOs) {
        this.vm = vm;
        this.guestOs = guestOs;
    }

    /**
     * Reuses the two-argument constructor for name and OS, then stores hostSystem as esxServer.
     */
    public VMwithOS(
            final String vmName,
            final String guestFullName,
            final String hostSystem,
            final String dataCenter) {

        this(vmName, guestFullName);
        this.esxServer = hostSystem;
        this.dataCenter = dataCenter;
    }

    @Override
    public String toString() {
        // Returns the name unchanged, so an instance without a name yields null here.
        return this.vm;
    }
}
