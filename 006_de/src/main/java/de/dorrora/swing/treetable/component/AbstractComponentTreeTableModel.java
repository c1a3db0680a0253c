/*
 * Base tree-table model for component views. The constructor stores four decoration flags as
 * custom properties: access, update and result are on, and children is off. Cell styling adds the
 * row data's icon on the name column and a per-column tooltip when that tooltip is not blank.
 * Sorting uses a blank-string-ignoring comparator for every column except the name column.
 * Subclasses supply the name column index, and both styling and sorting read it on every call.
 */
package de.dorrora.swing.treetable.component;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;

import de.dorrora.swing.table.comparators.BlankStringIgnoredComparator;
import de.dorrora.swing.treetable.AbstractTreeTableModel;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractComponentTreeTableModel<T extends AbstractTreeTableRow> extends AbstractTreeTableModel<T>
{
    private static final long serialVersionUID = -120949238206851284L;
    public static final String PROPERTY_DECORATE_ACCESS_STATE = "Property.Decorate.Access.State";
    public static final String PROPERTY_DECORATE_CHILDREN_STATE = "Property.Decorate.Children.State";
    public static final String PROPERTY_DECORATE_RESULT_STATE = "Property.Decorate.Result.State";
    public static final String PROPERTY_DECORATE_UPDATE_STATE = "Property.Decorate.Update.State";

    /**
     * The flags are stored before any subclass constructor body runs, so a subclass constructor
     * can still overwrite them.
     */
    public AbstractComponentTreeTableModel()
    {
        super();
        this.setCustomProperty(PROPERTY_DECORATE_ACCESS_STATE, Boolean.TRUE);
        this.setCustomProperty(PROPERTY_DECORATE_CHILDREN_STATE, Boolean.FALSE);
        this.setCustomProperty(PROPERTY_DECORATE_UPDATE_STATE, Boolean.TRUE);
        this.setCustomProperty(PROPERTY_DECORATE_RESULT_STATE, Boolean.TRUE);
    }

    @Override
    protected void doGetCellStyleAt(final CellStyle cellStyle, final int rowIndex, final int columnIndex)
    {
        // The base style is applied first, so the icon and tooltip set below take precedence over
        // the same fields set by the base model.
        super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
        final T row = getRowAt(rowIndex);
        if (row != null)
        {
            AbstractTreeTableRowData<?> data = row.getRowData();
            // Rows with no data, or with data that is not component row data, keep only the base
            // style.
            if (data instanceof AbstractComponentTreeTableRowData)
            {
                final AbstractComponentTreeTableRowData<?> rowData = (AbstractComponentTreeTableRowData<?>) data;
                if (columnIndex == getNameColumnIndex())
                {
                    cellStyle.setIcon(rowData.getIcon());
                }
                final String tooltip = rowData.getTooltipAt(columnIndex);
                // A null or whitespace-only tooltip such as "  " is skipped, which leaves any
                // tooltip the base style set.
                if (StringUtils.isNotBlank(tooltip))
                {
                    cellStyle.setToolTipText(tooltip);
                }
            }
        }
    }

    @Override
    public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int columnIndex)
    {
        // For example, with name column 0, columns 1 and 2 get the blank-ignoring context and
        // column 0 falls through to the base comparator.
        if (columnIndex != getNameColumnIndex())
        {
            // Uses a comparator that ignores blank strings
            return BlankStringIgnoredComparator.CONTEXT;
        }
        return super.getColumnComparatorContext(tableModel, columnIndex);
    }

    /**
     * The result must match a real column index, because it is read on every cell-style and
     * comparator lookup.
     */
    protected abstract int getNameColumnIndex();
}
