// Part of the stand-in vCenter: the OVF descriptor that OvfManager.CreateDescriptor makes of a virtual machine of the
// inventory (envelope with References and DiskSection for the files the caller names, NetworkSection, and the
// VirtualSystem with its hardware items: CPU, memory, controllers, disks, network cards), and the way back for
// OvfManager.CreateImportSpec: the configuration of a new VM read from such a descriptor.

package de.dorrora.sesam.standin.vcenter;

import com.vmware.vim25.Description;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceConnectInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualIDEController;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualSATAController;
import com.vmware.vim25.VirtualSCSIController;

import de.dorrora.sesam.standin.vcenter.Inventory.Device;
import de.dorrora.sesam.standin.vcenter.Inventory.Network;
import de.dorrora.sesam.standin.vcenter.Inventory.Vm;
import de.dorrora.sesam.standin.vcenter.VCenter.Fault;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class OvfDescriptor {

    private OvfDescriptor() {
    }

    /** the descriptor of the VM; files: the disk device keys (as the caller's OvfFile.deviceId) and their file path */
    static String of(final Vm vm, final String name, final Map<String, String> files) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // The build id is a fixed value in this stub, where vCenter writes the build of the server
        // that made the descriptor.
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

    /**
     * The configuration of a new VM read from a descriptor: name (entityName, else the VirtualSystem's Name), guest,
     * hardware version, CPUs, memory, and as devices to add its controllers (IDE, SCSI, SATA), its disks (new files of
     * the DiskSection's capacity in the datastore) and network cards (on the network that networks maps the card's
     * connection to). Hardware items of other types are left out, as the inventory holds no such devices. Device keys
     * are the items' InstanceIDs.
     */
    static VirtualMachineConfigSpec configSpec(final String descriptor, final String entityName, final String datastore,
            final Function<String, Network> networks) throws Fault {
        final Document doc;
        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(descriptor)));
        } catch (final Exception e) {
            throw new Fault("InvalidArgument", "The OVF descriptor cannot be read: " + e.getMessage());
        }
        final Element system = first(doc.getDocumentElement(), "VirtualSystem");
        if (system == null) {
            throw new Fault("InvalidArgument", "The OVF descriptor holds no VirtualSystem.");
        }
        final Map<String, Long> diskKB = new HashMap<>();
        for (final Element d : all(doc.getDocumentElement(), "Disk")) {
            diskKB.put(attr(d, "diskId"), Long.parseLong(attr(d, "capacity")) * scale(attr(d, "capacityAllocationUnits"), 0) / 1024);
        }
        final VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
        final String name = entityName != null && !entityName.isBlank() ? entityName : text(system, "Name");
        spec.setName(name != null ? name : attr(system, "id"));
        final Element os = first(system, "OperatingSystemSection");
        spec.setGuestId(os != null && !os.getAttributeNS("http://www.vmware.com/schema/ovf", "osType").isEmpty()
                ? os.getAttributeNS("http://www.vmware.com/schema/ovf", "osType") : null);
        spec.setVersion(text(system, "VirtualSystemType"));
        final VirtualMachineFileInfo files = new VirtualMachineFileInfo();
        files.setVmPathName("[" + datastore + "]");
        spec.setFiles(files);
        for (final Element item : all(system, null)) {
            if (!item.getLocalName().endsWith("Item") || !"VirtualHardwareSection".equals(item.getParentNode().getLocalName())) {
                continue;
            }
            final String type = text(item, "ResourceType");
            final VirtualDevice dev;
            switch (type != null ? type : "") {
                case "3":
                    spec.setNumCPUs(Integer.valueOf(text(item, "VirtualQuantity")));
                    continue;
                case "4":
                    spec.setMemoryMB(Long.parseLong(text(item, "VirtualQuantity")) * scale(text(item, "AllocationUnits"), 20) / (1 << 20));
                    continue;
                case "5":
                case "6":
                case "20":
                    final VirtualController c = "5".equals(type) ? new VirtualIDEController()
                            : "6".equals(type) ? new VirtualSCSIController() : new VirtualSATAController();
                    c.setBusNumber(Integer.parseInt(text(item, "Address") != null ? text(item, "Address") : "0"));
                    dev = c;
                    break;
                case "17":
                    final String host = text(item, "HostResource");
                    final Long kb = host != null ? diskKB.get(host.substring(host.lastIndexOf('/') + 1)) : null;
                    if (kb == null) {
                        throw new Fault("InvalidDeviceSpec", "The disk " + text(item, "ElementName") + " names no disk of the DiskSection.");
                    }
                    final VirtualDisk disk = new VirtualDisk();
                    disk.setCapacityInKB(kb);
                    final VirtualDiskFlatVer2BackingInfo b = new VirtualDiskFlatVer2BackingInfo();
                    b.setFileName("[" + datastore + "]");
                    b.setDiskMode("persistent");
                    b.setThinProvisioned(Boolean.TRUE);
                    disk.setBacking(b);
                    dev = disk;
                    break;
                case "10":
                    final String connection = text(item, "Connection");
                    final Network network = connection != null ? networks.apply(connection) : null;
                    if (connection != null && network == null) {
                        throw new Fault("InvalidDeviceSpec", "The network " + connection + " is mapped to no network.");
                    }
                    final VirtualEthernetCard nic = new VirtualEthernetCard();
                    if (network != null) {
                        final VirtualEthernetCardNetworkBackingInfo nb = new VirtualEthernetCardNetworkBackingInfo();
                        nb.setDeviceName(network.name);
                        nb.setNetwork(ObjectProperties.mor(network));
                        nic.setBacking(nb);
                    }
                    final VirtualDeviceConnectInfo ci = new VirtualDeviceConnectInfo();
                    ci.setStartConnected(!"false".equals(text(item, "AutomaticAllocation")));
                    nic.setConnectable(ci);
                    dev = nic;
                    break;
                default:
                    continue;
            }
            dev.setKey(Integer.parseInt(text(item, "InstanceID")));
            final Description info = new Description();
            info.setLabel(text(item, "ElementName"));
            dev.setDeviceInfo(info);
            if (text(item, "Parent") != null) {
                dev.setControllerKey(Integer.valueOf(text(item, "Parent")));
            }
            if (text(item, "AddressOnParent") != null) {
                dev.setUnitNumber(Integer.valueOf(text(item, "AddressOnParent")));
            }
            final VirtualDeviceConfigSpec ds = new VirtualDeviceConfigSpec();
            ds.setOperation(VirtualDeviceConfigSpecOperation.ADD);
            if (dev instanceof VirtualDisk) {
                ds.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
            }
            ds.setDevice(dev);
            spec.getDeviceChange().add(ds);
        }
        return spec;
    }

    /** the factor of OVF allocation units "byte * 2^N" (shift N when none are given) */
    private static long scale(final String units, final int shift) {
        final int at = units != null ? units.indexOf("2^") : -1;
        return 1L << (at >= 0 ? Integer.parseInt(units.substring(at + 2).trim()) : shift);
    }

    private static String attr(final Element e, final String localName) {
        return e.getAttributeNS("http://schemas.dmtf.org/ovf/envelope/1", localName);
    }

    /** the text of the first element of that local name below e, null when there is none */
    private static String text(final Element e, final String localName) {
        final Element c = first(e, localName);
        return c != null ? c.getTextContent().trim() : null;
    }

    private static Element first(final Element e, final String localName) {
        final List<Element> l = all(e, localName);
        return l.isEmpty() ? null : l.get(0);
    }

    /** the elements of that local name below e (any with null), in document order */
    private static List<Element> all(final Element e, final String localName) {
        final List<Element> l = new ArrayList<>();
        final NodeList nl = e.getElementsByTagNameNS("*", localName != null ? localName : "*");
        for (int i = 0; i < nl.getLength(); i++) {
            l.add((Element) nl.item(i));
        }
        return l;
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
