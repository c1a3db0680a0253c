/*
 * Sorts the name column of the task groups tree with the case-sensitive task group string
 * comparator context. Every other column uses the base model's comparator.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;

import de.dorrora.swing.table.comparators.TaskGroupCaseSensitiveStringComparator;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractTaskGroupsComponentTreeTableModel<T extends AbstractTaskGroupsComponentTreeTableRow> extends AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = 1611593683666799409L;

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		// Only the column at getNameColumnIndex gets the special context. Any other index falls
		// through to the base class.
		if (columnIndex == getNameColumnIndex())
			return TaskGroupCaseSensitiveStringComparator.CONTEXT;
		return super.getColumnComparatorContext(tableModel, columnIndex);
	}

}
