package de.dorrora.swing.treetable;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.swing.table.comparators.CaseSensitiveStringComparator;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.table.interfaces.IColumnModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree table model with column identifiers, custom properties and a switchable
 * tree or flat view mode.
 *
 * @param <T>
 */
public class DefaultAdjustableTreeTableModel<T extends Row> extends TreeTableModel<T> implements ToolTipSupport, ColumnDraggableSupport, SortableTableModel.ColumnComparatorContextProvider, IAdjustableModel, IColumnModel {

	/**
	 * serial version uid.
	 */
	private static final long serialVersionUID = -4150462389484437671L;

	/** column identifiers */
	private List<String> columnIdentifiers;

	/** custom properties */
	private final Map<String, Object> customProperties;

	/** tree mode flag */
	private boolean treeViewMode = true;

	/** group mode flag */
	private String groupMode = null;

	/**
	 * Constructor for DefaultAdjustableTreeTableModel.
	 */
	public DefaultAdjustableTreeTableModel() {
		super();

		customProperties = new HashMap<String, Object>();
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#getColumnCount()
	 */
	@Override
	public final int getColumnCount() {
		// Identifiers are null until setColumnIdentifiers is called, and the model then has no
		// columns.
		if (this.columnIdentifiers == null) {
			return 0;
		}
		return this.columnIdentifiers.size();
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#getColumnName(int)
	 */
	@Override
	public final String getColumnName(int column) {
		String retVal = null;
		try {
			// An index out of range yields an empty name instead of an exception.
			retVal = this.columnIdentifiers.get(column);
		} catch (IndexOutOfBoundsException e) {
			retVal = "";
		}

		return retVal;
	}

	/**
	 * Gets the column identifiers.
	 */
	public final List<String> getColumnIdentifiers() {
		return this.columnIdentifiers;
	}

	/**
	 * Sets the column identifiers. Null entries are skipped, other non string
	 * entries are converted to strings.
	 */
	@Override
	public final void setColumnIdentifiers(final List<?> columnIdentifiers) {
		assert columnIdentifiers != null;
		// A new list is built, so later changes to the caller's list do not reach the model. Null
		// entries are dropped, so the column count can be smaller than the input. For example,
		// ["Name", null, 5] gives ["Name", "5"], which is two columns.
		List<String> identifiers = new ArrayList<>();
		for (Object o : columnIdentifiers) {
			if (o == null) {
				continue;
			}
			if (o instanceof String) {
				identifiers.add((String) o);
			}
			else {
				identifiers.add(String.valueOf(o));
			}
		}
		this.columnIdentifiers = identifiers;
	}

	/**
	 * @see com.jidesoft.grid.ToolTipSupport#getToolTipText(int)
	 */
	@Override
	public String getToolTipText(int columnIndex) {
		String columnName = getColumnName(columnIndex);
		// Blank column names give no header tooltip at all.
		return StringUtils.isNotBlank(columnName) ? columnName : null;
	}

	/**
	 * @see com.jidesoft.grid.ColumnDraggableSupport#isColumnDraggable(int)
	 */
	@Override
	public boolean isColumnDraggable(int columnIndex) {
		// column handle must not be drug
		if (this.treeViewMode) {
			// Only in tree view is column 0 kept in place. In flat view every column can be moved.
			return columnIndex > 0;
		}
		return true;
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#getConverterContextAt(int, int)
	 */
	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		// A context from the superclass always wins. ModelConverter is only the fallback for cell
		// classes implementing IDisplayLabelProvider.
		ConverterContext contextAt = super.getConverterContextAt(rowIndex, columnIndex);
		if (contextAt == null) {
			Class<?> cellClass = getCellClassAt(rowIndex, columnIndex);
			// we've an custom class for converting from value to string
			if (IDisplayLabelProvider.class.isAssignableFrom(cellClass)) {
				contextAt = ModelConverter.CONTEXT;
			}
		}
		return contextAt;
	}

	/**
	 * @see com.jidesoft.grid.SortableTableModel.ColumnComparatorContextProvider#getColumnComparatorContext(com.jidesoft.grid.SortableTableModel,
	 *      int)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		// always use string comparator
		return CaseSensitiveStringComparator.CONTEXT;
	}

	public void clear() {
		// The previous flag is kept so that a call made while already adjusting restores true
		// instead of forcing false.
		boolean adjusting = isAdjusting();
		try {
			setAdjusting(true);
			Object root = getRoot();
			if (root instanceof Expandable) {
				((Expandable) root).removeAllChildren();
			}
		} finally {
			setAdjusting(adjusting);
			// This runs after the flag is restored, and also when removing the children throws.
			refresh();
		}
	}

	/**
	 * Sets a custom property. A null value removes the property.
	 */
	public final void setCustomProperty(final String key, final Object value) {
		// Asserts only run with assertions enabled. Otherwise a blank key is accepted.
		assert StringUtils.isNotBlank(key);
		if (value != null) {
			// Because null removes the entry, getCustomProperty cannot tell an unset property from
			// a null one.
			customProperties.put(key, value);
		}
		else {
			customProperties.remove(key);
		}
	}

	/**
	 * Gets a custom property.
	 */
	public final Object getCustomProperty(final String key) {
		assert StringUtils.isNotBlank(key);
		return customProperties.get(key);
	}

	/**
	 * Sets the tree view mode and clears the model.
	 */
	public final void setTreeViewMode(final boolean value) {
		this.treeViewMode = value;
		// Existing rows were added under the other mode's layout, so switching drops them all.
		// Callers must add the rows again.
		clear();
	}

	/**
	 * Gets the tree view mode.
	 */
	public final boolean isTreeViewMode() {
		return this.treeViewMode;
	}

	/**
	 * Sets the view group mode.
	 */
	public final void setViewGroupMode(String groupMode) {
		this.groupMode = groupMode;
	}

	/**
	 * Gets the view group mode.
	 */
	public final String getViewGroupMode() {
		return this.groupMode;
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#addRow(com.jidesoft.grid.Row,
	 *      java.lang.Object)
	 */
	@Override
	public void addRow(T parentRow, T row) {
		// In flat view parentRow is ignored and every row goes to the top level.
		if (!isTreeViewMode()) {
			super.addRow(row);
		}
		else {
			super.addRow(parentRow, row);
		}
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#addRow(com.jidesoft.grid.Row, int,
	 *      java.lang.Object)
	 */
	@Override
	public void addRow(T parentRow, int position, T row) {
		if (!isTreeViewMode()) {
			// In flat view both parentRow and position are ignored.
			super.addRow(-1, row);
		}
		else {
			super.addRow(parentRow, position, row);
		}
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#addRows(com.jidesoft.grid.Row,
	 *      java.util.List)
	 */
	@Override
	public void addRows(T parentRow, List<? extends T> rows) {
		if (!isTreeViewMode()) {
			super.addRows(rows);
		}
		else {
			super.addRows(parentRow, rows);
		}
	}

	/**
	 * @see com.jidesoft.grid.TreeTableModel#addRows(com.jidesoft.grid.Row, int,
	 *      java.util.List)
	 */
	@Override
	public void addRows(T parentRow, int position, List<? extends T> rows) {
		if (!isTreeViewMode()) {
			// As with single rows, in flat view the parent and position are ignored.
			super.addRows(-1, rows);
		}
		else {
			super.addRows(parentRow, position, rows);
		}
	}

}
