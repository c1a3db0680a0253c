/*
 * Holds the hardware description of a virtual machine (disks, network adapters, controllers,
 * crypto devices and extra configuration options) and turns each entry into a vSphere device
 * change spec for a restore. Callers build one instance from the template flag and the machine
 * uuid, then fill it through the add methods. Each add method builds a nested record, logs it
 * through the RuntimeState logger and appends it to its list, so list order is call order. Later,
 * each VDisk, VNetwork and VController builds its own VirtualDeviceConfigSpec, with paths, keys,
 * MAC addresses and backings adjusted by the RuntimeState configuration. The nested classes are
 * plain public-field holders that share the static print helpers for their log output.
 */
package de.dorrora.sesam.vadp.core.data;

import com.vmware.vim25.Description;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceConnectInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VirtualSCSISharing;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import inet.ipaddr.AddressStringException;
import inet.ipaddr.MACAddressString;
import inet.ipaddr.mac.MACAddress;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Class to hold the restore configuration data.
 */
public final class VmConfigurationData {

    /** <code>true</code> if the restored virtual machine is a template. */
    private final boolean template;
    /**
     * Uuid of the virtual machine as passed to the constructor; it is kept and returned unchanged.
     */
    private final String uuid;

    /**
     * The add methods fill these lists in call order, and the getters hand out the live lists, so
     * callers can change them directly.
     */
    private final List<VDisk> disks = new ArrayList<>();
    private final List<VNetwork> networks = new ArrayList<>();
    private final List<VController> controllers = new ArrayList<>();
    private final List<VCrypto> cryptoDevices = new ArrayList<>();
    /**
     * Filled only through addExtraOption, which decodes keys and values first; read back only as a
     * copy through getExtraOptions.
     */
    private final List<OptionValue> extraOptions = new ArrayList<>();

    /**
     * Lombok generates the getter and setter pairs for these fields; this class never reads them
     * itself.
     */
    @Getter
    @Setter
    private List<ConfigurationNode> customAttributeNodes;
    @Getter
    @Setter
    private List<ConfigurationNode> tagNodes;

    @Getter
    @Setter
    private boolean vappConfigEnabled;

    @Getter
    @Setter
    private boolean virtualTPMPresent;
    @Getter
    @Setter
    private String ctkEnabled;
    @Getter
    @Setter
    private String cryptoKeyId;
    @Getter
    @Setter
    private String cryptoProviderId;
    @Getter
    @Setter
    private String firmware;

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, blank or any other
     * text makes the machine a non-template.
     */
    public VmConfigurationData(String template, String uuid) {
        this.template = Boolean.parseBoolean(template);
        this.uuid = uuid;
    }

