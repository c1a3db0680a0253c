/*
 * Registers the actions for data store views. After whatever the parent's initialize registers, it
 * adds refresh, new, purge, cleanup, recover and delete actions, each bound to the owning panel.
 */
package de.dorrora.sesam.gui.client.datastores;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.DeleteAction;
import de.dorrora.sesam.gui.client.actions.datastores.CleanupDatastoreAction;
import de.dorrora.sesam.gui.client.actions.datastores.DatastoreRefreshAction;
import de.dorrora.sesam.gui.client.actions.datastores.NewDatastoreAction;
import de.dorrora.sesam.gui.client.actions.datastores.PurgeDatastoreAction;
import de.dorrora.sesam.gui.client.actions.datastores.RecoverDatastoreAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractDatastoresComponentActionController extends AbstractComponentActionController {

    public AbstractDatastoresComponentActionController(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // All six actions share this owner, so it must already be set when initialize runs.
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        putAction(new DatastoreRefreshAction(owner));
        putAction(new NewDatastoreAction(owner));
        putAction(new PurgeDatastoreAction(owner));
        putAction(new CleanupDatastoreAction(owner));
        putAction(new RecoverDatastoreAction(owner));
        putAction(new DeleteAction(owner));
    }
}
