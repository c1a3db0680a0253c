/*
 * Table model for the component events tree table that fixes, by column index, each column's
 * class, converter, cell icon, grouping and sort order. Column 0 is the name, 2 the event type
 * flag, 7 the execute flag, 9 the Long priority and 19 the next execution date. The cell values
 * come from ComponentEventsTreeTableRowData through ComponentEventsTreeTableRow. doGetCellStyleAt
 * reads those values back with getValueAt and reads the row's custom properties to pick icons. The
 * column indexes here must stay in step with the switch statements in the row data.
 */
package de.dorrora.sesam.gui.client.events.tree;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentTreeTableModel;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.converters.AllEventsTypeConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.grouper.TypeGrouper;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.sql.Date;

import javax.swing.SwingConstants;

public class ComponentEventsTreeTableModel extends AbstractEventsComponentTreeTableModel<ComponentEventsTreeTableRow> {

	private static final long serialVersionUID = -3567516708207222762L;

	public ComponentEventsTreeTableModel() {
		super();
		// Converters match getColumnClass: column 2 holds AllEventFlag values shown by the type
		// converter, and column 19 holds dates shown as ISO date with time.
		setConverterAt(2, AllEventsTypeConverter.CONTEXT_TYPE);
		setConverterAt(19, ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
	}

	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Any column not listed in the switch is reported as String, so a newly typed column must
		// be added here as well as in the row data.
		Class<?> clazz = String.class;
		switch (columnIndex) {
		case 2:
			clazz = AllEventFlag.class;
			break;
		case 9:
			clazz = Long.class;
			break;
		case 19:
			clazz = Date.class;
			break;
		// Columns 6, 7 and 13 hold the Boolean group, execute and suppress flags that the row data
		// supplies.
		case 6:
		case 7:
		case 13:
			clazz = Boolean.class;
			break;
		}
		return clazz;
	}

	@Override
	protected void doGetCellStyleAt(final CellStyle cellStyle, final int rowIndex, final int columnIndex) {
		// The superclass styling runs first, so the icon and text set below replace whatever it
		// chose.
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		switch (columnIndex) {
		case 3:
			cellStyle.setHorizontalAlignment(SwingConstants.LEADING);
			break;
		case 2:
			final AllEventFlag flag = (AllEventFlag) getValueAt(rowIndex, 2);
			if (flag != null) {
				OverlayImageDescriptor overlay = null;
				// The checks run in order and the first match wins, so a grouped task gets the
				// task group overlay, not the task overlay. If no type matches, overlay stays null
				// and that null is passed to the image registry.
				if (GroupMode.ENABLED.equals(flag.getGroupMode())) {
					overlay = DefaultOverlayImageDescriptors.TASKGROUP;
				} else if (flag.isTask() || AllEventType.TASK.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.BACKUPTASK;
				} else if (AllEventType.REPLICATION.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.REPLICATION;
				} else if (AllEventType.MIGRATION.equals(flag.getType())) {
					final ComponentEventsTreeTableRow row = getRowAt(rowIndex);
					final AbstractTreeTableRowData<?> rowData = row != null ? row.getRowData() : null;
					// A migration event that the row data marks as a replication gets the
					// replication overlay, and its type text is replaced by the localized
					// replication label.
					if (rowData != null && Boolean.TRUE.equals(rowData.getCustomProperty("Property.Migration.Is.Replication"))) {
						overlay = DefaultOverlayImageDescriptors.REPLICATION;
						cellStyle.setText(I18n.get("Label.Replication"));
					} else {
						overlay = DefaultOverlayImageDescriptors.MIGRATION;
					}
				} else if (AllEventType.MEDIA.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.MEDIA;
				} else if (AllEventType.COMMAND.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.START;
				} else if (AllEventType.NEWDAY.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.NEWDAY;
				} else if (AllEventType.RESTORE.equals(flag.getType())) {
					overlay = DefaultOverlayImageDescriptors.RESTORETASK;
				}
				// an event is shown as disabled if it or its schedule is not executed
				boolean isExecuteEnabled = Boolean.TRUE.equals(getValueAt(rowIndex, 7));
				final ComponentEventsTreeTableRow row = getRowAt(rowIndex);
				final AbstractTreeTableRowData<?> data = row != null ? row.getRowData() : null;
				final Object scheduleExec = data != null ? data.getCustomProperty("Property.Event.Schedule.Exec") : null;
				// Only an explicit FALSE disables the icon; a missing property keeps the column 7
				// value. Example: column 7 TRUE with schedule exec FALSE gives the disabled icon.
				if (Boolean.FALSE.equals(scheduleExec)) {
					isExecuteEnabled = false;
				}
				if (isExecuteEnabled) {
					cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", overlay));
				} else {
					cellStyle.setIcon(ImageRegistry.getInstance().getDisabledImageIcon("event_raw", overlay));
				}
			}
			break;
		}
	}

	@Override
	public GrouperContext getGrouperContext(final int col) {
		// Column 2 groups by event type; every other column uses the inherited grouping.
		switch (col) {
		case 2:
			return TypeGrouper.CONTEXT_TYPE;

		default:
			return super.getGrouperContext(col);
		}
	}

	@Override
	public ComparatorContext getColumnComparatorContext(final SortableTableModel sortableTableModel, final int columnIndex) {
		// The date column sorts by date and time instead of using the inherited comparator.
		if (19 == columnIndex) {
			return DateTimeComparator.CONTEXT;
		}
		return super.getColumnComparatorContext(sortableTableModel, columnIndex);
	}
}
