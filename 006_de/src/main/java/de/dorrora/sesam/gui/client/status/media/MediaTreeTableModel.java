/*
 * Tree-table model for media results. Data is fetched from a server through filtered list and
 * count queries, and each result becomes a row nested under its session through the session id.
 * Date, duration, throughput, block and size columns have converter contexts that can be swapped
 * at runtime. The table's converters, tooltips, sorting and grouping all read those contexts
 * through this model. The state column is drawn as icon, text or both depending on the inherited
 * render mode, with the row message appended to its tooltip.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.BlockRangeConverter;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.DriveNumConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.swing.table.converters.MediaActionConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.sql.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class MediaTreeTableModel extends
		UpdateableTreeTableModel<String, MediaResults, MediaResults, MediaResultsFilter, MediaTreeTableRow> implements
		StyleTableModel, GroupableTableModel, IModifyableConverterContext {

	private static final long serialVersionUID = -4119271641786097562L;

	/**
	 * Default display units; setConverterAt replaces these per column.
	 */
	private ConverterContext sesamBlocksColContext = BlockRangeConverter.CONTEXT_MB;
	private ConverterContext sesamSizeColContext = ByteRangeConverter.CONTEXT_GB;
	private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;
	/**
	 * Final and absent from setConverterAt, so this context cannot be changed at runtime.
	 */
	private final ConverterContext overallDurationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
	private ConverterContext durationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
	private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;

	/**
	 * The worker given here is passed to the base class, which uses it to fetch data in the
	 * background.
	 */
	public MediaTreeTableModel(UpdateTreeWorker<String, MediaResults, MediaResultsFilter> worker) {
		super(worker);
	}

	/**
	 * The older form, for the older data store screens, which fill the model row by row.
	 */
	public MediaTreeTableModel() {
		super();
	}
	
	/**
	 * Date here is java.sql.Date, as imported. These classes, together with the converter contexts
	 * below, decide how cells are formatted and compared. Columns 14, 15 and 23 are Long; 13 and
	 * 25 are Double.
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case 3: // Startzeit
		case 4: // Endzeit
		case 8: { // Sesamdatum
			return Date.class;
		}
		case 5: // Dauer
		case 14:
		case 15:
		case 23: {
			return Long.class;
		}
		case 11: // Geschwindigkeit
		case 13:
		case 25: {
			return Double.class;
		}
		default:
			return String.class;
		}
	}

	/**
	 * Only columns 3, 4, 5, 8, 11, 13 and 25 can be changed. A context given for any other column
	 * is silently ignored.
	 */
	@Override
	public void setConverterAt(final int column, final ConverterContext context) {
		switch (column) {
		case 3: {
			startTimColContext = context;
			break;
		}
		case 4: {
			stopTimColContext = context;
			break;
		}
		case 5: {
			durationColContext = context;
			break;
		}
		case 8: {
			sesamDateColContext = context;
			break;
		}
		case 11: {
			throughputColContext = context;
			break;
		}
		case 13: {
			sesamBlocksColContext = context;
			break;
		}
		case 25: {
			sesamSizeColContext = context;
			break;
		}
		}
	}

	/**
	 * Columns 1, 2, 7 and 23 use fixed contexts, the columns listed in setConverterAt return their
	 * current field, and every other column uses the base class default.
	 */
	@Override
	public ConverterContext getConverterContextAt(final int row, final int column) {
		switch (column) {
		case 1: {
			return StateConverter.CONTEXT_MEDIA_RESULT_STATE;
		}
		case 2: {
			return MediaActionConverter.CONTEXT_FDITYP;
		}
		case 3: {
			return startTimColContext;
		}
		case 4: {
			return stopTimColContext;
		}
		case 5: {
			return durationColContext;
		}
		case 7: {
			return DriveNumConverter.CONTEXT;
		}
		case 8: {
			return sesamDateColContext;
		}
		case 11: {
			return throughputColContext;
		}
		case 13: {
			return sesamBlocksColContext;
		}
		case 23: {
			return DriveNumConverter.CONTEXT;
		}
		case 25: {
			return sesamSizeColContext;
		}
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	/**
	 * Every row has the same type for a given column.
	 */
	@Override
	public Class<?> getCellClassAt(final int rowIndex, final int columnIndex) {
		return getColumnClass(columnIndex);
	}

	/**
	 * A new style is built on each call. A row index that resolves to no row gets the error-red
	 * background and nothing else.
	 */
	@SuppressWarnings("unused")
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		final CellStyle cellStyle = new CellStyle();

		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		MediaTreeTableRow localRow = this.getRowAt(rowIndex);
		if (localRow == null) {
			cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
			return cellStyle;
		}

		// Render mode 1 shows text only, mode 2 shows an icon only, centred, and any other value
		// shows both. When column 9 holds a message it is appended to the state tooltip; for
		// example "Error" and "Drive busy" become "Error. Drive busy".
		if (columnIndex == 1) {
			MediaResultState state = (MediaResultState) localRow.getValueAt(1);
			String message = (String) localRow.getValueAt(9);
			switch (renderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				cellStyle.setText(StateLabelUtils.getMediaResultValue(state));
				cellStyle.setToolTipText(StateLabelUtils.getMediaResultTooltip(state));
				break;
			case 2:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null,
						StateColorModes.MEDIA_RESULT));
				cellStyle.setText("");
				cellStyle.setToolTipText(StateLabelUtils.getMediaResultTooltip(state));
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null,
						StateColorModes.MEDIA_RESULT));
				cellStyle.setText(StateLabelUtils.getMediaResultValue(state));
				cellStyle.setToolTipText(StateLabelUtils.getMediaResultTooltip(state));
				break;
			}
			if (StringUtils.isNotBlank(message)) {
				cellStyle.setToolTipText((StringUtils.isNotBlank(cellStyle.getToolTipText()) ? cellStyle
						.getToolTipText() + ". " : "") + message);
			}
		}
		// Cells outside column 1 always reach this step, and column 1 reaches it only when it has
		// no state tooltip and no message. The tooltip is then the cell's converted display text.
		// An empty string is turned into null, so no empty tooltip is set.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
					getConverterContextAt(rowIndex, columnIndex));
			if (tip != null) {
				if (tip.isEmpty()) {
					tip = null;
				}
			}
			cellStyle.setToolTipText(tip);
		}

		return cellStyle;
	}
	

	/**
	 * @return always true
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * These getters expose the current contexts so callers can read the active display format.
	 */
	public ConverterContext getSesamDateColContext() {
		return sesamDateColContext;
	}

	public ConverterContext getStartTimColContext() {
		return startTimColContext;
	}

	public ConverterContext getStopTimColContext() {
		return stopTimColContext;
	}

	public ConverterContext getOverallDurationColContext() {
		return overallDurationColContext;
	}

	@Override
	public List<MediaResults> retrieveFilteredData(LocalDBConns conn, MediaResultsFilter filter) {
		// Both the list query and the count query go through the connection's access object with
		// the same filter.
		return conn.getAccess().getMediaResultsFiltered(filter);
	}

	@Override
	public MediaTreeTableRow createRow(MediaResults data) {
		assert data != null;
		return new MediaTreeTableRow(data);
	}

	@Override
	public MediaResults createDataObject(MediaResults entity) {
		assert entity != null;
		return entity;
	}

	/**
	 * An empty or null session id is reported as null, so both are treated alike as having no
	 * parent. Otherwise the entry is nested under the row whose id equals this session id.
	 */
	@Override
	public String getParentId(MediaResults entity) {
		assert entity != null;
		return StringUtils.isEmpty(entity.getSessionId()) ? null : entity.getSessionId();
	}

	/**
	 * An empty primary key is reported as null, as with the parent id.
	 */
	@Override
	public String getId(MediaResults entity) {
		assert entity != null;
		return StringUtils.isEmpty(entity.getPK()) ? null : entity.getPK();
	}

	@Override
	public int retrieveFilteredCount(LocalDBConns conn, MediaResultsFilter filter) {
		return conn.getAccess().getMediaResultsCountFiltered(filter);
	}

	/**
	 * Missing start or stop times are logged as "N/A".
	 */
	@Override
	protected void traceResultRecord(ContextLogger logger, MediaResults result) {
		assert logger != null;
		assert result != null;
		String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime())
				: "N/A";
		String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";
		logger.trace("updateTreeTable",
				"\tResult record: id = {0}, name = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}",
				result.getPK(), result.getName(), startTime, stopTime, result.getState(),
				DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	/**
	 * Grouping is offered only for the state column. A null context is returned for every other
	 * column.
	 */
	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		final GrouperContext context;
		switch (columnIndex) {
			case 1:
				context = StateGrouper.CONTEXT_MEDIA_RESULT_STATE;
				break;
			default:
				context = null;
				break;
		}
		return context;
	}

	/**
	 * State is sorted by state type, and columns 3, 4 and 8 are sorted as date-times. Other
	 * columns use the base class comparator.
	 */
	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int column) {
		switch (column) {
			case 1 : return StateTypeComparator.CONTEXT;
			case 3 :
			case 4 :
			case 8 : return DateTimeComparator.CONTEXT;
			default : return super.getColumnComparatorContext(tableModel, column);
		}
	}

}
