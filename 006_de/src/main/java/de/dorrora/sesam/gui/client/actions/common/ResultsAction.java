/*
 * Opens task-by-status views filtered by the selected task, task group, client or location.
 * onSelectionChanged allows the action only when every selected object is one of those four entity
 * types and neither it nor its parent tree entity is a SECONDARY location. actionPerformed then
 * opens one filtered view per selected object under a wait cursor.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class ResultsAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public ResultsAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.results";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Results"));
		setIcon(ImageRegistry.getInstance().getImageIcon("tablepanel"));
		setMnemonic((int)'U');
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// A selected object of any other type, or with no entity, hides and disables the action;
		// an empty selection keeps it enabled.
		for (Object o : selected) {
			IEntity<?> entity = getEntityForObject(o);
			if (entity instanceof Locations ||
					entity instanceof Clients ||
					entity instanceof Tasks ||
					entity instanceof TaskGroups) {
				if (entity instanceof Locations &&
						LocationType.SECONDARY.equals(((Locations)entity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
				// An allowed entity whose parent in the tree is a SECONDARY location is blocked
				// too, for example a client listed under a secondary location.
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations)parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
			} else {
				visible = false;
				enabled = false;
				break;
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					assert connection != null;
					IEntity<?> entity = getEntityForObject(o);
					// Each selected object opens its own view; the boolean tells the factory
					// whether the name is a task group name rather than a task name.
					if (entity instanceof Tasks) {
						DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(owner.getParentFrame(), ((Tasks)entity).getName(), false);
					} else if (entity instanceof TaskGroups) {
						DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(owner.getParentFrame(), ((TaskGroups)entity).getName(), true);
					} else if (entity instanceof Clients) {
						DockablePanelFactory.createComponentTaskByStatusFilterByClientView(owner.getParentFrame(), ((Clients) entity).getName());
					} else if (entity instanceof Locations) {
						// Locations are passed as the entity itself, not by name.
						DockablePanelFactory.createComponentTaskByStatusFilterByLocationView(owner.getParentFrame(), (Locations)entity);
					}
				}
			}
		} finally {
			// The default cursor is restored in finally, even if opening a view throws.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
