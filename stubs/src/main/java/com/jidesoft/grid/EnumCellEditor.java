// Stand-in for JIDE's commercial com.jidesoft.grid.EnumCellEditor: picks one of the values of an enum converter by its name.
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

public class EnumCellEditor extends ListComboBoxCellEditor {

    private final EnumConverter converter;

    public EnumCellEditor(EnumConverter converter) {
        super(converter.getObjects(), converter.getType());
        this.converter = converter;
        setConverterContext(converter.getContext());
    }

    /** The editor context under which this editor is registered: named after the converter. */
    public EditorContext getContext() {
        return new EditorContext(converter.getName());
    }
}
