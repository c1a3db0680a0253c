/*
 * Tree table model for the task view. It types each column so that editors, renderers, grouping
 * and sorting treat values correctly. Column 5 holds task type objects and is drawn with a
 * backup-type icon and its display label. Column 15 holds the result state and gets its own
 * converter, grouper and comparator. The column indices must match the ones the row data uses when
 * it fills cells.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableModel;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.grouper.LabelModelClassGrouper;
import de.dorrora.swing.table.grouper.StateGrouper;

public class ComponentTasksTreeTableModel extends AbstractTopologyComponentTreeTableModel<ComponentTasksTreeTableRow> {

    private static final long serialVersionUID = -2815413319298217848L;

    public ComponentTasksTreeTableModel() {
        super();

        setCustomProperty("Property.Decorate.Update.State", Boolean.FALSE);
        setCustomProperty("Property.Decorate.Children.State", Boolean.TRUE);

        // Column 15 is the results state column. Its converter here, its StateType class, its
        // grouper and its comparator all use the same index and must change together.
        setConverterAt(15, StateConverter.CONTEXT_STATE);
    }

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    /**
     * Column 23 has no return of its own and falls through to Boolean, like 26, 28, 29, 30, 32, 35
     * and 37. Every index not listed is treated as String.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        switch (columnIndex) {
        case 5:
            return TaskTypes.class;
        case 6:
            return TasksSubType.class;
        case 15:
            return StateType.class;
        case 21:
        case 22:
            return PrePost.class;
        case 23:

        case 26:
        case 28:
        case 29:
        case 30:
        case 32:
        case 35:
        case 37:
            return Boolean.class;
        case 33:
            return TasksSnapshotFlags.class;
        default:
            return String.class;
        }
    }

    @Override
    protected void doGetCellStyleAt(final CellStyle cellStyle, final int rowIndex, final int columnIndex) {
        super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
        Object value = getValueAt(rowIndex, columnIndex);
        if (value instanceof TaskTypes) {
            TaskTypes taskTypeModel = (TaskTypes) value;

            cellStyle.setIcon(TaskTypeUtils.getIconForBackupType(taskTypeModel.getBackupType(), false));

            cellStyle.setText(taskTypeModel.getDisplayLabel());
        }
    }

    @Override
    public GrouperContext getGrouperContext(final int column) {
        switch (column) {
        case 5:
            return LabelModelClassGrouper.CONTEXT;
        case 15:
            return StateGrouper.CONTEXT_STATE;
        default:
            return super.getGrouperContext(column);
        }
    }

    @Override
    public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int modelIndex) {
        switch (modelIndex) {
        case 15:
            return StateTypeComparator.CONTEXT;

        default:
            return super.getColumnComparatorContext(tableModel, modelIndex);
        }
    }

}
