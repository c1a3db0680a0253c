/*
 * Runs a configured sequence of named actions against a virtual machine workflow and reverts the
 * completed ones when the run fails or is stopped. Each action string is either expanded into a
 * list of step IDs or looked up directly in StepRegistry, and operation-mode-specific pre and post
 * steps (connect, disconnect, temporary directory handling) are wrapped around the configured
 * actions. Every step that finishes is pushed onto a shared stack, which rollback later pops in
 * reverse order after waiting for a snapshot thread, waiting for or stopping remote executors,
 * closing open savesets and copying CBT files. The RuntimeState, the executedSteps stack and the
 * doAbort flag are shared by all methods, and the constructor must run before execute so that the
 * configuration holds this instance.
 */
package de.dorrora.sesam.vadp.core.stepper;

import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.data.SbcComInterfaceResult;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.exec.Executor;
import de.dorrora.sesam.vadp.core.exec.ExecutorUtils;
import de.dorrora.sesam.vadp.core.interfaces.IExecutableStep;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;
import de.dorrora.sesam.vadp.core.types.OperationModeType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * One instance drives one run: executedSteps collects steps from the pre, action and post phases
 * alike and is emptied by rollback.
 */
public final class Stepper {

	private final RuntimeState runtimeState;
	/**
	 * Used as a stack: push adds at the head and pop takes from the head, so rollback sees the
	 * most recently executed step first. A step is pushed only after executeSingle returns
	 * normally, so the step that threw is never on this stack.
	 */
	private final Deque<IExecutableStep> executedSteps = new LinkedList<>();
	/**
	 * Set from outside through the generated setter; it is checked between steps and after each
	 * phase to stop further steps and to start a rollback.
	 */
	@Setter
	private boolean doAbort;

	public Stepper(final RuntimeState runtimeState) {
		// These assertions only fire when assertions are enabled; otherwise a null state fails
		// later with a NullPointerException.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		this.runtimeState = runtimeState;
		// Registers this instance with the runtime configuration as a side effect of construction.
		this.runtimeState.getConfiguration().setStepper(this);
	}

	/**
	 * The three phases run in order and share one firstStep flag, so blank separator lines appear
	 * only between step outputs. An exception from any phase skips all later phases.
	 */
	public void execute() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert executedSteps != null;

