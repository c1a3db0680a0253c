/*
 * Models the tree-table row of a task group: it shows a fixed label in the first column of the
 * restart-task and task-by-status tables, and otherwise uses the parent row's columns. When the
 * row's data is a TaskGroupDataObject, setObj swaps only the task inside that wrapper, so the
 * merged values survive. updateMergedData then recomputes those values from the child rows: it
 * sums durations and sizes and folds child states into a main state and a secondary state. A
 * newlyCreated flag starts true and can only go from true to false.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.type.StateType;

import java.util.List;

public final class TaskTreeGroupTableRow extends TaskTreeTableRow {
	private final ContextLogger logger = new ContextLogger(TaskTreeGroupTableRow.class);
	/**
	 * Non-null text shown in place of the data value for column 1 of restart tasks and column 0 of
	 * task-by-status rows.
	 */
	private final String label;
	private boolean newlyCreated;

	public TaskTreeGroupTableRow(String label, TaskDataObject dataObject, TableTypeConstants.TableType tableType) {
		super(dataObject, tableType);
		assert label != null;
		this.label = label;
		this.newlyCreated = true;
	}

	public boolean isNewlyCreated() {
		return newlyCreated;
	}

	/**
	 * Once the flag is false, further calls are ignored. For example, setNewlyCreated(false)
	 * followed by setNewlyCreated(true) leaves it false.
	 */
	public void setNewlyCreated(boolean newlyCreated) {
		if (!this.newlyCreated) {
			return;
		}
		this.newlyCreated = newlyCreated;
	}

	@Override
	public void setObj(TaskDataObject data) {
		assert data != null;
		final String method = "setObj";
		logger.trace(method, "TaskTreeGroupTableRow.setObj: label = {0}, data.getState() = {1}",
				label, StateLabelUtils.getStateLabel(data.getState()));
		// If the row holds a group wrapper, only the inner task is replaced so the merged fields
		// stay. Otherwise the new data replaces the row data outright.
		final TaskDataObject oldData = getObj();
		if (oldData instanceof TaskGroupDataObject) {
			((TaskGroupDataObject) oldData).setObject(data);
		} else {
			super.setObj(data);
		}
	}

	@Override
	protected Object getRestartTasksValueAt(int columnIndex) {
		if (1 == columnIndex) {
			return label;
		}
		return super.getRestartTasksValueAt(columnIndex);
	}

	@Override
	protected Object getTaskByStatusValueAt(int columnIndex) {
		if (0 == columnIndex) {
			return label;
		}
		return super.getTaskByStatusValueAt(columnIndex);
	}

	/**
	 * Call this after the children or the wrapped task change, since setObj does not refresh the
	 * merged values.
	 */
	public void updateMergedData() {
		final String method = "updateMergedData";
		TaskDataObject data = getObj();
		if (!(data instanceof TaskGroupDataObject)) {
			return;
		}
		TaskGroupDataObject groupData = (TaskGroupDataObject) data;
		// Resetting first keeps repeated calls from double-counting sums. The main state restarts
		// from the wrapped task's own state.
		groupData.setState((groupData.getObject().getState()));
		groupData.setState2(null);
		groupData.setOverallDuration(null);
		groupData.setTotalSize(null);
		List<?> children = getChildren();
		if (children != null && children.size() > 0) {
			logger.trace(method, "label = {0}, # of children = {1}",
					label, children.size());
			for (Object childObj : children) {
				if (!(childObj instanceof TaskTreeTableRow)) {
					continue;
				}
				TaskTreeTableRow childRow = (TaskTreeTableRow) childObj;
				TaskDataObject childData = childRow.getObj();
				if (childData == null) {
					continue;
				}
				// The first non-null value starts the sum and null children are skipped. For
				// example, durations 10, null and 5 give 15; if all are null the result stays
				// null.
				if (childData.getOverallDuration() != null) {
					if (groupData.getOverallDuration() == null) {
						groupData.setOverallDuration(childData.getOverallDuration());
					} else {
						groupData.setOverallDuration(
								groupData.getOverallDuration()+childData.getOverallDuration());
					}
				}
				if (childData.getTotalSize() != null) {
					if (groupData.getTotalSize() == null) {
						groupData.setTotalSize(childData.getTotalSize());
					} else {
						groupData.setTotalSize(
								groupData.getTotalSize()+childData.getTotalSize());
					}
				}
				// A running child (ACTIVE, IN_QUEUE, WAITING or INITIALISATION) takes over the
				// main state and clears state2. If several children are running, the last one in
				// list order wins.
				StateType state =childData.getState();
				if (StateType.ACTIVE.equals(state)
						|| StateType.IN_QUEUE.equals(state)
						|| StateType.WAITING.equals(state)
						|| StateType.INITIALISATION.equals(state)) {
					groupData.setState(state);
					groupData.setState2(null);
				} else {
					StateType state0 = groupData.getState();
					// When the main state is already running, finished children change nothing, so
					// state2 ends null whenever anything is running.
					if (StateType.ACTIVE.equals(state0)
							|| StateType.IN_QUEUE.equals(state0)
							|| StateType.WAITING.equals(state0)
							|| StateType.INITIALISATION.equals(state0)) {
						// nothing
					} else {
						// A null main state takes the first finished child's state, and a child
						// whose state matches the main state is ignored.
						if (state0 == null) {
							groupData.setState(state);
						} else if (state0.equals(state)) {
							// nothing
						} else {
							// A differing child state goes into state2 by rank: ERROR, then
							// CANCELLED, INFO, DELETED and PARTIALLY_DELETED. A higher or equal
							// rank replaces the current value, and ERROR always replaces it. Other
							// states only fill an empty state2. For example, differing children
							// INFO, CANCELLED, INFO leave CANCELLED.
							StateType state2 = groupData.getState2();
							if (state2 == null) {
								groupData.setState2(state);
							} else if (StateType.ERROR.equals(state)) {
								groupData.setState2(state);
							} else if (StateType.CANCELLED.equals(state)) {
								if (StateType.ERROR.equals(state2)) {
									// nothing
								} else {
									groupData.setState2(state);
								}
							} else if (StateType.INFO.equals(state)) {
								if (StateType.ERROR.equals(state2)
										|| StateType.CANCELLED.equals(state2)) {
									// nothing
								} else {
									groupData.setState2(state);
								}
							} else if (StateType.DELETED.equals(state)) {
								if (StateType.ERROR.equals(state2)
										|| StateType.CANCELLED.equals(state2)
										|| StateType.INFO.equals(state2)) {
									// nothing
								} else {
									groupData.setState2(state);
								}
							} else if (StateType.PARTIALLY_DELETED.equals(state)) {
								if (StateType.ERROR.equals(state2)
										|| StateType.CANCELLED.equals(state2)
										|| StateType.INFO.equals(state2)
										|| StateType.DELETED.equals(state2)) {
									// nothing
								} else {
									groupData.setState2(state);
								}
							}
						}
					}
				}
			}
		} else {
			logger.trace(method, "label = {0}, # of children = {1}",
					label, 0);
		}
		logger.trace(method, "label = {0}, groupData.getState() = {1}", label,
				StateLabelUtils.getStateLabel(groupData.getState()));
		logger.trace(method, "label = {0}, groupData.getState2() = {1}", label,
				groupData.getState2() != null ? StateLabelUtils.getStateLabel(groupData.getState2()) : null);
	}

}
