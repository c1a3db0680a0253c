/*
 * Offers admin users a command that opens an event list for each selected media pool. The action
 * is hidden and disabled for non-admin users. For admins, it is hidden unless every selected
 * entity is a media pool. When run, it shows the wait cursor and creates one event list per
 * selected object through DockablePanelFactory, keyed by the pool's name. It restores the default
 * cursor afterwards.
 */
package de.dorrora.sesam.gui.client.actions.events;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IActionIdentifiers;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class ShowEventsAction extends AbstractEntityAction {

	private static final long serialVersionUID = 2804771035263772736L;

	public ShowEventsAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return IActionIdentifiers.ACTION_SHOW_EVENTS;
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.ShowEvents"));
		setIcon(ImageRegistry.getInstance().getImageIcon("tablepanel"));
		setMnemonic('E');
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selection) {
		boolean visible = true;
		boolean enabled = true;

		//show only in admin mode
		if(!isAdminUser()){
			visible = false;
			enabled = false;
		}

		if(visible && enabled){
			// An empty entity array leaves the action visible and enabled for an admin user.
			for (IEntity<?> entity : entities) {
				if (!(entity instanceof MediaPools)) {
					visible = false;
					enabled = false;
					break;
				}
			}
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The finally block resets the cursor even if creating a panel throws.
		try {
			Object[] selection = getSelectedObjects();
			if(selection!=null && selection.length >0){
				for (Object sel : selection) {
					LocalDBConns connection = getConnectionForObject(sel);
					assert connection != null;
					IEntity<?> entity = getEntityForObject(sel);
					// This relies on onSelectionChanged having admitted only media pools. With
					// assertions disabled, any other entity fails at the cast below with a
					// ClassCastException.
					assert entity instanceof MediaPools;
					DockablePanelFactory.createComponentEventsAsList(owner.getParentFrame(), ((MediaPools)entity).getName());
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
