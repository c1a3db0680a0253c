// Stand-in for JIDE's commercial com.jidesoft.grid.ContextSensitiveCellRenderer: shows a value as the text that jide-oss's
// ObjectConverterManager makes of it with the cell's type and converter context.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer {

    private ConverterContext converterContext;
    private Class<?> type;

    public ContextSensitiveCellRenderer() {
    }

    /** A renderer for values of the type (used when the table does not tell the type of the cell). */
    public ContextSensitiveCellRenderer(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ConverterContext context = converterContext;
        Class<?> type = value == null ? Object.class : this.type != null && (this.type.isInstance(value) || this.type.isPrimitive()) ? this.type : value.getClass();
        if (table instanceof ContextSensitiveTable && row >= 0) {
            ContextSensitiveTable t = (ContextSensitiveTable) table;
            if (context == null) {
                context = t.getConverterContextAt(row, column);
            }
            Class<?> cellType = t.getCellClassAt(row, column);
            if (cellType != null && (value == null || cellType.isInstance(value))) {
                type = cellType;
            }
        }
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        }
        else {
            setText(value == null ? "" : ObjectConverterManager.toString(value, type, context));
        }
        return this;
    }
}
