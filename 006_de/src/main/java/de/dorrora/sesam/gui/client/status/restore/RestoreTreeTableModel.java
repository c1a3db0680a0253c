/*
 * Feeds a JIDE tree table with restore results. It loads filtered RestoreResults through the
 * LocalDBConns access, wraps each one in a RestoreDataObject and then a RestoreTreeTableRow, and
 * links rows into a tree by the entity's primary key and parent id. Column indexes are shared with
 * RestoreTreeTableRow.getValueAt, which supplies the cell values. This class decides, per column,
 * the cell class, converter, comparator, grouper, editor context and cell style. The time, size,
 * duration and throughput columns keep their converter contexts in fields, so setConverterAt can
 * switch units and later rendering and tooltips pick up the change.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.DriveNumConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedLongConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.swing.table.converters.RestoreByStatusStringConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.table.renderers.ProgressCellRenderer;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.sql.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({ "nls", "rawtypes" })
public class RestoreTreeTableModel extends UpdateableTreeTableModel<String, RestoreResults, RestoreDataObject, RestoreResultsFilter, RestoreTreeTableRow>
	implements StyleTableModel, GroupableTableModel
	, IModifyableConverterContext {
	private static final long serialVersionUID = -8666622471390573577L;

	public RestoreTreeTableModel(UpdateTreeWorker<String, RestoreResults, RestoreResultsFilter> updateTreeWorker) {
		super(updateTreeWorker);
	}

	// Per-column converter contexts: megabytes for the two size columns, date-time for the three
	// timestamps, a date-only context for the sesam date, and gigabytes per hour for throughput.
	// setConverterAt replaces them and getConverterContextAt reads them.
	private ConverterContext dataSizeColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext restoreSizeColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext sbcStartTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext durationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
	private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;
	private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Indexes follow RestoreTreeTableRow.getValueAt. Columns 2, 3, 7 and 13 are start, stop,
		// sbc start and sesam date. Columns 4, 5, 6 and 9 are data size, restore size, progress
		// and throughput. Columns 8, 17 and 18 are duration, count and drive number.
		switch (columnIndex) {
		case 2:
		case 3:
		case 7:
		case 13:
			return Date.class;
		case 4:
		case 5:
		case 6:
		case 9:
			return Double.class;
		case 8:
		case 17:
		case 18:
			return Long.class;
		default:
			return String.class;
		}
	}

	@Override
	public void setConverterAt(int column, ConverterContext converterContext) {
		// Only columns backed by a field can change their context. A context passed for any other
		// column, such as 1 or 10, is dropped without effect.
		switch (column) {
		case 2:
			startTimColContext = converterContext;
			break;
		case 3:
			stopTimColContext = converterContext;
			break;
		case 4:
			dataSizeColContext = converterContext;
			break;
		case 5:
			restoreSizeColContext = converterContext;
			break;
		case 7:
			sbcStartTimColContext = converterContext;
			break;
		case 8:
			durationColContext = converterContext;
			break;
		case 9:
			throughputColContext = converterContext;
			break;
		case 13:
			sesamDateColContext = converterContext;
			break;
		}
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// States, counts, drive numbers and the restore mode, type and tree-type columns use fixed
		// contexts. Columns with neither a fixed nor a stored context, such as 0, 6, 11 or 12,
		// fall back to the superclass.
		switch (column) {
		case 1:
			return StateConverter.CONTEXT_STATE;
		case 2:
			return startTimColContext;
		case 3:
			return stopTimColContext;
		case 4:
			return dataSizeColContext;
		case 5:
			return restoreSizeColContext;
		case 7:
			return sbcStartTimColContext;
		case 8:
			return durationColContext;
		case 9:
			return throughputColContext;
		case 10:
			return RestoreByStatusStringConverter.CONTEXT_MODE;
		case 13:
			return sesamDateColContext;
		case 17:
			return ExtendedLongConverter.CONTEXT;
		case 18:
			return DriveNumConverter.CONTEXT;
		case 23:
			return RestoreByStatusStringConverter.CONTEXT_RESTORE_TYPE;
		case 24:
			return RestoreByStatusStringConverter.CONTEXT_GEN_MODE;
		case 25:
			return RestoreByStatusStringConverter.CONTEXT_TREE_TYPE;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A new style object is built on every call, so settings from one cell never carry over to
		// the next.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		RestoreTreeTableRow localRow = getRowAt(rowIndex);
		// When no row exists at this index, the cell gets the error-red background and returns
		// early without a tooltip.
		if (localRow == null) {
			cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
			return cellStyle;
		}
		if (columnIndex == 1) {
			StateType state = (StateType) localRow.getValueAt(1);
			String message = (String)localRow.getValueAt(14);
			// renderStateMode comes from the superclass. Mode 1 clears the icon, and mode 2 shows
			// only a centred state icon with empty text. Any other value shows the icon beside the
			// normal text.
			switch (renderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state!=null ? state.toString():null,
						StateColorModes.DEFAULT));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state!=null ? state.toString():null,
						StateColorModes.DEFAULT));
			}
			// The row's message (column 14) becomes the state cell's tooltip when it holds
			// non-blank text.
			if (StringUtils.isNotBlank(message))
				cellStyle.setToolTipText(message);
		}
		// Otherwise the tooltip is the cell value converted with the same class and converter
		// context used for display. A size column therefore shows its tooltip in whichever unit
		// setConverterAt last chose. An empty result becomes null so no blank tooltip pops up.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
					getConverterContextAt(rowIndex, columnIndex));
			if (tip != null && tip.isEmpty())
				tip = null;
			cellStyle.setToolTipText(tip);
		}
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		// The progress bar renderer is used only for a Double above zero. A value of 0.0, null or
		// a non-Double falls through to the superclass context.
		case 6:
			Object progress = getValueAt(row, column);
			if (progress instanceof Double) {
				if ((Double)progress > 0.0)
					return ProgressCellRenderer.CONTEXT;
			}
			break;
		case 22:
			// Column 22 is the user comment, given a string-only editor context.
			return new EditorContext("StringOnly");
		}
		return super.getEditorContextAt(row, column);
	}

	@Override
	public List<RestoreResults> retrieveFilteredData(LocalDBConns conn,
			RestoreResultsFilter filter) {
		return conn.getAccess().getRestoreResults(filter);
	}

	@Override
	public int retrieveFilteredCount(LocalDBConns access,
			RestoreResultsFilter filter) {
		// The count comes from the same filter object as retrieveFilteredData, through the same
		// access.
		return access.getAccess().getRestoreResultsCountFiltered(filter);
	}

	@Override
	public RestoreTreeTableRow createRow(RestoreDataObject dataObject) {
		assert dataObject != null;
		return new RestoreTreeTableRow(dataObject);
	}

	@Override
	public RestoreDataObject createDataObject(RestoreResults entity) {
		assert entity != null;
		return new RestoreDataObject(entity);
	}

	@Override
	public String getParentId(RestoreResults entity) {
		assert entity != null;
		return entity.getParent();
	}

    @Override
    public String getId(RestoreResults entity) {
        assert entity != null;
        // A null or empty primary key maps to a null id rather than an empty string.
        return StringUtils.isEmpty(entity.getPK()) ? null : entity.getPK();
    }

	@Override
	@SuppressWarnings("boxing")
	protected void traceResultRecord(ContextLogger logger, RestoreResults result) {
		assert logger != null && result != null;
		// A missing start or stop time is logged as "N/A" instead of being formatted.
		String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
		String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";
		logger.trace("updateTreeTable", "\tResult record: id = {0}, task = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}",
				result.getPK(), result.getTask(), startTime, stopTime,  result.getState(), DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		// Only the state column has a grouper. Every other column gets null from this model.
		switch (columnIndex) {
		case 1:
			return StateGrouper.CONTEXT_STATE;
		}
		return null;
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		// State sorts by state type, while start, stop and sesam date use DateTimeComparator.
		// Column 7, though also a date column, uses the superclass default.
		switch (columnIndex) {
		case 1:
			return StateTypeComparator.CONTEXT;
		case 2:
		case 3:
		case 13:
			return DateTimeComparator.CONTEXT;
		default:
			return super.getColumnComparatorContext(tableModel, columnIndex);
		}
	}
}
