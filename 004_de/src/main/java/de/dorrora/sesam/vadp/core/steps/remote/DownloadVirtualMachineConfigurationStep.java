/*
 * Downloads the virtual machine's configuration files by handing the runtime state to the
 * inherited doDownloadVirtualMachineConfigurationFiles; its own code only supplies the id and
 * title.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class DownloadVirtualMachineConfigurationStep extends AbstractConfigurationStep {

	@Override
	public String getId() {
		return "downloadConfig";
	}

	@Override
	public String getDisplayTitle() {
		return "Download virtual machine configuration";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		doDownloadVirtualMachineConfigurationFiles(runtimeState);
	}

}
