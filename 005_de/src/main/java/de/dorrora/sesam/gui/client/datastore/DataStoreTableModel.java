/*
 * Holds the data store table's rows as a read-only JIDE table model and tells the grid how to
 * type, format and style each cell by column index. getColumnClass and getConverterContextAt
 * together select how a column is converted. getValueAt scales the size columns before conversion.
 * getCellStyleAt combines all three to build a tooltip from the cell's converted string, and for
 * the state column it picks icon and text according to the mode set by setStateRenderer.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.awt.Color;
import java.sql.Date;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Table model for Data Store table.
 * 
 */
public class DataStoreTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	/** SerialVersionUID */
	private static final long serialVersionUID = -3564128709600189812L;
	/**
	 * Only 1 and 2 are handled specially in getCellStyleAt; any other value, not just 0, renders
	 * both icon and text.
	 */
	protected int renderStateMode = 0; // rendeMode of column State (0=Both, 1=Text only, 2=Icon only)
	/**
	 * Used only for column 13; setConverterAt replaces it, and getConverterContextAt reads it on
	 * each call, so a change applies on the next lookup.
	 */
	private ConverterContext timeStampContext = ExtendedDateConverter.CONTEXT_ISO_DATE;

	/**
	 * Delegates to the column, so every row of a column shares one class, which getCellStyleAt
	 * relies on when converting tooltip values.
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	/**
	 * Size columns 1 to 6, 8 and 9 are Double, 7 is Float and 13 is java.sql.Date; 0, 10 to 12 and
	 * any index from 14 upward are String.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
			return Double.class;
		case 7:
			return Float.class;
		case 13:
			return Date.class;
		default:
			return String.class;
		}
	}

	/**
	 * Columns 1, 8 and 9 use GB with decimals and 2 to 6 use GB without decimals; 0, 11, 12 and
	 * higher indexes without a case fall back to the superclass context.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case 1:
			return DataStoreSizeConverter.CONTEXT_GB;
		case 2:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 3:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 4:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 5:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 6:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 7:
			return DataStoreCompressionConverter.CONTEXT_COMPRESSION;
		case 8:
			return DataStoreSizeConverter.CONTEXT_GB;
		case 9:
			return DataStoreSizeConverter.CONTEXT_GB;
		case 10:
			return StateConverter.CONTEXT_STATE;
		case 13:
			return timeStampContext;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	/**
	 * Only column 13 keeps the context; calls for any other column change nothing.
	 */
	public void setConverterAt(int column, ConverterContext context) {
		switch (column) {
		case 13:
			timeStampContext = context;
			break;
		default:
			break;
		}
	}

	public void clear() {
		setNumRows(0);
	}

	/**
	 * Inserting at the current row count places the new row last; an empty model gets it at index
	 * 0.
	 */
	@Override
	public void addRow(Vector rowData) {
		int rowCount = getRowCount();
		super.insertRow(rowCount, rowData);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Size columns are returned multiplied by 1024*1024, so a stored 1.5 becomes 1572864.0. Values
	 * there must be Double or null, since other types fail the cast. A null value falls through to
	 * the default branch and comes back as null.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object val = super.getValueAt(row, column);

		switch (column) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
			if (val != null)
				return ((Double) val) * 1024 * 1024;
		default:
			break;
		}
		return val;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A fresh style is built on each call with a black foreground; in state column 10 the
		// value must be a String, and a null state returns immediately with no icon and no
		// tooltip.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		Object value = null;
		if (columnIndex == 10) {
			String state = (String) getValueAt(rowIndex, columnIndex);
			if (state == null)
				return cellStyle;

			switch (renderStateMode) {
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

		// The tooltip goes through the same class, context and scaled value as the cell, so it
		// matches the displayed text.
		value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		if (tip != null && tip.isEmpty()) // if string is empty set null value for tooltip
			tip = null;

		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Sets the state renderer to the mode.
	 * 
	 * @param format
	 *            (0=Text and icon, 1=Text only, 2=Icon only)
	 */
	public void setStateRenderer(int format) {
		this.renderStateMode = format;
	}
}
