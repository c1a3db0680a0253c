/*
 * Gives admin and backup users a command that opens the task group dialog for creating a new
 * backup task group. Visibility follows the user role and the selection. actionPerformed takes the
 * dialog's connection from the selection, or else from the owning panel.
 */
package de.dorrora.sesam.gui.client.actions.taskgroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewBackupTaskGroupAction extends AbstractEntityAction {

	private static final long serialVersionUID = -4744645049584706889L;

	public NewBackupTaskGroupAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.tasks.new.backup.taskgroup";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewBackupTaskGroup"));
		setIcon(ImageRegistry.getInstance().getImageIcon("tskgroup"));
		setMnemonic(KeyEvent.VK_G);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		if (!isAdminUser() && !isBackupUser()) {
			visible = false;
			enabled = false;
		}
		// The action stays enabled only when all selected entities share one concrete class: two
		// entities of different classes hide it, while an empty selection leaves it shown.
		if (visible && enabled) {
			// Selection of mixed entity types not allowed
			Class<?> entityType = null;
			for (IEntity<?> entity : entities) {
				if (entityType == null) {
					entityType = entity.getClass();
				} else if (!entityType.equals(entity.getClass())) {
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
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert (owner != null);
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocalDBConns connection = null;
			Object[] selected = getSelectedObjects();
			if ((selected != null) && (selected.length > 0)) {
				// Only the first selected object is asked for a connection; if it yields none, the
				// owner's server connection is used and later objects are not tried.
				connection = getConnectionForObject(selected[0]);
			}
			if (connection == null) {
				connection = owner.getServerConnection();
			}
			assert (connection != null);
			// The cast types the null as String, so overload resolution picks the constructor with
			// a String in that position.
			TaskGroupDialog dlg = new TaskGroupDialog(owner.getParentFrame(), (String) null, connection);
			dlg.setVisible(true);
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
