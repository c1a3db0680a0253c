/*
 * Registers the drive-group actions on a component action controller during initialize. Each
 * action is built around the same owning center panel, so the actions of one controller all act on
 * that panel.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.DeleteAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.ConfigAllDrivesAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.DriveActionAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.ManageDrivesAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.NewDriveAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.NewDrivegroupAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractDrivegroupsComponentActionController extends AbstractComponentActionController {

    public AbstractDrivegroupsComponentActionController(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void initialize() {
        // The superclass setup runs first, so its registrations are in place before the
        // drive-group actions are added.
        super.initialize();
        DockableCenterPanel<?, ?> owner = getOwner();
        // The owner must already be set when initialize runs; this assert only checks that when
        // assertions are enabled.
        assert owner != null;
        // Six actions are registered here, each constructed with the owner taken above.
        putAction(new ConfigAllDrivesAction(owner));
        putAction(new ManageDrivesAction(owner));
        putAction(new DriveActionAction(owner));
        putAction(new NewDriveAction(owner));
        putAction(new NewDrivegroupAction(owner));
        putAction(new DeleteAction(owner));
    }
}
