/*
 * Lets admin or restore users open the classic RestoreWizard. The one-argument onSelectionChanged
 * resolves each selected object to an entity, hiding the action early on certain selections. These
 * are a multi-selection where that is not supported, an object without an entity, and a secondary
 * location or an object under one. Otherwise it delegates to the two-argument overload, which also
 * applies the restore setting and the same-class rule. actionPerformed looks for a connection, a
 * preferred task name and a parent client, checks write permission on the client, then opens the
 * wizard or shows an access-denied message. Group, connection or location selections open the
 * wizard without a client check.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasksTreeTableRow;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.nodes.RootNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;

public class NewRestoreTaskAction extends AbstractEntityAction {
	private static final long serialVersionUID = -5076547010397692128L;

	public NewRestoreTaskAction(final DockableCenterPanel<?,?> owner) {
		super(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.tasks.new.restore.task";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewRestore"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("task",
				new OverlayImageDescriptor[]{DefaultOverlayImageDescriptors.RESTORE}));
		setMnemonic(KeyEvent.VK_T);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(java.lang.Object[])
	 */
	@Override
	public final void onSelectionChanged(final Object[] selected) {
		// More than one selected object is allowed only if the action is multi-selection capable.
		if (selected != null && selected.length > 1 && !isMultiSelectionCapable()) {
			setVisible(false);
			setEnabled(false);
		} else {
			List<IEntity<?>> entities = new ArrayList<>();
			if (ArrayUtils.isNotEmpty(selected)) {
				for (Object o : selected) {
					IEntity<?> entity = getEntityForObject(o);
					// An object that resolves to no entity hides the action at once, so the
					// overload never receives null entries.
					if (entity == null || (entity instanceof Locations &&
							LocationType.SECONDARY.equals(((Locations) entity).getLocationType()))) {
						setVisible(false);
						setEnabled(false);
						return; // Eject
					}
					IEntity<?> parentEntity = getParentTreeEntityForObject(o);
					if (parentEntity instanceof Locations &&
							LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
						setVisible(false);
						setEnabled(false);
						return; // Eject
					}
					entities.add(entity);
				}
			}
			// The raw selection is passed along as well, because the overload inspects the first
			// row's entity.
			onSelectionChanged(entities.toArray(new IEntity[0]), selected);
		}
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

		// The restore setting is only compared against 1 in this method.
		int restoreSettings = DefaultsAccess.getRestoreSettings(getOwner().getServerConnection());
		// Only the first selected row's entity is inspected, and it is null when nothing is
		// selected.
		IEntity<?> rowEntity = ArrayUtils.isNotEmpty(selected)? ((ComponentTasksTreeTableRow)selected[0]).getEntity() : null;
		// This is true when nothing is selected and the setting is 1, when the first row is not a
		// task, or when the task's backup type is supported. Example: setting 1 with a task whose
		// backup type is unsupported gives false, so the action stays available. Setting 1 with a
		// client row gives true.
		boolean isSupportedByWebUI = (ArrayUtils.isEmpty(selected) && restoreSettings == 1)
				|| !(rowEntity instanceof Tasks) || ((Tasks)rowEntity).getType().getBackupType().isSupportedByWebUI();

		// With the setting at 1 the action hides whenever the web UI can handle the selection;
		// with any other value only the role decides here.
		if ((!isAdminUser() && !isRestoreUser())
				|| (restoreSettings == 1 && isSupportedByWebUI)) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			Class<?> entityType = null;
			// Root and connection nodes hide the action, and all entities must share the first
			// entity's class.
			for (IEntity<?> entity : entities) {
				if (entity instanceof RootNode || entity instanceof LocalDBConns) {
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
			boolean normalizeClient = true;
			Clients parentClient = null;
			String preferredTaskName = null;
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				// The connection is overwritten for each visited object, so it ends as that of the
				// object where the loop stopped.
				for (Object o : selected) {
					connection = getConnectionForObject(o);
					IEntity<?> entity = getEntityForObject(o);

					// A group, connection or location selection stops the scan and skips client
					// normalization and the permission check.
					if (entity instanceof GroupNode || entity instanceof LocalDBConns || entity instanceof Locations) {
						normalizeClient = false;
						break;
					}

					// For a task row, the primary key becomes the preferred task name, and a
					// parent row holding a Clients supplies the client.
					if (entity instanceof Tasks || entity instanceof RestoreTasks) {
						preferredTaskName = (String) entity.getPK();

						if (o instanceof AbstractTreeTableRow) {
							Expandable expandable = ((AbstractTreeTableRow)o).getParent();
							if (expandable instanceof AbstractTreeTableRow) {
								IEntity<?> parentEntity = ((AbstractTreeTableRow) expandable).getEntity();
								if (parentEntity instanceof Clients) {
									parentClient = (Clients) parentEntity;
								}
							}
						}
					}

					// Rows that gave no client from their parent row fall back to the base class
					// lookup.
					if (parentClient == null) {
						parentClient = getClientForObject(o);
					}

					// The scan stops at the first object that yields a client.
					if (parentClient != null) {
						break;
					}
				}
			}
			// Fallback
			if (connection == null) {
				connection = owner.getServerConnection();
			}
			assert connection != null;

			if (normalizeClient) {
				// Check permission
				parentClient = normalizeParentClient(connection, parentClient);
				// Without a client there is nothing to check, so writing is allowed.
				boolean canWrite = parentClient != null ? checkCanWrite(connection, parentClient) : true;

				if (canWrite) {
					// The preferred task name may be null when no task was selected.
					new RestoreWizard(owner.getParentFrame(), connection.getServerName(), preferredTaskName);
				} else {
					// The denial names the client, or an empty string when no client is known.
					JXOptionPane.showMessageDialog(owner.getParentFrame(),
						I18n.get("Acl.Text.AccessDeniedFor",
								I18n.get("Acl.Action.Create"),
								I18n.get("Acl.Action.NewRestoreTask"),
								I18n.get("Acl.Object.Client"),
								parentClient != null ? parentClient.getName() : ""),
						I18n.get("Acl.Title.PermissionDenied"),
						JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				// Uses the constructor that takes a boolean, passing false instead of a preferred
				// task name.
				new RestoreWizard(owner.getParentFrame(), connection.getServerName(), false);
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
