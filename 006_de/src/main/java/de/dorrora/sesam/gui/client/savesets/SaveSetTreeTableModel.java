/*
 * Table model for the saveset view, with column indexes 0 to 19. Each override chooses the column
 * type, header, converter context, editor, grouping or cell style by fixed column index. The
 * display formats of the date and size columns are held in fields that setConverterAt replaces and
 * getConverterContextAt returns, so cell text and tooltips follow the current choice. Editing
 * stays off until setCellEditMode(IS_EDITABLE). After that only the locked flag (19) and the two
 * EOL columns (15, and 14 subject to the row's media pool) can be edited. Cell styles compare EOL
 * dates against a server clock estimate that getCurrentDate caches and setCurrentServerTime can
 * reset.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;
import de.dorrora.sesam.gui.client.status.grouper.StateGrouper;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.table.comparators.StateTypeComparator;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;
import de.dorrora.swing.table.editors.OnOffCellEditor;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.Color;
import java.util.Date;

import javax.swing.SwingConstants;

public class SaveSetTreeTableModel extends TreeTableModel<SavesetTreeTableRow> implements StyleTableModel,GroupableTableModel, IModifyableConverterContext{

	private static final long serialVersionUID = 659150051390953515L;
	/**
	 * Controls how column 6 state cells are styled: 1 gives no icon, 2 gives the icon alone,
	 * centred with the text cleared, and any other value gives the icon beside the text. It is set
	 * by setStateRenderer.
	 */
	int tableRenderStateMode = 0;

	/**
	 * Display context for the data size column 10; setConverterAt can replace it.
	 */
	private ConverterContext dataSizeColContext = ByteRangeConverter.CONTEXT_GB;

	/**
	 * Date format contexts for columns 15, 14, 7, 8, 1 and 17, in that order, each starting as ISO
	 * date with time.
	 */
	private ConverterContext sesamEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamSavesetEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStartCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStopCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamDateCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamLastFullCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	/**
	 * Values for cellEditMode; only IS_NOT_EDITABLE is tested, so any other value enables editing.
	 */
	public static final int IS_NOT_EDITABLE = 0;
	public static final int IS_EDITABLE = 1;
	private int cellEditMode = IS_NOT_EDITABLE;

	private LocalDBConns dbConnection;
	/**
	 * -1 means no server time has been captured yet. Otherwise the pair holds a server timestamp
	 * and the local time at which it was taken, so later reads can add the local time elapsed
	 * since then.
	 */
	private long serverTimeCached = -1;
	private long currentTimeAtServerTimeGet = -1;

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// Every row of a column has the same class.
		return getColumnClass(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The classes match the stored values, so converters and comparators get the right type:
		// dates for columns 1, 7, 8, 14, 15 and 17, counts for columns 2 and 3, a Double size for
		// column 10, and the lock flag for column 19.
		switch (columnIndex) {
		case 1:
			return Date.class;
		case 2:
			return Long.class;
		case 3:
			return Long.class;
		case 7:
		case 8:
			return Date.class;
		case 10:
			return Double.class;
		case 14:
			return Date.class;
		case 15:
			return Date.class;
		case 17:
			return Date.class;
		case 19:
			return Boolean.class;
		default:
			return String.class;
		}

	}

	@Override
	public Object getValueAt(int row, int column) {
		// Column 19 is always returned as a non-null Boolean. Null becomes FALSE, a Boolean keeps
		// its value, the String "true" becomes TRUE and any other String becomes FALSE.
		if (column == 19){
			Object o = super.getValueAt(row, column);
			if (o == null){
				return Boolean.FALSE;
			}
			if (o instanceof Boolean){
				if (o.equals("true") || ((Boolean)o) == true){
					return Boolean.TRUE;
				}else{
					return Boolean.FALSE;
				}
			}else if (o instanceof String){
				if (o.equals("true")){
					return Boolean.TRUE;
				}else{
					return Boolean.FALSE;
				}
			}
		} 
		// Other columns, and column 19 values of any other type, are returned raw.
		return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		super.setValueAt(aValue, row, column);
		// Fires an update for just the changed cell so views repaint it.
		fireTableCellUpdated(row, column);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns without a case here use the superclass's context.
		switch (column) {
		case 1: return sesamDateCol;
		case 6: return StateConverter.CONTEXT_STATE;
		case 7: return sesamStartCol;
		case 8: return sesamStopCol;
		case 10: return  dataSizeColContext;
		case 14: return  sesamSavesetEOLCol;
		case 15: return  sesamEOLCol;
		case 17: return  sesamLastFullCol;
		case 19: return (OnOffConverter.CONTEXT);
		default:
			return super.getConverterContextAt(row, column);
		}
	}
	@Override
	public void setConverterAt(int column, ConverterContext context) {
		// Only the date columns and size column 10 take a new context; calls for any other column,
		// including 6 and 19, are ignored.
		switch (column) {
		case 1: sesamDateCol = context; break;
		case 7: sesamStartCol = context; break;
		case 8: sesamStopCol = context; break;
		case 10: dataSizeColContext = context; break;
		case 14: sesamSavesetEOLCol = context; break;
		case 15: sesamEOLCol = context; break;
		case 17: sesamLastFullCol = context; break;
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// Only columns 19, 15 and 14 get a specific editor context; all others get null.
		if (column == 19) {
			return OnOffCellEditor.CONTEXT_LOCKED_RED;
		}
		if (column == 15 || column == 14) {
			return AnimatedDateCellEditor.ANIMATED_DATETIME_CONTEXT;
		}
		return null;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return I18n.get("Label.Task");
		case 1:
			return I18n.get("Label.SesamDate");
		case 2:
			return I18n.get("ByStatusColumns.ElementCount");
		case 3:
			return I18n.get("ByStatusColumns.ElementSavesetCnt");
		case 4:
			return I18n.get("Label.Saveset");
		case 5:
			return I18n.get("MediaDialog.Column.Split");
		case 6:
			return I18n.get("Column.State");
		case 7:
			return I18n.get("ByStatusColumns.ElementStartTime");
		case 8:
			return I18n.get("ByStatusColumns.ElementStopTime");
		case 9:
			return I18n.get("Label.Level");
		case 10:
			return I18n.get("ByStatusColumns.ElementDataSize");
		case 11:
			return I18n.get("ByStatusColumns.ElementSavesetOriginal");
		case 12:
			return I18n.get("ByStatusColumns.ElementMediaPool");
		case 13:
			return I18n.get("ByStatusColumns.ElementLabel");
		case 14:
			return I18n.get("ByStatusColumns.ElementSavesetEol");
		case 15:
			return I18n.get("ByStatusColumns.ElementEol");
		case 16:
			return I18n.get("ByStatusColumns.ElementClient");
		case 17:
			return I18n.get("ByStatusColumns.ElementLastSuccessfulFull");
		case 18:
			return I18n.get("Label.Message");
		case 19:
			return I18n.get("ByStatusColumns.ElementLocked");
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column){
		// In non-editable mode every cell is read-only, whatever the column.
		if (getCellEditMode() == IS_NOT_EDITABLE){
			return false;
		}else{
			if (column == 19){
				return true;
			}
			if (column == 15){
				return true;
			}
			// The saveset EOL can be edited unless the row's media pool (column 12) resolves to a
			// CLONE pool. With no connection, no access object, no pool name or an unknown pool,
			// it stays editable.
			if (column == 14){
				if (dbConnection != null){
					if (dbConnection.getAccess() != null){
						String mediaPoolName = (String) getValueAt(row, 12);
						if (mediaPoolName != null){
							MediaPools pool = dbConnection.getAccess().getMediaPool(mediaPoolName);
							if (pool != null){
								if (MediaPoolType.CLONE.equals(pool.getType())){
									return false;
								}
							}
						}
					}
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * The older form: the given server time is taken as the current one, counted on from now.
	 */
	public void setCurrentServerTime(Date d) {
		// d must not be null. The local time is recorded with it so getCurrentDate can advance it.
		serverTimeCached = d.getTime();
		currentTimeAtServerTimeGet = System.currentTimeMillis();
	}

	public final void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	@SuppressWarnings("static-access")
	private final Date getCurrentDate(){
		long d;
		// The first call captures the server time, or the local time when there is no connection,
		// and returns it as is.
		if (serverTimeCached == -1){
			long currentTimeMillis = System.currentTimeMillis();
			if (dbConnection != null){
				serverTimeCached = dbConnection.getAccess().currentCalendar().getTimeInMillis();
			}else{
				serverTimeCached = currentTimeMillis;
			}
			currentTimeAtServerTimeGet = currentTimeMillis;
			d = serverTimeCached;
		}else{
			// Example: server time 10:00:00 cached while the local clock read 09:58:00; at local
			// 10:03:00, timeDiff is 300000 ms and the result is 10:05:00.
			long timeDiff = System.currentTimeMillis()-currentTimeAtServerTimeGet;
			d = serverTimeCached+timeDiff;
		}
		return new Date(d);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A new style is built on every call, with black text by default.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		Date currentServerDate = getCurrentDate();
		// A media EOL after the current server time shows a locked icon; an EOL equal to or before
		// it shows an unlocked icon.
		if (columnIndex == 15){
			if (currentServerDate != null){
				Date eol = (Date)getValueAt(rowIndex, 15);
				if (eol == null){
					cellStyle.setIcon(null);
				}else if (eol.after(currentServerDate)){
					cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/locked_on_blue.gif"));	
				}else{
					cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/locked_off_darker.gif"));
				}
			}
		}
		if (columnIndex == 14){
			if (currentServerDate != null){
				Date eol = (Date)getValueAt(rowIndex, 15);
				// A row without a media EOL gets no icon.
				if (eol == null){
					cellStyle.setIcon(null);
				}else{
					// A missing saveset EOL counts as 0, so it never equals a set media EOL and
					// the pipe icon is shown.
					long eolTime = 0;
					if (eol != null){
						eolTime = eol.getTime();
					}
					long savesetEolTime = 0;
					Date savesetEol = (Date)getValueAt(rowIndex, 14);
					if (savesetEol != null){
						savesetEolTime = savesetEol.getTime();
					}
					// If the saveset and media EOL differ, the pipe icon is shown. If they are
					// equal, a flag shows whether that shared EOL is still in the future.
					if (eolTime != savesetEolTime){
						cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/pipe.gif"));
					}else{
						if (eol.after(currentServerDate)){
							cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/unreadFlag.png"));
						}else{
							cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/readFlag.gif"));
						}
					}				
				}
			}
		}
		if (columnIndex == 6) {
			// Column 6 must hold a StateType, or this cast throws ClassCastException.
			StateType state = (StateType) getValueAt(rowIndex, 6);
			switch (tableRenderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
			}
		}
		// The tooltip is the text the column's converter produces, for example a column 10 Double
		// formatted through dataSizeColContext. An empty result becomes null, so no blank tooltip
		// appears.
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value,getCellClassAt(rowIndex, columnIndex),getConverterContextAt(rowIndex, columnIndex));
		if (tip!=null && tip.isEmpty()) {
			tip=null;
		}
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		// Always true, so the styles from getCellStyleAt are applied.
		return true;
	}

	public void setStateRenderer(int mode) {
		this.tableRenderStateMode = mode;
	}

	public int getCellEditMode() {
		return cellEditMode;
	}

	public void setCellEditMode(int cellEditMode) {
		this.cellEditMode = cellEditMode;
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		switch (columnIndex) {
		// Only the state column has a grouping context; the rest return null.
		case 6: return StateGrouper.CONTEXT_STATE;
		}
		return null;
	}

	@Override
	public ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex) {

		switch (columnIndex) {
		// State cells sort through StateTypeComparator; other columns use the superclass's
		// comparator.
		case 6: return StateTypeComparator.CONTEXT;
		}

		return super.getColumnComparatorContext(tableModel, columnIndex);
	}


}
