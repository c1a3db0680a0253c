/*
 * Copies one file from inside the guest operating system to a local path. doExecute reads the
 * guest credentials from the named parameters os_username and os_password and rejects blank ones.
 * doDownloadGuestFile then parses the step configuration into a remote and a local file, checks
 * and prepares the local target, confirms that the guest tools are running, and transfers the file
 * with GuestFileUtil. Every local check runs before any connection to the VM is used.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import static java.lang.Boolean.TRUE;

import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.mo.GuestOperationsManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.GuestFileUtil;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@NoArgsConstructor
public class DownloadGuestFileStep extends AbstractScriptStep {

	@Override
	public String getId() {
		return "downloadGuestFile";
	}

	@Override
	public String getDisplayTitle() {
		return "Download guest file";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		String user = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_username");
		String password = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_password");

		// The literal text NULL in any letter case, such as "null" or "Null", counts as unset, so
		// it becomes null and fails the blank check below.
		user = Strings.CI.equals(user, "NULL") ? null : user;
		password = Strings.CI.equals(password, "NULL") ? null : password;

		if (!StringUtils.isBlank(user) && !StringUtils.isBlank(password)) {
			doDownloadGuestFile(runtimeState, user, password);
		} else {
			throw new ExecutionException("Failed to download guest file. Username or password is not set.", true);
		}
	}

	private void doDownloadGuestFile(final RuntimeState runtimeState, final String user, final String password) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert StringUtils.isNotBlank(user);
		assert StringUtils.isNotBlank(password);

		// Only the text before the first "[" holds the file pair, so "a==::==b[x]" becomes
		// "a==::==b"; the full string, including the bracket part, goes to getOptions below.
		String configuration = StringUtils.substringBefore(getConfiguration(), "[");
		if (StringUtils.isBlank(configuration) || !Strings.CS.contains(configuration, "==::==")) {
			throw new ExecutionException("Failed to download guest file. Configuration is missing or invalid (download=<remote file>==::==<local file>).", true);
		}

		// Both halves split at the first "==::==", so any later "==::==" stays in the local part;
		// each half is URL-decoded on its own after the split.
		String remoteFile = TextEncoder.urlDecode(StringUtils.substringBefore(configuration, "==::=="));
		String localFile = TextEncoder.urlDecode(StringUtils.substringAfter(configuration, "==::=="));
		if (StringUtils.isBlank(remoteFile) || StringUtils.isBlank(localFile)) {
			throw new ExecutionException("Failed to download guest file. Missing remote or local file (download=<remote file>==::==<local file>).", true);
		}

		final String localFileResolved = resolveLocalFile(localFile);
		assert StringUtils.isNotBlank(localFileResolved);

		final Map<String, Object> options = getOptions(getConfiguration());
		assert options != null;

		// Overwrite is enabled only when the "over" option is exactly Boolean TRUE; any other
		// value, including a missing one, means no overwrite.
		boolean overwrite = TRUE.equals(options.get("over"));

		final Path p = Path.of(localFileResolved);
		assert p != null;

		// Existence is tested before the directory check, so an existing directory reports
		// "already exists" without overwrite and "denotes a directory" with it.
		if (Files.exists(p) && !overwrite) {
			throw new ExecutionException("Failed to download guest file. Local file already exists.", true);
		}

		if (Files.isDirectory(p)) {
			throw new ExecutionException("Failed to download guest file. Local file denotes a directory.", true);
		}

		// Writability is only tested for a parent that already exists as a directory; missing
		// parents are created here, and createDirectories throws an IOException if that fails.
		if (p.getParent() != null) {
			if (Files.isDirectory(p.getParent()) && !Files.isWritable(p.getParent())) {
				throw new ExecutionException("Failed to download guest file. Local file parent directory is not writable.", true);
			}

			Files.createDirectories(p.getParent());
		}

		IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;

		ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;

		VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		final GuestOperationsManager gom = si.getGuestOperationsManager();
		assert gom != null;

		final GuestInfo guestInfo = getVirtualMachineGuestInfo(runtimeState, vm);
		assert guestInfo != null;

		// The tools status is compared case-insensitively, and any other status only logs a
		// warning and returns. Parent directories created above stay in place when this skip
		// happens.
		if (!Strings.CI.equalsAny(guestInfo.getToolsRunningStatus(), "guestToolsRunning",
				"guestToolsExecutingScripts")) {
			runtimeState.getLogger().warn("The VMware guest tools are not running. Skip download guest file.");
			return;
		}

		final GuestFileUtil gfom = new GuestFileUtil(vm, user, password);
		assert gfom != null;

		runtimeState.getLogger().info(runtimeState.getLogger().align("Remote file: {0}"), FilenameUtils.separatorsToUnix(remoteFile));
		runtimeState.getLogger().info(runtimeState.getLogger().align("Local file: {0}"), FilenameUtils.separatorsToUnix(p.toString()));

		// Both paths are passed with forward slashes, the same form that was logged just above.
		gfom.downloadFile(FilenameUtils.separatorsToUnix(remoteFile), FilenameUtils.separatorsToUnix(p.toString()));
		runtimeState.getLogger().info("");
		runtimeState.getLogger().info("Successfully downloaded guest file.");
	}

}
