/*
 * Reads the vSphere AboutInfo from the current connection and logs the type, version, build,
 * instance UUID and OS type as aligned lines. It then copies the API type and version into the
 * configuration's named parameters under "serverType" and "vmver". A connection without about
 * information aborts the step with an ExecutionException before anything is logged or stored.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.AboutInfo;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Prints information about the remote server.
 *
 */
@NoArgsConstructor
public class RemoteServerInfoPrintStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "remoteServerInfoPrint";
    }

    @Override
    public String getDisplayTitle() {
        return "Remote server information";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        final IBufferConnection connection = getConnection(runtimeState);
        assert (connection != null);

        final AboutInfo info = connection.getAdapter(AboutInfo.class);
        if (info == null) {
            throw new ExecutionException("Remote server about information not available.", true);
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("VMware vSphere server information:"));
        runtimeState.getLogger().info(runtimeState.getLogger().align("Type: {0}"), info.getApiType());
        runtimeState.getLogger().info(runtimeState.getLogger().align("Version: {0}"), info.getVersion());
        runtimeState.getLogger().info(runtimeState.getLogger().align("Build: {0}"), info.getBuild());
        // A null or blank instance UUID is passed as an empty string instead of the raw value.
        runtimeState.getLogger().info(runtimeState.getLogger().align("UUID: {0}"), StringUtils.isNotBlank(info.getInstanceUuid()) ? info.getInstanceUuid() : "");
        runtimeState.getLogger().info(runtimeState.getLogger().align("Operating system: {0}"), info.getOsType());

        // Add server type information to named parameters
        runtimeState.getConfiguration().getNamedParameter().put("serverType", info.getApiType());
        // Both values are taken unchanged from AboutInfo and replace any entries already stored
        // under these keys.
        runtimeState.getConfiguration().getNamedParameter().put("vmver", info.getVersion());
    }
}
