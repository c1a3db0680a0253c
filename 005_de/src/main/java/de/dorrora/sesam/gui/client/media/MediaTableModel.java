/*
 * Table model for the media list that fixes a value class and a converter context per column and
 * builds a CellStyle for every cell. getCellClassAt and getConverterContextAt agree on columns 3
 * to 5, and getCellStyleAt passes both to ObjectConverterManager to make each cell's tooltip.
 * Column 4 holds EolDate values whose getAnim string picks a lock icon. setConverterAt replaces
 * the context held for column 3, 4 or 5, and later calls to getConverterContextAt return the new
 * one.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.savesets.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;

/**
 * This class extends the DefaultContextSensitiveTableModel to support different
 * CellStyles for some columns.
 */
public class MediaTableModel extends DefaultContextSensitiveTableModel implements
		StyleTableModel {

	private static final long serialVersionUID = -8860532786383797028L;

	/**
	 * Keep info about converter for different Columns.
	 */
	private ConverterContext sesamBlockRange = BlockRangeConverter.CONTEXT_MB;
	/**
	 * Column 3 is formatted as an ISO date alone and column 4 as an ISO date with time;
	 * setConverterAt can replace either.
	 */
	private ConverterContext sesamDateCol = ExtendedDateConverter.CONTEXT_ISO_DATE;
	private ConverterContext sesamEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;

	/**
	 * Columns 5, 6 and 7 report Double, but only column 5 has its own converter context, so 6 and
	 * 7 use the superclass context; any column outside 3 to 7 is treated as String.
	 */
	public Class<?> getCellClassAt(int row, int column) {
		switch (column) {
		case 3:
			return Date.class;
		case 4:
			return EolDate.class;
		case 5:
		case 6:
		case 7:
			return Double.class;
		default:
			return String.class;
		}
	}

	/**
	 * Overwrite - Instead of one custom Context parse the next context by a
	 * Column.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns other than 3, 4 and 5 fall back to the single inherited context.
		switch (column) {
		case 3:
			return sesamDateCol;
		case 4:
			return sesamEOLCol;
		case 5:
			return sesamBlockRange;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	/**
	 * Set a converter on a specified column. This converter will be parsed as
	 * the new converter of the eiditior.
	 * 
	 * @param column
	 * @param context
	 */
	@SuppressWarnings("unused")
	public void setConverterAt(int column, ConverterContext context) {
		// A column outside 3 to 5 is ignored, so the given context is not kept anywhere.
		switch (column) {
		case 3:
			sesamDateCol = context;
			break;
		case 4:
			sesamEOLCol = context;
			break;
		case 5:
			sesamBlockRange = context;
			break;
		default:
			break;
		}
	}
	
	public void clear() {
		// A row count of zero removes every row while keeping the column setup.
		setNumRows(0);
	}
	
	@SuppressWarnings("rawtypes")
	public void addRow (Vector rowData) {
		// Inserting at the current row count puts the new row after the last one; on an empty
		// model it lands at index 0.
		int rowCount = this.getRowCount();
		super.insertRow(rowCount, rowData);
	}
	

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only columns 2 and 14 accept edits, whatever the row.
		return columnIndex == 2
						|| columnIndex == 14;
	}

	/**
	 * Implement cellStyle so we can use self Icon on a JCom cell.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A new style on each call, so settings made for one cell never carry into another.
		CellStyle cellStyle = new CellStyle();

		cellStyle.setForeground(Color.black);
		boolean dateOnly = true;

		if (columnIndex == 4) {

			// The cast relies on column 4 holding EolDate values, as getCellClassAt declares; a
			// null value is allowed.
			EolDate timestamp = (EolDate) getValueAt(rowIndex, columnIndex);

			String sAnim = null;
			if (timestamp != null) {
				sAnim = timestamp.getAnim();
			}

			Icon icon = null;
			boolean isLocked = false;

			// Icon by anim string: null gives the darker unlocked icon, "+" the unlocked one, "-"
			// the locked one and "a" the blue locked one; any other string leaves the icon null
			// unless it is "i".
			if (sAnim == null) {
				icon = SesamIconsFactory
						.getImageIcon("/images/locked_off_darker.gif");
			} else if (sAnim.equals("+")) {
				icon = SesamIconsFactory
						.getImageIcon("/images/locked_off.gif");
			} else if (sAnim.equals("-")) {
				// lock symbol on
				isLocked = true;
				icon = SesamIconsFactory
						.getImageIcon("/images/locked_on.gif");
			} else if (sAnim.equals("a")) {
				// blinking blue locked
				isLocked = true;
				icon = SesamIconsFactory
						.getImageIcon("/images/locked_on_blue.gif");
			}

			// An empty cell shows no text.
			if (timestamp == null) {
				cellStyle.setText("");
			}

			// The "i" case replaces the icon and shows the localized init text in the cell.
			if (sAnim != null && sAnim.equals("i")) {
				icon = SesamIconsFactory
						.getImageIcon("/images/locked_on_brighter.gif");
				cellStyle.setText(LocalStrings
						.getString("AnimatedTimeStampRenderer.Init"));
				cellStyle.setToolTipText(LocalStrings
						.getString("AnimatedTimeStampRenderer.Tooltip_init"));
				isLocked = true;
			}

			cellStyle.setIcon(icon);
		}

		// Every column's tooltip is its value converted with the same class and context used for
		// display, so a column 3 Date shows as an ISO date string.
		Object value = getValueAt(rowIndex, columnIndex);
		String tip = ObjectConverterManager.toString(value,
				getCellClassAt(rowIndex, columnIndex),
				getConverterContextAt(rowIndex, columnIndex));

		// An empty string becomes null so that no empty tooltip is shown.
		if (tip != null && tip.isEmpty()) {
			tip = null;
		}

		cellStyle.setToolTipText(tip);

		return cellStyle;

	}

	/**
	 * Returning true makes the table ask getCellStyleAt for the style of every cell.
	 */
	public boolean isCellStyleOn() {
		return true;
	}

}
