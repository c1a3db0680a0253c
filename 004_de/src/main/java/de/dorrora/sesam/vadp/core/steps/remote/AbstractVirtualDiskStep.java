/*
 * Backs up and restores the virtual disks of a virtual machine through a shared RuntimeState that
 * carries the configuration, logger, paths, disk list and exit codes. On backup,
 * doSaveVirtualDisks keeps the disks that are not excluded. doSaveVirtualDisksInternal then sums
 * the changed-block sizes, opens a job unless the level or vSphere mode rules it out, writes a CBT
 * file for each eligible disk, runs the backup command and closes the job in a finally block. On
 * restore, doComputeRestoreRelocations turns configured disk positions into "-R" arguments.
 * doRestoreVirtualDisks then picks image or CBT restore; both open, run and close one job per
 * saveset, and close any saveset still open if a step throws.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.data.ChangedBlock;
import de.dorrora.sesam.vadp.core.data.SbcComInterfaceResult;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeRelocationConfiguration;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;
import de.dorrora.sesam.vadp.core.utils.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The class declares no fields; all state travels in the RuntimeState argument, so subclasses call
 * the protected do... methods with the state of the current run.
 */
public abstract class AbstractVirtualDiskStep extends AbstractVSphereStep {
	/**
	 * Backs up all virtual disks that are not excluded.
	 *
	 * @param runtimeState
	 *
	 * @throws Exception
	 */
	protected void doSaveVirtualDisks(final RuntimeState runtimeState) throws Exception {
		// These asserts only run when assertions are enabled; an empty disk list then reaches the
		// filter below, yields an empty list and is handled by the check that follows.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualDiskInfos());

		// The filtered disks are collected into a new list, so the disk list held in the state
		// objects is not changed.
		var disks = runtimeState.getObjects().getVirtualDiskInfos().stream().filter(d -> !d.isExcluded()).collect(Collectors.toList());

		// When every disk is excluded the method returns before any job is opened, so no close is
		// needed either.
		if (CollectionUtils.isEmpty(disks)) {
			runtimeState.getLogger().infoW("All virtual disks are excluded. Skip save virtual disks.", "3998");
			return;
		}

		doSaveVirtualDisksInternal(runtimeState, disks);
	}

	/**
	 * Runs the job life cycle for the given disks: open the job or build the saveset result
	 * locally, create CBT files, run the backup, then close. The caller passes a non-empty list of
	 * disks that are not excluded.
	 */
	private void doSaveVirtualDisksInternal(final RuntimeState runtimeState, final List<RuntimeVirtualDiskInfo> virtualDisks) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert CollectionUtils.isNotEmpty(virtualDisks);

		// Sums the changed-block sizes that become the saveset size. Independent disks and disks
		// with a null size add nothing. A raw disk adds only when its compatibility mode is
		// "virtualMode" and virtual raw disks are enabled. Example: disks of 100 and 50 bytes,
		// where the 50-byte disk is raw in another mode, give 100.
		long totalSizeInBytes = virtualDisks.stream()
				.filter(d -> !d.isExcluded() && !d.isIndependent() && d.getTotalSizeChangeBlocksInBytes() != null)
				.filter(d -> !d.isIndependent() || runtimeState.getConfiguration().isWithIndependent())
				.filter(d -> !d.isRawDisk() || Strings.CS.equals(d.getCompatibilityMode(), "virtualMode")
						&& runtimeState.getConfiguration().isWithVirtualRaw())
				.mapToLong(RuntimeVirtualDiskInfo::getTotalSizeChangeBlocksInBytes)
				.sum();

		// Stays null if building the saveset type or opening the job throws; the finally block
		// checks for this before closing.
		SbcComInterfaceResult result = null;

		// Holds the error text of a failed run for closejob; it stays null when every step
		// succeeds.
		String message = null;

		try {
			// The original level wins only when it is set and the flag for the effective level is
			// off; in that case the original level is reported even if the effective level
			// differs.
			LevelType backupLevel = runtimeState.getConfiguration().getOriginalBackupLevel() != null && !runtimeState.getFlags().isUseEffectiveBackupLevel() ? runtimeState.getConfiguration().getOriginalBackupLevel() : runtimeState.getConfiguration().getBackupLevel();
			OpenSavesetType savesetType = new OpenSavesetType(runtimeState.getConfiguration().getCommand().getSaveset(), backupLevel.toString(), totalSizeInBytes, runtimeState.getConfiguration().isBackup());

			// Only runs that are not COPY level and not in plain VSPHERE mode get CBT files.
			// VSPHERE_CBS mode writes them without opening a job; every other such mode opens one
			// through openjob.
			if (!LevelType.COPY.equals(runtimeState.getConfiguration().getBackupLevel()) && !VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) {
				if (VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode())) {
					// Do not open job
					result = new SbcComInterfaceResult();
					result.setSavesetType(savesetType);
				} else {
					result = openjob(runtimeState, virtualDisks, savesetType);
				}
				assert result != null;
				assert result.getSavesetType() != null;
				// Uses the saveset type from the result, so a name set by openjob decides the CBT
				// directory; CBT files are written before doExecuteBackup starts the backup.
				doCreateCbtFiles(runtimeState, result.getSavesetType(), virtualDisks);
			} else {
				// Do not open job
				result = new SbcComInterfaceResult();
				result.setSavesetType(savesetType);
			}

