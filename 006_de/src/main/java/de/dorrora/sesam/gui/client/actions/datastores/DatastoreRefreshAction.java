/*
 * Refreshes the view through the inherited RefreshAction behaviour, then asks the datastores
 * service on each selected datastore's own connection to update that datastore's state by name.
 * Selected objects that do not resolve to DataStores are skipped, and a ServiceException for one
 * datastore does not stop the others.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.common.RefreshAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.awt.event.ActionEvent;

public class DatastoreRefreshAction extends RefreshAction {

    private static final long serialVersionUID = -6172566303471573585L;

    public DatastoreRefreshAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The inherited refresh runs first, before the per-datastore state updates.
        super.actionPerformed(e);

        Object[] selected = getSelectedObjects();
        for (Object o : selected) {
            IEntity<?> entity = getEntityForObject(o);
            if (entity instanceof DataStores) {
                // extract the local db connection
                LocalDBConns connection = getConnectionForObject(o);
                assert connection != null;

                // The try sits inside the loop, so a failure for one datastore still lets the
                // remaining updates run.
                try {
                    connection.getAccess().getDatastoresService().updateStateForDatastore(((DataStores)entity).getName());
                } catch (ServiceException e1) {
                    // nothing to do
                }
            }
        }
    }
}
