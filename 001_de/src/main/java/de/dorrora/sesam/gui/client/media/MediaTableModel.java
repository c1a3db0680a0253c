/*
 * Table model for the media list with JIDE cell styles. Columns 3, 4 and 5 each have a replaceable
 * converter context for date, date with time and block range display, and columns 5 to 7 are typed
 * as Double. For column 4, the anim code of the cell's EolDate picks a lock icon and, for code
 * "i", a fixed text. Every cell's tooltip is its value converted with that column's class and
 * context.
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

public class MediaTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = -8860532786383797028L;

	/**
	 * Default contexts: block range in MB for column 5, ISO date for column 3 and ISO date with
	 * time for column 4; setConverterAt replaces them.
	 */
	private ConverterContext sesamBlockRange = BlockRangeConverter.CONTEXT_MB;

	private ConverterContext sesamDateCol = ExtendedDateConverter.CONTEXT_ISO_DATE;
	private ConverterContext sesamEOLCol = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;

	/**
	 * The class is chosen by column only, so every row of a column uses the same converter;
	 * columns outside 3 to 7 are treated as String.
	 */
	@Override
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
		}
		return String.class;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {

		switch (column) {
		case 3:
			return sesamDateCol;
		case 4:
			return sesamEOLCol;
		case 5:
			return sesamBlockRange;
		}
		return super.getConverterContextAt(row, column);

	}


	/**
	 * Only columns 3, 4 and 5 have a stored context; any other index is ignored without error.
	 */
	public void setConverterAt(int column, ConverterContext converterContext) {
		switch (column) {
		case 3:
			sesamDateCol = converterContext;
			break;
		case 4:
			sesamEOLCol = converterContext;
			break;
		case 5:
			sesamBlockRange = converterContext;
			break;
		}
	}

	public void clear() {
		setNumRows(00);
	}

	/**
	 * Inserts at the current row count, so the new row is always appended at the end.
	 */
	public void addRow(Vector rowData) {
		int rowCount = getRowCount();
		super.insertRow(rowCount, rowData);
	}

	/**
	 * Only columns 2 and 14 can be edited, on every row.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 2) || columnIndex == 14;
	}

	/**
	 * A new black-foreground style is built on each call, so no style state is shared between
	 * cells.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		boolean dateOnly = true;
		if(columnIndex == 4) {
			// The cast requires column 4 values to be EolDate or null.
			EolDate thairValue = (EolDate)getValueAt(rowIndex, columnIndex);
			String sAnim = null;
			if(thairValue != null)
				sAnim = thairValue.getAnim();
			Icon icon = null;
			boolean isLocked = false;
			// Anim codes: null gives the darker unlocked icon, "+" the unlocked icon, "-" the
			// locked icon and "a" the blue locked icon; any other code leaves the icon null.
			if(sAnim == null)
				icon = SesamIconsFactory.getImageIcon("/images/locked_off_darker.gif");
			else if(sAnim.equals("+"))
				icon = SesamIconsFactory.getImageIcon("/images/locked_off.gif");
			else if(sAnim.equals("-")) {
				isLocked = true;
				icon = SesamIconsFactory.getImageIcon("/images/locked_on.gif");
			}
			else if(sAnim.equals("a")) {
				isLocked = true;
				icon = SesamIconsFactory.getImageIcon("/images/locked_on_blue.gif");
			}

			// A null date is shown as empty text.
			if(thairValue == null)
				cellStyle.setText("");

			// Code "i" replaces the icon and shows a fixed localized text in place of the date.
			if(sAnim != null && sAnim.equals("i")) {
				isLocked = true;
				icon = SesamIconsFactory.getImageIcon("/images/locked_on_brighter.gif");
				cellStyle.setText(LocalStrings.getString("AnimatedTimeStampRenderer.Init"));
				cellStyle.setToolTipText(LocalStrings.getString("AnimatedTimeStampRenderer.Tooltip_init"));
			}
			cellStyle.setIcon(icon);
		}
		// The tooltip is the cell value converted with the same class and context used for
		// display; an empty result becomes null so that no tooltip is shown.
		Object value = getValueAt(rowIndex, columnIndex);
		String s  = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		if(s != null && s.isEmpty()) s = null;
		cellStyle.setToolTipText(s);
		return cellStyle;
	}

	public boolean isCellStyleOn() {
		return true;
	}
}
