/*
 * Supplies the tree-table model for migration and replication results. Records come from filtered
 * queries on a LocalDBConns access object, each MigrationResults is wrapped in a
 * MigrationDataObject and then a MigrationTreeTableRow, and the parent and id accessors let the
 * base class nest rows into a tree. Switches keyed on the column index choose the cell class,
 * converter, comparator, grouper and editor context. getCellStyleAt combines these with the
 * renderStateMode and renderReplicationMode values to pick icons, text and tooltips. Converter
 * contexts for the date, size, rate and duration columns sit in fields, so setConverterAt can
 * change display units while the table is running.
 */
package de.dorrora.sesam.gui.client.status.migration;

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
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.ExtendedBooleanConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.sesam.gui.client.status.converter.ReplicationTypeConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.grouper.ReplicationTypeGrouper;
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

public class MigrationTreeTableModel
		extends UpdateableTreeTableModel<String, MigrationResults, MigrationDataObject, MigrationResultsFilter, MigrationTreeTableRow>
		implements StyleTableModel,
		GroupableTableModel, IModifyableConverterContext {

	private static final long		serialVersionUID				= -1286773851951909677L;

	/**
	 * Handed to every row created, where it selects which column layout the row answers with.
	 */
	private final TableTypeConstants.TableType			tableType;

	/**
	 * Creates a new model using the given worker and table type.
	 */
	public MigrationTreeTableModel(UpdateTreeWorker<String, MigrationResults, MigrationResultsFilter> worker, TableTypeConstants.TableType tableType) {
		super(worker);
		this.tableType = tableType;
	}

	/**
	 * Per-column converter contexts, read by getConverterContextAt and replaced by setConverterAt.
	 * They default to date-time for start and stop, date-only for the sesam date, megabytes for
	 * the three size columns, GB per hour for throughput and a long-based time for duration.
	 */
	private ConverterContext	startTimColContext			= ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext	stopTimColContext			= ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext	sesamDateColContext			= ExtendedDateConverter.DATE_CONTEXT;
	private ConverterContext	sizeColContext				= ByteRangeConverter.CONTEXT_MB;
	private ConverterContext	transferredColContext		= ByteRangeConverter.CONTEXT_MB;
	private ConverterContext	transferredBruttoColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext	throughputColContext		= TransferRateConverter.CONTEXT_GB_H;
	private ConverterContext	durationColContext			= ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Follows the by-status row layout: 3 to 5 are the sesam date, start and stop; 6 to 11 are
		// size through throughput; 12 is duration; 24 is the subtask flag. Every other column,
		// including state and replication type, reports String.
		switch (columnIndex) {
		case 3:
		case 4:
		case 5:
			return Date.class;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return Double.class;
		case 12:
			return Long.class;
		case 24:
			return Boolean.class;
		default:
			return String.class;
		}

	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns 9 and 10 report Double but have no entry here, so they get the superclass
		// context, as do all unlisted columns.
		switch (column) {
		case 2:
			return StateConverter.CONTEXT_STATE;
		case 3:
			return sesamDateColContext;
		case 4:
			return startTimColContext;
		case 5:
			return stopTimColContext;
		case 6:
			return sizeColContext;
		case 7:
			return transferredColContext;
		case 8:
			return transferredBruttoColContext;
		case 11:
			return throughputColContext;
		case 12:
			return durationColContext;
		case 13:
			return ReplicationTypeConverter.CONTEXT;
		case 24:
			return ExtendedBooleanConverter.CONTEXT_BOOLEAN;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public void setConverterAt(int column, ConverterContext context) {
		// Only columns backed by a context field can be changed. Requests for state, replication
		// type or the boolean column fall into default and are ignored without error.
		switch (column) {
		case 3:
			sesamDateColContext = context;
			break;
		case 4:
			startTimColContext = context;
			break;
		case 5:
			stopTimColContext = context;
			break;
		case 6:
			sizeColContext = context;
			break;
		case 7:
			transferredColContext = context;
			break;
		case 8:
			transferredBruttoColContext = context;
			break;
		case 11:
			throughputColContext = context;
			break;
		case 12:
			durationColContext = context;
			break;

		default:
			break;
		}
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The cell class ignores the row, so the tooltip conversion below always uses the column's
		// class.
		return getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		MigrationTreeTableRow localRow = getRowAt(rowIndex);
		// A fresh style is built on each call, so an icon or text set for one cell never carries
		// over to another.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		if (columnIndex == 2) {
			// In the by-status layout, column 2 holds the state and column 18 the message text.
			StateType state = (StateType) localRow.getValueAt(2);
			String message = (String) localRow.getValueAt(18);
			// Mode 1 shows text with no icon, mode 2 shows only a centred icon, and any other mode
			// shows the icon beside the converted text.
			switch (renderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT));
				break;
			}
			// A non-blank message becomes the tooltip here, so the value-based fallback tooltip
			// below is skipped for that state cell.
			if (StringUtils.isNotBlank(message)) {
				cellStyle.setToolTipText(message);
			}
		}
		if (columnIndex == 13) {
			String type = (String) localRow.getValueAt(13);
			// Uses the same three modes as the state column. In the default mode the text is set
			// explicitly through ReplicationTypeConverter, because the column's class is String.
			switch (renderReplicationMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				// Any replication type gets the replication icon. Everything else, including a
				// null type, gets the migration icon.
				if (ReplicationTypes.isAnyReplication(type)) {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("replication_result"));
				} else {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("migration_result"));
				}
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setText(ObjectConverterManager.toString(type, String.class, ReplicationTypeConverter.CONTEXT));
				if (ReplicationTypes.isAnyReplication(type)) {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("replication_result"));
				} else {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("migration_result"));
				}
				break;
			}
		}
		// Fallback tooltip: the cell value converted with the same class and context the cell is
		// shown with. For example, a size column under CONTEXT_MB shows the same megabyte string
		// as the cell.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
			// An empty conversion result is stored as null, which is the same as having no
			// tooltip.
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
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 9:
			// The progress renderer is used only for a Double above zero. Zero, null or any other
			// type falls through to break and gets the superclass editor context.
			Object progress = getValueAt(rowIndex, columnIndex);
			if (progress instanceof Double && (Double) progress > 0) {
				return ProgressCellRenderer.CONTEXT;
			}
		default:
			break;
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	}

	@Override
	public List<MigrationResults> retrieveFilteredData(LocalDBConns conn, MigrationResultsFilter filter) {
		// Both queries go to the access object of the connection passed in, so the filter alone
		// decides which records are loaded and counted.
		return conn.getAccess().getMigrationResults(filter);
	}

	@Override
	public int retrieveFilteredCount(LocalDBConns conn, MigrationResultsFilter filter) {
		return conn.getAccess().getMigrationResultsCountFiltered(filter);
	}

	@Override
	public MigrationTreeTableRow createRow(MigrationDataObject data) {
		// Asserts here and below are checked only when the JVM runs with assertions enabled.
		assert data != null;
		return new MigrationTreeTableRow(data, tableType);
	}

	@Override
	public MigrationDataObject createDataObject(MigrationResults result) {
		assert result != null;
		MigrationDataObject data = new MigrationDataObject(result);
		// A record sits at the root when it has no parent or names itself as its parent. Other
		// records in tree view show their task name in the name column. For example, a child of
		// parent "A" with task "T1" shows "T1".
		boolean isRootChild = getParentId(result) == null || result.getPK().equals(getParentId(result));
		if (!isRootChild && isTreeViewMode() && StringUtils.isNotBlank(data.getTaskName())) {
			data.setName(data.getTaskName());
		}
		return data;
	}

	@Override
	public String getParentId(MigrationResults result) {
		assert result != null;
		// The base class uses the parent value returned here to nest each record under the row
		// with that id.
		return result.getParent();
	}

	@Override
	public String getId(MigrationResults entity) {
		assert entity != null;
		// An empty PK is reported as null, the same as a record that has no id.
		return StringUtils.isEmpty(entity.getPK()) ? null : entity.getPK();
	}

	@Override
	protected void traceResultRecord(ContextLogger logger, MigrationResults result) {
		assert logger != null;
		assert result != null;
		// Missing start or stop times are logged as N/A instead of a formatted date.
		String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
		String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";
		logger.trace("updateTreeTable", "\tResult record: id = {0}, task = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}",
				result.getPK(),
				result.getTaskName(), startTime, stopTime, result.getState(), DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	@Override
	public GrouperContext getGrouperContext(int column) {
		// Grouping is offered only for state and replication type; every other column returns
		// null.
		switch (column) {
		case 2:
			return StateGrouper.CONTEXT_STATE;
		case 13:
			return ReplicationTypeGrouper.CONTEXT_REPLICATION;
		default:
			return null;
		}
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int column) {
		// State sorts with StateTypeComparator and the three date columns with the date-time
		// comparator. Every other column uses the superclass choice.
		switch (column) {
		case 2:
			return StateTypeComparator.CONTEXT;
		case 3:
		case 4:
		case 5:
			return DateTimeComparator.CONTEXT;
		default:
			return super.getColumnComparatorContext(tableModel, column);
		}
	}

}