			doExecuteBackup(runtimeState, result, virtualDisks);
		} catch (Exception e) {
			// Rethrowing after saving the text keeps the original exception for the caller, while
			// the finally block hands its message to closejob.
			message = e.getLocalizedMessage();
			throw e;
		} finally {
			// Closes only what openjob opened. That needs a non-blank saveset name, a level other
			// than COPY, and a mode other than VSPHERE_CBS or VSPHERE. A pending termination
			// signal also skips the close.
			if (result != null && result.getSavesetType() != null && StringUtils.isNotBlank(result.getSavesetType().getSavesetName()) && !LevelType.COPY.equals(runtimeState.getConfiguration().getBackupLevel())
					&& !VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode()) && !VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())
					&& !runtimeState.getSignals().isTerminationSignal()) {
				runtimeState.getLogger().info("");
				closejob(runtimeState, result.getSavesetType(), message);
			}
		}
	}

	/**
	 * Writes a CBT file for each disk that has changed-block data and passes the same eligibility
	 * rules as the backup arguments in doExecuteBackup. Afterwards it copies the CBT files when
	 * they are to be kept.
	 */
	private void doCreateCbtFiles(final RuntimeState runtimeState, final OpenSavesetType savesetType, final List<RuntimeVirtualDiskInfo> virtualDisks) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert savesetType != null;
		assert CollectionUtils.isNotEmpty(virtualDisks);

		runtimeState.getLogger().info("");
		runtimeState.getLogger().info(runtimeState.getLogger().align("Create CBT files:"));

		// Shared with doCreateCbtFile so that a blank log line separates the disks, with none
		// before the first disk.
		AtomicBoolean first = new AtomicBoolean(true);

		for (RuntimeVirtualDiskInfo virtualDisk : virtualDisks) {
			assert virtualDisk != null;

			// Disks without changed-block text get no CBT file, which keeps the non-blank assert
			// in doCreateCbtFile true.
			if (
			// 1. changed blocks
			!StringUtils.isBlank(virtualDisk.getChangedBlocks())
					// 2. virtual disk is not independent or independent disks are included
					&& (!virtualDisk.isIndependent() || runtimeState.getConfiguration().isWithIndependent())
					// 3. is virtual disk or compatibilityMode == virtualMode
					&& (!virtualDisk.isRawDisk() || Strings.CS.equals(virtualDisk.getCompatibilityMode(), "virtualMode"))
					// 4. is virtual disk or withVirtualRaw == true
					&& (!virtualDisk.isRawDisk() || runtimeState.getConfiguration().isWithVirtualRaw())
			) {
				doCreateCbtFile(runtimeState, savesetType, virtualDisk, first);
			}
		}

		// Copies only when the exit code so far is 0 or 1 and the configuration asks to keep CBT
		// files.
		if ((runtimeState.getExitCodes().getExitCode() == 0 || runtimeState.getExitCodes().getExitCode() == 1) && runtimeState.getConfiguration().isKeepCbtFiles()) {
			copyCbtFiles(runtimeState);
		}

	}

	/**
	 * Logs the disk, creates the saveset directory, writes the block list (intersected when
	 * possible) and an optional ".FULL" list, then transfers the main CBT file to the datamover.
	 * An existing CBT file stops the run with an ExecutionException instead of being overwritten.
	 */
	private void doCreateCbtFile(final RuntimeState runtimeState, final OpenSavesetType savesetType, final RuntimeVirtualDiskInfo virtualDisk, final AtomicBoolean first) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert savesetType != null;
		assert virtualDisk != null;

		// A null flag skips the separator logic entirely.
		if (first != null && !first.get()) {
			runtimeState.getLogger().info("");
		} else if (first != null) {
			first.set(false);
		}

		runtimeState.getLogger().info(runtimeState.getLogger().align("Disk label: {0}"), virtualDisk.getDescription());

		Path path = getCbtFilePath(runtimeState, savesetType);
		assert path != null;

		// createDirectories also creates missing parent directories, such as the "_vadp_" level on
		// the first disk.
		if (!Files.isDirectory(path)) {
			Files.createDirectories(path);
		}

		File file = getCbtFile(runtimeState, path, virtualDisk);
		assert file != null;

		// The file is recorded on the disk before the existence check below, so it is listed even
		// when that check throws.
		virtualDisk.getCbtFiles().add(file);

		runtimeState.getLogger().info(runtimeState.getLogger().align("CBT file: {0}"), FilenameUtils.separatorsToUnix(file.getAbsolutePath()));

		if (virtualDisk.getTotalSizeChangeBlocksInBytes() != null) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Total changed block size : {0}"), printInMb(virtualDisk.getTotalSizeChangeBlocksInBytes().doubleValue()));
		}

		// The check runs after the directory exists and before anything is written, so an existing
		// file is left as it was.
		if (file.exists()) {
			throw new ExecutionException("Failed to create CBT file '" + FilenameUtils.separatorsToUnix(file.getAbsolutePath()) + "'. The file already exist.", true);
		}

		String changedBlocks = virtualDisk.getChangedBlocks();
		assert StringUtils.isNotBlank(changedBlocks);

		String changedBlocksIntersect = virtualDisk.getChangedBlocksIntersect();

		// The intersect list only refines the blocks; if doIntersect returns null or blank text,
		// the unsplit changed blocks are written.
		if (StringUtils.isNotBlank(changedBlocksIntersect)) {
			String merged = doIntersect(changedBlocks, changedBlocksIntersect);

			if (StringUtils.isNotBlank(merged)) {
				changedBlocks = merged;
			}
		}

		assert StringUtils.isNotBlank(changedBlocks);

		writeBlocks(runtimeState, file, changedBlocks);

		String changedBlocksFull = virtualDisk.getChangedBlocksFull();

		if (StringUtils.isNotBlank(changedBlocksFull)) {
			File f = new File(file.getAbsolutePath() + ".FULL");
			writeBlocks(runtimeState, f, changedBlocksFull);

			virtualDisk.getCbtFiles().add(f);
		}

		runtimeState.getLogger().info("");
		runtimeState.getLogger().info("Successfully wrote changed block information for virtual disk '" + virtualDisk.getDescription() + "'.");

		// Only the main CBT file is sent, with its path written using forward slashes.
		transferFileToDatamover(runtimeState, FilenameUtils.separatorsToUnix(file.getAbsolutePath()));
	}

	/**
	 * Builds <tmp>/_vadp_/<folder>/<saveset>. The folder comes from the VMX path when that is
	 * non-blank, and from the virtual machine name otherwise; both are cleaned by
	 * DefaultBufferUtils and URL-encoded first.
	 */
	private Path getCbtFilePath(final RuntimeState runtimeState, final OpenSavesetType savesetType) throws Exception {
		assert runtimeState != null;
		assert savesetType != null;
		assert StringUtils.isNotBlank(savesetType.getSavesetName());

		String tmpPath = StringUtils.trim(runtimeState.getPaths().getTmpPath());

		// A blank temporary path throws, because every CBT file lives below it.
		if (StringUtils.isBlank(tmpPath)) {
			throw new ExecutionException("Failed to determine path to store temporary files.", true);
		}

		String vmName = runtimeState.getConfiguration().getVirtualMachine();
		assert StringUtils.isNotBlank(vmName);

		vmName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName));
		vmName = TextEncoder.urlEncode(vmName);

		String path = DefaultBufferUtils.unmaskCharactersInName(StringUtils.trim(runtimeState.getPaths().getVmxPath()));

		if (StringUtils.isNotBlank(path)) {
			// Takes the text between the closing bracket of the datastore prefix and the last
			// slash. Example: "[ds1] vm/vm.vmx" has "]" at 4 and the last "/" at 8, so
			// substring(5, 8) is " vm", trimmed to "vm". Without "]", indexOf gives -1 and the cut
			// starts at 0; a path without any slash is used whole.
			if (Strings.CS.contains(path, "/")) {
				path = StringUtils.trim(StringUtils.substring(path, Strings.CS.indexOf(path, "]") + 1, Strings.CS.lastIndexOf(path, "/")));
			}

			path = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(path));
			path = TextEncoder.urlEncode(path);
		}

		return Path.of(tmpPath, "_vadp_/", StringUtils.isNotBlank(path) ? path : vmName, "/", savesetType.getSavesetName());
	}

	/**
	 * Names the file "<basename>.cbt@<datastore>" from the disk's original datastore and disk
	 * name, both URL-encoded when the configuration requires encoding. For example, basename
	 * "disk1" on datastore "ds1" gives "disk1.cbt@ds1".
	 */
	private File getCbtFile(final RuntimeState runtimeState, final Path path, final RuntimeVirtualDiskInfo virtualDisk) throws Exception {
		assert runtimeState != null;
		assert path != null;
		assert virtualDisk != null;
		assert StringUtils.isNotBlank(virtualDisk.getFilename());

		VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(virtualDisk.getFilename());
		assert relocInfo != null;

		String dsName = runtimeState.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(relocInfo.getOriginalDatastoreName()) : relocInfo.getOriginalDatastoreName();
		String fileName = runtimeState.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(TextUtils.getVirtualDiskBasename(relocInfo.getOriginalDiskName())) : TextUtils.getVirtualDiskBasename(relocInfo.getOriginalDiskName());

		return new File(FilenameUtils.separatorsToUnix(path.toString()), fileName + ".cbt@" + dsName);
	}

	/**
	 * FileWriter creates or truncates the file and writes with the platform default charset;
	 * try-with-resources closes it even if the write fails.
	 */
	private void writeBlocks(final RuntimeState runtimeState, final File file, final String changedBlocks) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert file != null;
		assert StringUtils.isNotBlank(changedBlocks);

		try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
			// A leading "0 0" block marks that no blocks have changed.
			// If further blocks follow the marker, the marker is removed.

			String blocks = changedBlocks;

			// Strips the "0 0" no-change marker only when more lines follow it. Example: "0 0\n100
			// 200" becomes "100 200", while a lone "0 0" is written unchanged so the file still
			// says nothing changed.
			if (StringUtils.isNotBlank(blocks) && !StringUtils.equals(StringUtils.trim(blocks), "0 0") && StringUtils.startsWith(StringUtils.trim(blocks), "0 0\n")) {
				blocks = StringUtils.trim(Strings.CS.removeStart(blocks, "0 0\n"));
				runtimeState.getLogger().info("WARNING: Removed CBT no blocks changed marker (0 0) from beginning of CBT file!");
			}

			out.write(blocks);
		}
	}

	/**
	 * Splits the changed blocks at the boundaries of the intersect blocks.
	 *
	 * @param changedBlocks
	 * @param changedBlocksIntersect
	 * @return the resulting blocks, or <code>null</code> if none remain
	 */
	protected String doIntersect(final String changedBlocks, final String changedBlocksIntersect) {
		// Returns the changed blocks unchanged when either list is blank or holds only the "0 0"
		// marker, so no splitting happens unless both sides have real data.
		if (StringUtils.isBlank(changedBlocks) || StringUtils.equals(StringUtils.trim(changedBlocks), "0 0") || StringUtils.isBlank(changedBlocksIntersect) || StringUtils.equals(StringUtils.trim(changedBlocksIntersect), "0 0")) {
			return changedBlocks;
		}

		// Used as a stack: push and pop work at the head, so the newest piece is on top and can be
		// split again. The final sort restores offset order.
		ArrayDeque<ChangedBlock> newList = new ArrayDeque<>();

		// Each line "offset size" becomes the half-open block [offset, offset+size). Long.decode
		// accepts decimal, "0x" hex and leading-zero octal. Lines with fewer than two fields,
		// unparsable numbers, or offset and size both zero are dropped.
		List<ChangedBlock> blockList = Stream.of(StringUtils.split(changedBlocks, "\n\r"))
				.filter(StringUtils::isNotBlank)
				.filter(s -> !StringUtils.equals(StringUtils.trim(s), "0 0"))
				.map(s -> {
					String[] values = StringUtils.split(s, " ", 2);
					ChangedBlock block = null;

					if (ArrayUtils.getLength(values) == 2) {
						try {
							long offset = Long.decode(values[0]);
							long size = Long.decode(values[1]);

							block = ChangedBlock.builder().withOffset(offset).withEnd(offset + size).build();

							if (block.getOffset() == 0 && block.getEnd() == 0) {
								block = null;
							}
						} catch (NumberFormatException e) {
							//ignore
						}
					}

					return block;
				})
				.filter(Objects::nonNull)
				.sorted(ChangedBlock.sorter())
				.toList();

		// Parsed the same way as the changed blocks, but collected into a list that the loop below
		// shrinks with iterator.remove and whose blocks it edits with setOffset. These are fresh
		// objects, so the caller's strings are untouched.
		List<ChangedBlock> intersectList = Stream.of(StringUtils.split(changedBlocksIntersect, "\n\r"))
				.filter(StringUtils::isNotBlank)
				.filter(s -> !StringUtils.equals(StringUtils.trim(s), "0 0"))
				.map(s -> {
					String[] values = StringUtils.split(s, " ", 2);
					ChangedBlock block = null;

					if (ArrayUtils.getLength(values) == 2) {
						try {
							long offset = Long.decode(values[0]);
							long size = Long.decode(values[1]);

							block = ChangedBlock.builder().withOffset(offset).withEnd(offset + size).build();

							if (block.getOffset() == 0 && block.getEnd() == 0) {
								block = null;
							}
						} catch (NumberFormatException e) {
							//ignore
						}
					}

					return block;
				})
				.filter(Objects::nonNull)
				.sorted(ChangedBlock.sorter())
				.collect(Collectors.toList());

		// Splits each changed block f at the edges of the intersect blocks. Example: f = [0,100)
		// with intersect [40,60) gives the overlap [40,60), so [0,40) and [40,60) are pushed. The
		// intersect block is removed because it ends inside f, and the tail [60,100) is pushed
		// since no intersect block remains, giving three blocks.
		for (ChangedBlock f : blockList) {
			// Once every intersect block is used up, later changed blocks pass through whole.
			if (CollectionUtils.isEmpty(intersectList)) {
				newList.push(f);
			} else {
				Iterator<ChangedBlock> iterator = intersectList.iterator();

				// Runs until f is fully split (set to null) or the intersect blocks run out.
				while (f != null && iterator.hasNext()) {
					ChangedBlock i = iterator.next();

					// Check end f < begin i
					if (i.getOffset() >= f.getEnd()) {
						newList.push(f);
						break;
					}

					// pop from new list
					ChangedBlock l = newList.isEmpty() ? null : newList.pop();

					// Splits the piece on top of the stack again against the current intersect
					// block, so pieces made from earlier intersect blocks are cut wherever this
					// one overlaps them.
					while (l != null) {
						// check l entirely in front of i
						if (i.getOffset() >= l.getEnd()) {
							newList.push(l);
							l = null;
						}

						if (l != null) {
							ChangedBlock c = overlap(l, i);
							assert c != null;

							// An end of -1 from overlap means the two blocks share no range.
							if (c.getEnd() > -1) {
								// Pushes the part of l before the overlap, then the overlap itself
								// clipped to l's end; an empty overlap such as [40,40) is not
								// pushed.
								if (l.getOffset() < c.getOffset()) {
									newList.push(ChangedBlock.builder().withOffset(l.getOffset()).withEnd(c.getOffset()).build());
								}
								if (c.getEnd() > c.getOffset()) {
									newList.push(ChangedBlock.builder().withOffset(c.getOffset()).withEnd(Math.min(l.getEnd(), c.getEnd())).build());
								}

								// When l ends inside i and l is f's last piece, i is trimmed to
								// start at l's end so the part already handled is not split again.
								if (l.getEnd() < c.getEnd() && l.getEnd() == f.getEnd()) {
									// set i to exclude handled end
									i.setOffset(l.getEnd());

									l = null;

									continue;
								}

								// Continues with what lies after the overlap, up to the further of
								// the two ends; an empty or inverted remainder ends the inner
								// loop.
								l = ChangedBlock.builder().withOffset(c.getEnd()).withEnd(Math.max(l.getEnd(), i.getEnd())).build();

								if (l.getEnd() <= l.getOffset()) {
									l = null;
								}
							} else {
								newList.push(l);
							}
						}
					}

					// find overlap of f to i
					ChangedBlock o = overlap(f, i);
					assert o != null;

					// merge crossed chains
					l = newList.isEmpty() ? null : newList.peek();

					// If the top piece already equals f's overlap with i, the split above produced
					// it, so it is not pushed twice. i is then consumed or trimmed, and f
					// continues after the overlap.
					if (l != null && l.equals(o)) {
						if (i.getEnd() <= f.getEnd()) {
							iterator.remove();
						} else {
							// set i to exclude handled end
							i.setOffset(f.getEnd());
						}

						f = o.getEnd() < f.getEnd() ? ChangedBlock.builder().withOffset(o.getEnd()).withEnd(f.getEnd()).build() : null;

						continue;
					}

					// Pushes f's part before the overlap and then the overlap itself, skipping any
					// that are empty.
					if (o.getEnd() > -1) {
						if (o.getOffset() > f.getOffset()) {
							newList.push(ChangedBlock.builder().withOffset(f.getOffset()).withEnd(o.getOffset()).build());
						}

						if (o.getEnd() > o.getOffset()) {
							newList.push(ChangedBlock.builder().withOffset(o.getOffset()).withEnd(o.getEnd()).build());
						}

						// An intersect block that ends inside f is used up and removed. One
						// reaching past f is trimmed to start at f's end, so the next changed
						// block sees only the rest.
						if (i.getEnd() <= f.getEnd()) {
							iterator.remove();
						} else {
							// set i to exclude handled end
							i.setOffset(f.getEnd());
						}

						// The remainder of f after the overlap becomes the new f, or null when the
						// overlap reaches f's end.
						f = o.getEnd() < f.getEnd() ? ChangedBlock.builder().withOffset(o.getEnd()).withEnd(f.getEnd()).build() : null;

						// With no intersect blocks left the loop would stop, so the remainder is
						// pushed here.
						if (f != null && CollectionUtils.isEmpty(intersectList)) {
							newList.push(f);
						}
					} else {
						newList.push(f);
					}
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		if (CollectionUtils.isNotEmpty(newList)) {
			// Sorting with ChangedBlock.sorter restores order after the stack; each block's
			// toString forms one line.
			newList.stream().sorted(ChangedBlock.sorter()).forEachOrdered(n -> {
				sb.append(n.toString());
				sb.append("\n");
			});
		}

		// Returns null when no blocks remain; doCreateCbtFile then keeps the original list.
		return !sb.isEmpty() ? StringUtils.trim(sb.toString()) : null;
	}

	/**
	 * Computes the common range of two blocks, or -1 for both offset and end when they do not
	 * touch. Examples: [0,100) and [40,60) give [40,60); [0,40) and [40,60) touch at 40 and give
	 * the empty [40,40); [0,10) and [20,30) give offset -1 and end -1. The end is only looked for
	 * once a start has been found.
	 */
	private ChangedBlock overlap(final ChangedBlock b1, final ChangedBlock b2) {
		assert b1 != null;
		assert b2 != null;

		long o = -1;
		long e = -1;

		if (b2.getOffset() <= b1.getOffset() && b1.getOffset() <= b2.getEnd()) {
			o = b1.getOffset();
		} else if (b1.getOffset() <= b2.getOffset() && b2.getOffset() <= b1.getEnd()) {
			o = b2.getOffset();
		}

		if (o != -1l) {
			if (b2.getOffset() <= b1.getEnd() && b1.getEnd() <= b2.getEnd()) {
				e = b1.getEnd();
			} else if (b1.getOffset() <= b2.getEnd() && b2.getEnd() <= b1.getEnd()) {
				e = b2.getEnd();
			}
		}

		return ChangedBlock.builder().withOffset(o).withEnd(e).build();
	}

	/**
	 * Opens a job through ExecutorUtils. Backups are identified by the command's saveset and
	 * restores by its job. The normalized saveset name is passed on; when it is blank, restores
	 * fall back to the command's saveset and backups pass null.
	 */
	private SbcComInterfaceResult openjob(final RuntimeState runtimeState, final List<RuntimeVirtualDiskInfo> virtualDisks, final OpenSavesetType savesetType) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration().getCommand() != null;
		assert savesetType != null;

		String id = runtimeState.getConfiguration().isBackup() ? runtimeState.getConfiguration().getCommand().getSaveset() : runtimeState.getConfiguration().getCommand().getJob();
		String s = savesetType.getSavesetNameNormalized();
		if (StringUtils.isBlank(s)) {
			s = runtimeState.getConfiguration().isBackup() ? null : runtimeState.getConfiguration().getCommand().getSaveset();
		}

		List<RuntimeVirtualDiskInfo> disks = virtualDisks;

		// In image mode, a saveset whose fdi type starts with "D" or "I", in either case, is
		// opened without a disk list.
		if (VsphereModeType.VSPHERE_IMG.equals(runtimeState.getConfiguration().getVsphereMode()) && Strings.CS.startsWithAny(StringUtils.upperCase(savesetType.getFdiType()), "D", "I")) {
			disks = null;
		}

		SbcComInterfaceResult result = ExecutorUtils.execOpenJob(runtimeState, id, s, savesetType.getSize(), disks, savesetType.getFdiType());
		assert result != null;

		return result;
	}

	/**
	 * Uses the same identifier rule as openjob and forwards the error message, which is null after
	 * a successful run.
	 */
	private void closejob(final RuntimeState runtimeState, final OpenSavesetType savesetType, final String message) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration().getCommand() != null;
		assert savesetType != null;

		String id = runtimeState.getConfiguration().isBackup() ? runtimeState.getConfiguration().getCommand().getSaveset() : runtimeState.getConfiguration().getCommand().getJob();

		ExecutorUtils.execCloseJob(runtimeState, id, savesetType, message);
	}

	/**
	 * Logs warnings for independent and raw disks. It then adds one "source==::==target" argument
	 * per eligible disk to the command arguments from the configuration and runs the command with
	 * retries. The closing log line is written in a finally block, so it appears even when the
	 * command fails.
	 */
	private void doExecuteBackup(final RuntimeState runtimeState, final SbcComInterfaceResult result, final List<RuntimeVirtualDiskInfo> virtualDisks) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert result != null;
		assert result.getSavesetType() != null;
		assert StringUtils.isNotBlank(result.getSavesetType().getSavesetName());
		assert CollectionUtils.isNotEmpty(virtualDisks);

		runtimeState.getLogger().info("");
		runtimeState.getLogger().head("Execute backup of changed blocks");

		boolean printEmptyLine = false;

		for (RuntimeVirtualDiskInfo virtualDisk : virtualDisks) {
			assert virtualDisk != null;

			if (virtualDisk.isExcluded()) {
				continue;
			}

			// The independent-disk warning is logged whether or not independent disks are
			// included.
			if (virtualDisk.isIndependent()) {
				runtimeState.getLogger().warnL("2971", virtualDisk.getFilename());
				printEmptyLine = true;
			}

			// With virtual raw disks enabled, the warning states that the whole disk is backed up.
			// Otherwise code 2973 is chosen for "virtualMode" and 2972 for any other compatibility
			// mode.
			if (virtualDisk.isRawDisk()) {
				if (runtimeState.getConfiguration().isWithVirtualRaw()) {
					runtimeState.getLogger().warnW(MessageFormat.format("The virtual disk ''{0}'' is a raw volume that uses the compatibility mode 'virtualMode'. The entire virtual disk will be backed up.", virtualDisk.getFilename()), "2973");
				} else {
					runtimeState.getLogger().warnL(StringUtils.equals(virtualDisk.getCompatibilityMode(), "virtualMode") ? "2973" : "2972", virtualDisk.getFilename());
				}
				printEmptyLine = true;
			}
		}

		if (printEmptyLine) {
			runtimeState.getLogger().info("");
		}

		try {
			List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, result, null, false, null);
			assert CollectionUtils.isNotEmpty(args);

			// Applies the same eligibility rules as doCreateCbtFiles, so every disk given a CBT
			// file there also gets an argument here.
			for (RuntimeVirtualDiskInfo virtualDisk : virtualDisks) {
				if (!virtualDisk.isExcluded()
						// 2. virtual disk is not independent or independent disks are included
						&& (!virtualDisk.isIndependent() || runtimeState.getConfiguration().isWithIndependent())
						// 3. is virtual disk or compatibilityMode == virtualMode
						&& (!virtualDisk.isRawDisk() || Strings.CS.equals(virtualDisk.getCompatibilityMode(), "virtualMode"))
						// 4. is virtual disk or withVirtualRaw == true
						&& (!virtualDisk.isRawDisk() || runtimeState.getConfiguration().isWithVirtualRaw())
				) {
					// The encoded filename is used when set, otherwise the plain filename.
					String v = StringUtils.isNotBlank(virtualDisk.getFilenameEncoded()) ? virtualDisk.getFilenameEncoded() : virtualDisk.getFilename();

					// The target is the disk's basename, rewritten through VirtualDiskRelocInfo
					// into its encoded form when encoding is required.
					args.add(v + "==::==" + (runtimeState.getConfiguration().isEncodingRequired() ? VirtualDiskRelocInfo.parse(virtualDisk.getBasename(runtimeState)).toEncodedString() : virtualDisk.getBasename(runtimeState)));
				}
			}

			ExecutorUtils.execWithRetry(runtimeState, args, false);
		} finally {
			runtimeState.getLogger().tail("Execute backup of changed blocks finished.");
		}
	}

	/**
	 * Fills the relocation "-R" parameter list for restore unless it already has entries. Each
	 * disk of the VM configuration that is neither excluded nor independent gets "-R" plus a
	 * relocation. That is the configured relocation when it starts with the disk's VMDK path;
	 * otherwise it is "old==::==new", built from the runtime disk that matches by controller key
	 * and unit number.
	 */
	protected void doComputeRestoreRelocations(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// Entries already present mean the relocations are fixed, so nothing is added.
		if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getRelocationConfiguration().getParameterR())) {
			return;
		}

		VmConfigurationData vmConfigData = runtimeState.getObjects().getVirtualMachineConfiguration();
		assert vmConfigData != null;

		List<RuntimeVirtualDiskInfo> diskInfos = runtimeState.getObjects().getVirtualDiskInfos();

		if (CollectionUtils.isNotEmpty(diskInfos)) {
			// Only logs the independent disks that are left out; the loop below skips them.
			diskInfos.stream()
					.filter(d -> d.isIndependent() && !runtimeState.getConfiguration().isWithIndependent())
					.forEach(d -> runtimeState.getLogger().infoL("3993", d.getFilename()));
		}

		Map<Integer, String> relocations = createRelocationMap(runtimeState, vmConfigData, diskInfos);

		List<String> paramR = runtimeState.getConfiguration().getRelocationConfiguration().getParameterR();
		boolean addEmptyLine = false;
		// Starts at -1 and is raised before any check, so excluded and independent disks still
		// take up a position and the keys from createRelocationMap line up with the
		// configuration's disk order.
		int drivePos = -1;

		for (VmConfigurationData.VDisk disk : vmConfigData.getDisks()) {
			drivePos++;

			if (disk.exclude) {
				runtimeState.getLogger().info("Virtual disk '" + disk.label + "' is excluded. The virtual disk data is not restored.");
				addEmptyLine = true;
				continue;
			}

			String reloc = relocations.get(drivePos);

			// An independent disk cannot be relocated: a relocation for it throws, otherwise the
			// disk is skipped.
			if (disk.isIndependent()) {
				if (StringUtils.isNotBlank(reloc)) {
					throw new ExecutionException("Relocation of virtual disk '" + disk.label + "' failed. The virtual disk is of type '" + disk.diskmode + "'.");
				} else {
					continue;
				}
			}

			String oldPath = disk.getVMDK();

			// A relocation that does not start with the disk's VMDK path is not used; the disk
			// then gets its path from the controller and unit match.
			if (StringUtils.isNotBlank(reloc) && reloc.startsWith(oldPath)) {
				paramR.add("-R");
				paramR.add(reloc);
			} else {
				oldPath = TextUtils.getVirtualDiskBasename(oldPath);

				String path = null;

				for (RuntimeVirtualDiskInfo diskInfo : diskInfos) {
					assert diskInfo.getVirtualDisk() != null;

					int cKey = TextUtils.toInt(disk.controllerKey);

					int unitNumber;

					// In ADD mode the unit number comes from the drive number manager for that
					// controller, minus one; otherwise it is the unit number stored in the
					// configuration.
					if (RuntimeRelocationConfiguration.VIRTUAL_DISK_CONFIG_MODE.ADD.equals(runtimeState.getConfiguration().getRelocationConfiguration().getVirtualDiskConfigMode())) {
						unitNumber = runtimeState.getConfiguration().getRelocationConfiguration().getDriveNumManager().getDriveNumByControllerKey(cKey) - 1;
					} else {
						unitNumber = TextUtils.toInt(disk.unitNumber);
					}

					// The first runtime disk on the same controller and unit supplies the new
					// path; with no match, no "-R" entry is added for this disk.
					if (diskInfo.getVirtualDisk().getControllerKey() == cKey && diskInfo.getVirtualDisk().getUnitNumber() == unitNumber) {
						path = diskInfo.getBasename(runtimeState);
						break;
					}
				}

				if (!StringUtils.isBlank(path)) {
					StringBuilder sb = new StringBuilder();

					// Both sides are put in encoded form before being joined with "==::==".
					oldPath = VirtualDiskRelocInfo.parse(oldPath).toEncodedString();
					path = VirtualDiskRelocInfo.parse(path).toEncodedString();

					sb.append(oldPath);
					sb.append("==::==");
					sb.append(path);

					paramR.add("-R");
					paramR.add(sb.toString());
				}
			}
		}

		if (addEmptyLine) {
			runtimeState.getLogger().info("");
		}
	}

	/**
	 * Maps a target disk position to a "source==::==target" relocation for each
	 * change-disk-position entry whose target is written "vmdk<n>". Sources of the form
	 * "...vmdk<n>" are replaced by the path at position n of the configuration, and "disk<n>"
	 * becomes "vmdk<n>". Example: "vmdk0" to "vmdk2" maps key 2 to the configured path of disk 0
	 * joined with the basename of runtime disk 2.
	 */
	private Map<Integer, String> createRelocationMap(final RuntimeState runtimeState, final VmConfigurationData vmConfigData, final List<RuntimeVirtualDiskInfo> diskInfos) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert vmConfigData != null;
		assert diskInfos != null;

		HashMap<Integer, String> relocations = new HashMap<>();

		List<String> changeDiskPosition = runtimeState.getConfiguration().getRelocationConfiguration().getChangeDiskPosition();

		if (CollectionUtils.isNotEmpty(changeDiskPosition)) {
			for (String data : changeDiskPosition) {
				VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(data);
				String sourceVMDK = relocInfo.getOriginalFullDiskInfo();
				String targetVMDK = relocInfo.getNewFullDiskInfo();

				// Any prefix before "VMDK", found case-insensitively, is cut off and the remaining
				// digits give the position. A position past the configuration's disk paths is only
				// logged, and the source text stays as it is.
				if (StringUtils.lowerCase(sourceVMDK).matches(".*vmdk[0-9]+")) {
					if (!Strings.CI.startsWith(sourceVMDK, "VMDK")) {
						sourceVMDK = StringUtils.substring(sourceVMDK, Strings.CI.indexOf(sourceVMDK, "VMDK"));
					}

					String drivePos = sourceVMDK.replaceAll("[^0-9]", "");
					int iDrivePos = TextUtils.toInt(drivePos);

					if (vmConfigData == null) {
						throw new ExecutionException("Failed to get path of virtual disk at position '" + iDrivePos + "' for restore relocation parameter from virtual machine configuration. No virtual machine configuration has been loaded.", true);
					}

					List<String> virtualDiskPaths = vmConfigData.getVirtualDiskPaths();

					if (iDrivePos >= CollectionUtils.size(virtualDiskPaths)) {
						runtimeState.getLogger().info("No virtual disk path exist for virtual disk at position '" + iDrivePos + "'.");
					} else {
						sourceVMDK = virtualDiskPaths.get(iDrivePos);
					}
				} else if (sourceVMDK.toLowerCase().matches("disk[0-9]+")) {
					// Only a source made of "disk" followed by digits alone is rewritten here; for
					// example, "Disk3" becomes "vmdk3", in lower case.
					sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk", "vmdk");
				}

				Integer iDrivePos = null;

				// A target position outside the runtime disks throws, and Integer.parseInt also
				// throws for a digit string beyond int range.
				if (StringUtils.lowerCase(targetVMDK).matches("vmdk[0-9]+")) {
					String drivePos = targetVMDK.replaceAll("[^0-9]", "");

					iDrivePos = Integer.parseInt(drivePos);

					if (iDrivePos >= CollectionUtils.size(diskInfos)) {
						throw new ExecutionException("The virtual machine has no virtual disk at position '" + iDrivePos + "'.", true);
					}

					targetVMDK = diskInfos.get(iDrivePos).getBasename(runtimeState);
				}

				String elem = sourceVMDK + "==::==" + (runtimeState.getConfiguration().isEncodingRequired() ? VirtualDiskRelocInfo.parse(targetVMDK).toEncodedString() : targetVMDK);

				// Entries whose target is not a "vmdk<n>" position are built but not stored.
				if (iDrivePos != null) {
					relocations.put(iDrivePos, elem);
				}
			}
		}

		return relocations;
	}

	/**
	 * Image mode restores each image saveset; every other mode uses the CBT restore.
	 */
	protected void doRestoreVirtualDisks(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		if (VsphereModeType.VSPHERE_IMG.equals(runtimeState.getConfiguration().getVsphereMode())) {
			doRestoreVirtualDisksImage(runtimeState);
		} else {
			doRestoreVirtualDisksCbt(runtimeState);
		}
	}

	/**
	 * Restores each saveset of the chain: DIFF and INCR levels query the sub-savesets, and other
	 * levels use only the command's saveset. In VSPHERE_CBS and VSPHERE modes the command's own
	 * saveset is not opened or closed; every other saveset is opened, restored and closed in turn.
	 */
	protected void doRestoreVirtualDisksCbt(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert !VsphereModeType.VSPHERE_IMG.equals(runtimeState.getConfiguration().getVsphereMode());

		// Holds savesets between open and close, so the finally block can close the ones left open
		// when a step throws.
		ArrayList<OpenSavesetType> openSavesets = new ArrayList<>();

		String message = null;

		try {
			List<OpenSavesetType> subSavesets;

			LevelType levelType = runtimeState.getConfiguration().getBackupLevel();

			if (LevelType.DIFF.equals(levelType) || LevelType.INCR.equals(levelType)) {
				subSavesets = ExecutorUtils.execQuerySavesets(runtimeState);
			} else {
				subSavesets = List.of(new OpenSavesetType(runtimeState.getConfiguration().getCommand().getSaveset(), runtimeState.getConfiguration().getBackupLevel().toString(), null, runtimeState.getConfiguration().isBackup()));
			}

			if (CollectionUtils.isNotEmpty(subSavesets)) {
				for (OpenSavesetType subSaveset : subSavesets) {
					// Entries without a saveset name are skipped.
					if (StringUtils.isBlank(subSaveset.getSavesetName())) {
						continue;
					}

					SbcComInterfaceResult result;

					if ((VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode()) || VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) && Strings.CS.equals(subSaveset.getSavesetName(), runtimeState.getConfiguration().getCommand().getSaveset())) {
						result = new SbcComInterfaceResult();
						result.setSavesetType(subSaveset);
					} else {
						result = openjob(runtimeState, null, subSaveset);
					}

					assert result != null;
					OpenSavesetType saveset = result.getSavesetType();
					assert saveset != null;

					openSavesets.add(saveset);

					List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, result, null, false, null);
					ExecutorUtils.execWithRetry(runtimeState, args, false);

					// Closes under the same condition that decided the open above, so a saveset
					// that was not opened is not closed.
					if ((!VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode()) && !VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) || !Strings.CS.equals(saveset.getSavesetName(), runtimeState.getConfiguration().getCommand().getSaveset())) {
						runtimeState.getLogger().info("");
						closejob(runtimeState, saveset, message);
					}
					// Removing the saveset after the close marks it as done; the finally block
					// only sees savesets whose run or close did not finish.
					openSavesets.remove(saveset);
				}
			}
		} catch (Exception e) {
			message = e.getLocalizedMessage();
			throw e;
		} finally {
			if (CollectionUtils.isNotEmpty(openSavesets)) {
				for (OpenSavesetType saveset : openSavesets) {
					// The open condition is checked again, because the command's own saveset in
					// VSPHERE_CBS or VSPHERE mode is also added to the list without being opened.
					if (StringUtils.isNotBlank(saveset.getSavesetName()) && (!VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode()) && !VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode()) || !Strings.CS.equals(saveset.getSavesetName(), runtimeState.getConfiguration().getCommand().getSaveset()))) {
						runtimeState.getLogger().info("");
						closejob(runtimeState, saveset, message);
					}
				}
			}
		}
	}

	/**
	 * Builds a disk list from the VMDK paths in the VM configuration and restores each saveset of
	 * the chain. A saveset whose fdi type starts with "F" is restored one disk per job; any other
	 * saveset is restored in one job without a disk list. Every opened saveset is closed, in the
	 * finally block if a step throws.
	 */
	protected void doRestoreVirtualDisksImage(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert VsphereModeType.VSPHERE_IMG.equals(runtimeState.getConfiguration().getVsphereMode());

		ArrayList<OpenSavesetType> openSavesets = new ArrayList<>();

		String message = null;

		try {
			List<RuntimeVirtualDiskInfo> virtualDisks = null;

			if (runtimeState.getObjects().getVirtualMachineConfiguration() != null && CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualMachineConfiguration().getDisks())) {
				// Each new RuntimeVirtualDiskInfo carries only the VMDK path as its filename;
				// disks with a blank path are left out.
				virtualDisks = runtimeState.getObjects().getVirtualMachineConfiguration().getDisks().stream().filter(d -> StringUtils.isNotBlank(d.getVMDK())).map(d -> {
					RuntimeVirtualDiskInfo info = new RuntimeVirtualDiskInfo();
					info.setFilename(d.getVMDK());
					return info;
				}).toList();
			}

			// Nothing has been opened yet, so returning here needs no close.
			if (CollectionUtils.isEmpty(virtualDisks)) {
				runtimeState.getLogger().warn("No virtual disk found in virtual machine configuration. Skip restore of virtual disks from image backup.");
				return;
			}

			List<OpenSavesetType> subSavesets;

			LevelType levelType = runtimeState.getConfiguration().getBackupLevel();

			if (LevelType.DIFF.equals(levelType) || LevelType.INCR.equals(levelType)) {
				subSavesets = ExecutorUtils.execQuerySavesets(runtimeState);
			} else {
				subSavesets = List.of(new OpenSavesetType(runtimeState.getConfiguration().getCommand().getSaveset(), runtimeState.getConfiguration().getBackupLevel().toString(), null, runtimeState.getConfiguration().isBackup()));
			}

			if (CollectionUtils.isNotEmpty(subSavesets)) {
				for (OpenSavesetType subSaveset : subSavesets) {
					if (StringUtils.isBlank(subSaveset.getSavesetName())) {
						continue;
					}

					if (Strings.CS.startsWith(StringUtils.upperCase(subSaveset.getFdiType()), "F")) {
						for (RuntimeVirtualDiskInfo virtualDisk : virtualDisks) {
							// Each disk gets its own open, command and close, and the argument
							// list is built for that single disk.
							SbcComInterfaceResult result = openjob(runtimeState, List.of(virtualDisk), subSaveset);
							assert result != null;
							OpenSavesetType saveset = result.getSavesetType();
							assert saveset != null;

							openSavesets.add(saveset);

							List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, result, List.of(virtualDisk), false, null);
							ExecutorUtils.execWithRetry(runtimeState, args, false);
							runtimeState.getLogger().info("");
							closejob(runtimeState, saveset, message);
							openSavesets.remove(saveset);
						}
					} else {
						// openjob receives no disk list here; in image mode it would drop the list
						// anyway for "D" and "I" types.
						SbcComInterfaceResult result = openjob(runtimeState, null, subSaveset);
						assert result != null;
						OpenSavesetType saveset = result.getSavesetType();
						assert saveset != null;

						openSavesets.add(saveset);

						List<String> args = runtimeState.getConfiguration().getSbcCommandArgs(runtimeState, result, null, false, null);
						ExecutorUtils.execWithRetry(runtimeState, args, false);
						runtimeState.getLogger().info("");

						closejob(runtimeState, saveset, message);

						openSavesets.remove(saveset);
					}
				}
			}
		} catch (Exception e) {
			message = e.getLocalizedMessage();
			throw e;
		} finally {
			if (CollectionUtils.isNotEmpty(openSavesets)) {
				for (OpenSavesetType saveset : openSavesets) {
					if (StringUtils.isNotBlank(saveset.getSavesetName())) {
						runtimeState.getLogger().info("");
						closejob(runtimeState, saveset, message);
					}
				}
			}
		}
	}
}
