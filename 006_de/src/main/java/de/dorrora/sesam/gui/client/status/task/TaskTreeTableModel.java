/*
 * Builds the task-results tree table: each Results entity from the server becomes a TaskDataObject
 * wrapped in a TaskTreeTableRow, identified by its PK (or saveset id in saveset panes) and
 * parented by its session id. Column behaviour (class, converter, editor, comparator, grouper and
 * cell style) is chosen by fixed column indices, and the converter contexts of the date, size,
 * rate and duration columns can be swapped at runtime through setConverterAt. When the server
 * delivers a record whose extended id (PK plus label) differs from a row's current one, updateRow
 * decides which record stays visible and keeps the other among the row's related objects. After
 * each row is created or updated, the saveset split text is computed in a background SwingWorker
 * and written back on the event thread.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.table.comparators.DateTimeComparator;
import de.dorrora.swing.table.comparators.StateTypeComparator;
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
import de.dorrora.swing.table.editors.DateTimeCellEditor;
import de.dorrora.swing.table.editors.OnOffCellEditor;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.tree.UpdateTreeWorker;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Generic arguments: rows are keyed by String ids, built from Results entities wrapped in
 * TaskDataObject, fetched with a ResultsFilter and shown as TaskTreeTableRow.
 */
public class TaskTreeTableModel extends UpdateableTreeTableModel<String,Results, TaskDataObject, ResultsFilter, TaskTreeTableRow> 
		implements StyleTableModel, GroupableTableModel, IModifyableConverterContext {
	private static final long serialVersionUID = 1749457951951066395L;

	/**
	 * Upper bound on the length of the user comment field (column 33), enforced by the text editor
	 * registered in registerEditors.
	 */
	public static final int MAX_USER_COMMENT_LENGTH = 1024;
	/**
	 * The non-final contexts start with a default unit and are replaced per column by
	 * setConverterAt. getConverterContextAt and the public getters read them back, so changing one
	 * changes both the displayed text and the tooltip of that column.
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
	private ConverterContext sesamBlocksColContext = BlockRangeConverter.CONTEXT_MB;
	private ConverterContext sesamBytesColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext storedSizeSesamBytesColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext totalSizeSesamBytesColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext throughputColContext = TransferRateConverter.CONTEXT_GB_H;
	private final ConverterContext processedColContext = ExtendedLongConverter.CONTEXT;
	private final ConverterContext dedupCompressionColContext = DedupCompressionConverter.CONTEXT;
	/**
	 * Table type for this model. It blocks all editing for restart-task tables, switches row ids
	 * to saveset ids in the saveset panes, and picks the column that receives the split info.
	 */
	private final TableType tableType;
	private final ContextLogger log = new ContextLogger(getClass());
	/**
	 * EOL columns 22 and 23 show ICON_UNREAD when the expiration lies after the server's current
	 * date and ICON_READ otherwise.
	 */
	private static final Icon ICON_READ = ImageRegistry.getInstance().getImageIcon("readFlag", 16);
	private static final Icon ICON_UNREAD = ImageRegistry.getInstance().getImageIcon("unreadFlag", 16);
	
	/**
	 * A snapshot of one server's clock together with the local clock at the moment it was taken. A
	 * value of -1 in serverTimeCached marks it as not fetched yet.
	 */
	private static final class ServerTimeCacheItem {
		public long serverTimeCached = -1;
		public long currentTimeAtServerTimeGet = -1;
	}

	/**
	 * Keyed by origin server name. Entries are created on first use in getCurrentDate.
	 */
	private final Map<String, ServerTimeCacheItem> serverTimeCache = new HashMap<>();

	public TaskTreeTableModel(final UpdateTreeWorker<String, Results, ResultsFilter> worker, final TableType tableType) {
		super(worker);
		// registerEditors does not read tableType, so calling it before the assignment is
		// harmless.
		registerEditors();
		this.tableType = tableType;
	}

	/**
	 * Registers a String editor globally with CellEditorManager under the "usercomment_context"
	 * name. getEditorContextAt hands out that same name for column 33, so the registration has to
	 * exist before that column is edited. Each new model registers it again.
	 */
	private void registerEditors() {
		CellEditorManager.registerEditor(String.class, ()-> new TextFieldCellEditor(String.class) {

			private static final long serialVersionUID = 431080437909857610L;
			@Override
			protected JTextField createTextField() {
				JTextField textField = super.createTextField();
				// Create user comment field with limited string control document
				textField.setDocument(new LimitedStringControlDocument(MAX_USER_COMMENT_LENGTH,0,"\'"));
				return textField;
			}
			
		}, new EditorContext("usercomment_context"));
	}
	
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch(columnIndex) {
		case 3:
		case 4:
		case 5:
		case 6:
		case 22:
		case 23:
		case 24:
		case 36:
		case 48:
			return Date.class;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			return Double.class;
		case 15:
		case 25:
		case 43:
		case 44:
			return Boolean.class;
		case 29:
		case 30:
		case 34:
		case 40:
		case 41:
		case 42:
		case 49:
		case 50:
			return Long.class;
		case 33:
			return String.class;
		}
		return String.class;
	}

	@Override
	public void setConverterAt(final int column, final ConverterContext context) {
		switch (column) {
		case 3:
			lastSuccessfulRunTimColContext = context;
			break;
		case 4:
			lastFullTimColContext = context;
			break;
		case 5:
			startTimColContext = context;
			break;
		case 6:
			stopTimColContext = context;
			break;
		case 9:
			sesamBlocksColContext = context;
			break;
		case 10:
			sesamBytesColContext = context;
			break;
		case 11:
			storedSizeSesamBytesColContext = context;
			break;
		case 12:
			totalSizeSesamBytesColContext = context;
			break;
		case 14:
			throughputColContext = context;
			break;
		case 22:
			eolColContext = context;
			break;
		case 23:
			savesetEolColContext = context;
			break;
		case 24:
			sesamDateColContext = context;
			break;
		case 48:
			sbcStartTimColContext = context;
			break;
		case 49:
			durationColContext = context;
			break;
		case 50:
			overallDurationColContext = context;
			break;
		default:
			break;
		}
	}
	
	@Override
	public ConverterContext getConverterContextAt(final int row, final int column) {
		switch(column) {
		case 1:
		case 2:
		case 35:
			return StateConverter.CONTEXT_STATE;
		case 3:
			return lastSuccessfulRunTimColContext;
		case 4:
			return lastFullTimColContext;
		case 5:
			return startTimColContext;
		case 6:
			return stopTimColContext;
		case 9:
			return sesamBlocksColContext;
		case 10:
			return sesamBytesColContext;
		case 11:
			return storedSizeSesamBytesColContext;
		case 12:
			return totalSizeSesamBytesColContext;
		case 13:
			return dedupCompressionColContext;
		case 14:
			return throughputColContext;
		case 15:
		case 43:
			return OnOffConverter.CONTEXT_TRUE_FALSE;
		case 22:
			return eolColContext;
		case 23:
			return savesetEolColContext;
		case 24:
			return sesamDateColContext;
		case 25:
		case 44:
			return ExtendedBooleanConverter.CONTEXT_BOOLEAN;
		case 29:
		case 30:
			return ExtendedLongConverter.CONTEXT;
		case 34:
			return DriveNumConverter.CONTEXT;
		case 40:
		case 41:
			return processedColContext;
		case 48:
			return sbcStartTimColContext;
		case 49:
			return durationColContext;
		case 50:
			return overallDurationColContext;
		default:
		break;
		}
		return super.getConverterContextAt(row, column);
	}
	
	@Override
	public EditorContext getEditorContextAt(final int row, final int column) {
		switch (column) {
		case 0:
		case 25:
			return BooleanCheckBoxCellEditor.CONTEXT;
		case 15:
		case 43:
			return OnOffCellEditor.CONTEXT;
		case 22:
		case 23:
			return DateTimeCellEditor.DATE_TIME_CONTEXT;
		case 33:
			return new EditorContext("usercomment_context");
		default:
			break;
		}
		return super.getEditorContextAt(row, column);
	}

	@Override
	public Class<?> getCellClassAt(final int rowIndex, final int columnIndex) {
		return getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
		String method = "getCellStyleAt";
		CellStyle cellStyle = new CellStyle();
		
		// This is computed outside the try block. It is null when the row has no result or no
		// origin server, and in that case the EOL icons below are skipped.
		Date currentServerDate = getCurrentDate(rowIndex);
		
		try {
			cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

			TaskTreeTableRow localRow = getRowAt(rowIndex);
			if (localRow == null) {
				cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
				return cellStyle;
			}
			String task = null;
			// Column 16 drives the row background. A null value paints the error color, the value
			// "N" uses the new-day background, and any other value falls back to the row's own
			// highlight color if one is set.
			Object o = localRow.getValueAt(16);
			if (o == null) {
				cellStyle.setBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
			} else {
				task = (String) localRow.getValueAt(16);
				if (task != null && task.equals("N")) {
					cellStyle.setBackground(UIManager.getColor("Sesam.Table.Newday.Background"));
				}

				//set the backdrop color depending on the color defined
				else if(localRow.getHighlight()!=null) {
					cellStyle.setBackground(localRow.getHighlight());
				}
			}


			switch (columnIndex) {
			case 15:
			case 16:
			case 17:
			case 43:
			case 44:
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				break;
			}
			// EOL icon example: with a server date of 10:00 today, an EOL of tomorrow gets
			// ICON_UNREAD, an EOL of yesterday gets ICON_READ, and an empty EOL gets no icon.
			if ((columnIndex == 22
					|| columnIndex == 23)
					&& currentServerDate != null) {
				Date eol = (Date) getValueAt(rowIndex, columnIndex);
				if(eol == null) { 
					cellStyle.setIcon(null);
				} else if (eol.after(currentServerDate)) {
					cellStyle.setIcon(ICON_UNREAD);
				} else {
					cellStyle.setIcon(ICON_READ);
				}
			}
			// State columns 1 and 2. A group row with a second state shows a combined icon for
			// both states. renderStateMode 1 shows text only, 2 shows a centered icon only, and
			// any other value shows both. Column 1 also takes its tooltip from the message in
			// column 26.
			if (columnIndex == 1 || columnIndex == 2) {

				StateType state = (StateType) localRow.getValueAt(columnIndex);
				String message = (columnIndex == 1) ? (String) localRow.getValueAt(26) : null;
				ImageIcon icon = StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT);
				if (localRow.getObj() instanceof TaskGroupDataObject) {
					StateType state2 = ((TaskGroupDataObject)localRow.getObj()).getState2();
					if (state2 != null) {
						icon = StateColorUtils.getCombinedImageIcon(state != null ? state.toString() : null, state2.toString(), StateColorModes.DEFAULT);
					}
				}

				switch (renderStateMode) {
				case 1: // text only
					cellStyle.setIcon(null);
					cellStyle.setText(StateLabelUtils.getStateLabel(state));
					break;
				case 2: // icon only
					cellStyle.setIcon(icon);
					cellStyle.setText("");
					cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default:
					cellStyle.setIcon(icon);
					cellStyle.setText(StateLabelUtils.getStateLabel(state));
				}
				if (StringUtils.isNotBlank(message)) {
					cellStyle.setToolTipText(message);
				}
			}
			if (columnIndex == 35) {
				// Column 35 holds its state as a String rather than a StateType, so it is passed
				// straight to the icon lookup.
				String state = (String)localRow.getValueAt(35);
				switch (renderStateMode) {
				case 1: // text only
					cellStyle.setIcon(null);
					break;
				case 2: // icon only
					cellStyle.setIcon(StateColorUtils.getStateIcon(state, StateColorModes.DEFAULT));
					cellStyle.setText("");
					cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default:
					cellStyle.setIcon(StateColorUtils.getStateIcon(state, StateColorModes.DEFAULT));
				}
			}

			// Column 13 is rendered with two decimals plus a percent sign, for example 3.5 becomes
			// "3.50 %" (the decimal separator follows the default locale). A null value renders
			// empty.
			if (columnIndex == 13) {
				Double val = (Double)localRow.getValueAt(13);
				if (val != null) {
					cellStyle.setText(String.format("%1.2f", val) + " %");
				} else {
					cellStyle.setText("");
				}
				
			}
			
			// Suppress non-positive size values
			if (columnIndex == 11 || columnIndex == 12) {
				Object val = localRow.getValueAt(columnIndex);
				// A value of 0.0 or -5.0 in columns 11 or 12 is shown blank. Non-Double values are
				// left as they are.
				if (val instanceof Double && (Double)val <= 0) {
					cellStyle.setText("");
				}
			}
			
			if (columnIndex == 37) {
				Object val = localRow.getValueAt(columnIndex);
				if (val instanceof String) {
					// Column 37 holds the backup type as text, which is converted to BackupType to
					// pick its icon.
					BackupType type = BackupType.fromString((String) val);
					Icon icon = TaskTypeUtils.getIconForBackupType(type, false);
					cellStyle.setIcon(icon);
				}
			}
			
			// The tool tip value
			if (StringUtils.isBlank(cellStyle.getToolTipText())) {
				Object value = getValueAt(rowIndex, columnIndex);
				// Suppress non-positive size values to show them empty
				if (
						(columnIndex == 11 || columnIndex == 12)
						&& 
						(value instanceof Double && (Double)value <= 0)) {
					value = null;
				}
				String tip = ObjectConverterManager.toString(value,
						getCellClassAt(rowIndex, columnIndex),
						getConverterContextAt(rowIndex, columnIndex));
				if(tip != null && tip.isEmpty()) {
					tip = null;
				}
				// Replace with proper message
				if(tip != null && tip.startsWith("0.1")) {
					tip = "This value is to small to display. Choose a smaller unit to see this value.";
				}
				cellStyle.setToolTipText(tip);
			}
		} catch (Exception e) {			
			log.error(method, e);
		}
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		boolean isEditable = false;
		if (!TableType.RESTART_TASK.equals(this.tableType)) {
			if (column == 33) {
				isEditable = true;
			} else if (column == 22
					&& (TableType.DS_SAVESET_PANE.equals(this.tableType)
							|| TableType.DS_MEDIA_SAVESET_PANE.equals(this.tableType))) {
				isEditable = true;
			} else if (column == 23
					&& (TableType.DS_SAVESET_PANE.equals(this.tableType)
							|| TableType.DS_MEDIA_SAVESET_PANE.equals(this.tableType))) {
				// Allow expiration change only when the media pool settings permit it
				String mediaPoolName = (String) getValueAt(row, 19);
				if (mediaPoolName != null) {
					TaskTreeTableRow r = getRowAt(row);
					if (r != null && r.getObj() != null && r.getObj().getResult() != null) {
						LocalDBConns connection = ServerConnectionManager
								.getConnection(r.getObj().getResult().getOriginServer());
						// Is connected?
						if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
							// Get the pool
							MediaPools pool = connection.getAccess()
									.getMediaPool(mediaPoolName);
							// Not null and not readable or clone
							if (pool != null 
								&& !MediaPoolType.CLONE.equals(pool.getType())
								&& !MediaPoolType.READ.equals(pool.getType())) {
								// Allow cell editing
								isEditable = true;
							}
						}
					}
				}
			} 
		}
		return isEditable;
	}

	/**
	 * Estimates the origin server's current time without asking the server on every repaint. The
	 * first call per server takes the server calendar (or the local clock when not connected) and
	 * records the local time. Later calls add the local time elapsed since then. Example: server
	 * 10:00:00 fetched at local 09:59:50 means that at local 10:00:20 the result is 10:00:30.
	 */
	private final Date getCurrentDate(final int row) {
		Date d = null;
		TaskTreeTableRow r = getRowAt(row);
		if (r != null && r.getObj() != null && r.getObj().getResult() != null) {
			// Get the server name
			String server = r.getObj().getResult().getOriginServer();
			if (StringUtils.isNotBlank(server)) {
				long currentTimeMillis = System.currentTimeMillis();
				ServerTimeCacheItem item = serverTimeCache.get(server);
				long t;
				if(item == null || (item != null && item.serverTimeCached == -1)) {
					if(item == null) {
						item = new ServerTimeCacheItem();
						serverTimeCache.put(server, item);
					}
					LocalDBConns connection = ServerConnectionManager
							.getConnection(r.getObj().getResult().getOriginServer());
					// Is connected?
					if (connection != null && !ConnectionState.CONNECTED.equals(connection.getState())) {
						connection = null;
					}
					if(connection != null) {
						item.serverTimeCached = connection.getAccess().currentCalendar().getTimeInMillis();
					} else {
						item.serverTimeCached = currentTimeMillis;
					}
					item.currentTimeAtServerTimeGet = currentTimeMillis;
					 t = item.serverTimeCached;
				} else {
					assert item != null;
					long timeDiff = System.currentTimeMillis() - item.currentTimeAtServerTimeGet;
					t = item.serverTimeCached + timeDiff;
				}
				d = new Date(t);
			}
		}
		return d;
	}

	/**
	 * The getters return whatever context setConverterAt last stored, or the initial default.
	 */
	public ConverterContext getSesamDateColContext() {
		return sesamDateColContext;
	}

	public ConverterContext getEolColContext() {
		return eolColContext;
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

	public ConverterContext getSbcStartTimColContext() {
		return sbcStartTimColContext;
	}

	public ConverterContext getStopTimColContext() {
		return stopTimColContext;
	}

	public ConverterContext getDurationColContext() {
		return durationColContext;
	}

	public ConverterContext getOverallDurationColContext() {
		return overallDurationColContext;
	}

	@Override
	public List<Results> retrieveFilteredData(final LocalDBConns conn, final ResultsFilter filter) {
		return conn.getAccess().getResultsFiltered(filter);
	}

	@Override
	public int retrieveFilteredCount(final LocalDBConns conn, final ResultsFilter filter) {
		return conn.getAccess().getResultsCountFiltered(filter);
	}


	/**
	 * A set of column indices, so adding the same column twice keeps a single entry.
	 */
	private final Set<Integer> mFilter = new HashSet<>();

	public void addColumnFilter(final int column) {
		mFilter.add(column);
	}

	public void removeColumnFilter(final int column) {
		mFilter.remove(column);
	}
	
	@Override
	public Object getValueAt(final int row, final int column) {
		Object o = super.getValueAt(row, column);
		return o;
	}

	@Override
	public TaskTreeTableRow createRow(final TaskDataObject data) {
		assert data != null;
		TaskTreeTableRow row = new TaskTreeTableRow(data, this.tableType);
		// Get the correct split saveset and start media for
		// the given saveset (backupId)
		calculateRowSavesetSplit(row, null);
		return row;
	}

	/**
	 * Collects the data for the saveset split info column of the given row.
	 * 
	 * @param row The (tree) table row
	 * @param oldMtime The old mtime of the given row
	 */
	protected void calculateRowSavesetSplit(final TaskTreeTableRow row, final Date oldMtime) {
		assert row != null;
		// Update only on mtime missmatch
		if(row.getMtime() != null && row.getMtime().equals(oldMtime)) {
			return;
		}
		// Get the resulting split data for the saveset information
		SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {
			
			@Override
			protected String doInBackground() throws Exception {
				assert row.getObj() != null;
				assert row.getObj().getResult() != null;
				// Result format is "count | text". For example, lblCnt 1 with label "L1" gives "1
				// | L1". lblCnt 3 gives "3 | " followed by the server's split labels, or just "3 |
				// " when the server is not connected or returns nothing. A null count gives "".
				Long lblCnt = row.getObj().getLblCnt();
				// No lblCnt - no data!
				if(lblCnt == null){
					return "";
				}
				StringBuilder sb = new StringBuilder(lblCnt.toString());
				sb.append(" | ");
				if (lblCnt <= 1) {
					if(StringUtils.isNotBlank(row.getObj().getLabel())) {
						sb.append(row.getObj().getLabel());
					} else if(StringUtils.isNotBlank(row.getObj().getStartMedia())) {
						sb.append(row.getObj().getStartMedia());
					}
				} else {
					// Request the result lbls
					LocalDBConns connection = ServerConnectionManager
							.getConnection(row.getObj().getResult().getOriginServer());
					// Is connected?
					if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
						String label = null;
						try {
							// A ServiceException is swallowed, so the text keeps only the count
							// prefix.
							label = connection.getAccess().getResultLblsDao().getSplitLabelsBySaveset(row.getObj().getBackupId());
						} catch (ServiceException e) {
						}
						if(StringUtils.isNotBlank(label)) {
							sb.append(label);
						}
					}
				}
				return sb.toString();
			}
			
			@Override
			protected void done() {
				try {
					// Restart-task tables hold the split info in column 52, all other tables in
					// column 51.
					int column = TableType.RESTART_TASK.equals(tableType) 
							? 52 
							: 51;
					String result = get();
					row.setValueAt(result, column);
					// The row may have been removed while the worker ran. In that case getRowIndex
					// returns -1 and no update event is fired.
					int idx = getRowIndex(row);
					if(idx != -1) {
						ByStatusToolBar toolBar = getUpdateTreeWorker().getToolbar();
						QuickTableFilterField qtff = toolBar != null ? toolBar.getQuickTableFilterField() : null;
						try {
							// flag model as adjusting
							if(qtff instanceof IAdjustableModel){
								((IAdjustableModel)qtff).setAdjusting(true);
							}
							fireTableCellUpdated(idx, column);
						} finally {
							// reset model adjusting state
							if(qtff instanceof IAdjustableModel){
								((IAdjustableModel)qtff).setAdjusting(false);
							}							
						}					}
				} catch (ExecutionException | InterruptedException e) {
					// An ExecutionException wraps any exception thrown in doInBackground. It and
					// an interrupt both go to the global handler, and the cell keeps its old
					// value.
					ExceptionHandler.handleException(e);
				}
			}
		};
		worker.execute();
	}

	@Override
	public TaskDataObject createDataObject(final Results entity) {
		assert entity != null;
		EventFlag currentFdi = entity.getFdiType();
		Date lastFullCall = null;
		if (currentFdi != null && (currentFdi.getType() ==  ResultFdiType.INCR || currentFdi.getType() ==  ResultFdiType.FULL || currentFdi.getType() ==  ResultFdiType.DIFF)) {
			lastFullCall = entity.getLastFullBackup();
		}
		Date lastSuccessfullJob = entity.getLastSuccessfulBackup();
		return new TaskDataObject(lastFullCall, lastSuccessfullJob, entity);
			
	}

	@Override
	public String getParentId(final Results entity) {
		assert entity != null;
		return StringUtils.isEmpty(entity.getSessionId()) ? null : entity.getSessionId();
	}

	@Override
	public String getId(final Results entity) {
		assert entity != null;
		String id = entity.getPK();
		// In the saveset panes the saveset id identifies the row
		if ((TableType.DS_SAVESET_PANE.equals(tableType) 
				|| TableType.DS_MEDIA_SAVESET_PANE.equals(tableType)) 
				&& StringUtils.isNotBlank(entity.getSavesetId())) {
			id = entity.getSavesetId();
		}
		return StringUtils.isBlank(id) ? null : id;
	}

	@Override
	protected void traceResultRecord(final ContextLogger logger, final Results result) {
		assert logger != null;
		assert result != null;
		String startTime = result.getStartTime() != null ? DateUtils.dateToTableFormatStr(result.getStartTime()) : "N/A";
		String stopTime = result.getStopTime() != null ? DateUtils.dateToTableFormatStr(result.getStopTime()) : "N/A";
		logger.trace("updateTreeTable",
				"\tResult record: id = {0}, task = {1}, pool = {2}, label = {3}, start_time = {4}, stop_time = {5}, state = {6}, mtime = {7}", 
				result.getPK(), 
				StringUtils.isNotBlank(result.getTask()) ? result.getTask() : "N/A", 
				StringUtils.isNotBlank(result.getMediaPool()) ? result.getMediaPool() : "N/A",
				result.getLabel(),
				startTime,
				stopTime,
				result.getState(),
				DateUtils.dateToTableFormatStr(result.getMtime()));
	}

	@Override
	protected void updateRow(final TaskTreeTableRow row, TaskDataObject data, final Date oldMtime) {
		assert row != null;
		assert data != null;
		boolean highlight = true;
		String originalExtPK = getExtendedId(row.getObj().getResult());
		assert originalExtPK != null;
		String extPK = getExtendedId(data.getResult());
		assert extPK != null;
		logger().trace("updateRow", "original extended PK = {0}, extended PK = {1}, equals = {2}", originalExtPK, extPK, originalExtPK.equals(extPK));
		boolean replace = false;
		if (!originalExtPK.equals(extPK)) {
			// Check for a change in EOL
			if(row.getObj().getEol() != null 
					&& data.getEol() != null
					&& row.getObj().getEol().before(data.getEol()))
				replace = true;
			// check if new label data exists and original not
			if(StringUtils.isBlank(row.getObj().getLabel()) 
					&& StringUtils.isNotBlank(data.getLabel())
					// Same id: replace - different id: do not replace
					&& row.getId().equals(data.getResult().getPK())) {
				replace = true;
			}
			// check for original label always startMedia
			if(!replace 
				&& StringUtils.isNotBlank(data.getLabel()) 
				&& data.getLabel().equals(data.getStartMedia())
				&& !data.getLabel().equals(row.getObj().getLabel())) {
				replace = true;
			}
			// check for id per label - preserve existing data
			Set<String> allExtPKByLabel = new HashSet<>();
			if (!replace 
					&& Strings.CS.equals(row.getObj().getBackupId(), data.getBackupId()) 
					&& !Strings.CS.equals(row.getObj().getSavesetId(), data.getSavesetId())) {
				replace = true;
			}
			logger().trace("updateRow", "replace original row = {0}", replace);
			Map<String, TaskDataObject> relatedObjects = row.getRelatedObjects();
			assert relatedObjects != null;
			// Move last to original
			if (replace) {
				// On replace, the previous object is kept as related under its own extended id,
				// and the new one is removed from the related objects because it becomes the row
				// object.
				relatedObjects.put(originalExtPK, row.getObj());
				relatedObjects.remove(extPK);
			} else {
				highlight = !relatedObjects.containsKey(extPK);
				relatedObjects.put(extPK, data);
				data = row.getObj();
			}
			// Any related key whose object's extended id no longer equals that key is dropped. For
			// example, the entry stored under originalExtPK above survives because its result
			// still yields originalExtPK. The key set is copied first so that entries can be
			// removed while iterating.
			relatedObjects.values().forEach(v -> allExtPKByLabel.add(getExtendedId(v.getResult())));
			// Remove stale ids from related objects
			new ArrayList<>(relatedObjects.keySet()).forEach(k -> {
				if(!CollectionUtils.containsAny(allExtPKByLabel, k)){
					relatedObjects.remove(k);							
				}
			});
		}
		super.updateRow(row, data, oldMtime, highlight);
		
		// Get the correct split saveset and start media for
		// the given saveset (backupId)
		calculateRowSavesetSplit(row, replace ? null : oldMtime);
	}

	@Override
	public String getExtendedId(final Results entity) {
		assert entity != null;
		return entity.getPK() + "::" + (StringUtils.isNotBlank(entity.getLabel()) ? entity.getLabel() : "");
	}

	@Override
	public String[] getExtendedIdsForRow(final TaskTreeTableRow row) {
		assert row != null;
		List<String> extendedIds = new ArrayList<>();
		// Add original extended ID form the given row
		extendedIds.add(getExtendedId(row.getObj().getResult()));
		// Add the additional related keys to extendedIds
		extendedIds.addAll(row.getRelatedObjects().keySet());
		return extendedIds.toArray(new String[0]);
	}

	@Override
	public GrouperContext getGrouperContext(final int columnIndex) {
		switch(columnIndex){
			case 1:
			case 2:
			case 35:
				return StateGrouper.CONTEXT_STATE;
		}
		return null;
	}

	@Override
	public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int columnIndex){
		switch(columnIndex){
		case 1:
		case 2:
		case 35:
			return StateTypeComparator.CONTEXT;
		case 3:
		case 4:
		case 5:
		case 6:
		case 22:
		case 23:
		case 24:
		case 36:
		case 48:
			return DateTimeComparator.CONTEXT;
		}
		return super.getColumnComparatorContext(tableModel, columnIndex);
	}

	@Override
	public Class<?> getExportCellClassAt(final int rowIndex, final int columnIndex) {
		switch (columnIndex) {
			case 14:
				return String.class;
			default:
				return getCellClassAt(rowIndex, columnIndex);
		}
	}

}
