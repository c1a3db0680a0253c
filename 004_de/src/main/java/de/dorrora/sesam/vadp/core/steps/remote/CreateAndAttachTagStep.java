/*
 * Reads a tag definition from the step's configuration string, fills in a default category, logs
 * the values and passes them to createAndAttachTag. The tag name is the text before the first "[".
 * The description ("d"), category name ("catn") and category description ("catd") come from
 * getOptions on the same string.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateAndAttachTagStep extends AbstractVirtualMachineConfigureStep {
	
	@Override
	public String getId() {
		return "createAndAttachTag";
	}

	@Override
	public String getDisplayTitle() {
		return "Attach tag to virtual machine";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		// Example: "backup[...]" gives the tag name "backup". Without any "[", the whole string is
		// the name.
		String tagName = StringUtils.substringBefore(getConfiguration(), "[");
		// A null, empty or whitespace-only name, such as from a configuration that starts with
		// "[", fails the step.
		if (StringUtils.isBlank(tagName)) {
			throw new ExecutionException("Failed to attach tag to virtual machine. Configuration is missing.", true);
		}
		
		Map<String, Object> options = getOptions(getConfiguration());
		String description = MapUtils.getString(options, "d");

		String category = MapUtils.getString(options, "catn");
		String categoryDescription = MapUtils.getString(options, "catd");
		// Without a category name, "Sesam" is used, and its default description is filled in only
		// if none was supplied. A custom category with no "catd" option keeps a null description.
		if (StringUtils.isBlank(category)) {
			category = "Sesam";
			
			if (StringUtils.isBlank(categoryDescription)) {
				categoryDescription = "Tags auto-created by SEP sesam on backup or restore.";
			}
		}
		
		runtimeState.getLogger().info(runtimeState.getLogger().align("Tag name: {0}"), tagName);
		runtimeState.getLogger().info(runtimeState.getLogger().align("Tag description: {0}"), description);
		runtimeState.getLogger().info(runtimeState.getLogger().align("Category name: {0}"), category);
		runtimeState.getLogger().info(runtimeState.getLogger().align("Category description: {0}"), categoryDescription);
		
		createAndAttachTag(runtimeState, tagName, description, category, categoryDescription, null);
	}		
}
