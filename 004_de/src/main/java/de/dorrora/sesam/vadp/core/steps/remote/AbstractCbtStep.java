/*
 * Manages changed block tracking for VM disk backups. It reads the change IDs saved by an earlier
 * run from a per-job '.D.cbt' or '.I.cbt' file in the times directory and attaches a base change
 * ID to each eligible disk. It then asks the VirtualMachine for the disk areas changed since that
 * base on the backup snapshot, and writes the snapshot's change IDs back for the next run. All
 * state flows through the RuntimeState argument: its paths cache the times directory and file
 * name, its configuration holds a backup level this code may lower to FULL, and each
 * RuntimeVirtualDiskInfo carries its ChangeIdData and the resulting 'start length' area lists.
 * doRetrieveChangeIds has to run before doCalculateChangedBlocks and
 * doSaveCbtChangeIdConfiguration, whose assertions expect the change ID data it assigns. A missing
 * file or base ID switches the whole run to FULL instead of failing it.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.NotFoundFaultMsg;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.vadp.core.data.ChangeIdData;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VirtualDiskType;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Declares no fields of its own; everything a run needs is read from and written to the
 * RuntimeState passed into each method, so subclasses call the protected do-methods in order with
 * the same state object.
 */
public abstract class AbstractCbtStep extends AbstractSnapshotStep {

    /**
     * Returns the CBT change ID configuration filename for the given backup configuration
     * @param runtimeState The underlying run time object
     * @return The CBT change ID configuration filename
     */
    private String getCbtConfigFilename(final RuntimeState runtimeState) {
        // The job name must be set because it becomes part of the file name; the asserts only
        // check this when assertions are enabled.
        assert runtimeState != null;
        assert StringUtils.isNotBlank(runtimeState.getConfiguration().getCommand().getJob());

        // Initialize the times path if it is not set
        if (StringUtils.isBlank(runtimeState.getPaths().getTimesPath())) {
            // The times directory comes from the PATHES/gv_rw_times INI entry; normalizing with
            // Unix separators, dropping a trailing slash and appending one always leaves exactly
            // one separator at the end, e.g. 'C:\sesam\times\' becomes 'C:/sesam/times/'.
            String timesPath = StringUtils.trim(SesamIni.getInstance().get("PATHES", "gv_rw_times"));
            runtimeState.getPaths().setTimesPath(
                    Strings.CS.removeEnd(FilenameUtils.normalize(StringUtils.trim(timesPath), true), "/") + "/");
        }

        assert StringUtils.isNotBlank(runtimeState.getPaths().getTimesPath());

        // Return cached CBT configuration filename if already set
        if (StringUtils.isNotBlank(runtimeState.getPaths().getCbtConfFile())) {
            return runtimeState.getPaths().getCbtConfFile();
        }

        //Get the name of the CBT configuration file to use
        String filename = runtimeState.getPaths().getTimesPath() + runtimeState.getConfiguration().getCommand().getJob();
        // Only DIFF selects the 'D' file; INCR and every other level use 'I'. Example: times path
        // '/var/times/', job 'web' and level DIFF give '/var/times/web.D.cbt'.
        filename += "." + (LevelType.DIFF.equals(runtimeState.getConfiguration().getBackupLevel()) ? "D" : "I") + ".cbt";
        runtimeState.getPaths().setCbtConfFile(filename);
        return filename;
    }

