/*
 * Splits a "name=value" configuration string into a custom attribute name and value, logs both and
 * hands them to createAndSetAttribute.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.StringUtils;

public class CreateAndSetAttributeStep extends AbstractVirtualMachineConfigureStep {
	
	@Override
	public String getId() {
		return "createAndSetAttribute";
	}

	@Override
	public String getDisplayTitle() {
		return "Set custom attribute for virtual machine";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		// Example: "  owner=ops  " is trimmed to "owner=ops", giving name "owner" and value "ops".
		// Without "=", the whole string becomes the name and the value is empty.
		String name = StringUtils.substringBefore(StringUtils.trim(getConfiguration()), "=");
		// A missing configuration, or one starting with "=" such as "=ops", yields a blank name
		// and aborts the step.
		if (StringUtils.isBlank(name)) {
			throw new ExecutionException("Failed to set custom attribute for virtual machine. "
					+ "Configuration is missing.", true);
		}
		
		String value = StringUtils.substringAfter(StringUtils.trim(getConfiguration()), "=");
		
		runtimeState.getLogger().info(runtimeState.getLogger().align("Custom attribute name: {0}"), name);
		runtimeState.getLogger().info(runtimeState.getLogger().align("Custom attribute value: {0}"), value);
		
		createAndSetAttribute(runtimeState, name, null, value);		
	}		
}
