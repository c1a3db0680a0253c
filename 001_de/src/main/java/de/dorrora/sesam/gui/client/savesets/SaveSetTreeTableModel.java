/*
 * Supplies everything the saveset tree table asks per cell, keyed by the column indexes in
 * SavesetViewColumns: the value class, the converter context used for formatting, the editor
 * context, the header text and a CellStyle. Lock column values are normalized to Boolean before
 * they reach the table. Editing is allowed only for the lock and EOL columns, and only after
 * setCellEditMode switches away from IS_NOT_EDITABLE. getCellStyleAt compares EOL dates with the
 * time given to setCurrentServerTime, so EOL icons appear only once that time is set.
 * setConverterAt swaps the date and size formatting contexts that getConverterContextAt returns
 * and that the tooltips also use.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellEditor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.awt.Color;
import java.util.Date;

import javax.swing.JLabel;

/**
 * The model used by the treetable component.
 */
public class SaveSetTreeTableModel extends TreeTableModel implements StyleTableModel {
	private static final long serialVersionUID = 659150051390953515L;

	/**
	 * Mode 1 shows the state column without an icon, mode 2 shows only the colored icon centered
	 * with no text, and any other value (default 0) shows icon plus text.
	 */
	int renderStateMode = 0;	
	/**
	 * Formatting contexts per column: data size starts in the MB context and all dates start as
	 * ISO date with time; setConverterAt replaces them.
	 */
	private ConverterContext dataSizeColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext sesamEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStartCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStopCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamDateCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamLastFullCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;

	/**
	 * Values for cellEditMode; the model starts as IS_NOT_EDITABLE, so isCellEditable returns
	 * false for every cell until setCellEditMode is called.
	 */
	public static int IS_NOT_EDITABLE = 0;
	public static int IS_EDITABLE = 1;
	private int cellEditMode = IS_NOT_EDITABLE;

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The class depends only on the column, so every row of a column is converted and edited
		// as the same type.
		return getColumnClass(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns not listed below, such as task, state or message, default to String.
		Class<?> c = String.class;
		switch (columnIndex) {
		case SavesetViewColumns.SESAM_DATE_COL:
			c = Date.class;
			break;
		case SavesetViewColumns.SAVESET_COUNT_COL:
			c = Integer.class;
			break;
		case SavesetViewColumns.START_TIM_COL:
			c = Date.class;
			break;
		case SavesetViewColumns.STOP_TIM_COL:
			c = Date.class;
			break;
		case SavesetViewColumns.DATA_SIZE_COL:
			c = Double.class;
			break;
		case SavesetViewColumns.EOL_COL:
			c = Date.class;
			break;
		case SavesetViewColumns.LAST_FULL_COL:
			c = Date.class;
			break;
		case SavesetViewColumns.LOCKED_COL:
			c = Boolean.class;
			break;
		}
		return c;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Lock values are returned as Boolean for the Boolean-typed column: null becomes false, a
		// Boolean keeps its value, the String "true" becomes true and any other String false;
		// values of other types fall through unchanged.
		if(column == SavesetViewColumns.LOCKED_COL)
		{
			Object o = super.getValueAt(row, column);
			if(o==null)
			{
				System.out.println("Object o["+row+","+column+"] at is null");
				return false;
			}
			if(o instanceof Boolean)
			{
				if(o.equals("true"))
				{
					return true;
				}
				else if(((Boolean)o).booleanValue())
				{
					return true;
				}
				else
				{
				  return false;	
				}
			}
			else
			{				
				if(o instanceof String)
				{
					if(o.equals("true"))
					{
						return true;
					}
					else
					{
					  return false;	
					}
				}
			}
		}
		return super.getValueAt(row, column);
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		super.setValueAt(aValue, row, column);
		// Listeners are told about the single changed cell only after the row has stored the new
		// value.
		fireTableCellUpdated(row, column);
	}
	
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// State and lock use fixed contexts; the date and size columns use the replaceable fields,
		// and all other columns use the superclass context.
		switch (column) {
		case SavesetViewColumns.SESAM_DATE_COL:
			return sesamDateCol;
		case SavesetViewColumns.STATE_COL:
			return StateConverter.CONTEXT_STATE;
		case SavesetViewColumns.START_TIM_COL:
			return sesamStartCol;
		case SavesetViewColumns.STOP_TIM_COL:
			return sesamStopCol;
		case SavesetViewColumns.DATA_SIZE_COL:
			return dataSizeColContext;
		case SavesetViewColumns.EOL_COL:
			return sesamEOLCol;
		case SavesetViewColumns.LAST_FULL_COL:
			return sesamLastFullCol;
		case SavesetViewColumns.LOCKED_COL:
			return OnOffConverter.CONTEXT;
		}

