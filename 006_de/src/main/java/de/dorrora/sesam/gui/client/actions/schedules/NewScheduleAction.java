/*
 * Gives admin users a command that opens an empty schedule dialog for creating a new schedule.
 * onSelectionChanged sets visibility from the user role and the selected entities. actionPerformed
 * picks the server connection for the dialog, preferring the one behind the current selection.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewScheduleAction extends AbstractEntityAction {

	private static final long serialVersionUID = 925682950853477042L;

	public NewScheduleAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.schedules.new.schedule";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewSchedule"));
		setIcon(ImageRegistry.getInstance().getImageIcon("schedule"));
		setMnemonic(KeyEvent.VK_E);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Admins see the action for any selection, even an empty one, unless some selected entity
		// is a root node; non-admins never see it.
		boolean visible = true;
		boolean enabled = true;
		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}
		if (visible && enabled) {
			// Not available when a root node is selected
			for (IEntity<?> entity : entities) {
				if (entity instanceof RootNode) {
					visible = false;
					enabled = false;
					break;
				}
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert (owner != null);
		// The finally block puts the wait cursor back, so it resets even if building or showing
		// the dialog throws.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocalDBConns connection = null;
			Object[] selected = getSelectedObjects();
			if ((selected != null) && (selected.length > 0)) {
				// Takes the connection of the first selected object that has one, so a selection
				// spanning several servers uses the earliest one that resolves.
				for (Object o : selected) {
					connection = getConnectionForObject(o);
					if (connection != null) {
						break;
					}
				}
			}
			if (connection == null) {
				// If nothing is selected or no selected object yields a connection, the panel's
				// own server connection is used.
				connection = owner.getServerConnection();
			}
			assert (connection != null);
			ScheduleDialog dlg = new ScheduleDialog(owner.getParentFrame(), I18n.get("Label.NewSchedule"),
					ScheduleDialogTypes.SCHEDULE_NEW, null, "", "", null, null, connection, false, false);
			dlg.setVisible(true);
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
