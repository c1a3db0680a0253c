package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentTreeTableModel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.nodes.RootNode;

public class ComponentTaskGroupsTreeTableRow extends AbstractTaskGroupsComponentTreeTableRow {

	public ComponentTaskGroupsTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

	/**
	 * Creates an {@link ComponentTaskGroupsTreeTableRow} for a given {@link LocalDBConns} and a
	 * {@link AbstractTaskGroupsComponentTreeTableModel}
	 *
	 * @param connection The database connection of the row.
	 * @param tableModel The {@link AbstractTaskGroupsComponentTreeTableModel} belonging to the result
	 *        {@link ComponentTaskGroupsTreeTableRow}.
	 * @param entity The entity shown by the row.
	 * @return The {@link ComponentTaskGroupsTreeTableRow}, where the given
	 *         {@code tableModel} belongs to.
	 */
	public static final ComponentTaskGroupsTreeTableRow createRow(final LocalDBConns connection,
			final AbstractTaskGroupsComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
		// The entity must not be null, since the row data wraps it together with the model.
		assert (entity != null);

		final ComponentTaskGroupsTreeTableRow row = new ComponentTaskGroupsTreeTableRow(connection);
		assert (row != null);

		// The data takes the row's write-through setting so both agree.
		ComponentTaskGroupsTreeTableRowData<AbstractTaskGroupsComponentTreeTableModel<?>> data = new ComponentTaskGroupsTreeTableRowData<>(
				entity, tableModel, row.isWriteThrough());

		assert (data != null);

		row.setRowData(data);

		return row;
	}

	@Override
	protected int getServerColumnIndex() {
		// 1 is serverCol.
		return 1;
	}

	/**
	 * Get the class of the cell at {@code column}.
	 *
	 * @param column mapped model index.
	 *
	 * @return cell class at {@code column}.
	 */
	@Override
	public Class<?> getCellClassAt(final int column) {
		// Column 6 is execCol. For a root node it is a String cell, not the Boolean the model
		// declares, and all other cases use the superclass.
		if (this.getEntity() instanceof RootNode) {
			switch (column) {
			case 6:
				return String.class;
			default:
				break;
			}
		}
		return super.getCellClassAt(column);
	}

}