		return super.getConverterContextAt(row, column);
	}

	public void setConverterAt(int column, ConverterContext cc)
	{
		// Only the date columns and the data size column can be changed; any other index,
		// including state and lock, is silently ignored.
		switch (column) {
		case SavesetViewColumns.SESAM_DATE_COL:
			sesamDateCol = cc;
			break;
		case SavesetViewColumns.START_TIM_COL:
			sesamStartCol = cc;
			break;
		case SavesetViewColumns.STOP_TIM_COL:
			sesamStopCol = cc;
			break;
		case SavesetViewColumns.DATA_SIZE_COL:
			dataSizeColContext = cc;
			break;
		case SavesetViewColumns.EOL_COL:
			sesamEOLCol = cc;
			break;
		case SavesetViewColumns.LAST_FULL_COL:
			sesamLastFullCol = cc;
			break;
		}
	}
	
	@Override
	public EditorContext getEditorContextAt(int row, int column)
	{
		// Lock cells get the on/off editor and EOL cells the AnimatedDateCellEditor context; null
		// for all other columns leaves the choice to the table.
		if(column == SavesetViewColumns.LOCKED_COL)
			return OnOffCellEditor.CONTEXT;
		if (column == SavesetViewColumns.EOL_COL)
			return AnimatedDateCellEditor.ANIMATED_DATETIME_CONTEXT;

		return null;
	}
	@Override
	public String getColumnName(int column) {
		// An index outside the listed columns returns null as the header name.
		String s = null;

		switch (column) {
		case SavesetViewColumns.SAVESET_TASK_COL:
			s = LocalStrings.getString("MediaDialog.Column_Task");
			break;
		case SavesetViewColumns.SESAM_DATE_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Sesam_date");
			break;
		case SavesetViewColumns.SAVESET_COUNT_COL:
			s = LocalStrings.getString("MediaDialog.Column_Count");
			break;
		case SavesetViewColumns.SAVESET_COL:
			s = LocalStrings.getString("MediaDialog.Column_Saveset");
			break;
		case SavesetViewColumns.SAVESET_SPLIT_COL:
			s = LocalStrings.getString("MediaDialog.Column_Split");
			break;
		case SavesetViewColumns.STATE_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_State");
			break;
		case SavesetViewColumns.START_TIM_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Start_time");
			break;
		case SavesetViewColumns.STOP_TIM_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Stop_time");
			break;
		case SavesetViewColumns.FDI_TYP_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Type");
			break;
		case SavesetViewColumns.DATA_SIZE_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Data_size");
			break;
		case SavesetViewColumns.SAVESET_ORIGINAL_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal");
			break;
		case SavesetViewColumns.MEDIA_POOL_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Media_pool");
			break;
		case SavesetViewColumns.EOL_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Eol");
			break;
		case SavesetViewColumns.CLIENT_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Client");
			break;
		case SavesetViewColumns.LAST_FULL_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Last_full");
			break;
		case SavesetViewColumns.MSG_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Message");
			break;
		case SavesetViewColumns.LOCKED_COL:
			s = LocalStrings.getString("ByStatusColumns.Element_Locked");
			break;
		}
		return s;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
	  	// The mode check comes first, so in IS_NOT_EDITABLE mode not even the lock and EOL columns
	  	// can be edited.
	  	if(getCellEditMode() == IS_NOT_EDITABLE)
	  		return false;
		if(column == SavesetViewColumns.LOCKED_COL)
		{
		    return true;
		}
		if (column == SavesetViewColumns.EOL_COL)
		{
		    return true;
		}
		return false;
	}
	
	/**
	 * Server time used as "now" for the EOL icons; it stays null until setCurrentServerTime is
	 * called.
	 */
	private Date currentServerTime;
	
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A fresh style with black text is built on every call, so nothing set for one cell
		// carries over to another.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);

		Date currentDate = getCurrentDate();

		// Example: with a server time of noon, an EOL of tomorrow gets the locked_on icon, while
		// an EOL of noon or earlier gets locked_off because after() is strict; a null EOL gets no
		// icon.
		if(columnIndex == SavesetViewColumns.EOL_COL && currentDate != null)
		{
			// The cast holds because the row stores EOL as a Date.
			Date eol = (Date)getValueAt(rowIndex, SavesetViewColumns.EOL_COL);
			if(eol == null)
			{
				cellStyle.setIcon(null);
			}
			else
			{
				if(eol.after(currentDate))
				{
					cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/locked_on.gif"));
				}
				else
				{
					cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/locked_off.gif"));
				}
			}
		}
		if (columnIndex == SavesetViewColumns.STATE_COL) {
			String state = (String) getValueAt(rowIndex,
					SavesetViewColumns.STATE_COL);
			
			// Modes 1 and 2 are described at renderStateMode; every other value keeps the state
			// text and adds the icon.
			switch (renderStateMode) {
			case 1: {
				cellStyle.setIcon(null);
			}; break;
			case 2: {
				cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(JLabel.CENTER);
			}; break;
			default :
			    cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
			}
			
		}

		// The tooltip is the cell value formatted with the same class and converter context as the
		// display; an empty result becomes null, which turns the tooltip off.
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value,
				getCellClassAt(rowIndex, columnIndex),
				getConverterContextAt(rowIndex, columnIndex));

		if(tip != null && tip.isEmpty())
			tip = null;
		
		cellStyle.setToolTipText(tip);

		return cellStyle;
	}

	private Date getCurrentDate() {
		return currentServerTime;
	}

	/**
	 * Only stores the date; getCellStyleAt reads it again on each call, and no table event is
	 * fired here.
	 */
	public void setCurrentServerTime(Date d)
	{
		currentServerTime = d;
	}
	@Override
	public boolean isCellStyleOn()
	{
		// Returning true makes the table apply getCellStyleAt to every cell.
		return true;
	}
	
	public void setStateRenderer(int mode)
	{
		renderStateMode = mode;
	}

	public int getCellEditMode() {
		return cellEditMode;
	}

	/**
	 * Any value other than IS_NOT_EDITABLE enables editing of the lock and EOL columns.
	 */
	public void setCellEditMode(int cellEditMode) {
		this.cellEditMode = cellEditMode;
	}
	
}
