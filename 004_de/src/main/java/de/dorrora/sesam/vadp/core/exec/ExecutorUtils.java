package de.dorrora.sesam.vadp.core.exec;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.vadp.core.data.SbcComInterfaceResult;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.options.commands.Command;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.state.RuntimeVirtualDiskInfo;
import de.dorrora.sesam.vadp.core.types.ExecutorModeType;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;
import de.dorrora.sesam.vadp.core.types.OperationModeType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import lombok.Getter;
import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
public class ExecutorUtils {

	/**
	 * Created on the first doExec call. Holds each executor from start until its join returns.
	 */
	@Getter
	private static List<Executor> executors;

	/**
	 * Run a simple command inside an extra thread.
	 *
	 * @param runtimeState		Runtime state object
	 * @param cmd 				Command with parameters as a list object.
	 * @param warningMessageIsValid Flag to conclude a warning message that will lead to a warning exit.
	 *
	 * @return The script's exit code.
	 *
	 * @throws Exception Error while thread execution.
	 */
	public static int exec(final RuntimeState runtimeState, final List<String> cmd, final boolean warningMessageIsValid) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert CollectionUtils.isNotEmpty(cmd);
		Executor executor = new Executor(runtimeState, cmd, warningMessageIsValid, false, ExecutorModeType.EXEC);
		// Once a termination signal is set, nothing runs and 0 is returned, unless the executor
		// reports a detach as running.
		if(runtimeState.getSignals().isTerminationSignal() && !executor.isDetachRunning()) {
			return 0;
		}
		doExec(runtimeState, executor);
		return executor.getExitCode();
	}

	/**
	 * Run a command inside an extra thread and return the script's stdout as string.
	 *
	 * @param runtimeState		Runtime state object
	 * @param cmd The command with parameters as a list object.
	 * @param warningMessageIsValid Flag to conclude a warning message that will lead to a warning exit.
	 * @param retry Whether the command is executed in retry mode.
	 *
	 * @return The script's stdout as string.
	 *
	 * @throws Exception Error while thread execution.
	 */
	public static String exec(final RuntimeState runtimeState, final List<String> cmd, final boolean warningMessageIsValid, final boolean retry) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert CollectionUtils.isNotEmpty(cmd);
		Executor executor = new Executor(runtimeState, cmd, warningMessageIsValid, true, retry ? ExecutorModeType.EXEC_WITH_RETVAL_AND_RETRY : ExecutorModeType.EXEC_WITH_RETVAL);
		// After termination, only a close job is still executed. Any other command returns an
		// empty string without running.
		if(runtimeState.getSignals().isTerminationSignal() && !executor.isCloseJobRunning()) {
			return "";
		}
		doExec(runtimeState, executor);
		return executor.getOutput() != null ? executor.getOutput().toString() : "";
	}

	/**
	 * Run a simple command with retry inside an extra thread.
	 *
	 * @param runtimeState		Runtime state object
	 * @param cmd The command with parameters as a list object.
	 * @param warningMessageIsValid Flag to conclude a warning message that will lead to a warning exit.
	 *
	 * @return The script's exit code.
	 *
	 * @throws Exception Error while thread execution.
	 */
	public static int execWithRetry(final RuntimeState runtimeState, final List<String> cmd, final boolean warningMessageIsValid) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert CollectionUtils.isNotEmpty(cmd);
		// Under termination this always returns 0 without building an executor.
		if(runtimeState.getSignals().isTerminationSignal()) {
			return 0;
		}
		Executor executor = new Executor(runtimeState, cmd, warningMessageIsValid, false, ExecutorModeType.EXEX_WITH_RETRY);
		doExec(runtimeState, executor);
		return executor.getExitCode();
	}

	/**
	 * Registers the executor, runs it and waits for it. If the wait is interrupted while a
	 * termination signal is set and the thread is still alive, it returns at once: the executor
	 * stays in the list, no exception is rethrown and no disconnect check runs.
	 */
	private static void doExec(final RuntimeState runtimeState, final Executor executor) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert executor != null;
		if(executors == null) {
			executors = new ArrayList<>();
		}
		executors.add(executor);
		executor.start();
		try {
			executor.join();
		} catch (InterruptedException e) {
			// An interrupt without a termination signal is swallowed, and processing continues as
			// if the join had completed.
			if(runtimeState.getSignals().isTerminationSignal() && executor.isAlive()) {
				runtimeState.getLogger().info("Interrupted while waiting for executor to finish. Termination signal received.");
				return;
			}
		}
		executors.remove(executor);
		try {
			Throwable t = executor.getException();
			if(t != null) {
				throw executor.getException();
			}
		} finally {
			// Runs in finally so that an sbc session is also checked for disconnect when the
			// executor failed and its exception is rethrown.
			checkExecDisconnect(runtimeState, executor);
		}
	}

	/**
	 * Disconnect only for sbc executors, when (call-on-failure and (exit code > 0 or an
	 * exception)) or force-on-success. A negative exit code does not count as a failure here. For
	 * example, exit 1 with call-on-failure set disconnects, while exit 0 with no exception and no
	 * force does not.
	 */
	public static void checkExecDisconnect(final RuntimeState runtimeState, final Executor executor) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		if (executor != null && executor.isSbcRunning()) {
			int exitCode = executor.getExitCode();
			runtimeState.getLogger().info("Check if a call to 'sbc -A disconnect' is required. A) Call disconnect on failure = {0}. B) Sub process exit code = {1}. C) Exception occurred = {2}. D) Force disconnect on success = {3}.  ==> {4}",
					executor.isCallDisconnectOnFailure(),
					exitCode,
					executor.getException() != null,
					executor.isForceDisconnectOnSuccess(),
					(executor.isCallDisconnectOnFailure() && (exitCode > 0 || executor.getException() != null)) || executor.isForceDisconnectOnSuccess());
			if ((executor.isCallDisconnectOnFailure() && (exitCode > 0 || executor.getException() != null)) || executor.isForceDisconnectOnSuccess()) {
				execDisconnect(runtimeState, executor);
			}
		}
	}

	/**
	 * Rewrites the executor's own command list in place and runs it again through a clone. For
	 * example, [sbc, -b, x] becomes [sbc, -A, disconnect, x]. The binary name comes from the named
	 * parameter "sbc", defaulting to "sbc", and only its first occurrence is used.
	 */
	public static void execDisconnect(final RuntimeState runtimeState, final Executor executor) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		if (executor != null && executor.isSbcRunning()) {
			assert runtimeState.getConfiguration() != null;
			assert runtimeState.getConfiguration().getNamedParameter() != null;
			String sbc = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "sbc", "sbc");
			List<String> cmd = executor.getCmd();
			if(CollectionUtils.isNotEmpty(cmd) && CollectionUtils.containsAny(cmd, sbc)) {
				// Check if the executor's command is a backup or restore operation
				int relativeIdx = cmd.indexOf(sbc) + 1;
				// Only backup (-b) and restore (-r) sbc calls get a disconnect. Any other sbc
				// option is only logged.
				boolean isSbcCommand = Strings.CS.equalsAny(cmd.get(relativeIdx), "-b", "-r");
				if (isSbcCommand) {
					if (CollectionUtils.size(cmd) >= relativeIdx) {
						cmd.set(relativeIdx, "-A");
						if (CollectionUtils.size(cmd) >= relativeIdx + 1) {
							cmd.add(relativeIdx + 1, "disconnect");
						} else {
							cmd.add("disconnect");
						}
					} else {
						cmd.add("-A");
						cmd.add("disconnect");
					}

					Executor disconnectExecutor = executor.clone(cmd, ExecutorModeType.EXEC);
					try {
						disconnectExecutor.start();
						// An interrupt while waiting is ignored, and the disconnect exit code is
						// not checked.
						disconnectExecutor.join();
					} catch (InterruptedException ignore) {}
				} else {
					runtimeState.getLogger().info("Skipping call 'sbc -A disconnect' ... Neither backup or restore sbc command.");
				}
			}
		}
	}

	/**
	 * Execute openjob to start save set generation or to be enabled to restore it.
	 *
	 * @param runtimeState 	Runtime state object
	 * @param id 			A unique VADP id as string.
	 * @param saveset 		The restore save set name
	 * @param size 			A calculated save set size
	 * @param virtualDisks 	All included/excluded independent virtual disks inside the current configuration.
	 * @param fdiType The FDI type.
	 *
	 * @return 				the parsed sbc_com_interface result
	 * @throws Exception	Error while thread execution.
	 */
	public static SbcComInterfaceResult execOpenJob(final RuntimeState runtimeState, final String id, final String saveset, final Long size, final List<RuntimeVirtualDiskInfo> virtualDisks, final String fdiType) throws Exception {
		// A blank id is rejected before any command is built. Backup adds job, device and size
		// (for example size 1024 gives "-o size@1024"). Restore adds only the save set name.
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getLogger() != null;

		if(StringUtils.isBlank(id)) {
			throw new ExecutionException("Failed to execute Sesam 'openjob' command. Required parameter 'id' is missing.", false);
		}

		final Command command = runtimeState.getConfiguration().getCommand();
		assert command != null;

		OperationModeType opMode = runtimeState.getConfiguration().getOperationMode();
		assert opMode != null;

		String client = command.getClient();
		assert StringUtils.isNotBlank(client);

		LevelType backupLevel = runtimeState.getConfiguration().getBackupLevel();
		assert backupLevel != null;

		boolean isBackup = runtimeState.getConfiguration().isBackup();

		final String job = command.getJob();
		final String device = command.getDevice();
		final String label = command.getLabel();
		String storageNode = command.getStorageNode();

		final List<String> cmd = new ArrayList<>();
		cmd.add("sbc_com_interface");
		cmd.add(isBackup ? "-b" : "-r");
		cmd.add("openjob:" + id);
		cmd.add("-C");
		cmd.add(client);

		if(isBackup) {
			if (StringUtils.isNotBlank(job)) {
				cmd.add("-j");
				cmd.add(job);
			}
			if (StringUtils.isNotBlank(device)) {
				cmd.add("-d");
				cmd.add(device);
			}
			if (size != null) {
				cmd.add("-o");
				cmd.add("size@" + size);
			}
		} else {
			if (StringUtils.isNotBlank(saveset)) {
				cmd.add("-s");
				cmd.add(saveset);
			}
		}
		if (StringUtils.isNotBlank(label)) {
			cmd.add("-t");
			cmd.add(label);
		}

		if (StringUtils.isNotBlank(storageNode)) {
			cmd.add("-S");
			cmd.add(storageNode);
		}

		cmd.add("-I");
		cmd.add("VMWare_vSphere");

		if(StringUtils.isNotBlank(fdiType)) {
			cmd.add("-l");
			// The FDI type is upper-cased and trimmed, so " full " becomes "FULL".
			cmd.add(StringUtils.trim(StringUtils.upperCase(fdiType)));
		}

		if(CollectionUtils.isNotEmpty(virtualDisks)) {
			// Only non-excluded disks are passed. Independent disks also need withIndependent, and
			// raw disks also need compatibility mode "virtualMode" and withVirtualRaw.
			virtualDisks.stream().filter(d -> !d.isExcluded() &&
					(!d.isIndependent() || (d.isIndependent() && runtimeState.getConfiguration().isWithIndependent())) &&
					(!d.isRawDisk() || (d.isRawDisk() && Strings.CS.equals(d.getCompatibilityMode(), "virtualMode") && runtimeState.getConfiguration().isWithVirtualRaw())))
			.forEach(d -> {
				String disk = d.getBasename(runtimeState);
				cmd.add(runtimeState.getConfiguration().isEncodingRequired() ? VirtualDiskRelocInfo.parse(disk).toEncodedString() : disk);
			});
		}

		// Warnings count as a warning exit only for backups.
		String retVal = exec(runtimeState, cmd, isBackup, false);

		SbcComInterfaceResult ret = SbcComInterfaceResult.parse(runtimeState, cmd, retVal);
		if (ret != null) {
			// Falls back to the requested FDI type when the response carries none.
			if(StringUtils.isBlank(ret.getFditype())) {
				ret.setFditype(fdiType);
			}

			if(StringUtils.isNotBlank(ret.getSaveset())) {
				OpenSavesetType savesetType = new OpenSavesetType(ret.getSaveset(), ret.getFditype(), ret.getSize(), isBackup);
				ret.setSavesetType(savesetType);
				// The normalized save set name and the open save set are each added at most once,
				// checked with contains.
				if(!runtimeState.getPaths().getOtherTmpDirNames().contains(savesetType.getSavesetNameNormalized())) {
					runtimeState.getPaths().getOtherTmpDirNames().add(savesetType.getSavesetNameNormalized());
				}
				if(!runtimeState.getObjects().getOpenSavesets().contains(savesetType)) {
					runtimeState.getObjects().getOpenSavesets().add(savesetType);
				}
			}
		}

		return ret;
	}

	/**
	 * Execute closejob to signal the Sesam server that the virtual machine snapshot save set generation is completed or restore
	 * is successfully finished.
	 *
	 * @param runtimeState	Runtime state object
	 * @param id			A unique VADP id as string.
	 * @param openSaveset The open save set object
	 * @param message The exit message.
	 *
	 * @throws Exception	Error while thread execution.
	 */
	public static void execCloseJob(final RuntimeState runtimeState, final String id, final OpenSavesetType openSaveset, final String message) throws Exception {
		// A blank id is rejected. Without a message, one is derived from the termination signal
		// and the overall exit code.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert openSaveset != null;
		assert StringUtils.isNotBlank(openSaveset.getSavesetName());

		if(StringUtils.isBlank(id)) {
			throw new ExecutionException("Failed to execute Sesam 'closejob' command. Required parameter 'id' is missing.", false);
		}

		int exitcode = runtimeState.getExitCodes().getExitCode();
		boolean canceled = runtimeState.getSignals().isTerminationSignal();

		final String msg;
		if (StringUtils.isBlank(message)) {
			if(canceled) {
				msg = (openSaveset.isBackup() ? "Backup" : "Restore") + " operation canceled.";
			} else {
				// The error text has no placeholder, so the saved/restored argument only appears
				// in the success message.
				msg = MessageFormat.format(exitcode == 0 ? "Virtual disk successfully {0}" : "An error occurred. Please check the logs for more details.", openSaveset.isBackup() ? "saved" : "restored");
			}
		} else {
			msg = message;
		}

		final Command command = runtimeState.getConfiguration().getCommand();
		assert command != null;

		String client = command.getClient();
		assert StringUtils.isNotBlank(client);

		final List<String> cmd = new ArrayList<>();
		cmd.add("sbc_com_interface");
		cmd.add(openSaveset.isBackup() ? "-b" : "-r");
		cmd.add("closejob:" + id);
		cmd.add("-C");
		cmd.add(client);
		cmd.add("-s");
		cmd.add(openSaveset.getSavesetName());
		cmd.add("-i");
		// Any non-zero overall exit code is reported as "X".
		cmd.add(exitcode == 0 ? "0" : "X");

		if(openSaveset.isBackup()) {
			final String job = runtimeState.getConfiguration().getCommand() != null ? runtimeState.getConfiguration().getCommand().getJob() : null;
			if (StringUtils.isNotBlank(job)) {
				cmd.add("-j");
				cmd.add(job);
			}
		}

		if (StringUtils.isNotBlank(msg)) {
			cmd.add("-M");
			// Double quotes, tabs and line breaks become spaces so the message stays a single
			// argument value.
			cmd.add(RegExUtils.replaceAll(msg, "\"|\t|\n|\r", " "));
		}

		try {
			exec(runtimeState, cmd, true, false);
		} finally {
			// The save set is dropped from the open list whether or not the closejob call
			// succeeds.
			runtimeState.getObjects().getOpenSavesets().remove(openSaveset);
		}
	}

	/**
	 * Execute "sbc_com_interface -q -C <client>" to retrieve all sets since the last full backup or save set name segment for a given vm snapshot.
	 *
	 * @param runtimeState 	Runtime state object
	 *
	 * @throws Exception	Error while thread execution.
	 */
	public static List<OpenSavesetType> execQuerySavesets(final RuntimeState runtimeState) throws Exception {
		// Runs the query in retry mode and keeps only lines starting with "savesetname=" or
		// "saveset=". Returns null when none match, otherwise an unmodifiable copy.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		final Command command = runtimeState.getConfiguration().getCommand();
		assert command != null;

		String client = command.getClient();
		assert StringUtils.isNotBlank(client);

		String saveset = command.getSaveset();
		assert StringUtils.isNotBlank(saveset);

		LevelType levelType = runtimeState.getConfiguration().getBackupLevel();
		assert levelType != null;

		final List<String> cmd = new ArrayList<>();
		cmd.add("sbc_com_interface");
		cmd.add("-q");
		cmd.add("-C");
		cmd.add(client);
		cmd.add("-s");
		cmd.add(saveset);
		cmd.add("-l");
		cmd.add(levelType.toString());
		cmd.add("-I");
		cmd.add("VMware_vSphere");

		String retVal = exec(runtimeState, cmd, false, true);

		if(runtimeState.getConfiguration().isDebugOptionSet("logSbcOutput")) {
			runtimeState.getLogger().info("---");
			runtimeState.getLogger().info(StringUtils.isNotBlank(retVal) ? retVal : "SBC call for 'execQuerySavesets' returned an empty response.");
			runtimeState.getLogger().info("---");
		}

		List<OpenSavesetType> savesets = new ArrayList<>();
		if(StringUtils.isNotBlank(retVal)) {
			StringTokenizer st = new StringTokenizer(retVal, "\n");
			while(st.hasMoreTokens()) {
				String line = st.nextToken();
				if (Strings.CS.startsWithAny(line, "savesetname=", "saveset=")) {
					SbcComInterfaceResult ret = new SbcComInterfaceResult(line);
					savesets.add(new OpenSavesetType(StringUtils.trim(ret.getSaveset()), ret.getFditype(), ret.getSize(), runtimeState.getConfiguration().isBackup()));
				}
			}

			var genMode = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "gen");
			// With named parameter gen = "0", only the last listed save set is kept.
			if(Strings.CS.equals(genMode, "0") && !savesets.isEmpty()) {
				OpenSavesetType lastSaveset = savesets.get(savesets.size()-1);
				savesets.clear();
				savesets.add(lastSaveset);
			}
		}
		return CollectionUtils.isNotEmpty(savesets) ? List.copyOf(savesets) : null;
	}

	/**
	 * Mount/Detach virtual machine snapshot savesets.
	 *
	 * @param runtimeState 	Runtime state object
	 * @param detach The detach flag.
	 *
	 * @return 				The exit code.
	 * @throws Exception	Error while thread execution.
	 */
	public static int execMount(final RuntimeState runtimeState, final boolean detach) throws Exception {
		// The subcommand is detach, attach, or for read-only attach-ro-nfs4 / attach-ro-nfs.
		// Returns 0 without running under termination unless the executor reports a detach as
		// running.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		final Command command = runtimeState.getConfiguration().getCommand();
		assert command != null;

		String saveset = command.getSaveset();
		assert StringUtils.isNotBlank(saveset);

		String vCenter = runtimeState.getConfiguration().getServer();
		assert StringUtils.isNotBlank(vCenter);

		String datacenter = runtimeState.getConfiguration().getDatacenter();
		assert StringUtils.isNotBlank(datacenter);

		String vm = runtimeState.getConfiguration().getVirtualMachine();
		assert StringUtils.isNotBlank(vm);

		// The VM is addressed as "server:datacenter/vm", for example "vc1:dc1/vm1".
		String parameterV = vCenter + ":" + datacenter + "/" + vm;
		assert StringUtils.isNotBlank(parameterV);

		String nfsInterface = command.getStorageNode();
		// Keeps only the digits of the current time's file-name form to use as the restore id.
		String restoreId = DateUtils.dateToFileNameStr(new Date()).replaceAll("[^0-9]", "");
		String esxServer = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "server");
		boolean readOnly = runtimeState.getConfiguration().getAttachConfiguration().isReadonly();
		boolean nfs4 = runtimeState.getConfiguration().getAttachConfiguration().isNfs4();

		final List<String> cmd = new ArrayList<>();
		cmd.add("sm_mount");

		if(detach) {
			cmd.add("detach");
		} else {
			if(readOnly) {
				cmd.add(nfs4 ? "attach-ro-nfs4" : "attach-ro-nfs");
			} else {
				cmd.add("attach");
			}
		}

		cmd.add("-s");
		cmd.add(saveset);

		if (StringUtils.isNotBlank(nfsInterface)) {
			cmd.add("-S");
			cmd.add(nfsInterface);
		}

		if(StringUtils.isNotBlank(restoreId)) {
			cmd.add("-I");
			cmd.add(restoreId);
		}

		cmd.add("-V");
		cmd.add(parameterV);

		if(StringUtils.isNotBlank(esxServer)) {
			cmd.add("-E");
			cmd.add(esxServer);
		}

		return exec(runtimeState, cmd, true);
	}
}
