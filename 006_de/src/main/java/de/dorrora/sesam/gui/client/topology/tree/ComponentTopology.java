/*
 * Builds the full component topology tree by extending the base client rows with child rows for
 * the loaders and drives attached to each client. Children are added only in tree view mode, after
 * the base class fills its custom content, with loaders inserted before drives. Each child is
 * passed through checkFiltered first, and surviving rows are created and attached via doCreateRow
 * and doAddRow on the shared tree table model.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Window;
import java.util.List;

public class ComponentTopology extends ComponentTopologyBase {

	private static final long serialVersionUID = -6308792174610549553L;

	public ComponentTopology(Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		// Reuses the same title key as the clients-only view.
		return "ComponentClients.Title.Clients";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_TOPOLOGY;
	}

	@Override
	protected void doFillClientWithCustomContent(LocalDBConns connection, ComponentTopologyTreeTableRowFactory factory,
			ComponentTopologyTreeTableRow parentRow, Long parentId) throws ServiceException {
		super.doFillClientWithCustomContent(connection, factory, parentRow, parentId);
		// Outside tree view mode, clients keep only the content added by the superclass.
		if (getTreeTableModel().isTreeViewMode()) {
			doFillClientsWithLoaders(connection, factory, parentRow, parentId);
			doFillClientsWithDrives(connection, factory, parentRow, parentId);
		}
	}

	private void doFillClientsWithLoaders(LocalDBConns connection, ComponentTopologyTreeTableRowFactory factory,
			ComponentTopologyTreeTableRow parentRow, Long parentId) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert parentId != null;
		// A null or empty list adds no rows. A ServiceException from this call or from the later
		// client lookup propagates to the caller, and rows already added stay in place.
		final List<HwLoaders> hwLoaders = connection.getAccess().getHwLoadersDao().getByClient(parentId);
		if (hwLoaders != null && !hwLoaders.isEmpty()) {
			for (final HwLoaders loader : hwLoaders) {
				final boolean filtered = checkFiltered(connection, loader);
				if (filtered) {
					continue;
				}
				final ComponentTopologyTreeTableRow row = doCreateRow(factory, connection,
						(ComponentTopologyTreeTableModel) getTreeTableModel(), loader);
				assert row != null;
				doAddRow((ComponentTopologyTreeTableModel) getTreeTableModel(), parentRow, row);
				final AbstractTreeTableRowData<?> data = row.getRowData();
				assert data != null;
				// The owning client is loaded by the loader's own client id so that its display
				// label and location label can be shown as custom properties. A missing client or
				// location leaves the matching property null.
				final Clients c = loader.getClientId() != null ? connection.getAccess().getClientsDao().get(loader.getClientId()) : null;
				data.setCustomProperty("Property.Client.Name", c != null ? c.getDisplayLabel() : null);
				data.setCustomProperty("Property.Location.Name",
						(c != null) && (c.getLocation() != null) ? c.getLocation().getDisplayLabel() : null);
			}
		}
	}

	private void doFillClientsWithDrives(LocalDBConns connection, ComponentTopologyTreeTableRowFactory factory,
			ComponentTopologyTreeTableRow parentRow, Long parentId) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert parentId != null;
		// Unlike loader rows, drive rows get no client or location properties.
		final List<HwDrives> hwDrives = connection.getAccess().getHwDrivesDao().getByClient(parentId);
		if (hwDrives != null && !hwDrives.isEmpty()) {
			for (final HwDrives drive : hwDrives) {
				final boolean filtered = checkFiltered(connection, drive);
				if (filtered) {
					continue;
				}
				final ComponentTopologyTreeTableRow row = doCreateRow(factory, connection,
						(ComponentTopologyTreeTableModel) getTreeTableModel(), drive);
				assert row != null;
				doAddRow((ComponentTopologyTreeTableModel) getTreeTableModel(), parentRow, row);
			}
		}
	}

}
