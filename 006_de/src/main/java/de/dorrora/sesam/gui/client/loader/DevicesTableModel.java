/*
 * Describes two string cells per row for the device table: column 0 is a slot number and column 1
 * is a device path. Each method decides only by column and ignores the row. Any column beyond 1
 * gets null for its converter, editor and class.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.common.ObjectTableModel;

class DevicesTableModel extends ObjectTableModel implements ContextSensitiveTableModel {
    private static final long serialVersionUID = -276010675262058053L;

    public ConverterContext getConverterContextAt(int row, int column) {
        if (column == 0) // slot number
        {
            return StringConverter.CONTEXT_MULTILINE;
        } else if (column == 1) // device path
        {
            return StringConverter.CONTEXT_MULTILINE;
        }
        return null;
    }

    /**
     * Column 0 gets an editor context with an empty name, and column 1 gets the context named
     * "StringOnly".
     */
    public EditorContext getEditorContextAt(int row, int column) {
        if (column == 0) {
            return new EditorContext("");
        } else if (column == 1) {
            return new EditorContext("StringOnly");
        }
        return null;
    }

    public Class<?> getCellClassAt(int row, int column) {
        if (column == 0) {
            return String.class;
        } else if (column == 1) {
            return String.class;
        }
        return null;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the device path column accepts edits, so slot numbers stay display-only.
        return columnIndex == 1;
    }

}
