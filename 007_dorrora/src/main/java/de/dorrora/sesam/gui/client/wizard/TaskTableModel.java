/*
 * Supplies a read-only Swing table model whose cells carry per-column types and JIDE converter
 * contexts, so a JIDE grid can format task rows; rows live in the inherited DefaultTableModel
 * storage and cell styling is switched off.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleModel;

import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class TaskTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleModel {
	private static final long serialVersionUID = 8662042600359542815L;

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Columns 1 and 7 are dates, 2 and 4 integers and 5 a double; every other column, including 8,
	 * reports null.
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		switch (column) {
		case 1:
			return Date.class;
		case 2:
			return Integer.class;
		case 4:
			return Integer.class;
		case 5:
			return Double.class;
		case 7:
			return Date.class;
		}
		return null;
	}

	/**
	 * Pairs with getCellClassAt: column 1 is shown with date and time, 7 with the date only, 5
	 * goes through the byte-range converter and 8 through the state converter.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case 1:
			return DateConverter.DATETIME_CONTEXT;
		case 5:
			return ByteRangeConverter.CONTEXT_BYTE;
		case 7:
			return DateConverter.DATE_CONTEXT;
		case 8:
			return StateConverter.CONTEXT_STATE;
		}
		return null;
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		return null;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		return null;
	}

	@Override
	public boolean isCellStyleOn() {
		return false;
	}
}
