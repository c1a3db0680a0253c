/*
 * Opens a ClientReportDialog for the selected clients. onSelectionChanged keeps the action visible
 * only when every selected entity is a client that does not sit under a secondary location, and
 * enables it only when all of them share one server connection. actionPerformed then collects the
 * selected entities and passes them, with the connection of the first one, to the dialog under a
 * wait cursor.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.reports.ClientReportDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

public class ClientReportAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public ClientReportAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.client.report";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Report.Client"));
		setIcon(ImageRegistry.getInstance().getImageIcon("report"));
		setMnemonic(KeyEvent.VK_P);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// only allow Client Entities to be bound
		for (IEntity<?> entity : entities) {
			// Any non-client entity hides the action entirely; an empty selection leaves it
			// visible and enabled.
			if (!(entity instanceof Clients)) {
				visible = false;
				enabled = false;
				break;
			}
		}
		if (visible && enabled) {
			LocalDBConns connection = null;
			for (Object o : selected) {
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity instanceof Locations && LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
				// Unlike the secondary location case, a second connection only disables the action
				// and keeps it visible, because visible is left true.
				LocalDBConns conn = getConnectionForObject(o);
				if (connection == null) {
					connection = conn;
				} else if (!connection.equals(conn)) {
					// we need a single connection - otherwise we cant generate this report!
					enabled = false;
					break;
				}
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
			LocalDBConns connection = null;
			List<IEntity<?>> entities = new ArrayList<>();
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				for (Object o : selected) {
					// Only the first object's connection is kept; this relies on
					// onSelectionChanged having enabled the action only when all selected objects
					// share that connection.
					if (connection == null) {
						connection = getConnectionForObject(o);
					}
					IEntity<?> entity = getEntityForObject(o);
					assert entity instanceof Clients;
					entities.add(entity);
				}
			}
			// With an empty selection or no connection found, no dialog opens.
			if (connection != null && !entities.isEmpty()) {
				ClientReportDialog dialog = new ClientReportDialog(owner.getParentFrame(), connection, entities);
				dialog.setVisible(true);
			}
		} finally {
			// Resets the cursor even when building or showing the dialog throws.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
