package de.dorrora.sesam.gui.client.taskgroups.tree;

import static de.dorrora.sesam.gui.client.taskgroups.tree.ComponentTaskGroupsConstants.*;

import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentTreeTableRowData;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps task group and task entities to the columns in ComponentTaskGroupsConstants.
 */
public class ComponentTaskGroupsTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
		extends AbstractTaskGroupsComponentTreeTableRowData<TM> {

	/**
	 *
	 */
	private static final long serialVersionUID = 558628758456510651L;

	public ComponentTaskGroupsTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	protected int getNameColumnIndex() {
		return nameCol;
	}

	@Override
	protected int getLocationColumnIndex() {
		// -1 lies outside the column range 0 to 13.
		return -1;
	}

	/**
	 * Gets the value for an entity at a specified column index.
	 *
	 * @param entity The entity, whose value should be returned.
	 * @param columnIndex The index, at which the value is requested.
	 *
	 * @return The value at column index for the specified entity.
	 */
	@Override
	protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
		// The superclass value is kept only for entities that are neither task groups nor tasks.
		// For those two types, columns not handled below yield null.
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		if (entity instanceof TaskGroups) {
			value = getValueFromTaskGroupsEntityAt((TaskGroups) entity, columnIndex);
		} else if (entity instanceof Tasks) {
			value = getValueFromTasksEntityAt((Tasks) entity, columnIndex);
		}
		return value;
	}

	/**
	 * Gets a value for a certain column index for a task group.
	 *
	 * @param taskGroup The task group, whose value should be returned.
	 * @param columnIndex The column index, for which the the value should be returned.
	 *
	 * @return The value at a specified column index for a task group.
	 */
	protected Object getValueFromTaskGroupsEntityAt(final TaskGroups taskGroup, final int columnIndex) {
		// A task group fills only the state, execute and two comment columns. All other columns
		// are null here.
		assert (taskGroup != null);

		Object value = null;

		switch (columnIndex) {
		case stateCol:
			value = taskGroup.getResultsSts();
			break;
		case execCol:
			value = taskGroup.getExec();
			break;
		case sepCommentCol:
			value = taskGroup.getSepcomment();
			break;
		case userCommentCol:
			value = taskGroup.getUsercomment();
			if (StringUtils.isBlank((String) value)) {
				value = taskGroup.getUsercomment();
			}
			break;
		default:
			break;
		}

		return value;
	}

	/**
	 * Gets the value for a task at a specified column index.
	 *
	 * @param task The {@link Tasks}, whose value is requested.
	 * @param columnIndex The column at which the value should be returned.
	 *
	 * @return The value for a task at a specified column index.
	 */
	protected Object getValueFromTasksEntityAt(final Tasks task, final int columnIndex) {
		// For a task, the name, server, location and sepComment columns stay null here.
		assert (task != null);

		Object value = null;

		switch (columnIndex) {
		case backupTypeCol:
			value = task.getType();
			break;
		case subTypeCol:
			value = task.getSubType();
			break;
		case execCol:
			value = task.getExec();
			break;
		case clientCol:
			// A task without a client leaves the client cell null.
			if (task.getClient() != null) {
				value = task.getClient().getDisplayLabel();
			}
			break;
		case stateCol:
			value = task.getResultsSts();
			break;
		case sourceCol:
			value = task.getSource();
			break;
		case excludeCol:
			value = task.getExclude();
			break;
		case excludeTypeCol:
			value = task.getExcludeType();
			break;
		case dataMoverCol:
			value = task.getDataMover();
			break;
		case userCommentCol:
			value = task.getUsercomment();
			break;
		default:
			break;
		}

		return value;
	}
}
