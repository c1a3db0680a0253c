/*
 * Recover variant of the datastore drive action. It supplies DriveActionType.RECOVER to the shared
 * dialog flow and adds a preference check on top of the inherited visibility rules. The preference
 * is read from the master server connection, not from the connection of the selected datastore.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class RecoverDatastoreAction extends AbstractDatastoreDriveAction {

    private static final long serialVersionUID = 3756972406858666998L;

    public RecoverDatastoreAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.datastores.recover.datastore";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Recover"));
        // do not use any action icon
        setIcon(ImageRegistry.getInstance().getImageIcon("transparent"));
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        // Runs the inherited admin, expert-mode and datastore checks first; the preference below
        // can only hide an action those checks left on.
        super.onSelectionChanged(entities, selected);

        // if enabled disable depending on preference settings
        if (isVisible() && isEnabled() && !DefaultsAccess.getEnableDatastoreActionRecover(ServerConnectionManager
                        .getMasterConnection())) {
            setVisible(false);
            setEnabled(false);
        }
    }

    @Override
    protected DriveActionType getDriveActionType() {
        return DriveActionType.RECOVER;
    }
}
