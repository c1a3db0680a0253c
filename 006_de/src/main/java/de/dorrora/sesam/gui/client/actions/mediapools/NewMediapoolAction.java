/*
 * Opens the dialog for creating a media pool and is offered only to admin users. Availability
 * depends on isAdminUser alone, not on what is selected. actionPerformed takes the connection of
 * the first selected row that yields one and falls back to the owner's server connection. It then
 * shows a MediaPoolFrame on that connection with no pool name, under a wait cursor.
 */
package de.dorrora.sesam.gui.client.actions.mediapools;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewMediapoolAction extends AbstractEntityAction {

	/** Serial Version UID */
	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Create a new instance of NewMediapoolAction.java
	 *
	 * @param owner
	 */
	public NewMediapoolAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.mediapools.new.mediapool";
	}

	@Override
	protected void initialize() {

		// Set the labels
		setLabel(I18n.get("Button.NewMediaPool")); //$NON-NLS-1$

		// Set the small icon
		setIcon(ImageRegistry.getInstance().getImageIcon("mediapool"));

		setMnemonic(KeyEvent.VK_M);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {

		boolean visible = true;
		boolean enabled = true;

		// Non-admin users neither see nor can trigger the action, whatever rows are selected.
		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		setVisible(visible);
		setEnabled(enabled);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		DockableCenterPanel<?, ?> owner = getOwner();
		assert (owner != null);

		// The wait cursor covers the connection lookup and the dialog creation, and the finally
		// block restores the default cursor even if either throws.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {

			// retrieve connection
			LocalDBConns connection = null;

			Object[] selected = getSelectedObjects();

			if (selected != null && selected.length > 0) {
				for (Object o : selected) {
					// Only the first non-null connection counts, e.g. if the first row gives null
					// and the second gives a connection, the second row's connection is used.
					connection = getConnectionForObject(o);

					if (connection != null) {
						break;
					}
				}
			}

			// default to owner's connection
			if (connection == null) {
				// Reached with a null or empty selection, or when no row yields a connection.
				connection = owner.getServerConnection();
			}

			assert (connection != null);

			// add mediapool dialog
			MediaPoolFrame dialog = new MediaPoolFrame(owner.getParentFrame(), (String) null, connection, false);
			dialog.setVisible(true);

		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}
}
