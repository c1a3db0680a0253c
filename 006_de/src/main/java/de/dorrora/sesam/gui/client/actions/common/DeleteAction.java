/*
 * Deletes the selected entries through a DeleteDialog and refreshes the active tab's tree
 * afterwards. onSelectionChanged runs a chain of checks on each selected object covering selection
 * size, entity kind, user role, position in the tree and entity state. Each failing check clears
 * both the visible and enabled flags, or only enabled, and nothing sets them back. For a
 * multi-selection it also requires one entity class and one connection. actionPerformed first
 * thins out grouped task events with filter, then passes the remaining objects and the first one's
 * connection to the dialog.
 */
package de.dorrora.sesam.gui.client.actions.common;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Strings;

public class DeleteAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Konstruktor von {@link DeleteAction}
	 * 
	 * @param owner
	 */
	public DeleteAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.delete";
	}

	@Override
	protected void initialize() {
		this.setLabel(I18n.get("Button.Delete"));
		this.setIcon(ImageRegistry.getInstance().getImageIcon("delete"));
		this.setMnemonic(KeyEvent.VK_D);
	}

	/**
	 * Prüft, ob Multi-Selection von Einträgen in einer Liste möglich ist
	 * @return <code>true</code>: ja, <code>false</code>: nein
	 */
	@Override
	protected boolean isMultiSelectionCapable() {
		// Declares that this action supports more than one selected entry; which entries may join
		// such a selection is decided by isValidEntityForMultiSelection.
		return true;
	}

	/**
	 * Prüft, ob die Entität bei Multi-Selection als gültig betrachtet bzw. zugelassen werden kann
	 * @param entity
	 * @return <code>true</code>: ja, <code>false</code>: nein
	 */
	@Override
	protected boolean isValidEntityForMultiSelection(final IEntity<?> entity) {
		// Media entries always qualify; event entries qualify only when the owner panel is an
		// events component, so e.g. two task events selected in another panel hide the action.
		if ((entity instanceof Media) || ((getOwner() instanceof AbstractEventsComponent) && (entity instanceof AbstractEventsEntity))) {
			return true;
		}
		return false;
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		Class<?> entityType = null;
		LocalDBConns connection = null;

		// An empty selection skips every check and leaves the action visible and enabled. Most
		// failed checks break out of the loop, since later objects cannot restore a cleared flag.
		for (Object o : selected) {
			IEntity<?> entity = getEntityForObject(o);

			if (org.apache.commons.lang3.ArrayUtils.getLength(selected) > 1 && !isValidEntityForMultiSelection(entity)) {
				visible = false;
				enabled = false;
				break;
			}
			if (entity instanceof GroupNode) {
				visible = false;
				enabled = false;
				break;
			}
			else if (entity instanceof Locations) {
				// Locations with a negative id are hidden from deletion; a null id passes.
				if (((Locations) entity).getId() != null && ((Locations) entity).getId() < 0) {
					visible = false;
					enabled = false;
					break;
				}
			}
			// Users without the admin role may only see delete for tasks, task events, restore
			// tasks and restore events; any other entity kind hides it.
			if ((!this.isAdminUser() && ((!(entity instanceof Tasks) && !(entity instanceof TaskEvents)) && (!(entity instanceof RestoreTasks) && !(entity instanceof RestoreEvents))))) {
				visible = false;
				enabled = false;
				break;
			}

			// Inside an events component only events may be deleted, not the task definitions
			// themselves.
			if ((entity instanceof Tasks || entity instanceof RestoreTasks) && getOwner() instanceof AbstractEventsComponent) {
				visible = false;
				enabled = false;
				break;
			}

			if (!this.isAdminUser() && !this.isBackupUser()) {
				if (entity instanceof Tasks || entity instanceof TaskEvents || entity instanceof TaskGroups) {
					visible = false;
					enabled = false;
					break;
				}
			}
				if(this.isBackupUser()) {
					if(entity instanceof Tasks) {
						AbstractTreeTableRow row = (o instanceof AbstractTreeTableRow) ? (AbstractTreeTableRow)o : null;
						Expandable p = (row!=null) ? row.getParent() : null;
						IEntity<?> parentEntity = (p instanceof AbstractTreeTableRow) ? ((AbstractTreeTableRow)p).getEntity() : null;
						if(parentEntity instanceof Clients) {
							if(((Tasks) entity).getClient()!=null){
								Long  parentId = ((Clients)parentEntity).getId();
								Long  clientId = ((Tasks) entity).getClient().getId();
								Long  autoGenerated = ((Tasks) entity).getAutoGenerated();
								if(clientId!=null && !clientId.equals(parentId) && autoGenerated!=null && Long.valueOf(0).compareTo(autoGenerated)<=0) {
									visible = false;
									enabled = false;
									break;
								}
							}
						}
					}
				}
			if (!this.isAdminUser() && !this.isRestoreUser()) {
				if (entity instanceof RestoreTasks || entity instanceof RestoreEvents) {
					visible = false;
					enabled = false;
					break;
				}
			}

			// A disk-store drive hides the action but does not break, so the remaining objects are
			// still checked.
			if (entity instanceof HwDrives) {
				HwDrives drive = (HwDrives) entity;
				if (drive.getDriveType() != null && drive.getDriveType().isDiskStore()) {
					enabled = false;
					visible = false;
				}
			}
			if (entity instanceof Media) {
				Media media = (Media) entity;
				if (media.getLoaderNum() == null) {
					enabled = false;
					visible = false;
					break;
				}
			} else if (entity instanceof MediaPools && MediaPoolType.SNAP_NETAPP.equals(((MediaPools) entity).getType())) {
				// Pools of this snapshot type stay visible but disabled.
				enabled = false;
			}  else if (entity instanceof Terms) {
				enabled = false;
				visible = false;
				break;
			} else if (entity instanceof Clients) {
				// A client listed under a secondary location cannot be deleted from there.
				IEntity parentEntity = getParentTreeEntityForObject(o);
				if (parentEntity != null && parentEntity instanceof Locations
						&& LocationType.SECONDARY.equals(((Locations) parentEntity).getLocationType())) {
					visible = false;
					enabled = false;
					break;
				}
			}

			// All event entities count as one class through AbstractEventsEntity, so task and
			// restore events may be mixed. A class mismatch only disables: e.g. a Media object
			// next to a task event in an events panel leaves the action visible but disabled.
			if (org.apache.commons.lang3.ArrayUtils.getLength(selected) > 1) {
				@SuppressWarnings("unchecked")
				Class<? extends IEntity> entityClazz = entity instanceof AbstractEventsEntity ? AbstractEventsEntity.class : entity.getClass();
				if (entityType == null) {
					entityType = entityClazz;
				} else if (!entityType.equals(entityClazz)) {
					enabled = false;
					break;
				}

				// All objects must also share one connection, because actionPerformed hands the
				// dialog only the first object's connection.
				if (connection == null) {
					connection = getConnectionForObject(o);
				} else if (!connection.equals(getConnectionForObject(o))) {
					enabled = false;
					break;
				}
			}
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object[] selected = null;

			// For a non-empty selection filter never returns null, since its first object is
			// always kept.
			if (org.apache.commons.lang3.ArrayUtils.isNotEmpty(getSelectedObjects())) {
				selected = filter(List.of(getSelectedObjects()));
			} else {
				selected = getSelectedObjects();
			}
			if (org.apache.commons.lang3.ArrayUtils.getLength(selected) > 0) {
				// The callback ignores its arguments and only refreshes the tree of the active
				// tab.
				DeleteDialog deleteDialog = new DeleteDialog(owner.getParentFrame(), selected, getConnectionForObject(selected[0]), (e1, value) -> {
					CenterArea.getInstance().refreshTreeOfActiveTab();
				});
				deleteDialog.setVisible(true);
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// keeps only one grouped task event per object
	private Object[] filter(List<Object> objects) {
		// Keeps input order. Non-event objects and events whose group flag is not TRUE are kept as
		// is. A grouped event is dropped when an already kept TaskEvents entry, grouped or not,
		// has the same object value, compared case-sensitively with two nulls counting as equal.
		// E.g. grouped events for objects A, A and B become A and B.
		List<Object> filtered = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(objects)) {
			for (Object o : objects) {
				IEntity<?> e = getEntityForObject(o);
				if (!(e instanceof TaskEvents)) {
					filtered.add(o);
					continue;
				}
				TaskEvents event = (TaskEvents) e;

				if (!Boolean.TRUE.equals(event.getGrpFlag())) {
					filtered.add(o);
					continue;
				}

				Optional<IEntity<?>> candidate = filtered.stream().filter(Objects::nonNull).map(AbstractEntityAction::getEntityForObject)
						.filter(ev -> ev instanceof TaskEvents
								&& org.apache.commons.lang3.Strings.CS.equals(((TaskEvents) ev).getObject(), event.getObject()))
						.findAny();
						if (!candidate.isPresent()) {
							filtered.add(o);
						}

			}
		}

		// Returns null instead of an empty array when nothing is kept, which only happens for null
		// or empty input.
		return CollectionUtils.isNotEmpty(filtered) ? filtered.toArray(new Object[] {}) : null;
	}

}
