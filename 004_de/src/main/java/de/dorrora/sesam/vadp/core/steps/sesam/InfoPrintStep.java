/*
 * Writes a readable summary of the configured run to the step logger: operation and vSphere mode,
 * restore and backup options, rollback policy, backup or restore level, source and target
 * locations, snapshot handling and a single attach, detach or NFS action. It reads settings from
 * runtimeState's configuration and writes only log lines, which is why it may also run in dry
 * mode. Label patterns go through the logger's align, values are passed as {0}/{1} placeholder
 * arguments, and logged empty lines separate the sections.
 */
package de.dorrora.sesam.vadp.core.steps.sesam;

import com.vmware.vim25.VirtualDiskMode;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;
import de.dorrora.sesam.vadp.core.types.OperationModeType;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class InfoPrintStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "infoPrint";
	}

	@Override
	public String getDisplayTitle() {
		return "General information";
	}

	@Override
	public final boolean canExecuteInDryMode() {
		return true;
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getLogger() != null;

		String operationName;
		// A null operation mode would throw NullPointerException at this switch. For CUSTOM, the
		// backup flag is checked before the restore flag: a custom run with isRestore true and
		// isBackup false prints "Custom Restore", and a custom run with neither flag prints just
		// "Custom". Modes not listed print an empty name.
		switch (runtimeState.getConfiguration().getOperationMode()) {
			case BACKUP:
				operationName = "Backup of a virtual machine or virtual disk";
				break;
			case RESTORE:
				operationName = "Restore of a virtual machine or virtual disk";
				break;
			case CUSTOM:
				operationName = "Custom"
						+ (runtimeState.getConfiguration().isBackup() ? " Backup" : (runtimeState.getConfiguration().isRestore() ? " Restore" : ""));
				break;
			default:
				operationName = "";
				break;
		}

		final var operation = operationName;
		runtimeState.getLogger().info(runtimeState.getLogger().align("Operation mode: {0}"), operation);

		final var vsphereMode = runtimeState.getConfiguration().getVsphereMode() != null ? runtimeState.getConfiguration().getVsphereMode() : null;

		// The vSphere mode line appears only when a mode is set; the same null check also controls
		// whether backup levels are printed further down.
		if (vsphereMode != null) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("VSphere mode: {0}"), vsphereMode);
		}

		// The overwrite flag wins over rename, so "Auto-rename if exist" appears only when
		// overwrite is off and rename is on.
		if (runtimeState.getConfiguration().isRestore()) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Restore mode: {0}"),
					(runtimeState.getConfiguration().isRestoreToOriginal() ? "Restore to original" : "Restore with new name"));
			runtimeState.getLogger().info(runtimeState.getLogger().align("Overwrite mode: {0}"),
					(runtimeState.getConfiguration().isOverwrite() ? "Overwrite" : (runtimeState.getConfiguration().isRename() ? "Auto-rename if exist" : "No overwrite")));
			// A non-blank relocation datastore alone is enough to report Instant Recovery, even
			// with the instant-recovery flag off, and Instant Recovery takes precedence over
			// Sandbox Restore.
			if (StringUtils.isNotBlank(runtimeState.getConfiguration().getRelocationDatastore())
					|| runtimeState.getConfiguration().isInstantRecovery()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Restore sub type: {0}"), "Instant Recovery");
			} else if (runtimeState.getConfiguration().isSandboxRestore()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Restore sub type: {0}"), "Sandbox Restore");
			}
		}

		if (runtimeState.getConfiguration().isBackup()) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Independent disks: {0}"),
					(runtimeState.getConfiguration().isWithIndependent() ? "Save configuration only. No data." : "Not saved."));
		}

		runtimeState.getLogger().info("");

		// When rollback is skipped, the notice gets its own blank line so it stands apart from the
		// level section.
		if (runtimeState.getConfiguration().isSkipRollback()) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Rollback: Skip rollback. No cleanup actions are executed when the operation fails."));
			runtimeState.getLogger().info("");
		}

		final var backupLevel = runtimeState.getConfiguration().getBackupLevel();

		// Because && binds tighter than ||, this reads as backup OR (CUSTOM and not restore): a
		// CUSTOM run with neither flag lands here, while a CUSTOM restore goes to the restore
		// branch.
		if (runtimeState.getConfiguration().isBackup()
				|| OperationModeType.CUSTOM.equals(runtimeState.getConfiguration().getOperationMode())
						&& !runtimeState.getConfiguration().isRestore()) {
			if (vsphereMode != null) {
				final var originalBackupLevel = runtimeState.getConfiguration().getOriginalBackupLevel();

				if (backupLevel != null) {
					// When an original level exists the label becomes "Effective backup level",
					// and the original level follows on its own line.
					runtimeState.getLogger().info(runtimeState.getLogger().align((originalBackupLevel != null ? "Effective b" : "B") + "ackup level: {0}"),
							backupLevel);
				}
				if (originalBackupLevel != null) {
					runtimeState.getLogger().info(runtimeState.getLogger().align("Original backup level: {0}"), originalBackupLevel);
				}
				// The trailing blank line is written only if at least one level line was printed.
				if (backupLevel != null || originalBackupLevel != null) {
					runtimeState.getLogger().info("");
				}
			}
		} else if (runtimeState.getConfiguration().isRestore()) {
			// In a restore, the stored backup level is labelled "Restore level".
			if (backupLevel != null) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Restore level: {0}"), backupLevel);
			}
			if (backupLevel != null) {
				runtimeState.getLogger().info("");
			}

			// Restoring to the original location shows plain "Data store"/"Virtual machine"
			// labels; otherwise they are marked "Source" and a target block follows.
			final var restoreToOriginal = runtimeState.getConfiguration().isRestoreToOriginal();

			runtimeState.getLogger().info(runtimeState.getLogger().align((restoreToOriginal ? "D" : "Source d") + "ata store: {0}"),
					StringUtils.isNotBlank(runtimeState.getConfiguration().getOriginalDatastore()) ? runtimeState.getConfiguration().getOriginalDatastore() : "");
			runtimeState.getLogger().info(runtimeState.getLogger().align((restoreToOriginal ? "V" : "Source v") + "irtual machine: {0}"),
					StringUtils.isNotBlank(runtimeState.getConfiguration().getOriginalVirtualMachine()) ? runtimeState.getConfiguration().getOriginalVirtualMachine()
							: "");

			if (!restoreToOriginal) {
				runtimeState.getLogger().info("");
				runtimeState.getLogger().info(runtimeState.getLogger().align("Target data center: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getDatacenter()) ? runtimeState.getConfiguration().getDatacenter() : "");
				runtimeState.getLogger().info(runtimeState.getLogger().align("Target data store: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getDatastore()) ? runtimeState.getConfiguration().getDatastore() : "");
				runtimeState.getLogger().info(runtimeState.getLogger().align("Target virtual machine: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getVirtualMachine()) ? runtimeState.getConfiguration().getVirtualMachine() : "");
				if (StringUtils.isNotBlank(runtimeState.getConfiguration().getRelocationDatastore())) {
					runtimeState.getLogger().info("");
					runtimeState.getLogger().info(runtimeState.getLogger().align("Relocation data store: {0}"),
							StringUtils.isNotBlank(runtimeState.getConfiguration().getRelocationDatastore()) ? runtimeState.getConfiguration().getRelocationDatastore()
									: "");
				}
			}

			runtimeState.getLogger().info("");
			// Server and host lines are printed for every restore, with an empty value when unset.
			runtimeState.getLogger().info(runtimeState.getLogger().align("VMware vCenter: {0}"),
					StringUtils.isNotBlank(runtimeState.getConfiguration().getServer()) ? runtimeState.getConfiguration().getServer() : "");
			runtimeState.getLogger().info(runtimeState.getLogger().align("VMware host system: {0}"),
					StringUtils.isNotBlank(runtimeState.getConfiguration().getHost()) ? runtimeState.getConfiguration().getHost() : "");

			runtimeState.getLogger().info("");
		}

		// The snapshot section appears only when the actions include at least one of these four
		// names, and from here on a snapshot configuration is required.
		if (CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(),
				"snap", "delsnap", "snapshotTimerStart", "data")) {
			final var snapshotConfig = runtimeState.getConfiguration().getSnapshotConfiguration();
			assert snapshotConfig != null;

			// "Yes" needs the snap or data action and the create flag, so a run with only delsnap
			// or snapshotTimerStart shows "No".
			runtimeState.getLogger().info(runtimeState.getLogger().align("Create snapshot: {0}"),
					(CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "snap", "data")
							&& snapshotConfig.isCreateSnapshot()
									? "Yes"
									: "No"));
			// A negative day count means no addition. With 7 days the addition is " (current and
			// all older than 7 days)" when deleteBeforeBackup is set, and " (all older than 7
			// days)" otherwise.
			var addition = snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup() >= 0
					? " (" + (snapshotConfig.isDeleteBeforeBackup() ? "current and " : "") + "all older than "
							+ snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup() + " days)"
					: "";
			// "Yes" needs the snap action together with either the delete-before flag or a
			// non-blank addition; the addition is still passed as {1} when the answer is "No".
			runtimeState.getLogger().info(runtimeState.getLogger().align("Delete snapshot before: {0}{1}"),
					(CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "snap")
							&& (snapshotConfig.isDeleteBeforeBackup() || StringUtils.isNotBlank(addition))
									? "Yes"
									: "No"),
					addition);
			runtimeState.getLogger().info(runtimeState.getLogger().align("Delete snapshot after: {0}"),
					(CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "delsnap", "data")
							&& snapshotConfig.isDeleteSnapshot()
									? "Yes"
									: "No"));
			// The addition variable is reused for the delete-all line: a value of 30 gives "
			// (older than 30 days)", and a negative value gives "".
			addition = snapshotConfig.getDeleteAllSnapshotsByDays() >= 0
					? " (older than " + snapshotConfig.getDeleteAllSnapshotsByDays() + " days)"
					: "";
			// Delete-all enabled with a negative day count prints "Yes (Check server and task)"
			// and no addition.
			runtimeState.getLogger().info(
					runtimeState.getLogger().align("Delete all snapshots: {0}{1}"),
					(CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "delsnap", "data")
							&& snapshotConfig.isDeleteAllSnapshots()
									? "Yes"
											+ (snapshotConfig.getDeleteAllSnapshotsByDays() < 0 ? " (Check server and task)"
													: "")
									: "No"),
					addition);
			// Written only for a non-negative seconds value; the number itself is shown only for
			// the snap or snapshotTimerStart actions, otherwise "--".
			if (snapshotConfig.getDeleteSnapshotAfterSeconds() >= 0) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Delete snapshot after (sec): {0}"),
						(CollectionUtils.containsAny(runtimeState.getConfiguration().getActions(), "snap", "snapshotTimerStart")
								? snapshotConfig.getDeleteSnapshotAfterSeconds()
								: "--"));
			}

			runtimeState.getLogger().info("");
		}

		// Shown only when exactly one action is configured (a null action collection counts as
		// size 0) and some attach or NFS flag is set. The else-if chain takes the first set flag
		// in the order attach, attach disk, add NFS, detach, detach disk, remove NFS, which
		// differs from the order in this condition.
		if (CollectionUtils.size(runtimeState.getConfiguration().getActions()) == 1
				&& (runtimeState.getConfiguration().getAttachConfiguration().isAttach()
						|| runtimeState.getConfiguration().getAttachConfiguration().isAttachVirtualDisk()
						|| runtimeState.getConfiguration().getAttachConfiguration().isDetach()
						|| runtimeState.getConfiguration().getAttachConfiguration().isDetachVirtualDisk()
						|| runtimeState.getConfiguration().getAttachConfiguration().isAddNfsStore()
						|| runtimeState.getConfiguration().getAttachConfiguration().isRemoveNfsStore())) {
			if (runtimeState.getConfiguration().getAttachConfiguration().isAttach()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Attach remote NFS data store"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("Read-only: {0}"),
						(runtimeState.getConfiguration().getAttachConfiguration().isReadonly() ? "Yes" : "No"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("NFS 4.x: {0}"),
						(runtimeState.getConfiguration().getAttachConfiguration().isNfs4() ? "Yes" : "No"));
			} else if (runtimeState.getConfiguration().getAttachConfiguration().isAttachVirtualDisk()) {
				// The NAS local path is preferred; if it is blank, the virtual disk paths are
				// joined, so ["a.vmdk", "b.vmdk"] prints "a.vmdk, b.vmdk".
				var disks = runtimeState.getConfiguration().getAttachConfiguration().getNasLocalPath();
				if (StringUtils.isBlank(disks) && CollectionUtils.isNotEmpty(runtimeState.getConfiguration().getAttachConfiguration().getVirtualDiskPaths())) {
					disks = String.join(", ", runtimeState.getConfiguration().getAttachConfiguration().getVirtualDiskPaths());
				}
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Attach remote virtual disk to virtual machine"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk(s): {0}"), StringUtils.isNotBlank(disks) ? disks : "");
				// With no disk mode set, the value shown is that of VirtualDiskMode.PERSISTENT.
				runtimeState.getLogger().info(runtimeState.getLogger().align("Disk mode: {0}"),
						(runtimeState.getConfiguration().getAttachConfiguration().getDiskMode() != null
								? runtimeState.getConfiguration().getAttachConfiguration().getDiskMode().value()
								: VirtualDiskMode.PERSISTENT.value()));
			} else if (runtimeState.getConfiguration().getAttachConfiguration().isAddNfsStore()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Add remote NFS data store"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("Remote host: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getAttachConfiguration().getNasRemoteHost())
								? runtimeState.getConfiguration().getAttachConfiguration().getNasRemoteHost()
								: "");
				runtimeState.getLogger().info(runtimeState.getLogger().align("Remote path: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getAttachConfiguration().getNasRemotePath())
								? runtimeState.getConfiguration().getAttachConfiguration().getNasRemotePath()
								: "");
			} else if (runtimeState.getConfiguration().getAttachConfiguration().isDetach()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Detach remote NFS data store"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("Read-only: {0}"),
						(runtimeState.getConfiguration().getAttachConfiguration().isReadonly() ? "Yes" : "No"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("NFS 4.x: {0}"),
						(runtimeState.getConfiguration().getAttachConfiguration().isNfs4() ? "Yes" : "No"));
			} else if (runtimeState.getConfiguration().getAttachConfiguration().isDetachVirtualDisk()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Detach remote virtual disk from virtual machine"));
				runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual disk or data store: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getAttachConfiguration().getNasLocalPath())
								? runtimeState.getConfiguration().getAttachConfiguration().getNasLocalPath()
								: "");
			} else if (runtimeState.getConfiguration().getAttachConfiguration().isRemoveNfsStore()) {
				runtimeState.getLogger().info(runtimeState.getLogger().align("Mode: Remove remote NFS data store"));
				// Removing an NFS store prints the general datastore setting, not a value from the
				// attach configuration.
				runtimeState.getLogger().info(runtimeState.getLogger().align("Data store: {0}"),
						StringUtils.isNotBlank(runtimeState.getConfiguration().getDatastore()) ? runtimeState.getConfiguration().getDatastore() : "");
			}
		}

	}

}
