/*
 * A tree table model for topology rows that sorts the name column with LocationNameComparator's
 * context and leaves every other column to the inherited comparator choice.
 */
package de.dorrora.sesam.gui.client.topology;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;

import de.dorrora.swing.table.comparators.LocationNameComparator;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractTopologyComponentTreeTableModel<T extends AbstractTopologyComponentTreeTableRow>
extends AbstractComponentTreeTableModel<T> {
    
    /** Constant <code>serialVersionUID=-5527642704715887725L</code> */
    private static final long serialVersionUID = -5527642704715887725L;

    /**
     * Only the column at getNameColumnIndex is overridden; for example, if that index is 0, column
     * 0 gets LocationNameComparator.CONTEXT and column 1 gets whatever the base returns.
     */
    @Override
    public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int columnIndex) {
		if (columnIndex == getNameColumnIndex()) {
	        return LocationNameComparator.CONTEXT;
		}
		return super.getColumnComparatorContext(tableModel, columnIndex);
	}
}
