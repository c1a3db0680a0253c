/*
 * Serves as the base for actions that work on the entities behind the selected rows of a panel.
 * onSelectionChanged(Object[]) maps each selected object to an entity with getEntityForObject. It
 * hides and disables the action when the selection is empty, holds several objects without
 * multi-selection support, or contains an object that maps to no entity. Otherwise it hands both
 * arrays to the subclass hook. The remaining helpers resolve what a selected row belongs to (its
 * connection, location, client, media pool, task group or parent entity) by testing its runtime
 * type in a fixed order, returning null when nothing matches. Service errors in these lookups are
 * swallowed and yield null, except in checkCanWrite, where an error means no write permission.
 */
package de.dorrora.sesam.gui.client.actions;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.migration.MigrationDataObject;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableRow;
import de.dorrora.sesam.gui.client.status.restore.RestoreDataObject;
import de.dorrora.sesam.gui.client.status.restore.RestoreTreeTableRow;
import de.dorrora.sesam.gui.client.status.result.ResultTreeTableRow;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableRow;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * The base class for component actions which operate on entities. Classes which
 * extends this class need to override
 * {@link #onSelectionChanged(IEntity[], Object[])}.
 */
public abstract class AbstractEntityAction extends AbstractComponentAction {

	private static final long serialVersionUID = -5240175879876312226L;

	public AbstractEntityAction() {
		super();
	}

	public AbstractEntityAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/**
	 * This method checks the object selection for valid or inValid entities.
	 * For single selection invalid entity means we can't retrieve the entity from
	 * the selection. For multi selection all entities need to be valid.
	 */
	@Override
	public void onSelectionChanged(final Object[] selected) {
		// When nothing is selected, the subclass hook is not called at all.
		if (selected == null || selected.length == 0) {
			setVisible(false);
			setEnabled(false);
			return;
		}

		// Several objects are only accepted when isMultiSelectionCapable() is overridden to return
		// true; under the default, a two-row selection hides the action.
		if (selected != null && selected.length > 1 && !isMultiSelectionCapable()) {
			setVisible(false);
			setEnabled(false);
			return;
		}

		List<IEntity<?>> entities = new ArrayList<>();
		// A single unresolvable object rejects the whole selection. For example, with three rows
		// where the second has no entity, the action is hidden and the subclass sees none of the
		// three.
		for (Object o : selected) {
			IEntity<?> entity = getEntityForObject(o);
			if (entity == null) {
				setVisible(false);
				setEnabled(false);
				return;
			} else {
				entities.add(entity);
			}
		}

		// Every accepted object added exactly one entity, so entities[i] always belongs to
		// selected[i].
		onSelectionChanged(entities.toArray(new IEntity<?>[0]), selected);
	}

	/**
	 * <b>For implementors:</b> This method must evaluate it's enablement itself.
	 * Recommended best practice <code>setVisible(selectedObjects != null);</code>
	 *
	 * @param entities
	 * @param selected
	 */
	protected abstract void onSelectionChanged(IEntity<?>[] entities, Object[] selected);

	protected final Object[] getSelectedObjects() {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		Object[] selected = null;
		// Only tree table panels and status frames provide a selection. Any other owner type, or a
		// null owner when assertions are off, yields null.
		if (owner instanceof TreeTableDockableCenterPanel) {
			selected = ((TreeTableDockableCenterPanel) owner).getTreeTableSelectedObjects();
		} else if (owner instanceof ByStatusInternalFrame) {
			selected = ((ByStatusInternalFrame) owner).getTreeTableSelectedObjects();
		}
		return selected;
	}

	/**
	 * Supports any abstract tree table row and the status rows.
	 *
	 * @param o
	 *            the selected object
	 * @return the connection of the object or <code>null</code>
	 * @see #getEntityForObject(Object)
	 */
	protected final LocalDBConns getConnectionForObject(final Object o) {
		if (o == null) {
			return null;
		}

		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;

		LocalDBConns connection = null;

		// Generic rows carry their connection directly. The status rows only carry a server name,
		// which ServerConnectionManager resolves, and a status row without a data object yields
		// null.
		if (o instanceof AbstractTreeTableRow) {
			connection = ((AbstractTreeTableRow) o).getConnection();
		} else if (o instanceof TaskTreeTableRow) {
			TaskDataObject dataObject = ((TaskTreeTableRow) o).getObj();
			if (dataObject != null) {
				connection = ServerConnectionManager.getConnection(dataObject.getServer());
			}
		} else if (o instanceof RestoreTreeTableRow) {
			RestoreDataObject dataObject = ((RestoreTreeTableRow) o).getObj();
			if (dataObject != null) {
				connection = ServerConnectionManager.getConnection(dataObject.getServer());
			}
		} else if (o instanceof MigrationTreeTableRow) {
			MigrationDataObject dataObject = ((MigrationTreeTableRow) o).getObj();
			if (dataObject != null) {
				connection = ServerConnectionManager.getConnection(dataObject.getServerName());
			}
		} else if (o instanceof ResultTreeTableRow) {
			AllResults dataObject = ((ResultTreeTableRow) o).getObj();
			if (dataObject != null) {
				connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
			}
		}

		return connection;
	}

	/**
	 * Supports any abstract tree table row, status row or IEntity.
	 *
	 * @param o
	 *            the selected object
	 * @return the entity of the object or <code>null</code>
	 */
	public static IEntity<?> getEntityForObject(final Object o) {
		if (o == null) {
			return null;
		}

		IEntity<?> entity = null;

		// An object that is itself an entity is returned unchanged before any row check. Task,
		// restore and migration rows yield the result of their data object, while a result row's
		// data object is itself the entity.
		if (o instanceof IEntity<?>) {
			entity = (IEntity<?>) o;
		} else if (o instanceof AbstractTreeTableRow) {
			entity = ((AbstractTreeTableRow) o).getEntity();
		} else if (o instanceof TaskTreeTableRow) {
			TaskDataObject dataObject = ((TaskTreeTableRow) o).getObj();
			if (dataObject != null) {
				entity = dataObject.getResult();
			}
		} else if (o instanceof RestoreTreeTableRow) {
			RestoreDataObject dataObject = ((RestoreTreeTableRow) o).getObj();
			if (dataObject != null) {
				entity = dataObject.getResult();
			}
		} else if (o instanceof MigrationTreeTableRow) {
			MigrationDataObject dataObject = ((MigrationTreeTableRow) o).getObj();
			if (dataObject != null) {
				entity = dataObject.getResult();
			}
		} else if (o instanceof ResultTreeTableRow) {
			AllResults dataObject = ((ResultTreeTableRow) o).getObj();
			if (dataObject != null) {
				entity = dataObject;
			}
		}

		return entity;
	}

	/**
	 * @param o
	 *            Specifiy an entity row <br/>
	 * @return the parent entity if it's given - else null.
	 */
	public static IEntity<?> getParentTreeEntityForObject(final Object o) {
		if (o == null) {
			return null;
		}

		IEntity<?> entity = null;

		// Only generic tree table rows expose a parent. The parent is resolved through
		// getEntityForObject, so a null parent or one of an unsupported type gives null.
		if (o instanceof AbstractTreeTableRow) {
			entity = getEntityForObject(((AbstractTreeTableRow) o).getParent());
		}

		return entity;
	}

	/**
	 * @param o
	 * @return the location of the selected entity or of its client, else
	 *         <i>null</i>.
	 */
	protected final Locations getLocationForObject(final Object o) {
		if (o == null) {
			return null;
		}

		Locations location = null;

		IEntity<?> entity = getEntityForObject(o);
		if (entity instanceof Locations) {
			location = (Locations) entity;
		} else if (entity instanceof Clients) {
			location = ((Clients) entity).getLocation();
		} else if (entity instanceof HwLoaders) {
			LocalDBConns connection = getConnectionForObject(o);
			try {
				Clients c = connection != null && ((HwLoaders) entity).getClientId() != null
						? connection.getAccess().getClientsDao().get(((HwLoaders) entity).getClientId()) : null;
				if (c != null) {
					location = c.getLocation();
				}
			} catch (ServiceException e1) {
			}
		} else if (entity instanceof HwDrives) {
			Clients c = ((HwDrives) entity).getClient();
			if (c != null) {
				location = c.getLocation();
			}
		} else if (entity instanceof Tasks) {
			Clients c = ((Tasks) entity).getClient();
			if (c != null) {
				location = c.getLocation();
			}
		} else if (entity instanceof RestoreTasks) {
			Clients c = ((RestoreTasks) entity).getClient();
			if (c != null) {
				location = c.getLocation();
			}
		}

		return location;
	}

	protected final Locations normalizeParentLocation(final LocalDBConns connection,
			final Locations parentLocation) {
		assert connection != null;
		// The fallback chain is: the given location, else location id 0 from the connection, else
		// the first location without a parent, else null. A service error while listing top-level
		// locations counts as finding none.
		Locations l = parentLocation;
		if (l == null) {
			l = connection.getAccess().getLocation(0L); // Location zero
			if (l == null) {
				List<Locations> locations = null;
				try {
					locations = connection.getAccess().getLocationsDao().getByParent(null);
				} catch (ServiceException e1) {
				}
				if (locations != null && !locations.isEmpty()) {
					l = locations.get(0);
				}
			}
		}
		return l;
	}

	/**
	 * Hint: Provides a mapping of client for hwLoaderByEntity
	 *
	 * @param o
	 * @return the client of the selected entity or <i>null</i>.
	 */
	protected final Clients getClientForObject(final Object o) {
		if (o == null) {
			return null;
		}

		Clients client = null;

		IEntity<?> entity = getEntityForObject(o);
		if (entity instanceof Clients) {
			client = (Clients) entity;
		} else if (entity instanceof HwLoaders) {
			// As in getLocationForObject, a loader's client is fetched by id through the
			// connection, and a failed lookup leaves the result null.
			LocalDBConns connection = getConnectionForObject(o);
			try {
				client = connection != null && ((HwLoaders) entity).getClientId() != null
						? connection.getAccess().getClientsDao().get(((HwLoaders) entity).getClientId()) : null;
			} catch (ServiceException e) {
			}
		} else if (entity instanceof HwDrives) {
			client = ((HwDrives) entity).getClient();
		} else if (entity instanceof Tasks) {
			client = ((Tasks) entity).getClient();
		} else if (entity instanceof RestoreTasks) {
			client = ((RestoreTasks) entity).getClient();
		}

		return client;
	}

	/**
	 * @param connection
	 * @param parentClient
	 * @return the parent client if given, else client zero, else the first client
	 *         from the connection
	 * @see #normalizeParentLocation(LocalDBConns, Locations)
	 */
	protected final Clients normalizeParentClient(final LocalDBConns connection, final Clients parentClient) {
		assert connection != null;
		// Uses the same fallback chain as normalizeParentLocation, but the last resort is the
		// first of all clients rather than the first top-level one.
		Clients c = parentClient;
		if (c == null) {
			try {
				c = connection.getAccess().getClientsDao().get(0L); // Client zero
			} catch (ServiceException e) {
			}
			if (c == null) {
				List<Clients> clients = connection.getAccess().getAllClients();
				if (clients != null && !clients.isEmpty()) {
					c = clients.get(0);
				}
			}
		}
		return c;
	}

	/**
	 * @param o
	 * @return the mediapool of the selected entity. Only for pool objects, media
	 *         and media pool events, else <i>null</i>.
	 */
	protected final MediaPools getMediapoolForObject(final Object o) {
		if (o == null) {
			return null;
		}

		MediaPools pool = null;

		LocalDBConns connection = getConnectionForObject(o);
		assert connection != null;

		IEntity<?> entity = getEntityForObject(o);
		// A pool entity is returned as is. Media and media pool events only carry a pool name,
		// which the row's connection resolves to the pool. Any other entity gives null.
		if (entity instanceof MediaPools) {
			pool = (MediaPools) entity;
		} else if (entity instanceof Media) {
			pool = connection.getAccess().getMediaPool(((Media) entity).getPoolName());
		} else if (entity instanceof MediapoolsEvents) {
			pool = connection.getAccess().getMediaPool(((MediapoolsEvents) entity).getPoolName());
		}
		return pool;
	}

	/**
	 * @param o
	 * @return the task group of the selected Task Entity.
	 */
	protected final TaskGroups getTaskGroupForObject(final Object o) {
		if (o == null) {
			return null;
		}

		IEntity<?> parentEntity = null;

		// Relies on the JIDE Row parent, so a task row directly under a task group row yields that
		// group. A non-row object, a row without a parent, or a parent that is no task group gives
		// null.
		if (o instanceof Row) {
			Expandable parentRow = ((Row) o).getParent();
			if (parentRow != null) {
				parentEntity = getEntityForObject(parentRow);
			}
		}

		return (parentEntity instanceof TaskGroups ? (TaskGroups) parentEntity : null);
	}

	protected final Object getCustomPropertyForObject(final Object o, final String key) {
		assert StringUtils.isNotBlank(key);
		Object property = null;
		// Only generic tree table rows carry custom properties. Other objects, or rows without row
		// data, give null.
		if (o instanceof AbstractTreeTableRow) {
			AbstractTreeTableRowData<?> data = ((AbstractTreeTableRow) o).getRowData();
			if (data != null) {
				property = data.getCustomProperty(key);
			}
		}
		return property;
	}

	protected final boolean checkCanWrite(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		// Entities without an ACL always count as writable. For ACL entities the DAO decides,
		// keyed by the entity's simple class name, and a service error denies writing.
		boolean canWrite = true;
		if (entity instanceof IAclEntity) {
			try {
				canWrite = connection.getAccess().getAclsDao().canWrite((IAclEntity) entity,
						entity.getClass().getSimpleName());
			} catch (
			ServiceException e) {
				canWrite = false;
			}
		}
		return canWrite;
	}

	protected final int getChildrenCountForObject(final Object o) {
		// Objects that are not generic tree table rows, null included, count as having no
		// children.
		int childrenCount = 0;

		if (o instanceof AbstractTreeTableRow) {
			childrenCount = ((AbstractTreeTableRow) o).getChildrenCount();
		}

		return childrenCount;
	}

}
