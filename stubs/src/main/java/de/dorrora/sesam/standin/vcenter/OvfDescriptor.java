// Part of the stand-in vCenter: the OVF descriptor that OvfManager.CreateDescriptor makes of a virtual machine of the
// inventory (envelope with References and DiskSection for the files the caller names, NetworkSection, and the
// VirtualSystem with its hardware items: CPU, memory, controllers, disks, network cards).

package de.dorrora.sesam.standin.vcenter;

import de.dorrora.sesam.standin.vcenter.Inventory.Device;
import de.dorrora.sesam.standin.vcenter.Inventory.Vm;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class OvfDescriptor {

    private OvfDescriptor() {
    }

    /** the descriptor of the VM; files: the disk device keys (as the caller's OvfFile.deviceId) and their file path */
    static String of(final Vm vm, final String name, final Map<String, String> files) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<Envelope vmw:buildId=\"standin\" xmlns=\"http://schemas.dmtf.org/ovf/envelope/1\""
                + " xmlns:cim=\"http://schemas.dmtf.org/wbem/wscim/1/common\""
                + " xmlns:ovf=\"http://schemas.dmtf.org/ovf/envelope/1\""
                + " xmlns:rasd=\"http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_ResourceAllocationSettingData\""
                + " xmlns:vmw=\"http://www.vmware.com/schema/ovf\""
                + " xmlns:vssd=\"http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/CIM_VirtualSystemSettingData\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n");
        sb.append("  <References>\n");
        int n = 0;
        for (final Device d : vm.config.getDisks()) {
            n++;
            final String file = files.get(String.valueOf(d.key));
            if (file != null) {
                sb.append("    <File ovf:href=\"").append(xml(file)).append("\" ovf:id=\"file").append(n).append("\"/>\n");
            }
        }
        sb.append("  </References>\n");
        sb.append("  <DiskSection>\n    <Info>Virtual disk information</Info>\n");
        n = 0;
        for (final Device d : vm.config.getDisks()) {
            n++;
            sb.append("    <Disk ovf:capacity=\"").append(d.capacityKB).append("\" ovf:capacityAllocationUnits=\"byte * 2^10\"")
                    .append(" ovf:diskId=\"vmdisk").append(n).append("\"");
            if (files.containsKey(String.valueOf(d.key))) {
                sb.append(" ovf:fileRef=\"file").append(n).append("\"");
            }
            sb.append(" ovf:format=\"http://www.vmware.com/interfaces/specifications/vmdk.html#streamOptimized\"/>\n");
        }
        sb.append("  </DiskSection>\n");
        final Set<String> networks = new LinkedHashSet<>();
        for (final Device d : vm.config.devices) {
            if ("nic".equals(d.kind) && d.network != null) {
                networks.add(d.network);
            }
        }
        sb.append("  <NetworkSection>\n    <Info>The list of logical networks</Info>\n");
        for (final String net : networks) {
            sb.append("    <Network ovf:name=\"").append(xml(net)).append("\">\n      <Description>The ").append(xml(net))
                    .append(" network</Description>\n    </Network>\n");
        }
        sb.append("  </NetworkSection>\n");
        sb.append("  <VirtualSystem ovf:id=\"").append(xml(name != null ? name : vm.name)).append("\">\n");
        sb.append("    <Info>A virtual machine</Info>\n    <Name>").append(xml(vm.name)).append("</Name>\n");
        sb.append("    <OperatingSystemSection ovf:id=\"1\" vmw:osType=\"").append(xml(vm.config.guestId)).append("\">\n")
                .append("      <Info>The kind of installed guest operating system</Info>\n    </OperatingSystemSection>\n");
        sb.append("    <VirtualHardwareSection>\n      <Info>Virtual hardware requirements</Info>\n      <System>\n")
                .append("        <vssd:ElementName>Virtual Hardware Family</vssd:ElementName>\n")
                .append("        <vssd:InstanceID>0</vssd:InstanceID>\n")
                .append("        <vssd:VirtualSystemIdentifier>").append(xml(vm.name)).append("</vssd:VirtualSystemIdentifier>\n")
                .append("        <vssd:VirtualSystemType>").append(xml(vm.config.version)).append("</vssd:VirtualSystemType>\n")
                .append("      </System>\n");
        item(sb, vm.config.numCpu + " virtual CPU(s)", "1", null, "3", null, null, "<rasd:VirtualQuantity>" + vm.config.numCpu
                + "</rasd:VirtualQuantity>");
        item(sb, vm.config.memoryMB + "MB of memory", "2", null, "4", null, null,
                "<rasd:AllocationUnits>byte * 2^20</rasd:AllocationUnits><rasd:VirtualQuantity>" + vm.config.memoryMB
                        + "</rasd:VirtualQuantity>");
        n = 0;
        for (final Device d : vm.config.devices) {
            final String parent = d.controllerKey != null ? String.valueOf(d.controllerKey) : null;
            final String address = d.unitNumber != null ? "<rasd:AddressOnParent>" + d.unitNumber + "</rasd:AddressOnParent>" : "";
            switch (d.kind) {
                case "scsi":
                    item(sb, d.label, String.valueOf(d.key), null, "6", d.controllerModel, null,
                            "<rasd:Address>" + d.busNumber + "</rasd:Address>");
                    break;
                case "ide":
                    item(sb, d.label, String.valueOf(d.key), null, "5", null, null, "<rasd:Address>" + d.busNumber + "</rasd:Address>");
                    break;
                case "sata":
                    item(sb, d.label, String.valueOf(d.key), null, "20", "vmware.sata.ahci", null,
                            "<rasd:Address>" + d.busNumber + "</rasd:Address>");
                    break;
                case "disk":
                    n++;
                    item(sb, d.label, String.valueOf(d.key), parent, "17", null, "ovf:/disk/vmdisk" + n, address);
                    break;
                case "nic":
                    item(sb, d.label, String.valueOf(d.key), null, "10", d.nicModel, null,
                            "<rasd:AutomaticAllocation>" + d.connected + "</rasd:AutomaticAllocation>"
                                    + (d.network != null ? "<rasd:Connection>" + xml(d.network) + "</rasd:Connection>" : "")
                                    + address);
                    break;
                default:
                    break;
            }
        }
        sb.append("    </VirtualHardwareSection>\n  </VirtualSystem>\n</Envelope>");
        return sb.toString();
    }

    private static void item(final StringBuilder sb, final String name, final String id, final String parent, final String type,
            final String subType, final String hostResource, final String more) {
        sb.append("      <Item>\n");
        sb.append("        <rasd:ElementName>").append(xml(name)).append("</rasd:ElementName>\n");
        if (hostResource != null) {
            sb.append("        <rasd:HostResource>").append(hostResource).append("</rasd:HostResource>\n");
        }
        sb.append("        <rasd:InstanceID>").append(id).append("</rasd:InstanceID>\n");
        if (parent != null) {
            sb.append("        <rasd:Parent>").append(parent).append("</rasd:Parent>\n");
        }
        if (subType != null) {
            sb.append("        <rasd:ResourceSubType>").append(xml(subType)).append("</rasd:ResourceSubType>\n");
        }
        sb.append("        <rasd:ResourceType>").append(type).append("</rasd:ResourceType>\n");
        if (!more.isEmpty()) {
            sb.append("        ").append(more).append("\n");
        }
        sb.append("      </Item>\n");
    }

    private static String xml(final String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
