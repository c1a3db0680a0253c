/*
 * Checks that a logger is present, then delegates to the inherited printTags to log the tags for
 * the runtime state.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class PrintTagsStep extends AbstractVirtualMachineConfigureStep {

    @Override
    public String getId() {
        return "printTags";
    }

    @Override
    public String getDisplayTitle() {
        return "List of all defined tags";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        printTags(runtimeState);
    }
}
