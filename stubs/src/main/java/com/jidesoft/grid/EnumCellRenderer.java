// Stand-in for JIDE's commercial com.jidesoft.grid.EnumCellRenderer: shows a value by the names of an enum converter.
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

public class EnumCellRenderer extends ContextSensitiveCellRenderer {

    private final EnumConverter converter;

    public EnumCellRenderer(EnumConverter converter) {
        super(converter.getType());
        this.converter = converter;
        setConverterContext(converter.getContext());
    }

    /** The editor context under which this renderer is registered: named after the converter. */
    public EditorContext getContext() {
        return new EditorContext(converter.getName());
    }
}
