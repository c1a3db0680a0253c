/*
 * Offers admins an action that opens the dialog for creating a new command. onSelectionChanged
 * shows and enables it on the admin role alone and ignores what is selected. actionPerformed picks
 * a database connection and hands it to a new CommandDialog. The connection comes from the first
 * selected object that maps to one, otherwise from the owner panel's server connection. A wait
 * cursor stays on the owner until the dialog call returns or throws.
 */
package de.dorrora.sesam.gui.client.actions.commands;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.commands.dialogs.CommandDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Erzeugt einen neuen Befehl
 * 
 */
public class NewCommandAction extends AbstractEntityAction {

	private static final long serialVersionUID = -1402285366919648142L;

	/**
	 * Konstruktor von {@link NewCommandAction}
	 * 
	 * @param owner
	 */
	public NewCommandAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.schedules.new.command";
	}


	@Override
	protected void initialize() {
		this.setLabel(I18n.get("Button.NewCommand"));
		this.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task",
				new OverlayImageDescriptor[] {DefaultOverlayImageDescriptors.START}));
		this.setMnemonic(KeyEvent.VK_O);
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		// Only the role matters here, so an empty or mixed selection still leaves the action
		// visible and enabled for an admin.
		if (!this.isAdminUser()) {
			visible = false;
			enabled = false;
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			LocalDBConns connection = null;
			Object[] selected = getSelectedObjects();
			// Walks the selection in order and stops at the first object that
			// getConnectionForObject resolves; e.g. if the first of two selected objects yields
			// null, the second one's connection is taken.
			if (selected != null && selected.length > 0) {
				//Erste beste besorgen
				for (Object o : selected) {
					connection = this.getConnectionForObject(o);
					if (connection != null) {
						break;
					}
				}
			}
			// An empty selection, or one where no object resolves to a connection, falls back to
			// the server the owner panel belongs to.
			if (connection == null) {
				//Owner Server
				connection = owner.getServerConnection();
			}
			assert connection != null;

			CommandDialog dialog = new CommandDialog(owner.getParentFrame(), connection, null, true);
			dialog.setVisible(true);
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