    /**
     * Assigns the base change ID data to the virtual disks of the backup.
     * @param runtimeState The underlying run time object
     * @throws Exception
     */
    protected void doRetrieveChangeIds(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // With no virtual disks nothing is loaded and the backup level stays as configured.
        if (CollectionUtils.isEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
            return;
        }

        // Load CBT change ID configuration data from previous backup run
        Map<String, ChangeIdData> data = null;
        // Only DIFF and INCR read stored base IDs; for other levels data stays null, so every disk
        // gets a fresh '*' record below. loadCbtConfigData may itself switch the level to FULL
        // when the file cannot be read, in which case the warning below is not repeated.
        if (LevelType.DIFF.equals(runtimeState.getConfiguration().getBackupLevel()) || LevelType.INCR.equals(runtimeState.getConfiguration().getBackupLevel())) {
            data = loadCbtConfigData(runtimeState);
        }

	    // Sync change ID data for virtual disks
        for (var diskInfo : runtimeState.getObjects().getVirtualDiskInfos()) {
            // Independent and excluded disks get no change ID data, and neither do raw disks that
            // are not in virtualMode or when virtual raw disks are not wanted.
            // doSaveCbtChangeIdConfiguration applies the same filter, and its assertion relies on
            // every disk that passes having data assigned here.
            if (diskInfo.isIndependent() || diskInfo.isExcluded() || (diskInfo.isRawDisk() && !Strings.CS.equals(diskInfo.getCompatibilityMode(), "virtualMode")) || (diskInfo.isRawDisk() && !runtimeState.getConfiguration().isWithVirtualRaw())) {
                continue;
            }

            String baseName = diskInfo.getBasename(runtimeState);
            assert StringUtils.isNotBlank(baseName);

            // Get change data for disk
            ChangeIdData d = getChangeIdDataForDiskByName(data, baseName);
            if (d == null) {
                d = getChangeIdDataForDiskByName(data, diskInfo.getFilename());
            }
            // A disk with no stored entry gets a new record whose change ID '*' marks it as having
            // no base, which the check below acts on.
            if (d == null) {
                d = new ChangeIdData(null);
                d.setLabel(diskInfo.getDescription());
                d.setSourceVMDK(baseName);
                d.setVmdk(diskInfo.getFilename());
                d.setUuid(diskInfo.getUuid());
                d.setChangeID("*");
            }
            assert d != null;

            // One disk without a base moves the whole run to FULL: the level becomes FULL, the
            // effective-level flag is set and disks handled earlier in this loop are reset to '*'.
            // Later disks then see FULL and take the else branch, so no disk keeps a real base.
            // Example: A and B were found and assigned real IDs, C is missing, so at C both A and
            // B are reset to '*'.
            if (Strings.CS.equals(d.getChangeID(), "*")
                    && (LevelType.DIFF.equals(runtimeState.getConfiguration().getBackupLevel()) || LevelType.INCR.equals(runtimeState.getConfiguration().getBackupLevel()))) {
                runtimeState.getConfiguration().setBackupLevel(LevelType.FULL);
                runtimeState.getFlags().setUseEffectiveBackupLevel(true);
                for (var other : runtimeState.getObjects().getVirtualDiskInfos()) {
                    if (other.getChangeIdData() != null) {
                        other.getChangeIdData().setChangeID("*");
                    }
                }
                String msg = "No base change ID found for virtual disk '" + diskInfo.getFilename()
                + "'. Try to perform a 'FULL' backup instead.";
                runtimeState.getLogger().warnW(msg, "2968");
                runtimeState.getLogger().info("");
            } else if (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel()) || diskInfo.isRawDisk()) {
                d.setChangeID("*");
            }

            // doCalculateChangedBlocks later reads this record's change ID as the query base, and
            // doSaveCbtChangeIdConfiguration overwrites the same object with the snapshot's ID.
            diskInfo.setChangeIdData(d);
        }
    }

    /**
     * Returns the change ID data object for the provided disk or <code>NULL</code> if no data can be found.
     * @param data The change ID configuration data map
     * @param name The disk name
     * @return The change ID data object or <code>NULL</code>
     */
    private ChangeIdData getChangeIdDataForDiskByName(final Map<String, ChangeIdData> data, final String name) {
        // The name must be non-blank; a null or empty map gives null without any lookup.
        assert StringUtils.isNotBlank(name);

        if (MapUtils.isEmpty(data)) {
            return null;
        }

        // Tried in order: the name as given, the name after
        // DefaultBufferUtils.unmaskCharactersInName, then the encoded form of
        // VirtualDiskRelocInfo.parse(name); the first non-null hit is returned.
        ChangeIdData d = MapUtils.getObject(data, name);
        if (d == null) {
            d = MapUtils.getObject(data, DefaultBufferUtils.unmaskCharactersInName(name));
        }
        if (d == null) {
            d = MapUtils.getObject(data, VirtualDiskRelocInfo.parse(name).toEncodedString());
        }
        return d;
    }


    /**
     * Loads CBT change ID configuration data from previous backup.
     * @param runtimeState The underlying run time object
     * @return The change ID data mapped by source VMDK, UUID and base name
     * @throws Exception
     */
    private Map<String, ChangeIdData> loadCbtConfigData(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        List<String> lines = null;

        // Resolving the file name also initialises the times path on runtimeState.getPaths(),
        // which writeCbtChangeIdConfigurationFile later reads without setting it itself.
        String filename = getCbtConfigFilename(runtimeState);
        assert StringUtils.isNotBlank(filename);
        runtimeState.getLogger().info(runtimeState.getLogger().align("Load base change IDs from: {0}"), filename);
        File f = new File(filename);

        // A missing or unreadable file is not an error: the run falls back to FULL and marks the
        // level as effective, so the read below is skipped and an empty map is returned.
        if (!Files.isReadable(f.toPath())) {
            runtimeState.getLogger().warnW(
                    "CBT configuration file '" + filename + "' is not readable or does not exist. Try to perform a 'FULL' backup instead.",
                    "2968");
            runtimeState.getConfiguration().setBackupLevel(LevelType.FULL);
            runtimeState.getFlags().setUseEffectiveBackupLevel(true);
        }

        // The FULL test sees the level as possibly changed just above, so an unreadable file never
        // reaches readAllLines.
        if (Files.isReadable(f.toPath())
                && !LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel())) {
            lines = Files.readAllLines(f.toPath());
            // Output change ID configuration data to run log
            if (CollectionUtils.isNotEmpty(lines)) {
                runtimeState.getLogger().info("");
                // Each stored line is echoed to the run log with a '> ' prefix before parsing.
                lines.forEach(l -> runtimeState.getLogger().info("> " + l));
            }
        }

        runtimeState.getLogger().info("");

        Map<String, ChangeIdData> data = new HashMap<>();
        if (CollectionUtils.isNotEmpty(lines)) {
            // Each line is parsed by the ChangeIdData constructor and indexed under up to three
            // keys. The source VMDK and a non-blank UUID are put unconditionally, so a later line
            // with the same key replaces an earlier one; the base name from TextUtils is added
            // only when no entry uses that key yet, so the first line keeps it.
            for (String l : lines) {
                ChangeIdData d = new ChangeIdData(l);
                data.put(d.getSourceVMDK(), d);
                if (StringUtils.isNotBlank(d.getUuid())) {
                    data.put(d.getUuid(), d);
                }
                String baseName = TextUtils.getVirtualDiskBasename(d.getSourceVMDK());
                if (StringUtils.isNotBlank(baseName) && !data.containsKey(baseName)) {
                    data.put(baseName, d);
                }
            }
        }

        // Only the map is read-only; the same ChangeIdData objects may sit under several keys, and
        // doRetrieveChangeIds attaches them to disks and changes their change ID.
        return MapUtils.unmodifiableMap(data);
    }

    /**
     * Writes the current snapshot change IDs of the virtual disks to the CBT change ID configuration files.
     * @param runtimeState The underlying runtime state object
     * @throws Exception
     */
    protected void doSaveCbtChangeIdConfiguration(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // Nothing is written without disks, and the done flag stays unset.
        if (CollectionUtils.isEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
            return;
        }

        // CBT data cannot be written for templates
        IBufferVirtualMachineSummaryObject vm = getVirtualMachine(runtimeState);
        assert vm != null;

        // Templates stop here, also before the done flag is set.
        if (vm.isTemplate()) {
            runtimeState.getLogger().info("Virtual machine template detected. Skip writing virtual machine CBT change ID configuration file.");
            return;
        }

        // The flag is set before the disks are checked, so it is already true when the loop below
        // returns early on a missing snapshot change ID.
        runtimeState.getFlags().setSaveCbtChangeIdsDone(true);

        // Retrieve virtual disk data
        StringBuilder data = new StringBuilder();
        for (RuntimeVirtualDiskInfo diskInfo : runtimeState.getObjects().getVirtualDiskInfos()) {
            // Same eligibility filter as doRetrieveChangeIds, so every disk reaching the assertion
            // below had change ID data assigned there.
            if (diskInfo.isIndependent() || diskInfo.isExcluded() || (diskInfo.isRawDisk() && !Strings.CS.equals(diskInfo.getCompatibilityMode(), "virtualMode")) || (diskInfo.isRawDisk() && !runtimeState.getConfiguration().isWithVirtualRaw())) {
                continue;
            }

            ChangeIdData id = diskInfo.getChangeIdData();
            assert id != null;

            // If any disk has no Change ID set we cannot update the CBT configuration file.
            if (StringUtils.isBlank(diskInfo.getSnapshotChangeId())) {
                runtimeState.getLogger().warnW("At least one virtual disk has no change ID set. CBT Change ID configuration file will not be created or updated.", "2980");
                return;
            }

            // Update and write virtual disk data
            assert StringUtils.isNotBlank(diskInfo.getSnapshotChangeId());
            // The record becomes the base for the next run: the snapshot's change ID, the current
            // base name as source VMDK, no VMDK value and the current UUID. Its string form is one
            // line of the file, in the format that loadCbtConfigData parses back.
            id.setChangeID(diskInfo.getSnapshotChangeId());
            id.setSourceVMDK(diskInfo.getBasename(runtimeState));
            id.setVmdk(null);
            id.setUuid(diskInfo.getUuid());

            data.append(id).append("\n");
        }

        LevelType backupLevel = runtimeState.getConfiguration().getBackupLevel();
        String content = data.toString();
        // Blank content means no disk passed the filter, which fails the step instead of writing
        // an empty file.
        if (StringUtils.isBlank(content)) {
            throw new ExecutionException("Failed to write virtual machine CBT change ID configuration file. No change IDs found.", true);
        }
        // A FULL run refreshes both files, so a later DIFF compares against this full; every other
        // level rewrites only the 'I' file, so an INCR builds on the latest run of any level.
        // Example: FULL writes web.D.cbt and web.I.cbt, DIFF writes only web.I.cbt.
        if (LevelType.FULL.equals(backupLevel)) {
            writeCbtChangeIdConfigurationFile(runtimeState, content, "D");
            runtimeState.getLogger().info("");
        }
        writeCbtChangeIdConfigurationFile(runtimeState, content, "I");
    }


    /**
     * Saves the CBT configuration file using the provided data.
     * @param runtimeState The underlying run time object
     * @param content      The configuration file content data
     * @param level        The change id level . "D" for differential backups or "I" for incremental backups
     * @throws Exception
     */
    private void writeCbtChangeIdConfigurationFile(final RuntimeState runtimeState, final String content, final String level) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert StringUtils.isNotBlank(content);
        assert StringUtils.isNotBlank(level);

        // The path is built from the times path instead of the cached name from
        // getCbtConfigFilename, so the times path must already be set on runtimeState. level is
        // 'D' or 'I', e.g. job 'web' and level 'I' give 'web.I.cbt'.
        String timesPath = StringUtils.trim(runtimeState.getPaths().getTimesPath());
        assert StringUtils.isNotBlank(timesPath);
        Path p = Path.of(timesPath + runtimeState.getConfiguration().getCommand().getJob() + "." + level + ".cbt");
        assert p != null;

        runtimeState.getLogger().info(runtimeState.getLogger().align("Change ID configuration file: {0}"), FilenameUtils.separatorsToUnix(p.toString()));
        // Each line of the content is logged with four spaces of indent.
        Arrays.stream(StringUtils.trim(content).split("\n")).forEach(line -> runtimeState.getLogger().info("    " + line));
        // An existing regular file is deleted first and Files.writeString then creates it anew
        // with UTF-8 content; an IOException from either call propagates to the caller.
        if (Files.isRegularFile(p)) {
            Files.delete(p);
        }
        Files.writeString(p, content, StandardCharsets.UTF_8);
        runtimeState.getLogger().info("");
        runtimeState.getLogger().info("Successfully wrote change ID configuration file.");
    }


    /**
     * Calculates the changed blocks of the given virtual disk and stores them in the disk information.
     * @param runtimeState The underlying run time object
     * @param vm           The virtual machine
     * @param diskInfo     The virtual disk information data
     * @param first        Indicates if this is the first virtual disk logged
     * @param pos          The position
     * @throws Exception
     */
    protected void doCalculateChangedBlocks(final RuntimeState runtimeState, final VirtualMachine vm,
                                          final RuntimeVirtualDiskInfo diskInfo, final AtomicBoolean first, final int pos) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert vm != null;
        assert diskInfo != null;
        assert pos >= 0;

        // first is shared across the calls for several disks: the first call only clears it, later
        // calls print a blank separator line first, and a null first prints no separator.
        if (first != null && first.get() == false) {
            runtimeState.getLogger().info("");
        } else if (first != null) {
            first.set(false);
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk CBT info:"));
        runtimeState.getLogger().info(runtimeState.getLogger().align("Disk label: {0}"), diskInfo.getDescription());
        assert StringUtils.isNotBlank(diskInfo.getFilename());
        runtimeState.getLogger().info(runtimeState.getLogger().align("Disk file name: {0}"), diskInfo.getFilename());
        if (StringUtils.isNotBlank(diskInfo.getDeviceId())) {
            runtimeState.getLogger().info(runtimeState.getLogger().align("Device ID: {0}"), diskInfo.getDeviceId());
        }
        // Independent disks end here unless the configuration includes them; returning leaves the
        // disk's changed-block fields unset.
        if (diskInfo.isIndependent() && !runtimeState.getConfiguration().isWithIndependent()) {
            runtimeState.getLogger().info("");
            runtimeState.getLogger().info("Independent virtual disk detected. Skip calculation of changed blocks information.");
            return;
        }
        // Raw disks end here unless they use virtualMode and virtual raw disks are enabled; only
        // that case goes on, and it always takes the whole-disk branch below.
        if (diskInfo.isRawDisk() && ((Strings.CS.equals(diskInfo.getCompatibilityMode(), "virtualMode") && !runtimeState.getConfiguration().isWithVirtualRaw())
                || (!Strings.CS.equals(diskInfo.getCompatibilityMode(), "virtualMode")))) {
            runtimeState.getLogger().info("");
            runtimeState.getLogger().info("Virtual disk is a raw disk. Skip calculation of changed blocks information.");
            return;
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("Snapshot change ID: {0}"),
                StringUtils.isNotBlank(diskInfo.getSnapshotChangeId()) ? diskInfo.getSnapshotChangeId() : "");
        // Relies on doRetrieveChangeIds having assigned change ID data to this disk beforehand.
        assert diskInfo.getChangeIdData() != null;
        runtimeState.getLogger().info(runtimeState.getLogger().align("CBT base change ID: {0}"),
                StringUtils.isNotBlank(diskInfo.getChangeIdData().getChangeID()) ? diskInfo.getChangeIdData().getChangeID() : "");

        // For a full backup with block tracking enabled we evaluate also an intersection between the blocks stored and
        // the disk contents at the moment of the backup
        String changedBlocksIntersect = null;
        // The intersection is only computed for FULL runs with block tracking for full enabled and
        // a real base ID, not blank and not '*'. It queries with isFull set, so failures log and
        // give null instead of throwing, and a result of just '0 0' means no areas and is stored
        // as null. Its totals on diskInfo are overwritten by the branch below.
        if (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel())
                && runtimeState.getConfiguration().isEnableBlockTrackingForFull()) {
            String changeId = diskInfo.getChangeIdData().getChangeID();
            if (StringUtils.isNotBlank(changeId)
                    && !Strings.CS.equals(changeId, "*")
                    && diskInfo.getVirtualDisk() != null) {
                changedBlocksIntersect = getDiskChanges(runtimeState, vm, diskInfo,
                        changeId, true, true, pos);
                if (Strings.CS.equals(StringUtils.trim(changedBlocksIntersect), "0 0")) {
                    changedBlocksIntersect = null;
                }
            }
        }

        String diskChanges, diskChangesFull = null;
        // && binds tighter than ||, so the template test is guarded by the config null check.
        // Whole-disk mode covers templates, non-independent disks whose snapshot has no change ID,
        // and the virtualMode raw disks that passed the check above.
        if (vm.getConfig() != null && vm.getConfig().isTemplate() // Template
                || (StringUtils.isBlank(diskInfo.getSnapshotChangeId())  // No change ID set
                    && !diskInfo.isIndependent())   // Independent virtual disks do not support CBT
                || diskInfo.isRawDisk()) {
            // Store the complete virtual disk
            Long capacityInBytes = diskInfo.getCapacityInBytes() != null ? diskInfo.getCapacityInBytes()
                    : Long.valueOf(diskInfo.getVirtualDisk().getCapacityInKB() * 1024l);
            // Capacity prefers the recorded byte count and falls back to capacityInKB * 1024, e.g.
            // 20971520 KB gives 21474836480 bytes.
            String capacityInMb = printInMb(capacityInBytes.doubleValue());
            runtimeState.getLogger().info(runtimeState.getLogger().align("Total virtual disk size: {0}"), capacityInMb);
            if (StringUtils.isBlank(diskInfo.getSnapshotChangeId())) {
                // No change ID set
                LevelType backupLevel = runtimeState.getConfiguration().getOriginalBackupLevel() != null
                    && !runtimeState.getFlags().isUseEffectiveBackupLevel() ?
                        runtimeState.getConfiguration().getOriginalBackupLevel() :
                            runtimeState.getConfiguration().getBackupLevel();
                if (!LevelType.COPY.equals(backupLevel) && !LevelType.FULL.equals(backupLevel)) {
                    runtimeState.getLogger().info("");
                    runtimeState.getLogger().warnW("The virtual disk has not change ID set. The entire virtual disk will be backed up.", "2980");
                }
            } else if (diskInfo.isRawDisk()) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info("The virtual disk is a raw volume that uses the compatibility mode 'virtualMode'. The entire virtual disk will be backed up.");
            } else {
                // Template
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info("Virtual machine is a template. The entire virtual disk will be backed up.");
            }
            // A single area from offset 0 over the whole capacity, e.g. '0 21474836480', counted
            // as one block of that size.
            diskChanges = "0 " + capacityInBytes + "\n";
            diskInfo.setTotalSizeChangeBlocksInBytes(capacityInBytes);
            diskInfo.setTotalChangedBlocks(1l);
        } else if (diskInfo.isIndependent()) {
            // Independent Virtual Disk
            runtimeState.getLogger().info("");
            runtimeState.getLogger().warnW("Independent virtual disk detected. Save the virtual disk configuration only. No data will be saved.", "2980");
            // Reached only for independent disks that the configuration includes: '0 0' records an
            // empty area, so the disk's configuration is kept with no data.
            diskChanges = "0 0\n";
            diskInfo.setTotalSizeChangeBlocksInBytes(0l);
            diskInfo.setTotalChangedBlocks(0l);
        } else {
            // Normal block-based backup
            diskChanges = getDiskChanges(runtimeState, vm, diskInfo,
                    diskInfo.getChangeIdData().getChangeID(), false,
                    runtimeState.getConfiguration().isEnableBlockTrackingForFull(), pos);
            // With keepCbtFiles, a complete area map is also kept: a FULL run reuses diskChanges,
            // while other levels run getDiskChangesFull, which always queries with '*'.
            if (runtimeState.getConfiguration().isKeepCbtFiles()) {
                diskChangesFull = LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel()) ?
                        diskChanges : getDiskChangesFull(runtimeState, vm, diskInfo, pos);
            }
        }

        // A null from getDiskChanges, when there is no snapshot, is stored as is; the full copy is
        // stored only when non-blank, so a failed getDiskChangesFull leaves any earlier value
        // untouched.
        diskInfo.setChangedBlocks(diskChanges);
        diskInfo.setChangedBlocksIntersect(changedBlocksIntersect);
        if (StringUtils.isNotBlank(diskChangesFull)) {
            diskInfo.setChangedBlocksFull(diskChangesFull);
        }
    }

    /**
     * Queries the changed disk areas of the given virtual disk.
     * @param runtimeState               The underlying run time object
     * @param vm                         The VM to backup
     * @param diskInfo                   The description of the virtual disk
     * @param providedChangeId           The base change ID
     * @param isFull                     Indicates if the intersection for a full backup is calculated
     * @param enableBlockTrackingForFull Indicates if block tracking is enabled for full backups
     * @param pos                        The position
     * @return The changed areas as "start length" lines
     * @throws Exception
     */
    private String getDiskChanges(final RuntimeState runtimeState,
                                  final VirtualMachine vm,
                                  final RuntimeVirtualDiskInfo diskInfo,
                                  final String providedChangeId, final boolean isFull, final boolean enableBlockTrackingForFull,
                                  final int pos) throws Exception {
        // Callers must pass a non-independent, non-raw disk that has a virtual disk device;
        // without a snapshot in runtimeState the method returns null before logging anything.
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert vm != null;
        assert diskInfo != null;
        assert diskInfo.getVirtualDisk() != null;
        assert !diskInfo.isIndependent();
        assert !diskInfo.isRawDisk();
        assert pos >= 0;

        VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        if (snapshot == null) {
            return null;
        }

        // 3994 marks the intersection query made with isFull set and 3980 the regular query; both
        // are used for the info lines.
        String msgId = isFull ? "3994" : "3980";
        // Warnings use message ID 2980 unless the intersection for a full backup is calculated
        String warnMsgId = "3980".equals(msgId) ? "2980" : msgId;

        String description = diskInfo.getDescription();
        int deviceKey = diskInfo.getVirtualDisk().getKey();

        StringBuilder sb = new StringBuilder();
        String changeId = providedChangeId;
        // A blank base is queried as '*'.
        if (StringUtils.isBlank(changeId)) {
            changeId = "*";
        }

        // Determine virtual disk type
        if (VirtualDiskType.THICK_PROVISION_EAGER_ZEROED.equals(diskInfo.getType())) {
            runtimeState.getLogger().infoW(runtimeState.getLogger().align("Virtual disk type: thick-provision eager-zeroed"), msgId);
        } else if (VirtualDiskType.THICK_PROVISION_LACY_ZEROED.equals(diskInfo.getType())) {
            runtimeState.getLogger().infoW(runtimeState.getLogger().align("Virtual disk type: thick-provision lazy-zeroed"), msgId);
        } else if (VirtualDiskType.THIN_PROVISION.equals(diskInfo.getType())) {
            runtimeState.getLogger().infoW(runtimeState.getLogger().align("Virtual disk type: thin provision"), msgId);
        }

        // offSet is the next byte to query, blockLength counts reported areas and sumChanges adds
        // the written lengths in bytes.
        DiskChangeInfo dci = null;
        long offSet = 0, blockLength = 0;
        double sumChanges = 0;
        Long capacityInBytes = diskInfo.getCapacityInBytes() != null ? diskInfo.getCapacityInBytes() :
            Long.valueOf(diskInfo.getVirtualDisk().getCapacityInKB() * 1024L);
        assert capacityInBytes != null;
        String capacityInMb = printInMb(capacityInBytes.doubleValue());
        runtimeState.getLogger().infoW(runtimeState.getLogger().align("Total virtual disk size: " + StringUtils.trim(capacityInMb)), msgId);

        // Each call reports the changed areas within one range starting at offSet; the loop keeps
        // querying from the end of the last range until the capacity is reached or a response ends
        // it early.
        do {
            try {
                dci = vm.queryChangedDiskAreas(snapshot, deviceKey, offSet, changeId);
            } catch (FileFaultFaultMsg | NotFoundFaultMsg | RuntimeFaultFaultMsg e) {
                // A FileFault, directly or as cause, on an NFS datastore switches to the whole
                // disk. On the first query dci is still null at this point, so the null check
                // below then ends the loop with offSet set to the capacity. The appended '0
                // <capacity>' has no trailing newline.
                if (e instanceof FileFaultFaultMsg ||
                    e.getCause() instanceof FileFaultFaultMsg) {
                    String dsType = diskInfo.getDatastore() != null
                        && diskInfo.getDatastore().getSummary() != null ? diskInfo.getDatastore().getSummary().getType() : null;
                    if (Strings.CS.equals(dsType, "NFS")) {
                        runtimeState.getLogger().infoW("", msgId);
                        runtimeState.getLogger().infoW("Virtual disk is stored on a NFS datastore. Backup whole disk.", msgId);
                        sb.append("0 ").append(capacityInBytes);
                        blockLength = 1;
                        sumChanges = capacityInBytes;
                    } else {
                        runtimeState.getLogger().infoW("", msgId);
                        runtimeState.getLogger().warnW("Failed to calculate changed blocks. Virtual disk changed block information might be corrupted.", warnMsgId);
                        // The intersection is optional, so its failures log a warning and return
                        // null; the regular query throws an ExecutionException instead and so
                        // fails the calculation for this disk.
                        if (isFull) {
                            runtimeState.getLogger().warnW(e.getMessage(), msgId);
                            return null;
                        }
                        throw new ExecutionException("Perform FULL", e, null, e.getClass().getSimpleName(), true);
                    }
                } else {
                    if (isFull) {
                        runtimeState.getLogger().infoW("", msgId);
                        runtimeState.getLogger().warnW(e.getMessage(), msgId);
                        return null;
                    } else {
                        throw new ExecutionException(e.getMessage(), e, null, e.getClass().getSimpleName(), true);
                    }
                }
            } catch (Exception e) {
                // Any other exception is reported by its message, or by its class name when the
                // message is blank.
                String error = StringUtils.isBlank(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage();
                if (isFull) {
                    runtimeState.getLogger().infoW("", msgId);
                    runtimeState.getLogger().warnW(error, msgId);
                    return null;
                } else {
                    throw new ExecutionException("Failed to calculate disk changes. Cause: " + error, (String) null, e.getClass().getSimpleName(), true);
                }
            }

            // A null response ends the loop with offSet set to the capacity, so the completion
            // check at the end reports success.
            if (dci == null) {
                // No change information available, stop querying
                runtimeState.getLogger().infoW("", msgId);
                runtimeState.getLogger().infoW("No information about changed disk areas is available for the virtual disk '" + description + "'.", msgId);
                offSet = capacityInBytes;
                break;
            }

            // An empty list of changed areas means the disk has not changed since the base change ID.
            // For a full backup the entire range is used as a single block.
            if (CollectionUtils.isEmpty(dci.getChangedArea())) {
                // For levels other than FULL nothing is appended, so the result becomes '0 0'; in
                // the intersection query the range is counted but not appended. Either way the
                // loop ends here even when ranges after this one were not queried.
                if (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel())) {
                    runtimeState.getLogger().infoW("", msgId);
                    runtimeState.getLogger().infoW("Virtual disk '" + description + "' has not changed since last backup."
                            + (isFull ? "" : " Backup whole disk."), msgId);
                    if (!isFull) {
                        String allBlocks = dci.getStartOffset() + " " + dci.getLength();
                        sb.append(allBlocks);
                    }
                    blockLength = 1;
                    sumChanges = dci.getLength();
                } else {
                    runtimeState.getLogger().infoW("", msgId);
                    runtimeState.getLogger().infoW("Virtual disk '" + description + "' has not changed since last backup.", msgId);
                }
                offSet = capacityInBytes;
                break;
            }

            // The header is logged only before the first response's areas.
            if (offSet == 0) {
                runtimeState.getLogger().infoW("", msgId);
                runtimeState.getLogger().infoW(runtimeState.getLogger().align("Changed disk areas:"), msgId);
            }

            // Check on a maximum number of areas to write
            String stopParam = "vmdk" + pos + "_size";
            // The per-disk parameter 'vmdk<pos>_size' takes precedence over 'vmdk_size'; e.g. pos
            // 2 looks up 'vmdk2_size' first.
            String stopAtPosition = (String) runtimeState.getConfiguration().getNamedParameter().get(stopParam);
            if (StringUtils.isBlank(stopAtPosition)) {
                stopParam = "vmdk_size";
                stopAtPosition = (String) runtimeState.getConfiguration().getNamedParameter().get(stopParam);
            }
            long stopPos = -1;
            boolean limit = false;
            if (StringUtils.isNotBlank(stopAtPosition)) {
                try {
                    // The value counts 64 KiB units: '10' gives a byte budget of 655360. The
                    // budget is recomputed for each response, so it caps each queried range
                    // separately; a non-numeric value leaves the limit off.
                    stopPos = Long.parseLong(stopAtPosition) * 65536;
                    limit = true;
                    runtimeState.getLogger().infoW("", msgId);
                    runtimeState.getLogger().infoW(
                            "ATTENTION: Parameter '" + stopParam
                                    + "' is set, count of CBT blocks is limited, max blocks=" + stopAtPosition
                                    + " (size=" + stopPos + ")", msgId);
                } catch (NumberFormatException e) {// Invalid limit values are ignored
                }
            }

            // The budget is charged before writing: when an area overdraws it, its length is cut
            // to what remained and the loop then stops. Example: budget 655360 with areas of
            // 524288 and 262144 bytes leaves 131072, so the second area is written with length
            // 131072.
            for (int j = 0; j < dci.getChangedArea().size() && (!limit || stopPos > 0); j++) {
                long start = dci.getChangedArea().get(j).getStart();
                long len = dci.getChangedArea().get(j).getLength();
                stopPos -= len;
                if (limit && stopPos <= 0) {
                    len = dci.getChangedArea().get(j).getLength() + stopPos;
                    runtimeState.getLogger().infoW("Maximum size of blocks, written to CBT file reached. Stop at block '" + j
                            + "' with size=" + len, msgId);
                }
                // Each area becomes a 'start length' line, e.g. start 1048576 and length 65536
                // give '1048576 65536'.
                sumChanges += len;
                String value = start + " " + len + "\n";
                // Areas are logged one by one only for the intersection query or for FULL runs
                // with block tracking for full.
                if (isFull || (LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel()) && enableBlockTrackingForFull)) {
                    runtimeState.getLogger().infoW(runtimeState.getLogger().align("Area " + j + ": Start offset = " + start + ", length =  " + len
                                    + ", end offset = " + (start + len)), msgId);
                }
                sb.append(value);
            }

            // blockLength adds every area in the response, including any the limit left out. The
            // next query starts after the range this response covered, e.g. a response for offset
            // 0 with length 4294967296 moves offSet to 4294967296.
            blockLength += dci.getChangedArea().size();
            offSet += dci.getLength();
            runtimeState.getLogger().infoW(runtimeState.getLogger().align(": Start offset = " + dci.getStartOffset() + ", length = " + dci.getLength()
                            + ", # of changed areas = " + blockLength), msgId);
        } while (offSet < capacityInBytes);

        // These totals replace any stored by an earlier call for the same disk, such as the
        // intersection query.
        diskInfo.setTotalSizeChangeBlocksInBytes(Double.valueOf(sumChanges).longValue());
        diskInfo.setTotalChangedBlocks(blockLength);

        String sizeInMB = printInMb(sumChanges);
        runtimeState.getLogger().infoW("", msgId);
        runtimeState.getLogger().infoW(runtimeState.getLogger().align("Total changed blocks: " + blockLength), msgId);
        runtimeState.getLogger().infoW(runtimeState.getLogger().align("Total changed block size: " + sizeInMB), msgId);

        String retVal = sb.toString();
        // An empty result is returned as '0 0'; the info line appears only for the regular query
        // on levels other than FULL.
        if (StringUtils.isBlank(retVal)) {
            // If an incremental or differential backup has no changes, the change list will be empty.
            if (!isFull && !LevelType.FULL.equals(runtimeState.getConfiguration().getBackupLevel())) {
                runtimeState.getLogger().infoW("", msgId);
                runtimeState.getLogger().infoW("No changed blocks found for incr/diff backup. Use start offset '0' and length '0' instead.", msgId);
            }
            retVal = "0 0\n";
        }

        runtimeState.getLogger().infoW("", msgId);
        // Success requires offSet to equal the capacity exactly, which both early-exit paths
        // ensure; if the response lengths add up past the capacity, the warning is logged and the
        // collected areas are still returned.
        if (offSet == capacityInBytes.longValue()) {
            runtimeState.getLogger().infoW(
                    "Successfully completed retrieving the changed disk areas for virtual disk '"
                            + description + "'.", msgId);
        } else {
            runtimeState.getLogger().warnW(
                    "Failed to retrieve the changed disk areas for virtual disk '" + description + ". Cause: Offset = " + offSet + " <?> disk size = " + capacityInBytes,
                    warnMsgId);
        }

        return retVal;
    }

    /**
     * Returns the disk changes in the same format as
     * {@link #getDiskChanges(RuntimeState, VirtualMachine, RuntimeVirtualDiskInfo, String, boolean, boolean, int)} but
     * without any standard output. This method is used to keep a copy of all changed disk areas at a certain point in time.
     * @param runtimeState The underlying run time object
     * @param vm         The virtual machine
     * @param diskInfo   The virtual disk information data
     * @param pos        The position
     * @return The changed areas as "start length" lines or <code>NULL</code> on failure
     */
    private String getDiskChangesFull(final RuntimeState runtimeState, final VirtualMachine vm,
                                      final RuntimeVirtualDiskInfo diskInfo,
                                      final int pos) throws Exception {
        // Same preconditions as getDiskChanges; pos is only checked, not used for any limit.
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert vm != null;
        assert diskInfo != null;
        assert diskInfo.getVirtualDisk() != null;
        assert !diskInfo.isIndependent();
        assert !diskInfo.isRawDisk();
        assert pos >= 0;

        VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        // Returns null without a snapshot; doCalculateChangedBlocks stores the result only when it
        // is non-blank.
        if (snapshot == null) {
            return null;
        }

        int deviceKey = diskInfo.getVirtualDisk().getKey();

        StringBuilder sb = new StringBuilder();
        String changeId = "*";

        DiskChangeInfo dci = null;
        long offSet = 0;
        Long capacityInBytes = diskInfo.getCapacityInBytes() != null ? diskInfo.getCapacityInBytes() :
            Long.valueOf(diskInfo.getVirtualDisk().getCapacityInKB() * 1024L);
        assert capacityInBytes != null;

        do {
            try {
                // Always queries with '*' instead of the stored base, paging from offset 0 like
                // getDiskChanges but without size limits, totals or logging.
                dci = vm.queryChangedDiskAreas(snapshot, deviceKey, offSet, "*");
            } catch (FileFaultFaultMsg | NotFoundFaultMsg | RuntimeFaultFaultMsg e) {
                // An NFS FileFault appends the whole disk as one line; on the first query dci is
                // still null, so the loop ends below. Any other failure returns null silently.
                if (e instanceof FileFaultFaultMsg ||
                    e.getCause() instanceof FileFaultFaultMsg) {
                    String dsType = diskInfo.getDatastore() != null
                        && diskInfo.getDatastore().getSummary() != null ? diskInfo.getDatastore().getSummary().getType() : null;
                    if (Strings.CS.equals(dsType, "NFS")) {
                        sb.append("0 ").append(capacityInBytes);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }

            if (dci == null) {
                // No change information available, stop querying
                break;
            }

            // An empty list of changed areas: use the returned range as a single block
            if (CollectionUtils.isEmpty(dci.getChangedArea())) {
                // An empty area list appends the returned range as one line and ends the loop,
                // whatever the backup level.
                sb.append(dci.getStartOffset()).append(" ").append(dci.getLength());
                break;
            }

            for (int j = 0; j < dci.getChangedArea().size(); j++) {
                long start = dci.getChangedArea().get(j).getStart();
                long len = dci.getChangedArea().get(j).getLength();
                String value = start + " " + len + "\n";
                sb.append(value);
            }

            // Moves to the end of the range just covered, as in getDiskChanges.
            offSet += dci.getLength();
        } while (offSet < capacityInBytes);

        String retVal = sb.toString();

        if (StringUtils.isBlank(retVal)) {
            // '0 0' stands for no areas when nothing was appended.
            retVal = "0 0\n";
        }

        return retVal;
    }

}
