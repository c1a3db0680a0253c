/*
 * Supplies the tree-table model for task result rows. It turns each Results entity from the update
 * worker into a TaskDataObject and then a TaskTreeTableRow, keyed by primary key and placed under
 * its session id as parent. Column behaviour is fixed by index: getColumnClass gives the value
 * type, getConverterContextAt the formatting, getEditorContextAt the editor and getCellStyleAt the
 * colours, icons and tooltips. Date, size, rate and duration columns read their converter contexts
 * from mutable fields that setConverterAt replaces, so a changed format shows up in both the
 * rendered cell and its tooltip. setSingleTask must be called before rows are created for the
 * restart flag to reach them.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.table.converters.BlockRangeConverter;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.DedupCompressionConverter;
import de.dorrora.swing.table.converters.DriveNumConverter;
import de.dorrora.swing.table.converters.ExtendedBooleanConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedLongConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;
import de.dorrora.swing.table.converters.OnOffConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.converters.TransferRateConverter;
import de.dorrora.swing.table.editors.OnOffCellEditor;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.awt.Color;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link UpdateableTreeTableModel} implementation for restart task results.
 */
public abstract class RestartTasksTreeTableModel
	extends UpdateableTreeTableModel<String, Results, TaskDataObject, ResultsFilter, TaskTreeTableRow>
	implements StyleTableModel, IModifyableConverterContext {

    private static final long serialVersionUID = 6707466993229491769L;
    
    /**
     * Per-column converter contexts; the non-final ones start with these defaults and are replaced
     * through setConverterAt, while the two final ones can never be changed.
     */
    private ConverterContext lastFullTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext lastSuccessfulRunTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext sbcStartTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext durationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
    private ConverterContext overallDurationColContext = ExtendedTimeConverter.CONTEXT_TIME_IN_LONG;
    private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;
    private ConverterContext eolColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext savesetEolColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext sesamBlocksColContext = BlockRangeConverter.CONTEXT_AUTO_RANGE;
    private ConverterContext sesamBytesColContext = ByteRangeConverter.CONTEXT_AUTO_RANGE;
    private ConverterContext storedSizeSesamBytesColContext = ByteRangeConverter.CONTEXT_MB;
    private ConverterContext totalSizeSesamBytesColContext = ByteRangeConverter.CONTEXT_MB;
    private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;
    private final ConverterContext processedColContext = ExtendedLongConverter.CONTEXT;
    private final ConverterContext dedupCompressionColContext = DedupCompressionConverter.CONTEXT;
    /** The type of table this model is backing */
    private final TableTypeConstants.TableType tableType;
    /** <code>true</code> if the view represents only the restart task */
    private boolean singleRestartTask = false;

    /**
     * Creates a new {@link RestartTasksTreeTableModel}.
     *
     * @param worker   the {@link UpdateTreeWorker} to retrieve filtered table contents
     * @param tableType the type of table this model is backing
     */
    public RestartTasksTreeTableModel(UpdateTreeWorker<String, Results, ResultsFilter> worker,
	    TableTypeConstants.TableType tableType) {
	super(worker);
	// save table type
	this.tableType = tableType;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
	// Columns 0, 16, 26, 44 and 45 are Boolean, and any index without a case, such as 1 or 3,
	// falls back to String.
	switch (columnIndex) {
	case 0:
	    return Boolean.class;
	case 4:
	case 5:
	case 6:
	case 7:
	    return Date.class;
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	case 15:
	    return Double.class;
	case 16:
	    return Boolean.class;
	case 23:
	case 24:
	case 25:
	    return Date.class;
	case 26:
	    return Boolean.class;
	case 30:
	    return Integer.class;
	case 31:
	    return Long.class;
	case 34:
	    return String.class;
	case 35:
	    return Integer.class;
	case 37:
	    return Date.class;
	case 41:
	case 42:
	case 43:
	    return Long.class;
	case 44:
	case 45:
	    return Boolean.class;
	case 49:
	    return Date.class;
	case 50:
	case 51:
	    return Long.class;
	default:
	    return String.class;
	}
    }

    @Override
    public void setConverterAt(int column, ConverterContext converterContext) {
	// Only columns that own a mutable context field are handled; a call for any other column, for
	// example 14 or 41, falls into default and is silently ignored.
	switch(column) {
	case 4:
	    this.lastSuccessfulRunTimColContext = converterContext;
	    break;
	case 5:
	    this.lastFullTimColContext = converterContext;
	    break;
	case 6:
	    this.startTimColContext = converterContext;
	    break;
	case 7:
	    this.stopTimColContext = converterContext;
	    break;
	case 10:
	    this.sesamBlocksColContext = converterContext;
	    break;
	case 11:
	    this.sesamBytesColContext = converterContext;
	    break;
	case 12:
	    this.storedSizeSesamBytesColContext = converterContext;
	    break;
	case 13:
	    this.totalSizeSesamBytesColContext = converterContext;
	    break;
	case 15:
	    this.throughputColContext = converterContext;
	    break;
	case 23:
	    this.eolColContext = converterContext;
	    break;
	case 24:
	    this.savesetEolColContext = converterContext;
	    break;
	case 25:
	    this.sesamDateColContext = converterContext;
	    break;
	case 49:
	    this.sbcStartTimColContext = converterContext;
	    break;
	case 50:
	    this.durationColContext = converterContext;
	    break;
	case 51:
	    this.overallDurationColContext = converterContext;
	    break;
	default:
	    break;
	}
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
	// Columns 2 and 36 share the state context and 41 and 42 share processedColContext; columns
	// without a case, such as 43, take the superclass context.
	ConverterContext result = null;
	switch (column) {
	case 2:
	case 36:
	    result = StateConverter.CONTEXT_STATE;
	    break;
	case 4:
	    result = this.lastSuccessfulRunTimColContext;
	    break;
	case 5:
	    result = this.lastFullTimColContext;
	    break;
	case 6:
	    result = this.startTimColContext;
	    break;
	case 7:
	    result = this.stopTimColContext;
	    break;
	case 10:    
	    result = this.sesamBlocksColContext;
	    break;
	case 11:  
	    result = this.sesamBytesColContext;
	    break;
	case 12:
	    result = this.storedSizeSesamBytesColContext;
	    break;
	case 13:
	    result = this.totalSizeSesamBytesColContext;
	    break;
	case 14:
	    result = this.dedupCompressionColContext;
	    break;
	case 15:
	    result = this.throughputColContext;
	    break;
	case 16:
	case 44:
	    result = OnOffConverter.CONTEXT_TRUE_FALSE;
	    break;
	case 23:
	    result = this.eolColContext;
	    break;
	case 24:
	    result = this.savesetEolColContext;
	    break;
	case 25:
	    result = this.sesamDateColContext;
	    break;
	case 26:
	case 45:
	    result = ExtendedBooleanConverter.CONTEXT_BOOLEAN;
	    break;
	case 30:
	case 31:
	    result = ExtendedLongConverter.CONTEXT;
	    break;
	case 35:
	    result = DriveNumConverter.CONTEXT;
	    break;
	case 41:
	case 42:
	    result = this.processedColContext;
	    break;
	case 49:
	    result = sbcStartTimColContext;
	    break;
	case 50:
	    result = this.durationColContext;
	    break;
	case 51:
	    result = overallDurationColContext;
	    break;
	default:
	    result = super.getConverterContextAt(row, column);
	}
	return result;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
	// Columns 0 and 26 get checkbox editors and 16 and 44 get on/off editors, matching their
	// Boolean column classes; column 34 gets a newly created "StringOnly" context on each call.
	EditorContext result = null;
	switch (columnIndex) {
	case 0:
	    result = BooleanCheckBoxCellEditor.CONTEXT;
	    break;
	case 16:
	case 44:
	    result = OnOffCellEditor.CONTEXT;
	    break;
	case 26:
	    result = BooleanCheckBoxCellEditor.CONTEXT;
	    break;
	case 34:
	    result = new EditorContext("StringOnly");
	    break;
	default:
	    result = super.getEditorContextAt(rowIndex, columnIndex);
	}
	return result;
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
	// The row index is ignored, so the tooltip conversion in getCellStyleAt uses the same class
	// that the column renders with.
	return getColumnClass(columnIndex);
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
	// Define Styles
	CellStyle cellStyle = new CellStyle();
	// A fresh style is built on every call, starting from the table foreground colour of the
	// current look and feel.
	cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
	TaskTreeTableRow localRow = getRowAt(rowIndex);
	// When no row exists at this index, the cell gets the error-red background and no tooltip, and
	// the method returns at once.
	if (localRow == null) {
	    cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
	    return cellStyle;
	}
	String task = null;
	{
	    // Column 17 holds the task value. A null value colours the cell red and leaves task null,
	    // which also skips the yellow below. A value that is not a String makes the cast throw
	    // ClassCastException.
	    final Object o = localRow.getValueAt(17);
	    if (o == null) {
		cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
	    } else {
		task = (String) localRow.getValueAt(17);
	    }
	}
	// Rows whose column 17 value is exactly "N" get a light yellow background, replacing the
	// default background.
	if (task != null && task.equals("N")) {
	    cellStyle.setBackground(new Color(0xfe, 0xfd, 0xd9));
	}
	switch (columnIndex) {
	case 16:
	case 17:
	case 18:
	case 44:
	case 45:
	    cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
	    break;
	default:
	    break;
	}
	// The icon comes from the state's string form, or from null when the state is missing. The
	// message in column 27 becomes the tooltip only if it is not blank.
	if (columnIndex == 2) { // State column: icon and message tooltip
	    final StateType state = (StateType) localRow.getValueAt(2);
	    final String message = (String) localRow.getValueAt(27);
	    cellStyle.setIcon(StateColorUtils.getStateIcon(state != null ? state.toString() : null,
		    StateColorModes.DEFAULT));
	    if (StringUtils.isNotBlank(message)) {
		cellStyle.setToolTipText(message);
	    }
	}
	// Any cell without a tooltip yet gets the cell value converted with the same class and
	// converter context used for display, so a date column shows its formatted date. An empty
	// conversion result becomes null so that no empty tooltip appears.
	if (StringUtils.isBlank(cellStyle.getToolTipText())) {
	    final Object value = getValueAt(rowIndex, columnIndex);
	    String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
		    getConverterContextAt(rowIndex, columnIndex));
	    if (tip != null && tip.isEmpty()) {
		tip = null;
	    }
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
	// Only column 0, the Boolean checkbox column, accepts edits.
	return column == 0;
    }

    public ConverterContext getLastFullTimColContext() {
	return lastFullTimColContext;
    }

    public ConverterContext getLastSuccessfulRunTimColContext() {
	return lastSuccessfulRunTimColContext;
    }

    public ConverterContext getStartTimColContext() {
	return startTimColContext;
    }

    public ConverterContext getStopTimColContext() {
	return stopTimColContext;
    }

    @Override
    protected boolean canRetrieveFilteredCount() {
	return false;  // unsupported
    }

    @Override
    public int retrieveFilteredCount(LocalDBConns conn, ResultsFilter filter) {
	return 0;
    }

    @Override
    public TaskTreeTableRow createRow(TaskDataObject data) {
	assert data != null;
	return new TaskTreeTableRow(data, tableType);
    }

    @Override
    public TaskDataObject createDataObject(Results entity) {
	assert entity != null;
	// create new data object
	EventFlag currentFdi = entity.getFdiType();
	// The last full backup date is kept only for INCR, FULL or DIFF result types; a null type or
	// any other type leaves it null.
	Date lastFullCall = null;
	if(currentFdi != null 
		&& (ResultFdiType.INCR == currentFdi.getType() || 
		ResultFdiType.FULL == currentFdi.getType() || 
		ResultFdiType.DIFF == currentFdi.getType())) {
	    lastFullCall = entity.getLastFullBackup();
	}
	Date lastSuccessfullJob = entity.getLastSuccessfulBackup();
	TaskDataObject row = new TaskDataObject(lastFullCall, lastSuccessfullJob, entity);
	// The flag is read when each data object is created, so rows built before a later
	// setSingleTask call keep the flag they were created with.
	if (singleRestartTask) {
	    row.setRestartTask(true); // Mark this row as restart row
	}
	return row;
    }

    @Override
    public String getParentId(Results entity) {
	assert entity != null;
	// A null or empty session id becomes null rather than an empty string.
	return StringUtils.isEmpty(entity.getSessionId()) ? null : entity.getSessionId();
    }

    @Override
    public String getId(Results entity) {
	assert entity != null;
	// Entities with a null or empty primary key get a null id.
	return StringUtils.isEmpty(entity.getPK()) ? null : entity.getPK();
    }

    public void setSingleTask(boolean enable) {
	this.singleRestartTask = enable;
    }

    /**
     * Log result record.
     * <p>
     * Derived may override this method to provide custom records logging.
     * </p>
     *
     * @param logger  the {@link ContextLogger}
     * @param result the {@link Results} result record
     */
    @Override
    protected void traceResultRecord(ContextLogger logger, Results result) {
	// check preconditions
	assert logger != null;
	assert result != null;
	// log result record
	String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
	String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";
	logger.trace("updateTreeTable",
		"\tResult record: id = {0}, task = {1}, start_time = {2}, stop_time = {3}, state = {4}, mtime = {5}",
		result.getPK(),
		result.getTask(),
		startTime,
		stopTime,
		result.getState(),
		DateUtils.dateToTableFormatStr(result.getMtime()));
    }
}