    /**
     * @return the template
     */
    public boolean isTemplate() {
        return template;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the disks
     */
    public List<VDisk> getDisks() {
        return disks;
    }

    /**
     * @return the networks
     */
    public List<VNetwork> getNetworks() {
        return networks;
    }

    /**
     * @return the controllers
     */
    public List<VController> getControllers() {
        return controllers;
    }

    /**
     * @return the cryptoDevices
     */
    public List<VCrypto> getCryptoDevices() {
        return cryptoDevices;
    }

    /**
     * Adds a virtual disk, marks it as excluded when the include/exclude
     * configuration says so, and logs it.
     */
    public void addDisk(RuntimeState runtimeState, String unitNumber, String backingType, String key, String path, String datastore, String diskmode,
            String label, Long capacity, Long capacityInKB, String controllerKey, String compatibilityMode, String busId, String diskUuid, String lunuuid,
            String deviceName, Boolean eagerlyScrub, Boolean thinProvisioned, Boolean writeThrough) {
        // Assertions only run when the JVM enables them, so without them a null RuntimeState fails
        // at the first logger call instead.
        assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

        VDisk disk = new VDisk();

        disk.unitNumber = unitNumber;
        disk.path = path;
        disk.key = key;
        disk.datastore = datastore;
        disk.diskmode = diskmode;
        disk.label = label;
        disk.capacity = capacity;
        disk.capacityInKB = capacityInKB;
        disk.controllerKey = controllerKey;
        disk.compatibilityMode = compatibilityMode;
        disk.busId = busId;
        disk.uuid = diskUuid;
        disk.lunuuid = lunuuid;
        disk.type = backingType;
        disk.deviceName = deviceName;
        disk.eagerlyScrub = eagerlyScrub;
        disk.thinProvisioned = thinProvisioned;
        disk.writeThrough = writeThrough;
        // The list size before the append is the zero-based index this disk is about to get, so
        // the exclusion check sees the first disk as 0, the second as 1, and so on, together with
        // its "[datastore] path" name, uuid and bus id.
        disk.exclude = runtimeState.getConfiguration().getIncludeExcludeConfiguration().isExcluded(disk.getVMDK(), diskUuid, busId, disks.size());

        // The blank line and heading are logged before the disk's own fields, so each disk shows
        // up as a separate block in the log.
        runtimeState.getLogger().info("");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Found virtual disk:"));
        disk.log(runtimeState);

        // The disk is appended even when it is marked excluded; callers must check the exclude
        // flag themselves.
        disks.add(disk);
    }

    public void addNetwork(RuntimeState runtimeState, String backingType, String netName, String nicName, String key, String controllerkey, int unitnumber, boolean wakeOnLan, boolean allowGuestControl,
            boolean startConnected, String macAddress, String addresstype, String portgroup) {
        assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

        VNetwork network = new VNetwork();

        network.type = backingType;
        network.netName = netName;
        // A blank or null NIC name is replaced by a numbered default from the current list size,
        // so the first unnamed adapter becomes "Network Adapter 0" and the second "Network Adapter
        // 1".
        network.nicName = StringUtils.isNotBlank(nicName) ?  nicName : "Network Adapter " + networks.size();
        network.wakeOnLan = wakeOnLan;
        network.allowGuestControl = allowGuestControl;
        network.startConnected = startConnected;
        network.macAddress = macAddress;
        network.addressType = addresstype;
        network.unitNumber = unitnumber;
        network.controllerKey = controllerkey;
        network.key = key;
        network.portGroup = portgroup;

        runtimeState.getLogger().info("");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Found virtual network:"));
        network.log(runtimeState);

        networks.add(network);
    }

    /**
     * Stores the controller fields exactly as given; the int bus number is boxed here, so
     * controllers created this way always have a non-null bus number.
     */
    public void addController(RuntimeState runtimeState, String type, String controllerKey, String key, String scsi_ctlr_unit_number, String unit_number, String label, String summary,
            String sharing, int busnumber) {
        assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

        VController controller = new VController();

        controller.type = type;
        controller.controllerKey = controllerKey;
        controller.key = key;
        controller.scsi_ctlr_unit_number = scsi_ctlr_unit_number;
        controller.unit_number = unit_number;
        controller.label = label;
        controller.summary = summary;
        controller.sharing = sharing;
        controller.busnumber = busnumber;

        runtimeState.getLogger().info("");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Found virtual controller:"));
        controller.log(runtimeState);

        controllers.add(controller);
    }

    /**
     * The CSR and certificate lists are stored by reference; the log and toString only report
     * whether each list is non-empty.
     */
    public void addCryptoDevice(RuntimeState runtimeState, String type, String key, String label, String summary, List<byte[]> csr, List<byte[]> crt) {
        assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

        VCrypto crypto = new VCrypto();
        crypto.type = type;
        crypto.key = key;
        crypto.label = label;
        crypto.summary = summary;
        crypto.csr = csr;
        crypto.crt = crt;

        runtimeState.getLogger().info("");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Found virtual crypto device:"));
        crypto.log(runtimeState);

        cryptoDevices.add(crypto);
    }

    /**
     * Adds an extra option value.
     *
     * @param key The option value key.
     * @param value The option value.
     */
    public void addExtraOption(final String key, final Object value) {
        // A blank or null key drops the option silently, whatever the value is.
        if (StringUtils.isBlank(key)) {
            return;
        }

        OptionValue v = new OptionValue();
        // The key is trimmed and each "__2E__" is turned back into a dot, so "guestinfo__2E__name"
        // is stored as "guestinfo.name"; the match is case-sensitive.
        v.setKey(Strings.CS.replace(StringUtils.trim(key), "__2E__", "."));
        // Only String values are trimmed and have "__2C__" turned back into commas, so "a__2C__b"
        // becomes "a,b"; values of any other type are stored as they are.
        v.setValue(value instanceof String str ? Strings.CS.replace(StringUtils.trim(str), "__2C__", ",") : value);
        extraOptions.add(v);
    }

    /**
     * @return the extraOptions
     */
    public List<OptionValue> getExtraOptions() {
        // Returns an unmodifiable copy of the list, while the OptionValue objects inside are the
        // same instances that were added.
        return List.copyOf(extraOptions);
    }

    /**
     * The print helpers turn nullable values into log text: blank or null strings become empty, a
     * null Integer becomes empty, and a Boolean prints "Yes" only when it is TRUE.
     */
    private static String print(String s) {
        return StringUtils.isNotBlank(s) ? StringUtils.trim(s) : "";
    }

    private static String print(Integer i) {
        return i != null ? String.valueOf(i.intValue()) : "";
    }

    /**
     * Null and false both print "No", so the log cannot tell an unset flag from a false one.
     */
    private static String print(Boolean b) {
        return Boolean.TRUE.equals(b) ? "Yes" : "No";
    }

    public List<String> getVirtualDiskPaths() {
        // Maps each disk to its "[datastore] path" name in list order; Stream.toList returns an
        // unmodifiable list.
        return disks.stream().map(VDisk::getVMDK).toList();
    }

    /**
     * Describes one virtual disk; addDisk fills its public fields, and getVirtualDeviceConfigSpec
     * turns it into an ADD/CREATE disk spec.
     */
    public static class VDisk {

        public String deviceName;
        public String type;
        public String unitNumber;
        public String key;
        public String path;
        public String datastore;
        public String diskmode;
        public String label;
        public Long capacity;
        public Long capacityInKB;
        public String controllerKey;
        public String compatibilityMode;
        public String busId;
        public String uuid;
        public String lunuuid;
        public Boolean eagerlyScrub;
        public Boolean thinProvisioned;
        public Boolean writeThrough;
        /**
         * Set once by addDisk from the include/exclude configuration; getVirtualDeviceConfigSpec
         * does not look at it.
         */
        public boolean exclude;

        /**
         * Checks whether this disk is independent.
         * 
         * @return <code>true</code>, when disk mode starts with 'independent',
         *         otherwise <code>false</code>.
         */
        public boolean isIndependent() {
            // Case-insensitive prefix test, so "independent_persistent" and
            // "Independent_nonpersistent" match, and a null disk mode gives false.
            return Strings.CI.startsWith(diskmode, "independent");
        }

        public String getVMDK() {
            // Plain concatenation, so a null datastore or path shows up as the text "null", for
            // example "[null] vm1/vm1.vmdk".
            return "[" + datastore + "] " + path;
        }

        /**
         * Builds a spec that adds the disk and creates its file. It returns null when the backing
         * type or datastore is blank, or when a raw device mapping has a blank or physical
         * compatibility mode. The file name is rebuilt from the datastore and a relocated path.
         */
        public VirtualDeviceConfigSpec getVirtualDeviceConfigSpec(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            if (StringUtils.isBlank(type) || StringUtils.isBlank(datastore)) {
                return null;
            }

            VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
            // ADD together with CREATE asks vSphere to create a new disk file at the backing file
            // name, not to attach an existing one.
            spec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
            spec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);

            VirtualDisk disk = new VirtualDisk();
            if (capacity != null) {
                disk.setCapacityInBytes(capacity);
            }

            // Capacity in KiB comes from capacityInKB when it is set and non-zero, otherwise from
            // the byte capacity divided by 1024. Example: 1500 bytes gives 1 KiB; since 1024 is
            // below 1500 it is rounded up to 2 KiB and the byte value is cleared. 2048 bytes gives
            // exactly 2 KiB and keeps the byte value.
            long kb = capacityInKB != null ? capacityInKB.longValue() : 0;
            if (kb == 0 && capacity != null) {
                kb = capacity / 1024;
            }

            // round the capacity in KiB up, so the capacity in bytes is not
            // cut off by the division above
            if (capacity != null && (kb * 1024) < capacity) {
                kb += 1;

                // Only the rounded capacity in KiB is used then.
                disk.setCapacityInBytes(null);
            }

            // With neither capacity set, the disk is sent with a capacity of 0 KiB.
            disk.setCapacityInKB(kb);
            disk.setKey(TextUtils.toInt(key));
            disk.setUnitNumber(TextUtils.toInt(unitNumber));
            disk.setControllerKey(TextUtils.toInt(controllerKey));

            // These asserts require the key, unit number and controller key texts to have
            // converted to values other than -1.
            assert disk.getKey() != -1;
            assert disk.getUnitNumber().intValue() != -1;
            assert disk.getControllerKey().intValue() != -1;

            String fileName = null;

            if (StringUtils.isNotBlank(datastore)) {
                // String.matches needs the whole text to match, so "[ds1]" is kept as it is, while
                // "ds1" becomes "[ds1]". Because blank datastores already returned null above,
                // fileName is always set after this block.
                if (datastore.matches("\\[.*]")) {
                    fileName = datastore;
                }
                else {
                    fileName = "[" + datastore + "]";
                }
            }

            if (StringUtils.isNotBlank(path)) {
                // Name of the virtual machine the backup came from, as configured; it is used
                // below only when it differs from both the name in the path and the target name.
                String originalVmName = runtimeState.getConfiguration().getOriginalVirtualMachine();
                // The first path segment is taken as the old machine name: "vm1/vm1.vmdk" gives
                // "vm1", and a path without a slash is used whole.
                String oldVm = StringUtils.substringBefore(path, "/");
                // The old directory is everything before the last slash, ignoring one trailing
                // slash: "vm1/sub/disk.vmdk" gives "vm1/sub", and "disk.vmdk" stays "disk.vmdk".
                String oldVmDir = Strings.CS.contains(Strings.CS.removeEnd(path, "/"), "/") ? StringUtils.substringBeforeLast(path, "/") : path;
                // The target machine name goes through both DefaultBufferUtils helpers, so it
                // matches the form used for names on the datastore.
                String newVm = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(runtimeState.getConfiguration().getVirtualMachine()));
                // A target directory is only used when it differs from that adjusted name; when it
                // is the same, newVmDir stays null and the directory step below is skipped.
                String newVmDir = !Strings.CS.equals(newVm, runtimeState.getConfiguration().getVirtualMachineDirectory())
                        ? runtimeState.getConfiguration().getVirtualMachineDirectory()
                        : null;

                String p = path;

                if (StringUtils.isNotBlank(busId)) {
                    // A disk name forced for this bus id replaces the part after the last slash,
                    // so "vm1/vm1_1.vmdk" with forced name "data.vmdk" becomes "vm1/data.vmdk".
                    String forcedDiskName = runtimeState.getConfiguration().getRelocationConfiguration().getForceDiskNameByBusId(busId);
                    if (StringUtils.isNotBlank(forcedDiskName)) {
                        p = StringUtils.substringBeforeLast(p, "/") + "/" + forcedDiskName;
                    }
                }

                // In flat mode, a path whose first slash sits at index 2 or later is cut down to
                // its first and last segments: "vm1/sub/disk.vmdk" becomes "vm1/disk.vmdk".
                if (Strings.CS.indexOf(Strings.CS.removeEnd(p, "/"), "/") > 1 && runtimeState.getConfiguration().isFlat()) {
                    p = StringUtils.substringBefore(p, "/") + "/" + StringUtils.substringAfterLast(p, "/");
                }

                // Each "oldVmDir/" in the path is replaced by "newVmDir/", which moves the disk
                // into the configured target directory.
                if (StringUtils.isNotBlank(oldVmDir) && StringUtils.isNotBlank(newVmDir) && !Strings.CS.equals(oldVmDir, newVmDir)) {
                    p = Strings.CS.replace(p, StringUtils.isNotBlank(oldVmDir) ? oldVmDir + "/" : "", newVmDir + "/");
                }

                // Runs before the old-name step, so paths that still carry the original machine's
                // name are also moved to the new name.
                if (StringUtils.isNotBlank(originalVmName) && !Strings.CS.equals(originalVmName, oldVm) && !Strings.CS.equals(originalVmName, newVm)) {
                    p = TextUtils.relocate(p, originalVmName, newVm, true);
                }

                // The name from the path itself is moved to the target name only when the two
                // differ, so a restore under the same name leaves the path as it is.
                if (StringUtils.isNotBlank(oldVm) && !Strings.CS.equals(oldVm, newVm)) {
                    p = TextUtils.relocate(p, oldVm, newVm, true);
                }

                // Joins the bracketed datastore and the adjusted path with one space, for example
                // "[ds1] newvm/newvm.vmdk".
                fileName = (StringUtils.isNotBlank(fileName) ? fileName + " " : "") + p;
            }

            // The backing type is matched by its exact simple class name; any other type,
            // including blank, which already returned earlier, gets a flat version 2 backing.
            if (Strings.CS.equals(type, "VirtualDiskRawDiskMappingVer1BackingInfo")) {
                // A raw mapping with a blank or physical compatibility mode is logged and skipped
                // with null. Only "virtualMode" builds a backing, and any other value falls
                // through both branches, which leaves the disk without a backing.
                if (StringUtils.isBlank(compatibilityMode) || Strings.CS.equals(compatibilityMode, "physicalMode")) {
                    runtimeState.getLogger().info("Compatibility mode " + (StringUtils.isBlank(compatibilityMode) ? "not set" : "set to 'physical'")
                            + " for virtual disk '" + label + "'. Virtual disk will not be restored.");
                    return null;
                }
                else if (Strings.CS.equals(compatibilityMode, "virtualMode")) {
                    // The raw mapping backing carries the device name and LUN uuid from the
                    // backup, together with the relocated file name.
                    VirtualDiskRawDiskMappingVer1BackingInfo backing = new VirtualDiskRawDiskMappingVer1BackingInfo();
                    backing.setFileName(fileName);
                    backing.setDiskMode(diskmode);
                    backing.setCompatibilityMode(compatibilityMode);
                    backing.setDeviceName(deviceName);
                    backing.setLunUuid(lunuuid);
                    if (runtimeState.getConfiguration().isRestoreToOriginal()) {
                        if (StringUtils.isNotBlank(uuid)) {
                            // The uuid is only kept when restoring to the
                            // original virtual machine.
                            backing.setUuid(uuid);
                        }
                    }
                    disk.setBacking(backing);
                }
            }
            else {
                // The provisioning flags are passed on as they are, so null leaves the choice to
                // vSphere.
                VirtualDiskFlatVer2BackingInfo backing = new VirtualDiskFlatVer2BackingInfo();
                backing.setFileName(fileName);
                backing.setDiskMode(diskmode);
                backing.setEagerlyScrub(eagerlyScrub);
                backing.setThinProvisioned(thinProvisioned);
                backing.setWriteThrough(writeThrough);
                if (runtimeState.getConfiguration().isRestoreToOriginal()) {
                    if (StringUtils.isNotBlank(uuid)) {
                        // The uuid is only kept when restoring to the
                        // original virtual machine.
                        backing.setUuid(uuid);
                    }
                }
                disk.setBacking(backing);
            }

            spec.setDevice(disk);

            return spec;
        }

