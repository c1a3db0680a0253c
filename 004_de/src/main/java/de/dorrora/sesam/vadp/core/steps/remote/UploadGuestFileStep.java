/*
 * Copies a local file into the guest operating system of a virtual machine through VMware guest
 * operations, logging in with guest credentials taken from named parameters. doExecute checks the
 * credentials, then doUploadGuestFile parses the step configuration into a local and a remote
 * path, checks the local file, and gets the service instance and VM from inherited helpers. When
 * the VMware tools are not running, it logs a warning and skips the upload instead of failing.
 * Before uploading, it lists the remote directory: an existing target is refused unless the "over"
 * option is set, and a missing directory is created.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.sun.xml.ws.fault.ServerSOAPFaultException;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.mo.GuestOperationsManager;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.GuestFileUtil;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class UploadGuestFileStep extends AbstractScriptStep {

	@Override
	public String getId() {
		return "uploadGuestFile";
	}

	@Override
	public String getDisplayTitle() {
		return "Upload guest file";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		String user = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_username");
		String password = MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "os_password");
		// A value of "NULL" in any letter case counts as unset, so it becomes null and is rejected
		// by the blank check below.
		user = Strings.CI.equals(user, "NULL") ? null : user;
		password = Strings.CI.equals(password, "NULL") ? null : password;
		if (StringUtils.isBlank(user) || StringUtils.isBlank(password)) {
			throw new ExecutionException("Failed to download guest file. Username or password is not set.", true);
		}
		doUploadGuestFile(runtimeState, user, password);

	}

	private void doUploadGuestFile(RuntimeState runtimeState, String user, String password) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert StringUtils.isNotBlank(user);
		assert StringUtils.isNotBlank(password);

		// Text from the first "[" onward is dropped here, and getOptions reads it separately, so
		// only the part before it has to hold the local and remote pair.
		String configuration = StringUtils.substringBefore(getConfiguration(), "[");
		if (StringUtils.isBlank(configuration) || !Strings.CS.contains(configuration, "==::==")) {
			throw new ExecutionException("Failed to upload guest file. Configuration is missing or invalid (upload=<local file>==::==<remote file>).", true);
		}

		// Both halves split at the first "==::==" only, so any later separator stays in the remote
		// part; each half is then URL-decoded.
		String localFile = TextEncoder.urlDecode(StringUtils.substringBefore(configuration, "==::=="));
		String remoteFile = TextEncoder.urlDecode(StringUtils.substringAfter(configuration, "==::=="));
		if (StringUtils.isBlank(localFile) || StringUtils.isBlank(remoteFile)) {
			throw new ExecutionException("Failed to upload guest file. Missing remote or local file (upload=<local file>==::==<remote file>).", true);
		}
		localFile = resolveLocalFile(localFile);
		assert StringUtils.isNotBlank(localFile);

		Map<String, Object> options = getOptions(getConfiguration());
		assert options != null;
		// Only an option value equal to Boolean.TRUE enables overwriting; a missing option, or a
		// value of another type such as the string "true", leaves it off.
		final boolean overwrite = Boolean.TRUE.equals(options.get("over"));

		final Path p = Path.of(localFile);
		assert p != null;
		if (!Files.exists(p)) {
			throw new ExecutionException("Failed to upload guest file. Local file does not exist.", true);
		} else if (Files.isDirectory(p)) {
			throw new ExecutionException("Failed to upload guest file. Local file denotes a directory.", true);
		}

		final IBufferConnection connection = getConnection(runtimeState);
		assert connection != null;
		final ServiceInstance si = connection.getAdapter(ServiceInstance.class);
		assert si != null;
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		final GuestOperationsManager gom = si.getGuestOperationsManager();
		assert gom != null;

		GuestInfo guestInfo = getVirtualMachineGuestInfo(runtimeState, vm);
		assert guestInfo != null;

		// The status check ignores letter case; any other status, including null, ends the step
		// with a warning and no error.
		if (!Strings.CI.equalsAny(guestInfo.getToolsRunningStatus(), "guestToolsRunning", "guestToolsExecutingScripts")) {
			runtimeState.getLogger().warn("The VMware guest tools are not running. Skip upload guest file.");
			return;
		}

		GuestFileUtil gfom = new GuestFileUtil(vm, user, password);
		assert gfom != null;

		// Backslashes become forward slashes so Path can split guest paths into parent and name;
		// for example, "C:\temp\a.txt" becomes "C:/temp/a.txt", whose parent is "C:/temp".
		final Path r = Path.of(FilenameUtils.separatorsToUnix(remoteFile));
		assert r != null;
		// A bare file name has no parent, so there would be no directory to list or create.
		if (r.getParent() == null) {
			throw new ExecutionException("Failed to upload guest file. Remote file has no parent directory (upload=<local file>==::==<remote file>).", true);
		}
		final String dir = FilenameUtils.separatorsToUnix(r.getParent().toString());
		try {
			// The file name is passed as a match pattern, so its regex characters are escaped
			// first; a non-empty result means the target already exists.
			GuestListFileInfo listInfo = gfom.listFiles(dir, TextUtils.maskRegularExpressionCharacters(r.getFileName().toString()));
			if (listInfo != null && CollectionUtils.isNotEmpty(listInfo.getFiles()) && !overwrite) {
				throw new ExecutionException("Failed to upload guest file. Remote file already exists.", true);
			}
		} catch (ServerSOAPFaultException e) {
			// Only a fault reporting this exact directory as not found leads to creating it; any
			// other SOAP fault propagates, and the existing-file ExecutionException is not caught
			// here.
			if (Strings.CS.contains(e.getLocalizedMessage(), "File " + dir + " was not found")) {
				gfom.makeDirectory(dir);
			} else {
				throw e;
			}
		}

		runtimeState.getLogger().info(runtimeState.getLogger().align("Local file: {0}"), FilenameUtils.separatorsToUnix(p.toString()));
		runtimeState.getLogger().info(runtimeState.getLogger().align("Remote file: {0}"), FilenameUtils.separatorsToUnix(r.toString()));
		gfom.uploadFile(FilenameUtils.separatorsToUnix(p.toString()), FilenameUtils.separatorsToUnix(r.toString()));
		runtimeState.getLogger().info("");
		runtimeState.getLogger().info("Successfully uploaded guest file.");
	}

}
