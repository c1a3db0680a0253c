// Stand-in for JIDE's commercial com.jidesoft.grid.ContextSensitiveCellEditor: the base of cell editors that know the type of
// the value they edit and the converter context that turns it into text and back.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Class<?> type;
    private ConverterContext converterContext;

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }
}
