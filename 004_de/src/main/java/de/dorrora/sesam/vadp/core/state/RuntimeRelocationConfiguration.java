/*
 * Turns a command's relocation strings into lookup tables and named parameters for restoring a
 * virtual machine. initialize URL-decodes each relocation in parseRelocation, which sorts it by
 * its shape. Each shape becomes a disk position change, a datastore-by-position or
 * datastore-by-path entry, or datastore and VM name parameters written into the
 * RuntimeConfiguration. updateVmxPath then rebuilds the vmx path once from the configuration as
 * the parsing left it. Other code later reads the lookup maps and the force-name map, and
 * DriveNumManager keeps its own per-controller drive counts.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualDevice;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.options.commands.Command;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Lombok generates a getter for every field, so callers receive the live lists and maps and can
 * change them in place.
 */
@Getter
public final class RuntimeRelocationConfiguration extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = 3219634726987703387L;

    public enum VIRTUAL_DISK_CONFIG_MODE {
        SKIP, FULL, ADD
    }

    @Setter
    private VIRTUAL_DISK_CONFIG_MODE virtualDiskConfigMode = VIRTUAL_DISK_CONFIG_MODE.SKIP;
    /**
     * Holds relocations exactly as received, still URL-encoded, for every case that is not a pure
     * position change or a per-position datastore entry; a multi-pair string is added once for
     * each pair that reaches restoreVirtualDiskToNewDatastore.
     */
    private final List<String> relocationsForSbc = new ArrayList<>();
    /**
     * Each entry has the form source==::==vmdkN, with a bare vmdkN target.
     */
    private final List<String> changeDiskPosition = new ArrayList<>();
    private final List<String> parameterR = new ArrayList<>();

    /**
     * Keys are disk positions taken from the digits of vmdkN; values keep their brackets when
     * written by doHandleVirtualDiskDatastoreRelocation, e.g. vmdk0==::==[ds2] stores 0 -> [ds2],
     * but a fully bracketed value has them stripped in restoreVirtualDiskToNewDatastore.
     */
    private final Map<Integer, String> diskToDatastoreByPos = new HashMap<>();

    /**
     * Keys are the source disk text exactly as it appeared left of the separator, so lookups must
     * use the same spelling.
     */
    private final Map<String, String> diskToDatastoreByPath = new HashMap<>();
    /**
     * Keys are lower-cased bus ids with parentheses removed, as both accessors normalise them.
     */
    private final Map<String, String> forceDiskNameByBusId = new HashMap<>();

    /**
     * Transient, so Java serialization leaves the drive counts out.
     */
    private final transient DriveNumManager driveNumManager = new DriveNumManager();

    /**
     * Initialize the relocation configuration object based on the provided
     * configuration and command.
     * <p>
     * Source and target of a relocation are separated by {@code ==::==}, for example:
     * <ol>
     * <li>{@code [archive] [datastore] disk.vmdk ==::== [newDatastore] newVm/disk-000002.vmdk}
     * <li>{@code [archive] [datastore] disk.vmdk ==::== [newDatastore] newVm}
     * <li>{@code vmdk1 ==::== [newDatastore]}
     * <li>{@code vmdk0 ==::== [newDatastore] vmdk1}
     * <li>{@code [newDatastore]}
     * </ol>
     * </p>
     * 
     * @param configuration the runtime configuration (must not be {@code null})
     * @param command       the command options (must not be {@code null})
     * @throws Exception if parsing or initialization fails
     */
    public void initialize(final RuntimeConfiguration configuration, final Command command) throws Exception {
        assert configuration != null;
        assert command != null;
        // A null or empty relocation list returns early, and in that case the vmx path is not
        // rebuilt either.
        if (CollectionUtils.isEmpty(command.getRelocations())) {
            return;
        }
        for (String relocation : command.getRelocations()) {
            parseRelocation(configuration, relocation);
        }
        // Runs once, after every relocation has been parsed, so the vmx path is built from the
        // final datastore and VM values.
        updateVmxPath(configuration);
    }

    private void parseRelocation(final RuntimeConfiguration configuration, final String relocation) throws Exception {
        assert configuration != null;
        assert StringUtils.isNotBlank(relocation);
        // Decoding happens before the split, so the separator, brackets and vmdkN patterns are
        // matched on plain text.
        String relocDecoded = TextEncoder.urlDecode(relocation);
        String[] parts = StringUtils.splitByWholeSeparator(relocDecoded, "==::==");
        int tokens = ArrayUtils.getLength(parts);
        // Even token counts are read as source/target pairs only when there are several pairs or
        // the text names a .vmdk; a single pair such as vmdk0==::==[ds2] has no .vmdk and falls to
        // the shape checks below.
        if (tokens % 2 == 0 && (tokens > 2 || Strings.CI.contains(relocDecoded, ".vmdk"))) {
            for (int i = 0; i < parts.length; i += 2) {
                String source = parts[i];
                String target = parts[i + 1];
                String elem = source + "==::==" + target;
                // Matching is on lower-cased text without trimming, so spaces around the separator
                // make a pair skip both position patterns.
                if (StringUtils.lowerCase(elem).matches(".*==::==vmdk[0-9]+")) {
                    changeDiskPosition.add(elem);
                } else if (StringUtils.lowerCase(elem).matches("vmdk[0-9]+==::==\\[.*]")) {
                    // vmdk0==::==[datastore]
                    int pos = TextUtils.toInt(source.replaceAll("[^0-9]", ""));
                    if (pos >= 0) {
                        diskToDatastoreByPos.put(pos, target);
                    }
                } else {
                    // The raw, undecoded relocation is recorded, not the pair text.
                    relocationsForSbc.add(relocation);
                    VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(elem);
                    restoreVirtualDiskToNewDatastore(configuration, relocInfo.getOriginalFullDiskInfo(),
                            relocInfo.getNewFullDiskInfoResolved(), null);
                }
            }
        } else {
            // Three tokens mean source, target and a datastore for another disk, which
            // restoreVirtualDiskToNewDatastore maps to a drive position.
            if (tokens == 3) {
                relocationsForSbc.add(relocation);
                restoreVirtualDiskToNewDatastore(configuration, parts[0], parts[1], parts[2]);
            } else if (tokens == 1 && relocDecoded.matches("\\[.*]")) {
                relocationsForSbc.add(relocation);
                doHandleAllVirtualDisksDatastoreRelocation(configuration, relocDecoded);
            } else if (StringUtils.lowerCase(relocDecoded).matches("vmdk[0-9]+==::==\\[.*]")) {
                doHandleVirtualDiskDatastoreRelocation(configuration, relocDecoded);
            } else if (StringUtils.lowerCase(relocDecoded)
                    .matches("vmdk[0-9]+==::==\\[.*][ ]*vmdk[0-9]*")) {
                // vmdkN==::==[ds] vmdkM changes both the position and the datastore of one disk.
                doHandleChangePosAndDatastore(configuration, relocDecoded);
            } else if (StringUtils.lowerCase(relocDecoded).matches(".*==::==vmdk[0-9]+")) {
                // Any source with a bare vmdkN target is a position change only.
                changeDiskPosition.add(relocDecoded);
            } else {
                relocationsForSbc.add(relocation);
                // Everything else is treated as a whole-VM relocation naming datastore and VM.
                doHandleVirtualMachineRelocation(configuration, relocDecoded);
            }
        }
    }

    /**
     * Sets dsName/originalDsName first, then derives the VM names from the disk names the parser
     * found.
     */
    private void doHandleVirtualMachineRelocation(final RuntimeConfiguration configuration, final String relocation)
            throws Exception {
        assert configuration != null;
        assert StringUtils.isNotBlank(relocation);
        // [archive] [datastore] disk.vmdk ==::== [newDatastore]
        // newVm/disk-000002.vmdk
        VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(relocation);
        assert relocInfo != null;
        updateDatastoreName(configuration, relocInfo);
        // Suffixes are stripped in the order .vmdk, .vmx, .vmtx, one each, so vm.vmtx becomes vm
        // while vm.vmx.vmdk also becomes vm.
        String orgVm = Strings.CI.removeEnd(Strings.CI.removeEnd(Strings.CI.removeEnd(relocInfo.getOriginalDiskName(),
                ".vmdk"), ".vmx"), ".vmtx");
        String newVm = Strings.CI.removeEnd(Strings.CI.removeEnd(Strings.CI.removeEnd(relocInfo.getNewDiskName(),
                ".vmdk"), ".vmx"), ".vmtx");
        // Without a new name the original becomes vmName; with one, the new name wins and the
        // original is kept as originalVmName.
        if (StringUtils.isNotBlank(orgVm) && StringUtils.isBlank(newVm)) {
            configuration.getNamedParameter().put("vmName", StringUtils.trim(orgVm));
        }
        if (StringUtils.isNotBlank(newVm)) {
            configuration.getNamedParameter().put("vmName", StringUtils.trim(newVm));
            if (StringUtils.isNotBlank(orgVm)) {
                configuration.getNamedParameter().put("originalVmName", StringUtils.trim(orgVm));
            }
        }
    }

    /**
     * A new datastore becomes dsName and the old one originalDsName; with no new datastore the old
     * one is written as dsName.
     */
    private void updateDatastoreName(final RuntimeConfiguration configuration, final VirtualDiskRelocInfo relocInfo)
            throws Exception {
        assert configuration != null;
        assert relocInfo != null;
        String orgDs = relocInfo.getOriginalDatastoreName();
        String newDs = relocInfo.getNewDatastoreName();
        if (StringUtils.isNotBlank(orgDs) && StringUtils.isBlank(newDs)) {
            configuration.getNamedParameter().put("dsName", StringUtils.trim(orgDs));
        }
        if (StringUtils.isNotBlank(newDs)) {
            configuration.getNamedParameter().put("dsName", StringUtils.trim(newDs));
            if (StringUtils.isNotBlank(orgDs)) {
                configuration.getNamedParameter().put("originalDsName", StringUtils.trim(orgDs));
            }
        }
    }

    /**
     * Builds [datastore] directory/name plus the suffix of the current vmx, keeping .vmtx for
     * templates and using .vmx otherwise.
     */
    private void updateVmxPath(final RuntimeConfiguration configuration) throws Exception {
        assert configuration != null;
        String vmx = (String) configuration.getNamedParameter().get("vmx");
        String newDs = configuration.getDatastore();
        String newVm = configuration.getVirtualMachine();
        String newVmDir = configuration.getVirtualMachineDirectory();
        String vmxName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(newVm));
        // For example datastore ds2, directory newVm, machine newVm and a current vmx ending in
        // .vmx give [ds2] newVm/newVm.vmx, assuming the name helpers leave newVm unchanged.
        String newVmx = '[' + newDs + "] " + newVmDir + '/' + vmxName + (Strings.CI.endsWith(vmx, ".vmtx") ? ".vmtx" : ".vmx");
        // Nothing is written when the path is unchanged, so originalVmx is only recorded when the
        // path really moves.
        if (!Strings.CS.equals(vmx, newVmx)) {
            if (StringUtils.isNotBlank(vmx)) {
                configuration.getNamedParameter().put("originalVmx", vmx);
            }
            configuration.getNamedParameter().put("vmx", newVmx);
            // Paths may be null, and then only the named parameter is updated.
            if (configuration.getPaths() != null) {
                configuration.getPaths().setVmxPath(newVmx);
            }
            // The template flag follows the suffix of the new path.
            configuration.setTemplate(Strings.CI.endsWith(newVmx, ".vmtx"));
        }
    }

    private void doHandleVirtualDiskDatastoreRelocation(final RuntimeConfiguration configuration,
            final String relocation) throws Exception {
        assert configuration != null;
        assert StringUtils.isNotBlank(relocation);
        String source = StringUtils.substringBefore(relocation, "==::==");
        String target = StringUtils.substringAfter(relocation, "==::==");
        // Both sides must be non-blank; the target is stored with its brackets.
        if (StringUtils.isNotBlank(source) && StringUtils.isNotBlank(target)) {
            int drivePos = TextUtils.toInt(source.replaceAll("[^0-9]", ""));
            if (drivePos >= 0) {
                diskToDatastoreByPos.put(drivePos, target);
            }
        }
    }

    /**
     * Get the datastore name for a virtual disk at a specific position.
     * 
     * @param pos The position of the virtual disk.
     * @return The datastore name or null if not found.
     */
    public String getDatastoreForVirtualDiskAtPos(final int pos) {
        // Negative positions return null without a lookup; otherwise null means no entry.
        if (pos < 0) {
            return null;
        }
        return MapUtils.getString(diskToDatastoreByPos, pos);
    }

    public String getDatastoreForVirtualDiskByPath(final String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        // Requires the exact source text used when the entry was stored.
        return MapUtils.getString(diskToDatastoreByPath, path);
    }

    /**
     * Sets a force disk name for a specific bus ID.
     * 
     * @param busId    The bus ID to use.
     * @param diskName The disk name to associate with the bus ID. Must not be blank, otherwise current force name
     *                 mapping for the specified bus ID will be removed.
     */
    public void setForceDiskNameByBusId(final String busId, final String diskName) {
        if (StringUtils.isBlank(busId)) {
            return;
        }
        // SCSI(0:1) is normalised to scsi0:1, so callers may pass either spelling.
        String id = Strings.CS.replace(Strings.CS.replace(StringUtils.lowerCase(busId), "(", ""), ")", "");
        if (StringUtils.isNotBlank(diskName)) {
            forceDiskNameByBusId.put(id, diskName);
        } else {
            // A blank disk name clears any existing mapping for that bus.
            forceDiskNameByBusId.remove(id);
        }
    }

    public String getForceDiskNameByBusId(final String busId) {
        if (StringUtils.isBlank(busId)) {
            return null;
        }
        // Applies the same normalisation as the setter, so both spellings find the entry.
        return forceDiskNameByBusId
                .get(Strings.CS.replace(Strings.CS.replace(StringUtils.lowerCase(busId), "(", ""), ")", ""));
    }

    private void doHandleAllVirtualDisksDatastoreRelocation(final RuntimeConfiguration configuration,
            final String relocation) throws Exception {
        assert configuration != null;
        assert StringUtils.isNotBlank(relocation);
        // Only a fully bracketed value is handled; anything else leaves the configuration
        // untouched.
        if (relocation.matches("\\[.*]")) { // [datastore] ==> datastore for all disks
            // Keeps the current datastore as originalDsName before dsName is replaced.
            configuration.getNamedParameter().put("originalDsName", configuration.getDatastore());
            // Brackets are removed and the inner text is URL-decoded once more, so [ds2] becomes
            // ds2.
            configuration.getNamedParameter().put("dsName", TextEncoder
                    .urlDecode(Strings.CS.removeEnd(Strings.CS.removeStart(relocation, "["), "]")));
        }
    }

    /**
     * Passes the resolved new datastore as the third argument, so the disk's target position also
     * gets a per-position datastore entry.
     */
    private void doHandleChangePosAndDatastore(final RuntimeConfiguration configuration, final String relocation)
            throws Exception {
        assert configuration != null;
        assert StringUtils.isNotBlank(relocation);
        // =========================================
        // C h a n g e D i s k P o s i t i o n
        // D a t a s t o r e C h a n g e
        // =========================================
        // vmdk0==::==[datastore] vmdk1
        VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(relocation);
        assert relocInfo != null;
        restoreVirtualDiskToNewDatastore(configuration, relocInfo.getOriginalFullDiskInfo(),
                relocInfo.getNewFullDiskInfo(), relocInfo.getNewDatastoreNameResolved());
    }

    /**
     * Records a position change or a per-path datastore for the source disk, then, if another
     * target datastore is given, maps it to the drive position derived from the target.
     */
    private void restoreVirtualDiskToNewDatastore(final RuntimeConfiguration configuration, String source,
            final String target, final String targetForAnotherVMDK) throws Exception {
        assert StringUtils.isNotBlank(source);
        assert StringUtils.isNotBlank(target);
        String elem = source + "==::==" + target;
        // A bare vmdkN target is stored as a position change unchanged.
        if (StringUtils.lowerCase(elem).matches(".*==::==vmdk[0-9]+")) {
            changeDiskPosition.add(elem);
        } else if (StringUtils.lowerCase(elem).matches(".*==::==.*vmdk[0-9]+")) {
            // Bracketed datastore text is cut out, e.g. vmdk0==::==[ds2] vmdk1 becomes
            // vmdk0==::==vmdk1.
            changeDiskPosition.add(StringUtils.trim(elem.replaceAll("\\[.*][ ]*", "")));
        } else {
            VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(elem);
            // A per-path entry is written only when the datastore actually changes.
            if (!Strings.CS.equals(relocInfo.getOriginalDatastoreName(), relocInfo.getNewDatastoreNameResolved())) {
                diskToDatastoreByPath.put(source, relocInfo.getNewDatastoreNameResolved());
            }
            // Datastore parameters are only filled when the configuration has no datastore yet, so
            // the first relocation that sets one wins.
            if (StringUtils.isBlank(configuration.getDatastore())) {
                updateDatastoreName(configuration, relocInfo);
            }
        }
        if (StringUtils.isNotBlank(targetForAnotherVMDK)) {
            String t = targetForAnotherVMDK;
            // relocationDatastore is set only once, from the first such relocation.
            if (StringUtils.isBlank(configuration.getRelocationDatastore())) {
                configuration.getNamedParameter().put("relocationDatastore",
                        VirtualDiskRelocInfo.parse(t).getOriginalDatastoreName());
            }
            String drivePos;
            // The drive position comes from a bare vmdkN target, a name ending in _N.vmdk, a name
            // ending in vmdkN, or otherwise 0.
            if (StringUtils.lowerCase(target).matches("vmdk[0-9]+")) {
                drivePos = target.replaceAll("[^0-9]", "");
            } else {
                VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(target);
                String vmdk = relocInfo.getNewDiskNameResolved();
                if (vmdk == null) {
                    vmdk = relocInfo.getNewFullDiskInfoResolved();
                }
                // For example vm_2.vmdk gives position 2.
                if (StringUtils.lowerCase(vmdk).matches(".*_[0-9]+\\.vmdk")) {
                    drivePos = vmdk.substring(vmdk.lastIndexOf("_") + 1, vmdk.lastIndexOf("."));
                } else if (StringUtils.lowerCase(vmdk).matches(".*vmdk[0-9]+")) {
                    drivePos = StringUtils.substringAfter(StringUtils.lowerCase(vmdk), "vmdk");
                } else {
                    // A target without a recognisable number maps to drive 0.
                    drivePos = "0";
                }
            }
            // A fully bracketed datastore is stored without brackets, so [ds3] becomes ds3.
            if (t.matches("\\[.*]")) {
                t = t.replaceAll("[\\[\\]]", "");
            }
            int pos = TextUtils.toInt(drivePos);
            // Only non-negative positions are stored, and a later entry for the same position
            // overwrites an earlier one.
            if (pos >= 0) {
                diskToDatastoreByPos.put(pos, t);
            }
        }
    }

    /**
     * Keeps one count per controller key in a plain HashMap.
     */
    public static class DriveNumManager {
        private final Map<Integer, Integer> map = new HashMap<>();

        /**
         * Devices without a controller key or unit number are skipped; the result depends on
         * device order because addDrive uses the last unit number seen.
         */
        public void initialize(final List<VirtualDevice> devices) {
            if (CollectionUtils.isEmpty(devices)) {
                return;
            }
            for (VirtualDevice device : devices) {
                if (device.getControllerKey() != null && device.getUnitNumber() != null) {
                    addDrive(device.getControllerKey(), device.getUnitNumber());
                }
            }
        }

        /**
         * The first drive on a key stores 1 whatever unit number is given; later calls store the
         * given unit number plus one, e.g. (1000,0) then (1000,3) leaves 4.
         */
        public void addDrive(final int cKey, int unitNumber) {
            Integer uNumber = map.get(cKey);
            if (uNumber == null) {
                unitNumber = 1;
            } else {
                unitNumber++;
            }
            map.put(cKey, unitNumber);
        }

        /**
         * Returns 0 for a key with no drives.
         */
        public int getDriveNumByControllerKey(final int cKey) {
            Integer endpos = map.get(cKey);
            if (endpos == null) {
                endpos = 0;
            }
            return endpos.intValue();
        }

        /**
         * Forgets the key completely, so the next addDrive starts again at 1.
         */
        public void removeDrive(final int cKey) {
            map.remove(cKey);
        }
    }
}
