/*
 * Downloads a virtual machine's VMX file from its datastore. If the runtime paths list downloaded
 * files, it finds the local copy of that VMX and reads it as a properties file. It then downloads
 * the files named by the nvram and extendedConfigFile entries. Each of those paths comes from the
 * VMX's VirtualDiskRelocInfo with its name replaced by the entry's value.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@NoArgsConstructor
public class DownloadVirtualMachineFilesStep extends AbstractDownloadStep {

	@Override
	public String getId() {
		return "downloadVmFiles";
	}

	@Override
	public String getDisplayTitle() {
		return "Download virtual machine files";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		final String vmxPath = runtimeState.getPaths().getVmxPath();
		// A blank VMX path fails the step before anything is downloaded.
		if (StringUtils.isBlank(vmxPath)) {
			throw new ExecutionException("Failed to determine virtual machine VMX file path.", true);
		}

		runtimeState.getLogger().info(runtimeState.getLogger().align("VMX file path: {0}"), vmxPath);
		downloadVirtualMachineFileFromDatastore(runtimeState, vmxPath, false);

		if (CollectionUtils.isNotEmpty(runtimeState.getPaths().getDownloadFiles())) {
			runtimeState.getConfiguration().getIncludeExcludeConfiguration().setExcludeConfig(true);

			final String vmxName = VirtualDiskRelocInfo.parse(vmxPath).getOriginalDiskName();
			// When the configuration requires encoding, the VMX name is URL-encoded, so it is
			// matched in the same encoded form as the local file names. The first download path
			// ending with that name is taken.
			final String localName = runtimeState.getConfiguration().isEncodingRequired() ? TextEncoder.urlEncode(vmxName) : vmxName;
			final String localVmxPath = runtimeState.getPaths().getDownloadFiles().stream().filter(s -> Strings.CS.endsWith(s, localName)).findFirst().orElse(null);

			if (StringUtils.isNotBlank(localVmxPath)) {
				final Path p = Path.of(localVmxPath);
				assert p != null;

				final VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(vmxPath);
				assert relocInfo != null;

				final Properties props = new Properties();
				assert props != null;

				// A read failure is swallowed and leaves props empty. Both lookups below then come
				// back blank, and no extra file is downloaded.
				try (BufferedReader reader = Files.newBufferedReader(p)) {
					props.load(reader);
				} catch (IOException e) {
					// Ignore
				}

				doDownloadVirtualMachineFileFromDatastore(runtimeState, props, relocInfo, "nvram", "NVRAM");
				doDownloadVirtualMachineFileFromDatastore(runtimeState, props, relocInfo, "extendedConfigFile", "Extended config");
			}
		}
	}

	/**
	 * Looks up one VMX entry and, if it is not blank, downloads the datastore file it names,
	 * logging the path under the given label.
	 */
	private void doDownloadVirtualMachineFileFromDatastore(final RuntimeState runtimeState, final Properties props,
			final VirtualDiskRelocInfo relocInfo, final String propertyName, final String label) throws Exception {
		assert runtimeState != null;
		assert props != null;
		assert relocInfo != null;
		assert StringUtils.isNotBlank(propertyName);
		assert StringUtils.isNotBlank(label);

		// VMX values are quoted, so a line nvram = "vm.nvram" loads as "vm.nvram" with quotes;
		// stripping one quote from each end and trimming gives vm.nvram.
		final String value = StringUtils.trim(
				Strings.CS.removeEnd(
						Strings.CS.removeStart(
								props.getProperty(propertyName, StringUtils.EMPTY), "\""
								), "\""
						));

		if (StringUtils.isNotBlank(value)) {
			// relocInfo is shared by both calls and changed in place. Each call replaces the name
			// before building its path, so the second download never reuses the first name.
			relocInfo.setOriginalDiskName(value);

			runtimeState.getLogger().info("");
			runtimeState.getLogger().info(runtimeState.getLogger().align(label + " file path: {0}"), relocInfo.toString());
			downloadVirtualMachineFileFromDatastore(runtimeState, relocInfo.toString(), true);
		}
	}

}
