/*
 * Sets up a per-process command file that an outside process can write to, plus a thread that
 * polls it once a second and acts on "break" and "continue" lines. createTriggerFile builds the
 * file name, creates the file, records the file and its modification time in RuntimeState and
 * starts the monitor. cleanupTriggerFile interrupts the monitor, deletes the file and clears that
 * state, which ends the monitor loop. Each batch of lines read from the file is handled on its own
 * short-lived thread.
 */
package de.dorrora.sesam.vadp.core.utils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.vadp.core.log.Messages;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
public class TriggerFileUtils {

	public static void createTriggerFile(final RuntimeState runtimeState, final int pid) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getCommand() != null;
		assert runtimeState.getConfiguration().getCommand().getOperation() != null;

		// The null check repeats the assert because asserts may be disabled; operations where
		// isDir() is true get no trigger file and no monitor.
		if (   runtimeState.getConfiguration().getCommand().getOperation() != null
			&& !runtimeState.getConfiguration().getCommand().getOperation().isDir()) {
			runtimeState.getLogger().head("Create external trigger file");

			// Name is "sbc_vadp-", then 'a' when actions are set, else 'b' for backup or 'r' for
			// restore, then '_', the saveset or a unique id, '.', and the pid when non-negative; a
			// backup of saveset S1 with pid 1234 gives sbc_vadp-b_S1.1234, and pid -1 gives
			// sbc_vadp-b_S1.
			var sb = new StringBuilder("sbc_vadp-");
			if (StringUtils.isNotBlank(runtimeState.getConfiguration().getCommand().getOperation().getActions())) {
				sb.append('a');
			}
			else {
				if (runtimeState.getConfiguration().getCommand().getOperation().isBackup()) {
					sb.append('b');
				}
				else if (runtimeState.getConfiguration().getCommand().getOperation().isRestore()) {
					sb.append('r');
				}
			}
			sb.append("_");

			if (StringUtils.isNotBlank(runtimeState.getConfiguration().getCommand().getSaveset())) {
				sb.append(runtimeState.getConfiguration().getCommand().getSaveset());
			}
			else {
				sb.append(DateUtils.getUniqueId());
			}
			sb.append(".");

			if (pid >= 0) {
				sb.append(pid);
			}

			runtimeState.getLogger().info(runtimeState.getLogger().align("File name: {0}"), sb.toString());

			// The directory comes from the PATHES/gv_rw_sem ini entry; an unwritable directory
			// falls back to java.io.tmpdir, while a blank entry skips file creation.
			var path = StringUtils.trim(SesamIni.getInstance().get("PATHES", "gv_rw_sem"));
			if (StringUtils.isNotBlank(path)) {
				if (!Files.isWritable(Path.of(path))) {
					path = System.getProperty("java.io.tmpdir");
				}

				runtimeState.getLogger().info(runtimeState.getLogger().align("File system path: {0}"), path);

				try {
					var file = new File(path, sb.toString());
					// Stored before creation, so the monitor still starts if createNewFile throws;
					// that failure is ignored.
					runtimeState.setTriggerFile(file);
					if (!file.exists()) {
						file.createNewFile();
					}

					// Baseline timestamp, so only later modifications are treated as new commands.
					if (file.isFile()) {
						runtimeState.setTriggerFileLastModified(file.lastModified());
					}
				}
				catch (IOException ignore) { }
			}

			if (runtimeState.getTriggerFile() != null) {
				var monitor = createTriggerFileMonitor(runtimeState);
				assert monitor != null;
				runtimeState.getThreads().setTriggerFileMonitor(monitor);

				monitor.start();

				runtimeState.getLogger().info("");
				runtimeState.getLogger().info("Monitoring thread started.");
			}

			runtimeState.getLogger().tail("");
		}
	}

	private static Thread createTriggerFileMonitor(final RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getTriggerFile() != null;

		return new Thread(() -> {
			// The swallowed InterruptedException only shortens the sleep; the loop ends once
			// cleanup sets the trigger file to null.
			while (runtimeState.getTriggerFile() != null) {
				var file = runtimeState.getTriggerFile();
				var lastModified = file.lastModified();
				if (lastModified > runtimeState.getTriggerFileLastModified()) {

					// Read lines
					List<String> lines = null;
					try {
						// If reading or truncating fails, the stored timestamp is not advanced and
						// the file is read again on the next poll.
						lines = Files.readAllLines(file.toPath());

						// Truncate file
						try (var fw = new FileWriter(file, false)) {
							fw.flush();
						}

						// Taken after truncation so that the truncation's own change of
						// modification time is not read as a new command.
						runtimeState.setTriggerFileLastModified(file.lastModified());
					}
					catch (IOException ignore) { }

					if (lines != null && !lines.isEmpty()) {
						var finLines = lines;
						// Lines are handled off the poll thread because a break runs the shutdown
						// synchronously.
						var processorThread = new Thread(() -> processTriggerFile(runtimeState, finLines));
						processorThread.start();
					}
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ignore) { }
			}
		});
	}

	/**
	 * Does nothing when the logger is null or when neither a file nor a monitor is set; otherwise
	 * resets the stored timestamp to 0.
	 */
	public static void cleanupTriggerFile(final RuntimeState runtimeState) {
		assert runtimeState != null;

		if (   runtimeState.getLogger() != null
			&& (   runtimeState.getTriggerFile() != null
				|| runtimeState.getThreads().getTriggerFileMonitor() != null)) {
			runtimeState.getLogger().head("Cleanup external trigger file");

			var isAlreadyStopped = true;

			if (runtimeState.getThreads().getTriggerFileMonitor() != null) {
				isAlreadyStopped = false;

				// The interrupt only wakes the sleep; the loop stops after the trigger file is
				// cleared below.
				runtimeState.getThreads().getTriggerFileMonitor().interrupt();
				runtimeState.getThreads().setTriggerFileMonitor(null);

				runtimeState.getLogger().info("Monitoring thread stopped.");
			}

			if (runtimeState.getTriggerFile() != null) {
				if (runtimeState.getTriggerFile().isFile()) {
					isAlreadyStopped = false;

					if (runtimeState.getTriggerFile().delete()) {
						runtimeState.getLogger().info(runtimeState.getLogger().align("Deleted trigger file: {0}"), runtimeState.getTriggerFile().getName());
					}
				}
				runtimeState.setTriggerFile(null);
				runtimeState.setTriggerFileLastModified(0L);
			}

			// True only when no monitor was registered and the file no longer exists as a regular
			// file.
			if (isAlreadyStopped) {
				runtimeState.getLogger().info("Already stopped. Nothing to do.");
			}

			runtimeState.getLogger().tail("");
		}
	}

	private static void processTriggerFile(final RuntimeState runtimeState, final List<String> lines) {
		assert runtimeState != null;

		if (CollectionUtils.isEmpty(lines)) return;

		runtimeState.getLogger().head("Process external trigger file");

		for (var line : lines) {
			// Quotes become spaces and are trimmed away, so "break" in quotes matches; comparison
			// ignores case, and any other line is only logged.
			line = StringUtils.replaceChars(line, '"', ' ');
			line = StringUtils.trim(line);

			runtimeState.getLogger().info(runtimeState.getLogger().align("Processing line: {0}"), line);

			if (Strings.CI.equals(line, "break")) {
				// A break with no termination signal yet runs the shutdown hook on this thread;
				// once that signal is set, a break only logs message 1028 with " (Again)" through
				// errorW.
				if (!runtimeState.getSignals().isTerminationSignal()) {
					// Run shutdown hook thread synchronous
					if (runtimeState.getThreads().getShutdownHookThread() != null) {
						runtimeState.getThreads().getShutdownHookThread().run();
					}
				}
				else {
					runtimeState.getLogger().errorW(Messages.get("1028") + " (Again)", "1028");
				}
			}
			else if (Strings.CI.equals(line, "continue")) {
				// Sets the continue flag, then interrupts the main thread to wake it from a wait.
				runtimeState.getSignals().setContinueSignal(true);

				// Interrupt a wait state gracefully
				if (runtimeState.getThreads().getMainThread() != null) {
					runtimeState.getThreads().getMainThread().interrupt();
				}
			}
		}

		runtimeState.getLogger().tail("");
	}
}
