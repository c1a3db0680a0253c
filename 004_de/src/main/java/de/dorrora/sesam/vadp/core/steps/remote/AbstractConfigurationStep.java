/*
 * Writes a vSphere virtual machine's settings to a local XML file and hands that file to the data
 * mover, and on restore pulls the saved files back and reads the original VM name out of them. The
 * save path runs in a fixed order: build a file name from the VM name, delete any old file, build
 * the XML tree, save it, then transfer it. The tree gets datacenter and VM identity, filtered
 * extra config, tags, custom attributes, and one node per disk, network card, controller or TPM.
 * The restore path runs the data mover command in configuration mode, copies the conf, vmx and
 * nvram files into the local path, checks that the conf and vmx files exist and are not empty, and
 * may parse the conf file. All of this works through the shared RuntimeState, which supplies
 * paths, configuration, connection services and the logger and records results such as the full
 * conf path, upload files and the named parameter "originalVmName".
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.substring;
import static org.apache.commons.lang3.StringUtils.trim;

import com.vmware.vim25.CryptoKeyId;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VirtualTPM;
import com.vmware.vim25.VmConfigInfo;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.configuration.tree.DefaultConfigurationNode;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * This class contains all methods for running steps related to data mover
 * configuration operations.
 */
public abstract class AbstractConfigurationStep extends AbstractVSphereStep {

