/*
 * Defines the cleanup variant of a datastore drive action. It supplies a fixed action ID, a
 * localized label, an icon and a mnemonic key, and reports DriveActionType.CLEANUP through the
 * hook declared by AbstractDatastoreDriveAction, whose own code decides how that type is used.
 */
package de.dorrora.sesam.gui.client.actions.datastores;

import java.awt.event.KeyEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class CleanupDatastoreAction extends AbstractDatastoreDriveAction {

	private static final long serialVersionUID = 7121398275300373823L;

	/**
	 * 
	 * Creates a new instance of <code>CleanupDatastoreAction</code>.
	 * 
	 * @param owner
	 */
	public CleanupDatastoreAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractAction#getActionID()
	 */
	@Override
	public String getActionID() {
		// The ID is a fixed string literal and differs from the purge action's ID only in its
		// middle segment.
		return "action.datastores.cleanup.datastore";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Cleanup"));
		setIcon(ImageRegistry.getInstance().getImageIcon("cleanup"));
		// Key A is used here while the purge action uses U, so the two actions carry different
		// mnemonic keys.
		setMnemonic(KeyEvent.VK_A);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.gui.client.actions.datastores.
	 * AbstractDatastoreDriveAction#getDriveActionType()
	 */
	@Override
	protected DriveActionType getDriveActionType() {
		return DriveActionType.CLEANUP;
	}

}
