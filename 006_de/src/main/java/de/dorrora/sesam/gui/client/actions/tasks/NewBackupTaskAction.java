/*
 * Lets admin or backup users open a TaskDialog for a new backup task. The dialog is pre-filled
 * with a client and, when the owner is a task group component, a task group taken from the
 * selection. onSelectionChanged hides the action for selections under or of secondary locations,
 * for root or connection nodes, and for selections that mix entity classes. actionPerformed takes
 * the connection from the first selected object and scans the selection for a client and a task
 * group. If there is no connection it falls back to the owner's server connection. It normalizes
 * the client, then shows the dialog only if canShow allows.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.nodes.RootNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewBackupTaskAction extends AbstractEntityAction {
	private static final long serialVersionUID = -5076547010397692128L;

	public NewBackupTaskAction(DockableCenterPanel<?,?> owner) {
		super(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.tasks.new.backup.task";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewBackupTask"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task",
				new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.BACKUP}));
		setMnemonic(KeyEvent.VK_B);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged
	 *      (de.dorrora.sesam.model.core.interfaces.IEntity[], java.lang.Object[])
	 */
	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		// Either role is enough; only a user with neither loses the action.
		if (!isAdminUser() && !isBackupUser()) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			// Any selected object whose parent tree entity is a secondary location hides the
			// action.
			for (Object o : selected) {
				IEntity<?> parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity instanceof Locations &&
						LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
			}
		}

		if (visible && enabled) {
			Class<?> entityType = null;
			// All entities must share one concrete class, and the first entity's class is the
			// reference. For example, two Clients pass, while a Clients plus a Tasks hide the
			// action.
			for (IEntity<?> entity : entities) {
				if (entity instanceof RootNode || entity instanceof LocalDBConns
						|| (entity instanceof Locations &&
							LocationType.SECONDARY.equals(((Locations) entity).getLocationType()))){
					visible = false;
					enabled = false;
					break;
				}
				if (entityType == null) {
					entityType = entity.getClass();
				} else if( !entityType.equals(entity.getClass())) {
					visible = false;
					enabled = false;
					break;
				}
			}
		}

		setVisible(visible);
		setEnabled(enabled);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			LocalDBConns connection = null;
			Clients parentClient = null;
			String taskGroup = null;
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				// The connection comes only from the first selected object and is used for every
				// task group lookup in the loop.
				connection = getConnectionForObject(selected[0]);
				for (Object o : selected) {
					// Only the first non-null client found is kept.
					if (parentClient == null) {
						parentClient = getClientForObject(o);
					}
					// The task group is resolved only in a task group view; elsewhere taskGroup
					// stays null and the dialog receives an empty string.
					if (getOwner() instanceof AbstractTaskGroupsComponent) {
						IEntity<?> entity = getEntityForObject(o);
						if (entity instanceof TaskGroups) {
							taskGroup = ((TaskGroups) entity).getName();
						} else if (entity instanceof Tasks) {
							// A task's groups are looked up by task name and only the first group
							// is used. On ServiceException groups stays null and taskGroup keeps
							// its earlier value.
							List<TaskGroups> groups = null;
							try {
								groups = connection.getAccess().getTaskGroupsDao().getByTask(((Tasks) entity).getName());
							} catch (ServiceException e1) {}

							if (groups != null && groups.size() > 0) {
								assert groups.get(0) != null;
								taskGroup = groups.get(0).getName();
							}
						}
					}

					// The scan stops once both a client and a non-blank task group are known;
					// until then a later object can overwrite taskGroup.
					if (parentClient != null && StringUtils.isNotBlank(taskGroup)) {
						break;
					}
				}
			}
			// Fallback
			if (connection == null) {
				// Covers an empty selection and a first object that has no connection.
				connection = owner.getServerConnection();
			}
			assert connection != null;

			// The base class normalizes the client for this connection; a null result passes a
			// null client name to the dialog.
			parentClient = normalizeParentClient(connection, parentClient);

			final TaskDialog taskNewDialog = new TaskDialog(owner.getParentFrame(), "", connection, // NOSONAR
					StringUtils.isNotBlank(taskGroup) ? taskGroup : "", // NOSONAR
					parentClient != null ? parentClient.getName() : null, null);
			// The dialog is shown only if canShow returns true; otherwise the action ends without
			// showing anything.
			if (taskNewDialog.canShow()) { // NOSONAR
				taskNewDialog.setVisible(true); // NOSONAR
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