    /**
     * Builds the path localPath/<name>.conf, where the name is the configured VM name after
     * invalid characters are replaced and special characters are masked, then URL encoded when the
     * configuration requires encoding. Surrounding whitespace is trimmed from the local path, and
     * a blank path fails with an ExecutionException.
     */
    private Path getConfigFilePath(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        final String localPath = trim(runtimeState.getPaths().getLocalPath());
        if (isBlank(localPath)) {
            // Without a local directory there is nowhere to write the configuration file, so the
            // step stops here.
            throw new ExecutionException("Failed to determine local path to store temporary files.", true);
        }
        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        assert isNotBlank(vmName);
        // Replace invalid characters and mask special characters in the name
        vmName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName));
        // Encoding happens after masking, so the masked name is what gets URL encoded.
        if (runtimeState.getConfiguration().isEncodingRequired()) {
            vmName = TextEncoder.urlEncode(vmName);
        }
        return Path.of(localPath, vmName + ".conf");
    }

    /**
     * Generates data mover configuration file (XML file) and uploads file to
     * sesam server or current data mover.
     *
     * @param runtimeState Transient runtime shared state object for this run.
     *
     * @throws Exception
     */
    protected final void doSaveVirtualMachineConfiguration(final RuntimeState runtimeState) throws Exception {

        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // The same derived path is used for writing and for the transfer below, so both always
        // refer to the same file.
        final Path configFilePath = getConfigFilePath(runtimeState);
        assert configFilePath != null;

        runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual machine configuration file: {0}"),
                FilenameUtils.separatorsToUnix(configFilePath.toString()));

        // If configuration file already exists, delete it first
        if (Files.isRegularFile(configFilePath)) {
            // The XMLConfiguration(File) constructor used when the tree is built loads a file that
            // already exists, so an old file left here would have its properties merged into the
            // new output.
            Files.delete(configFilePath);
        }

        // Generate XML configuration file, encoding is always UTF-8
        writeXmlConfiguration(runtimeState, configFilePath);

        // Transfer file to data mover (sesam server)
        transferFileToDatamover(runtimeState, FilenameUtils.separatorsToUnix(configFilePath.toString()));
    }

    /**
     * Resolves the VM, builds the configuration tree bound to the target file, saves it, and
     * appends one trailing newline. With the debug option "printConfig" set, it also prints the
     * XML to standard output after a blank log line.
     */
    private void writeXmlConfiguration(final RuntimeState runtimeState, final Path configFilePath) throws Exception {
        assert runtimeState != null;
        assert configFilePath != null;

        final VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;

        final File f = configFilePath.toFile();
        assert f != null;
        XMLConfiguration xmlConfig = createXmlConfiguation(runtimeState, vm, f);
        assert xmlConfig != null;

        xmlConfig.save(f);
        // The writer opens in append mode, so the newline goes after the saved XML and does not
        // replace it.
        try (FileWriter writer = new FileWriter(f, true)) {
            writer.write("\n");
        }

        if (runtimeState.getConfiguration().isDebugOptionSet("printConfig")) {
            runtimeState.getLogger().info("");
            xmlConfig.save(System.out);
        }
    }

    /**
     * Subclass whose only change is indented output. Each nested element is indented by four
     * spaces, which makes the saved file readable by eye.
     */
    private static class ExtendedXMLConfiguration extends XMLConfiguration {

        private static final long serialVersionUID = -8166613855037957188L;

        public ExtendedXMLConfiguration(final File file) throws ConfigurationException {
            super(file);
        }

        @Override
        protected Transformer createTransformer() throws TransformerException {
            final Transformer transformer = super.createTransformer();
            // Sets the standard JAXP "indent" output key; on its own this only turns indentation
            // on.
            transformer.setOutputProperty("indent", "yes");
            // Xalan-specific property that sets the indent width; without it the default
            // transformer may indent by zero spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            return transformer;
        }
    }

    /**
     * Builds the whole XML tree in memory and does not save it. Identity fields come first, then
     * filtered extra config, tags, custom attributes, and finally one node per supported device.
     * Each device type keeps its own running counter, so keys look like devices.virtualdisk_0,
     * devices.network_0, devices.controller_0 and devices.crypto_0.
     */
    @SuppressWarnings("unchecked")
    private XMLConfiguration createXmlConfiguation(final RuntimeState runtimeState, final VirtualMachine vm,
            final File file) throws Exception {
        assert runtimeState != null;
        assert vm != null;
        assert file != null;

        final VirtualMachineConfigInfo config = vm.getConfig();
        assert config != null;
        // The controller list is taken from the same device list and is only used to work out each
        // disk's bus id.
        final List<VirtualDevice> devices = getVirtualDevices(runtimeState, vm);
        final List<VirtualController> controllers = getVirtualControllers(devices);

        // Separate counters per device type; each index starts at 0 and counts only devices of
        // that type.
        int drivepos = 0;
        int networkpos = 0;
        int controllerpos = 0;
        int cryptopos = 0;

        // Use custom XML configuration object here (indented output)
        final ExtendedXMLConfiguration xmlConfig = new ExtendedXMLConfiguration(file);
        // Fixes the output encoding to UTF-8 whatever the platform default is.
        xmlConfig.setEncoding(StandardCharsets.UTF_8.name());
        // Disable parsing of lists (comma separated values)
        xmlConfig.setDelimiterParsingDisabled(true);


        // Default information
        xmlConfig.addProperty("datacenter", getDatacenter(runtimeState).getName());
        // The VM name is stored unmasked; getOriginalNameFromVirtualMachineConfigurationFile later
        // reads this vm.name value back on restore.
        xmlConfig.addProperty("vm.name", DefaultBufferUtils.unmaskCharactersInName(vm.getName()));
        if (isNotBlank(config.getAlternateGuestName())) {
            xmlConfig.addProperty("vm.alternateGuestName", config.getAlternateGuestName());
        }
        xmlConfig.addProperty("vm.template", config.isTemplate());
        xmlConfig.addProperty("vm.vmx", config.getFiles().getVmPathName());
        xmlConfig.addProperty("vm.uuid_bios", config.getUuid());
        xmlConfig.addProperty("vm.vc_uuid", config.getInstanceUuid());
        final VmConfigInfo vappConfig = config.getVAppConfig();
        // Records only whether a vApp configuration exists, not its contents.
        xmlConfig.addProperty("vm.vapp_config_enabled", vappConfig != null ? Boolean.TRUE : Boolean.FALSE);
        // A null change-tracking flag is written as false, so the key is always present.
        xmlConfig.addProperty("vm.ctk_enabled",
                config.isChangeTrackingEnabled() != null ? config.isChangeTrackingEnabled() : Boolean.FALSE);
        // Crypto key data is written only for encrypted VMs; the provider id is added only when
        // the key names a provider.
        final CryptoKeyId keyId = config.getKeyId();
        if (keyId != null) {
            xmlConfig.addProperty("vm.crypto.keyId", keyId.getKeyId());
            if (keyId.getProviderId() != null) {
                xmlConfig.addProperty("vm.crypto.providerId", keyId.getProviderId().getId());
            }
        }
        if (isNotBlank(config.getFirmware())) {
            xmlConfig.addProperty("vm.firmware", config.getFirmware());
        }

        // Virtual machine extra config values
        final List<OptionValue> extraOptions = config.getExtraConfig();
        if (CollectionUtils.isNotEmpty(extraOptions)) {
            extraOptions.stream().filter(o -> isNotBlank(o.getKey())).filter(o -> {
                boolean excluded = false;
                // Drops keys made of letters, an optional '.' or ':', and then digits, which
                // covers device-indexed keys. For example, "scsi0:0.fileName" matches as "scsi",
                // "0", then the rest.
                excluded = excluded || o.getKey().matches("[a-zA-Z]+[.:]?[0-9]+.*");
                // Dotted keys that cause issues while restoring are dropped: "*.present" and the
                // migrate., sched., viv., vmotion. and vmware. groups. Other '.' keys are escaped below.
                excluded = excluded || o.getKey().matches(".*\\.present");
                excluded = excluded || Strings.CI.startsWithAny(o.getKey(), "migrate.", "sched.", "viv.", "vmotion.", "vmware.");
                // Any key containing "ctkEnabled" is dropped; change tracking is written
                // separately as vm.ctk_enabled.
                excluded = excluded || o.getKey().matches(".*ctkEnabled.*");
                excluded = excluded || Strings.CI.equalsAny(o.getKey(), "nvram");
                // Case-insensitive substring test, so any key containing "compatibility" in any
                // case is dropped.
                excluded = excluded || Strings.CI.containsAny(o.getKey(), new String[] { "Compatibility" });
                return !excluded;
            }).forEach(o -> {
                // String values have each ',' replaced by __2C__; a value of "a,b" is stored as
                // "a__2C__b". Non-string values are stored unchanged.
                xmlConfig.addProperty("vm.extras." + Strings.CS.replace(trim(o.getKey()), ".", "__2E__"),
                        o.getValue() instanceof String ? Strings.CS.replace((String) o.getValue(), ",", "__2C__")
                                : o.getValue());
            });
        }

        // Write tags attached to this virtual machine (if tagging service is enabled)
        final RemoteTaggingService taggingService = runtimeState.getConnectionHandler()
                .getRemoteService(RemoteTaggingService.class);
        // Without a tagging service, categories and tags stay null and no tags section is written.
        final List<IBufferTagCategoryObject> categories = taggingService != null ? taggingService.getTagCategories()
                : null;
        // Tags are fetched only when the VM has a managed object reference to query by.
        final List<IBufferTagObject> tags = (vm.getMor() != null && taggingService != null)
                ? taggingService.getTagsForObject(vm.getMor())
                : null;
        if (CollectionUtils.isNotEmpty(tags)) {
            final List<ConfigurationNode> tagNodes = new ArrayList<>();
            // Tags with a blank name are skipped. Each kept tag gets name and description, plus a
            // category node when the category can be resolved.
            for (IBufferTagObject tag : tags) {
                if (isNotBlank(tag.getName())) {
                    final DefaultConfigurationNode node = new DefaultConfigurationNode("tag");
                    node.addChild(new DefaultConfigurationNode("name", tag.getName()));
                    node.addChild(new DefaultConfigurationNode("description", tag.getDescription()));
                    IBufferTagCategoryObject category = null;
                    // Finds the category by exact, case-sensitive id match with a linear scan and
                    // stops at the first match. A tag whose category id is blank or not found is
                    // still written, just without a category node.
                    if (isNotBlank(tag.getCategoryId()) && categories != null) {
                        for (IBufferTagCategoryObject candidate : categories) {
                            if (candidate.getId() != null && Strings.CS.equals(tag.getCategoryId(), candidate.getId())) {
                                category = candidate;
                                break;
                            }
                        }
                        if (category != null) {
                            final ConfigurationNode categoryNode = new DefaultConfigurationNode("category");
                            categoryNode.addChild(new DefaultConfigurationNode("name", category.getName()));
                            categoryNode.addChild(new DefaultConfigurationNode("description", category.getDescription()));
                            categoryNode
                                    .addChild(new DefaultConfigurationNode("cardinality", category.getCardinality()));
                            node.addChild(categoryNode);
                        }
                    }
                    tagNodes.add(node);
                }
            }
            // The tags element is added only if at least one tag had a name, so an empty <tags/>
            // never appears.
            if (!tagNodes.isEmpty()) {
                xmlConfig.addNodes("tags", tagNodes);
            }
        }
        // Write custom attributes attached to this virtual machine
        final RemoteCustomAttributesService customAttributesService = runtimeState.getConnectionHandler()
                .getRemoteService(RemoteCustomAttributesService.class);
        // As with tags, attributes are read only when both the service and the VM's managed object
        // reference exist.
        final List<IBufferCustomAttributeObject> customAttributes = (vm.getMor() != null
                && customAttributesService != null)
                        ? customAttributesService.getCustomAttributesForObject(vm.getMor())
                        : null;
        if (CollectionUtils.isNotEmpty(customAttributes)) {
            final List<ConfigurationNode> attributeNodes = new ArrayList<>();
            for (IBufferCustomAttributeObject customAttribute : customAttributes) {
                // An attribute is written only when both its name and its value are non-blank;
                // anything else is silently left out.
                if (isNotBlank(customAttribute.getName()) && isNotBlank(customAttribute.getValue())) {
                    final DefaultConfigurationNode node = new DefaultConfigurationNode("attribute");
                    node.addChild(new DefaultConfigurationNode("name", customAttribute.getName()));
                    node.addChild(new DefaultConfigurationNode("value", customAttribute.getValue()));
                    node.addChild(new DefaultConfigurationNode("objectType", customAttribute.getObjectType()));
                    attributeNodes.add(node);
                }
            }
            if (!attributeNodes.isEmpty()) {
                xmlConfig.addNodes("attributes", attributeNodes);
            }
        }

        // Devices that are not disks, network cards, controllers or TPMs are not written at all.
        for (VirtualDevice device : devices) {
            String configkey = null;
            if (device instanceof VirtualDisk) {
                final VirtualDisk disk = (VirtualDisk) device;
                final RuntimeVirtualDiskInfo diskInfo = getRuntimeVirtualDiskInfo(runtimeState, disk);
                // A disk is written only if runtime info exists for it, it is not excluded, and it
                // is either not independent or the configuration allows independent disks.
                if (diskInfo != null && (!diskInfo.isExcluded())
                        && (!diskInfo.isIndependent() || runtimeState.getConfiguration().isWithIndependent())) {
                    // Disk keys already include the "devices." prefix. The network, controller and
                    // TPM writers add that prefix themselves.
                    configkey = "devices." + "virtualdisk" + "_" + drivepos++;
                    writeDiskConfiguration(runtimeState, xmlConfig, configkey, diskInfo, disk,
                            buildBusId(controllers, disk));
                } else {
                    // A skipped disk still uses up its index, so numbering follows disk order. For
                    // example, with three disks and the second excluded, the output has
                    // virtualdisk_0 and virtualdisk_2.
                    drivepos++;
                }
            } else if (device instanceof VirtualEthernetCard) {
                configkey = "network" + "_" + networkpos++;
                writeNetworkConfiguration(runtimeState, xmlConfig, configkey, (VirtualEthernetCard) device);
            } else if (device instanceof VirtualController) {
                configkey = "controller" + "_" + controllerpos++;
                writeControllerConfiguration(runtimeState, xmlConfig, configkey, (VirtualController) device);
            } else if (device instanceof VirtualTPM) {
                configkey = "crypto" + "_" + cryptopos++;
                writeTpmConfiguration(runtimeState, xmlConfig, configkey, (VirtualTPM) device);
            }
        }
        return xmlConfig;
    }

    /**
     * Writes one disk under disknode. The datastore and relative path are split out of the
     * bracketed base name, for example "[ds1] vm/vm.vmdk" gives datastore "ds1" and path
     * "vm/vm.vmdk". If the name has no "]", the path becomes the whole trimmed name. Only flat
     * version-2 and raw-disk-mapping backings get backing.* keys; other backings write just the
     * general disk fields.
     */
    private void writeDiskConfiguration(final RuntimeState runtimeState, final XMLConfiguration xmlConfig,
            final String disknode, final RuntimeVirtualDiskInfo diskInfo, final VirtualDisk disk, final String busId) {
        assert runtimeState != null;
        assert xmlConfig != null;
        assert isNotBlank(disknode);
        assert diskInfo != null;
        assert disk != null;
        final String fileName = diskInfo.getBasename(runtimeState);
        final String datastore = substring(fileName, Strings.CS.indexOf(fileName, "[") + 1,
                Strings.CS.indexOf(fileName, "]"));
        final String vmdk = trim(substring(fileName, Strings.CS.indexOf(fileName, "]") + 1));

        xmlConfig.addProperty(disknode + ".unit_number", disk.getUnitNumber());
        // Capacity is written twice, in bytes and in KB, and the KB value appears again as
        // backing.capacity below.
        xmlConfig.addProperty(disknode + ".capacity", disk.getCapacityInBytes());
        xmlConfig.addProperty(disknode + ".capacity_in_kb", disk.getCapacityInKB());
        // The bus id comes from buildBusId with the controller list; a blank result leaves out the
        // key.
        if (isNotBlank(busId)) {
            xmlConfig.addProperty(disknode + ".bus_id", busId);
        }
        if (disk.getConnectable() != null) {
            xmlConfig.addProperty(disknode + ".allow_guest_control", disk.getConnectable().isAllowGuestControl());
            xmlConfig.addProperty(disknode + ".start_connected", disk.getConnectable().isStartConnected());
        }
        final VirtualDeviceBackingInfo vdbi = disk.getBacking();
        final Boolean bEagerlyScrub, bWriteThrough, bThinProvisioned;
        if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
            VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
            // Follows the parent chain to its root, so class, disk mode, file name, uuid and delta
            // format describe the base disk of a snapshot chain rather than the current delta.
            while (backingInfo.getParent() != null) {
                backingInfo = backingInfo.getParent();
            }
            xmlConfig.addProperty(disknode + ".backing.class", backingInfo.getClass().getSimpleName());
            xmlConfig.addProperty(disknode + ".backing.path", vmdk);
            xmlConfig.addProperty(disknode + ".backing.datastore", datastore);
            xmlConfig.addProperty(disknode + ".backing.diskmode", backingInfo.getDiskMode());
            xmlConfig.addProperty(disknode + ".backing.label", disk.getDeviceInfo().getLabel());
            // Commas in the summary are written as periods, but only for flat backings; the
            // raw-mapping branch writes the summary unchanged.
            xmlConfig.addProperty(disknode + ".backing.summary", disk.getDeviceInfo().getSummary().replaceAll(",", "."));
            xmlConfig.addProperty(disknode + ".backing.key", disk.getKey());
            xmlConfig.addProperty(disknode + ".backing.controllerkey", disk.getControllerKey());
            xmlConfig.addProperty(disknode + ".backing.capacity", disk.getCapacityInKB());
            xmlConfig.addProperty(disknode + ".backing.vmdk", backingInfo.getFileName());
            xmlConfig.addProperty(disknode + ".backing.uuid", backingInfo.getUuid());
            xmlConfig.addProperty(disknode + ".backing.contentId", backingInfo.getContentId());
            xmlConfig.addProperty(disknode + ".backing.delta_disk_format", backingInfo.getDeltaDiskFormat());
            xmlConfig.addProperty(disknode + ".backing.delta_disk_format_variant",
                    backingInfo.getDeltaDiskFormatVariant());
            xmlConfig.addProperty(disknode + ".backing.delta_grain_size", backingInfo.getDeltaGrainSize());
            // These three flags are read from the disk's current backing, not from the root found
            // above, and each is written only when it is non-null.
            bEagerlyScrub = ((VirtualDiskFlatVer2BackingInfo) vdbi).isEagerlyScrub();
            if (bEagerlyScrub != null) {
                xmlConfig.addProperty(disknode + ".backing.eagerlyScrub", bEagerlyScrub.toString());
            }
            bThinProvisioned = ((VirtualDiskFlatVer2BackingInfo) vdbi).isThinProvisioned();
            if (bThinProvisioned != null) {
                xmlConfig.addProperty(disknode + ".backing.thinProvisioned", bThinProvisioned.toString());
            }
            bWriteThrough = ((VirtualDiskFlatVer2BackingInfo) vdbi).isWriteThrough();
            if (bWriteThrough != null) {
                xmlConfig.addProperty(disknode + ".backing.writeThrough", bWriteThrough.toString());
            }
        } else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
            // Raw device mappings record LUN identity (compatibility mode, LUN uuid, device name)
            // in place of delta-disk details, again taken from the root of the parent chain.
            VirtualDiskRawDiskMappingVer1BackingInfo backingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
            while (backingInfo.getParent() != null) {
                backingInfo = backingInfo.getParent();
            }
            xmlConfig.addProperty(disknode + ".backing.class", backingInfo.getClass().getSimpleName());
            xmlConfig.addProperty(disknode + ".backing.path", vmdk);
            xmlConfig.addProperty(disknode + ".backing.datastore", datastore);
            xmlConfig.addProperty(disknode + ".backing.diskmode", backingInfo.getDiskMode());
            xmlConfig.addProperty(disknode + ".backing.label", disk.getDeviceInfo().getLabel());
            xmlConfig.addProperty(disknode + ".backing.summary", disk.getDeviceInfo().getSummary());
            xmlConfig.addProperty(disknode + ".backing.key", disk.getKey());
            xmlConfig.addProperty(disknode + ".backing.controllerkey", disk.getControllerKey());
            xmlConfig.addProperty(disknode + ".backing.capacity", disk.getCapacityInKB());
            xmlConfig.addProperty(disknode + ".backing.compatibility_mode", backingInfo.getCompatibilityMode());
            xmlConfig.addProperty(disknode + ".backing.lunuuid", backingInfo.getLunUuid());
            xmlConfig.addProperty(disknode + ".backing.devicename", backingInfo.getDeviceName());
            xmlConfig.addProperty(disknode + ".backing.uuid", backingInfo.getUuid());
        }
    }

    /**
     * Writes one network card under devices.<networknode>: the identity and MAC fields come first,
     * then details that depend on the backing type. A standard network backing records the device
     * name plus the network reference's type and value. A distributed port backing records only
     * the port group name, resolved from the port group key against the current host system.
     */
    private void writeNetworkConfiguration(final RuntimeState runtimeState, final XMLConfiguration xmlConfig,
            final String networknode, final VirtualEthernetCard netcard) {
        assert runtimeState != null;
        assert xmlConfig != null;
        assert isNotBlank(networknode);
        assert netcard != null;

        xmlConfig.addProperty("devices." + networknode + ".class", netcard.getClass().getSimpleName());
        xmlConfig.addProperty("devices." + networknode + ".label", netcard.getDeviceInfo().getLabel());
        xmlConfig.addProperty("devices." + networknode + ".summary", netcard.getDeviceInfo().getSummary());
        xmlConfig.addProperty("devices." + networknode + ".key", netcard.getKey());
        xmlConfig.addProperty("devices." + networknode + ".controllerkey", netcard.getControllerKey());
        xmlConfig.addProperty("devices." + networknode + ".unit_number", netcard.getUnitNumber());
        xmlConfig.addProperty("devices." + networknode + ".wake_on_lan_enabled", netcard.isWakeOnLanEnabled());
        xmlConfig.addProperty("devices." + networknode + ".mac_address", netcard.getMacAddress());
        xmlConfig.addProperty("devices." + networknode + ".address_type", netcard.getAddressType());
        // Connectable state is optional on a device, so both guest-control flags are left out when
        // it is absent.
        if (netcard.getConnectable() != null) {
            xmlConfig.addProperty("devices." + networknode + ".allow_guest_control",
                    netcard.getConnectable().isAllowGuestControl());
            xmlConfig.addProperty("devices." + networknode + ".start_connected",
                    netcard.getConnectable().isStartConnected());
        }

        final VirtualDeviceBackingInfo backing = netcard.getBacking();
        if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
            final VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
            xmlConfig.addProperty("devices." + networknode + ".devicename", info.getDeviceName());
            // The network reference is optional, so type and val are written only when it is
            // present.
            if (info.getNetwork() != null) {
                xmlConfig.addProperty("devices." + networknode + ".type", info.getNetwork().getType());
                xmlConfig.addProperty("devices." + networknode + ".val", info.getNetwork().getValue());
            }
        } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
            final VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
            final String portgroup = getPortGroupName(info.getPort().getPortgroupKey(),
                    runtimeState.getObjects().getHostSystem());
            xmlConfig.addProperty("devices." + networknode + ".portgroup", portgroup);
        }
    }

    /**
     * Writes one controller under devices.<controllernode>. SCSI controllers get their own
     * controller unit number and shared-bus mode; other controllers get empty strings for those
     * keys.
     */
    private void writeControllerConfiguration(final RuntimeState runtimeState, final XMLConfiguration xmlConfig,
            final String controllernode, final VirtualController controller) {
        assert runtimeState != null;
        assert xmlConfig != null;
        assert isNotBlank(controllernode);
        assert controller != null;

        xmlConfig.addProperty("devices." + controllernode + ".class", controller.getClass().getSimpleName());
        xmlConfig.addProperty("devices." + controllernode + ".controller_key", controller.getControllerKey());
        xmlConfig.addProperty("devices." + controllernode + ".key", controller.getKey());
        xmlConfig.addProperty("devices." + controllernode + ".unit_number", controller.getUnitNumber());
        xmlConfig.addProperty("devices." + controllernode + ".label", controller.getDeviceInfo().getLabel());
        xmlConfig.addProperty("devices." + controllernode + ".summary", controller.getDeviceInfo().getSummary());
        xmlConfig.addProperty("devices." + controllernode + ".busnumber", controller.getBusNumber());
        if (controller instanceof VirtualSCSIController) {
            xmlConfig.addProperty("devices." + controllernode + ".scsi_ctlr_unit_number",
                    ((VirtualSCSIController) controller).getScsiCtlrUnitNumber());
            xmlConfig.addProperty("devices." + controllernode + ".sharedbus",
                    ((VirtualSCSIController) controller).getSharedBus().value());
        } else {
            // Empty values keep the same set of keys on every controller node, whatever its type.
            xmlConfig.addProperty("devices." + controllernode + ".scsi_ctlr_unit_number", "");
            xmlConfig.addProperty("devices." + controllernode + ".sharedbus", "");
        }
        if (controller.getConnectable() != null) {
            xmlConfig.addProperty("devices." + controllernode + ".allow_guest_control",
                    controller.getConnectable().isAllowGuestControl());
            xmlConfig.addProperty("devices." + controllernode + ".start_connected",
                    controller.getConnectable().isStartConnected());
        }
    }

    /**
     * Writes a virtual TPM under devices.<cryptonode>. Each endorsement-key signing request and
     * certificate is a byte array stored as a Base64 string under csr.values.value_N or
     * crt.values.value_N, where N counts from 0 in list order.
     */
    private void writeTpmConfiguration(final RuntimeState runtimeState, final XMLConfiguration xmlConfig,
            final String cryptonode, final VirtualTPM tpm) {
        assert runtimeState != null;
        assert xmlConfig != null;
        assert isNotBlank(cryptonode);
        assert tpm != null;

        xmlConfig.addProperty("devices." + cryptonode + ".class", tpm.getClass().getSimpleName());
        xmlConfig.addProperty("devices." + cryptonode + ".controller_key", tpm.getControllerKey());
        xmlConfig.addProperty("devices." + cryptonode + ".key", tpm.getKey());
        xmlConfig.addProperty("devices." + cryptonode + ".unit_number", tpm.getUnitNumber());
        xmlConfig.addProperty("devices." + cryptonode + ".label", tpm.getDeviceInfo().getLabel());
        xmlConfig.addProperty("devices." + cryptonode + ".summary", tpm.getDeviceInfo().getSummary());
        final List<byte[]> csr = tpm.getEndorsementKeyCertificateSigningRequest();
        if (CollectionUtils.isNotEmpty(csr)) {
            // Index restarts at 0 for each list, so two signing requests become value_0 and
            // value_1 under csr and the certificates count separately under crt.
            int idx = 0;
            for (final byte[] bytes : csr) {
                final String valuenode = ("value_" + idx++);
                xmlConfig.addProperty("devices." + cryptonode + ".csr.values." + valuenode,
                        Base64.encodeBase64String(bytes));
            }
        }
        final List<byte[]> crt = tpm.getEndorsementKeyCertificate();
        if (CollectionUtils.isNotEmpty(crt)) {
            int idx = 0;
            for (final byte[] bytes : crt) {
                final String valuenode = ("value_" + idx++);
                xmlConfig.addProperty("devices." + cryptonode + ".crt.values." + valuenode,
                        Base64.encodeBase64String(bytes));
            }
        }
        if (tpm.getConnectable() != null) {
            xmlConfig.addProperty("devices." + cryptonode + ".allow_guest_control",
                    tpm.getConnectable().isAllowGuestControl());
            xmlConfig.addProperty("devices." + cryptonode + ".start_connected",
                    tpm.getConnectable().isStartConnected());
        }
    }

    /**
     * Runs the data mover command in configuration mode to download existing
     * configuration files.
     *
     * @param runtimeState Transient runtime shared state object for this run.
     *
     * @throws Exception
     */
    protected final void doDownloadVirtualMachineConfigurationFiles(final RuntimeState runtimeState) throws Exception {

        // Only runs the data mover command in configuration mode; unlike the restore method below,
        // nothing is copied or checked afterwards.
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // Collect arguments for command
        final List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, null, null, true,
                VsphereModeType.VSPHERE_CONFIG);

        // Execute command
        ExecutorUtils.execWithRetry(runtimeState, args, false);
    }

    /**
     * This method orchestrates restore of virtual machine configuration. The
     * configuration files are fetched via the data mover and copied into the
     * local directory.
     *
     * @param runtimeState Transient runtime shared state object for this run.
     *
     * @throws Exception
     */
    protected final void doRestoreVirtualMachineConfiguration(final RuntimeState runtimeState) throws Exception {

        // Runs the configuration-mode data mover command, logs which remote data mover is used
        // when it is not local, and then copies and checks the resulting files. The command has to
        // finish before the transfer, since the transfer expects the files it produced.
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // Collect arguments for command
        final List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, null, null, true,
                VsphereModeType.VSPHERE_CONFIG);

        // Execute command
        ExecutorUtils.execWithRetry(runtimeState, args, false);

        // Transfer files from data mover (sesam server)
        if (!runtimeState.getConfiguration().isLocalDatamover()) {
            // A missing "dm" parameter logs an empty name rather than failing.
            final String dm = (String) runtimeState.getConfiguration().getNamedParameter().get("dm");
            runtimeState.getLogger().info("");
            runtimeState.getLogger().info(runtimeState.getLogger().align("Copy files from data mover: {0}"),
                    isNotBlank(dm) ? dm : "");
        }

        doTransferFilesFromDatamover(runtimeState);
    }

    /**
     * Handles the conf, vmx and nvram paths taken from the named parameters dm_conf_path,
     * dm_vmx_path and dm_nvram_path; a blank path skips that file. Each file keeps its name after
     * the last "/" and is placed under the local path. It is copied only for a remote data mover,
     * and a local data mover is expected to have written it there already.
     */
    private void doTransferFilesFromDatamover(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        final String confPath = FilenameUtils
                .separatorsToUnix(MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "dm_conf_path"));
        final String vmxPath = FilenameUtils
                .separatorsToUnix(MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "dm_vmx_path"));
        final String nvramPath = FilenameUtils.separatorsToUnix(
                MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "dm_nvram_path"));
        final boolean isLocalDm = runtimeState.getConfiguration().isLocalDatamover();
        final String localPath = runtimeState.getPaths().getLocalPath();

        String confFile;
        String vmxFile;
        String nvramFile;
        String fullLocalCONFFile;
        String fullLocalVMXFile;
        String fullLocalNvramFile;

        if (isNotBlank(confPath)) {
            // The name is the text after the last '/'. For example, "/a/b/vm.conf" gives
            // "vm.conf", and a path with no '/' is used whole, since lastIndexOf returns -1 and
            // the substring starts at 0.
            confFile = substring(confPath, Strings.CS.lastIndexOf(confPath, "/") + 1);
            // FilenameUtils.concat returns null for a name it cannot join and separatorsToUnix
            // keeps null, which is why a blank check follows further down.
            fullLocalCONFFile = FilenameUtils.separatorsToUnix(FilenameUtils.concat(localPath, confFile));
            runtimeState.getPaths().setConfPathFull(fullLocalCONFFile);
            if (!isLocalDm) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info(runtimeState.getLogger().align("Copy file: {0}"), confPath);
                // The target is the local path starting at "_vadp_/", prefixed with "gv_rw_tmp:".
                // For example, "/tmp/x/_vadp_/j/vm.conf" gives "gv_rw_tmp:_vadp_/j/vm.conf".
                transferFileFromDatamover(runtimeState, confPath,
                        "gv_rw_tmp:" + Strings.CS.removeStart(fullLocalCONFFile,
                                StringUtils.substringBefore(fullLocalCONFFile, "_vadp_/")));
            }
            if (isNotBlank(fullLocalCONFFile)) {
                Path p = Path.of(fullLocalCONFFile);
                // The conf file must exist as a regular, non-empty file, or the run fails with an
                // ExecutionException; the vmx check below follows the same rule.
                if (!(Files.isRegularFile(p) && Files.size(p) != 0)) {
                    throw new ExecutionException("Configuration file '" + fullLocalCONFFile
                            + "' is not a regular file or has no content (# of bytes = 0).", true);
                }
                // The original VM name is looked up only when restoring to a different target and
                // no original name has been configured.
                if (!runtimeState.getConfiguration().isRestoreToOriginal()
                        && isBlank(runtimeState.getConfiguration().getOriginalVirtualMachine())) {
                    getOriginalNameFromVirtualMachineConfigurationFile(runtimeState, fullLocalCONFFile);
                }
            }
        }
        if (isNotBlank(vmxPath)) {
            vmxFile = substring(vmxPath, Strings.CS.lastIndexOf(vmxPath, "/") + 1);
            fullLocalVMXFile = FilenameUtils.separatorsToUnix(FilenameUtils.concat(localPath, vmxFile));
            // The vmx and nvram paths go into the upload list, while the conf path is stored as
            // the full conf path instead.
            runtimeState.getPaths().getUploadFiles().add(fullLocalVMXFile);
            if (!isLocalDm) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info(runtimeState.getLogger().align("Copy file: {0}"), vmxPath);
                transferFileFromDatamover(runtimeState, vmxPath,
                        "gv_rw_tmp:" + Strings.CS.removeStart(fullLocalVMXFile,
                                StringUtils.substringBefore(fullLocalVMXFile, "_vadp_/")));
            }
            if (isNotBlank(fullLocalVMXFile)) {
                Path p = Path.of(fullLocalVMXFile);
                if (!(Files.isRegularFile(p) && Files.size(p) != 0)) {
                    throw new ExecutionException("Configuration file '" + fullLocalVMXFile
                            + "' is not a regular file or has no content (# of bytes = 0).", true);
                }
            }
        }
        // Unlike conf and vmx, the nvram file is not checked for existence or size after the copy.
        if (isNotBlank(nvramPath)) {
            nvramFile = substring(nvramPath, Strings.CS.lastIndexOf(nvramPath, "/") + 1);
            fullLocalNvramFile = FilenameUtils.separatorsToUnix(FilenameUtils.concat(localPath, nvramFile));
            runtimeState.getPaths().getUploadFiles().add(fullLocalNvramFile);
            if (!isLocalDm) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info(runtimeState.getLogger().align("Copy file: {0}"), nvramPath);
                transferFileFromDatamover(runtimeState, nvramPath,
                        "gv_rw_tmp:" + Strings.CS.removeStart(fullLocalNvramFile,
                                StringUtils.substringBefore(fullLocalNvramFile, "_vadp_/")));
            }
        }
    }

    /**
     * Parses the local conf file and stores the text of its first vm/name element as the named
     * parameter "originalVmName". Any parse failure leaves the parameter unset and returns without
     * an error.
     */
    private void getOriginalNameFromVirtualMachineConfigurationFile(final RuntimeState runtimeState,
            final String confPath) throws Exception {
        assert runtimeState != null;
        assert isNotBlank(confPath);

        final Path p = Path.of(trim(confPath));
        assert Files.isRegularFile(p) || Files.isReadable(p) || Files.size(p) == 0;

        final XMLConfiguration xmlConfig = new XMLConfiguration();
        // Force encoding to be UTF-8 always
        xmlConfig.setEncoding(StandardCharsets.UTF_8.name());
        // Disable parsing of lists (comma separated values)
        xmlConfig.setDelimiterParsingDisabled(true);
        boolean configValid = true;
        try {
            // Tries UTF-8 first, which matches how the file is written on save.
            xmlConfig.load(p.toFile());
        } catch (ConfigurationException ex) {
            try {
                final byte[] bytes = Files.readAllBytes(p);
                // An empty file re-throws the first error, which the inner catch turns into
                // configValid = false.
                if (ArrayUtils.isEmpty(bytes)) {
                    throw ex;
                }
                // Second attempt: the bytes and ISO-8859-1 go to UTF8Utils.convertToUTF8, and the
                // resulting string is parsed. If this also fails, configValid is set to false.
                xmlConfig.load(new StringReader(UTF8Utils.convertToUTF8(bytes, StandardCharsets.ISO_8859_1)));
            } catch (ConfigurationException | IOException ex1) {
                configValid = false;
            }
        }
        if (configValid) {
            final ConfigurationNode node = xmlConfig.getRootNode();
            assert node != null;
            assert node.getChildrenCount() > 0;
            List<ConfigurationNode> children = node.getChildren("vm");
            // Only the first vm element is used, and within it only the first name child.
            if (CollectionUtils.isNotEmpty(children) && children.get(0) != null) {
                final ConfigurationNode vmNode = children.get(0);
                assert vmNode != null;
                String vmName = "";
                children = vmNode.getChildren("name");
                if (CollectionUtils.isNotEmpty(children)) {
                    vmName = (String) children.get(0).getValue();
                }
                // A blank or missing name leaves the parameter unset, so a name from an earlier
                // run stays in place.
                if (isNotBlank(vmName)) {
                    runtimeState.getConfiguration().getNamedParameter().put("originalVmName", vmName);
                }
            }
        }
    }
}
