/*
 * Abstract table model behind the restart-migration tree table. It wraps each MigrationResults in
 * a MigrationDataObject and a MigrationTreeTableRow, and links rows to their parents by their PK
 * and parent id. It tells the JIDE grid, column by column, the value class, converter, editor,
 * cell style, grouper and comparator. Date, size, rate and duration converter contexts are held in
 * fields that setConverterAt swaps and getConverterContextAt returns, so the display units can
 * change at run time. Tooltips reuse those same contexts. Calling setSingleMigration(true) before
 * rows are created marks every new data object for restart.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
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

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public abstract class RestartMigrationTreeTableModel extends
		UpdateableTreeTableModel<String, MigrationResults, MigrationDataObject, MigrationResultsFilter, MigrationTreeTableRow>
		implements StyleTableModel, GroupableTableModel, IModifyableConverterContext {

	private static final long serialVersionUID = -1286773851951909677L;

	/**
	 * Passed to every row created by createRow.
	 */
	private final TableTypeConstants.TableType tableType;

	/**
	 * Read only in createDataObject, so it affects only data objects created after it is set.
	 */
	private boolean singleRestartMigration = false;

	public RestartMigrationTreeTableModel(UpdateTreeWorker<String, MigrationResults, MigrationResultsFilter> worker, TableTypeConstants.TableType type) {
		super(worker);
		this.tableType = type;
	}

	/**
	 * Default display contexts; setConverterAt replaces them per column and getConverterContextAt
	 * returns the current one.
	 */
	private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;
	private ConverterContext sizeColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext transferredColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext transferredBruttoColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;
	private ConverterContext durationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;

	@Override
	public Class<?> getColumnClass(int column) {
		// Columns 4 to 6 report java.sql.Date, as imported above; columns not listed are treated
		// as String.
		switch (column) {
		case 0: // row selection
			return Boolean.class;
		case 4: // sesam date
		case 5: // start time
		case 6: // stop time
			return Date.class;
		case 7: // size
		case 8: // transferred
		case 9: // transfer brutto
		case 10: // progress
		case 11:
		case 12: // throughput
			return Double.class;
		case 13: // duration
			return Long.class;
		case 25:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		// States (3), replication types (14) and column 25 use fixed contexts; the others read the
		// mutable fields or fall back to the superclass.
		switch (columnIndex) {
		case 3:
			return StateConverter.CONTEXT_STATE;
		case 4:
			return this.sesamDateColContext;
		case 5:
			return this.startTimColContext;
		case 6:
			return this.stopTimColContext;
		case 7:
			return this.sizeColContext;
		case 8:
			return this.transferredColContext;
		case 9:
			return this.transferredBruttoColContext;
		case 12:
			return this.throughputColContext;
		case 13:
			return this.durationColContext;
		case 14:
			return ReplicationTypeConverter.CONTEXT;
		case 25:
			return ExtendedBooleanConverter.CONTEXT_BOOLEAN;
		default:
			return super.getConverterContextAt(rowIndex, columnIndex);
		}
	}

	@Override
	public void setConverterAt(int columnIndex, ConverterContext context) {
		// Only the columns backed by a field above can be changed; any other index, for example 3,
		// is silently ignored.
		switch (columnIndex) {
		case 4:
			this.sesamDateColContext = context;
			break;
		case 5:
			this.startTimColContext = context;
			break;
		case 6:
			this.stopTimColContext = context;
			break;
		case 7:
			this.sizeColContext = context;
			break;
		case 8:
			this.transferredColContext = context;
			break;
		case 9:
			this.transferredBruttoColContext = context;
			break;
		case 12:
			this.throughputColContext = context;
			break;
		case 13:
			this.durationColContext = context;
			break;
		default:
			break;
		}
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The class depends only on the column, so every row of a column is converted the same
		// way.
		return this.getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		final MigrationTreeTableRow localRow = this.getRowAt(rowIndex);

		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

		if (columnIndex == 3) {
			final StateType state = (StateType) localRow.getValueAt(3);
			// Column 19 holds the result's message, used as the state cell's tooltip when it is
			// not blank.
			final String message = (String) localRow.getValueAt(19);

			// Mode 1 shows text without an icon, mode 2 shows the icon alone centred, and any
			// other mode shows both; a null state passes null to getStateIcon.
			switch (renderStateMode) {
			case 1: {
				cellStyle.setIcon(null);
			}
				break;
			case 2: {
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			}
				break;
			default:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT));
				break;
			}

			if (StringUtils.isNotBlank(message)) {
				cellStyle.setToolTipText(message);
			}
		}

		if (columnIndex == 14) {
			// replication
			final String type = (String) localRow.getValueAt(14);
			// The same three modes apply here; isAnyReplication chooses between the replication
			// and migration icons.
			switch (this.renderReplicationMode) {
			case 1: {
				cellStyle.setIcon(null);
			}
				break;
			case 2: {
				if (ReplicationTypes.isAnyReplication(type)) {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("replication_result"));
				} else {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("migration_result"));
				}
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			}
				break;
			default: {
				// The default mode writes the converted type name itself, since the style text
				// replaces what the column would show.
				cellStyle.setText(ObjectConverterManager.toString(type, String.class, ReplicationTypeConverter.CONTEXT));
				if (ReplicationTypes.isAnyReplication(type)) {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("replication_result"));
				} else {
					cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("migration_result"));
				}
			}
				break;
			}
		}

		// Any cell still lacking a tooltip gets its value converted with the cell's own class and
		// context, so the tip matches the displayed text.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {

			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
					getConverterContextAt(rowIndex, columnIndex));
			// An empty string becomes null, so an empty cell shows no empty tooltip.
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
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		case 0:
			return BooleanCheckBoxCellEditor.CONTEXT;
		case 10: // progress
		{
			Object progress = getValueAt(row, column);
			// The progress renderer is used only for a Double above zero; null or 0.0 falls
			// through to the superclass context.
			if (progress instanceof Double && (Double) progress > 0) {
				return ProgressCellRenderer.CONTEXT;
			}
		}
			break;
		default:
			break;
		}
		return super.getEditorContextAt(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The checkbox column is always editable; every other column follows the superclass.
		if (column == 0) {
			return true;
		}
		return super.isCellEditable(row, column);
	}

	@Override
	protected boolean canRetrieveFilteredCount() {
		return false;
	}

	@Override
	public int retrieveFilteredCount(LocalDBConns conn, MigrationResultsFilter filterExpr) {
		assert conn != null;

		return 0;
	}

	public void setSingleMigration(boolean singleMigration) {
		this.singleRestartMigration = singleMigration;
	}

	@Override
	public MigrationTreeTableRow createRow(MigrationDataObject obj) {
		assert obj != null;
		return new MigrationTreeTableRow(obj, this.tableType);
	}

	@Override
	public MigrationDataObject createDataObject(MigrationResults result) {
		assert result != null;
		MigrationDataObject dataObject = new MigrationDataObject(result);
		// In single-migration mode each result arrives already ticked for restart, so doRun in the
		// command bar picks it up without user action.
		if (this.singleRestartMigration) {
			dataObject.setRestartMigration(true);
		}
		return dataObject;
	}

	@Override
	public String getParentId(MigrationResults result) {
		assert result != null;
		return result.getParent();
	}

	@Override
	public String getId(MigrationResults result) {
		assert result != null;
		// An empty PK becomes null rather than "", so it is treated as having no id.
		return (StringUtils.isEmpty(result.getPK()) ? null : result.getPK());
	}

	@Override
	protected void traceResultRecord(ContextLogger logger, MigrationResults result) {
		assert logger != null;
		assert result != null;

		// Missing start or stop times are logged as "N/A"; mtime is formatted without that check.
		final String startTime = (result.getStartTime() != null) ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
		final String stopTime = (result.getStopTime() != null) ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";

		logger.trace("updateTreeTable", "\tResult record: id = {0}, task = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}",
				result.getPK(), result.getTaskName(), startTime, stopTime, result.getState(),
				DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		// Only the state and replication columns can be grouped; other columns return null.
		switch (columnIndex) {
		case 3:
			return StateGrouper.CONTEXT_STATE;
		case 14:
			return ReplicationTypeGrouper.CONTEXT_REPLICATION;
		default:
			return null;
		}
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel sortableTableModel, int columnIndex) {
		// State sorts by StateTypeComparator and the three date columns by date-time; the rest use
		// the superclass comparators.
		switch (columnIndex) {
		case 3:
			return StateTypeComparator.CONTEXT;
		case 4:
		case 5:
		case 6:
			return DateTimeComparator.CONTEXT;
		default:
			return super.getColumnComparatorContext(sortableTableModel, columnIndex);
		}
	}

}
