/*
 * Describes a two-column string table for JIDE's context-sensitive grid. Columns 0 and 1 both use
 * the multiline string converter, and only column 1 can be edited. Each per-cell method ignores
 * the row and decides by the column index alone. Any column beyond 1 gets null from all three
 * context methods.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.ObjectTableModel;

class DevicesTableModel extends ObjectTableModel implements ContextSensitiveTableModel {
	private static final long serialVersionUID = -276010675262058053L;

	public DevicesTableModel() {
		super();
	}

	public ConverterContext getConverterContextAt(int row, int column) {
		if (column == 0) {
			return StringConverter.CONTEXT_MULTILINE;
		}
		else if (column == 1)
			return StringConverter.CONTEXT_MULTILINE;
		else {
			return null;
		}
	}

	/**
	 * Column 0 gets an editor context named with an empty string and column 1 a "StringOnly"
	 * context. A new EditorContext is built on every call.
	 */
	public EditorContext getEditorContextAt(int row, int column) {
		if (column == 0) {
			return new EditorContext("");
		}
		else if (column == 1)
			return new EditorContext("StringOnly");
		else {
			return null;
		}
	}

	public Class<?> getCellClassAt(int row, int column) {
		if (column == 0) {
			return String.class;
		}
		else if (column == 1)
			return String.class;
		else {
			return null;
		}
	}

	/**
	 * Only column 1 is editable. Column 0 and every other index are read-only.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		}

		return false;
	}

}