		runtimeState.getLogger().info("");
		runtimeState.getLogger().head("Execute Actions");
		try {
			// Initialize configuration
			runtimeState.getConfiguration().initialize();

			// initialize the trust manager early
			SSLUtils.initTrustManager();

			// get operation mode
			final OperationModeType opMode = runtimeState.getConfiguration().getOperationMode();
			// Shared by all three phases; it stays true until the first step that is not skipped
			// has logged its output.
			final AtomicBoolean firstStep = new AtomicBoolean(true);

			// clear saveset list
			runtimeState.getObjects().getOpenSavesets().clear();

			// Builds the resolved action list only for logging. Each action is expanded one level
			// via resolveMicroSteps without removing an "=..." or "[...]" suffix, so "backup=x" is
			// printed unexpanded, while the real run expands it.
			if (runtimeState.getConfiguration().isDebugOptionSet("printActions")) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Configured actions: {0}"),
					CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getActions()) ? Joiner.on('.').join(runtimeState.getConfiguration().getActions()) : "");
				final String pre = CollectionUtils.isNotEmpty(getPreSteps(opMode)) ? Joiner.on('.').join(getPreSteps(opMode)) : "";
				final List<Object> actions = new ArrayList<>();
				if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getActions())) {
					for (final String action : runtimeState.getConfiguration().getActions()) {
						List<String> steps = resolveMicroSteps(action);
						if (CollectionUtils.isNotEmpty(steps)) {
							actions.addAll(steps);
						} else {
							actions.add(action);
						}
					}
				}
				final String steps = CollectionUtils.isNotEmpty(actions) ? Joiner.on('.').join(actions) : "";
				final String post = CollectionUtils.isNotEmpty(getPostSteps(opMode)) ? Joiner.on('.').join(getPostSteps(opMode)) : "";
				// Dots are inserted only between non-blank parts; for example pre "connect", steps
				// "startVm" and post "disconnect" give "connect.startVm.disconnect".
				final String msg = pre
						+ (StringUtils.isNotBlank(pre) && StringUtils.isNotBlank(steps) ? "." : "")
						+ steps
						+ (StringUtils.isNotBlank(steps) && StringUtils.isNotBlank(post) ? "." : "")
						+ post; 
				runtimeState.getLogger().info(runtimeState.getLogger().align("Resolved actions: {0}"), msg);
				runtimeState.getLogger().info("");
			}

			// Prepare all pre steps
			List<String> preSteps = getPreSteps(opMode);
			if (CollectionUtils.isNotEmpty(preSteps)) {
				execute(preSteps, firstStep, null);
			}

			// run the configured action steps
			List<String> steps = runtimeState.getConfiguration().getActions();
			if (CollectionUtils.isNotEmpty(steps)) {
				execute(steps, firstStep, null);
			}

			List<String> postSteps = getPostSteps(opMode);
			if (CollectionUtils.isNotEmpty(postSteps)) {
				execute(postSteps, firstStep, null);
			}
		} catch (final Exception e) {
			if (!runtimeState.getSignals().isTerminationSignal() && !doAbort) {
				if (!runtimeState.getExitCodes().isLocked()) {
					runtimeState.getLogger().handleException(runtimeState, e);
					runtimeState.getExitCodes().setExitCode(2);
				}
				rollback(executedSteps);
			}
		} finally {
			// This also covers a run without an exception where a signal or abort made the step
			// loop break early.
			if (runtimeState.getSignals().isTerminationSignal() || doAbort) {
				if (!executedSteps.isEmpty()) {
					runtimeState.getLogger().info("");
				}
				runtimeState.getLogger().info((doAbort ? "ABORT" : "Termination") + " signal is set. Cancelling execution of remaining actions.");
				runtimeState.getLogger().info("");
				rollback(executedSteps);
			}
			// Logged on every path, so the final exit code always appears in the log, including
			// after rollback.
			runtimeState.getLogger().tail("Execute actions finished with exit code " + runtimeState.getExitCodes().getExitCode());
			runtimeState.getLogger().info("");
		}
	}

	/**
	 * Returns the steps that run before the configured actions for the given mode; modes not
	 * listed get an empty list.
	 */
	private List<String> getPreSteps(final OperationModeType opMode) {
		assert opMode != null;

		final List<String> steps = new ArrayList<>();

		switch (opMode) {
		case BACKUP:
			steps.addAll(List.of("infoPrint", "connect", "remoteServerInfoPrint", "objectsGet", "vmInfoPrint"));
			break;
		case CUSTOM:
			steps.add("infoPrint");
			if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getActions())) {
				final String[] matchEquals = { "exec", "infoPrint", "sleep" };
				final String[] matchStartsWith = { "exec=", "infoPrint=", "sleep=" };
				// Connect is needed when any action is not a plain "exec", "infoPrint" or "sleep"
				// and does not start with "exec=" or "sleep=". For example ["sleep=5", "exec"]
				// adds no connect, while ["sleep=5", "start"] adds it because "start" matches
				// neither array.
				boolean connectRequired = runtimeState.getConfiguration().getActions().stream()
						.anyMatch(s -> !Strings.CI.equalsAny(s, matchEquals) && !Strings.CS.startsWithAny(StringUtils.lowerCase(s), matchStartsWith));
				if (connectRequired) {
					steps.add("connect");
				}
			}
			// Server info, object lookup and VM info are only added when a connect was added and
			// both a datacenter and a virtual machine are configured.
			if (CollectionUtils.containsAny(steps, "connect")
					&& StringUtils.isNotBlank(runtimeState.getConfiguration().getDatacenter())
					&& StringUtils.isNotBlank(runtimeState.getConfiguration().getVirtualMachine())) {
				steps.add("remoteServerInfoPrint");
				steps.add("objectsGet");
				steps.add("vmInfoPrint");
			}
			break;
		case DIR:
			// In DIR mode nothing is connected when no actions are configured, and getPostSteps
			// then adds no disconnect either.
			if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getActions())) {
				steps.addAll(List.of("connect", "remoteServerInfoPrint"));
			}
			break;
		case RESTORE:
			steps.addAll(List.of("infoPrint", "connect", "remoteServerInfoPrint", "createTmpDir"));
			break;
		default:
			break;
		}

		return steps;
	}

	/**
	 * Mirrors getPreSteps so that each mode that connects also disconnects; for RESTORE the
	 * temporary directory is deleted before the disconnect.
	 */
	private List<String> getPostSteps(final OperationModeType opMode) {
		assert opMode != null;

		final List<String> steps = new ArrayList<>();

		switch (opMode) {
		case BACKUP:
			steps.add("disconnect");
			break;
		case CUSTOM:
			// Calls getPreSteps again to repeat the same connect decision, so the configured
			// actions must be the same as when the pre steps ran.
			if (CollectionUtils.containsAny(getPreSteps(opMode), "connect")) {
				steps.add("disconnect");
			}
			break;
		case DIR:
			if (CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getActions())) {
				steps.add("disconnect");
			}
			break;
		case RESTORE:
			steps.addAll(List.of("deleteTmpDir", "disconnect"));
			break;
		default:
			break;
		}

		return steps;
	}

	/**
	 * Lists the step IDs that are still rolled back when skipRollback is set. BACKUP falls through
	 * into RESTORE and gets copyCbtFiles, connect, createTmpDir and snapshotCreate; RESTORE gets
	 * the last three; CUSTOM gets only connect; DIR gets an empty list.
	 */
	private List<String> getMandatoryRollbackSteps(final OperationModeType opMode) {
		assert opMode != null;

		final List<String> steps = new ArrayList<>();

		switch (opMode) {
		case BACKUP:
			steps.add("copyCbtFiles");
			// fall through
		case RESTORE:
			steps.addAll(List.of("connect", "createTmpDir", "snapshotCreate"));
			break;
		case CUSTOM:
			steps.add("connect");
			break;
		default:
			break;
		}

		return steps;
	}

	/**
	 * Maps an action alias, compared case-insensitively against the whole string, to its registry
	 * step IDs. An empty result means the string is taken as a step ID itself, so callers must
	 * strip any "=..." or "[...]" configuration before calling. Null or blank input gives an empty
	 * list.
	 */
	private List<String> resolveMicroSteps(final String step) {
		final List<String> steps = new ArrayList<>();
		if (StringUtils.isNotBlank(step)) {
			if (Strings.CI.equalsAny(step, "attach", "attach-ro-nfs", "attach-ro-nfs4")) {
				// The attach aliases choose between two steps using the attach configuration, not
				// the alias spelling.
				steps.add(runtimeState.getConfiguration().getAttachConfiguration().isAttachVirtualDisk() ? "attachVirtualDisk" : "attachRemoteDs");
			} else if (Strings.CI.equals(step, "attr")) {
				steps.add("createAndSetAttribute");
			} else if (Strings.CI.equals(step, "backup")) {
				steps.addAll(List.of("createTmpDir", "checkDiskInfo", "checkCbtSnapshotState", "computeCbtInfo"));
				// Unless the vSphere mode is VSPHERE_CBS or VSPHERE, disks are saved before config
				// and VM files and downloadConfig is added; in those two modes config and VM files
				// come first and downloadConfig is left out.
				if (! VsphereModeType.VSPHERE_CBS.equals(runtimeState.getConfiguration().getVsphereMode()) &&
					! VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) {
					steps.addAll(List.of("saveDisks", "saveConfig", "downloadVmFiles", "downloadConfig"));
				} else {
					steps.addAll(List.of("saveConfig", "downloadVmFiles", "saveDisks"));
				}
				steps.addAll(List.of("copyCbtFiles", "saveChangeId", "deleteTmpDir"));
			} else if (Strings.CI.equals(step, "conf")) {
				steps.addAll(List.of("deleteVm", "renameVm", "createVmDirectory", "uploadVmFiles", "importVm", "registerVm", "configureVm", "moveVm", "refreshVmObject", "vmInfoPrint"));
			} else if (Strings.CI.equals(step, "data")) {
				steps.addAll(List.of("checkDiskInfo", "snapshotCreate", "checkVmConfig", "restoreData", "snapshotRevert", "snapshotDelete", "restoreCbtState"));
			} else if (Strings.CI.equals(step, "delsnap")) {
				steps.add("snapshotDelete");
			} else if (Strings.CI.equalsAny(step, "detach", "detach-ro")) {
				steps.add("detachRemoteDs");
			} else if (Strings.CI.equals(step, "detach_vmdk")) {
				steps.add("detachVirtualDisk");
			} else if (Strings.CI.equals(step, "download")) {
				steps.add("downloadGuestFile");
			} else if (Strings.CI.equals(step, "nvup")) {
				steps.add("uploadNvramFile");
			} else if (Strings.CI.equalsAny(step, "reloc", "relocate")) {
				steps.addAll(List.of("relocateVm", "moveVm"));
			} else if (Strings.CI.equals(step, "remove")) {
				// This micro step carries its own configuration; the recursive execute splits it
				// into ID deleteVm and configuration "force", which takes precedence over any
				// inherited configuration.
				steps.add("deleteVm=force");
			} else if (Strings.CI.equals(step, "rest")) {
				steps.addAll(List.of("restoreConfig", "checkVirtualMachineExist", "checkRestoreConfiguration"));
			} else if (Strings.CI.equals(step, "snap")) {
				steps.addAll(List.of("snapshotDeleteBefore", "checkCbtEnabledState", "snapshotCreate", "snapshotInfoPrint", "snapshotTimerStart"));
			} else if (Strings.CI.equals(step, "start")) {
				steps.add("startVm");
			} else if (Strings.CI.equals(step, "stop")) {
				steps.add("stopVm");
			} else if (Strings.CI.equals(step, "shutdown")) {
				steps.add("shutdownVm");
			} else if (Strings.CI.equals(step, "tag")) {
				steps.add("createAndAttachTag");
			} else if (Strings.CI.equals(step, "upload")) {
				steps.add("uploadGuestFile");
			}
		}
		return steps;
	}

	// *****************************************************************************************************************************
	// Execute Methods
	// *****************************************************************************************************************************

	/**
	 * Execute a list of actions (as a pair of ID and configuration string)
	 * @param steps
	 * @param firstStep
	 * @param originalConfiguration
	 * @throws Exception
	 */
	private void execute(final List<String> steps, final AtomicBoolean firstStep, final String originalConfiguration) throws Exception {
		// Runs each entry in order, recursing for aliases; it returns early and runs nothing when
		// the list is empty or a termination or abort is already set.
		assert runtimeState != null;
		assert runtimeState.getSignals() != null;
		assert runtimeState.getLogger() != null;

		if (CollectionUtils.isEmpty(steps)
				|| runtimeState.getSignals().isTerminationSignal()
				|| doAbort) {
			return;
		}

		IExecutableStep currentStep = null;
		try {
			for (String step : steps) {
				if (StringUtils.isBlank(step)) {
					continue; // ignore blank steps
				}
				// Split step ID and configuration
				String configuration = null;
				// Two forms are accepted: "deleteVm=force" gives step "deleteVm" and configuration
				// "force"; "snap[abc]" gives "snap" and "abc" (substringAfter yields "abc]", then
				// removeEnd drops the "]"). An ID with characters other than letters, digits, "_"
				// or "-" is not split and is looked up as it stands.
				if (step.matches("^[a-zA-Z0-9_-]+=.*$")) {
					configuration = StringUtils.substringAfter(step, "=");
					step = StringUtils.substringBefore(step, "=");
				} else if (step.matches("^[a-zA-Z0-9_-]+\\[[^]]*]$")) {
					configuration = Strings.CS.removeEnd(StringUtils.substringAfter(step, "["), "]");
					step = StringUtils.substringBefore(step, "[");
				}
				// A configuration given to an alias is passed down to its micro steps; for example
				// "backup=x" runs each backup micro step with "x" unless the micro step has its
				// own.
				if (StringUtils.isBlank(configuration) && !StringUtils.isBlank(originalConfiguration)) {
					configuration = originalConfiguration;
				}

				// Get all micro steps (if any)
				List<String> microSteps = resolveMicroSteps(step);
				if (CollectionUtils.isNotEmpty(microSteps)) {
					// Recursion uses the same firstStep flag and pushes onto the same stack.
					// currentStep is null whenever this call is made, so if the nested call
					// throws, this level logs again but does not roll back any step a second time.
					execute(microSteps, firstStep, configuration);
				} else {

					currentStep = StepRegistry.getStep(step);

					if (currentStep == null) {
						// With the system property stepper.missing_steps.warning set to true, an
						// unknown ID is only logged and skipped; otherwise an ExecutionException
						// stops the run.
						if (Boolean.getBoolean("stepper.missing_steps.warning")) {
							runtimeState.getLogger().warn("No execution step with ID '" + step + "' is registered. Cancelling execution of remaining actions.");
							continue;
						} else {
							throw new ExecutionException("No execution step with ID '" + step + "' is registered. Cancelling execution of remaining actions.", true);
						}
					}
					assert currentStep != null;

					// Only AbstractStep instances receive the configuration, including a null
					// value when none was given; other step types never see it.
					if (currentStep instanceof AbstractStep) {
						((AbstractStep) currentStep).setConfiguration(configuration);
					}
					// Execute step (one-by-one)
					executeSingle(runtimeState, currentStep, firstStep);
					// Pushed only after the step succeeded; clearing currentStep keeps the catch
					// block from rolling back a step already on the stack.
					executedSteps.push(currentStep);
					currentStep = null;
				}
				// Checked after each step so a signal stops the remaining steps without an
				// exception; the later phases then return at once from the guard at the top.
				if (runtimeState.getSignals().isTerminationSignal() || doAbort) {
					break;
				}
			}
		} catch (final Exception e) {
			runtimeState.getLogger().handleException(runtimeState, e);
			// Only the step that failed is rolled back here, and only if it reports that rollback
			// is needed; with skipRollback its ID must also be in the mandatory list for the mode.
			boolean executeRollback = currentStep != null && currentStep.isRollbackRequired(runtimeState);
			if (executeRollback && runtimeState.getConfiguration().isSkipRollback()) {
				// execute mandatory rollback steps
				executeRollback = getMandatoryRollbackSteps(runtimeState.getConfiguration().getOperationMode()).contains(currentStep.getId());
			}
			if (executeRollback) {
				runtimeState.getLogger().info("");
				currentStep.rollback(runtimeState);
				// The extra hook runs only when the system property unitTestMode is true.
				if (Boolean.getBoolean("unitTestMode")) {
					currentStep.postRollbackOnUnittest(runtimeState);
				}
			}
			// Rethrown so the caller stops as well and execute() rolls back the stack of earlier
			// steps.
			throw e;
		}
	}

	/**
	 * Execute one step
	 * @param runtimeState
	 * @param step
	 * @param firstStep
	 * @throws Exception
	 */
	public void executeSingle(final RuntimeState runtimeState, final IExecutableStep step, final AtomicBoolean firstStep) throws Exception {
		// Call order is preExecute, execute, postExecute. firstStep may be null, as the cleanup
		// helpers pass it, and then no separator line is logged.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert step != null;

		// With the system property stepper.dryrun set, a step that is not an AbstractStep or does
		// not allow dry mode is only logged by title or ID, and none of its hooks are called.
		if (Boolean.getBoolean("stepper.dryrun")
				&& (! (step instanceof AbstractStep) || ! ((AbstractStep) step).canExecuteInDryMode())) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Execute (dry run): {0}"), StringUtils.isNotBlank(step.getDisplayTitle()) ? step.getDisplayTitle() : step.getId());
			return;
		}

		// prepare and execute
		step.preExecute(runtimeState);
		// A step that can skip execution leaves the flag unchanged, so it neither prints a
		// separator nor counts as the first step.
		if (firstStep != null
				&& (! (step instanceof AbstractStep)
				|| ! ((AbstractStep) step).canSkipExecute(runtimeState))) {
			if (! firstStep.get()) {
				runtimeState.getLogger().info("");
			} else {
				firstStep.set(false);
			}
		}
		step.execute(runtimeState);
		step.postExecute(runtimeState);
		if (Boolean.getBoolean("unitTestMode")) {
			step.postExecuteOnUnittest(runtimeState);
		}
	}

	// *****************************************************************************************************************************
	// Rollback Methods
	// *****************************************************************************************************************************

	/**
	 * Rollback all applied steps in reverse order
	 * @param executedSteps
	 */
	private void rollback(final Deque<IExecutableStep> executedSteps) {
		// The checks run before the stack is popped: the snapshot thread is joined first, then
		// executors are handled, and only after that are open savesets closed, because
		// checkExecutors can add savesets found in executor output.
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert executedSteps != null;

		// Nothing to revert means the checks are not run and no rollback block is logged.
		if (executedSteps.isEmpty()) {
			return;
		}

		try {
			// Wait for an active create snapshot operation
			checkCreateSnapshot();

			// Check for active remote command calls
			this.checkExecutors();

			// Check for open jobs/Savesets
			this.checkOpenSavesets();

			// Check copy CBT files
			this.checkCopyCbtFiles();

			// head of rollback logging
			runtimeState.getLogger().info("");
			runtimeState.getLogger().head("Rollback Actions");

			final AtomicBoolean firstStep = new AtomicBoolean(true);
			List<String> mandatoryRollbackSteps = null;
			// With skipRollback set, only steps whose ID is in the mandatory list for the mode are
			// reverted.
			if (runtimeState.getConfiguration().isSkipRollback()) {
				runtimeState.getLogger().info("SKIP reverting all changes and resetting state back to original"
						+ (runtimeState.getConfiguration().getCommand() != null && runtimeState.getConfiguration().getCommand().getVerbosity() >= 3 ? " because verbose level is >= 3." : ".")
						+ " Execute mandatory rollback only.");
				runtimeState.getLogger().info("");
				mandatoryRollbackSteps = getMandatoryRollbackSteps(runtimeState.getConfiguration().getOperationMode());
			}
			// The deque is non-empty here; empty is mapped to null before every later pop, because
			// pop on an empty deque throws NoSuchElementException.
			IExecutableStep currentStep = executedSteps.pop();
			while (currentStep != null) {
				// The filter only applies when the mandatory list is non-empty; in DIR mode the
				// list is empty, so every step is rolled back even with skipRollback set.
				if (CollectionUtils.isNotEmpty(mandatoryRollbackSteps)
						&& ! mandatoryRollbackSteps.contains(currentStep.getId())) {
					currentStep = executedSteps.isEmpty() ? null : executedSteps.pop();
					continue;
				}
				if (currentStep.isRollbackRequired(runtimeState)) {
					if (! firstStep.get()) {
						runtimeState.getLogger().info("");
					} else {
						firstStep.set(false);
					}
					// The cleanup checks run just before connect is reverted; stack order puts
					// connect after every step executed later than it.
					if (Strings.CS.equals(currentStep.getId(), "connect")) {
						this.executeCleanup(runtimeState);
					}
					currentStep.rollback(runtimeState);
				}
				currentStep = executedSteps.isEmpty() ? null : executedSteps.pop();
			}
		} finally {
			// Logged even if a rollback throws; that exception still goes up to the caller.
			runtimeState.getLogger().tail("Rollback actions finished");
		}
	}

	// *****************************************************************************************************************************
	// Cleanup and rollback helper methods
	// *****************************************************************************************************************************

	public void executeCleanup(final RuntimeState runtimeState) {
		// check for left over backup snapshot
		checkBackupSnapshotStillExists(runtimeState);
	}

	/**
	 * Check if an active create snapshot operation is running and wait for it's termination.
	 */
	private void checkCreateSnapshot() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// With no thread registered, nothing is logged and nothing waits.
		if (runtimeState.getThreads().getCreateSnapshotThread() == null) {
			return;
		}

		try {
			runtimeState.getLogger().head("Check for active snapshot creators");
			final Thread t = runtimeState.getThreads().getCreateSnapshotThread();
			if (t != null && t.isAlive()) {
				runtimeState.getLogger().info("Found active create snapshot operation for snapshot '" +
						Strings.CS.removeStart(t.getName(), "snapshot-creator-") +
						"'. Waiting for create snapshot operation to complete.");
				try {
					// Waits without a timeout; an interrupt ends the wait early, and the thread
					// reference is cleared anyway below.
					t.join();
				} catch (final InterruptedException e) {
					// can be neglected
				}
			}
			runtimeState.getThreads().setCreateSnapshotThread(null);
		} finally {
			runtimeState.getLogger().tail("Check for active snapshot creators finished");
		}
	}

	/**
	 * Check if backup snapshot is still created or not deleted.
	 * @param runtimeState
	 */
	private void checkBackupSnapshotStillExists(final RuntimeState runtimeState) {
		assert runtimeState != null;

		// Runs at most once per run; the flag is set before the checks, so a failing check is not
		// retried on a later cleanup.
		if (runtimeState.getFlags().isCheckSnapshotsLeftOverDone()
				|| runtimeState.getLogger() == null) {
			return;
		}

		runtimeState.getFlags().setCheckSnapshotsLeftOverDone(true);
		runtimeState.getLogger().info("");

		// The left-over check runs only when the configuration both creates and deletes a
		// snapshot.
		if (runtimeState.getConfiguration().getSnapshotConfiguration().isCreateSnapshot()
				&& runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteSnapshot()) {
			// check if the snapshot still exist
			try {
				IExecutableStep step = StepRegistry.getStep("checkSnapshotLeftOver");
				if (step != null) {
					executeSingle(runtimeState, step, null);
					runtimeState.getLogger().info("");
				}
			} catch (final Exception e) {
				// Failures are only logged so the following check and the connect rollback still
				// run.
				runtimeState.getLogger().error("Check for left over SEP sesam backup snapshot failed. Cause: {0}", e.getLocalizedMessage());
			}
		}

		// Check also for a left over of a previous snapshot with the same origin
		if (runtimeState.getConfiguration().isBackup()
				&& ! VsphereModeType.VSPHERE_CONFIG.equals(runtimeState.getConfiguration().getVsphereMode())) {
			try {
				IExecutableStep step = StepRegistry.getStep("snapshotsSameOriginExists");
				if (step != null) {
					runtimeState.getLogger().info("");
					executeSingle(runtimeState, step, null);
					runtimeState.getLogger().info("");
				}
			} catch (final Exception e) {
				// As above, the error is logged and not rethrown.
				runtimeState.getLogger().error("Check for left over SEP sesam backup snapshots of the same origin failed. Cause: {0}", e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Check for (still) active executors (remote commands).
	 * If still one or more executors are active, a specific wait time (defaults to 10 minutes) is applied before force closing a job.
	 */
	private void checkExecutors() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// With no executors at all, nothing is logged or waited for.
		if (CollectionUtils.isEmpty(ExecutorUtils.getExecutors())) {
			return;
		}

		try {
			runtimeState.getLogger().head("Check for active executors");

			boolean waitForExecutorsToExit = false;
			Executor openJobExecutor = null;
			final List<Executor> activeExecutors = new ArrayList<>();
			final List<Executor> executors = ExecutorUtils.getExecutors();
			if (CollectionUtils.isNotEmpty(executors)) {
				runtimeState.getLogger().info("Executor references found.");

				// Collect the still running executors
				activeExecutors.addAll(executors.stream().filter(Thread::isAlive).toList());

				// Only the first alive executor with an open job is tracked for reading saveset
				// data from its output.
				final Optional<Executor> candidate = activeExecutors.stream().filter(Executor::isOpenJobRunning).findFirst();
				if (candidate.isPresent()) {
					openJobExecutor = candidate.get();
				}

				waitForExecutorsToExit = CollectionUtils.isNotEmpty(activeExecutors);
			} else {
				runtimeState.getLogger().info("No executor references found.");
			}

			// 600000 ms is 600 seconds, the wait limit shown in the log message.
			final long timeout = 600000L;
			if (waitForExecutorsToExit) {
				runtimeState.getLogger().info("One or more sbc remote commands are still running, wait up to " + timeout / 1000L + " seconds");

				final long start = System.currentTimeMillis();
				// Polls every 50 ms until no collected executor is alive or the timeout has
				// passed.
				do {
					try {
						Thread.sleep(50);
					} catch (final InterruptedException e) {
						// can be ignored
					}

					// get and evaluate the open job data
					if (openJobExecutor != null // has an open job executor
							&& ! openJobExecutor.isAlive()) {
						try {
							final String output = openJobExecutor.getOutput() != null ?
									openJobExecutor.getOutput().toString() : null;
							SbcComInterfaceResult ret = SbcComInterfaceResult.parse(runtimeState, null, output);
							if (ret != null && StringUtils.isNotBlank(ret.getSaveset())) {
								OpenSavesetType savesetType = new OpenSavesetType(ret.getSaveset(), ret.getFditype(), ret.getSize(), openJobExecutor.isBackup());
								ret.setSavesetType(savesetType);
								if (! runtimeState.getObjects().getOpenSavesets().contains(savesetType)) {
									runtimeState.getObjects().getOpenSavesets().add(savesetType);
								}
							}
						} catch (final ExecutionException e) {
							runtimeState.getLogger().error(StringUtils.isBlank(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
						}
					}

					// Recomputed on each pass: true while any collected executor is alive, and
					// every ended executor goes through checkExecDisconnect on each pass.
					waitForExecutorsToExit = false;
					// Check and wait for a state change of the connected executors
					for (final Executor executor : activeExecutors) {
						waitForExecutorsToExit |= executor.isAlive();
						if (! executor.isAlive()) {
							// The executor has terminated -> do disconnect
							ExecutorUtils.checkExecDisconnect(runtimeState, executor);
						}
					}
				} while (waitForExecutorsToExit && System.currentTimeMillis() - start <= timeout);

				// After the timeout every collected executor still alive is interrupted, and each
				// one is disconnected whether or not it was alive; the return still runs the
				// finally block.
				if (waitForExecutorsToExit) {
					runtimeState.getLogger().info("The sbc remote command is still running after timeout. Hard kill the executor.");
					for (final Executor executor : activeExecutors) {
						if (executor.isAlive()) {
							executor.interrupt();
						}
						ExecutorUtils.execDisconnect(runtimeState, executor);
					}
					return;
				} else {
					runtimeState.getLogger().info("All sbc remote commands terminated in the meanwhile. Continue with clean up.");
				}
			} else {
				runtimeState.getLogger().info("No sbc remote command running. Continue to rollback to previous state.");
			}
		} finally {
			runtimeState.getLogger().tail("Check for active executors finished");
		}
	}

	/**
	 * Close open saveset(s) (error, abort)
	 */
	private void checkOpenSavesets() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// With no open savesets nothing is logged.
		if (CollectionUtils.isEmpty(runtimeState.getObjects().getOpenSavesets())) {
			return;
		}

		try {
			runtimeState.getLogger().head("Check for open savesets");

			runtimeState.getLogger().info("Open jobs found. Running 'sbc_com_interface closejob' command ...");
			// Iterates over an array copy so that changes to the open saveset list while closing
			// jobs do not affect this loop.
			final OpenSavesetType[] openSavesets = runtimeState.getObjects().getOpenSavesets().toArray(new OpenSavesetType[0]);
			for (final OpenSavesetType openSaveset : openSavesets) {
				// The job is null when no command is configured.
				String job = runtimeState.getConfiguration().getCommand() != null ? runtimeState.getConfiguration().getCommand().getJob() : null;
				try {
					ExecutorUtils.execCloseJob(runtimeState, job, openSaveset, null);
				} catch (final Exception e) {
					// A failure is logged per saveset, and the remaining savesets are still
					// closed.
					runtimeState.getLogger().error(StringUtils.isBlank(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
				}
			}
		} finally {
			runtimeState.getLogger().tail("Check for open savesets finished");
		}
	}

	/**
	 * check for copy CBT files step if a backup terminates before a copy action was executed
	 */
	private void checkCopyCbtFiles() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// Runs only for backups that either failed with an exit code above 1 or got a termination
		// signal; for example the exit code 2 set in execute() before rollback passes this test,
		// while an abort with exit code 0 and no signal returns here.
		if (! runtimeState.getConfiguration().isBackup() ||
				! (runtimeState.getExitCodes().getExitCode() > 1 ||
				runtimeState.getSignals().isTerminationSignal())) {
			return;
		}

		// The signal is set or an error occurred, do rollback of the parts which do not do rollback by themself
		if (runtimeState.getConfiguration().isKeepCbtFiles()
				&& ! VsphereModeType.VSPHERE_CONFIG.equals(runtimeState.getConfiguration().getVsphereMode())
				&& ! VsphereModeType.VSPHERE.equals(runtimeState.getConfiguration().getVsphereMode())) {
			try {
				final IExecutableStep step = StepRegistry.getStep("copyCbtFiles");
				if (step != null) {
					runtimeState.getLogger().info("");
					executeSingle(runtimeState, step, null);
					runtimeState.getLogger().info("");
				}
			} catch (final Exception e) {
				// The failure is logged and not rethrown, so the stack rollback after this check
				// still runs.
				runtimeState.getLogger().error("Copy of CBT files failed. Cause: {0}", e.getLocalizedMessage());
			}
		}
	}
}
