/*
 * Table model that tells the JIDE grid how each column index of the component task groups tree
 * table is typed, drawn, grouped and sorted. The task type and state columns get special handling;
 * state has its own converter, grouper and comparator. All other columns fall back to the shared
 * task-group model.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import static de.dorrora.sesam.gui.client.taskgroups.tree.ComponentTaskGroupsConstants.*;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentTreeTableModel;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.grouper.LabelModelClassGrouper;
import de.dorrora.swing.table.grouper.StateGrouper;

public class ComponentTaskGroupsTreeTableModel extends AbstractTaskGroupsComponentTreeTableModel<ComponentTaskGroupsTreeTableRow> {

	/**
	 *
	 */
	private static final long serialVersionUID = 3076536130477616112L;

	public ComponentTaskGroupsTreeTableModel() {
		super();
		// Registers the state converter context on the state column (10) at construction, so cells
		// in that column are turned into text through it.
		setConverterAt(stateCol, StateConverter.CONTEXT_STATE);
	}

	@Override
	protected int getNameColumnIndex() {
		return nameCol;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> columnClass;

		// The task type, subtype, execute and state columns report their own value classes, so
		// matching rendering, grouping and sorting can apply. Every other index, including
		// out-of-range ones, is typed as String.
		switch (columnIndex) {
		case backupTypeCol:
			columnClass = TaskTypes.class;
			break;
		case subTypeCol:
			columnClass = TasksSubType.class;
			break;
		case execCol:
			columnClass = Boolean.class;
			break;
		case stateCol:
			columnClass = StateType.class;
			break;
		default:
			columnClass = String.class;
			break;
		}

		return columnClass;
	}

	@Override
	protected void doGetCellStyleAt(CellStyle cellStyle, int rowIndex, int columnIndex) {
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		Object value = getValueAt(rowIndex, columnIndex);
		// Only TaskTypes values are restyled here. The icon comes from the task's backup type and
		// the text from its display label, replacing what the superclass set for that cell.
		if (value instanceof TaskTypes) {
			TaskTypes type = (TaskTypes) value;
			cellStyle.setIcon(TaskTypeUtils.getIconForBackupType(type.getBackupType(), false));
			cellStyle.setText(type.getDisplayLabel());
		}
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		GrouperContext context = null;
		// Task type cells are grouped by label model class and state cells by state; every other
		// column keeps the superclass grouper.
		switch (columnIndex) {
		case backupTypeCol:
			context = LabelModelClassGrouper.CONTEXT;
			break;
		case stateCol:
			context = StateGrouper.CONTEXT_STATE;
			break;
		default:
			context = super.getGrouperContext(columnIndex);
		}
		return context;
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		ComparatorContext context = null;
		// Only the state column gets its own comparator; other columns sort as the superclass
		// decides.
		switch (columnIndex) {
		case stateCol:
			context = StateTypeComparator.CONTEXT;
			break;
		default:
			context = super.getColumnComparatorContext(tableModel, columnIndex);
			break;
		}
		return context;
	}

}
