/*
 * Presents result records as a tree table for the JIDE grid, where each record's primary key is
 * its id and its session id names its parent. Records are fetched through a LocalDBConns access
 * object with an AllResultsFilter and wrapped in ResultTreeTableRow objects; createDataObject
 * hands each record on unchanged. Per column, the model supplies cell classes, converter contexts,
 * comparator and grouper contexts, and cell styles with tooltips. The converter contexts for
 * columns 5, 6, 7, 10, 12, 13 and 14 are held in mutable fields. setConverterAt swaps them, and
 * both rendering and tooltips read them back through getConverterContextAt. The column numbers
 * used throughout must stay in step with ResultTreeTableRow.getValueAt.
 */
package de.dorrora.sesam.gui.client.status.result;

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
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.swing.table.converters.BlockRangeConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.awt.Color;
import java.sql.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class ResultTreeTableModel extends UpdateableTreeTableModel<String, AllResults, AllResults, AllResultsFilter, ResultTreeTableRow> implements StyleTableModel, GroupableTableModel, IModifyableConverterContext {

	private static final long serialVersionUID = 7085753729329920058L;

	/**
	 * @param worker worker
	 */
	public ResultTreeTableModel(UpdateTreeWorker<String, AllResults, AllResultsFilter> worker) {
		super(worker);
	}

	/**
	 * Default display contexts per column; setConverterAt replaces them, and the public getters
	 * below expose the four date ones.
	 */
	private ConverterContext dataSizeColContext = BlockRangeConverter.CONTEXT_MB;
	private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;
	private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;
	private ConverterContext durationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
	private ConverterContext eolColContext = ExtendedDateConverter.DATETIME_CONTEXT;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Indices follow ResultTreeTableRow.getValueAt: 5 start time, 6 stop time, 7 sesam date
		// and 10 eol report java.sql.Date; 12 data size and 13 throughput report Double; 14
		// duration reports Long; anything else is treated as text.
		switch (columnIndex) {
		case 5:
		case 6:
		case 7:
		case 10:
			return Date.class;

		case 12:
		case 13:
			return Double.class;

		case 14:
			return Long.class;

		default:
			return String.class;

		}
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// The state column picks its context per row, because media result rows carry states
		// prefixed with "m::" by the row and need the media state context to be shown.
		switch (column) {
		case 2:
			ResultTreeTableRow r = getRowAt(row);
			// Any missing link in the row, record, flag or type chain falls through to the
			// ordinary state context instead of failing.
			if (r != null && r.getObj() != null && r.getObj().getFdiType() != null && AllResultsType.MEDIA_RESULTS.equals(r.getObj().getFdiType().getType())) {
				return StateConverter.CONTEXT_MEDIA_RESULT_STATE;
			} else {
				return StateConverter.CONTEXT_STATE;
			}

		case 5:
			return startTimColContext;

		case 6:
			return stopTimColContext;

		case 7:
			return sesamDateColContext;

		case 10:
			return eolColContext;

		case 12:
			return dataSizeColContext;

		case 13:
			return throughputColContext;

		case 14:
			return durationColContext;

		default:
			return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public void setConverterAt(int column, ConverterContext context) {
		// Only the seven columns backed by a field accept a new context; other indices are ignored
		// without error. A change here alters both the cell text and the default tooltip, since
		// getCellStyleAt formats through getConverterContextAt.
		switch (column) {
		case 5:
			startTimColContext = context;
			break;

		case 6:
			stopTimColContext = context;
			break;

		case 7:
			sesamDateColContext = context;
			break;

		case 10:
			eolColContext = context;
			break;

		case 12:
			dataSizeColContext = context;
			break;

		case 13:
			throughputColContext = context;
			break;

		case 14:
			durationColContext = context;
			break;
		}
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// The cell class depends only on the column, so every row in a column converts the same
		// way.
		return getColumnClass(column);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

		ResultTreeTableRow localRow = getRowAt(rowIndex);
		// A new style is built on every call, so no per-cell settings leak between cells.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		// Without a row there is nothing to style beyond the foreground, and no tooltip is
		// computed.
		if (localRow == null) {
			return cellStyle;
		}
        boolean changeColor = false;
        if (changeColor) {
        	cellStyle.setBackground(new Color(244, 244, 244));
        }

		switch (columnIndex) {
		case 1:
			// In render mode 3 the type column shows the flag's shortcut instead of the label from
			// getValueAt; other modes keep the label.
			switch (renderStateMode) {
			case 3:
				cellStyle.setText(localRow.getShortcut());
				break;
			}
			break;
		case 2:
			// State column: mode 1 shows text without an icon, mode 2 shows only a centred icon,
			// and every other mode shows the icon beside the text.
			switch (renderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				cellStyle.setIcon(localRow.getIcon());
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(localRow.getIcon());
			}
			// A non-blank sep comment becomes the state column's tooltip and suppresses the value
			// tooltip below.
			if (StringUtils.isNotBlank(localRow.getObj().getSepcomment())) {
				cellStyle.setToolTipText(localRow.getObj().getSepcomment());
			}
			break;
		default:
			break;
		}
		// The fallback tooltip is the cell value formatted with the same class and converter
		// context as the cell itself, so it matches what is displayed. An empty result becomes
		// null so that no empty tooltip pops up.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
			if (tip != null && tip.isEmpty()) {
				tip = null;
			}
			cellStyle.setToolTipText(tip);
		}
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		// Returning true makes the grid consult getCellStyleAt for every cell.
		return true;
	}

	public ConverterContext getStartTimColContext() {
		return startTimColContext;
	}

	public ConverterContext getStopTimColContext() {
		return stopTimColContext;
	}

	public ConverterContext getSesamDateColContext() {
		return sesamDateColContext;
	}

	public ConverterContext getEolColContext() {
		return eolColContext;
	}

	/**
	 * Defines how the data are retrieved from the persistence context.
	 *
	 * @param conn LocalDBConn
	 * @param filter Filter, not null
	 * @return Aufbereitete/Gefilterte Daten
	 */
	@Override
	public List<AllResults> retrieveFilteredData(LocalDBConns conn, AllResultsFilter filter) {
		// Filtering happens in the access layer; the model only forwards the filter.
		return conn.getAccess().getAllResults(filter);
	}

	/**
	 * Retrieves the size of the filtered data.
	 *
	 * @param conn LocalDBConn
	 * @param filter Filter, not null
	 * @return the size of the filtered data
	 */
	@Override
	public int retrieveFilteredCount(LocalDBConns conn, AllResultsFilter filter) {
		return conn.getAccess().getAllResultsCountFiltered(filter);
	}

	/**
	 * Creates a data row, which is used to store a dataObject as row with the
	 * according flags.
	 *
	 * @param data Entity `AllResults` to use as basic datapoint
	 * @return {@link ResultTreeTableRow}
	 */
	@Override
	public ResultTreeTableRow createRow(AllResults data) {
		// The assertions are checked only when the JVM runs with assertions enabled.
		assert data != null;

		return new ResultTreeTableRow(data);
	}

	/**
	 * Creates the `AllResults` as dataobject
	 *
	 * @param entity Entity `AllResults`
	 * @return `AllResults`
	 */
	@Override
	public AllResults createDataObject(AllResults entity) {
		assert entity != null;
		// The fetched record itself serves as the row's data object, with no conversion.
		return entity;
	}

	/**
	 * Retrieves the parent id of an AllResults.
	 *
	 * @param entity AllResults
	 * @return parentId of the AllResults
	 */
	@Override
	public String getParentId(AllResults entity) {
		assert entity != null;
		// An empty session id is reported as a null parent rather than as an empty-string id, so
		// such records are not attached under a parent with id "".
		return StringUtils.isEmpty(entity.getSessionId()) ? null : entity.getSessionId();
	}

	/**
	 * Retrieves the id of an `AllResults`.
	 *
	 * @param entity AllResults
	 * @return ID of the AllResults
	 */
	@Override
	public String getId(AllResults entity) {
		assert entity != null;
		// An empty primary key is likewise reported as null.
		return StringUtils.isEmpty(entity.getPK()) ? null : entity.getPK();
	}

	@Override
	protected void traceResultRecord(ContextLogger logger, AllResults result) {
		assert logger != null;
		assert result != null;

		// Missing start or stop times are logged as "N/A".
		String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
		String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";

		// The placeholders {0} to {5} are filled in argument order: key, task, start, stop, state,
		// mtime.
		logger.trace("updateTreeTable", //NLS//
				"\tResult record: id = {0}, task = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}", result.getPK(),
				result.getTask(), startTime, stopTime, result.getState(), DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.GroupableTableModel#getGrouperContext(int)
	 */
	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		// Only the state column can be grouped; null tells the grid that other columns have no
		// grouper.
		switch (columnIndex) {
		case 2:
			return StateGrouper.CONTEXT_STATE;

		default:
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TableModelWrapper#getColumnComparatorContext(com.jidesoft.grid.SortableTableModel, int)
	 */
	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {
		// The state column sorts by state type and the four date columns by date and time; all
		// others use the inherited comparator.
		switch (columnIndex) {
		case 2:
			return StateTypeComparator.CONTEXT;
		case 5:
		case 6:
		case 7:
		case 10:
			return DateTimeComparator.CONTEXT;
		default:
			return super.getColumnComparatorContext(tableModel, columnIndex);
		}
	}

}
