/*
 * Serves save set rows to a JIDE table, choosing each column's class, name, converter context,
 * editor and cell style by index 0 to 16. The lock column 16 is stored as the strings "true" or
 * "false" but read as Boolean through getValueAt and setValueAt. Replaceable converter contexts
 * for the date and size columns feed both display and the tooltips built in getCellStyleAt.
 * Editing stays off until setCellEditMode switches it on, and then only columns 12 and 16 accept
 * edits.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffCellEditor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.util.Date;

import javax.swing.SwingConstants;

public class SaveSetTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = 659150051390953515L;

	/** How the state column is rendered (see {@link #setStateRenderer(int)}). */
	int renderStateMode = 0;

	/**
	 * Contexts for size column 9 and date columns 1, 6, 7, 12 and 14; getConverterContextAt
	 * returns them and setConverterAt replaces them.
	 */
	private ConverterContext dataSizeColContext = ByteRangeConverter.CONTEXT_MB;
	private ConverterContext sesamEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStartCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamStopCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamDateCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
	private ConverterContext sesamLastFullCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;

	/** Cell edit mode constant. No cell is editable.  */ 
	public static int IS_NOT_EDITABLE = 0;
	/** Cell edit mode constant. The locked and EOL columns are editable.  */ 
	public static int IS_EDITABLE = 1;

	/**
	 * Starting at IS_NOT_EDITABLE makes isCellEditable return false for every cell until the mode
	 * is changed.
	 */
	private int cellEditMode = IS_NOT_EDITABLE;
	
	/**
	 * The row is ignored, so all cells in a column share one class; getCellStyleAt passes it to
	 * the converter manager for tooltips.
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	};
	
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Dates in 1, 6, 7, 12 and 14, a count in 2, a Double size in 9, the lock flag in 16;
		// every other index, out-of-range ones included, is String.
		switch (columnIndex) {
		case 1:
		case 6:
		case 7:
		case 12:
		case 14:
			return java.util.Date.class;
		case 2:
			return Integer.class;
		case 9:
			return Double.class;
		case 16:
			return Boolean.class;
		default:
			return String.class;
		}
	}
	
	@Override
	public Object getValueAt(int row, int column){
		// The lock value is normalised: null gives FALSE, a Boolean keeps its value, a String is
		// TRUE only if it equals "true"; any other type falls through and is returned raw.
		if (column == 16) {
			Object o = super.getValueAt(row, column);
			if (o == null) {
				System.out.println("Object o[" + row + "," + column + "] at is null");
				return Boolean.FALSE;
			} else {
				if (o instanceof Boolean) {
					if (o.equals("true") || (Boolean) o) {
						return Boolean.TRUE;
					} else {
						return Boolean.FALSE;
					}
				} else if (o instanceof String) {
					if (o.equals("true")) {
						return Boolean.TRUE;
					} else {
						return Boolean.FALSE;
					}
				}
			}
		}
		return super.getValueAt(row, column);
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column){
		// Compared by identity with Boolean.TRUE, so anything else, null or the string "true"
		// included, is stored as "false".
		if (column == 16) {
			if (aValue == Boolean.TRUE)
				super.setValueAt("true", row, column);
			else
				super.setValueAt("false", row, column);
		} else
			super.setValueAt(aValue, row, column);
		fireTableCellUpdated(row, column);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns 5 and 16 always get fixed contexts, the date and size columns the replaceable
		// fields, and the rest the superclass default.
		switch (column) {
		case 5:
			return StateConverter.CONTEXT_STATE;
		case 1:
			return sesamDateCol;
		case 6:
			return sesamStartCol;
		case 7:
			return sesamStopCol;
		case 9:
			return dataSizeColContext;
		case 12:
			return sesamEOLCol;
		case 14:
			return sesamLastFullCol;
		case 16:
			return OnOffConverter.CONTEXT;
		}
		return super.getConverterContextAt(row, column);
	};

	/**
	 * Only columns 1, 6, 7, 9, 12 and 14 are affected; 5, 16 and other indexes are ignored.
	 * Replacing column 9's context changes its display and its tooltip alike.
	 */
	public void setConverterAt(int column, ConverterContext context) {
		switch (column) {
		case 1:
			sesamDateCol = context;
			break;
		case 6:
			sesamStartCol = context;
			break;
		case 7:
			sesamStopCol = context;
			break;
		case 9:
			dataSizeColContext = context;
			break;
		case 12:
			sesamEOLCol = context;
			break;
		case 14:
			sesamLastFullCol = context;
			break;
		}
	};
	
	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// Columns 16 and 12 are the only ones isCellEditable can allow, so only they get editor
		// contexts.
		if (column == 16) {
			return OnOffCellEditor.CONTEXT;
		} else if (column == 12) {
			return AnimatedDateCellEditor.ANIMATED_DATETIME_CONTEXT;
		}
		return null;
	}

	@Override
	public String getColumnName(int column) {
		// Indexes outside 0 to 16 yield null.
		switch (column) {
		case 0:
			return LocalStrings.getString("MediaDialog.Column_Task");
		case 1:
			return LocalStrings.getString("ByStatusColumns.Element_Sesam_date");
		case 2:
			return LocalStrings.getString("MediaDialog.Column_Count");
		case 3:
			return LocalStrings.getString("MediaDialog.Column_Saveset");
		case 4:
			return LocalStrings.getString("MediaDialog.Column_Split");
		case 5:
			return LocalStrings.getString("ByStatusColumns.Element_State");
		case 6:
			return LocalStrings.getString("ByStatusColumns.Element_Start_time");
		case 7:
			return LocalStrings.getString("ByStatusColumns.Element_Stop_time");
		case 8:
			return LocalStrings.getString("ByStatusColumns.Element_Type");
		case 9:
			return LocalStrings.getString("ByStatusColumns.Element_Data_size");
		case 10:
			return LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal");
		case 11:
			return LocalStrings.getString("ByStatusColumns.Element_Media_pool");
		case 12:
			return LocalStrings.getString("ByStatusColumns.Element_Eol");
		case 13:
			return LocalStrings.getString("ByStatusColumns.Element_Client");
		case 14:
			return LocalStrings.getString("ByStatusColumns.Element_Last_full");
		case 15:
			return LocalStrings.getString("ByStatusColumns.Element_Message");
		case 16:
			return LocalStrings.getString("ByStatusColumns.Element_Locked");
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Any mode other than IS_NOT_EDITABLE enables editing of columns 12 and 16 only.
		if (getCellEditMode() == IS_NOT_EDITABLE)
			return false;
		else {
			if (column == 16)
				return true;
			else if (column == 12)
				return true;
			else return false;
		}
	}


	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleTableModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		
		CellStyle cellStyle = new CellStyle();
		
		if (columnIndex == 5) {
			// The cast requires column 5 to hold Strings or null.
			String state = (String) getValueAt(rowIndex, 5);
			// Mode 1 drops the icon, mode 2 shows a centred icon with blank text, and 0 or any
			// unknown value falls through to icon plus text.
			switch(renderStateMode) {
			case 1:  // no icon, text only
				cellStyle.setIcon(null);
				break;
			case 2: // centered icon only
				cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
			case 0: // icon and text
				cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
				break;
			}
		}
		
		// The tooltip is the value converted with the column's class and converter context; an
		// empty result becomes null so no blank tooltip is set.
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		if (tip != null && tip.isEmpty()) {
			tip = null;
		}
		cellStyle.setToolTipText(tip);
		
		return cellStyle;
	}
	
	/**
	 * Always true, so getCellStyleAt is applied to every cell.
	 */
	public boolean isCellStyleOn() {
		return true;
	}
	
	/**
	 * Sets the renderer for cell state.<br>
	 * Possible values are:<br>
	 * 0: icon and text<br>
	 * 1: no icon, text only<br>
	 * 2: centered icon only<br>
	 *
	 * @param renderStateMode the renderer mode to be used.
	 */
	public void setStateRenderer(int renderStateMode) {
		// Not validated; values other than 1 or 2 render as mode 0.
		this.renderStateMode = renderStateMode;
	}
	
	/**
	 * Returns the actual edit mode for table cells.
	 * @return the actual editMode.
	 */
	public int getCellEditMode() {
		return cellEditMode;
	}

	/**
	 * Sets the edit mode for table cells.
	 * If {@link #IS_NOT_EDITABLE} no cell is editable (return false on {@link #isCellEditable(int, int)}).
	 * If {@link #IS_EDITABLE} the locked and EOL columns are editable.
	 * @param cellEditMode the mode to be used {@link #IS_EDITABLE} or {@link #IS_NOT_EDITABLE}.
	 */
	public void setCellEditMode(int cellEditMode) {
		this.cellEditMode = cellEditMode;
	}
}
