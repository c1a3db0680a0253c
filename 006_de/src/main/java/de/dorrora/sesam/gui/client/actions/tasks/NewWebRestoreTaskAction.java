/*
 * Lets admin or restore users open the browser-based restore assistant. For a task whose backup
 * type the web UI does not support, it opens the classic RestoreWizard instead. Selection
 * filtering in the one-argument onSelectionChanged matches the classic restore action. The
 * two-argument overload hides this action when the restore setting is 0 or the first selected row
 * is a task with an unsupported backup type. actionPerformed resolves a connection, an entity and
 * a parent client, and checks write permission. It then opens a task-specific assistant page, the
 * classic wizard, or the general assistant action page.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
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

public class NewWebRestoreTaskAction extends AbstractEntityAction {
	private static final long serialVersionUID = 8643967530520626015L;

	public NewWebRestoreTaskAction(final DockableCenterPanel<?,?> owner) {
		super(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
	 */
	@Override
	public String getActionID() {
		return "action.tasks.new.web.restore.task";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
	 */
	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.NewWebRestore"));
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
					// An object without an entity, or a secondary location, hides the action
					// before the overload runs.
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
			// The raw selection is passed along as well, because the overload reads the first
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

		// Unlike the classic restore action, the setting check below runs even after a failed role
		// check; it can only hide further.
		if (!isAdminUser() && !isRestoreUser()) {
			visible = false;
			enabled = false;
		}

		int restoreSettings = DefaultsAccess.getRestoreSettings(getOwner().getServerConnection());
		// Only the first selected row is inspected, and the result is null when nothing is
		// selected.
		IEntity<?> rowEntity = ArrayUtils.isNotEmpty(selected)? ((ComponentTasksTreeTableRow)selected[0]).getEntity() : null;

		// Example: setting 0 hides the action for any selection. Setting 1 with a task row of
		// unsupported backup type hides it. Setting 1 with a client row or no selection leaves it.
		// With setting 1, at most one of this action and the classic restore action is shown for
		// the same selection.
		if ((ArrayUtils.isNotEmpty(selected) && (rowEntity instanceof Tasks)
				&& !((Tasks)rowEntity).getType().getBackupType().isSupportedByWebUI())
				|| restoreSettings == 0) {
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
			IEntity<?> entity = null;
			Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				for (Object o : selected) {
					// The connection and entity are overwritten for each visited object; the
					// entity left after the loop decides which page opens below.
					connection = getConnectionForObject(o);
					entity = getEntityForObject(o);

					// A group, connection or location selection stops the scan and goes straight
					// to the general assistant page.
					if (entity instanceof GroupNode || entity instanceof LocalDBConns || entity instanceof Locations) {
						normalizeClient = false;
						break;
					}

					// Only task rows whose parent row holds a Clients supply the client this way.
					if ((entity instanceof Tasks || entity instanceof RestoreTasks) && o instanceof AbstractTreeTableRow) {
						Expandable expandable = ((AbstractTreeTableRow)o).getParent();
						if (expandable instanceof AbstractTreeTableRow) {
							IEntity<?> parentEntity = ((AbstractTreeTableRow) expandable).getEntity();
							if (parentEntity instanceof Clients) {
								parentClient = (Clients) parentEntity;
							}
						}
					}

					// Other rows fall back to the base class lookup for the client.
					if (parentClient == null) {
						parentClient = getClientForObject(o);
					}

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
				boolean canWrite = parentClient == null || checkCanWrite(connection, parentClient);

				if (canWrite) {
					// Recomputed from the first selected row: showOldWizard is true only for a
					// task whose backup type the web UI does not support.
					IEntity<?> rowEntity = ArrayUtils.isNotEmpty(selected)? ((ComponentTasksTreeTableRow)selected[0]).getEntity() : null;
					boolean showOldWizard = ArrayUtils.isNotEmpty(selected)
							&& rowEntity instanceof Tasks && !((Tasks)rowEntity).getType().getBackupType().isSupportedByWebUI();
					// Open new wizard or show old one
					if (entity instanceof Tasks) {
						// The task checked here is the entity left by the loop, while
						// showOldWizard looks at the first row; for a single selection they are
						// the same.
						if (!showOldWizard) {
							// The task entry page gets the task's name as an extra argument after
							// the localized not-accessible text.
							DockablePanelFactory.createComponentExternalBrowser(null, connection,
									"https://{0}:{1}/sep/ui/restore/#/restore/entry?session={2}&task={3}",
									I18n.get("Frame.RestoreAssistantNotAccessible"), ((Tasks)entity).getName());
						} else {
							// The classic wizard receives the task's primary key as its preferred
							// task.
							new RestoreWizard(owner.getParentFrame(), connection.getServerName(), ((Tasks)entity).getPK());
						}
					} else {
						// A non-task entity, or no selection, opens the general action page with
						// no task argument.
						DockablePanelFactory.createComponentExternalBrowser(null, connection,
								"https://{0}:{1}/sep/ui/restore/#/restore/action?session={2}",
								I18n.get("Frame.RestoreAssistantNotAccessible"));
					}
				} else {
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
				// Group, connection or location selections reach this page without a client
				// permission check.
				DockablePanelFactory.createComponentExternalBrowser(null, connection,
						"https://{0}:{1}/sep/ui/restore/#/restore/action?session={2}",
						I18n.get("Frame.RestoreAssistantNotAccessible"));
			}
		} finally {
			// Restores the default cursor even if opening the page or wizard throws.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
