/*
 * Read-only table model for the events list. It declares a cell class for each column and supplies
 * per-cell styles, converter contexts, editor contexts and a grouper. getCellStyleAt reads row
 * values by their column index: 0 is the event flag, 4 the group flag and 16 the replication flag.
 * From these it picks a type icon for column 0. It uses getConverterContextAt and getCellClassAt
 * to build a tooltip from the converted cell text, so these three methods must agree on column
 * meanings.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.DefaultAdjustableTableModel;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.grouper.TypeGrouper;
import de.dorrora.swing.table.interfaces.IExportableModel;

import java.sql.Date;

import javax.swing.UIManager;

public class EventsAsListTableModel extends DefaultAdjustableTableModel
    implements StyleTableModel, GroupableTableModel, IExportableModel{
	private static final long serialVersionUID = 7710388990530446626L;
	/**
	 * Used for the next execution column (15) to show the value as an ISO date with time.
	 */
	private ConverterContext nextExecContext = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext typeContext = AllEventsTypeConverter.CONTEXT_TYPE;

	/**
	 * The indices follow EventsAsListViewColumns: type 0, group flag 4, exec 5, priority 7, drive
	 * 9, next execution 15, replication 16. Every other column is treated as text.
	 */
	@Override
    public Class<?> getCellClassAt(int row, int column) {
        switch (column) {
            case 0: return AllEventFlag.class;
            case 4: return Boolean.class;
            case 5: return Boolean.class;
            case 7: return Long.class;
            case 9:	return Long.class;
            case 15: return Date.class;
            case 16: return Boolean.class;
            default: return String.class;
        }
    }

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// Builds a new style on each call, so nothing is shared between cells.
		CellStyle cellStyle = new CellStyle();

		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

		// The tooltip is the cell value converted with the same class and context used for
		// display. A null or empty result leaves the cell without a tooltip.
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		if (tip != null && tip.isEmpty()) {
			tip = null;
		}
		cellStyle.setToolTipText(tip);

        switch (columnIndex) {
			case 0: {
                    // Column 0 holds an AllEventFlag. Its group mode is set from the group flag in
                    // column 4 on every paint, so the flag object itself is changed.
                    AllEventFlag flag = (AllEventFlag) getValueAt(rowIndex, 0);
                    Boolean group=(Boolean) getValueAt(rowIndex, 4);
                    flag.setGroupMode(Boolean.TRUE.equals(group)?GroupMode.ENABLED:GroupMode.NONE);

                    Boolean grpFlag=(Boolean) getValueAt(rowIndex, 4);
                    // Checks run in order and the first match wins. A group row gets the task
                    // group icon even if it is a task. For example, a MIGRATION row without the
                    // group flag and not marked as a task reaches the migration branch.
                    if (Boolean.TRUE.equals(grpFlag)) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.TASKGROUP));
                    } else if (flag.isTask()) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.BACKUPTASK));
                    } else if (AllEventType.REPLICATION.equals(flag.getType())) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION));
                    } else if (AllEventType.MIGRATION.equals(flag.getType())) {
                    	// A migration row whose replication column (16) is TRUE is shown as a
                    	// replication, with the replication icon and label text.
                    	if (Boolean.TRUE.equals(getValueAt(rowIndex, 16))) {
	                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION));
	                    	cellStyle.setText(I18n.get("Label.Replication"));
                    	}
                    	else {
	                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION));
                    	}
                    } else if (AllEventType.MEDIA.equals(flag.getType())) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA));
                    } else if (AllEventType.COMMAND.equals(flag.getType())) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.START));
                    } else if (AllEventType.NEWDAY.equals(flag.getType())) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.NEWDAY));
                    } else if (AllEventType.RESTORE.equals(flag.getType())) {
                    	cellStyle.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.RESTORETASK));
                    }
			}
		}

		return cellStyle;
	}

    @Override
    public boolean isCellStyleOn() {
      // Returning true makes the table use the styles from getCellStyleAt.
      return true;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is read-only.
        return false;
    }

    public void clear() {
        // Clears the table by dropping every row.
        setNumRows(0);
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        // Only the type column (0) and the next execution column (15) have their own converters.
        // All other columns fall back to the base model.
        if (column == 15) {
            return nextExecContext;
        }

        if (column == 0) {
            return typeContext;
        }
        return super.getConverterContextAt(row, column);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        switch (column) {
           // Columns 4 and 5 are drawn as check boxes. All other columns get no editor context.
           case 4: return BooleanCheckBoxCellEditor.CONTEXT;
           case 5: return BooleanCheckBoxCellEditor.CONTEXT;
        }
        return null;
    }



	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		switch (columnIndex) {
		// Only the type column can be grouped, using the type grouper.
		case 0: return TypeGrouper.CONTEXT_TYPE;
		default: return null;
		}
	}

	@Override
	public Class<?> getExportCellClassAt(int rowIndex, int columnIndex) {
		// On export, every cell is converted to text, whatever its display class.
		return String.class;
	}

}
