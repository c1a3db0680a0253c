/*
 * Defines the purge variant of a datastore drive action, built the same way as the cleanup action.
 * It supplies a fixed action ID, a label from the Button.Purge key, the purge icon and a mnemonic,
 * and reports DriveActionType.PURGE to AbstractDatastoreDriveAction.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import java.awt.event.KeyEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class PurgeDatastoreAction extends AbstractDatastoreDriveAction {

	private static final long serialVersionUID = -8780454615294836664L;

	/**
	 * 
	 * Creates a new instance of <code>PurgeDatastoreAction</code>.
	 * 
	 * @param owner
	 */
	public PurgeDatastoreAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.datastores.purge.datastore";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Purge"));
		setIcon(ImageRegistry.getInstance().getImageIcon("purge"));
		// Using U rather than A keeps this mnemonic distinct from the cleanup action's.
		setMnemonic(KeyEvent.VK_U);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.gui.client.actions.datastores.
	 * AbstractDatastoreDriveAction#getDriveActionType()
	 */
	@Override
	protected DriveActionType getDriveActionType() {
		// This returned type is the only behavioural difference from the cleanup action;
		// everything else is the ID, label, icon and key.
		return DriveActionType.PURGE;
	}

}
