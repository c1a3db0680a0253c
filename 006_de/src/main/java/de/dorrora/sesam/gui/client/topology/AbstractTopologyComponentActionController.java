/*
 * Registers the topology actions of a topology panel on top of the common actions set up by the
 * superclass. Each action is created once per controller with the owning panel, covering client
 * and location creation, install, update, uninstall, access and update-state checks, reports and
 * version-info reset.
 */
package de.dorrora.sesam.gui.client.topology;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.license.LicenseReportMspUnitAction;
import de.dorrora.sesam.gui.client.actions.topology.CheckClientAccessStateAction;
import de.dorrora.sesam.gui.client.actions.topology.CheckClientUpdateStateAction;
import de.dorrora.sesam.gui.client.actions.topology.ClientReportAction;
import de.dorrora.sesam.gui.client.actions.topology.InstallClientAction;
import de.dorrora.sesam.gui.client.actions.topology.InstallLocationAction;
import de.dorrora.sesam.gui.client.actions.topology.InstallServicepackAction;
import de.dorrora.sesam.gui.client.actions.topology.InstallUiServerServicepackAction;
import de.dorrora.sesam.gui.client.actions.topology.LocationReportAction;
import de.dorrora.sesam.gui.client.actions.topology.NewClientAction;
import de.dorrora.sesam.gui.client.actions.topology.NewDataMoverGroupAction;
import de.dorrora.sesam.gui.client.actions.topology.NewLocationAction;
import de.dorrora.sesam.gui.client.actions.topology.ResetClientVersionInfoAction;
import de.dorrora.sesam.gui.client.actions.topology.SetClientAction;
import de.dorrora.sesam.gui.client.actions.topology.UninstallClientAction;
import de.dorrora.sesam.gui.client.actions.topology.UpdateClientAction;
import de.dorrora.sesam.gui.client.actions.topology.UpdateLocationAction;
import de.dorrora.sesam.gui.client.actions.topology.UpdateLocationLinAction;
import de.dorrora.sesam.gui.client.actions.topology.UpdateLocationWinAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractTopologyComponentActionController extends AbstractComponentActionController {

    public AbstractTopologyComponentActionController(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    /**
     * The superclass runs first, so the common actions are registered before the nineteen topology
     * actions below.
     */
    @Override
    protected void initialize() {
        super.initialize();
        // The owner must already be set when initialize runs, because every action is built with
        // it.
        final DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        putAction(new CheckClientAccessStateAction(owner));
        putAction(new CheckClientUpdateStateAction(owner));
        putAction(new SetClientAction(owner));
        putAction(new InstallClientAction(owner));
        putAction(new InstallLocationAction(owner));
        putAction(new InstallServicepackAction(owner));
        putAction(new UninstallClientAction(owner));
        putAction(new ResetClientVersionInfoAction(owner));
        putAction(new LocationReportAction(owner));
        putAction(new ClientReportAction(owner));
        putAction(new LicenseReportMspUnitAction(owner));
        putAction(new NewLocationAction(owner));
        putAction(new NewDataMoverGroupAction(owner));
        putAction(new NewClientAction(owner));
        putAction(new UpdateClientAction(owner));
        putAction(new UpdateLocationAction(owner));
        putAction(new UpdateLocationLinAction(owner));
        putAction(new UpdateLocationWinAction(owner));
        putAction(new InstallUiServerServicepackAction(owner));
    }
}
