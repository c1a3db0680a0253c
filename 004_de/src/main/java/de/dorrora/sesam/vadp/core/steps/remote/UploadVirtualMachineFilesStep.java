/*
 * Restores a virtual machine's files to a datastore. It takes the first .vmx or .vmtx file from
 * the upload list, rewrites that file for the target VM name and directory, uploads it, and then
 * uploads the remaining files. If there is no VMX file but an OVF path exists, it switches the
 * configuration to forced OVF import and returns; canSkipExecute skips the step once forced import
 * is set. The rewrite reads every line, records all disk file names, drops lines chosen by
 * isVmxLineSkipped, and transforms the rest with adjustVmxLine. It then writes the file back,
 * joining the lines with "\n".
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class UploadVirtualMachineFilesStep extends AbstractUploadStep {

	/**
	 * Entries are compared exactly, letter case included, with the trimmed text before "=" in a
	 * VMX line; a line that matches is removed.
	 */
	private static final List<String> SKIPPED_LINES = List.of("sched.swap.derivedName", "extendedConfigFile");

	/**
	 * Matches a whole line such as scsi0:1.fileName = "disk.vmdk": group 1 is the bus id "scsi0:1"
	 * and group 2 is the quoted file name; at most one space is allowed on each side of "=".
	 */
	private static final Pattern VMX_FILE_NAME_PATTERN = Pattern.compile("([a-zA-Z0-9]+:[0-9]+)\\.fileName\\s?=\\s?\"(.*)\"");

	public UploadVirtualMachineFilesStep() {
		super();
	}

	@Override
	public String getId() {
		return "uploadVmFiles";
	}

	@Override
	public String getDisplayTitle() {
		return "Upload virtual machine files";
	}

	/**
	 * Returns true if forced import into virtual machine is configured. In this case there is no VMX configuration file in backup and VM import into VMware is
	 * done by OVF file.
	 */
	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		return runtimeState.getConfiguration().isForceImportVm();
	}

	/**
	 * Find VMX file in list of upload files, rewrite VMX file and use new content, upload VMX file into VMware datastore and upload other files (except of other
	 * VMX files). If no VMX file was found, but an OVF file exists, then set forced import into VMware and try to import from OVF file.
	 */
	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		final String vmxPath = runtimeState.getPaths().getUploadFiles().stream().filter(s -> Strings.CS.endsWithAny(s, ".vmx", ".vmtx")).findFirst().orElse(null);
		final String ovfPath = runtimeState.getPaths().getOvfPathFull();
		// The same flag object goes to every upload call in this run, so the helper sees shared
		// state across all files.
		AtomicBoolean first = new AtomicBoolean(true);

		if (StringUtils.isBlank(vmxPath)) {
			if (StringUtils.isNotBlank(ovfPath)) {
				runtimeState.getConfiguration().setForceImportVm(true);
				runtimeState.getLogger()
						.info("Cannot find VMX configuration file in backup but OVF configuration file exist. Try to import virtual machine from OVF configuration instead.");
				return;
			}
			throw new ExecutionException("Cannot find VMX configuration file in backup.", true);
		}
		rewriteVmxFileContent(runtimeState, vmxPath);
		uploadVirtualMachineFileToDatastore(runtimeState, FilenameUtils.separatorsToUnix(vmxPath), first);

		final List<String> otherFiles = runtimeState.getPaths().getUploadFiles().stream().filter(s -> !Strings.CS.endsWithAny(s, ".vmx", ".vmtx"))
				.collect(Collectors.toList());
		if (CollectionUtils.isNotEmpty(otherFiles)) {
			for (String filePath : otherFiles) {
				// An NVRAM file is uploaded here only when the actions include "nvup"; setting the
				// flag then makes UploadNvramFileStep skip itself.
				if (Strings.CS.endsWith(filePath, ".nvram")) {
					if (!CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "nvup")) {
						continue;
					}
					runtimeState.getFlags().setNvramUploadDone(true);
				}
				uploadVirtualMachineFileToDatastore(runtimeState, FilenameUtils.separatorsToUnix(filePath), first);
			}
		}
	}

	private void rewriteVmxFileContent(RuntimeState runtimeState, String vmxPath) throws Exception {
		assert runtimeState != null;
		assert StringUtils.isNotBlank(vmxPath);

		// Without an original VM name there is nothing to rename, so the file is left unchanged.
		if (StringUtils.isBlank(runtimeState.getConfiguration().getOriginalVirtualMachine())) {
			return;
		}
		final Path p = Path.of(StringUtils.trim(vmxPath));
		if (!Files.isRegularFile(p) || !Files.isReadable(p) || !Files.isWritable(p)) {
			throw new ExecutionException("Virtual machine VMX configuration file cannot be adjusted. The file is either not a regular file or not writeable.",
					true);
		}
		// Double quotes in the display name become "|22" because the name is later written inside
		// a quoted VMX value.
		String displayName = Strings.CS.replace(runtimeState.getConfiguration().getVirtualMachine(), "\"", "|22");
		final String newVmName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(displayName));
		// newVmDir is set only when the configured directory differs from the masked name; when it
		// is null, adjustVmxLine uses newVmName as the directory in path replacements.
		final String newVmDir = !Strings.CS.equals(newVmName, runtimeState.getConfiguration().getVirtualMachineDirectory())
				? runtimeState.getConfiguration().getVirtualMachineDirectory()
				: null;
		String oldVmName = null;
		// When OLD_VM_NAME_PATTERN matches "originalVmx", group 1 gives the old directory and
		// group 2, with ".vmx" or ".vmtx" removed (any case), gives the old name; otherwise the
		// whole value stays as the old directory.
		String oldVmDir = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "originalVmx");
		if (StringUtils.isNotBlank(oldVmDir)) {
			Matcher m = OLD_VM_NAME_PATTERN.matcher(oldVmDir);
			if (m.matches()) {
				if (StringUtils.isNotBlank(m.group(1))) {
					oldVmDir = StringUtils.trim(m.group(1));
				}
				if (StringUtils.isNotBlank(m.group(2))) {
					oldVmName = Strings.CI.removeEnd(Strings.CI.removeEnd(StringUtils.trim(m.group(2)), ".vmx"), ".vmtx");
				}
			}
		}
		// The fallback old name is masked the same way as the new name, so the two compare alike
		// in the line replacements.
		if (StringUtils.isBlank(oldVmName)) {
			oldVmName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(runtimeState.getConfiguration().getOriginalVirtualMachine()));
		}
		// UUID and moid lines are kept only when restoring to the original VM with overwrite;
		// otherwise isVmxLineSkipped drops them.
		final boolean restoreOriginalConfig = runtimeState.getConfiguration().isRestoreToOriginal() && runtimeState.getConfiguration().isOverwrite();
		// Each excluded network index becomes a key prefix; for example, index 1 gives
		// "ethernet1.", which removes every setting of that adapter.
		final List<String> networkExcludes = CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getIncludeExcludeConfiguration().getNetworkExcludes())
				? runtimeState.getConfiguration().getIncludeExcludeConfiguration().getNetworkExcludes().stream().map(i -> "ethernet" + i.toString() + ".").toList()
				: null;
		List<String> lines = Files.readAllLines(p);
		if (CollectionUtils.isNotEmpty(lines)) {
			final List<String> newLines = new ArrayList<>();
			final List<String> fileNames = new ArrayList<>();
			// This first pass collects every file name before any line changes, so the collision
			// check in adjustVmxLine sees all of them; renamed names are added to the same list
			// later.
			lines.forEach(line -> {
				Matcher m = VMX_FILE_NAME_PATTERN.matcher(line);
				if (m.matches()) {
					fileNames.add(m.group(2));
				}
			});

			for (String line : lines) {
				if (isVmxLineSkipped(line, restoreOriginalConfig, networkExcludes)) {
					continue;
				}
				String l = adjustVmxLine(runtimeState, line, oldVmDir, oldVmName, newVmDir, newVmName, displayName, fileNames);
				if (StringUtils.isNotBlank(l)) {
					newLines.add(l);
				}
			}
			final String content = Joiner.on("\n").join(newLines);
			Files.writeString(p, content, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);

			runtimeState.getLogger().info(runtimeState.getLogger().align("VMX configuration file content:"));
			newLines.forEach(l -> runtimeState.getLogger().info("    " + l));
			runtimeState.getLogger().info("");
		}
	}

	private boolean isVmxLineSkipped(String line, boolean restoreOriginalConfig, List<String> networkExcludes) {
		if (StringUtils.isBlank(line)) {
			return true;
		}
		// The key is the trimmed text before the first "="; a line with no "=" uses the whole line
		// as its key.
		String l = StringUtils.trim(StringUtils.substringBefore(line, "="));
		if (!restoreOriginalConfig && Strings.CI.equalsAny(l, "uuid.bios", "vc.uuid", "uuid.location", "viv.moid")) {
			return true;
		}
		if (CollectionUtils.isNotEmpty(networkExcludes) && networkExcludes.stream().anyMatch(s -> Strings.CS.startsWith(line, s))) {
			return true;
		}
		// Generated MAC address lines are always removed, whatever the restore mode.
		if (line.matches("ethernet[0-9]+\\.generatedAddress\\s*=.*")) {
			return true;
		}
		return StringUtils.isNotBlank(l) && SKIPPED_LINES.stream().anyMatch(l::equals);
	}

	private String adjustVmxLine(RuntimeState runtimeState, String line, String oldVmDir, String oldVmName, String newVmDir, String newVmName, String displayName,
			List<String> fileNames) {
		assert runtimeState != null;
		assert StringUtils.isNotBlank(newVmName);
		assert StringUtils.isNotBlank(displayName);
		assert fileNames != null;

		if (StringUtils.isBlank(line)) {
			return line;
		}

		String l = line;
		if (StringUtils.isNotBlank(oldVmName)) {
			// Non-disk values that start with the old name, a "-" and a suffix are renamed; for
			// example, "old-abc1.vswp" becomes "new-abc1.vswp".
			if (!Strings.CI.endsWith(l, ".vmdk\"") && l.matches(".*\"" + TextUtils.maskRegularExpressionCharacters(oldVmName) + "-[0-9a-z]+\\..*")) {
				l = Strings.CS.replace(l, oldVmName + "-", newVmName + "-");
			}
			// Disk names may carry "_N" or "-N" and a further "-N" before the dot; for example,
			// "old_1-000001.vmdk" has its old name replaced.
			if (Strings.CI.endsWith(l, ".vmdk\"") && l.matches(".*\"" + TextUtils.maskRegularExpressionCharacters(oldVmName) + "([_-][0-9]+)?(-[0-9]+)?\\..*")) {
				l = Strings.CS.replace(l, oldVmName, newVmName);
			}
			if (Strings.CI.endsWith(l, ".vmdk\"")) {
				l = de.dorrora.sesam.vadp.core.utils.TextUtils.getVirtualDiskBasename(Strings.CS.removeEnd(l, "\"")) + "\"";
			}
			l = Strings.CS.replace(l, oldVmName + ".", newVmName + ".");
			// Directory references fall back to the VM names when no directory is known.
			l = Strings.CS.replace(l, (StringUtils.isNotBlank(oldVmDir) ? oldVmDir : oldVmName) + "/", (StringUtils.isNotBlank(newVmDir) ? newVmDir : newVmName) + "/");
			l = de.dorrora.sesam.vadp.core.utils.TextUtils.getVirtualDiskBasename(l);
			// The display name is replaced only inside this block, so it needs a known old name.
			if (Strings.CS.startsWith(l, "displayName =")) {
				l = "displayName = \"" + displayName + "\"";
			}
		}
		if (Strings.CS.startsWith(l, "vm.createDate =")) {
			// The creation date is reset to the current time in milliseconds since the epoch.
			l = "vm.createDate = \"" + Long.toString(System.currentTimeMillis()) + "\"";
		}
		Matcher matcher = VMX_FILE_NAME_PATTERN.matcher(l);
		if (matcher.matches()) {
			String busId = matcher.group(1);
			String fileName = matcher.group(2);
			if (StringUtils.isNotBlank(fileName)) {
				// Only absolute file names are reduced to their base name. If that name is already
				// taken, "_1", "_2" and so on are added until it is free; for example,
				// "/vmfs/a/disk.vmdk" becomes "disk_1.vmdk" when "disk.vmdk" is taken. The chosen
				// name is recorded for the bus id in the relocation configuration.
				if (Strings.CS.startsWith(fileName, "/")) {
					String name = FilenameUtils.getName(fileName);
					if (StringUtils.isNotBlank(name)) {
						if (CollectionUtils.containsAny(fileNames, name)) {
							int counter = 1;
							do {
								name = FilenameUtils.getBaseName(fileName) + "_" + Integer.toString(counter)
										+ (StringUtils.isNotBlank(FilenameUtils.getExtension(fileName)) ? ("." + FilenameUtils.getExtension(fileName)) : "");
								counter++;
							} while (StringUtils.isNotBlank(name) && CollectionUtils.containsAny(fileNames, name));
						}
						l = Strings.CS.replace(l, fileName, name);
						fileName = name;
						runtimeState.getConfiguration().getRelocationConfiguration().setForceDiskNameByBusId(busId, fileName);
					}
				}
				// Recording the final name makes later lines treat it as taken.
				if (!CollectionUtils.containsAny(fileNames, fileName)) {
					fileNames.add(fileName);
				}
			}
		}

		return l;
	}

}
