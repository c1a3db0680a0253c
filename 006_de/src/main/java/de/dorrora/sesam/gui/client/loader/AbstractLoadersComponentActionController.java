/*
 * Registers the loader views' actions on top of those set up by the superclass, each built for the
 * same owning panel.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.DeleteAction;
import de.dorrora.sesam.gui.client.actions.drivegroups.DriveActionAction;
import de.dorrora.sesam.gui.client.actions.events.ShowEventsAction;
import de.dorrora.sesam.gui.client.actions.loader.ArchiveAdjustmentAction;
import de.dorrora.sesam.gui.client.actions.loader.LoaderActionAction;
import de.dorrora.sesam.gui.client.actions.loader.NewLoaderAction;
import de.dorrora.sesam.gui.client.actions.loader.ShowLoaderContentAction;
import de.dorrora.sesam.gui.client.actions.mediapools.NewMediaAction;
import de.dorrora.sesam.gui.client.actions.mediapools.NewMediapoolAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractLoadersComponentActionController extends AbstractComponentActionController {

    public AbstractLoadersComponentActionController(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void initialize() {
        // The superclass setup runs first, so its actions exist before these are added; each
        // action is built with the owner from getOwner, which must be non-null.
        super.initialize();
        final DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        // Each putAction call registers one action instance; the nine calls cover events, loaders,
        // media, pools, archive adjustment, loader and drive actions, loader content and deletion.
        putAction(new ShowEventsAction(owner));
        putAction(new NewLoaderAction(owner));
        putAction(new NewMediaAction(owner));
        putAction(new NewMediapoolAction(owner));
        putAction(new ArchiveAdjustmentAction(owner));
        putAction(new LoaderActionAction(owner));
        putAction(new DriveActionAction(owner));
        putAction(new ShowLoaderContentAction(owner));
        putAction(new DeleteAction(owner));
    }
}