        public void log(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            runtimeState.getLogger().info(runtimeState.getLogger().align("Label: {0}"), print(label));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Device name: {0}"), print(deviceName));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Bus ID: {0}"), print(busId));
            runtimeState.getLogger().info(runtimeState.getLogger().align("UUID: {0}"), print(uuid));
            // Bytes are preferred; otherwise KiB times 1024 is used, so capacityInKB 2048 is
            // logged as 2097152 bytes through printInMb, and an empty value is logged when both
            // are null.
            runtimeState.getLogger().info(runtimeState.getLogger().align("Capacity: {0}"),
                    capacity == null && capacityInKB == null ? "" : AbstractVSphereStep.printInMb(Double.valueOf(capacity != null ? capacity.doubleValue() : Long.valueOf(capacityInKB.longValue() * 1024).doubleValue())));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Datastore: {0}"), print(datastore));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Path: {0}"), print(path));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Controller key: {0}"), print(controllerKey));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), print(unitNumber));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(key));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Disk mode: {0}"), print(diskmode));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Compatibility mode: {0}"), print(compatibilityMode));
            runtimeState.getLogger().info(runtimeState.getLogger().align("LUN UUID: {0}"), print(lunuuid));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Eagerly scrub: {0}"), print(eagerlyScrub));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Thin provisioned: {0}"), print(thinProvisioned));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Write through: {0}"), print(writeThrough));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Excluded: {0}"), print(Boolean.valueOf(exclude)));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(type));
        }

        public void logDevice(RuntimeState runtimeState, VirtualDevice device) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            // Logs a device as it was built or returned by vSphere; a device that is not a
            // VirtualDisk logs nothing.
            if (device instanceof VirtualDisk disk) {
                if (disk.getDeviceInfo() != null) {
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Label: {0}"), print(disk.getDeviceInfo().getLabel()));
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Summary: {0}"), print(disk.getDeviceInfo().getSummary()));
                }
                runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(disk.getKey()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Controller key: {0}"), print(disk.getControllerKey()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), print(disk.getUnitNumber()));
                VirtualDeviceBackingInfo backing = disk.getBacking();
                // Type and file name are logged for any file backing, but the mode fields only for
                // raw mapping and flat version 2 backings.
                if (backing instanceof VirtualDeviceFileBackingInfo b) {
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(b.getClass().getSimpleName()));
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Filename: {0}"), print(b.getFileName()));
                    if (b instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Disk mode: {0}"), print(((VirtualDiskRawDiskMappingVer1BackingInfo) b).getDiskMode()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Device name: {0}"), print(((VirtualDiskRawDiskMappingVer1BackingInfo) b).getDeviceName()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Compatibility mode: {0}"), print(((VirtualDiskRawDiskMappingVer1BackingInfo) b).getCompatibilityMode()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("LUN UUID: {0}"), print(((VirtualDiskRawDiskMappingVer1BackingInfo) b).getLunUuid()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("UUID: {0}"), print(((VirtualDiskRawDiskMappingVer1BackingInfo) b).getUuid()));
                    }
                    else if (b instanceof VirtualDiskFlatVer2BackingInfo) {
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Disk mode: {0}"), print(((VirtualDiskFlatVer2BackingInfo) b).getDiskMode()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Eagerly scrub: {0}"), print(((VirtualDiskFlatVer2BackingInfo) b).isEagerlyScrub()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Thin provisioned: {0}"), print(((VirtualDiskFlatVer2BackingInfo) b).isThinProvisioned()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("Write through: {0}"), print(((VirtualDiskFlatVer2BackingInfo) b).isWriteThrough()));
                        runtimeState.getLogger().info(runtimeState.getLogger().align("UUID: {0}"), print(((VirtualDiskFlatVer2BackingInfo) b).getUuid()));
                    }
                }
                // Same choice as in log: capacity in bytes when present, otherwise the KiB value
                // times 1024.
                runtimeState.getLogger().info(runtimeState.getLogger().align("Capacity: {0}"), AbstractVSphereStep.printInMb(
                        Double.valueOf(disk.getCapacityInBytes() != null ? disk.getCapacityInBytes().doubleValue() : Long.valueOf(disk.getCapacityInKB() * 1024).doubleValue())));
            }
        }

        @Override
        public String toString() {
            return String.format(
                    "label=%s,path=%s,summary=%s,datastore=%s,diskmode=%s,controllerkey=%s,compatibilitymode=%s,lunuuid=%s,eagerlyScrub=%s,thinProvisioned=%s",
                    label, path,
                    capacity, datastore, diskmode, controllerKey, compatibilityMode, lunuuid, eagerlyScrub, thinProvisioned);
        }
    }

    /**
     * Describes one network adapter; addNetwork fills its public fields, and
     * getVirtualDeviceConfigSpec either edits an existing adapter or builds a new one.
     */
    public static class VNetwork {

        public String key;
        public String controllerKey;
        public int unitNumber;
        public String addressType;
        public String macAddress;
        public boolean wakeOnLan;
        public boolean allowGuestControl;
        public boolean startConnected;
        public String type;
        public String netName;
        public String nicName;
        public String portGroup;

        /**
         * Returns null for a blank backing type or a type that does not make a
         * VirtualEthernetCard. Otherwise it returns an EDIT spec when candidate is already an
         * ethernet card and an ADD spec for a new card. It throws ExecutionException when a MAC
         * address to be set does not parse.
         */
        public VirtualDeviceConfigSpec getVirtualDeviceConfigSpec(RuntimeState runtimeState, int idx, VirtualDevice candidate, boolean restoreOriginalConfig) throws Exception {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            if (StringUtils.isBlank(type)) {
                return null;
            }

            VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
            // EDIT is the default for a reused candidate; the new-card branch switches it to ADD.
            spec.setOperation(VirtualDeviceConfigSpecOperation.EDIT);

            // Any candidate that is not an ethernet card, including null, is treated as missing,
            // so a new card is created.
            VirtualEthernetCard nic = candidate instanceof VirtualEthernetCard c ? c : null;
            if (nic == null) {
                runtimeState.getLogger().info("Network device with unit number {0} ({1}) does not yet exist for the virtual machine. Create a new network device.",
                        unitNumber, nicName);
                try {
                    // The backing type is a simple class name in the com.vmware.vim25 package and
                    // is created through its public no-argument constructor; a failure or a
                    // non-card class leaves nic null.
                    Class<?> clazz = Class.forName("com.vmware.vim25." + type);
                    if (clazz != null) {
                        Object o = clazz.getConstructor().newInstance();
                        if (o instanceof VirtualEthernetCard c) {
                            nic = c;
                        }
                    }
                }
                catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
                        | IllegalAccessException | InvocationTargetException e) {
                    // Ignore this exception here. The missing network card is
                    // handled below.
                }
                if (nic == null) {
                    // The virtual device type is invalid.
                    return null;
                }
                // Device key for the new card: 4000 + idx when key is blank, so idx 2 gives 4002.
                // Otherwise the key text goes through TextUtils.toInt, which receives that value
                // as its second argument.
                int k = 4000 + idx;
                if (StringUtils.isNotBlank(key)) {
                    k = TextUtils.toInt(key, k);
                }
                nic.setKey(k);
                nic.setUnitNumber(unitNumber);
                // A new card always gets a network backing, so the network name below can be set
                // on it; a reused card keeps whatever backing it has.
                nic.setBacking(new VirtualEthernetCardNetworkBackingInfo());
                spec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
            }
            else {
                runtimeState.getLogger().info("Network device with unit number {0} ({1}) already exist for the virtual machine. Re-configure the existing network device.",
                        unitNumber, nicName);
            }
            assert nic != null;
            spec.setDevice(nic);

            // Only network backings take the network name, so a reused card with another backing
            // type keeps its backing unchanged.
            if (nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo && StringUtils.isNotBlank(netName)) {
                ((VirtualEthernetCardNetworkBackingInfo) nic.getBacking()).setDeviceName(netName);
            }

            // The existing device info is reused when present, so only the label and summary
            // change: the label becomes the NIC name and the summary the network name.
            Description deviceInfo = nic.getDeviceInfo() != null ? nic.getDeviceInfo() : new Description();
            assert deviceInfo != null;
            deviceInfo.setLabel(nicName);
            deviceInfo.setSummary(netName);
            nic.setDeviceInfo(deviceInfo);
            // The stored address type is set first; both MAC branches below override it with
            // "Manual".
            nic.setAddressType(addressType);
            nic.setWakeOnLanEnabled(wakeOnLan);

            // The forceMacAddress named parameter selects the MAC handling: "orig" and "new" in
            // any letter case are keywords, and any other non-blank text is used as the address.
            String forceMacAddress = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "forceMacAddress");
            // Reads as (restore original config, and a stored MAC, and no forced value) or forced
            // value "orig". With "orig" the stored MAC is used even when the original config is
            // not restored.
            boolean useOriginalMacAddress = restoreOriginalConfig && StringUtils.isNotBlank(macAddress) && StringUtils.isBlank(forceMacAddress)
                    || Strings.CI.equals(forceMacAddress, "orig");

            if (useOriginalMacAddress) {
                // A blank stored MAC is passed through verifyMacAddress unchanged, so it is set as
                // it is.
                String m = verifyMacAddress(StringUtils.trim(macAddress));
                runtimeState.getLogger().info("Set network MAC address ''{0}'' from original virtual machine.", m);
                nic.setMacAddress(m);
                nic.setAddressType("Manual");
            }
            else if (!useOriginalMacAddress && StringUtils.isNotBlank(forceMacAddress) && !Strings.CI.equals(forceMacAddress, "new")) {
                // Reached for a forced value other than "orig" or "new"; it must parse as a MAC
                // address or the restore stops with an ExecutionException.
                String m = verifyMacAddress(StringUtils.trim(forceMacAddress));
                runtimeState.getLogger().info("Set network MAC address ''{0}''.", m);
                nic.setMacAddress(m);
                nic.setAddressType("Manual");
            }
            else {
                // The MAC is left as it is: unset on a new card, and the existing one on a reused
                // card.
                runtimeState.getLogger().info("New MAC address is generated for the virtual machine.");
            }

            // The existing connect info is reused when present; only the guest control and
            // start-connected flags are overwritten.
            VirtualDeviceConnectInfo connectable = nic.getConnectable() != null ? nic.getConnectable() : new VirtualDeviceConnectInfo();
            assert connectable != null;
            connectable.setAllowGuestControl(allowGuestControl);
            connectable.setStartConnected(startConnected);
            nic.setConnectable(connectable);

            return spec;
        }

        private String verifyMacAddress(String macAddress) throws Exception {
            // Blank or null input is returned unchanged without parsing.
            if (StringUtils.isNotBlank(macAddress)) {
                try {
                    MACAddress m = new MACAddressString(macAddress).toAddress();
                    // A parsed address is returned in the library's normalized string form, so
                    // different spellings of the same MAC give the same text.
                    return m.toAddressString().toNormalizedString();
                }
                catch (AddressStringException e) {
                    // The parse error message is added to the exception text, and the second
                    // constructor argument is passed as true.
                    throw new ExecutionException("The specified MAC address '" + macAddress + "' is invalid. Cause: " + e.getMessage(), true);
                }
            }
            return macAddress;
        }

        public void log(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            runtimeState.getLogger().info(runtimeState.getLogger().align("NIC name: {0}"), print(nicName));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Network name: {0}"), print(netName));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Port group: {0}"), print(portGroup));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(key));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Controller key: {0}"), print(controllerKey));
            // The int unit number is logged directly, without a print helper.
            runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), unitNumber);
            runtimeState.getLogger().info(runtimeState.getLogger().align("Address type: {0}"), print(addressType));
            runtimeState.getLogger().info(runtimeState.getLogger().align("MAC address: {0}"), print(macAddress));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Wake on LAN: {0}"), print(wakeOnLan));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Allow guest control: {0}"), print(allowGuestControl));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Start connected: {0}"), print(startConnected));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(type));
        }

        public void logDevice(RuntimeState runtimeState, VirtualDevice device) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            // Reads the device info and connect info without null checks, unlike the disk and
            // controller variants; a device that is not an ethernet card logs nothing.
            if (device instanceof VirtualEthernetCard nic) {
                runtimeState.getLogger().info(runtimeState.getLogger().align("Card type: {0}"), print(nic.getClass().getSimpleName()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Card key: {0}"), print(nic.getKey()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), print(nic.getUnitNumber()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Name: {0}"), print(nic.getDeviceInfo().getLabel()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Summary: {0}"), print(nic.getDeviceInfo().getSummary()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Address type: {0}"), print(nic.getAddressType()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("MAC address: {0}"), print(nic.getMacAddress()));
                // For a network backing, the backing's device name is logged; for any other
                // backing, the stored network name is logged instead.
                runtimeState.getLogger().info(runtimeState.getLogger().align("Device name: {0}"),
                        print(nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo b ? b.getDeviceName() : netName));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Wake on LAN: {0}"), print(nic.isWakeOnLanEnabled()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Allow guest control: {0}"), print(nic.getConnectable().isAllowGuestControl()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Start connected: {0}"), print(nic.getConnectable().isStartConnected()));
            }
        }

        @Override
        public String toString() {
            return String.format(
                    "key=%s, controllerkey=%s, unitnumber=%s, addresstype=%s, macAddess=%s, wakeOnLan=%s, allowGuestControl=%s, startConnected=%s, backingType=%s, netName=%s, nicname=%s, portGroup=%s",
                    key, controllerKey, unitNumber,
                    addressType, macAddress, wakeOnLan, allowGuestControl, startConnected, type, netName, nicName, portGroup);
        }
    }

    /**
     * Describes one controller; addController fills its public fields, and
     * getVirtualDeviceConfigSpec creates the matching vim25 controller object.
     */
    public static class VController {

        public String sharing;
        public String summary;
        public String label;
        public String unit_number;
        public String scsi_ctlr_unit_number;
        public String key;
        public String controllerKey;
        public String type;
        public Integer busnumber;

        /**
         * Returns null for a blank type. Otherwise it always returns an ADD spec, which has no
         * device when the type does not name a VirtualController class. Only the controller key,
         * key, bus number and SCSI sharing are copied to the device; label, summary and both unit
         * number fields are only logged.
         */
        public VirtualDeviceConfigSpec getVirtualDeviceConfigSpec(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            if (StringUtils.isBlank(type)) {
                return null;
            }

            // Any sharing text that fromValue rejects falls back to NO_SHARING, which is only
            // applied to SCSI controllers.
            VirtualSCSISharing scsiSharing = VirtualSCSISharing.NO_SHARING;
            try {
                scsiSharing = VirtualSCSISharing.fromValue(sharing);
            }
            catch (IllegalArgumentException ignored) {
                // Unknown sharing type, keep the default.
            }

            VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
            spec.setOperation(VirtualDeviceConfigSpecOperation.ADD);

            // The keys default to 0 when blank or not an unsigned decimal number: "1000" gives
            // 1000, while "-100" or "abc" leave 0.
            int cKey = 0;
            if (StringUtils.isNotBlank(controllerKey)) {
                try {
                    cKey = Integer.parseUnsignedInt(controllerKey);
                }
                catch (NumberFormatException ignored) {
                    // Invalid value, keep the default.
                }
            }

            int iKey = 0;
            if (StringUtils.isNotBlank(key)) {
                try {
                    iKey = Integer.parseUnsignedInt(key);
                }
                catch (NumberFormatException ignored) {
                    // Invalid value, keep the default.
                }
            }

            VirtualController ctrl = null;
            try {
                // Same reflective lookup as for network cards: a simple class name in
                // com.vmware.vim25 with a public no-argument constructor.
                Class<?> clazz = Class.forName("com.vmware.vim25." + type);
                if (clazz != null) {
                    Object o = clazz.getConstructor().newInstance();
                    if (o instanceof VirtualController c) {
                        ctrl = c;
                    }
                }
            }
            catch (ClassNotFoundException | NoSuchMethodException | InstantiationException
                    | IllegalAccessException | InvocationTargetException e) {
                // Unknown controller type, the spec is returned without a
                // device.
            }

            if (ctrl != null) {
                ctrl.setControllerKey(cKey);
                ctrl.setKey(iKey);
                // busnumber is an Integer here; the bus number is always set when the controller
                // came through addController, which passes an int.
                ctrl.setBusNumber(busnumber);
                if (ctrl instanceof VirtualSCSIController) {
                    ((VirtualSCSIController) ctrl).setSharedBus(scsiSharing);
                }
                spec.setDevice(ctrl);
            }

            return spec;
        }

        public void log(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            runtimeState.getLogger().info(runtimeState.getLogger().align("Label: {0}"), print(label));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Summary: {0}"), print(summary));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Sharing: {0}"), print(sharing));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), print(unit_number));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(key));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Controller unit number: {0}"), print(scsi_ctlr_unit_number));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Controller key: {0}"), print(controllerKey));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Bus number: {0}"), print(busnumber));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(type));
        }

        public void logDevice(RuntimeState runtimeState, VirtualDevice device) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            if (device instanceof VirtualController ctrl) {
                if (ctrl.getDeviceInfo() != null) {
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Label: {0}"), print(ctrl.getDeviceInfo().getLabel()));
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Summary: {0}"), print(ctrl.getDeviceInfo().getSummary()));
                }
                runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(ctrl.getClass().getSimpleName()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(ctrl.getKey()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Controller key: {0}"), print(ctrl.getControllerKey()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Unit number: {0}"), print(ctrl.getUnitNumber()));
                runtimeState.getLogger().info(runtimeState.getLogger().align("Bus number: {0}"), print(ctrl.getBusNumber()));
                if ((ctrl instanceof VirtualSCSIController) && ((VirtualSCSIController) ctrl).getSharedBus() != null) {
                    runtimeState.getLogger().info(runtimeState.getLogger().align("Sharing: {0}"), print(((VirtualSCSIController) ctrl).getSharedBus().toString()));
                }
            }
        }

        @Override
        public String toString() {
            return String.format(
                    "sharedbus=%s,summary=%s,label=%s,unit_number=%s,scsi_ctlr_unit_number=%s,key=%s,controllerKey=%s,type=%s,busnumber=%s",
                    sharing, summary, label,
                    unit_number, scsi_ctlr_unit_number, key, controllerKey, type, busnumber);
        }
    }

    /**
     * Describes one crypto device; it is only stored, logged and printed, and no spec is built
     * from it.
     */
    public static class VCrypto {
        public String type;
        public String key;
        public String label;
        public String summary;
        /**
         * Lists of raw CSR and certificate bytes; the log and toString report only whether each
         * list is non-empty, never the bytes.
         */
        public List<byte[]> csr;
        public List<byte[]> crt;

        public void log(RuntimeState runtimeState) {
            assert Objects.nonNull(runtimeState) && Objects.nonNull(runtimeState.getLogger());

            runtimeState.getLogger().info(runtimeState.getLogger().align("Label: {0}"), print(label));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Summary: {0}"), print(summary));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Key: {0}"), print(key));
            // CollectionUtils.isNotEmpty treats null and empty lists alike, so both print "No".
            runtimeState.getLogger().info(runtimeState.getLogger().align("CSR present: {0}"), print(Boolean.valueOf(CollectionUtils.isNotEmpty(csr))));
            runtimeState.getLogger().info(runtimeState.getLogger().align("CRT present: {0}"), print(Boolean.valueOf(CollectionUtils.isNotEmpty(crt))));
            runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), print(type));
        }

        @Override
        public String toString() {
            // Uses the same presence flags as log, so toString never includes the certificate
            // bytes either.
            return String.format(
                    "type=%s, key=%s, label=%s, summary=%s, csr present=%s, crt present=%s",
                    type, key, label, summary,
                    Boolean.valueOf(CollectionUtils.isNotEmpty(csr)), Boolean.valueOf(CollectionUtils.isNotEmpty(crt)));
        }
    }

}
